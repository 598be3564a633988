package concurrency

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * A scope on the IO dispatcher named [name], for parsing a server answer off the main thread
 * (app.defi.approve.DefiResponseCallback; the receiver is the answer it parses).
 */
fun String?.createIoScope(name: String): CoroutineScope = CoroutineScope(Dispatchers.IO + CoroutineName(name))
