/*
 * Shows S_dietPlanSelectsecond options as grid cells with each option's name, and gives the chosen
 * cell a different background. The chosen index is set from outside through setSelectedIndex, with
 * -1 meaning none. Neither setter notifies the view, so the caller must trigger a redraw after
 * changing the items or the selection.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_dietPlanSelectsecond;

import java.util.ArrayList;
import java.util.List;

public class DietPlanSubAdapter extends BaseAdapter {


    static class SubGridViewHolder {
        private TextView nameView;
    }

    private List items = new ArrayList();
    private Context context;
    /**
     * -1 matches no position, so no cell is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public DietPlanSubAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return position < getCount() ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SubGridViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.diet_plan_sub_grid_item, null);
            holder = new SubGridViewHolder();
            holder.nameView = ((TextView) convertView.findViewById(R.id.self_name));
            convertView.setTag(holder);
        } else {
            holder = (SubGridViewHolder) convertView.getTag();
        }


        if (position < getCount()) {
            // The background is set in both branches so a recycled cell drops a highlight it had
            // for another position. For example, with selectedIndex 2 only cell 2 gets img289 and
            // every other cell gets img288.
            if (position == this.selectedIndex) {
                holder.nameView.setBackgroundResource(R.drawable.img289);
            } else {
                holder.nameView.setBackgroundResource(R.drawable.img288);
            }
            S_dietPlanSelectsecond dietPlanSelectsecond = (S_dietPlanSelectsecond) this.items.get(position);
            // A null element leaves whatever text the recycled cell last showed.
            if (dietPlanSelectsecond != null) {
                holder.nameView.setText(dietPlanSelectsecond.name);
            }
        }
        return convertView;
    }
}
