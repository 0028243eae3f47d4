package app.adapter;

import android.view.View;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_insuredPersonItem;
import com.eldevan.picc.widget.CustomDialog;
import com.eldevan.picc.utility.ToastUtil;

/**
 * Asks for confirmation before deleting.
 */
class DeletePersonListener implements View.OnClickListener {
    final InsuredPersonAdapter owner;
    final int position;

    DeletePersonListener(InsuredPersonAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The default person cannot be deleted. The user gets a toast and no dialog.
        if (((S_insuredPersonItem) owner.persons.get(position)).isdefault == 1) {
            ToastUtil.showToastText("默认的投保人不能删除");
            return;
        }

        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(owner.context, R.layout.msg_top_layout);
        builder.setMessage("确认删除被投保人吗？");
        // Deletion proceeds only from the positive button. The negative button just closes the
        // dialog.
        builder.setPositiveButton("确定", new ConfirmDeleteListener(this));
        builder.setNegativeButton("取消", new CancelDeleteListener(this));

        CustomDialog dialog = builder.create();
        dialog.show();
    }
}
