package com.fenmetix.crypto.interfaces

/**
 * A screen that wants to see the back press first: true when it handled the press, false to let the
 * host go back as usual.
 */
interface IOnBackPressed {
    fun onBackPressed(): Boolean
}
