/*
 * Renders the steps of a health plan as a list of text rows and colours each row to show progress
 * through the plan. The colour is decided on every bind from the plan's joinid, endtime and
 * cycleWhere, the selected index read from the HealthRepository singleton, and the
 * highlightCurrent flag given to the constructor. Rows up to the current step get a darker shade,
 * later rows a lighter one, and at most one row is red to mark either the current step or the
 * selected index. The last row hides its divider.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.health.HealthRepository;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_Healthplay;
import com.eldevan.picc.utility.StringUtil;

import java.util.List;

public class PlanDetailsAdapter extends BaseAdapter {
    private Context context;
    List items;
    /**
     * When true, the red row follows HealthRepository's selected index; when false, it follows
     * plan.cycleWhere.
     */
    boolean highlightCurrent;
    S_Healthplay plan;
    /**
     * Result of StringUtil.isToday on the plan's end time from the latest bind; it moves the
     * current step one row back.
     */
    boolean expired;
    /**
     * Read again from HealthRepository on every bind, so a change there shows at the next redraw;
     * -1 greys every row.
     */
    int currentIndex;

    /**
     * 构造函数.
     *
     * @param context          the context
     * @param list             the list
     * @param healthPlay       the health play
     * @param highlightCurrent the highlight current
     */
    public PlanDetailsAdapter(Context context, List list, S_Healthplay healthPlay, boolean highlightCurrent) {
        this.context = context;
        this.items = list;
        this.plan = healthPlay;
        this.highlightCurrent = highlightCurrent;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlanDetailsHolder holder = null;

        // A new row view is inflated on every call; recycled views are not reused.
        if (true) {
            holder = new PlanDetailsHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.plandetails_item,
                    null);
            holder.textView = (TextView) convertView.findViewById(R.id.mytv);
            holder.divider = (View) convertView.findViewById(R.id.view);

            convertView.setTag(holder);
        } else {
            holder = (PlanDetailsHolder) convertView.getTag();
        }

        holder.textView.setText((CharSequence) items.get(position));
        holder.textView.setTextSize(12);
        currentIndex = HealthRepository.getInstance().getSelectedIndex();

        if (this.currentIndex == -1) {
            holder.textView.setTextColor(context.getResources().getColor(R.color.blackc2));
        } else if (plan.joinid != 0) {
            // With no usable end time only the first row is red and every other row grey.
            if (plan.endtime == null || "null".equals(plan.endtime) || plan.endtime.equals("") ||
                    StringUtil.isBlank(plan.endtime)) {
                if (position == 0) {
                    holder.textView.setTextColor(context.getResources()
                            .getColor(R.color.red));
                } else {
                    holder.textView.setTextColor(context.getResources()
                            .getColor(R.color.blackc2));
                }
            } else {
                expired = StringUtil.isToday(plan.endtime);

                // When cycleWhere is at or above the number of rows, no colour is set and rows
                // keep the layout's colour.
                if (plan.cycleWhere < items.size()) {
                    // The current step is cycleWhere - 1 when isToday is true and cycleWhere
                    // otherwise; e.g. cycleWhere 3 over 5 rows with highlightCurrent false: true
                    // colours rows 0 to 2 dark with row 2 red, false colours rows 0 to 3 dark with
                    // row 3 red.
                    if (expired) {
                        if (position <= (plan.cycleWhere - 1)) {
                            holder.textView.setTextColor(context.getResources()
                                    .getColor(R.color.black72));
                        } else {
                            holder.textView.setTextColor(context.getResources()
                                    .getColor(R.color.blackc2));
                        }

                        // The selected index turns red only if it is before the current step
                        // boundary; e.g. with cycleWhere 3 here, currentIndex 2 makes row 2 red,
                        // while currentIndex 4 leaves no row red.
                        if (highlightCurrent) {
                            if (currentIndex < plan.cycleWhere) {
                                if (currentIndex == position) {
                                    holder.textView.setTextColor(context.getResources()
                                            .getColor(R.color.red));
                                }
                            }
                        } else if (position == (plan.cycleWhere - 1)) {
                            holder.textView.setTextColor(context.getResources()
                                    .getColor(R.color.red));
                        }
                    } else {
                        if (position <= plan.cycleWhere) {
                            holder.textView.setTextColor(context.getResources()
                                    .getColor(R.color.black72));
                        } else {
                            holder.textView.setTextColor(context.getResources()
                                    .getColor(R.color.blackc2));
                        }

                        if (highlightCurrent) {
                            if (currentIndex <= plan.cycleWhere) {
                                if (currentIndex == position) {
                                    holder.textView.setTextColor(context.getResources()
                                            .getColor(R.color.red));
                                }
                            }
                        } else if (position == plan.cycleWhere) {
                            holder.textView.setTextColor(context.getResources()
                                    .getColor(R.color.red));
                        }
                    }
                }
            }
        }

        // Only the last row hides its divider; nothing shows it again, which holds because every
        // bind inflates a new view.
        if (position == (items.size() - 1)) {
            holder.divider.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class PlanDetailsHolder {
        /**
         * The Text view.
         */
        private TextView textView;
        /**
         * The Divider.
         */
        private View divider;
    }
}
