/*
 * Shows a tab whose only content is a fixed label written into the layout's text view; it sends no
 * requests, and its other lifecycle hooks do nothing.
 */
package com.eldevan.picc.module.HealthPlan.HealthPlanFragment;

import android.view.View;
import android.widget.TextView;

import com.eldevan.picc.Control.BaseFragment;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;

@InjectView(R.layout.fragment_baby)
public class BeautifyFragment extends BaseFragment{
	
	private TextView tv;

	public void onReStart() {
		
	}
	@Override
	protected void onInitEvent() {
		
	}
	
	@Override
	protected void onInitUI(View viewContent) {
		tv=(TextView) viewContent.findViewById(R.id.tv);
		tv.setText("美容");
		
	}
	
	@Override
	protected void onRequest() {
		
	}

}
