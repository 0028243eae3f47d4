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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Insured persons, each row with a radio for the default person plus edit and delete actions.
 */
public class InsuredPersonAdapter extends BaseAdapter{
    List persons = new ArrayList();
    Context context;
    /**
     * Keys are String.valueOf(position) and values are Boolean. DefaultCheckListener also writes
     * to this map.
     */
    HashMap checkedStates = new HashMap();
    /**
     * Index of the person with isdefault 1. DefaultCheckListener uses it to clear the old default.
     */
    int defaultIndex;
    private static HashMap statusMap;
    S_insuredPersonItem currentItem;
    int cachedIndex;
    public InsuredPersonAdapter(Context context){
        this.context = context;
    }

    /**
     * Keeps the given list reference and does not notify.
     */
    public void setPersons(List persons) {
        this.persons = persons;
    }

    @Override
    public int getCount() {
        return this.persons.size();
    }

    @Override
    public Object getItem(int position) {
        return this.persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonHolder holder = null;
        if (convertView == null) {
            holder = new PersonHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.manager_person_item, null);
            holder.nameText = (TextView)convertView.findViewById(R.id.safeId01);
            holder.documentText = (TextView)convertView.findViewById(R.id.safeId02);
            holder.industryText = (TextView)convertView.findViewById(R.id.safeId03);
            holder.checkBox = (RadioButton) convertView.findViewById(R.id.manaCheboxId);
            holder.relationLayout = (LinearLayout) convertView.findViewById(R.id.mRelatID05);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.delete);
            holder.setLayout = (LinearLayout) convertView.findViewById(R.id.ll_set);
            holder.editLayout = (LinearLayout) convertView.findViewById(R.id.edit);
            holder.editIcon = (ImageView) convertView.findViewById(R.id.mEditIvId);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.mDeletId);
            holder.acceptIcon = (ImageView) convertView.findViewById(R.id.aceptuse);

            convertView.setTag(holder);
        } else {
            holder = (PersonHolder) convertView.getTag();
        }

        if (position < this.getCount() ) {
            // Overwritten on every bind, so it holds whichever row was bound last.
            currentItem = (S_insuredPersonItem) this.persons.get(position);

            if(currentItem != null){
                holder.nameText.setText(currentItem.name);
                holder.documentText.setText(currentItem.documentNumber);

                // Row text is the parent industry name, a space, then the category name.
                String industryParentName = WorkCodeRepository.getInstance().getParentName(currentItem.industryCategoryId);
                String parentCategory = WorkCodeRepository.getInstance().getNameById(currentItem.industryCategoryId);

                holder.industryText.setText(industryParentName+" "+parentCategory);

                holder.relationLayout.setVisibility(View.VISIBLE);
                holder.relationLayout.setEnabled(true);
                // This is the same view as holder.checkBox. It is made final so the click listener
                // can capture it.
                final RadioButton r = (RadioButton) convertView.findViewById(R.id.manaCheboxId);
                holder.checkBox = r;

                if(this.persons.size()==0){
                    holder.deleteLayout.setVisibility(View.GONE);
                }

                    // Runs only once checkedStates has keys. defaultIndex ends up as the last
                    // person with isdefault 1.
                    for (String key: (Set<String>) checkedStates.keySet())
                    {
                        checkedStates.put(key, false);
                        for(int i=0;i<this.persons.size();i++){
                            if(((S_insuredPersonItem) this.persons.get(i)).isdefault==1){
                                defaultIndex = i;
                                if(String.valueOf(i).equals(key)){
                                    checkedStates.put(key, true);
                                }
                            }

                        }
                    }
                // A position with no entry is stored as false, so it has a key on the next bind.
                boolean checked = false;
                if(checkedStates.get(String.valueOf(position))!=null&&(Boolean) checkedStates.get(String.valueOf(position))){
                    checked = true;
                }else{
                    checkedStates.put(String.valueOf(position), false);
                }

                holder.checkBox.setChecked(checked);
                // Listeners are rebuilt on each bind, so a recycled row acts on its current
                // position.
                holder.checkBox.setOnClickListener(new DefaultCheckListener(this, position, r));

                holder.editLayout.setOnClickListener(
                        new EditPersonListener(this, position)
                );

                holder.deleteLayout.setOnClickListener(
                        new DeletePersonListener(this, position)
                );
            }
        }
        return convertView;
    }

    static class PersonHolder {
        private LinearLayout editLayout;
        private ImageView editIcon;
        private ImageView deleteIcon;
        private LinearLayout deleteLayout;
        private LinearLayout setLayout;
        private TextView nameText;
        private TextView documentText;
        private TextView industryText;
        private RadioButton checkBox;
        private LinearLayout relationLayout;
        private ImageView acceptIcon;

    }


}
