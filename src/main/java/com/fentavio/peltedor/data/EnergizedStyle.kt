/*
 * Holds five optional thumbnail and cover settings with value semantics. equals and hashCode both
 * go through every field in the same order, so two instances built from the same values compare
 * equal and hash alike. The companion publishes a serializer and a string-kind descriptor as
 * static fields for serialization code.
 */
package com.fentavio.peltedor.data

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import app.peltedor.serializer.PeltedorDataSerializer

internal class EnergizedStyle(
    val thumbnailWidth: Float?,
    val thumbnailHeight: Float?,
    val thumbnailRadius: Float?,
    val coverPosition: CoverPosition?,
    val coverVisible: Boolean?
) {

    override fun toString(): String {
        return "EnergizedStyle(" +
                "thumbnailWidth=$thumbnailWidth, " +
                "thumbnailHeight=$thumbnailHeight, " +
                "thumbnailRadius=$thumbnailRadius, " +
                "coverPosition=$coverPosition, " +
                "coverVisible=$coverVisible" +
                ")"
    }

    /**
     * Compares the five fields with ==, under which two nulls are equal and a null never equals a
     * value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            // It's object equality
            return true
        }

        if (other !is EnergizedStyle) {
            // Type check returns false because this implies it's not an EnergizedStyle
            return false
        }

        if (thumbnailWidth != other.thumbnailWidth) {
            return false
        }
        if (thumbnailHeight != other.thumbnailHeight) {
            return false
        }
        if (thumbnailRadius != other.thumbnailRadius) {
            return false
        }
        if (coverPosition != other.coverPosition) {
            return false
        }
        if (coverVisible != other.coverVisible) {
            return false
        }
        return true
    }

    /**
     * Folds the fields with multiplier 31 in the order equals checks them. A null contributes 0
     * through Kotlin's nullable hashCode, so an instance with every field null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = thumbnailWidth.hashCode()
        result = 31 * result + thumbnailHeight.hashCode()
        result = 31 * result + thumbnailRadius.hashCode()
        result = 31 * result + coverPosition.hashCode()
        result = 31 * result + coverVisible.hashCode()
        return result
    }

    companion object {
        @JvmField val SERIALIZER: kotlinx.serialization.KSerializer<Any?> =
            PeltedorDataSerializer(3)

        /**
         * Its descriptor name differs from the class name, so serialized output uses
         * "PeltedorStyle".
         */
        @JvmField val DESCRIPTOR = PrimitiveSerialDescriptor("PeltedorStyle", PrimitiveKind.STRING)
    }
}
