package com.fenmetix.crypto.models

/** Where on the coin details screen an action started; [source] is the analytics name. */
enum class SourceType(val source: String) {
    COIN_INFO("coin_info")
}
