/*
 * Handles a tap on a product's collect icon in a CollectListAdapter row. It records a click with
 * StatisticsManager, flips the row's Boolean in the adapter's checkedStates map (keyed by the
 * position as a String) and sets the adapter's mode to 1. It swaps the icon to img181 when the new
 * value is true and img180 when false. It then passes the product id, type 0 and the product name
 * to HealthManager before dispatching a maincollect request event with URLLoadingState.NO_SHOW.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import app.health.HealthManager;
import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_producrmain;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.EventManager;
import com.eldevan.picc.network.URLLoadingState;

class ProductCollectListener implements View.OnClickListener {
    final CollectListAdapter owner;
    final int position;
    final S_producrmain product;

    ProductCollectListener(CollectListAdapter owner, int position, S_producrmain product) {
        this.owner = owner;
        this.position = position;
        this.product = product;
    }

    @Override
    public void onClick(View paramView) {
        StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 327712, "click_wdscan");
        // The entry for this position must already exist. A missing key unboxes null and throws
        // after the click is tracked but before the map or the icon changes.
        this.owner.defaultFlag = (Boolean) this.owner.checkedStates.get(String.valueOf(this.position));
        this.owner.mode = 1;
        this.owner.defaultFlag = (!this.owner.defaultFlag);
        this.owner.checkedStates.put(String.valueOf(this.position), this.owner.defaultFlag);
        ImageView localImageView = (ImageView) paramView;
        if (localImageView != null) {
            if (this.owner.defaultFlag) {
                localImageView.setImageDrawable(this.owner.context.getResources().getDrawable(R.drawable.img181));
            } else {
                localImageView.setImageDrawable(this.owner.context.getResources().getDrawable(R.drawable.img180));
            }
            // These setters run before the dispatch, so anything that reads HealthManager while
            // handling maincollect sees this product.
            HealthManager.getInstance().setProductId(this.product.id);
            HealthManager.getInstance().setTypeId(0);
            HealthManager.getInstance().setCollectName(this.product.name);
            EventManager.getInstance().DispatchEvent(new RequestEvent(EventCode.maincollect, URLLoadingState.NO_SHOW));
        }
    }
}
