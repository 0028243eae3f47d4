/*
 * Plain physical exam project: id, title and intro.
 */
package com.eldevan.picc.VO;

public class S_HealthPhysicalProjectData extends BaseValueObject {


  public int id ;
  public String title ;
  public String intro ;
}
