/*
 * When an ImageGalleryAdapter item is clicked and the owner's mode is positive, it loads that
 * article's id, contact and information URL into HealthManager, records statistics in
 * HealthInfoRepo, and opens the health article detail page. Ids come from owner.firstList and
 * contacts from owner.secondList, both indexed by position modulo the list size. For example,
 * position 7 with 3 entries uses index 1.
 */
package app.adapter;

import android.view.View;

import app.health.HealthInfoRepo;
import app.health.HealthManager;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.module.regimen.fragment.MainHealthActicleDetail;
import com.eldevan.picc.utility.PageNavigator;

class HealthArticleClickListener implements View.OnClickListener {
    final ImageGalleryAdapter owner;
    final int               position;

    HealthArticleClickListener(ImageGalleryAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A mode of 0 or below makes the click do nothing.
        if (owner.mode > 0) {
            HealthManager.getInstance().setTypeId(1);
            HealthManager.getInstance().setProductId(
                    Integer.parseInt((String) owner.firstList.get(position % owner.firstList.size())));
            HealthManager.getInstance().setContact((String) owner.secondList.get(position % owner.secondList.size()));
            HealthManager.getInstance().setRemark(
                    AppConfig.getInformationUrl(Integer.parseInt((String) owner.firstList.get(position % owner.firstList.size()))));
            HealthInfoRepo.getInstance().findMethodByEvent(1);
            HealthInfoRepo.getInstance().setStatisticsId(
                    Integer.parseInt((String) owner.firstList.get(position % owner.firstList.size())));
            // Any open detail activity is finished before navigating, so the detail page opens
            // again with the state just set.
            AppManager.getAppManager().finishActivity(MainHealthActicleDetail.class);
            PageNavigator.navigateToPage(owner.context, PageEnum.healthacicledetail);
        }
    }
}
