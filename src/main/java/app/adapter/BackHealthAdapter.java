/*
 * Lists S_HealthTestLabel items, each row showing the label's name plus an up layout and a down
 * layout that control whether the label's description is shown. Row state lives in the
 * HealthRepository singleton, and every getView call reloads the loading flag, the selected index
 * and the map of per-position Boolean states from it. BackHealthYesListener and
 * BackHealthNoListener write a new state for their position into that same map and back to the
 * repository. They then send message 1 through the handler given to the constructor, and whatever
 * handles that message decides how the list is redrawn.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.health.HealthRepository;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_HealthTestLabel;

import java.util.ArrayList;
import java.util.Map;

public class BackHealthAdapter extends BaseAdapter{
    public class BackHealthViewHolder{
        public TextView descriptionView;
        public TextView titleView;
        public LinearLayout downLayout;
        public LinearLayout upLayout;
    }
    int selectedIndex=-1;
    boolean lackMoveState;
    /**
     * Held by reference, and getView casts each element to S_HealthTestLabel.
     */
    ArrayList items;
    Handler handler;
    Context context;
    /**
     * Reassigned from the repository on each bind, and the listeners mutate this same map, so
     * getExtraParams must return a non-null map before any row is bound.
     */
    Map moveStates; 
    public BackHealthAdapter(Context context,ArrayList items,
		      Handler handler){
	this.context=context;
	this.items=items;
	this.handler=handler;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
	BackHealthViewHolder vHolder=null;
	
	// All three fields are refreshed on every bind, so they reflect the repository at draw time
	// rather than at construction.
	lackMoveState =HealthRepository.getInstance().isLoading();
	selectedIndex = HealthRepository.getInstance().getSelectedIndex();
	moveStates= HealthRepository.getInstance().getExtraParams();
	// a fresh row view is inflated on every call; the recycled view is never reused
	if (true) {
	    vHolder=new BackHealthViewHolder();
	    convertView = LayoutInflater.from(context).inflate(
					R.layout.backhealth_item, null);
	    vHolder.titleView=(TextView)convertView.findViewById(R.id.backtv);
	    vHolder.downLayout=(LinearLayout)convertView.findViewById(R.id.lack_move_down);
	    vHolder.upLayout=(LinearLayout)convertView.findViewById(R.id.lack_move_up);
	    vHolder.descriptionView=(TextView)convertView.findViewById(R.id.lack_move_tv);
	    
	    convertView.setTag(vHolder);
	} else
	{
	    vHolder= (BackHealthViewHolder)convertView.getTag();
	}
	
	// Keys must be Integer, since get(position) and the listeners' put(position, ...) both box an
	// int. A row with no entry yet leaves both layouts as inflated.
	if(moveStates.get(position) != null){
		// True shows the down layout and the description and hides the up layout, while false
		// shows only the up layout. For example, a tap on up in row 2 stores {2=true}, and the
		// next bind draws row 2 with its description.
		if((Boolean) moveStates.get(position)){
		    vHolder.upLayout.setVisibility(View.GONE);
		    vHolder.downLayout.setVisibility(View.VISIBLE);
		    vHolder.descriptionView.setVisibility(View.VISIBLE);
		    vHolder.descriptionView.setText(
				    ((S_HealthTestLabel)items.get(position)).description);
		}else{
		    vHolder.upLayout.setVisibility(View.VISIBLE);
		    vHolder.downLayout.setVisibility(View.GONE);
		    vHolder.descriptionView.setVisibility(View.GONE);
		}
	}

	vHolder.titleView.setText(
		((S_HealthTestLabel)items.get(position)).name);
	
	// New listeners are created on each bind, so each one captures this row's current position.
	vHolder.upLayout.setOnClickListener(new BackHealthYesListener(this,position));
	vHolder.downLayout.setOnClickListener(new BackHealthNoListener(this,position));
	return convertView;
    }  

}
