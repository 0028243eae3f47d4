package app.adapter;

import android.view.View;

import app.health.HealthInfoRepo;
import app.health.HealthManager;
import app.health.StatisticsManager;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.VO.S_producrmain;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.StringUtil;

/**
 * Click handler for one banner slot. The stored position can exceed the list size because the
 * lookup below wraps it.
 */
class BannerClickListener implements View.OnClickListener {
    final BannerAdapter owner;
    final int position;

    BannerClickListener(BannerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The click is tracked before any branching, so every tap is counted, even when the banner
        // type matches neither branch or the banner is null.
        StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 65537, "click_banner");

        // Modulo wraps a growing pager position onto the list. With 4 banners, position 9 maps to
        // index 1. An empty list makes the modulo throw ArithmeticException.
        S_producrmain banner = (S_producrmain) owner.banners.get(position % owner.banners.size());
        // Type 1 banners pick the product page by banner.id. Type 3 banners pick it by insuredId
        // and adTypeId.
        if (owner.bannerType == 1) {
            if (null != banner) {
                // A non-empty linkAddress opens the in-app product detail page.
                if (!StringUtil.isBlank(banner.linkAddress)) {
                    // Ids 2 to 7 map to PRODUCT_DETAIL_URLS indices 0 to 5 (id minus 2). Any other
                    // id sets no URL here but still runs the steps below.
                    if (banner.id == 2) {
                        HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[0]);
                    }
                    if (banner.id == 3) {
                        HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[1]);
                    }
                    if (banner.id == 4) {
                        HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[2]);
                    }
                    if (banner.id == 5) {
                        HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[3]);
                    }
                    if (banner.id == 6) {
                        HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[4]);
                    }
                    if (banner.id == 7) {
                        HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[5]);
                    }
                    // These steps run for every id. All state is set before navigate so it is
                    // already in place when the detail page starts.
                    HealthManager.getInstance().setMainProduct(banner);
                    HealthManager.getInstance().setProductId(banner.id);
                    HealthManager.getInstance().setName("产品详情");
                    HealthManager.getInstance().setTypeId(0);
                    HealthInfoRepo.getInstance().findMethodByEvent(0);
                    HealthInfoRepo.getInstance().setStatisticsId(banner.id);
                    PageNavigator.navigateToPage(owner.context, PageEnum.mainWebViewActivity);
                } else {
                    HealthManager.getInstance().setName(banner.name);
                    HealthManager.getInstance().setRemark(banner.linkAddress);
                    PageNavigator.navigateToPage(owner.context, PageEnum.mainloadurl);
                }
            }
        }
        // This if has no braces, so it governs the whole nested block below.
        if (owner.bannerType == 3)
                if (null != banner) {
                    if (!StringUtil.isBlank(banner.linkAddress)) {
                        // Product banners need adTypeId 0 and insuredId in 2..7. The URL index is
                        // insuredId minus 2, so insuredId 5 selects index 3.
                        if (banner.adTypeId == 0 && banner.insuredId >= 2 && banner.insuredId <= 7) {
                            if (banner.insuredId == 2) {
                                HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[0]);
                            }
                            if (banner.insuredId == 3) {
                                HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[1]);
                            }
                            if (banner.insuredId == 4) {
                                HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[2]);
                            }
                            if (banner.insuredId == 5) {
                                HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[3]);
                            }
                            if (banner.insuredId == 6) {
                                HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[4]);
                            }
                            if (banner.insuredId == 7) {
                                HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[5]);
                            }
                            HealthManager.getInstance().setMainProduct(banner);
                            HealthManager.getInstance().setProductId(banner.insuredId);
                            HealthManager.getInstance().setName("产品详情");
                            HealthManager.getInstance().setTypeId(0);
                            HealthInfoRepo.getInstance().findMethodByEvent(0);
                            HealthInfoRepo.getInstance().setStatisticsId(banner.insuredId);
                            PageNavigator.navigateToPage(owner.context, PageEnum.mainWebViewActivity);
                        }
                        // adTypeId 1 to 5 opens the article page with typeId 1 and the information
                        // URL for insuredId. This cannot overlap the adTypeId 0 branch above.
                        if (banner.adTypeId == 1
                                || banner.adTypeId == 2
                                || banner.adTypeId == 3
                                || banner.adTypeId == 4
                                || banner.adTypeId == 5
                                ) {
                            HealthManager.getInstance().setTypeId(1);
                            HealthManager.getInstance().setProductId(banner.insuredId);
                            HealthManager.getInstance().setContact(banner.name);
                            HealthManager.getInstance().setRemark(AppConfig.getInformationUrl(banner.insuredId));
                            HealthInfoRepo.getInstance().findMethodByEvent(1);
                            HealthInfoRepo.getInstance().setStatisticsId(banner.insuredId);
                            PageNavigator.navigateToPage(owner.context, PageEnum.healthacicledetail);
                        }
                        if (banner.adTypeId != 50 && banner.adTypeId != 55 && banner.adTypeId != 52
                                && banner.adTypeId != 61 && banner.adTypeId != 54 && banner.adTypeId != 56
                                && banner.adTypeId != 60 && banner.adTypeId != 59 && banner.adTypeId != 58
                                && banner.adTypeId != 62 && banner.adTypeId != 57 && banner.adTypeId == 53
                                ) {
                        }
                    } else {
                        HealthManager.getInstance().setName(banner.name);
                        HealthManager.getInstance().setRemark(banner.linkAddress);
                        PageNavigator.navigateToPage(owner.context, PageEnum.mainloadurl);
                    }
                }
    }
}
