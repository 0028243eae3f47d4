/*
 * Backs a single-choice option list: the row at selectedPosition gets the highlight colour and a
 * visible check icon, and every other row gets the default colour with the icon hidden. When
 * areaMode is 0, the first row also shows an extra area layout. The setters only store state; the
 * owner must refresh the list for changes to appear.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_HealthSelectData;

import java.util.ArrayList;
import java.util.List;

public class HealthSelectAdapter extends BaseAdapter{
	private Context context;
	/**
	 * -1 marks "nothing selected", since no row position can equal it.
	 */
	private int selectedPosition = -1;
	private List options = new ArrayList();
	/**
	 * Defaults to -1 so the area layout stays hidden until setAreaMode(0) is called.
	 */
	private int areaMode = -1;
	public HealthSelectAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public void setOptions(List options) {
		this.options = options;
	}

	public void setAreaMode(int areaMode) {
		this.areaMode = areaMode;
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HealthSelectHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.health_select_item, null);
			holder = new HealthSelectHolder();
			convertView.setTag(holder);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_selct);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_isselect);
			holder.areaLayout = (LinearLayout) convertView.findViewById(R.id.ll_isarea);
			
		}else{
			holder = (HealthSelectHolder) convertView.getTag();
		}
		// Both branches set the colour and the icon visibility, so a recycled row never keeps the
		// highlight from an earlier position.
		if (position == selectedPosition) {//选择的颜色及frag
			holder.textView.setTextColor(context.getResources().getColor(R.color.green8b));
			holder.selectIcon.setVisibility(View.VISIBLE);
		}else{
			holder.textView.setTextColor(context.getResources().getColor(R.color.black21));
			holder.selectIcon.setVisibility(View.GONE);
		}
		// Positions at or past the end of the options list skip binding the text and area layout.
		if (position < getCount()) {
			S_HealthSelectData item = (S_HealthSelectData)options.get(position);
			// With areaMode 0, position 0 shows the area layout and positions 1 onward hide it;
			// with any other mode, such as 1, every row hides it.
			if (areaMode == 0) {//区域才有
				if (position == 0) {
					holder.areaLayout.setVisibility(View.VISIBLE);
				}else{
					holder.areaLayout.setVisibility(View.GONE);
				}
			}else{
				holder.areaLayout.setVisibility(View.GONE);
			}
			// The option's select field supplies the row label.
			holder.textView.setText(item.select);

		}
		return convertView;
	}
	
	static class HealthSelectHolder{
		public TextView textView;
		public ImageView selectIcon;
		public LinearLayout areaLayout;
	}
}
