/*
 * Sets a ListView's layout height to the sum of every item's measured height plus the dividers
 * between them, so its height covers all rows at once.
 */
package com.eldevan.picc.utility;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewHeightUtil {

	/**
	 * Example: three items of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
	 */
	public static void setListViewHeight(ListView listView) {
		// 获取listview的适配器
		ListAdapter mAdapter = listView.getAdapter();
		if (mAdapter == null)
			return;
		// 记录总高度
		int totalHeight = 0;
		for (int i = 0, len = mAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// 获取listview的每一个item
			View listItem = mAdapter.getView(i, null, listView);
			// 获取item的高度和
			listItem.measure(0, 0); // 计算子项View 的宽高
			// measure(0, 0) passes UNSPECIFIED specs, so this is each row's natural height with no
			// width limit.
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		// 获取listview的布局参数
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 设置高度
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, mAdapter.getCount() - 1)); // listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
}
