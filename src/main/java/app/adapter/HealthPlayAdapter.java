/*
 * Lists health plans, each row showing the participant count, title, description, an image and a
 * join button whose label depends on whether the plan has a join record. The image URL is the
 * image server path from the system params followed by the plan's image name. Each button gets a
 * JoinPlanClickListener tied to the row position, which reads the plan back through getItem.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_Healthplay;
import com.eldevan.picc.VO.S_SystemParams;
import com.eldevan.picc.utility.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

public class HealthPlayAdapter extends BaseAdapter {

	Context context;
	private List playlist = new ArrayList();
	/**
	 * The plan bound most recently; each getView call overwrites it, which is why the click
	 * listener is given a position rather than reading this field.
	 */
	S_Healthplay tempData;
	S_SystemParams paramdata;


	public HealthPlayAdapter(Context context, List playlist,
			S_SystemParams paramdata) {
		this.context = context;
		this.playlist = playlist;
		this.paramdata = paramdata;
	}

	@Override
	public int getCount() {

		return playlist.size();
	}

	@Override
	public Object getItem(int position) {
		return playlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HealthPlayHolder holder = null;
		// 每次都重新创建条目视图
		if (true) {
			holder = new HealthPlayHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.healthpaly_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.item_im);
			holder.personCount = (TextView) convertView
					.findViewById(R.id.plan_tv_person);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.play_tv_title);
			holder.msgText = (TextView) convertView
					.findViewById(R.id.play_tv_msg);
			holder.joinButton = (Button) convertView.findViewById(R.id.plan_bt);
			convertView.setTag(holder);
		} else {
			holder = (HealthPlayHolder) convertView.getTag();
		}
		// No bounds check here; position must lie within playlist.
		tempData = (S_Healthplay) playlist.get(position);
		holder.personCount.setText(tempData.realPartakeQty + "人");
		holder.titleText.setText(tempData.title);
		holder.msgText.setText(tempData.description);

		ImageLoadHelper.getInstance().displayImage(paramdata.imageServerPath + tempData.image,holder.image);
		
		// A joinid of 0 means the user has no join record and gets the join label; any other value
		// shows the already-joined label.
		if (tempData.joinid == 0) {
			holder.joinButton.setText("参加计划");
		} else {
			holder.joinButton.setText("已参加");
		}
		// A new listener is created on every bind, so it always carries the position this row
		// currently shows.
		holder.joinButton.setOnClickListener(new JoinPlanClickListener(this,position));
		return convertView;
	}

	private class HealthPlayHolder {
		ImageView image;
		TextView personCount;
		TextView titleText;
		TextView msgText;
		Button joinButton;
	}

}
