/*
 * Realm-persisted row pairing a Coin with counts, prices and totals. Only fields and Realm's
 * no-argument constructor exist.
 */
package com.fenmetix.crypto.models;

import io.realm.RealmObject;

public class TransactionUIItem extends RealmObject {
    private Coin bitCoin;
    private double count;
    private double price;
    private double totalPrice;
    private double totalPurchasePrice;
    private double onOrderCount;
    private boolean hasTotalCost;

    public TransactionUIItem() {
    }

}
