/*
 * Shows insured persons as rows with name, document number, a sex derived from that number,
 * industry names looked up in WorkCodeRepository, and a mark for the default person. The row
 * listeners are separate classes that reach back into this adapter's package-private fields:
 * persons, context, checkStates and mode are read or written by DefaultCheckClickListener,
 * DeletePersonClickListener, EditPersonClickListener, PersonInfoClickListener and
 * DeleteConfirmListener2. checkStates maps a row position, as a string, to whether that row's
 * default radio button is checked. In modes 1 and 2 getView rebuilds that map from the isdefault
 * flags on every bind; in mode 3, which is set after the user taps a radio button, the map is left
 * as the user set it.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.health.WorkCodeRepository;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_insuredPersonItem;
import com.eldevan.picc.utility.IdCardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class InsuredPersonAdapter2 extends BaseAdapter {
    private final static int MODE_DEFAULT = 0;
    private final static int MODE_ALTERNATE = 1;

    Context context;
    List persons = new ArrayList();
    private int defaultPosition;
    static private HashMap cache;
    /**
     * Keys are row positions as strings, e.g. "0", and values are Booleans; getView adds a false
     * entry for each bound row that is missing one, so keys exist only for rows that have been
     * shown.
     */
    HashMap checkStates = new HashMap();
    /**
     * Overwritten with the person of whichever row was bound last.
     */
    S_insuredPersonItem currentPerson;
    int lastPosition;
    /**
     * 0 binds rows without the radio and edit-icon listeners; 1, 2 and 3 enable the relation area
     * and attach them; DefaultCheckClickListener switches it to 3.
     */
    int mode;
    private int flags;

    /**
     * 构造函数.
     *
     * @param context the context
     * @param mode    the mode
     */
    public InsuredPersonAdapter2(Context context, int mode) {
        this.context    = context;
        this.mode       = mode;
    }

    /**
     * 设置被保险人列表
     *
     * @param list the list
     */
    public void setPersons(List list) {
        // Clears the old list before replacing the reference, so passing the list the adapter
        // already holds leaves it empty.
        if(this.persons != null){
            this.persons.clear();
        }
        this.persons = list;
    }

    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public Object getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InsuredPersonHolder holder = null;

        if (null == convertView) {
            holder = new InsuredPersonHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.manager_person_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.safeId01);
            holder.documentView = (TextView) convertView.findViewById(R.id.safeId02);
            holder.sexView= (TextView) convertView.findViewById(R.id.insuer_sex);
            holder.industryView = (TextView) convertView.findViewById(R.id.safeId03);
            holder.defaultRadio = (RadioButton) convertView.findViewById(R.id.manaCheboxId);
            holder.relationLayout = (LinearLayout) convertView.findViewById(R.id.mRelatID05);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.delete);
            holder.editIcon = (ImageView) convertView.findViewById(R.id.ll_Editlin);
            // settingsLayout belongs to this row's holder.
            holder.settingsLayout = (LinearLayout) convertView.findViewById(R.id.ll_set);
            holder.editLayout = (LinearLayout) convertView.findViewById(R.id.edit);
            holder.saveLayout = (LinearLayout) convertView.findViewById(R.id.mSaveID01);
            holder.editImage = (ImageView) convertView.findViewById(R.id.mEditIvId);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.mDeletId);
            holder.acceptIcon = (ImageView) convertView.findViewById(R.id.aceptuse);

            convertView.setTag(holder);
        } else {
            holder = (InsuredPersonHolder) convertView.getTag();
        }

        if (position < getCount()) {
            currentPerson = (S_insuredPersonItem) persons.get(position);

            if (currentPerson != null) {
                holder.nameView.setText(currentPerson.name);
                holder.documentView.setText(currentPerson.documentNumber);
                // Only M or F set the sex text; any other result leaves the recycled row's
                // previous text.
                String sex = IdCardUtils.getSex(currentPerson.documentNumber);

                if (sex.equals("M")) {
                    holder.sexView.setText("男");
                } else if (sex.equals("F")) {
                    holder.sexView.setText("女");
                }

                // Shows the parent category name, a space, then the category's own name, both
                // looked up by industryCategoryId.
                holder.industryView.setText(WorkCodeRepository.getInstance().getParentName(currentPerson.industryCategoryId) +
                        " " + WorkCodeRepository.getInstance().getNameById(currentPerson.industryCategoryId));

                // The accept icon marks the default person; on other rows it is both hidden and
                // disabled, so a recycled row does not keep it.
                if (currentPerson.isdefault == 1) {
                    holder.acceptIcon.setVisibility(View.VISIBLE);
                    holder.acceptIcon.setEnabled(true);
                } else {
                    holder.acceptIcon.setVisibility(View.GONE);
                    holder.acceptIcon.setEnabled(false);
                }

                if (mode == MODE_ALTERNATE || mode == 2 || mode == 3) {
                    holder.relationLayout.setEnabled(true);
                    // Looked up again from the row view instead of taken from the holder; this
                    // same button is passed to DefaultCheckClickListener, which reads its checked
                    // state on tap.
                    RadioButton defaultCheckBox = (RadioButton) convertView.findViewById(R.id.manaCheboxId);
                    holder.defaultRadio = defaultCheckBox;

                    // In mode 3 the user's tap has already decided the checks, so the map is not
                    // rebuilt from the data.
                    if (mode != 3) {
                        Set<String> keys = (Set<String>) checkStates.keySet();

                        // Each known key is reset to false, then set true when its index belongs
                        // to a person whose isdefault is 1; e.g. keys "0", "1" and "2" with person
                        // 1 as default end as false, true, false. defaultPosition ends as the
                        // index of the last default person.
                        for (String key : keys) {
                            checkStates.put(key, false);

                            if (mode != 3) {
                                for (int i = 0; i < persons.size(); i++) {
                                    if (((S_insuredPersonItem) persons.get(i)).isdefault == 1) {
                                        defaultPosition = i;
                                        if (key.equals(String.valueOf(i))) {
                                            checkStates.put(key, true);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // A missing or false entry is stored as false, which is how a row's key first
                    // enters the map; on the next bind the loop above can then mark it.
                    boolean checked = false;
                    if (checkStates.get(String.valueOf(position)) != null && ((Boolean) checkStates.get(String.valueOf(position))).booleanValue()) {
                        checked = true;
                    } else {
                        checkStates.put(String.valueOf(position), false);
                    }
                    holder.defaultRadio.setChecked(checked);
                    // New listeners are attached on every bind because a recycled row must act on
                    // its current position, not the one it was inflated for.
                    holder.editIcon.setOnClickListener(new EditPersonClickListener(this, position));
                    holder.defaultRadio.setOnClickListener(new DefaultCheckClickListener(this, position, defaultCheckBox));
                }

                // Set in every mode, unlike the edit-icon and radio listeners above.
                holder.editLayout.setOnClickListener(new PersonInfoClickListener(this, position));
                holder.deleteLayout.setOnClickListener(new DeletePersonClickListener(this, position));
            }
        }

        return convertView;
    }

    static class InsuredPersonHolder {
        LinearLayout settingsLayout;
        private LinearLayout editLayout;
        private TextView nameView;
        private TextView documentView;
        private TextView sexView;
        private TextView industryView;
        private RadioButton defaultRadio;
        private LinearLayout deleteLayout;
        private LinearLayout relationLayout;
        private LinearLayout saveLayout;
        private ImageView editImage;
        private ImageView editIcon;
        private ImageView deleteIcon;
        private ImageView acceptIcon;
    }
}
