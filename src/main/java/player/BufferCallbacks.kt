package player

// A story's video buffering begins / ends (app.brinonex.PeltedorInitFactory: the story list's
// onBufferStart / onBufferEnd). The feed page shows nothing for it.
internal object BufferCallbacks {
    val bufferStart: () -> Unit = {}
    val bufferEnd: () -> Unit = {}
}
