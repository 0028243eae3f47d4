/*
 * Lists diseases to tell apart from one symptom. Each row shows the disease's name, an HTML
 * introduction, and a department that is hidden when missing. Row 0 also shows a header built from
 * the symptom at symptomIndex in DiseaseManager's symptom details, which this adapter only reads.
 * A null items list counts as empty. Rows come from disease_fxjb_item and cache their views in a
 * tagged holder.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.health.DiseaseManager;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_SymptomContentData;
import com.eldevan.picc.VO.S_symIntroductionData;
import com.eldevan.picc.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 病症
 */
public class SymptomAnalysisAdapter extends BaseAdapter {
    private boolean expanded = false;
    private ListView listView = null;

    private List<S_symIntroductionData> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Index into DiseaseManager's symptom details, used for the header. Whenever that list is
     * non-empty it must be in range, or get throws.
     */
    private int symptomIndex;

    public SymptomAnalysisAdapter(Context context, int index) {
        this.symptomIndex = index;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<S_symIntroductionData> items) {
        this.items = items;
    }

    public boolean isExpanded() {
        return expanded;
    }


    @Override
    public int getCount() {
        // A null list gives 0 rows, so nothing is drawn.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < getCount() && items != null) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SymptomAnalysisViewHolder holder = null;
        if (convertView != null) {
            holder = (SymptomAnalysisViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.disease_fxjb_item, null);
            holder = new SymptomAnalysisViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.Analysis_name);
            holder.introView = (TextView) convertView
                    .findViewById(R.id.Analysis_Introduction);
            holder.departmentView = (TextView) convertView.findViewById(R.id.Analysis_Department);
            holder.titleView = (TextView) convertView.findViewById(R.id.Analysis_title);
            holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.LL_Analysis_title);
            convertView.setTag(holder);
        }

        if(position > getCount()){
            convertView = null;
        }else{
            // The header shows only on the first row. Other rows set it back to GONE because
            // recycled rows may have shown it.
            if (position == 0) {
                holder.titleLayout.setVisibility(View.VISIBLE);
                // The header text is set only when the list is non-empty and the entry is not
                // null. Otherwise the row keeps whatever text it had.
                if (DiseaseManager.getInstance().getSymptomDetails().size() > 0) {
                    if (DiseaseManager.getInstance().getSymptomDetails().get(this.symptomIndex) != null) {
                        String tmp = ((S_SymptomContentData) DiseaseManager.getInstance().getSymptomDetails().get(this.symptomIndex)).Name;
                        // The suffix means "differentiating similar symptoms", so a symptom named
                        // X gives the header "X类似症状鉴别".
                        holder.titleView.setText(tmp + "类似症状鉴别");
                    }
                }
            } else {
                holder.titleLayout.setVisibility(View.GONE);
            }
            S_symIntroductionData model = items.get(position);
            holder.nameView.setText(model.Name);

            // The trimmed introduction is parsed as HTML, then concatenated with a String, which
            // keeps only its text and drops the styling. The leading full-width spaces indent the
            // paragraph. A null Introduction throws.
            holder.introView.setText("　　　" + Html.fromHtml(model.Introduction.trim()));
            //设置不为空才显示，否则隐藏
            if (StringUtil.isBlank(model.DepartmentName) || "null".equals(model.DepartmentName)) {
                // A blank name or the literal text "null" both hide the department line.
                holder.departmentView.setVisibility(View.GONE);
            } else {
                holder.departmentView.setVisibility(View.VISIBLE);
                holder.departmentView.setText(model.DepartmentName);
            }
        }
        return convertView;
    }

    static class SymptomAnalysisViewHolder {
        private TextView nameView;
        private TextView introView;
        private TextView departmentView;
        private TextView titleView;
        private LinearLayout titleLayout;

    }
}
