/*
 * Raw comparator that puts insured persons with a higher isdefault ahead of the rest.
 */
package app.health;

import com.eldevan.picc.VO.S_insuredPersonItem;

import java.util.Comparator;

class DefaultPersonComparator implements Comparator {
    final HealthManager owner;
    DefaultPersonComparator(HealthManager owner){
        this.owner = owner;
    }
    public int compareByDefault(S_insuredPersonItem u1, S_insuredPersonItem u2){
        // With u1=1 and u2=0 the result is -1, so u1 comes first; equal values keep a tie at 0.
        return u2.isdefault - u1.isdefault;
    }
    @Override
    public int compare(Object o1, Object o2) {
        // Elements must be S_insuredPersonItem or the cast throws.
        S_insuredPersonItem u1 = (S_insuredPersonItem) o1;
        S_insuredPersonItem u2 = (S_insuredPersonItem) o2;
        return compareByDefault(u1,u2);
    };
}
