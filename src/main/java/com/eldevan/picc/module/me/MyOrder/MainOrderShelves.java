/*
 * Sets only its title during UI setup; the event and request hooks are empty, so the screen loads
 * and shows no data.
 */
package com.eldevan.picc.module.me.MyOrder;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;

//体检套餐详情界面
@InjectView(R.layout.myorder_shelves)
public class MainOrderShelves extends BaseControl{

	@Override
	protected void onInitEvent() {
	}

	@Override
	protected void onInitUI() {
		setTitle("体检套餐详情");
	}

	@Override
	protected void onRequest() {
	}

}
