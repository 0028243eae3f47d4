/*
 * Fallback pay handler set on every order row: it logs the click and opens the alipay page without
 * storing any order data.
 */
package app.adapter;

import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.utility.PageNavigator;

class PayClickListener implements View.OnClickListener {
    final OrderListAdapter owner;

    PayClickListener(OrderListAdapter owner) {
        this.owner = owner;
    }

	@Override
	public void onClick(View v) {
		// Same tracking id and tag as PayOrderClickListener.
		StatisticsManager.getInstance().trackClick(
				Statistical.STATISTICAL_MODULE.getValue(), 
				327719, "click_ddfk");
		
		PageNavigator.navigateToPage(owner.context,
				PageEnum.alipay);
	}
}
