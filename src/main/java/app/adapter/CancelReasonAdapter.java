/*
 * Lists cancel-order reasons as rows of an icon and a title, with one row marked as selected. The
 * caller supplies the reasons with setReasons and the chosen row with setSelectedIndex; neither
 * call refreshes the list, so the caller has to trigger notifyDataSetChanged afterwards. getView
 * reuses the holder cached in the view tag and picks one of two icon backgrounds depending on
 * whether the row is the selected one.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_CancleOrdeWhy;

import java.util.ArrayList;
import java.util.List;

public class CancelReasonAdapter extends BaseAdapter {
   private List reasons = new ArrayList();
    private Context context;
    /**
     * -1 means nothing is selected, since no row position equals it; every row then shows the
     * unselected icon.
     */
    private int selectedIndex = -1;

    public CancelReasonAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    /**
     * Stores the list reference as given; its elements must be S_CancleOrdeWhy because getItem and
     * getView cast them.
     */
    public void setReasons(List reasons) {
        this.reasons = reasons;
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return position < getCount() && reasons != null ? (S_CancleOrdeWhy)reasons.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CancelReasonHolder holder = null;

        if (view == null) {
            view= LayoutInflater.from(context).inflate(R.layout.cancleorderitem, null);
            holder = new CancelReasonHolder();

            holder.icon = (ImageView) view.findViewById((R.id.img_canclewhy));
            holder.title   = (TextView) view.findViewById((R.id.cancl_why));

            view.setTag(holder);
        } else {
            holder = (CancelReasonHolder) view.getTag();
        }

        if (position < getCount()) {
             S_CancleOrdeWhy reason = (S_CancleOrdeWhy)reasons.get(position);

            // A null entry leaves the recycled row's previous title and icon in place.
            if (reason != null) {
                holder.title.setText(reason.title);

                if (selectedIndex == position) {
                    holder.icon.setBackgroundResource(R.drawable.img529);
                } else {
                    holder.icon.setBackgroundResource(R.drawable.img530);
                }
            }
        }
        return view;
    }

    static class CancelReasonHolder {
        public ImageView icon;
        public TextView title;
    }

}
