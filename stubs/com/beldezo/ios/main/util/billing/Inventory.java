package com.beldezo.ios.main.util.billing;

import java.util.Set;

/**
 * Part of the Google Play billing stand-in: the products the user owns.
 */
public class Inventory {

    private final Set<String> purchases;

    Inventory(Set<String> purchases) {
        this.purchases = purchases;
    }

    public boolean hasPurchase(String sku) {
        return purchases.contains(sku);
    }
}
