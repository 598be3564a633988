package com.valtatix.appkit.ui.components.internal.commons.network

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import b2.i_2
import com.valtatix.appkit.R
import Y0.w_2

@Suppress("FunctionName")
internal object ChainNetworkIcons {

    @Composable
    fun Hexagon() {
        // Empty image URL, so the defi placeholder drawable is what shows; the boolean differs
        // between the normal and Error variants, which otherwise pass identical arguments.
        HexagonNetworkImage("", true, borderColor = w_2.j, placeholder = i_2.getDrawable(LocalContext.current, R.drawable.defi))
    }

    @Composable
    fun HexagonError() {
        HexagonNetworkImage("", false, borderColor = w_2.j, placeholder = i_2.getDrawable(LocalContext.current, R.drawable.defi))
    }

    @Composable
    fun Circle() {
        CircleNetworkImage("", true, placeholder = i_2.getDrawable(LocalContext.current, R.drawable.defi))
    }

    @Composable
    fun CircleError() {
        // Same as Circle but with the flag false, the error counterpart, and without a border
        // color argument.
        CircleNetworkImage("", false, placeholder = i_2.getDrawable(LocalContext.current, R.drawable.defi))
    }
}
