/*
 * Positive-button handler of the cancel-order dialog, reading the order through the
 * CancelOrderClickListener that built it.
 */
package app.adapter;

import android.content.DialogInterface;

import app.health.HealthManager;
import app.health.OrderManager;

import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.EventManager;

class CancelConfirmListener implements DialogInterface.OnClickListener {
	final CancelOrderClickListener owner;

    CancelConfirmListener(CancelOrderClickListener owner) {
        this.owner = owner;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Both manager calls run before the dispatch, so the order number and code "2" are set
		// when the event goes out; the delete dialogs send "3" with the same event.
		HealthManager.getInstance().setOrderNo(owner.item.orderNo);
		OrderManager.getInstance().hasMethod("2");
		EventManager.getInstance().DispatchEvent(
				new RequestEvent(EventCode.cancleInsured));
	}
}
