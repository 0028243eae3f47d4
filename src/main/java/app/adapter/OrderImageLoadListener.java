/*
 * Image-loading callback for an order row of OrderListAdapter, built on Universal Image Loader's
 * SimpleImageLoadingListener. Start and completion only print a marker to standard output. On
 * failure it puts one of two local fallback drawables into the row's image view, chosen by the
 * order item's isinsured flag, using the adapter's context to reach the resources.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_MyOrderListItem;
import com.nostra13.universalimageloader.core.assist.FailReason;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class OrderImageLoadListener extends SimpleImageLoadingListener {
    final OrderListAdapter owner;
    final S_MyOrderListItem orderItem;
    final ImageView imageView;

    OrderImageLoadListener(OrderListAdapter owner, S_MyOrderListItem item, ImageView view) {
        super();
        this.owner = owner;
        this.orderItem = item;
        this.imageView = view;
    }

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        System.out.print("aaaaaaaa");
    }

    @Override
    public void onLoadingFailed(String uri, View view, FailReason reason) {
        System.out.print("aaaaaaaa");
        if(this.orderItem.isinsured){
            imageView.setImageDrawable(this.owner.context.getResources().getDrawable(R.drawable.img56));
        }else{
            imageView.setImageDrawable(this.owner.context.getResources().getDrawable(R.drawable.img119));
        }
    }

    @Override
    public void onLoadingStarted(String uri, View view) {
        System.out.print("aaaaaaaa");
    }
}
