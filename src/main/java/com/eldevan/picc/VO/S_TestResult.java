/*
 * Health-test label category whose only constructor sets title and leaves id 0.
 */
package com.eldevan.picc.VO;

public class S_TestResult extends BaseValueObject {
    public int id;    //(Int) 标签类别Id:
    public String title;    //(String) 健康测试标签类别

    public S_TestResult(String title) {
        this.title = title;
    }
}
