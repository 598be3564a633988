package app.buffer

import java.nio.ByteBuffer

/** Missing from the first commit; written from its caller (app.utils.AppHelpers.createSizedBuffer): hands out the byte buffers a [SizedBuffer] fills. */
class BufferAllocator {
    fun allocate(size: Int): ByteBuffer = ByteBuffer.allocate(size)
}
