/*
 * Handles a tap on a person row's delete area. It records a click statistic, sets HealthManager's
 * reload-pending flag depending on whether the person is the default one, disables the tapped
 * layout and opens a confirmation dialog. The dialog's two buttons, DeleteConfirmListener2 and
 * DeleteCancelListener, each enable the layout again, so disabling it only blocks repeat taps
 * while the dialog is showing.
 */
package app.adapter;

import android.view.View;
import android.widget.LinearLayout;

import app.health.HealthManager;
import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_insuredPersonItem;
import com.eldevan.picc.widget.CustomDialog;

class DeletePersonClickListener implements View.OnClickListener {
    final InsuredPersonAdapter2 adapter;
    final int position;

    DeletePersonClickListener(InsuredPersonAdapter2 context, int pos) {
        adapter = context;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 131088,
                "click_scbxr");

        // The cast relies on the listener being attached to a LinearLayout, which
        // InsuredPersonAdapter2 does with deleteLayout.
        LinearLayout layout = (LinearLayout) view;
        // The reload flag stays set unless the tapped person is the default one.
        HealthManager.getInstance().setReloadPending(true);
        if (((S_insuredPersonItem) adapter.persons.get(position)).isdefault == 1) {
            HealthManager.getInstance().setReloadPending(false);
        }

        layout.setEnabled(false);
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(adapter.context, R.layout.msg_top_layout);
        builder.setMessage("确认删除被投保人吗？");
        builder.setPositiveButton("确定", new DeleteConfirmListener2(this, layout));
        builder.setNegativeButton("取消", new DeleteCancelListener(this, layout));
        builder.create().show();
    }
}
