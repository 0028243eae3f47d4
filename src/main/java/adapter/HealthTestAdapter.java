package adapter;

import android.content.Context;

import app.adapter.TestListAdapter;

/**
 * The home page's name for the self-test list adapter; the rows and modes are TestListAdapter's
 * (mode 1 = home page short list).
 */
public class HealthTestAdapter extends TestListAdapter {

	public HealthTestAdapter(Context context, int displayMode) {
		super(context, displayMode);
	}
}
