package app.coroutines

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/** A scope off the main thread for handling this answer; [name] names its coroutines. */
fun String?.createIoScope(name: String): CoroutineScope = CoroutineScope(Dispatchers.IO + CoroutineName(name))
