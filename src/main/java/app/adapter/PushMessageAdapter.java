package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_JpushData;
import com.eldevan.picc.VO.S_JpushMessage;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe rows: the left part fills the row and the right part is itemWidth pixels wide. Each row
 * shows the unread count for its category.
 */
public class PushMessageAdapter extends BaseAdapter {
    private Context context;
    private List messages;
    private int itemWidth = 0;
    OnRightItemClickListener itemClickListener = null;
    private List systemMessages;
    private List serveMessages;

    private List unreadSystem = new ArrayList();
    private List unreadServe = new ArrayList();
    public DatabaseHelper dbHelper;

    /**
     * itemWidth is used as a pixel width. The constructor reads the database at once, so
     * ContextUtil's dbHelper must already be set.
     */
    public PushMessageAdapter(Context context, List messages, int itemWidth) {
        this.context = context;
        this.messages = messages;
        this.itemWidth = itemWidth;
        dbHelper = ContextUtil.getInstance().dbHelper;
        refreshUnread();
    }

    /**
     * 刷新未读信息的数量信息
     */
    public void refreshUnread() {
        // Messages are split by the isSystem column ("system" or "serve"). Unread means isRead
        // equals "noread". A null isRead throws here.
        systemMessages = dbHelper.queryByString(S_JpushData.class, "system", "isSystem");
        serveMessages = dbHelper.queryByString(S_JpushData.class, "serve", "isSystem");

        // Both lists are cleared before refilling, so repeated calls do not pile up. Call
        // notifyDataSetChanged afterwards to redraw the counts.
        if (unreadSystem != null) {
            unreadSystem.clear();
            if (systemMessages != null && systemMessages.size() != 0) {
                for (int i = 0; i < systemMessages.size(); i++) {
                    if (((S_JpushData) systemMessages.get(i)).isRead.equals("noread"))
                        unreadSystem.add(systemMessages.get(i));
                }
            }
        }
        if (unreadServe != null) {
            unreadServe.clear();
            if (serveMessages != null && serveMessages.size() != 0) {
                for (int i = 0; i < serveMessages.size(); i++) {
                    if (((S_JpushData) serveMessages.get(i)).isRead.equals("noread"))
                        unreadServe.add(serveMessages.get(i));
                }
            }
        }
    }

    public void setItemClickListener(OnRightItemClickListener l) {
        itemClickListener = l;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PushMessageHolder holder = null;

        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.jpushlist_item, parent, false);
            holder = new PushMessageHolder();
            holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.item_left);
            holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.item_right);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.msgText = (TextView) convertView.findViewById(R.id.tv_msg);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_count);
            holder.rightText = (TextView) convertView.findViewById(R.id.item_right_txt);
            convertView.setTag(holder);
        } else {
            holder = (PushMessageHolder) convertView.getTag();
        }

        // These are LinearLayout params, so both parts must sit in a LinearLayout.
        ViewGroup.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        holder.leftLayout.setLayoutParams(lp1);
        ViewGroup.LayoutParams lp2 = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.rightLayout.setLayoutParams(lp2);

        if (position < messages.size()) {
            S_JpushMessage msg = (S_JpushMessage) messages.get(position);

            // A row titled "系统消息" shows the system unread count. Any other title shows the serve
            // count. A zero count hides the badge.
            if (((S_JpushMessage) messages.get(position)).getTitle().equals("系统消息")) {
                if (null != unreadSystem) {
                    if (unreadSystem.size() == 0) {
                        holder.countText.setVisibility(View.GONE);
                    } else {
                        holder.countText.setVisibility(View.VISIBLE);
                        holder.countText.setText("" + unreadSystem.size());
                    }
                }
            } else if (null != unreadServe) {
                if (unreadServe.size() == 0) {
                    holder.countText.setVisibility(View.GONE);
                } else {
                    holder.countText.setVisibility(View.VISIBLE);
                    holder.countText.setText("" + unreadServe.size());
                }
            }
            holder.titleText.setText(msg.getTitle());
            holder.msgText.setText(msg.getMsg());
            holder.timeText.setText(msg.getTime());
            holder.iconView.setImageResource(msg.getIcon_id());
            // A new listener on each bind reports the row's current position.
            holder.rightLayout.setOnClickListener(new PushItemClickListener(this, position));
        }

        return convertView;
    }

    /**
     * Callback for taps on a row's right part.
     */
    public interface OnRightItemClickListener {
        void onRightItemClick(View v, int position);
    }

    static class PushMessageHolder {
        RelativeLayout leftLayout;
        RelativeLayout rightLayout;
        ImageView iconView;
        TextView titleText;
        TextView msgText;
        TextView countText;
        TextView timeText;
        TextView rightText;

    }
}
