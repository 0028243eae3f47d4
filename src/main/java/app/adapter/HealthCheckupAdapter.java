/*
 * Shows S_HealthOrder checkup packages as rows with a picture, title, subtitle, tip, current and
 * original price and a sold count. setItems stores a copy of the given list, so later changes to
 * the caller's list reach the rows only through another setItems call. Pictures are fetched with
 * Universal Image Loader using memory and disk caching and RGB_565 bitmaps. Each load reports to a
 * CheckupImageListener bound to this adapter.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_HealthOrder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HealthCheckupAdapter extends BaseAdapter {

    static class CheckupViewHolder {

        public ImageView image;
        public TextView titleView;
        public TextView subTitleView;
        public TextView tipView;
        public TextView originPriceView;
        public TextView truePriceView;
        public TextView saleUnitView;
    }

    private List items = new ArrayList();
    private Context context;

    public HealthCheckupAdapter(Context context) {
        this.context = context;
    }

    private void loadImage(String imageUrl, ImageView imageView) {
        // Fresh options are built on every call. RGB_565 uses 2 bytes per pixel instead of
        // ARGB_8888's 4, which halves bitmap memory at the cost of transparency.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        ImageLoader.getInstance().displayImage(imageUrl, imageView, options, new CheckupImageListener(this));
    }

    public void setItems(List items) {
        // A copy, as in HealthOrganizationAdapter: a reload refills the controller's list before
        // the screen is told.
        this.items = new ArrayList(items);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds check here, unlike the guard in getView.
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.health_checkup_item, null);
            holder = new CheckupViewHolder();
            holder.image = ((ImageView) convertView.findViewById(R.id.img));
            holder.titleView = ((TextView) convertView.findViewById(R.id.title));
            holder.subTitleView = ((TextView) convertView.findViewById(R.id.sub_title));
            holder.tipView = ((TextView) convertView.findViewById(R.id.tip_title));
            holder.truePriceView = ((TextView) convertView.findViewById(R.id.true_price));
            holder.originPriceView = ((TextView) convertView.findViewById(R.id.orgin_price));
            holder.saleUnitView = ((TextView) convertView.findViewById(R.id.sale_unit));
            // Strike-through is added to the paint's flags. It is applied once per inflated row,
            // and recycled rows keep it.
            holder.originPriceView.setPaintFlags(holder.originPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            convertView.setTag(holder);
        } else {
            holder = (CheckupViewHolder) convertView.getTag();
        }
        if (position < getCount()) {
            S_HealthOrder healthOrder = (S_HealthOrder) this.items.get(position);
            if (healthOrder != null) {
                loadImage("http://" + healthOrder.img, holder.image);
                holder.titleView.setText(healthOrder.title);
                holder.subTitleView.setText(healthOrder.sub_title);
                holder.tipView.setText(healthOrder.tip_title);


                holder.titleView.setText(healthOrder.title);
                holder.truePriceView.setText("\u00A5" + healthOrder.true_price);
                holder.originPriceView.setText("\u00A5" + healthOrder.original_price);
                // The sold count sits between the two fixed strings, so sales 35 gives 已售35份.
                holder.saleUnitView.setText("已售"+healthOrder.sales+"份");
            }
        }
        return convertView;
    }
}
