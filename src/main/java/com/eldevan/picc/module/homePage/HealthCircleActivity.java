/*
 * A placeholder tab fragment whose only work is setting the page title to "健康圈" in onInitUI. It
 * makes no requests and registers no events.
 */
package com.eldevan.picc.module.homePage;

import android.view.View;
import android.widget.TextView;

import com.eldevan.picc.Control.BaseFragment;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;

@InjectView(R.layout.fragment_layout5)
public class HealthCircleActivity extends BaseFragment {

	@Override
	protected void onInitUI(View view) {
		
		final TextView hometitle = (TextView) view.findViewById(R.id.title);
		hometitle.setText("健康圈");

	}

	@Override
	protected void onRequest() {
	
	}

	@Override
	protected void onInitEvent() {

	}

}
