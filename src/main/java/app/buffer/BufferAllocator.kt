package app.buffer

import java.nio.ByteBuffer

/** Hands out the byte buffers a [SizedBuffer] fills (app.utils.AppHelpers.createSizedBuffer). */
class BufferAllocator {
    fun allocate(size: Int): ByteBuffer = ByteBuffer.allocate(size)
}
