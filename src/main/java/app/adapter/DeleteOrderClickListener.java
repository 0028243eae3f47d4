/*
 * Handles the delete button on status-2 insured rows: it logs the click and always opens a
 * confirmation dialog whose positive button is DeleteConfirmListener and whose negative button is
 * DeleteDismissListener.
 */
package app.adapter;

import android.app.Dialog;
import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_MyOrderListItem;
import com.eldevan.picc.widget.CustomDialog;

/**点击删除   已经在OrderListAdapter中调用
 */
class DeleteOrderClickListener implements View.OnClickListener{
	final OrderListAdapter owner;
	final S_MyOrderListItem item;

    DeleteOrderClickListener(OrderListAdapter owner, S_MyOrderListItem item) {
        this.owner = owner;
        this.item = item;
    }

	@Override
	public void onClick(View v) {
		// Same tracking id and tag as FinishedDeleteClickListener, so both delete paths are logged
		// identically.
		StatisticsManager.getInstance().trackClick(
				Statistical.STATISTICAL_MODULE.getValue(), 
				327720, "click_ddsc");
		
		CustomDialog.Builder mDialog = new CustomDialog.Builder(owner.context, R.layout.msg_top_layout);
		mDialog.setMessage("确认删除此订单吗？");
		mDialog.setPositiveButton("确定", new DeleteConfirmListener(this));
		mDialog.setNegativeButton("取消", new DeleteDismissListener(this));
		Dialog exit = mDialog.create();
		exit.show();
	}

}
