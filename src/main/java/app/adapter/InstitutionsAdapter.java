package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_InstitutionsPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists institutions by title. Every item is cast to S_InstitutionsPackage.
 */
public class InstitutionsAdapter extends BaseAdapter {
    private Context context;

    private List items = new ArrayList();

    public InstitutionsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps a copy of the list and does not notify. The caller must call
     * notifyDataSetChanged. A null list throws here.
     */
    public void setItems(List items) {
        // A copy, as in HealthOrganizationAdapter: the reply fills the controller's list before the
        // screen is told.
        this.items = new ArrayList(items);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InstitutionHolder holder = null;

        // Inflates only when there is no recycled row. Otherwise the holder stored in the tag is
        // reused.
        if (null == convertView) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.health_organization_list_item,null);

            holder = new InstitutionHolder();
            holder.organizationName = (TextView) convertView.findViewById(R.id.organization_name);

            convertView.setTag(holder);
        } else {
            holder = (InstitutionHolder) convertView.getTag();
        }

        // A position beyond the count leaves a recycled row showing its old title.
        if (position < this.getCount()) {
            S_InstitutionsPackage institutionsPackage = (S_InstitutionsPackage) items.get(position);
            holder.organizationName.setText(institutionsPackage.title);
        }
        return convertView;
    }

    static class InstitutionHolder {
        public TextView organizationName;
    }
}
