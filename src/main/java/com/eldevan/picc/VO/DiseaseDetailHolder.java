/*
 * Plain holder pairing an S_DiseaseDetailData with an untyped diseases list.
 */
package com.eldevan.picc.VO;

import java.util.List;

public class DiseaseDetailHolder {
    public S_DiseaseDetailData diseaseDetail;
    public List diseases ;
}
