/*
 * Picker image entry whose getters return the subclass's abstract set methods: a URL or a local
 * resource id.
 */
package com.taldetor.basezkkj.imagepicket;

public abstract class PickerItem{

    public PickerItem(){
    }

    public String getImageShowPickerUrl(){
        return setImageShowPickerUrl();
    }

    public abstract String setImageShowPickerUrl();

    public int getImageShowPickerDelRes(){
        return setImageShowPickerDelRes();
    }

    public abstract int setImageShowPickerDelRes();

}
