/*
 * Feeds a list view with one row per health file: the file's name, a status line whose text and
 * colour follow its status code, and an icon chosen by its sex code. getView reuses a recycled row
 * through the holder kept in the row's tag, so the three child lookups run once per inflated row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_healthFile;

import java.util.List;

public class HealthFileAdapter extends BaseAdapter {
	Context context;
	/**
	 * Raw list whose elements must all be S_healthFile, because getView casts each one without
	 * checking.
	 */
	List files ;
	private int type;
	/**
	 * Holds the file bound most recently by getView; each call overwrites it, so it only means
	 * something during a single bind.
	 */
	private S_healthFile currentFile;

	public HealthFileAdapter (Context context, int type, List files){
		this.type = type;
		this.context = context;
		this.files = files;
	}
	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HealthFileHolder holder;
		// A null convertView means no row is available to recycle, so a new row is inflated and
		// its holder is attached as the tag for later reuse.
		if(convertView == null){
			holder = new HealthFileHolder();
			convertView =  LayoutInflater.from(context).inflate(R.layout.add_health_person_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.add_health_tv);
			holder.statusView = (TextView) convertView.findViewById(R.id.canrecord);
			holder.sexIcon = (ImageView) convertView.findViewById(R.id.add_health_iv);
			convertView.setTag(holder);
		}else{
			holder = (HealthFileHolder) convertView.getTag();
		}
		
		// Guards against a position past the end of the list; such a row is returned unchanged.
		if(position < getCount()){
			currentFile = (S_healthFile) files.get(position);
			holder.nameView.setText(currentFile.name);
			// Only the status codes 2, 0 and 1 are handled; any other code leaves the text and
			// colour from whatever file the recycled row showed before.
			if (currentFile.status==2) {
				holder.statusView.setText("有新报告啦!");
				holder.statusView.setTextColor(context.getResources().getColor(R.color.redF5));
			}else if (currentFile.status==0) {
				holder.statusView.setText("可评估"); 
				holder.statusView.setTextColor(context.getResources().getColor(R.color.black72));
			}else if (currentFile.status==1) {
				holder.statusView.setText("评估中");
				holder.statusView.setTextColor(context.getResources().getColor(R.color.C39B4DD));
			}
			// A sex of 1 picks img174; every other value, including 0, falls through to img173.
			if (currentFile.sex==1) {
				holder.sexIcon.setImageResource(R.drawable.img174);
			}else{
				holder.sexIcon.setImageResource(R.drawable.img173);
			}
		}
		return convertView;
	}
	static class HealthFileHolder{
		private ImageView sexIcon;
		private TextView nameView;
		private TextView statusView;
	}
}
