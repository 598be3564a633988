/*
 * Stores a currency name with a value and a fee as a Realm model that can also be serialized.
 * Every public getter and setter, and the three-argument constructor, goes through the
 * realmGet$/realmSet$ accessors rather than the fields. A Realm proxy subclass that overrides
 * those accessors can therefore redirect reads and writes, while on a plain instance they just
 * touch the three fields.
 */
package com.fenmetix.crypto.models;

import io.realm.RealmObject;
import io.realm.com_fenmetix_crypto_models_PricePairRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class PricePair extends RealmObject implements Serializable, com_fenmetix_crypto_models_PricePairRealmProxyInterface {

    private String currency;
    private double value;
    private double fee;

    public PricePair() {
        // Only a Realm proxy subclass passes this check; for a plain unmanaged object the
        // constructor does nothing here.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public PricePair(String currency, double value, double fee) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Uses the setters, not the fields, so the values also reach a proxy's own storage.
        realmSet$currency(currency);
        realmSet$value(value);
        realmSet$fee(fee);
    }

    public String getCurrency() {
        return realmGet$currency();
    }

    public void setCurrency(String currency) {
        realmSet$currency(currency);
    }

    public double getValue() {
        return realmGet$value();
    }

    public void setValue(double value) {
        realmSet$value(value);
    }

    public double getFee() {
        return realmGet$fee();
    }

    public void setFee(double fee) {
        realmSet$fee(fee);
    }

    @Override
    public String realmGet$currency() {
        return currency;
    }

    @Override
    public double realmGet$value() {
        return value;
    }

    @Override
    public double realmGet$fee() {
        return fee;
    }

    @Override
    public void realmSet$currency(String s) {
        this.currency = s;
    }

    @Override
    public void realmSet$value(double v) {
        this.value = v;
    }

    @Override
    public void realmSet$fee(double v) {
        this.fee = v;
    }
}
