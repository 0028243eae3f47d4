/*
 * Plain health plan value object with public fields and no behavior of its own. Besides the
 * documented plan fields, it carries isjoin, endtime and joinid, plus the anticipateResult and
 * forTheCrowd texts. createTime is a String while modifyTime is an int, so the two need different
 * handling.
 */
package com.eldevan.picc.VO;

public class S_Healthplay extends BaseValueObject {

	public int id;
    /**
     *  健康计划标题
     */
    public String title;
    /**
     *  健康计划简述
     */
    public String description;
    /**
     *  健康计划内容
     */
    public String content;
    /**
     *  健康计划标题图片
     */
    public String image;
    /**
     *  健康计划类型
     */
    public int type;
    /**
     *  健康计划难度
     */
    public int difficultyDegree;
    /**
     *  健康计划执行周期
     */
    public int cycle;
    /**
     *  健康计划执行周期类型
     */
    public int cycleWhere;
    /**
     *  健康计划创建时间
     */
    public String createTime;
    /**
     *  健康计划创建者
     */
    public int createUid;
    /**
     *  健康计划最后修改时间
     */
    public int modifyTime;
    /**
     *  健康计划最后修改的人
     */
    public int modifyUid;
    /**
     *  健康计划状态
     */
    public int status;
    /**
     *  健康计划参与记录数
     */
    public int partakeQty;
    /**
     *  健康计划真实的参与记录
     */
    public int realPartakeQty;
    public int isjoin;
    public String endtime;
    public int joinid;
    public String anticipateResult;//预期效果
    public String forTheCrowd;
}
