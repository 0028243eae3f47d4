/*
 * Lists the diseases returned by DiseaseManager.getFollowedDiseases, one name per row. The
 * constructor fetches that list once and keeps the reference, so a different list the manager
 * returns later is not picked up. The row whose position equals DiseaseManager's lastPosition at
 * bind time is drawn green, and all other rows are drawn black.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.health.DiseaseManager;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_SaosonDiseaseData;

import java.util.List;

public class DiseaseListAdapter extends BaseAdapter {

    static class DiseaseViewHolder {
        private TextView nameView;
    }

    private Context context;
    private List items;
    private LayoutInflater inflater;


    public DiseaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // getCount does not check for null, so the manager must return a non-null list here.
        this.items = DiseaseManager.getInstance()
                .getFollowedDiseases();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return (position < getCount()) && (this.items != null)
                ? (S_SaosonDiseaseData) this.items.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiseaseViewHolder holder;
        if (convertView == null) {
            holder = new DiseaseViewHolder();
            convertView = this.inflater.inflate(R.layout.guanzhudu_item, null);
            holder.nameView = ((TextView) convertView.findViewById(R.id.tvTitle));
            convertView.setTag(holder);
        } else {
            holder = (DiseaseViewHolder) convertView.getTag();
        }
        if (position > getCount()) {
            return null;
        }
        S_SaosonDiseaseData dListBean = (S_SaosonDiseaseData) this.items.get(position);
        holder.nameView.setText(dListBean.Name);
        // The colour is set in both branches so a recycled row does not keep another row's
        // highlight.
        if (DiseaseManager.getInstance().lastPosition == position) {
            holder.nameView.setTextColor(this.context.getResources().getColor(R.color.green8b));
        } else {
            holder.nameView.setTextColor(this.context.getResources().getColor(R.color.black21));
        }
        return convertView;
    }


}
