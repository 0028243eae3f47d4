/*
 * Click handler for a row's cancel button in OrderListAdapter: it logs the click, then, for
 * insured items only, opens a confirmation dialog whose buttons are CancelConfirmListener and
 * CancelDismissListener.
 */
package app.adapter;

import android.app.Dialog;
import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_MyOrderListItem;
import com.eldevan.picc.widget.CustomDialog;

class CancelOrderClickListener implements View.OnClickListener{
	final OrderListAdapter owner;
	final S_MyOrderListItem item;

    CancelOrderClickListener(OrderListAdapter owner, S_MyOrderListItem item) {
        this.owner = owner;
        this.item = item;
    }

	@Override
	public void onClick(View v) {
		// The click is tracked before the isinsured check, so it is recorded even when no dialog
		// opens.
		StatisticsManager.getInstance().trackClick(
				Statistical.STATISTICAL_MODULE.getValue(), 
				327721, "click_ddqx");
		
		if(item.isinsured){
			CustomDialog.Builder mDialog = new CustomDialog.Builder(owner.context, R.layout.msg_top_layout);
			mDialog.setMessage("确认取消此订单吗？");
			mDialog.setPositiveButton("确定", new CancelConfirmListener(this));
			mDialog.setNegativeButton("取消", new CancelDismissListener(this));
			Dialog exit = mDialog.create();
			exit.show();
		}
		
	}

}
