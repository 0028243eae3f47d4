package com.eldevan.picc.widget.wheel;

/**
 * Items shown by a WheelView.
 */
public interface WheelViewAdapter
{
	int getItemsCount();

	CharSequence getItemText(int index);
}
