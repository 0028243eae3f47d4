/*
 * Shows each disease record's Name as a title in ask_search_result rows. setItems swaps the
 * backing list. getView inflates a row once, caches its title view in a holder set as the row's
 * tag, and rebinds that row when the list recycles it.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_SaosonDiseaseData;

import java.util.ArrayList;
import java.util.List;

/***
 * 搜索适配器--疾病适配器
 */
public class DiseaseSearchAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<S_SaosonDiseaseData> items = new ArrayList<>();
	private Context context;

	public DiseaseSearchAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The list is stored as given. getCount calls size() on it, so it must not be null.
	 */
	public void setItems(List<S_SaosonDiseaseData> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end return null instead of throwing.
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
		DiseaseViewHolder holder;
		if (convertView == null) {
			holder = new DiseaseViewHolder();
			convertView = View.inflate(context, R.layout.ask_search_result, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
			convertView.setTag(holder);
		} else {
			holder = (DiseaseViewHolder) convertView.getTag();
		}

		// A position above the count returns a null row. Otherwise the entry at that position is
		// bound.
		if (position > getCount()) {
			convertView = null;
		} else {
			S_SaosonDiseaseData model = items.get(position);
			// Name is passed straight to setText, so a null entry in the list throws here.
			holder.titleView.setText(model.Name);
		}

		return convertView;
	}

	static class DiseaseViewHolder {
		private TextView titleView;
	}
}
