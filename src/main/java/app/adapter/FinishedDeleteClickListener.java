/*
 * Handles the delete button on insured rows in the last branch of OrderListAdapter (statuses other
 * than 0, -1 and 2): it logs the click and opens a confirmation dialog wired to
 * FinishedDeleteConfirmListener and FinishedDeleteDismissListener.
 */
package app.adapter;

import android.app.Dialog;
import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_MyOrderListItem;
import com.eldevan.picc.widget.CustomDialog;

class FinishedDeleteClickListener implements View.OnClickListener{
	final OrderListAdapter owner;
	final S_MyOrderListItem item;

    FinishedDeleteClickListener(OrderListAdapter owner, S_MyOrderListItem item) {
        this.owner = owner;
        this.item = item;
    }

	@Override
	public void onClick(View v) {
		StatisticsManager.getInstance().trackClick(
				Statistical.STATISTICAL_MODULE.getValue(), 
				327720, "click_ddsc");
		
		// Unlike the cancel path there is no isinsured check here; the adapter attaches this
		// listener only to insured rows.
		CustomDialog.Builder mDialog = new CustomDialog.Builder(owner.context, R.layout.msg_top_layout);
		mDialog.setMessage("确认删除此订单吗？");
		mDialog.setPositiveButton("确定", new FinishedDeleteConfirmListener(this));
		mDialog.setNegativeButton("取消", new FinishedDeleteDismissListener(this));
		Dialog exit = mDialog.create();
		exit.show();
	}

}
