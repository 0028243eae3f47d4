/*
 * Shows a list of S_SaosonDiseaseData records, one per row of the ask_dialog_item layout, with
 * each record's Name in the right-hand text. The caller hands over records through setItems, which
 * does not notify the view, so the caller must trigger the redraw. The highlighted row is not
 * stored here. getView reads lastPosition from the DiseaseManager singleton on every bind, so the
 * green highlight follows whatever that shared field holds when rows are drawn.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.health.DiseaseManager;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_SaosonDiseaseData;

import java.util.ArrayList;
import java.util.List;

public class AskDialogAdapter2 extends BaseAdapter {
    /**
     * Holds the four child views, looked up once per inflated row and stored as the row's tag, so
     * recycled rows skip findViewById.
     */
    static class AskDialogViewHolder {
        private LinearLayout leftLayout;
        private TextView leftText;
        private LinearLayout rightLayout;
        private TextView rightText;
    }

    /**
     * Starts empty so getCount returns 0 before setItems is called. setItems swaps the reference
     * without copying, so later changes to the caller's list show on the next redraw.
     */
    private List items = new ArrayList();
    private Context context;
    public int selectedPosition = -1;

    public AskDialogAdapter2(Context context) {
        this.context = context;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return position < getCount() ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AskDialogViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.ask_dialog_item, null);
            holder = new AskDialogViewHolder();
            holder.leftLayout = ((LinearLayout) convertView.findViewById(R.id.linearLeft));
            holder.leftText = ((TextView) convertView.findViewById(R.id.tvLeft));
            holder.rightLayout = ((LinearLayout) convertView.findViewById(R.id.linearRight));
            holder.rightText = ((TextView) convertView.findViewById(R.id.tvRight));
            convertView.setTag(holder);
        } else {
            holder = (AskDialogViewHolder) convertView.getTag();
        }
        // Both halves are hidden first so a recycled row never keeps the visibility it had for an
        // earlier item. The left half stays hidden in every case.
        holder.rightLayout.setVisibility(View.GONE);
        holder.leftLayout.setVisibility(View.GONE);

        if (position <= getCount()) {
            S_SaosonDiseaseData diseaseData = (S_SaosonDiseaseData) this.items.get(position);
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.rightText.setText(diseaseData.Name);
        }

        // The colour is set in both branches because a recycled row may still carry the green it
        // had for another position.
        if (DiseaseManager.getInstance().lastPosition == position) {
            holder.rightText.setTextColor(this.context.getResources().getColor(R.color.green8b));
        } else {
            holder.rightText.setTextColor(this.context.getResources().getColor(R.color.black21));
        }
        return convertView;
    }


}
