package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_AssessRcord;
import com.eldevan.picc.utility.StringUtil;

import java.util.ArrayList;

/**
 * Lists a record's finished assessment reports: the same title ("<name>的评估报告") on each row,
 * with the report's date.
 */
public class RecordListAdapter extends BaseAdapter {
	private Context context;
	private int layout;
	private ArrayList<S_AssessRcord> records;
	private String title;

	/**
	 * The list is kept by reference, so a caller's later changes show after notifyDataSetChanged.
	 */
	public RecordListAdapter(Context context, int layout, ArrayList<S_AssessRcord> records, String title) {
		this.context = context;
		this.layout = layout;
		this.records = records;
		this.title = title;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, null);
			holder = new RecordHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.fname);
			holder.timeView = (TextView) convertView.findViewById(R.id.createTime);
			convertView.setTag(holder);
		} else {
			holder = (RecordHolder) convertView.getTag();
		}

		S_AssessRcord record = records.get(position);
		holder.titleView.setText(title);
		holder.timeView.setText(dateText(record.createTime));
		return convertView;
	}

	/**
	 * createTime is epoch milliseconds as text; anything else is shown as it came.
	 */
	private static String dateText(String createTime) {
		if (StringUtil.isBlank(createTime)) {
			return "";
		}
		try {
			return StringUtil.formatDashDate(createTime);
		} catch (NumberFormatException e) {
			return createTime;
		}
	}

	static class RecordHolder {
		TextView titleView;
		TextView timeView;
	}
}
