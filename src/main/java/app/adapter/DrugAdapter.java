/*
 * Shows S_druglist drugs as rows with a name, description, price range and a picture loaded from
 * AppConfig.USER_IMAGES_URL followed by the drug's image name. Views are found once when a row is
 * first inflated and reused through the DrugViewHolder tag on recycled rows. setItems replaces the
 * list by reference and does not notify the view.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_druglist;
import com.eldevan.picc.utility.ImageLoadHelper;
import com.eldevan.picc.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DrugAdapter extends BaseAdapter {

    /**
     * Views looked up once per inflated row and stored as the row's tag.
     */
    static class DrugViewHolder {
        private TextView nameView;
        private TextView contentView;
        private TextView truePriceView;
        private ImageView image;
        private ImageView badgeZh;
        private ImageView badgeXi;
        private TextView originPriceView;
    }

    private List items = new ArrayList();
    private Context context;

    public DrugAdapter(Context context) {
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
        DrugViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.drug_item, null);
            holder = new DrugViewHolder();
            holder.nameView = ((TextView) convertView.findViewById(R.id.drug_name));
            holder.contentView = ((TextView) convertView.findViewById(R.id.drug_content));
            holder.truePriceView = ((TextView) convertView.findViewById(R.id.true_price));
            holder.image = ((ImageView) convertView.findViewById(R.id.img));
            holder.badgeZh = ((ImageView) convertView.findViewById(R.id.img_zh));
            holder.badgeXi = ((ImageView) convertView.findViewById(R.id.img_xi));
            holder.originPriceView = ((TextView) convertView.findViewById(R.id.orgin_price));
            // Strike-through is added to the paint's flags. It runs once per inflated row, and
            // recycled rows keep it.
            holder.originPriceView.setPaintFlags(holder.originPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            convertView.setTag(holder);
        } else {
            holder = (DrugViewHolder) convertView.getTag();
        }
        // There is no bounds check here, unlike in getItem, so position must be below getCount.
        S_druglist drug = (S_druglist) this.items.get(position);
        holder.nameView.setText(drug.name);
        holder.contentView.setText(drug.description);
        // The price range as the drug's detail page shows it.
        holder.truePriceView.setText(StringUtil.isBlank(drug.minPrice) && StringUtil.isBlank(drug.maxPrice) ? "暂无"
                : drug.minPrice + "-" + drug.maxPrice);
        // Runs on every bind, so each row asks for its own picture even when the view is recycled.
        ImageLoadHelper.getInstance().displayImage(AppConfig.USER_IMAGES_URL + drug.image, holder.image);
        return convertView;
    }
}
