package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.health.UserManager;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_HealthTest;
import com.eldevan.picc.VO.S_SystemParams;
import com.eldevan.picc.utility.ImageLoadHelper;
import com.eldevan.picc.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists self-tests: image, title, description and the number of people who took each. Mode 0
 * is the test list page, mode 1 the home page's short list, which leaves the description out.
 */
public class TestListAdapter extends BaseAdapter {
	private Context context;
	private int displayMode;
	private List items = new ArrayList();

	public TestListAdapter(Context context, int displayMode) {
		this.context = context;
		this.displayMode = displayMode;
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
		TestHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.test_list_item, null);
			holder = new TestHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.test_image);
			holder.title = (TextView) convertView.findViewById(R.id.test_title);
			holder.description = (TextView) convertView.findViewById(R.id.test_description);
			holder.count = (TextView) convertView.findViewById(R.id.test_count);
			convertView.setTag(holder);
		} else {
			holder = (TestHolder) convertView.getTag();
		}

		S_HealthTest test = (S_HealthTest) items.get(position);
		holder.title.setText(test.title);
		holder.description.setText(test.description);
		holder.description.setVisibility(displayMode == 1 ? View.GONE : View.VISIBLE);
		holder.count.setText(test.realPartakeQty + "人参与");
		// Images sit on the image server named by the system params, as the plan images do.
		S_SystemParams params = UserManager.getInstance().getSystemParams();
		if (params != null && !StringUtil.isBlank(test.image)) {
			ImageLoadHelper.getInstance().displayImage(params.imageServerPath + test.image, holder.image);
		} else {
			holder.image.setImageDrawable(null);
		}
		return convertView;
	}

	static class TestHolder {
		ImageView image;
		TextView title;
		TextView description;
		TextView count;
	}
}
