/*
 * Feeds a list of strings into the rows of a dialog list. One adapter instance shows every row
 * either in the left column or in the right column, chosen once by the constructor flag. getView
 * inflates a row once, caches its child views in an AskDialogHolder stored as the view tag, hides
 * both columns, then shows and fills only the chosen side. The highlighted row is read from the
 * shared DiseaseManager singleton, selectedTab for the left side and lastPosition for the right,
 * so a change to those values shows only after the list redraws.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.health.DiseaseManager;

import com.eldevan.picc.R;

import java.util.ArrayList;
import java.util.List;

public class AskDialogAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced by the constructor argument; elements are expected to be Strings because getItem
     * and getView cast them.
     */
    private List items = new ArrayList();
    /**
     * True draws every row in the left container with icon and background; false draws the right
     * container, text only.
     */
    private boolean leftSide;

    /**
     * Instantiates a new Ask dialog adapter.
     *
     * @param context  the context
     * @param list     the list
     * @param leftSide the left side
     */
    public AskDialogAdapter(Context context, List list, boolean leftSide) {
        this.context = context;
        this.items = list;
        this.leftSide = leftSide;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for positions at or past the count rather than throwing; a non-String
        // element fails the cast with ClassCastException.
        return position < getCount() && items != null ? (String) items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AskDialogHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ask_dialog_item, null);

            holder = new AskDialogHolder();
            holder.leftContainer = (LinearLayout) convertView.findViewById(R.id.linearLeft);
            holder.leftText = (TextView) convertView.findViewById(R.id.tvLeft);
            holder.leftIcon = (ImageView) convertView.findViewById(R.id.left_img);
            holder.rightContainer = (LinearLayout) convertView.findViewById(R.id.linearRight);
            holder.rightText = (TextView) convertView.findViewById(R.id.tvRight);

            convertView.setTag(holder);
        } else {
            holder = (AskDialogHolder) convertView.getTag();
        }

        // Both sides are hidden first because a recycled view may still show the side set by an
        // earlier bind; the branch below shows exactly one again.
        holder.rightContainer.setVisibility(View.GONE);
        holder.leftContainer.setVisibility(View.GONE);

        if (position > getCount()) {
            convertView = null;
        } else {
            String text = (String) items.get(position);

            if (this.leftSide) {
                holder.leftContainer.setVisibility(View.VISIBLE);
                holder.leftText.setText(text.toString());

                // The selected left row gets the icon, the highlight background and green text;
                // e.g. with selectedTab 2 only row 2 is highlighted, and every other row gets the
                // list background and dark text.
                if (DiseaseManager.getInstance().selectedTab == position) {
                    DiseaseManager.getInstance().selectedTab = position;
                    holder.leftIcon.setVisibility(View.VISIBLE);
                    holder.leftContainer.setBackgroundResource(R.drawable.img215);
                    holder.leftText.setTextColor(context.getResources().getColor(R.color.green8b));
                } else {
                    holder.leftIcon.setVisibility(View.GONE);
                    holder.leftText.setTextColor(context.getResources().getColor(R.color.black21));
                    holder.leftContainer.setBackgroundResource(R.drawable.img_list_left);
                }
            } else {
                holder.rightContainer.setVisibility(View.VISIBLE);
                holder.rightText.setText(text.toString());

                // Right-side rows differ only in text colour; the row equal to lastPosition is
                // green.
                if (DiseaseManager.getInstance().lastPosition == position) {
                    holder.rightText.setTextColor(context.getResources().getColor(R.color.green8b));
                } else {
                    holder.rightText.setTextColor(context.getResources().getColor(R.color.black21));
                }
            }
        }

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated view, not on every bind.
     */
    static class AskDialogHolder {
        private LinearLayout leftContainer;
        private TextView leftText;
        private ImageView leftIcon;
        private LinearLayout rightContainer;
        private TextView rightText;
    }
}
