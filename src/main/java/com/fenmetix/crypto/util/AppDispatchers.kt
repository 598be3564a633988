package com.fenmetix.crypto.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The coroutine dispatchers view models run on. */
open class AppDispatchers {
    open fun main(): CoroutineDispatcher = Dispatchers.Main

    open fun io(): CoroutineDispatcher = Dispatchers.IO
}
