/*
 * Lists checkup project items, each row showing the item's numeric id and its trimmed title. Rows
 * are recycled through a holder kept in the view tag, and setItems replaces the list without
 * notifying observers.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_HealthPhysicalProjectData;

import java.util.ArrayList;
import java.util.List;

public class PhysicalProjectAdapter extends BaseAdapter {

	private Context context;
	private List items = new ArrayList();

	public PhysicalProjectAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhysicalProjectHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.health_physical_project_item, null);
			holder = new PhysicalProjectHolder();
			convertView.setTag(holder);
			holder.idView = (TextView) convertView.findViewById(R.id.tvId);
			holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
		}else{
			holder = (PhysicalProjectHolder) convertView.getTag();
		}
		// Positions past the end of the list leave the recycled row as it was.
		if (position < getCount()) {
			S_HealthPhysicalProjectData item = (S_HealthPhysicalProjectData) items.get(position);
			// The id is turned into a String first, because setText with an int would treat it as
			// a resource id.
			holder.idView.setText(item.id+"");
			// The title must be non-null, since trim is called on it directly; trimming drops
			// leading and trailing whitespace.
			holder.titleView.setText(item.title.trim());
		}
		return convertView;
	}

	static class PhysicalProjectHolder {
		public TextView idView;
		public TextView titleView;
	}
}
