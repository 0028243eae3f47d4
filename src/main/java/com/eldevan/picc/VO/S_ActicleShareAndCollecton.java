/*
 * Plain value object of share and collection counters: ids, types, qty and realQty, and the last
 * modifier.
 */
package com.eldevan.picc.VO;

public class S_ActicleShareAndCollecton extends BaseValueObject {
        public int id ;
        public int type ;
        public int beComputedType ;
        public int beComputedId ;
        public int qty ;
        public int realQty ;
        public String modifyTime ;
        public int modifyUid ;

}
