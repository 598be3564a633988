package com.fenmetix.crypto.kotlin_extenstions

import io.realm.RealmResults

/** The first result, or null when there is none (or no results yet). */
fun <T> RealmResults<T>?.getFirstValueOrNull(): T? = this?.firstOrNull()
