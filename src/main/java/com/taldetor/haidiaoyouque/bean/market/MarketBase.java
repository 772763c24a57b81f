package com.taldetor.haidiaoyouque.bean.market;

/**
 * Base of the market beans.
 */
public class MarketBase {
}
