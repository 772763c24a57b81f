package com.taldetor.haidiaoyouque.bean;

/**
 * Buy and sell figures of VrMinutesData.
 */
public class Buysell {
}
