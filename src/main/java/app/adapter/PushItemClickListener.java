package app.adapter;

import android.view.View;

/**
 * Passes a tap on the right part on with its row position. Does nothing when no listener is set.
 */
class PushItemClickListener implements View.OnClickListener {
    final PushMessageAdapter owner;
    final int position;

    PushItemClickListener(PushMessageAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemClickListener != null) {
            owner.itemClickListener.onRightItemClick(v, position);
        }
    }
}
