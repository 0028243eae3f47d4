/*
 * Holds one visiting person's identity, contact, career and address details, plus a selection
 * flag. The public fields are also reachable through getters and setters. isSelected is the only
 * private state and starts false in every constructor. Three constructors fill different subsets
 * of the fields, and toString prints most of them.
 */
package com.eldevan.picc.VO;

/**
 * 项目名称：MedicalYiBao
 * 类描述说明：就诊人信息返回结果
 */
public class S_PersonInfo extends BaseValueObject {

    public int id;                             //(Long): 客户信息id：
    public String name;                        //(String): 姓名:
    public String sex;                         //(String): 性别:
    public String idCard;                      //(String): 身份证编号
    public String career;                      //(String): 职业:
    public String careerDetail;                //(String): 职业详细:
    public String phone;                       //(String): 手机号码:
    public String location;                    //(String): 所在地:
    public String flat;                        //(String): 所在小区:
    /**
     * careerCode and careerGroup are set only through their setters, because no constructor takes
     * them.
     */
    public String careerCode;
    public String careerGroup;
    /**
     * Changed only by setIsSelected and read by isSelected. It is left out of toString.
     */
    private boolean isSelected = false;

    public S_PersonInfo() {
    }

    /**
     * Full constructor: sets id and every descriptive field except careerCode and careerGroup.
     */
    public S_PersonInfo(int id, String name, String sex, String idCard, String career, String careerDetail, String phone, String location, String flat) {
        this.id = id;
        this.name = name;
        this.sex = sex;
        this.idCard = idCard;
        this.career = career;
        this.careerDetail = careerDetail;
        this.phone = phone;
        this.location = location;
        this.flat = flat;
    }

    /**
     * Same as the full constructor but without id, which stays 0.
     */
    public S_PersonInfo(String name, String sex, String idCard, String career, String careerDetail, String phone, String location, String flat) {
        this.name = name;
        this.sex = sex;
        this.idCard = idCard;
        this.career = career;
        this.careerDetail = careerDetail;
        this.phone = phone;
        this.location = location;
        this.flat = flat;
    }

    /**
     * Leaves id, sex, phone and location unset. The zhuxi argument is not read.
     */
    public S_PersonInfo(String name, String idCard, String career, String careerDetail, String flat, int zhuxi) {
        this.name = name;
        this.idCard = idCard;
        this.career = career;
        this.careerDetail = careerDetail;
        this.flat = flat;
    }

    public String getCareer() {
        return career;
    }

    public String getCareerCode() {
        return careerCode;
    }

    public String getCareerDetail() {
        return careerDetail;
    }

    public String getCareerGroup() {
        return careerGroup;
    }

    public String getFlat() {
        return flat;
    }

    public int getId() {
        return id;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public void setCareerCode(String careerCode) {
        this.careerCode = careerCode;
    }

    public void setCareerDetail(String careerDetail) {
        this.careerDetail = careerDetail;
    }

    public void setCareerGroup(String careerGroup) {
        this.careerGroup = careerGroup;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    /**
     * The only way to change the selection flag after construction.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Omits id, phone and isSelected. Null fields print as the text null. flat is printed without
     * quotes, unlike the other strings. Example: flat "A3" prints as flat=A3.
     */
    @Override
    public String toString() {
        return "S_PersonInfo{" +
                "name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", idCard='" + idCard + '\'' +
                ", career='" + career + '\'' +
                ", careerDetail='" + careerDetail + '\'' +
                ", careerCode='" + careerCode + '\'' +
                ", careerGroup='" + careerGroup + '\'' +
                ", location='" + location + '\'' +
                ", flat=" + flat +
                '}';
    }
}
