/*
 * One health-test question with its test id, category, choice mode, text and sort order.
 */
package com.eldevan.picc.VO;

public class S_ProblemTest extends BaseValueObject {
    public int id;
    public int healthTestId;    //关联health_test的Id
    public int lableid;    //分类标识(1体检信息，2运动计划)
    public int choice;    //单选1；多选2
    public String title;    //题目描述
    public int sort;    //题目排序
}
