package app.buffer

import java.nio.ByteBuffer

/**
 * A write buffer of a fixed size (app.utils.AppHelpers.createSizedBuffer bounds [size] to 4 KiB..1 MiB), taken from
 * [allocator] when first written; [flush] hands what was written on and starts again.
 */
class SizedBuffer(private val allocator: BufferAllocator, val size: Int) {
    private var buffer: ByteBuffer? = null

    /** Writes [bytes]; what doesn't fit goes to [sink] in chunks of [size]. */
    fun write(bytes: ByteArray, sink: (ByteArray) -> Unit) {
        var offset = 0
        while (offset < bytes.size) {
            val b = buffer ?: allocator.allocate(size).also { buffer = it }
            val n = minOf(b.remaining(), bytes.size - offset)
            b.put(bytes, offset, n)
            offset += n
            if (!b.hasRemaining()) flush(sink)
        }
    }

    fun flush(sink: (ByteArray) -> Unit) {
        val b = buffer ?: return
        b.flip()
        if (b.hasRemaining()) sink(ByteArray(b.remaining()).also { b.get(it) })
        b.clear()
    }
}
