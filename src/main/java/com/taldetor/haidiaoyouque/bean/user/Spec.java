/*
 * Pairs a spec name with an int count; the count defaults to 0 and nothing stops negative values.
 */
package com.taldetor.haidiaoyouque.bean.user;

/**
 * Chosen quantity of one gift spec.
 */
public class Spec {
    private String name;
    private int number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
