/*
 * Positive-button handler of the delete dialog that DeleteOrderClickListener opens for insured
 * orders with status 2.
 */
package app.adapter;

import android.content.DialogInterface;

import app.health.HealthManager;
import app.health.OrderManager;

import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.EventManager;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteOrderClickListener owner;

    DeleteConfirmListener(DeleteOrderClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // After storing the order number it sends the code "3" where the cancel dialog sends "2",
        // then dispatches the same cancleInsured event.
        HealthManager.getInstance().setOrderNo(owner.item.orderNo);
        OrderManager.getInstance().hasMethod("3");
        EventManager.getInstance().DispatchEvent(
                new RequestEvent(EventCode.cancleInsured));
    }
}
