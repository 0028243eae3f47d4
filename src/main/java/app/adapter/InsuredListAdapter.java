/*
 * Binds S_InsuredItem entries to myinsured_item rows, using a view holder cached in each view's
 * tag. Each row shows the name, description, insured person and price and, for status 1 or 2, a
 * start-to-end date range; the status also picks the row image. The row's button gets an
 * InsuredItemClickListener that opens the item's detail page.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_InsuredItem;
import com.eldevan.picc.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class InsuredListAdapter extends BaseAdapter {
	
	/**
	 * Starts empty so getCount works before setInsuredList is called; it must not become null,
	 * since getCount calls size on it.
	 */
	private List insuredList = new ArrayList();
	
	Context context = null;
	
	/**
	 * Swaps the list by reference without notifying; the ListView picks up the change once
	 * notifyDataSetChanged is called.
	 */
	public void setInsuredList(List insuredList){
		this.insuredList = insuredList;
	}
	
	public InsuredListAdapter(Context c){
		this.context = c;
	}
	
	@Override
	public int getCount() {
		
		return insuredList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return insuredList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup arg2) {

		InsuredViewHolder holder;

		if (view == null) {

			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.myinsured_item, null);

			holder = new InsuredViewHolder();
			
			holder.image = (ImageView) view.findViewById(R.id.img);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.subTitle = (TextView) view.findViewById(R.id.sub_title);
			holder.insuredName = (TextView) view.findViewById(R.id.tv_insured_name);
			holder.priceText = (TextView) view.findViewById(R.id.sub_title_price);
			holder.timeText = (TextView) view.findViewById(R.id.sub_title_time);
			holder.timeLayout = (LinearLayout) view.findViewById(R.id.LL_baozhtime);
			holder.logoutButton = (Button) view.findViewById(R.id.Log_out);
			
			view.setTag(holder);
		} else {
			holder = (InsuredViewHolder) view.getTag();
		}
		
		// Guards the get below against a position past the current list size.
		if(i < getCount()){
			
			S_InsuredItem item = (S_InsuredItem)insuredList.get(i);
			
			// A null element leaves the recycled row showing whatever it last held.
			if(item != null){
				holder.title.setText(item.goodsName);
				holder.subTitle.setText(item.goodsDesc);
				// Blank names show "无" rather than an empty field.
				holder.insuredName.setText(StringUtil.isBlank(item.insuredpersonName) ? "无" : item.insuredpersonName);
				holder.priceText.setText("¥" + item.price);
				// Blank dates fall back to a fixed string, so formatDashDate always receives a
				// value.
				String dateStart = StringUtil.isBlank(item.insuranceStartTime) ? "1464072468372":item.insuranceStartTime;
				String dateEnd = StringUtil.isBlank(item.insuranceEndDate) ? "1464072468372":item.insuranceEndDate;
				String stringStart = StringUtil.formatDashDate(dateStart);
				String stringEnd = StringUtil.formatDashDate(dateEnd);
				// Status 1 and 2 show the date range and differ only in image; status 0 hides the
				// date row; any other status leaves visibility, image and text as the recycled
				// view had them.
				if(item.status==1){
					holder.timeLayout.setVisibility(View.VISIBLE);
					holder.timeText.setText(stringStart + "至" + stringEnd);
					holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.img89));
    			} else if(item.status==2){
    				holder.timeLayout.setVisibility(View.VISIBLE);
    				holder.timeText.setText(stringStart + "至" + stringEnd);
    				holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.img90));
    			} else if(item.status==0){
    				holder.timeLayout.setVisibility(View.GONE);
    				holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.img98));
    			}
				holder.logoutButton.setOnClickListener(new InsuredItemClickListener(this, item));
			}
		}
		
		return view;
	}

	static class InsuredViewHolder {

		public ImageView image;
		
		public TextView title;
		
		public TextView subTitle;
		
		public TextView insuredName;
		
		public TextView priceText;
		
		public TextView timeText;
		
		public LinearLayout timeLayout;
		
		public Button logoutButton;
	}
}
