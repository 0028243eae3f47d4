/*
 * Renders each tree node as a list row for the generic tree adapter, reusing row views through a
 * ViewHolder stored in the view's tag. Nodes whose parent id equals "Tnull" are treated as
 * top-level. They get the label's original style, no icon and a fixed indent of 15, and every one
 * after the first row also shows a separator view. Deeper nodes get a smaller dark label and an
 * indent that grows with their level.
 */
package com.eldevan.picc.module.Physical.bean;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldevan.picc.R;

import java.util.List;

public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T>
{

    Context context;

    public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas,
                             int defaultExpandLevel) throws IllegalArgumentException,
            IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
        this.context = context;
    }
    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.mylist_item,
                    parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) convertView
                    .findViewById(R.id.id_treenode_label);
            viewHolder.id_treenode = (TextView) convertView
                    .findViewById(R.id.id_treenode);
            viewHolder.otherview = (LinearLayout) convertView
                    .findViewById(R.id.otherview);
            // The label's original colors and size are saved from the freshly inflated row. This
            // lets a recycled row that showed a child be restored for a top-level node.
            viewHolder.labelColors = viewHolder.label.getTextColors();
            viewHolder.labelSize = viewHolder.label.getTextSize();
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // An icon of -1 means none. INVISIBLE keeps the icon's space so the labels stay aligned.
        if (node.getIcon() == -1) {
            viewHolder.icon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
        }

        // Position 0 is excluded so the first top-level row has no separator above it.
        if (node.getpId().equals("Tnull")&&position!=0) {
            viewHolder.otherview.setVisibility(View.VISIBLE);
        } else {
            viewHolder.otherview.setVisibility(View.GONE);
        }

        // This overrides the icon choice above, so top-level rows never show an icon.
        if (node.getpId().equals("Tnull")) {
            viewHolder.icon.setVisibility(View.INVISIBLE);
        }
        viewHolder.label.setText(node.getName());
        if(!node.getpId().equals("Tnull")){

            viewHolder.label.setTextColor(context.getResources().getColor(R.color.black2d));
            // Child labels use 13 scaled pixels, the default unit of the one-argument setter.
            viewHolder.label.setTextSize(13);
        } else {
            viewHolder.label.setTextColor(viewHolder.labelColors);
            // getTextSize returned pixels, so the pixel unit restores the exact saved size.
            viewHolder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.labelSize);
        }
        if (node.getpId().equals("Tnull")&&position!=0) {
            viewHolder.id_treenode.setWidth(15);
        }else {
            // Indent width in pixels: level 1 gives 24, level 2 gives 37, and any other level
            // gives (level-1)*11+24. For example, level 3 gives 46 and level 4 gives 57.
            if (node.getLevel() == 1) {
                viewHolder.id_treenode.setWidth(24);
            } else if (node.getLevel() == 2) {
                viewHolder.id_treenode.setWidth(37);
            } else {
                viewHolder.id_treenode.setWidth((node.getLevel()-1)*11+24);
            }
        }

        // This also covers a top-level node at position 0, which the branch above sized by level,
        // so every top-level row ends up 15 wide.
        if (node.getpId().equals("Tnull")) {
            viewHolder.id_treenode.setWidth(15);
        }

        return convertView;
    }

    /**
     * Row views plus the label's original style, kept once per inflated row.
     */
    private final class ViewHolder
    {
        ImageView icon;
        TextView label;
        TextView id_treenode;
        LinearLayout otherview;
        ColorStateList labelColors;
        float labelSize;
    }

}
