package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eldevan.picc.R;
import com.eldevan.picc.utility.ImageLoadHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Endless banner adapter for a ViewFlow. Positions wrap onto the image list by modulo.
 * bannerType 1 (product ads) and 3 (home ads) load URLs and open the banner on a click;
 * type 2 shows drawable ids given as decimal strings and has no click.
 */
public class BannerAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    /** S_producrmain entries read by BannerClickListener. */
    List banners = new ArrayList();
    int bannerType;
    private List images = new ArrayList();

    public BannerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setImageUrls(List urls, int type) {
        this.images = urls;
        this.bannerType = type;
        notifyDataSetChanged();
    }

    public void setImageUrls(String[] urls, int type) {
        setImageUrls(Arrays.asList(urls), type);
    }

    public void setImageArray(String[] resIds, int type) {
        setImageUrls(Arrays.asList(resIds), type);
    }

    public void setImageResIds(String[] resIds, int type) {
        setImageUrls(Arrays.asList(resIds), type);
    }

    public void setItems(List items, int type) {
        this.banners = items;
        this.bannerType = type;
        // rebinds the shown slots, so they get their click listeners
        notifyDataSetChanged();
    }

    public void setBannerItems(List items, int type) {
        setItems(items, type);
    }

    @Override
    public int getCount() {
        // Practically unbounded, so the flow keeps turning; empty until images are set.
        return images.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return images.get(position % images.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.image_item, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imgView);
        String image = (String) images.get(position % images.size());
        if (bannerType == 2) {
            imageView.setImageResource(Integer.parseInt(image));
            convertView.setOnClickListener(null);
        } else {
            ImageLoadHelper.getInstance().displayImage(image, imageView);
            if (!banners.isEmpty()) {
                convertView.setOnClickListener(new BannerClickListener(this, position));
            }
        }
        return convertView;
    }
}
