/*
 * Serializable data holder for one tea tree: its ids, owner userid, goods and output names, level
 * and maturity days, age, number, creation time, image, valuation, output and harvest timing.
 * Every member is a plain getter or setter that stores or returns the value unchanged, with no
 * validation. Implementing Serializable lets an instance be written through Java serialization,
 * for example as an Intent extra.
 */
package com.taldetor.haidiaoyouque.bean.user;

import java.io.Serializable;

/**
 * @describe 茶树详情
 */
public class TeaTree implements Serializable {

    private String outputid;
    private String outputname;
    /**
     * Kept as an int rather than a boolean, so any flag value that is set is preserved as-is; it
     * reads 0 when never set.
     */
    private int isselling;//是否在售
    private String treeid;//树ID
    private String userid;//用户ID
    private String vrgoodsid;
    private String levelvalue;//等级
    private int age;
    private String treeno;
    /**
     * ctime and nextDate are stored as strings exactly as set, with no date parsing or format
     * check.
     */
    private String ctime;
    private String image;
    /**
     * valuation is a float, so it carries only about seven significant digits.
     */
    private float valuation;
    private String output;
    private int iscan;
    private String nextDate; //下次可收获的时间
    private int leveldays;//成熟天数

    public String getVrgoodsname() {
        return vrgoodsname;
    }

    public void setVrgoodsname(String vrgoodsname) {
        this.vrgoodsname = vrgoodsname;
    }

    /**
     * Declared after its accessors; where a field sits in the class has no effect on how it
     * behaves.
     */
    private String vrgoodsname;

    public String getOutputid() {
        return outputid;
    }

    public void setOutputid(String outputid) {
        this.outputid = outputid;
    }

    public String getOutputname() {
        return outputname;
    }

    public void setOutputname(String outputname) {
        this.outputname = outputname;
    }

    public int getIsselling() {
        return isselling;
    }

    public void setIsselling(int isselling) {
        this.isselling = isselling;
    }

    public String getTreeid() {
        return treeid;
    }

    public void setTreeid(String treeid) {
        this.treeid = treeid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getVrgoodsid() {
        return vrgoodsid;
    }

    public void setVrgoodsid(String vrgoodsid) {
        this.vrgoodsid = vrgoodsid;
    }

    public String getLevelvalue() {
        return levelvalue;
    }

    public void setLevelvalue(String levelvalue) {
        this.levelvalue = levelvalue;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getTreeno() {
        return treeno;
    }

    public void setTreeno(String treeno) {
        this.treeno = treeno;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public float getValuation() {
        return valuation;
    }

    public void setValuation(float valuation) {
        this.valuation = valuation;
    }

    public String getOutput() {
        return output;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public int getIscan() {
        return iscan;
    }

    public void setIscan(int iscan) {
        this.iscan = iscan;
    }

    public String getNextDate() {
        return nextDate;
    }

    public void setNextDate(String nextDate) {
        this.nextDate = nextDate;
    }

    public int getLeveldays() {
        return leveldays;
    }

    public void setLeveldays(int leveldays) {
        this.leveldays = leveldays;
    }
}
