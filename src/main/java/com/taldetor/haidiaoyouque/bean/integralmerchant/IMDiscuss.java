package com.taldetor.haidiaoyouque.bean.integralmerchant;

/**
 * Goods review.
 */
public class IMDiscuss {
}
