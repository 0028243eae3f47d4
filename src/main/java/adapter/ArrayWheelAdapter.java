package adapter;

import android.content.Context;

import com.eldevan.picc.widget.wheel.WheelViewAdapter;

/**
 * Wheel items from an array; each item shows its toString(). The context is the caller's screen.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter
{
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items)
	{
		this.items = items;
	}

	@Override
	public int getItemsCount()
	{
		return items == null ? 0 : items.length;
	}

	@Override
	public CharSequence getItemText(int index)
	{
		if (index < 0 || index >= getItemsCount() || items[index] == null)
			return null;
		T item = items[index];
		return item instanceof CharSequence ? (CharSequence) item : item.toString();
	}
}
