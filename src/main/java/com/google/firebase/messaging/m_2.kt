package com.google.firebase.messaging

/**
 * R8-merged app class kept under its R8 name (not a Firebase API, see shared/R8-NAMES.md): a holder of four
 * injected helpers that view models cast back to their types (the coin holdings' CoinDiversityViewModel reads a
 * the currency settings, b the currency picker, c the money-map converter, d the profit/loss row builder).
 */
class m_2(
    @JvmField var a: Any? = null,
    @JvmField var b: Any? = null,
    @JvmField var c: Any? = null,
    @JvmField var d: Any? = null,
)
