/*
 * Binds products into product_main_item rows with name, description and image, loading the image
 * from USER_IMAGES_URL plus the image path. Rows are inflated once, and their views are cached in
 * a holder stored as the tag. setItems swaps the backing list, which must be non-null for
 * getCount.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_producrmain;
import com.eldevan.picc.utility.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends BaseAdapter {
	private List<S_producrmain> items = new ArrayList<>();
	/**
	 * This single holder field is overwritten at the start of every getView call. It only refers
	 * to the row currently being bound.
	 */
	private ProductViewHolder holder = null;
	private Context context;

	public ProductAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<S_producrmain> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the count return null rather than throwing.
		if (position < getCount() && items != null) {
			return items.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ProductViewHolder();
			convertView = View.inflate(context, R.layout.product_main_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.title_product_main);
			holder.contentView = (TextView) convertView.findViewById(R.id.contnet_product_main);
			holder.imageView = (ImageView) convertView.findViewById(R.id.img_product_main);
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}

		// bound check
		if (position > getCount()) {
			convertView = null;
		} else {
			S_producrmain model = items.get(position);
			// A null model binds nothing, so a recycled row keeps its previous text and image.
			if (model != null) {
				holder.titleView.setText(model.name);
				holder.contentView.setText(model.description);

				// Only a null image falls back to img56. An empty string is still joined to
				// USER_IMAGES_URL and handed to the loader.
				if (model.image != null) {
					ImageLoadHelper.getInstance().displayImage(
							AppConfig.USER_IMAGES_URL + model.image,
							holder.imageView);
				} else {
					holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.img56));
				}
			}
		}
		return convertView;
	}

	static class ProductViewHolder {
		public ImageView imageView;
		public TextView titleView;
		public TextView contentView;
	}

}
