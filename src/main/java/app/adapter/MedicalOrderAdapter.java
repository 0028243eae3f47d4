/*
 * Binds S_HealthOrder entries to mymedical_order_item rows, reusing views through a tagged view
 * holder. Each row loads its image over plain http through Universal Image Loader, fills the
 * title, subtitles and price, and maps the numeric order_status to a coloured label.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

public class MedicalOrderAdapter extends BaseAdapter {
	
	private Context context;
	
	/**
	 * Starts empty so the list view can query it before setOrderList is called; a null list would
	 * make getCount throw.
	 */
	private List orderList = new ArrayList();
	
	public MedicalOrderAdapter(Context context) {
		
		this.context = context;
		
	}
	
	/**
	 * Options are rebuilt on each call; memory and disk caching avoid downloading again when rows
	 * scroll back, and RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888.
	 */
	private void loadImage(String imgUrl, ImageView imageView){
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		
		ImageLoader.getInstance().displayImage(imgUrl, imageView, options, new MedicalOrderImageLoadListener(this));
		
	}
	
	/**
	 * Replaces the list by reference; the adapter does not notify its view, so callers follow with
	 * notifyDataSetChanged.
	 */
	public void setOrderList(List orderList){
		this.orderList = orderList;
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup arg2) {
		
		MedicalOrderViewHolder holder;

		if (view == null) {

			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.mymedical_order_item, null);
			holder = new MedicalOrderViewHolder();
			
			holder.image = (ImageView) view.findViewById(R.id.img);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.subTitle = (TextView) view.findViewById(R.id.sub_title);
			holder.tipTitle = (TextView) view.findViewById(R.id.tip_title);
			holder.truePrice = (TextView) view.findViewById(R.id.true_price);
			holder.orderStatus = (TextView) view.findViewById(R.id.order_status);
			
			view.setTag(holder);
		} else {
			holder = (MedicalOrderViewHolder) view.getTag();
		}
		
		// There is no bounds check here; the list view asks only for positions below getCount.
		S_HealthOrder order = (S_HealthOrder)orderList.get(i);
		
		// A null order leaves the recycled row with its previous content.
		if(order != null){
			
			loadImage("http://" + order.img, holder.image);
			
			holder.title.setText(order.title);
			holder.subTitle.setText(order.sub_title);
			holder.tipTitle.setText(order.tip_title);
			holder.title.setText(order.title);
			holder.truePrice.setText("¥" + order.true_price);
			
			// order_status is a numeric string, and Integer.parseInt throws NumberFormatException
			// on null or non-numeric text. Only codes 1, 2 and 5 have a label; any other code
			// clears the one a recycled row may still show.
			if(Integer.parseInt(order.order_status) == 1){
				holder.orderStatus.setTextColor(context.getResources().getColor(R.color.c161e71));
				holder.orderStatus.setText("未使用");
			}else if(Integer.parseInt(order.order_status) == 2){
				holder.orderStatus.setTextColor(context.getResources().getColor(R.color.EB6100));
				holder.orderStatus.setText("已预约");
			}else if(Integer.parseInt(order.order_status) == 5){
				holder.orderStatus.setTextColor(context.getResources().getColor(R.color.C32BEFF));
				holder.orderStatus.setText("已使用");
				
			}else{
				holder.orderStatus.setText("");
			}
		}
		
		return view;
	}
	
	/**
	 * Holds the row's subviews so that getView skips findViewById on recycled rows.
	 */
	static class MedicalOrderViewHolder {

		public ImageView image;
		
		public TextView title;
		
		public TextView subTitle;
		
		public TextView tipTitle;
		
		public TextView truePrice;
		
		public TextView orderStatus;
		}

}
