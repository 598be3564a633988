package com.fenmetix.crypto.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Written from its callers: a portfolio home-screen widget's stored state (DBHelper's schema and its query by
 * portfolio id).
 */
public class PortfolioWidget extends RealmObject {
    @PrimaryKey
    public int identifier;
    public String portfolio;
}
