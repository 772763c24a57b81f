package com.taldetor.haidiaoyouque.utils;

/**
 * Match signup price in yuan, from the match type's price and the chosen gift package's price
 * (both yuan strings from the server).
 */
public class PriceCalculator {

    /**
     * A fixed type: the type's entry fee plus the package price.
     */
    public static double calcFixedPrice(String typePrice, String packagePrice) {
        // E.g. "20" and "100" give 120.0. A null or non-numeric string throws.
        return Double.parseDouble(typePrice) + Double.parseDouble(packagePrice);
    }

    /**
     * A rate type: the type's price is a multiple of the package price, e.g. "1.5" on a 100 package
     * gives 150.
     */
    public static double calcRatePrice(String typePrice, String packagePrice) {
        return Double.parseDouble(typePrice) * Double.parseDouble(packagePrice);
    }
}
