/*
 * Handles a tap on a dish's selection icon in DietPlanAdapter. It reads the row's current state
 * from the adapter's selectionMap, flips it and writes it back. It sets selectionReady to 1 so
 * later binds stop resetting existing entries to true. Then it asks DietPlanManager to toggle the
 * dish by id and dispatches a modifyDietPlan request event with URLLoadingState.NO_SHOW.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import app.health.DietPlanManager;

import com.eldevan.picc.VO.S_dishesdetail;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.EventManager;
import com.eldevan.picc.network.URLLoadingState;

class DietPlanCheckListener implements View.OnClickListener {
    final DietPlanAdapter owner;
    final int position;
    final S_dishesdetail dish;

    DietPlanCheckListener(DietPlanAdapter owner, int position, S_dishesdetail dish) {
        this.owner = owner;
        this.position = position;
        this.dish = dish;
    }

    @Override
    public void onClick(View paramView) {
        // The entry for this position must already exist, which the adapter's bind ensures. A
        // missing key would unbox null and throw.
        this.owner.checked = ((Boolean) this.owner.selectionMap.get(String.valueOf(this.position))).booleanValue();
        this.owner.selectionReady = 1;
        this.owner.checked = (!this.owner.checked);
        this.owner.selectionMap.put(String.valueOf(this.position), Boolean.valueOf(this.owner.checked));
        ImageView localImageView = (ImageView) paramView;
        if (localImageView != null) {
            DietPlanManager.getInstance().toggleDishSelection(this.dish.s_dishesdetailbol.id);
            EventManager.getInstance().DispatchEvent(new RequestEvent(EventCode.modifyDietPlan, URLLoadingState.NO_SHOW));
        }
    }
}
