package com.taldetor.haidiaoyouque.bean;

/**
 * Minute point of VrMinutesData.
 */
public class VrMinutes {
}
