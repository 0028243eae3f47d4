/*
 * Handles a tap on a row's up layout in BackHealthAdapter. It sets the repository's loading flag,
 * records true for its position in the adapter's shared state map and stores that map back. It
 * then sends message 1 through the adapter's handler, after the update, so the handler's work sees
 * the expanded state.
 */
package app.adapter;

import android.os.Message;
import android.view.View;

import app.health.HealthRepository;

class BackHealthYesListener implements View.OnClickListener {
    final BackHealthAdapter owner;
    final int position;

    BackHealthYesListener(BackHealthAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View paramView) {
        HealthRepository.getInstance().setLoading(true);
        this.owner.moveStates.put(this.position, Boolean.valueOf(true));
        HealthRepository.getInstance().setExtraParams(this.owner.moveStates);
        Message msg = this.owner.handler.obtainMessage();
        msg.what = 1;
        this.owner.handler.sendMessage(msg);
    }
}
