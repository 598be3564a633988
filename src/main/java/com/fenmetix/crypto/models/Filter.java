/*
 * Stores a numeric filter rule in Realm as a property code, a condition code and a threshold
 * number, under a random UUID primary key. createNew creates a managed instance directly in the
 * given Realm, so that Realm must be in a write transaction. getDisplayName turns the stored codes
 * back into enums to build text made of a column name, an operator and a USD-formatted amount.
 * Identity rests only on the identifier, and equals and hashCode ignore the rule values.
 */
package com.fenmetix.crypto.models;

import home.filter.CoinSortType;
import home.filter.CoinSortTypeFactory;
import home.filter.FilterCondition;
import home.filter.FilterConditionFactory;

import formatting.CurrencyFormatter;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_fenmetix_crypto_models_FilterRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;
import java.util.UUID;

public class Filter extends RealmObject implements Serializable, com_fenmetix_crypto_models_FilterRealmProxyInterface {

    /**
     * createNew passes the random UUID to createObject because Realm needs a primary key value at
     * creation time, not afterwards.
     */
    @PrimaryKey
    private String identifier;

    private double number;
    private int property;
    private int condition;

    public Filter() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public static Filter createNew(Realm instance,
                                   CoinSortType property,
                                   FilterCondition condition,
                                   double number) {
        String identifier = UUID.randomUUID().toString();
        Filter filter = instance.createObject(Filter.class, identifier);
        filter.setProperty(property.getColumnValue());
        filter.setCondition(condition.getValue());
        filter.setNumber(number);
        return filter;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also accepts subclasses such as Realm proxies, so a managed Filter and an
        // unmanaged Filter with the same identifier are equal. While this Filter's identifier is
        // null, the result is false.
        if (o instanceof Filter && realmGet$identifier() != null) {
            return realmGet$identifier().equals(((Filter) o).realmGet$identifier());
        }
        return false;
    }

    public int getCondition() {
        return realmGet$condition();
    }

    public String getDisplayName(Context context) {
        String conditionStr;
        // The four conditions below get short symbols, and any other condition shows its localized
        // name from a string resource. The property code is resolved through enums.ColumnType, and
        // the number is always formatted as USD.
        FilterCondition conditionF = FilterConditionFactory.fromValue(getCondition());
        switch (conditionF) {
            case GREATER_THAN:
                conditionStr = ">";
                break;
            case LESS_THAN:
                conditionStr = "<";
                break;
            case ABSOLUTE_GREATER_THAN:
                conditionStr = "|>|";
                break;
            case ABSOLUTE_LESS_THAN:
                conditionStr = "|<|";
                break;
            default:
                conditionStr = context.getString(conditionF.getNameRes());
        }
        return enums.ColumnType.fromValue(getProperty()).getDialogName(context) +
                " " +
                conditionStr +
                " " +
                CurrencyFormatter.format("USD", getNumber());
    }

    public String getIdentifier() {
        return realmGet$identifier();
    }

    public double getNumber() {
        return realmGet$number();
    }

    public int getProperty() {
        return realmGet$property();
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null identifier hashes to 0, and otherwise the identifier's own
        // hash is used.
        return realmGet$identifier() == null ? 0 : realmGet$identifier().hashCode();
    }

    public void setCondition(int condition) {
        realmSet$condition(condition);
    }

    public void setIdentifier(String identifier) {
        realmSet$identifier(identifier);
    }

    public void setNumber(double number) {
        realmSet$number(number);
    }

    public void setProperty(int property) {
        realmSet$property(property);
    }

    @Override
    public int realmGet$condition() {
        return condition;
    }

    @Override
    public String realmGet$identifier() {
        return identifier;
    }

    @Override
    public double realmGet$number() {
        return number;
    }

    @Override
    public int realmGet$property() {
        return property;
    }

    @Override
    public void realmSet$condition(int value) {
        condition = value;
    }

    @Override
    public void realmSet$identifier(String value) {
        identifier = value;
    }

    @Override
    public void realmSet$number(double value) {
        number = value;
    }

    @Override
    public void realmSet$property(int value) {
        property = value;
    }
}
