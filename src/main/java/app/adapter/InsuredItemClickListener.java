/*
 * Logs the click, hands the item's id to OrderManager as a string, then opens the myinsureddetail
 * page from the adapter's context.
 */
package app.adapter;

import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.VO.S_InsuredItem;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.utility.PageNavigator;

import app.health.OrderManager;

/**
 * 处理 InsuredListAdapter 中每个item的点击事件
 */
class InsuredItemClickListener implements View.OnClickListener {
    final InsuredListAdapter adapter;
    final S_InsuredItem item;

    InsuredItemClickListener (InsuredListAdapter adapter, S_InsuredItem item) {
        this.adapter = adapter;
        this.item = item;
    }

	@Override
	public void onClick(View v) {
		
		StatisticsManager.getInstance().trackClick(
				Statistical.STATISTICAL_MODULE.getValue(),
				327711, "click_bxckbd");
		
		// Concatenating with "" turns the id into its string form, e.g. 42 becomes "42"; this runs
		// before the navigation.
		OrderManager.getInstance().hasMethodBoxed(item.id+"");
		
		PageNavigator.navigateToPage(adapter.context, PageEnum.myinsureddetail);
	}
}
