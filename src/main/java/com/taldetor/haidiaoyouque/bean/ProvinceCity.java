/*
 * Top holder whose list holds the first level of Province nodes.
 */
package com.taldetor.haidiaoyouque.bean;

import java.util.List;

/**
 * Root of city.json.
 */
public class ProvinceCity {
    private List<Province> list;

    public List<Province> getList() {
        return list;
    }

    public void setList(List<Province> list) {
        this.list = list;
    }
}
