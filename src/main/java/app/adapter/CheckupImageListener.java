package app.adapter;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eldevan.picc.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image-load listener for a check-up row of HealthCheckupAdapter, and through its subclasses of
 * MedicalOrderAdapter and HealthOrderAdapter. A failed load shows the check-up placeholder (img119,
 * as OrderImageLoadListener does for check-up orders).
 */
class CheckupImageListener extends SimpleImageLoadingListener {

    CheckupImageListener(BaseAdapter owner) {
    }

    @Override
    public void onLoadingFailed(String uri, View view, FailReason reason) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(R.drawable.img119);
        }
    }
}
