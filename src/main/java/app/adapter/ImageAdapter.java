/*
 * Feeds a looping banner: getCount reports Integer.MAX_VALUE and getView folds each position onto
 * the image list by modulo, so the strip appears endless. Every row is sized to the screen width,
 * loads its URL through ImageLoadHelper, and gets an ImageClickListener that reads mode, orders
 * and context from this adapter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eldevan.picc.R;
import com.eldevan.picc.utility.ImageLoadHelper;
import com.eldevan.picc.utility.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * 类描述 循环轮播图片适配器
 *
 */
public class ImageAdapter extends BaseAdapter {
	
	/**
	 * Selects what a banner tap does in ImageClickListener; 0 opens the checkup detail page for
	 * the matching order.
	 */
	int mode;
	public String title;
	/**
	 * Read by the click listener with the same modulo as the images, so it must be non-empty when
	 * mode is 0.
	 */
	List orders = new ArrayList();
	Context context;
	private List images = new ArrayList();
	private List pendingItems = new ArrayList();
	private List pendingTags = new ArrayList();
	private LayoutInflater inflater;
	private ImageView imageView;
	public ImageAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public void setOrders(List orders) {
		this.orders = orders;
	}
	
	public void setImages(List images, int mode) {
		this.images = images;
		this.mode = mode;
	}
	public void setExtras(List pendingItems, List pendingTags) {
			this.pendingItems = pendingItems;
			this.pendingTags = pendingTags;
	}
	@Override
	public int getCount() {
		// Because the count is effectively unbounded, getItem, which indexes images with the raw
		// position, only works for positions below images.size().
		return Integer.MAX_VALUE;
	}
	@Override
	public Object getItem(int position) {
		return images.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.image_item, null);
		}
		// The image view is looked up on every bind because no holder is kept in the tag.
		imageView = (ImageView) view.findViewById(R.id.imgView);

		int width = ScreenMetrics.getScreenWidth();
		int height = Math.round(0 * width);

		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		lp.width = width;
		// Width is pinned to the screen width while height follows the loaded image's content.
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		imageView.setLayoutParams(lp);
		imageView.setMaxWidth(width);
		imageView.setMaxHeight(width * height);

		// Position 7 with 3 images maps to index 1; images must be non-empty, or the modulo
		// divides by zero.
		String url = ((String) images.get(position
				% images.size()));
		ImageLoadHelper.getInstance().displayImage(url,imageView);
		
		// The listener keeps the raw position and applies its own modulo against orders.
		view.setOnClickListener(new ImageClickListener(this,position));
		return view;
	}
}
