// Stand-in for AppKit's UI library (com.reown:appkit's network images; not in the tree): a chain's image in a circle or
// a hexagon. Nothing loads images here: the [placeholder] shows, greyed out when not enabled.
package com.valtatix.appkit.ui.components.internal.commons.network

import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import kotlin.math.cos
import kotlin.math.sin

private val Hexagon: Shape = GenericShape { size, _ ->
    val r = minOf(size.width, size.height) / 2
    for (i in 0 until 6) {
        val a = Math.toRadians(60.0 * i - 30)
        val x = size.width / 2 + r * cos(a).toFloat()
        val y = size.height / 2 + r * sin(a).toFloat()
        if (i == 0) moveTo(x, y) else lineTo(x, y)
    }
    close()
}

@Composable
private fun NetworkImage(placeholder: Drawable?, isEnabled: Boolean, shape: Shape, borderColor: Color?) {
    var modifier = Modifier.size(40.dp).clip(shape).alpha(if (isEnabled) 1f else 0.4f)
    if (borderColor != null) modifier = modifier.border(2.dp, borderColor, shape)
    placeholder?.let { Image(it.toBitmap(80, 80).asImageBitmap(), contentDescription = null, modifier = modifier) }
}

@Composable
internal fun CircleNetworkImage(url: String, isEnabled: Boolean = true, placeholder: Drawable? = null) =
    NetworkImage(placeholder, isEnabled, CircleShape, null)

@Composable
internal fun HexagonNetworkImage(url: String, isEnabled: Boolean = true, borderColor: Color? = null, placeholder: Drawable? = null) =
    NetworkImage(placeholder, isEnabled, Hexagon, borderColor)
