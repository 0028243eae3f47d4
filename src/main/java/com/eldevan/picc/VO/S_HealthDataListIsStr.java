package com.eldevan.picc.VO;

/**
 * 当msg后面的list不是数组时用此类解析
 * */

public class S_HealthDataListIsStr extends BaseValueObject {

    public int status;

    /**
     * Same keys as S_HealthData, but list is kept as raw text, so no element type is needed.
     */
    public String list;

    public String msg;


}
