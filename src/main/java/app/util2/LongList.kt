/*
 * Keeps a growable list of longs in a LongArray, with size counting the live entries. append2
 * doubles the array when full. addUnique appends only values it does not already hold, found by a
 * linear scan. get checks bounds against size, and removeAt shifts later entries left. Mode 1
 * never creates the array, so any access in that mode throws UninitializedPropertyAccessException.
 */
package app.util2

import kotlin.math.max

public class LongList(public val mode: Int) {
    public lateinit var values: LongArray

    init {
        when (mode) {
            1 -> {
                // this mode leaves the backing array unset
            }

            2 -> {
                values = LongArray(32)
            }

            else -> {
                values = LongArray(32)
            }
        }
    }

    public var size: Int = 0

    public fun append2(value: Long) {
        // Capacity doubles when full, for example from 32 to 64 on the 33rd append.
        if (size == values.size) {
            values = values.copyOf(size * 2)
        }

        values[size++] = value
    }

    /**
     * Each call scans every live entry first, so the cost grows with size.
     */
    public fun addUnique(value: Long) {
        if (!contains(value)) {
            val idx = size

            if (idx >= values.size) {
                // Growing to at least idx + 1 still gives room even if the array length were 0.
                val newSize = max(idx + 1, values.size * 2)

                values = values.copyOf(newSize)
            }

            values[idx] = value

            if (idx >= size) {
                size++
            }
        }
    }

    public fun contains(value: Long): Boolean {
        var i = 0
        while (i < this.size) {
            if (this.values[i] == value) {
                return true
            }
            i++
        }
        return false
    }

    public fun get(index: Int): Long {
        // Bounds are checked against size, not array length, so slots past size are never
        // returned.
        if (index < 0 || index >= this.size) {
            throw IndexOutOfBoundsException(StringBuilder("Invalid index ").append(index).append(", size is ").append(this.size).toString())
        }

        return this.values[index]
    }

    public fun removeAt(index: Int) {
        // An index at or past size is ignored without an error.
        if (index < size) {
            var i = index
            // For example, removing index 1 from [5, 7, 9] shifts 9 left to give [5, 9] with size
            // 2; the old last slot keeps its value but lies past size.
            while (i < size - 1) {
                values[i] = values[i + 1]
                i++
            }

            size--
        }
    }
}
