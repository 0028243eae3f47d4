/*
 * Fills the product index for HealthManager.Mainproduct. The reply is stored as productResult, and
 * its success decides loaded. The pdcList and adList arrays replace the contents of productList
 * and adList, and afterwards MainproductUI is dispatched with NO_SHOW.
 */
package app.health;

import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.VO.S_producrmain;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

class ProductListCallback implements LoaderCallback {

	final HealthManager manager;

	ProductListCallback(final HealthManager manager) {
		this.manager = manager;
	}

	@Override
	public void onComplete() {
		final RequestEvent event = new RequestEvent(EventCode.MainproductUI, URLLoadingState.NO_SHOW);
		manager.DispatchEvent(event);
	}

	@Override
	public void onError(final ErrorCode errorCode) {
	}

	@Override
	public void onResponse(final JSONObject object, final JSONArray arr) {
		manager.productResult = (S_OuterUser) JsonBeanMapper.toBean(object, S_OuterUser.class);
		// loaded, together with non-empty productList and adList, lets Mainproduct skip the
		// request next time, so a failed reply forces a fresh request.
		manager.loaded = manager.productResult.success;
		// Any exception while parsing is swallowed, keeping whatever had already been cleared or
		// filled when it was thrown.
		try {
			// On failure the reply is mapped again and nothing else changes, leaving the previous
			// lists in place.
			if (!object.getBoolean("success"))
			{
				manager.productResult = (S_OuterUser) JsonBeanMapper.toBean(object, S_OuterUser.class);
				return;
			}
			final JSONObject obj = object.getJSONObject("attributes");
			// A missing or null key leaves that list untouched; a present key clears the list
			// first, so an empty or unmappable array leaves it empty.
			if(!obj.isNull("pdcList")){
				final JSONArray jsonArray = obj.getJSONArray("pdcList");
				if(manager.productList!=null){
					manager.productList.clear();
				}
				final S_producrmain[] products = (S_producrmain[]) JsonBeanMapper.toArray(jsonArray,S_producrmain.class);
				if(products!=null){
					manager.productList.addAll(Arrays.asList(products));
				}
			}

			if(!obj.isNull("adList")){
				final S_producrmain[] ads =(S_producrmain[]) JsonBeanMapper.toArray(obj.getJSONArray("adList"),S_producrmain.class);
				if(manager.adList!=null){
					manager.adList.clear();
				}
				if(ads!=null){
					manager.adList.addAll(Arrays.asList(ads));
				}
			}
		} catch (final Exception e) {
		}
	}
}
