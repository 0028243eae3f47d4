/*
 * Backs an expandable list of drug categories. groups holds one S_drugGroupChild per group, and
 * children holds, at the same index, a List of S_drugGroupChild entries for that group. Both lists
 * are public and held by reference, so whoever fills them must keep their indexes aligned. A group
 * index with no matching children entry makes getChildrenCount throw. Group rows show the name and
 * an icon that is img245 when expanded and img244 when collapsed. Child rows show the entry's
 * name.
 */
package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_drugGroupChild;

import java.util.List;

public class DrugGroupAdapter extends BaseExpandableListAdapter {
    static class DrugChildViewHolder {
        private TextView textView;
        private View childImage;
    }

    static class DrugGroupViewHolder {
        private TextView titleView;
        private ImageView iconView;
    }


    public List groups;
    public List children;
    private Context context;

    public DrugGroupAdapter(List groups, List children, Context context) {
        this.groups = groups;
        this.children = children;
        this.context = context;
    }

    /**
     * Builds a full-width TextView 64 pixels high, with 36 pixels of left padding and text centred
     * vertically, aligned left and coloured R.color.black72.
     */
    public TextView createChildTextView() {
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 64);
        TextView textView = new TextView(context);
        textView.setLayoutParams(params);
        textView.setTextColor(context.getResources().getColor(R.color.black72));
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setPadding(36, 0, 0, 0);
        return textView;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unchecked casts mean each element of children must itself be a List. Neither index is
        // bounds-checked here.
        return ((List) children.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every id is 0 and hasStableIds returns false, so the list cannot use ids to track rows.
        return 0;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        DrugChildViewHolder itemViewHolder;
        if (convertView == null) {
            itemViewHolder = new DrugChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.drug_child_item, null);
            itemViewHolder.textView = ((TextView) convertView.findViewById(R.id.all_list_text_item_id));
            itemViewHolder.childImage = convertView
                    .findViewById(R.id.child_img);
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (DrugChildViewHolder) convertView.getTag();
        }

        // Out-of-range positions skip binding and leave the recycled row's old text.
        if (childPosition < getChildrenCount(groupPosition)) {
            S_drugGroupChild child = (S_drugGroupChild) ((List) children.get(groupPosition)).get(childPosition);
            itemViewHolder.textView.setText(child.name);
        }
        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        return ((List) children.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition < getGroupCount() ? groups.get(groupPosition) : null;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        DrugGroupViewHolder groubViewHolder;
        if (convertView == null) {
            groubViewHolder = new DrugGroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.drug_group_item, null);

            groubViewHolder.titleView = ((TextView) convertView.findViewById(R.id.all_list_text_id));
            groubViewHolder.iconView = ((ImageView) convertView.findViewById(R.id.img_zhenduan));

            convertView.setTag(groubViewHolder);
        } else {
            groubViewHolder = (DrugGroupViewHolder) convertView.getTag();
        }

        if (groupPosition < getGroupCount()) {
            S_drugGroupChild groutTopData = (S_drugGroupChild) groups.get(groupPosition);
            groubViewHolder.titleView.setText(groutTopData.name);
            // The icon is set in both branches so a recycled group row shows its own expanded
            // state, not the state of the group it last held.
            if (isExpanded)
                groubViewHolder.iconView.setBackgroundResource(R.drawable.img245);
            else
                groubViewHolder.iconView.setBackgroundResource(R.drawable.img244);
        }
        return convertView;


    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        System.out.println("hello");
        return true;
    }
}
