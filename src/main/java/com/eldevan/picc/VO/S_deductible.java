/*
 * Holds one deductible option with its insured amount, responsibility item and benefit ratio.
 */
package com.eldevan.picc.VO;

public class S_deductible extends BaseValueObject {
    public int deductible;//(int):免赔额
    public double amount;//(decimal):保险金额
    public String responsibility;//(string):责任项目
    public double benefitRatio;//(double):受益比例
}
