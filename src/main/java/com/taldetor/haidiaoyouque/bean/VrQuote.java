package com.taldetor.haidiaoyouque.bean;

/**
 * Quote of VrMinutesData.
 */
public class VrQuote {
}
