/*
 * Positive-button handler of the delete dialog for finished insured orders; it takes the same
 * steps as DeleteConfirmListener.
 */
package app.adapter;

import android.content.DialogInterface;

import app.health.HealthManager;
import app.health.OrderManager;

import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.EventManager;

class FinishedDeleteConfirmListener implements DialogInterface.OnClickListener {
    final FinishedDeleteClickListener owner;

    FinishedDeleteConfirmListener(FinishedDeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The order number comes first, then code "3", then the cancleInsured event, so the stored
        // values are in place before the dispatch.
        HealthManager.getInstance().setOrderNo(owner.item.orderNo);
        OrderManager.getInstance().hasMethod("3");
        EventManager.getInstance().DispatchEvent(
                new RequestEvent(EventCode.cancleInsured));
    }
}
