/*
 * Recursive region node: list holds children of the same type, so one class covers every level;
 * list may be null at a leaf, so code walking the tree must check it before iterating.
 */
package com.taldetor.haidiaoyouque.bean;

import java.util.List;

/**
 * Region node of city.json: province, city or county, each holding its children.
 */
public class Province {
    private String id;
    private String cityname;
    private List<Province> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public List<Province> getList() {
        return list;
    }

    public void setList(List<Province> list) {
        this.list = list;
    }
}
