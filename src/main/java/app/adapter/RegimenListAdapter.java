/*
 * Lists health regimen entries from one of two sources: S_healthListItem records, or a raw titles
 * list. getCount and getItem use items when it is non-empty and fall back to titles otherwise.
 * getView binds content only from items. displayMode chooses the row style: 1 shows the name plus
 * a category subtitle, 2 greys the time text, and any other value shows the title with green time
 * text.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_healthListItem;
import com.eldevan.picc.utility.ImageLoadHelper;
import com.eldevan.picc.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 养生列表适配器
 */
public class RegimenListAdapter extends BaseAdapter {
	/**
	 * This is a raw list, and getItem casts its entries to String.
	 */
	private List titles = new ArrayList<>();
	private List<S_healthListItem> items = new ArrayList<>();
	private Context context;

	/**
	 * Fixed at construction. It is read in getView for the subtitle and the time color.
	 */
	private int displayMode;

	public RegimenListAdapter(Context context, int displayMode) {
		this.context = context;
		this.displayMode = displayMode;
	}

	public void setTitles(List titles){
		this.titles = titles;
	}

	public void setItems(List<S_healthListItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// With 0 items and 5 titles there are 5 rows. With 2 items and 5 titles there are 2.
		return items.size() > 0 ? items.size() : titles.size();
	}

	@Override
	public Object getItem(int position) {
		if (position < getCount()) {
			if (items.size() > 0) {
				return items.get(position);
			} else if (titles != null) {
				// A non-String entry makes this cast throw ClassCastException.
				return (String)titles.get(position);
			} else {
				return null;
			}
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
		RegimenViewHolder holder;
		if (convertView == null) {
			holder = new RegimenViewHolder();
			convertView = View.inflate(context, R.layout.regimen_list_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.subTitleView = (TextView) convertView.findViewById(R.id.tv_title_sub);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_title_time);
			holder.shareNumView = (TextView) convertView.findViewById(R.id.tv_share_num);
			holder.collectNumView = (TextView) convertView.findViewById(R.id.tv_collec_num);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
			holder.imageView = (ImageView) convertView.findViewById(R.id.item_img);
			convertView.setTag(holder);
		} else {
			holder = (RegimenViewHolder) convertView.getTag();
		}

		if (position > getCount()) {
			convertView = null;
		} else {
			// When only titles back the adapter, no view in the row is set, so recycled rows keep
			// their earlier content.
			if (items.size() > 0) {
				S_healthListItem item = items.get(position);
				if (item != null) {

					if (displayMode == 1) {
						holder.subTitleView.setVisibility(View.VISIBLE);
						holder.titleView.setText(item.name + "");
						// collectTypeId 2 labels the row as disease encyclopedia. Any other value
						// labels it as a medication guide.
						if (item.collectTypeId==2) {
							holder.subTitleView.setText("疾病百科");
						} else {
							holder.subTitleView.setText("用药指南");
						}

					} else {
						// Other modes hide the subtitle and use title instead of name.
						holder.subTitleView.setVisibility(View.GONE);
						holder.titleView.setText(item.title + "");
					}

					if (displayMode == 2) {
						holder.timeView.setTextColor(context.getResources().getColor(R.color.E939393));
					} else {
						holder.timeView.setTextColor(context.getResources().getColor(R.color.lightgreen));
					}
					// A blank createTime clears the text, so a recycled row does not show an old
					// date.
					if (!StringUtil.isBlank(item.createTime)) {
						holder.timeView.setText("" + StringUtil.formatDashDate(item.createTime));
					} else {
						holder.timeView.setText("");
					}

					// Counts of zero or below show fixed values. For example, sharenum 0 shows
					// "11" and sharenum 4 shows "4"; collectnum 0 shows "20".
					holder.shareNumView.setText(item.sharenum > 0 ? item.sharenum+"" : 11+"");
					holder.collectNumView.setText(item.collectnum > 0 ? item.collectnum+"" : 20+"");

					// 显示图片
					if (StringUtil.containsString(item.image, ".jpg") || StringUtil.containsString(item.image, ".png")) {
						// Only image names containing ".jpg" or ".png" are loaded. Any other value
						// clears the image, so a recycled row drops its old picture.
						ImageLoadHelper.getInstance().displayImage(AppConfig.USER_IMAGES_URL + item.image,
								holder.imageView);
					} else {
						holder.imageView.setImageDrawable(null);
					}
				}
			}
		}

		return convertView;
	}

	static class RegimenViewHolder {
		public TextView titleView;
		public TextView subTitleView;
		public TextView timeView;
		public TextView shareNumView;
		public TextView collectNumView;
		public LinearLayout itemLayout;
		public ImageView imageView;
	}

}
