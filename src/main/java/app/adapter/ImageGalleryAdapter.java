/*
 * Supplies an endless, wrapping gallery of images: getCount reports Integer.MAX_VALUE and getView
 * reduces every position modulo the source length, so position 7 over 3 images shows image 1. In
 * mode 0 the images come from the resource ids given to setImageResources; in modes above 0 they
 * come from the paths given to setImagePaths and are loaded through ImageLoadHelper. In modes 1 to
 * 5, binding a row also writes the wrapped index into one of HealthInfoRepo's section page fields
 * and dispatches a matching event, so each bind announces the current page. Every row gets a
 * HealthArticleClickListener carrying its raw, unwrapped position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.health.HealthInfoRepo;

import com.eldevan.picc.R;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.manager.EventManager;
import com.eldevan.picc.utility.ImageLoadHelper;
import com.eldevan.picc.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    /**
     * Resource ids written as decimal strings and parsed back to ints in getView; used only when
     * mode is 0.
     */
    private String[] imageResIds;
    /**
     * 0 selects resource images; 1 to 5 select path images as well as which HealthInfoRepo page
     * field and which event a bind updates. Set by whichever of setImagePaths or setImageResources
     * was called last.
     */
    int mode;
    /**
     * Holds only the image view of the most recently bound row; every getView overwrites it.
     */
    private ImageView imageView;
    private List imagePaths = new ArrayList();
    List firstList = new ArrayList();
    List secondList = new ArrayList();
    private List listItems = new ArrayList();
    public String currentTitle;

    /**
     * 构造函数.
     *
     * @param context the context
     */
    public ImageGalleryAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * @param items the items
     */
    public void setListItems(List items) {
        this.listItems = items;
    }

    /**
     * @param paths    the paths
     * @param curmode  the curmode
     */
    public void setImagePaths(List paths, int curmode) {
        this.imagePaths = paths;
        this.mode = curmode;
    }

    /**
     * @param first  the first
     * @param second the second
     */
    public void setLists(List first, List second) {
        this.firstList = first;
        this.secondList = second;
    }

    /**
     * 设置图片集合
     *
     * @param items the items
     * @param mode  the mode
     */
    public void setImageResources(String[] items, int mode) {
        this.imageResIds = items;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // Lets the gallery scroll without end; the real count is the size of imagePaths or
        // imageResIds, and getView wraps positions with %, which throws ArithmeticException if
        // that source is empty.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getView this does not wrap the position, so it answers only for positions below
        // the size of imagePaths.
        return imagePaths.get(position);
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

        imageView = (ImageView) convertView.findViewById(R.id.imgView);

        if (mode > 0) {
            // Only paths containing .jpg or .png are loaded; any other path leaves the view
            // showing whatever the recycled row held.
            if (StringUtil.containsString((String) imagePaths.get(position % imagePaths.size()), ".jpg") || StringUtil.containsString((String) imagePaths.get(position % imagePaths.size()), ".png")) {
                ImageLoadHelper.getInstance().displayImage((String) imagePaths.get(position % imagePaths.size()), imageView);
            }
        }

        if (mode == 0) {
            // E.g. with three ids, position 4 parses imageResIds[1] as the drawable resource id.
            imageView.setImageResource(Integer.parseInt(imageResIds[position % imageResIds.length]));
        }

        convertView.setOnClickListener(new HealthArticleClickListener(this, position));

        if (mode > 0) {
            EventCode event = null;

            if (mode == 1) {
                HealthInfoRepo.getInstance().sectionAPage = position % imagePaths.size();
                event = EventCode.IndexYangsheng;
            } else if (mode == 2) {
                HealthInfoRepo.getInstance().sectionBPage = position % imagePaths.size();
                event = EventCode.IndexYingyang;
            } else if (mode == 3) {
                HealthInfoRepo.getInstance().sectionCPage = position % imagePaths.size();
                event = EventCode.IndexLiangxing;
            } else if (mode == 4) {
                HealthInfoRepo.getInstance().sectionDPage = position % imagePaths.size();
                event = EventCode.IndexZhongyi;
            } else if (mode == 5) {
                HealthInfoRepo.getInstance().sectionEPage = position % imagePaths.size();
                event = EventCode.IndexMeirong;
            }

            // In a mode above 5 no branch above matches, so the event is built with a null code.
            BaseEvent baseEvent = new BaseEvent(event);
            EventManager.getInstance().DispatchEvent(baseEvent);
        }

        return convertView;
    }
}
