/*
 * Records in owner.pending whether setting a default person succeeded, and reloads the insured
 * persons only when it did.
 */
package app.health;

import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SetDefaultCallback2 implements LoaderCallback{
    final HealthManager owner;
    SetDefaultCallback2(HealthManager owner){
        this.owner = owner;
    }
    @Override
    public void onResponse(JSONObject o, JSONArray a) {
        System.out.print("URL_PRODUCT_SETDEFAULT");
        try {
            JSONObject obj = o.getJSONObject("attributes");
            // This is read without checking success. If attributes or result is missing, the
            // exception is printed and pending keeps its previous value, which onComplete then
            // acts on.
            owner.pending = obj.getBoolean("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        if(owner.pending) {
            owner.loadInsuredPersons();
        }
    }

    @Override
    public void onError(ErrorCode errorCode) {
    }
}
