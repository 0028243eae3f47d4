/*
 * Shows checkup package rows, each with an image fetched through Universal Image Loader, a title,
 * a subtitle, the real price and an original price drawn struck through. The list starts empty and
 * is swapped wholesale by setItems, which does not call notifyDataSetChanged itself. Rows are
 * recycled through a holder stored in the view tag.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_HealthOrder;
import com.eldevan.picc.utility.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HealthOrderAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts as an empty list so getCount returns 0 before setItems is ever called.
	 */
	private List items = new ArrayList();

	public HealthOrderAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setItems(List items) {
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
		HealthOrderHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.health_physicalexamination_item, null);
			holder = new HealthOrderHolder();
			convertView.setTag(holder);
			holder.image = (ImageView) convertView.findViewById(R.id.img);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.subTitle = (TextView) convertView.findViewById(R.id.sub_title);
			holder.truePrice = (TextView) convertView.findViewById(R.id.true_price);
			holder.originPrice = (TextView) convertView.findViewById(R.id.orgin_price);
			// The strike-through flag is ORed into the existing paint flags once, at inflation; a
			// recycled row keeps it, so it is not set again on reuse.
			holder.originPrice.setPaintFlags(holder.originPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}else{
			holder = (HealthOrderHolder) convertView.getTag();
		}
		if (position < getCount()) {
			S_HealthOrder item = (S_HealthOrder) items.get(position);
			// A null item skips binding, so the recycled row keeps the content of its previous
			// item.
			if(item!=null){
				loadImage("http://"+item.img,holder.image);
				holder.title.setText(item.title);
				holder.subTitle.setText(item.sub_title);
				// A blank price yields just the currency sign instead of appending the raw value.
				holder.truePrice.setText("¥"+(StringUtil.isBlank(item.true_price)?"":item.true_price));
				holder.originPrice.setText("¥"+(StringUtil.isBlank(item.original_price)?"":item.original_price));
				
			}
		}
		return convertView;
	}

	static class HealthOrderHolder {
		public ImageView image;
		public TextView title;
		public TextView subTitle;
		public TextView truePrice;
		public TextView originPrice;
	}

	private void loadImage(String url, ImageView view) {
		
		// Images are cached in memory and on disk and decoded as RGB_565, which takes 2 bytes per
		// pixel instead of the 4 of ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// The listener receives this adapter so it can act on it when a load finishes.
		ImageLoader.getInstance().displayImage(url, view, options, new OrderImageLoadingListener(this));
	}

}
