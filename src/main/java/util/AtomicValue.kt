package util

// STRConfig keeps its labels and user data in it and writes them under its lock.

/** A value read and written from several threads; writers synchronize on the holder. */
class AtomicValue<T>(initial: T) {
    @Volatile
    var value: T = initial
}
