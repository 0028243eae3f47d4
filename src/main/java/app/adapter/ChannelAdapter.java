/*
 * Binds a list of S_Channel entries to button rows, one inflated channel_item view per row.
 * Position 0 is its own view type and only gets its name and text size; every other row is styled
 * red or black from its selected flag and given a ChannelToggleListener holding the adapter, the
 * channel and the holder.
 */
package app.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_Channel;
import com.eldevan.picc.utility.DatabaseHelper;

import java.util.List;

public class ChannelAdapter extends BaseAdapter {


	/**
	 * Raw list; getView casts each element to S_Channel, so any other element type throws
	 * ClassCastException.
	 */
	List channelList;
	Context context;
	DatabaseHelper selectCallback;
	public ChannelAdapter(Context context,List channelList,DatabaseHelper selectCallback){
		this.context=context;
		this.channelList=channelList;
		this.selectCallback=selectCallback;
	}
	@Override
	public int getCount() {
		return channelList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return channelList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// A separate type for position 0 keeps its unstyled, listener-less view from being
		// recycled into other rows, and the other way round.
		return position == 0 ? 0 : 1;
	}
	/**
	 * View.setBackground exists from API 16 on.
	 */
	@TargetApi(16)
	@Override
	public View getView(int i, View view, ViewGroup arg2) {
    	ChannelViewHolder holder;
		if(view==null){
			holder=new ChannelViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.channel_item, null);
			view.setTag(holder);
			holder.button=(Button) view.findViewById(R.id.myt);
		}else{
			holder=(ChannelViewHolder) view.getTag();
		}
		
			final S_Channel channel=(S_Channel)channelList.get(i);
			holder.button.setText(((S_Channel)channelList.get(i)).name);
			// setTextSize(float) takes scaled pixels, so this is 13sp.
			holder.button.setTextSize((float) 13);
			
			
		if(i!=0){
			holder.button.setBackground(context.getResources().getDrawable(R.drawable.my_channer));
			
			// selected == 0 means black text on my_channer; any other value means red text on
			// my_channer_red.
			if(channel.selected==0){
				
				holder.button.setTextColor(context.getResources().getColor(R.color.black21));
				
				holder.button.setBackground(context.getResources().getDrawable(R.drawable.my_channer));
			}else{
				holder.button.setBackground(context.getResources().getDrawable(R.drawable.my_channer_red));
				
				holder.button.setTextColor(context.getResources().getColor(R.color.red));
			}
			holder.button.setOnClickListener(new ChannelToggleListener(this, channel, holder));
		
		}
		return view;
	}

	static class ChannelViewHolder {

		Button button;

	}

}
