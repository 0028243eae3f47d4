/*
 * Shows each search history entry's history text in ask_search_history rows, using a tagged holder
 * for the single TextView. setHistories replaces the list reference. getCount and getView require
 * that list to be non-null and the position to be in range.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_SearchHistory;

import java.util.ArrayList;
import java.util.List;

/***
 * 历史搜索适配器
 */
public class SearchHistoryAdapter extends BaseAdapter {
	private List<S_SearchHistory> histories = new ArrayList<>();
	private Context context;

	public SearchHistoryAdapter(Context context) {
		this.context = context;
	}

	public void setHistories(List<S_SearchHistory> histories) {
		this.histories = histories;
	}

	@Override
	public int getCount() {
		return histories.size();
	}

	@Override
	public Object getItem(int position) {
		// Null is returned only when the list is null. An out-of-range position still throws from
		// get.
		return histories == null ? null : histories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchHistoryViewHolder holder;
		if (convertView == null) {
			holder = new SearchHistoryViewHolder();
			convertView = View.inflate(context, R.layout.ask_search_history, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tvTitleHistory);
			convertView.setTag(holder);
		} else {
			holder = (SearchHistoryViewHolder) convertView.getTag();
		}
		// There is no bounds check, so the position must be below getCount.
		S_SearchHistory model = histories.get(position);
		// A null entry throws here, because it is dereferenced without a check.
		holder.titleView.setText(model.history);
		return convertView;
	}

	static class SearchHistoryViewHolder {
		public TextView titleView;
	}
}
