/*
 * Drug detail pairing an S_MedicineData with a raw-typed List of related entries.
 */
package com.eldevan.picc.VO;

import java.util.List;

/**
 * Data
 * 药品详情值对象
 */
public class S_DrugDetail extends BaseValueObject {
    public S_MedicineData s_medicineData;
    public List s_mediineToDisease;
}
