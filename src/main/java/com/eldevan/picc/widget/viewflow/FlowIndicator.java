package com.eldevan.picc.widget.viewflow;

import android.view.View;

/**
 * Shows a ViewFlow's position; told by the ViewFlow when the shown item changes.
 */
public interface FlowIndicator
{
	void setViewFlow(ViewFlow view);

	void onSwitched(View view, int position);
}
