/*
 * One placed layer: its type, box, rotation, id, timing, animation and payload, plus the
 * PeltedorLayer that builds a story component from this item. The class is not annotated for the
 * serialization plugin; it exposes a PeltedorDataSerializer as SERIALIZER instead.
 */
package com.fentavio.peltedor.data

import android.graphics.Point
import kotlinx.serialization.Serializable
import app.peltedor.serializer.PeltedorDataSerializer
import kotlin.math.roundToInt

internal data class PeltedorLayerItem(
    val type: String,
    val x: Float,
    val y: Float,
    val w: Float,
    val h: Float,
    val centerX: Float?,
    val centerY: Float?,
    val rotation: Float,
    val layerId: String,
    val peltedorLayer: PeltedorLayer,
    val peltedorProductLayerItem: ProductGroup?,
    val startTime: Long?,
    val endTime: Long?,
    val animationScheme: PeltedorAnimationScheme?,
    val customPayload: String?
) {
    val point: Point
        get() = _point.value

    /**
     * Built once, on the first read of point, from the size w and h rather than the position x and
     * y; each value is rounded, so w=10.5 and h=3.4 give Point(11, 3).
     */
    private val _point : Lazy<Point> = lazy {
        Point(w.roundToInt(), h.roundToInt())
    }

    companion object {
        @JvmField val SERIALIZER: kotlinx.serialization.KSerializer<Any?> = PeltedorDataSerializer(8)
    }
}
