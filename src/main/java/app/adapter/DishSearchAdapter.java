/*
 * Lists dish records by title in the shared ask_search_result row layout. A single TextView is
 * cached in a holder tagged on each row, so recycled rows skip findViewById. setItems replaces the
 * list, which getCount requires to be non-null.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_dishesdetailbol;

import java.util.ArrayList;
import java.util.List;

/***
 * 搜索适配器--菜式适配器
 */
public class DishSearchAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<S_dishesdetailbol> items = new ArrayList<>();
	private Context context;

	public DishSearchAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<S_dishesdetailbol> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the count return null. A null list never reaches the items check,
		// because getCount runs first.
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
		DishViewHolder holder;
		if (convertView == null) {
			holder = new DishViewHolder();
			// This is the same row layout the disease search adapter uses, so both result lists
			// look alike.
			convertView = View.inflate(context, R.layout.ask_search_result, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
			convertView.setTag(holder);
		} else {
			holder = (DishViewHolder) convertView.getTag();
		}

		// A position above the count returns a null row. Otherwise the dish's title is bound.
		if(position > getCount()){
			convertView = null;
		}else{
			S_dishesdetailbol model = items.get(position);
			// A null entry in the list throws here, because the entry is dereferenced without a
			// check.
			holder.titleView.setText(model.title);
		}

		return convertView;
	}

	static class DishViewHolder {
		private TextView titleView;
	}
}
