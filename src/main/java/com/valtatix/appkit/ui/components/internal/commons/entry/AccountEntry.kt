/*
 * Renders AccountEntry enabled and then disabled, first under the light theme and then under the
 * dark theme, so four entries stack in one preview. Every entry gets the same text content, and
 * its start icon is a circular network image whose placeholder is the defi drawable. The content
 * lambda takes its text color from the EntryColors that the entry passes in.
 */
package com.valtatix.appkit.ui.components.internal.commons.entry

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.content.ContextCompat
import com.valtatix.appkit.R
import com.valtatix.appkit.ui.components.internal.commons.network.CircleNetworkImage
import com.valtatix.appkit.ui.theme.AppKitTheme

@Preview
@Composable
private fun WalletEntryLightPreview() {
    // One content lambda shared by every entry of the preview
    val content: @Composable (EntryColors) -> Unit = {
        Text(text = "Account entry", style = AppKitTheme.typo.paragraph500.copy(color = it.textColor))
    }
    // The outer Column puts the light block above the dark block, so both palettes show in one
    // preview frame.
    Column {
        InternalAppKitTheme(isSystemDark = false) {
            Column {
                // The startIcon lambda passes its argument straight to CircleNetworkImage. The
                // placeholder drawable is read from LocalContext, so it can only be looked up
                // inside composition.
                AccountEntry(
                    startIcon = {
                        CircleNetworkImage("", it, placeholder = ContextCompat.getDrawable(LocalContext.current, R.drawable.defi))
                    },
                    content = content
                )
                // This entry matches the one above except that isEnabled is false, so the two rows
                // differ only in the enabled flag.
                AccountEntry(
                    isEnabled = false,
                    startIcon = {
                        CircleNetworkImage("", it, placeholder = ContextCompat.getDrawable(LocalContext.current, R.drawable.defi))
                    },
                    content = content
                )
            }
        }
        // Repeats the light block with isSystemDark set to true, so the same two states appear in
        // the dark palette.
        InternalAppKitTheme(isSystemDark = true) {
            Column {
                AccountEntry(
                    startIcon = {
                        CircleNetworkImage("", it, placeholder = ContextCompat.getDrawable(LocalContext.current, R.drawable.defi))
                    },
                    content = content
                )
                AccountEntry(
                    isEnabled = false,
                    startIcon = {
                        CircleNetworkImage("", it, placeholder = ContextCompat.getDrawable(LocalContext.current, R.drawable.defi))
                    },
                    content = content
                )
            }
        }
    }
}
