package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_HealthMedical;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter listing medical organizations by title. Display mode 1 hides the row arrow; any other
 * mode shows it.
 */
public class HealthOrganizationAdapter extends BaseAdapter {
    private List organizations = new ArrayList();
    private Context context;
    private int displayMode = 0;

    /**
     * 构造函数.
     *
     * @param context the context
     */
    public HealthOrganizationAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置显示模式
     *
     * @param mode the mode
     */
    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    /**
     * 设置医疗机构列表
     *
     * @param list the list
     */
    public void setOrganizations(List list) {
        // A copy: a reply changes the controller's list before the screen is told, and the list
        // view may lay out in between; new rows show through this call and notifyDataSetChanged.
        this.organizations = new ArrayList(list);
    }

    @Override
    public int getCount() {
        return organizations.size();
    }

    @Override
    public Object getItem(int position) {
        return organizations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrganizationHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.health_organization_list_item,
                    null);
            holder = new OrganizationHolder();

            holder.nameView = (TextView) convertView.findViewById(R.id.organization_name);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);

            // Arrow visibility is decided only when a row is first inflated. Recycled rows keep
            // it, so a later mode change affects only newly created rows.
            if(displayMode==1) {
                holder.arrowView.setVisibility(View.GONE);
            } else {
                holder.arrowView.setVisibility(View.VISIBLE);
            }

            convertView.setTag(holder);
        } else {
            holder = (OrganizationHolder) convertView.getTag();
        }

        if (position < getCount()) {

            // Every list element must be an S_HealthMedical, or this cast throws.
            S_HealthMedical ls = (S_HealthMedical) organizations.get(position);
            holder.nameView.setText(ls.title);

        }

        return convertView;
    }

    static class OrganizationHolder {
        /**
         * The Name view.
         */
        public TextView nameView;
        /**
         * The Arrow view.
         */
        public ImageView arrowView;
    }
}
