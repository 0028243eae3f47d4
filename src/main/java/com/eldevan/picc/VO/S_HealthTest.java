/*
 * Plain health test entry: ids, type, title, description, image, participation counts and
 * improvement program.
 */
package com.eldevan.picc.VO;

public class S_HealthTest extends BaseValueObject {

    public int id;

    public int typeId;

    public int typeName;

    public String title;

    public String description;

    public String image;

    public int partakeQty;

    public int realPartakeQty;

    public int improvementProgram;
}
