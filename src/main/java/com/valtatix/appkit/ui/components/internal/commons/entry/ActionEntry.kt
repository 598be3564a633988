/*
 * Declares previews for ActionEntry and CopyActionEntry. ActionEntry appears with and without a
 * start icon, each enabled and disabled, and CopyActionEntry appears enabled and disabled. Every
 * click handler is an empty lambda, so tapping does nothing in the preview.
 */
package com.valtatix.appkit.ui.components.internal.commons.entry

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.valtatix.appkit.R

@PreviewLightDark()
@Composable
private fun ActionEntryWithoutStartPreview() {
    InternalAppKitTheme(isSystemDark = false) {
        ActionEntry(label = "Action without icon", onEntryClick = {})
    }
}

@PreviewLightDark
@Composable
private fun ActionEntryWithoutStartDisabledPreview() {
    InternalAppKitTheme(isSystemDark = false) {
        ActionEntry(label = "Action without icon", isEnabled = false, onEntryClick = {})
    }
}

@PreviewLightDark
@Composable
private fun ActionEntryWithStartPreview() {
    InternalAppKitTheme(isSystemDark = false) {
        // The startIcon lambda receives a Color, since ColorFilter.tint takes one, and uses it to
        // tint the check drawable. Its contentDescription is null, so accessibility services skip
        // the icon.
        ActionEntry(
            label = "Action with icon",
            startIcon = {
                Image(
                    painterResource(R.drawable.ic_check),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(it)
                )
            },
            onEntryClick = {})
    }
}

@PreviewLightDark
@Composable
private fun ActionEntryWithStartDisabledPreview() {
    InternalAppKitTheme(isSystemDark = false) {
        // The icon setup matches the preview above but isEnabled is false, so any change in tint
        // comes from the Color the entry passes in.
        ActionEntry(
            label = "Action with icon",
            startIcon = {
                Image(
                    painterResource(R.drawable.ic_check),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(it)
                )
            },
            isEnabled = false,
            onEntryClick = {})
    }
}


@PreviewLightDark
@Composable
private fun CopyActionEntryPreview() {
    InternalAppKitTheme(isSystemDark = false) {
        // Only the trailing empty lambda is given here, so every other parameter keeps its default
        // value.
        CopyActionEntry { }
    }
}

@PreviewLightDark
@Composable
private fun CopyActionEntryDisabledPreview() {
    InternalAppKitTheme(isSystemDark = false) {
        // Only isEnabled is overridden, and the trailing empty lambda matches the enabled preview.
        CopyActionEntry(
            isEnabled = false,
        ) { }
    }
}
