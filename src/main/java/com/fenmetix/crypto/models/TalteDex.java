package com.fenmetix.crypto.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Written from its callers: a coin (live price) home-screen widget's stored state: DBHelper's schema names the
 * class, AnalyticsUtil reports its [TYPE].
 */
public class TalteDex extends RealmObject {
    public static final String TYPE = "coin";

    @PrimaryKey
    public int identifier;
}
