/*
 * Lists disease records by name in disease_zhenzhuan_item rows. It uses a LayoutInflater created
 * once in the constructor and a holder cached as each row's tag. A null backing list counts as
 * empty in getCount and getItem. The expanded flag starts false and is only read through
 * isExpanded.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_SaosonDiseaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 自查
 */
public class DiseaseZhenzhuanAdapter extends BaseAdapter {
    private boolean expanded = false;
    private ListView listView = null;

    private List<S_SaosonDiseaseData> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public DiseaseZhenzhuanAdapter(Context context) {
        this.context = context;
        // The inflater is created once here and reused for every new row in getView.
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<S_SaosonDiseaseData> items) {
        this.items = items;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows instead of throwing, for example after setItems(null).
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions and a null list both give null.
        return position < getCount() && items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZhenzhuanViewHolder holder;
        // A recycled row already carries its holder as a tag from an earlier inflation.
        if (convertView != null) {
            holder = (ZhenzhuanViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.disease_zhenzhuan_item, null);
            holder = new ZhenzhuanViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.self_name);
            convertView.setTag(holder);
        }

        if (position > getCount()) {
            convertView = null;
        } else {
            S_SaosonDiseaseData model = items.get(position);
            // A null entry sets no text, so a recycled row keeps the name it showed before.
            if (model != null) {
                holder.nameView.setText(model.Name);
            }
        }
        return convertView;
    }


    static class ZhenzhuanViewHolder {
        TextView nameView;
    }
}
