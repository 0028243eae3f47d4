/*
 * Binds each dish of one meal to a diet_dish_item view, caching its image and name views in a
 * DishHolder stored as the view's tag. setDishes swaps in the caller's list without notifying the
 * view. getView reads the S_dishesDetails at the position and loads its picture from
 * AppConfig.USER_IMAGES_URL joined to the dish's image name.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_dishesDetails;
import com.eldevan.picc.utility.ImageLoadHelper;
import com.eldevan.picc.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One meal's dishes in a horizontal row of the diet plan (MainDietPlanAct): picture and name.
 */
public class DietDishAdapter extends BaseAdapter {
	private Context context;
	private List dishes = new ArrayList();

	public DietDishAdapter(Context context) {
		this.context = context;
	}

	/** A null list shows the meal as empty. */
	public void setDishes(List dishes) {
		// A null list becomes a new empty list, so getCount and getView never dereference null.
		this.dishes = dishes == null ? new ArrayList() : dishes;
	}

	@Override
	public int getCount() {
		return dishes.size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the count gives null instead of an exception; with 3 dishes,
		// position 3 returns null.
		return position < getCount() ? dishes.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DishHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.diet_dish_item, null);
			holder = new DishHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.dish_img);
			holder.name = (TextView) convertView.findViewById(R.id.dish_name);
			convertView.setTag(holder);
		} else {
			holder = (DishHolder) convertView.getTag();
		}
		S_dishesDetails dish = (S_dishesDetails) dishes.get(position);
		holder.name.setText(dish.title);
		// Cleared first so a recycled row shows no stale picture while the new one loads, and
		// stays empty when the dish has no image name.
		holder.image.setImageDrawable(null);
		if (!StringUtil.isBlank(dish.image)) {
			ImageLoadHelper.getInstance().displayImage(AppConfig.USER_IMAGES_URL + dish.image, holder.image);
		}
		return convertView;
	}

	static class DishHolder {
		ImageView image;
		TextView name;
	}
}
