/*
 * Backs a custom drop-down with a list of strings, showing each in spiner_item_layout's textView
 * through a tagged holder. The inflater is taken from the context's LAYOUT_INFLATER_SERVICE once
 * in the constructor. It also declares SpinnerItemClickListener, which callers implement to
 * receive the clicked position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldevan.picc.R;

import java.util.List;

/***
 * 自定义下拉列表选择适配器
 */
public class SpinnerAdapter extends BaseAdapter {

	private List<String> data;
	private LayoutInflater inflater;

	public SpinnerAdapter(Context context, List<String> data) {
		this.data = data;
		// The inflater is fetched once and reused for every new row.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Replaces the list and clamps currentlySelectedItem into 0..size-1. For example, -2 becomes
	 * 0, 9 with 4 entries becomes 3, and an empty list gives -1.
	 */
	public void setData(List<String> data, int currentlySelectedItem) {
		this.data = data;
		int position = currentlySelectedItem < 0 ? 0 : currentlySelectedItem;
		if (position >= this.data.size()) {
			position = this.data.size() - 1;
		}

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// toString on a String returns the same text. A null entry throws.
		return data.get(position).toString();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpinnerViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.spiner_item_layout, null);

			holder = new SpinnerViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.textView);

			convertView.setTag(holder);
		} else {
			holder = (SpinnerViewHolder) convertView.getTag();
		}

		// Each row shows the string at its position. Recycled rows are overwritten every time.
		holder.textView.setText(data.get(position));

		return convertView;
	}

	public static class SpinnerViewHolder {
		public TextView textView;
	}

	/**
	 * Implementers receive the index of the chosen drop-down entry.
	 */
	public interface SpinnerItemClickListener {
		public abstract void onItemClick(int position);
	}

}
