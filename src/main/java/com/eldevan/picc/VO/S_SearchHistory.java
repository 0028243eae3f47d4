/*
 * One search-history entry, in which only Id carries FieldAnnotation.
 */
package com.eldevan.picc.VO;

import com.eldevan.picc.utility.FieldAnnotation;

public class S_SearchHistory extends BaseValueObject {

    public String type;
    public String history;//1代表的是药品搜素历史 2 代表的是疾病搜索历史
    @FieldAnnotation
    public int Id;
}
