/*
 * Renders up to four test label names. Each goes into a freshly inflated test_result row as a
 * TextView added to the myll container. Every getView call inflates anew, so added TextViews never
 * pile up in a reused container. Positions 0 to 3 get a side margin derived from one sixth of the
 * screen width. When rightAligned is set, that margin goes on the right with right gravity,
 * otherwise on the left. From position 4 on, the container stays empty.
 */
package app.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_HealthTestLabel;
import com.eldevan.picc.utility.ScreenMetrics;

import java.util.ArrayList;

/***
 * 测试项目标签适配器
 */
public class TestLabelAdapter extends BaseAdapter {

	Context context;
	/**
	 * A raw list whose entries getView casts to S_HealthTestLabel. Any other type throws
	 * ClassCastException.
	 */
	ArrayList labels;
	/**
	 * Chooses the side for both the margin and the text gravity of every label.
	 */
	boolean rightAligned;

	public TestLabelAdapter(Context context,
			ArrayList labels,
			boolean rightAligned) {
		this.context = context;
		this.labels = labels;
		this.rightAligned = rightAligned;
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TestLabelViewHolder holder = null;
		// 总是新建视图，不复用 convertView
		if (true) {
			holder = new TestLabelViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.test_result, null);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.myll);
			convertView.setTag(holder);
		} else {
			holder = (TestLabelViewHolder) convertView.getTag();
		}

		// The cast runs for every position, including those past 3 that add no label.
		S_HealthTestLabel model = (S_HealthTestLabel) labels.get(position);
		TextView labelView;
		LinearLayout.LayoutParams layoutParams;
		// Integer sixth of the screen width. For example, 1080 gives 180.
		int av = ScreenMetrics.getScreenWidth() / 6;

		if (position == 0) {
			labelView = new TextView(context);
			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (rightAligned) {
				labelView.setText(model.name);
				// At width 1080 the first label's margin is 180/2 = 90.
				layoutParams.rightMargin = av / 2;
				labelView.setGravity(Gravity.RIGHT);
			} else {
				labelView.setText(model.name);
				layoutParams.leftMargin = av / 2;
				labelView.setGravity(Gravity.LEFT);
			}
			holder.container.addView(labelView, layoutParams);
		}

		if (position == 1) {
			labelView = new TextView(context);
			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (rightAligned) {
				labelView.setText(model.name);
				// 90 + 45 + 10 = 145 at width 1080, which indents the second label more than the
				// first.
				layoutParams.rightMargin = av / 2 + av / 4 + 10;
				labelView.setGravity(Gravity.RIGHT);
			} else {
				labelView.setText(model.name);
				layoutParams.leftMargin = av / 2 + av / 4 + 10;
				labelView.setGravity(Gravity.LEFT);
			}
			holder.container.addView(labelView, layoutParams);
		}

		if (position == 2) {
			labelView = new TextView(context);
			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (rightAligned) {
				// 180 + 15 = 195 at width 1080, the widest margin of the four.
				layoutParams.rightMargin = av + 15;
				labelView.setGravity(Gravity.RIGHT);
			} else {
				layoutParams.leftMargin = av + 15;
				labelView.setGravity(Gravity.LEFT);
			}
			labelView.setText(model.name);
			holder.container.addView(labelView, layoutParams);
		}

		if (position == 3) {
			labelView = new TextView(context);
			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (rightAligned) {
				// The multiplication runs first, so 180 * 2 / 3 = 120 at width 1080, with integer
				// truncation.
				layoutParams.rightMargin = av * 2 / 3;
				labelView.setGravity(Gravity.RIGHT);
			} else {
				layoutParams.leftMargin = av * 2 / 3;
				labelView.setGravity(Gravity.LEFT);
			}
			labelView.setText(model.name);
			holder.container.addView(labelView, layoutParams);
		}

		// Positions above 3 return the inflated row with an empty container.
		return convertView;
	}

	static class TestLabelViewHolder {
		private LinearLayout container;
	}

}
