/*
 * Handles a banner tap by recording a click statistic and, in mode 0 only, closing any
 * CheckUpDetailFragmentActivity, storing the tapped order's package id and mode 0 in
 * HealthController, and then navigating to the checkup detail page. For every other mode the tap
 * only records the statistic.
 */
package app.adapter;

import android.view.View;

import app.health.HealthController;
import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.VO.S_HealthOrder;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.module.HealthManeger.fragment.CheckUpDetailFragmentActivity;
import com.eldevan.picc.utility.PageNavigator;

class ImageClickListener implements View.OnClickListener{
	final ImageAdapter adapter;
	final int position;
	ImageClickListener(ImageAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		// The statistic is recorded before the mode check, so every tap counts regardless of mode.
		StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 196609, "click_tjbanner");//体检banner点击量
		if (adapter.mode == 0) {
			AppManager.getAppManager().finishActivity(CheckUpDetailFragmentActivity.class);
			// The raw banner position is folded onto the order list: position 5 with 2 orders
			// picks index 1.
			S_HealthOrder tempData = (S_HealthOrder) adapter.orders.get(position% adapter.orders.size());
			// package_id is held as text; a non-numeric value makes parseInt throw
			// NumberFormatException before navigation happens.
			HealthController.getInstance().setPackageId(Integer.parseInt(tempData.package_id));
			HealthController.getInstance().setMode(0);
			PageNavigator.navigateToPage(adapter.context, PageEnum.CheckUpDetailFragment);
		} else if (adapter.mode == 1) {

		} else if (adapter.mode == 2 ||adapter.mode == 3 ||adapter.mode == 4) {
			
		} else if (adapter.mode == 5) {
			
		}
		if (adapter.mode > 0) {
			
		}
	}
}
