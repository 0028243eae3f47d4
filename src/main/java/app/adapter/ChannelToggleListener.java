/*
 * Flips a channel's selected flag between 0 and 1 when its button is clicked, writing the new
 * value through the owning adapter's selectCallback.updateRow, keyed by the channel id. The
 * in-memory channel and the row's button styling change only after that write reports success, so
 * the view follows what was stored.
 */
package app.adapter;

import android.content.ContentValues;
import android.view.View;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_Channel;

class ChannelToggleListener implements View.OnClickListener {
    /**
     * Supplies the update callback and the context used to load the red and black drawables and
     * colors.
     */
    final ChannelAdapter        owner;
    final S_Channel   channel;
    final ChannelAdapter.ChannelViewHolder holder;

    ChannelToggleListener(ChannelAdapter adapter, S_Channel item, ChannelAdapter.ChannelViewHolder viewHolder) {
        this.owner = adapter;
        this.channel = item;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View item) {
        // Any value other than 0 counts as selected, so clicking it writes 0.
        if (channel.selected == 0) {
            ContentValues values = new ContentValues();
            values.put("selected", 1);
            // If updateRow returns false, the click leaves the flag and the styling as they were.
            if (owner.selectCallback.updateRow(S_Channel.class, channel, values, "id", channel.id)) {
                channel.selected = 1;
                holder.button.setBackground(owner.context.getResources().getDrawable(R.drawable.my_channer_red));
                holder.button.setTextColor(owner.context.getResources().getColor(R.color.red));
            }
        } else {
            ContentValues values = new ContentValues();
            values.put("selected", 0);
            if (owner.selectCallback.updateRow(S_Channel.class, channel, values, "id", channel.id)) {
                channel.selected = 0;
                holder.button.setBackground(owner.context.getResources().getDrawable(R.drawable.my_channer));
                holder.button.setTextColor(owner.context.getResources().getColor(R.color.black21));
            }
        }

    }
}
