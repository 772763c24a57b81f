/*
 * Extends the two-wheel region picker to three wheels through the protected constructor, and
 * reports all three indexes to its own listener type.
 */
package com.taldetor.haidiaoyouque.ui.widget;

import android.content.Context;

import com.taldetor.haidiaoyouque.bean.ProvinceCity;

/**
 * The region picker with a third wheel, the county: 确定 reports the three indexes.
 */
public class CityPickerDialog2 extends CityPickerDialog {

    /**
     * The three-level constructor leaves the parent's listener unset, so onChosen is overridden to
     * use this one instead.
     */
    private OnCityChosenListener listener;

    public CityPickerDialog2(Context context, ProvinceCity provinceCity, OnCityChosenListener listener) {
        super(context, provinceCity, 3);
        this.listener = listener;
    }

    @Override
    protected void onChosen() {
        listener.onCityChosen(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue());
    }

    /**
     * Wheels fill in order, province then city then county, so each index must be valid within the
     * list chosen by the indexes before it.
     */
    public void showWithSelection(int provinceIndex, int cityIndex, int countyIndex) {
        showAt(provinceIndex, cityIndex, countyIndex);
    }

    public interface OnCityChosenListener {
        void onCityChosen(int provinceIndex, int cityIndex, int countyIndex);
    }
}
