/*
 * Shows S_dishesdetail dishes as rows with a picture, title, content and a selection icon, and
 * keeps each row's selected state in selectionMap. On every bind the map is rebuilt from all
 * items' isselect flags, so the items' own flags decide which icon a row shows. Taps go to
 * DietPlanCheckListener, which flips the map entry, sets selectionReady to 1 and reports the
 * change to DietPlanManager and the event system. The icon accepts taps only while
 * DietPlanManager.getEnabled() returns true.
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

import app.health.DietPlanManager;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_dishesdetail;
import com.eldevan.picc.utility.ImageLoadHelper;
import com.eldevan.picc.utility.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DietPlanAdapter extends BaseAdapter {
    static class DietPlanViewHolder {
        private TextView titleView;
        private TextView subTitleView;
        private ImageView image;
        private ImageView editImage;
        private LinearLayout editLayout;

    }

    /**
     * Keys are String.valueOf(position) and values are Boolean. DietPlanCheckListener uses the
     * same key form, and an Integer key would never match.
     */
    Map selectionMap = new HashMap();
    private List items = new ArrayList();
    /**
     * Becomes 1 after the first tap. While it is not 1, each bind first resets every existing
     * entry to true.
     */
    int selectionReady = 0;
    /**
     * Working value for DietPlanCheckListener, holding the flipped state of the most recently
     * tapped row.
     */
    boolean checked = true;
    private Context context;

    public DietPlanAdapter(Context context) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        DietPlanViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.diet_plan_list_item, null);
            holder = new DietPlanViewHolder();
            holder.titleView = ((TextView) convertView.findViewById(R.id.name));
            holder.subTitleView = ((TextView) convertView.findViewById(R.id.sub_name));
            holder.editImage = ((ImageView) convertView.findViewById(R.id.img_Editlin));
            holder.image = ((ImageView) convertView.findViewById(R.id.img));
            holder.editLayout = ((LinearLayout) convertView.findViewById(R.id.ll_Editlin));
            convertView.setTag(holder);
        } else {
            holder = (DietPlanViewHolder) convertView.getTag();
        }
        if (position < getCount()) {
            S_dishesdetail sSaosonDishesbol = (S_dishesdetail) this.items.get(position);
            if (sSaosonDishesbol != null) {
                // The image is loaded only when the name contains ".jpg" or ".png". Otherwise
                // holder.image is cleared.
                if ((StringUtil.containsString(sSaosonDishesbol.s_dishesdetailbol.image, ".jpg")) || (StringUtil.containsString(sSaosonDishesbol.s_dishesdetailbol.image, ".png"))) {
                    ImageLoadHelper.getInstance().displayImage(AppConfig.USER_IMAGES_URL + sSaosonDishesbol.s_dishesdetailbol.image, holder.image);
                } else {
                    holder.image.setImageDrawable(null);
                }
                holder.titleView.setText(sSaosonDishesbol.s_dishesdetailbol.title);
                holder.subTitleView.setText(sSaosonDishesbol.s_dishesdetailbol.content);
                if (this.selectionReady != 1) {
                    for (String key : (Set<String>) this.selectionMap.keySet()) {
                        this.selectionMap.put(key, Boolean.valueOf(true));
                    }
                }
                if (this.selectionMap.get(String.valueOf(position)) == null) {
                    this.selectionMap.put(String.valueOf(position), true);
                }
                // Copies isselect from every item into the map on each bind, so the icon mirrors
                // the item flags. A null isselect makes the unboxing below throw for that row.
                for (int i = 0; i < items.size(); i++) {
                    this.selectionMap.put(String.valueOf(i), ((S_dishesdetail) items.get(i)).isselect);
                }
                // True shows img79 and false shows img78. For example, an item at position 3 with
                // isselect true maps "3" to true and gets img79.
                if (((Boolean) this.selectionMap.get(String.valueOf(position))).booleanValue()) {
                    holder.editImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.img79));
                } else {
                    holder.editImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.img78));
                }
                holder.editImage.setEnabled(DietPlanManager.getInstance().getEnabled());
                // A new listener per bind captures this row's position and dish.
                holder.editImage.setOnClickListener(new DietPlanCheckListener(this, position, sSaosonDishesbol));
            }
        }
        return convertView;
    }
}
