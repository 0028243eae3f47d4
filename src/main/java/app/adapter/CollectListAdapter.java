/*
 * Binds collected products into collectlist_item rows with name, price, image and a collect icon,
 * reusing inflated rows through a holder stored as each row's tag. Per-row checked state lives in
 * checkedStates, keyed by position as a string. Each bind attaches a ProductCollectListener built
 * from this adapter, the position and the model, so icon clicks go to that listener. The mode
 * given at construction decides whether stored states survive a redraw.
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

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_producrmain;
import com.eldevan.picc.utility.ImageLoadHelper;
import com.eldevan.picc.utility.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectListAdapter extends BaseAdapter {
    private List<S_producrmain> items = new ArrayList<>();
    private CollectViewHolder holder;
    Context context;
    boolean defaultFlag = true;
    /**
     * Keys are positions written as decimal strings, such as "3". A missing key is filled with
     * true the first time that row is bound.
     */
    Map<String, Boolean> checkedStates = new HashMap<>();
    /**
     * Mode 1 keeps per-row states between binds. Any other value resets them all to true in
     * getView.
     */
    int mode = 0;
    private boolean enabled = true;


    public CollectListAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * The list reference is stored as given. getCount calls size() on it, so it must not be null.
     */
    public void setItems(List<S_producrmain> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.collectlist_item, null);
            holder = new CollectViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_insured);
            holder.priceView = (TextView) convertView.findViewById(R.id.insured_price);
            holder.headImageView = (ImageView) convertView.findViewById(R.id.img_hear);
            holder.collectImageView = (ImageView) convertView.findViewById(R.id.img_is_collect);
            holder.collectLayout = (LinearLayout) convertView.findViewById(R.id.LL_collect_click);
            convertView.setTag(holder);
        } else {
            holder = (CollectViewHolder) convertView.getTag();
        }

        // Positions at or past the count skip binding and listener setup, and the row is returned
        // unchanged.
        if (position < getCount()) {
            S_producrmain model = items.get(position);
            if (model != null) {
                holder.nameView.setText(model.name + "");
                holder.priceView.setText("￥" + model.price);
                if (!StringUtil.isBlank(model.image)) {
                    ImageLoadHelper.getInstance().displayImage(
                            AppConfig.USER_IMAGES_URL + model.image, holder.headImageView);
                } else {
                    holder.headImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.img56));
                }

                // Outside mode 1, every stored key is set back to true on each bind, so {"2":
                // false} becomes {"2": true}. Putting into existing keys is not a structural
                // change, so iterating keySet here does not throw.
                if (mode != 1) {
                    for (String key : checkedStates.keySet()) {
                        checkedStates.put(key, true);
                    }
                }
                if (checkedStates.get(String.valueOf(position)) == null) {
                    checkedStates.put(String.valueOf(position), true);
                }

                // True shows img181 and false shows img180. The lookup cannot be null, because the
                // step above fills the key first.
                if (checkedStates.get(String.valueOf(position))) {
                    holder.collectImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.img181));
                } else {
                    holder.collectImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.img180));
                }

            }
            // A new listener is attached on every bind, so a recycled row reports its current
            // position and model. The model may be null here.
            holder.collectImageView.setOnClickListener(new ProductCollectListener(this, position, model));

        }
        return convertView;
    }

    static class CollectViewHolder {
        public TextView nameView;
        public TextView priceView;
        public ImageView headImageView;
        public ImageView collectImageView;
        public LinearLayout collectLayout;
    }

}
