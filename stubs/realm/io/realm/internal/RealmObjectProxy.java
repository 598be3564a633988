package io.realm.internal;

/** Realm's interface of generated proxy classes; the stand-in makes none, so no object implements it. */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
