/*
 * Holds one candle's values as public fields, set directly by callers without any methods.
 */
package com.taldetor.haidiaoyouque.bean;

/**
 * k线基本数据
 *
 */

public class KLineBean {
    public String date;
    public float open;
    public float high;
    public float low;
    public float close;
    public float vol;
    public float amount;
    public float preclose;
}
