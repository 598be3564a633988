package com.fenmetix.crypto.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A home-screen widget's stored state (fields from DBHelper's schema). */
public class Widget extends RealmObject {
    @PrimaryKey
    public int identifier;
    public String backgroundResName;
    public long lastUpdateTime;
}
