/*
 * Serializable, so a whole address can be put in an Intent extra and read back; all six fields are
 * strings, null until set, and the setters store values as given.
 */
package com.taldetor.haidiaoyouque.bean;

import java.io.Serializable;

/**
 * Delivery address; passed between screens as the "address" extra.
 */
public class Address implements Serializable {
    private String id;
    private String address;
    private String person_name;
    /**
     * Kept as text, so leading zeros and symbols such as + survive.
     */
    private String tel;
    private String shengid;
    private String cityid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPerson_name() {
        return person_name;
    }

    public void setPerson_name(String person_name) {
        this.person_name = person_name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getShengid() {
        return shengid;
    }

    public void setShengid(String shengid) {
        this.shengid = shengid;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }
}
