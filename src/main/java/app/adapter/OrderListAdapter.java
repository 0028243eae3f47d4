/*
 * Binds S_MyOrderListItem entries to myorder_item rows for two kinds of order, insured and
 * non-insured, told apart by isinsured. getView picks the image source, layout spacing, quantity
 * text and status label, then wires the pay and cancel/delete buttons to listeners that hold this
 * adapter and the item. Those listeners read context, productMain and healthOrder from the
 * adapter, and the cancel and delete paths end in confirmation dialogs.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_HealthOrder;
import com.eldevan.picc.VO.S_MyOrderListItem;
import com.eldevan.picc.VO.S_producrmain;
import com.eldevan.picc.utility.StringUtil;
import com.eldevan.picc.Config.AppConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	/**
	 * Used here for inflation and resources, and read by the click listeners for dialogs and page
	 * navigation.
	 */
	Context context = null;

	/**
	 * Starts empty; setOrderList swaps it by reference and does not notify the view.
	 */
	private List orderList = new ArrayList();

	/**
	 * One shared instance, filled by PayOrderClickListener with the clicked insured item's name
	 * and price before it is handed to HealthManager.
	 */
	S_producrmain productMain = new S_producrmain();
	
	/**
	 * Likewise reused by PayOrderClickListener for non-insured items: the title, order number and
	 * price are written into it before it goes to HealthController.
	 */
	S_HealthOrder healthOrder = new S_HealthOrder();

	public void setOrderList(List orderList) {
		this.orderList = orderList;
	}

	/**
	 * A new LayoutParams instance is created for a row's sub-title layout on each bind, and its
	 * top margin is set there.
	 */
	LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

	public OrderListAdapter(Context c) {
		this.context = c;
	}

	private void loadImage(String imgUrl, ImageView imageView,
			S_MyOrderListItem orderItem) {

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoader.getInstance().displayImage(imgUrl, imageView, options,
				new OrderImageLoadListener(this, orderItem, imageView));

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

		OrderViewHolder holder;

		if (view == null) {

			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.myorder_item, null);

			holder = new OrderViewHolder();

			holder.image = (ImageView) view.findViewById(R.id.img);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.subTitle = (TextView) view.findViewById(R.id.sub_title);
			holder.tipTitle = (TextView) view.findViewById(R.id.tip_title);
			holder.tipLayout = (LinearLayout) view.findViewById(R.id.tip_title_ll);
			holder.subTitleLayout = (LinearLayout) view.findViewById(R.id.sub_title_ll);
			holder.truePriceText = (TextView) view.findViewById(R.id.true_price);
			holder.totalPriceText = (TextView) view.findViewById(R.id.insured_pay_totalPrice);
			holder.numText = (TextView) view.findViewById(R.id.insured_pay_num);
			holder.statusText = (TextView) view.findViewById(R.id.insured_pay_states);
			holder.cancelButton = (Button) view.findViewById(R.id.insured_pay_cancel);
			holder.payButton = (Button) view.findViewById(R.id.insured_pay_pay);

			view.setTag(holder);
		} else {
			holder = (OrderViewHolder) view.getTag();
		}
		
		// Default pay listener set on every bind; rows with status 0 or -1 replace it below with a
		// PayOrderClickListener carrying the item, and other statuses hide the button.
		holder.payButton.setOnClickListener(new PayClickListener(this));

		if (i < getCount()) {

			S_MyOrderListItem orderItem = (S_MyOrderListItem) orderList.get(i);

			if (orderItem != null) {

				if (StringUtil.isBlank(orderItem.image)) {
					holder.image.setImageDrawable(context
							.getResources().getDrawable(R.drawable.img56));
				} else {
					if (orderItem.isinsured) {

						loadImage(AppConfig.USER_IMAGES_URL
								+ orderItem.image, holder.image, orderItem);
					} else {
						loadImage("http://" + orderItem.image, holder.image,
								orderItem);

					}
				}

				holder.title.setText(orderItem.goodsName);
				
				holder.subTitle.setText(orderItem.goodsDesc);
				// A fresh LayoutParams on each bind, so a margin change here is not shared with
				// rows that were given the earlier instance.
				p = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				
				// Insured rows hide the tip line and push the subtitle down 36 px; other rows show
				// industryCategory in the tip line with an 11 px margin and always count one unit.
				if(orderItem.isinsured){
					holder.tipLayout.setVisibility(View.GONE);
					p.setMargins(0, 36, 0, 0);
					// The quantity is totalFee over price, truncated to int and floored at 1: 300
					// over 100 gives 3, 250 over 100 gives 2, and 50 over 100 gives 1.
					double totalfee = orderItem.totalFee / orderItem.price;
					int total = (int)totalfee;
					int num = (total < 1) ? 1 : total;
					holder.numText.setText("共"+num+"份");
				} else {
					holder.tipLayout.setVisibility(View.VISIBLE);
					p.setMargins(0, 11, 0, 0);
					holder.tipTitle.setText(orderItem.industryCategory);
					holder.numText.setText("共1份");
				}
				holder.subTitleLayout.setLayoutParams(p);
				holder.totalPriceText.setText("合计：￥"+orderItem.totalFee+"元"); 
				holder.truePriceText.setText("¥" + orderItem.price);
				// 0 and -1 both mean awaiting payment: the pay button is shown, and the cancel
				// button only for insured items, though its CancelOrderClickListener is attached
				// either way.
				if(orderItem.status==0|| orderItem.status==-1){
					holder.statusText.setTextColor(context.getResources().getColor(R.color.lightgreen));
					holder.statusText.setText("待付款");
					holder.payButton.setVisibility(View.VISIBLE);
					if(orderItem.isinsured){
						holder.cancelButton.setVisibility(View.VISIBLE);
					} else {
						holder.cancelButton.setVisibility(View.GONE);
					}
					holder.cancelButton.setText("取消订单");
					holder.payButton.setOnClickListener(new PayOrderClickListener(this, orderItem));
					holder.cancelButton.setOnClickListener(new CancelOrderClickListener(this, orderItem));
				} else if (orderItem.status==2) {
					if(orderItem.isinsured){
						holder.statusText.setTextColor(context.getResources().getColor(R.color.black2b));
						holder.statusText.setText("已取消");
					} else{
						holder.statusText.setTextColor(context.getResources().getColor(R.color.EB6100));
						holder.statusText.setText("已预约");
					}
					
					holder.payButton.setVisibility(View.GONE);
					holder.cancelButton.setText("删除订单");
					if(orderItem.isinsured){
						holder.cancelButton.setVisibility(View.VISIBLE);
						holder.cancelButton.setOnClickListener(new DeleteOrderClickListener(this, orderItem));
					} else {
						holder.cancelButton.setVisibility(View.GONE);
					}
				} else {
					// Any insured order outside 0, -1 and 2 shows as completed whatever its code;
					// non-insured codes 1, 3, 4, 5 and 6 each get a label, and other codes leave
					// the status text as the recycled view had it.
					if(orderItem.isinsured){
						holder.statusText.setTextColor(context.getResources().getColor(R.color.C8bc34a));
						holder.statusText.setText("已完成");
					} else if(orderItem.status==1){
						holder.statusText.setTextColor(context.getResources().getColor(R.color.c161e71));
						holder.statusText.setText("可使用");
					} else if(orderItem.status==3){
						holder.statusText.setTextColor(context.getResources().getColor(R.color.E9396b));
						holder.statusText.setText("退款中");
					} else if(orderItem.status==4){
						holder.statusText.setTextColor(context.getResources().getColor(R.color.green8b));
						holder.statusText.setText("已退款");
					} else if(orderItem.status==5){
						holder.statusText.setTextColor(context.getResources().getColor(R.color.C32BEFF));
						holder.statusText.setText("已使用");
					} else if(orderItem.status==6){
						holder.statusText.setTextColor(context.getResources().getColor(R.color.black72));
						holder.statusText.setText("已过期");
					}
					
					holder.payButton.setVisibility(View.GONE);
					holder.cancelButton.setText("删除订单");
					if(orderItem.isinsured){
						holder.cancelButton.setVisibility(View.VISIBLE);
						// Delete goes through FinishedDeleteClickListener here instead of
						// DeleteOrderClickListener; both confirm with code "3".
						holder.cancelButton.setOnClickListener(new FinishedDeleteClickListener(this, orderItem));
					} else {
						holder.cancelButton.setVisibility(View.GONE);
					}
				}
			}
		}

		return view;
	}

	/**
	 * Caches every subview getView touches, so recycled rows skip findViewById.
	 */
	static class OrderViewHolder {

		public ImageView image;

		public TextView title;

		public TextView subTitle;
		
		public TextView tipTitle;
		
		public LinearLayout tipLayout;
		
		public LinearLayout subTitleLayout;
		
		public TextView truePriceText;
		
		public TextView totalPriceText;
		
		public TextView numText;
		
		public TextView statusText;
		
		public Button cancelButton;
		
		public Button payButton;
	}
}
