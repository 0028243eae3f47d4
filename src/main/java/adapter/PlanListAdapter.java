/*
 * Binds the joined-plan rows of a ListView from the list last handed to setItems, which getCount,
 * getItem and getView all read directly. getView reuses a recycled row's PlanHolder through the
 * view tag, or inflates plan_list_item and caches its three views. It then fills the title, the
 * progress text and the image from the S_Healthplay at the position. The image URL is the
 * imageServerPath of UserManager's system params joined to the plan's image name.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.health.UserManager;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_Healthplay;
import com.eldevan.picc.VO.S_SystemParams;
import com.eldevan.picc.utility.ImageLoadHelper;
import com.eldevan.picc.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's joined health plans (S_Healthplay): image, title and the days done out of the
 * plan's cycle.
 */
public class PlanListAdapter extends BaseAdapter {
	private Context context;
	private List items = new ArrayList();

	/**
	 * displayMode 0 is the only one used (home page).
	 */
	public PlanListAdapter(Context context, int displayMode) {
		this.context = context;
	}

	/**
	 * Kept by reference; the caller calls notifyDataSetChanged.
	 */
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlanHolder holder;
		// A null convertView means there is no row to recycle. The holder saved as the tag spares
		// the three findViewById lookups on each later bind of that row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.plan_list_item, null);
			holder = new PlanHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.plan_image);
			holder.title = (TextView) convertView.findViewById(R.id.plan_title);
			holder.progress = (TextView) convertView.findViewById(R.id.plan_progress);
			convertView.setTag(holder);
		} else {
			holder = (PlanHolder) convertView.getTag();
		}

		S_Healthplay plan = (S_Healthplay) items.get(position);
		holder.title.setText(plan.title);
		// cycleWhere counts the days done, cycle the plan's days.
		holder.progress.setText("已完成" + plan.cycleWhere + "/" + plan.cycle + "天");
		S_SystemParams params = UserManager.getInstance().getSystemParams();
		// When there are no params or the image name is blank, the drawable is cleared so a
		// recycled row does not keep the previous plan's picture.
		if (params != null && !StringUtil.isBlank(plan.image)) {
			ImageLoadHelper.getInstance().displayImage(params.imageServerPath + plan.image, holder.image);
		} else {
			holder.image.setImageDrawable(null);
		}
		return convertView;
	}

	static class PlanHolder {
		ImageView image;
		TextView title;
		TextView progress;
	}
}
