/*
 * Groups four composables that each draw a network image from an empty first argument with the
 * defi drawable as placeholder; hexagons also get a transparent border, and each plain variant
 * differs from its Error twin only by passing true instead of false as the second argument.
 */
package com.valtatix.appkit.ui.components.internal.commons.network

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.valtatix.appkit.R
import androidx.compose.ui.graphics.Color

@Suppress("FunctionName")
internal object ChainNetworkIcons {

    @Composable
    fun Hexagon() {
        // The placeholder is looked up through the composition's current context, and
        // ContextCompat.getDrawable returns a nullable drawable.
        HexagonNetworkImage("", true, borderColor = Color.Transparent, placeholder = ContextCompat.getDrawable(LocalContext.current, R.drawable.defi))
    }

    @Composable
    fun HexagonError() {
        HexagonNetworkImage("", false, borderColor = Color.Transparent, placeholder = ContextCompat.getDrawable(LocalContext.current, R.drawable.defi))
    }

    @Composable
    fun Circle() {
        CircleNetworkImage("", true, placeholder = ContextCompat.getDrawable(LocalContext.current, R.drawable.defi))
    }

    @Composable
    fun CircleError() {
        CircleNetworkImage("", false, placeholder = ContextCompat.getDrawable(LocalContext.current, R.drawable.defi))
    }
}
