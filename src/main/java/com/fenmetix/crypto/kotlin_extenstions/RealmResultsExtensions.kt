package com.fenmetix.crypto.kotlin_extenstions

import io.realm.RealmResults

/** Written from its caller (database.RealmResultsLiveData): the first result, or null when there is none (or no results yet). */
fun <T> RealmResults<T>?.getFirstValueOrNull(): T? = this?.firstOrNull()
