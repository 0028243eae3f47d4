/*
 * Hospital recommendation list entry; besides its public fields, it maps the numeric BusinessType
 * and Level codes to display names.
 */
package com.eldevan.picc.VO;

/**
 * Data
 * 医院推荐列表成员数据值对象
 */
@SuppressWarnings("unchecked")
public class S_HospitalRecListData extends BaseValueObject {

    public int OwnerType;
    public int Id;
    public int BusinessType;
    public int Effect;
    public int Service;
    public int Level;
    public String Name;
    public String ImgUrl;
    public float Priority;

    private String[] BUSINESSTYPE_LIST = {"综合性", "专科", "门诊", "其他"};
    private String[] LEVEL_LIST = {"一级丙等", "一级乙等", "一级甲等", "二级丙等", "二级乙等", "二级甲等",
            "三级丙等", "三级乙等", "三级甲等", "三级特等"};

    /**
     * Codes are 1-based, so BusinessType 2 gives index 1, "专科", and 0 also maps to the first
     * entry. Values outside 0–4 throw ArrayIndexOutOfBoundsException.
     */
    public String getFeature() {
        return BusinessType == 0 ? BUSINESSTYPE_LIST[BusinessType] : BUSINESSTYPE_LIST[BusinessType - 1];
    }

    /**
     * The same 1-based mapping over ten grades: Level 9 gives index 8, "三级甲等", and 0 maps to the
     * first. Values outside 0–10 throw.
     */
    public String getLevelName() {
        return Level == 0 ? LEVEL_LIST[Level] : LEVEL_LIST[Level - 1];
    }

}
