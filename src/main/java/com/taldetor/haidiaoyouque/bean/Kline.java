package com.taldetor.haidiaoyouque.bean;

/**
 * K-line point of VrKlineData.
 */
public class Kline {
}
