/*
 * Insured items are paid through the alipay page after their name, price, total and order number
 * go to HealthManager; others go to the HealthPay page after an S_HealthOrder is filled and passed
 * to HealthController.
 */
package app.adapter;

import android.view.View;

import app.health.HealthController;
import app.health.HealthManager;
import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.VO.S_MyOrderListItem;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.utility.PageNavigator;

/**这是待支付时的状态的点击事件
 */
class PayOrderClickListener implements View.OnClickListener {
    final OrderListAdapter owner;
    final S_MyOrderListItem item;

    PayOrderClickListener(OrderListAdapter owner, S_MyOrderListItem item) {
        this.owner = owner;
        this.item = item;
    }

	@Override
	public void onClick(View v) {
		StatisticsManager.getInstance().trackClick(
				Statistical.STATISTICAL_MODULE.getValue(), 
				327719, "click_ddfk");
		
		if (item.isinsured) {
			// productMain is the adapter's shared instance, so each click overwrites the previous
			// item's values before handing it on.
			owner.productMain.name=item.goodsName;
			owner.productMain.price=item.price;
			
			HealthManager.getInstance().setMainProduct(owner.productMain);
			HealthManager.getInstance().setTotalPrice(item.totalFee);
			HealthManager.getInstance().setOrderNo(item.orderNo);
			PageNavigator.navigateToPage(owner.context,
					PageEnum.alipay);
		} else {
			owner.healthOrder.title = item.goodsName;
			owner.healthOrder.order_sn = item.orderNo;
			// price is turned into text because true_price is a String field.
			owner.healthOrder.true_price = String.valueOf(item.price);
			HealthController.getInstance().setOrder(owner.healthOrder);
			HealthController.getInstance().needsRefresh = false;
			PageNavigator.navigateToPage(owner.context,
					PageEnum.HealthPay);
		}

	}
}
