/*
 * Holds tab-row composables; the web and mobile variants call a PlatformTabRow overload taking a
 * fixed PlatformTab and an empty trailing lambda.
 */
package com.valtatix.appkit.ui.components.internal.commons.switch_

import androidx.compose.runtime.Composable

@Suppress("FunctionName")
internal object PlatformTabRowComposables {

    @Composable
    fun PlatformTabRow() {
    }

    @Composable
    fun WebPlatformTabRow() {
        PlatformTabRow(PlatformTab.WEB) {}
    }

    @Composable
    fun MobilePlatformTabRow() {
        PlatformTabRow(PlatformTab.MOBILE) {}
    }
}
