/*
 * Holds ten String values behind plain getters and setters, and implements Serializable so
 * instances can go wherever Java serialization is used, such as Serializable extras.
 */
package com.taldetor.haidiaoyouque.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so serialization uses a value computed from the class
 * structure. Adding, removing or retyping a field changes that value, and instances serialized
 * earlier then fail to deserialize with InvalidClassException.
 */
public class BaitiaoInfo implements Serializable {
    /**
     * ismortgageok is a String, not a boolean, so callers test its text. mortgagerate,
     * mortgageinteres and mortgagedays are text as well, with no parsing here.
     */
    private String ismortgageok;
    private String mortgageid;
    private String mortgageaddress;
    private String mortgagetel;
    private String mortgagecompany;
    private String mortgagelogo;
    private String mortgagerate;
    private String mortgageinteres;
    private String mortgagerisk;
    private String mortgagedays;

    public String getMortgageid() {
        return mortgageid;
    }

    public void setMortgageid(String mortgageid) {
        this.mortgageid = mortgageid;
    }

    public String getIsmortgageok() {
        return ismortgageok;
    }

    public void setIsmortgageok(String ismortgageok) {
        this.ismortgageok = ismortgageok;
    }

    public String getMortgageaddress() {
        return mortgageaddress;
    }

    public void setMortgageaddress(String mortgageaddress) {
        this.mortgageaddress = mortgageaddress;
    }

    public String getMortgagetel() {
        return mortgagetel;
    }

    public void setMortgagetel(String mortgagetel) {
        this.mortgagetel = mortgagetel;
    }

    public String getMortgagecompany() {
        return mortgagecompany;
    }

    public void setMortgagecompany(String mortgagecompany) {
        this.mortgagecompany = mortgagecompany;
    }

    public String getMortgagelogo() {
        return mortgagelogo;
    }

    public void setMortgagelogo(String mortgagelogo) {
        this.mortgagelogo = mortgagelogo;
    }

    public String getMortgagerate() {
        return mortgagerate;
    }

    public void setMortgagerate(String mortgagerate) {
        this.mortgagerate = mortgagerate;
    }

    public String getMortgageinteres() {
        return mortgageinteres;
    }

    public void setMortgageinteres(String mortgageinteres) {
        this.mortgageinteres = mortgageinteres;
    }

    public String getMortgagerisk() {
        return mortgagerisk;
    }

    public void setMortgagerisk(String mortgagerisk) {
        this.mortgagerisk = mortgagerisk;
    }

    public String getMortgagedays() {
        return mortgagedays;
    }

    public void setMortgagedays(String mortgagedays) {
        this.mortgagedays = mortgagedays;
    }
}
