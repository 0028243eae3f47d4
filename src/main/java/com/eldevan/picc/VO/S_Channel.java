/*
 * Plain record whose public fields BaseValueObject.UnSerialize fills from JSON keys with the same
 * names.
 */
package com.eldevan.picc.VO;

/**
 * 健康计划频道：id、名称、是否已选（1 已选 0 未选），存于本地数据库
 */
public class S_Channel extends BaseValueObject {
    public int id;
    public String name;
    /**
     * An absent or null JSON value leaves this at 0, meaning unselected.
     */
    public int selected;

    public S_Channel() {
    }

    public S_Channel(int id, String name, int selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }
}
