// Stand-in for AppKit's UI library (com.reown:appkit's ui.components.internal.commons entries and its internal theme;
// not in the tree): the rows AppKit's modal lists accounts and actions in, as the app's previews
// (AccountEntry.kt, ActionEntry.kt) call them: an entry is tinted by whether it is enabled, under a light or dark theme.
package com.valtatix.appkit.ui.components.internal.commons.entry

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.valtatix.appkit.ui.theme.AppKitTheme

/** The colours of an entry: its text and icon tint, and its background. */
class EntryColors(val textColor: Color, val background: Color)

private class Palette(val text: Color, val disabledText: Color, val background: Color)

private val LocalPalette = staticCompositionLocalOf { Palette(Color(0xFF141414), Color(0xFF9A9A9A), Color(0xFFF2F2F2)) }

/** AppKit's theme, light or dark as [isSystemDark] says (not the device's). */
@Composable
internal fun InternalAppKitTheme(isSystemDark: Boolean, content: @Composable () -> Unit) {
    val palette = if (isSystemDark) Palette(Color(0xFFE4E7E7), Color(0xFF6E7777), Color(0xFF1E1E1E))
    else Palette(Color(0xFF141414), Color(0xFF9A9A9A), Color(0xFFF2F2F2))
    CompositionLocalProvider(LocalPalette provides palette, content = content)
}

@Composable
private fun entryColors(isEnabled: Boolean): EntryColors {
    val p = LocalPalette.current
    return EntryColors(if (isEnabled) p.text else p.disabledText, p.background)
}

/** An account's row: [startIcon] gets whether it is enabled, [content] the row's colours. */
@Composable
internal fun AccountEntry(
    isEnabled: Boolean = true,
    startIcon: @Composable (Boolean) -> Unit,
    content: @Composable (EntryColors) -> Unit,
) {
    val colors = entryColors(isEnabled)
    Row(
        Modifier.fillMaxWidth().padding(4.dp).background(colors.background, RoundedCornerShape(16.dp)).padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        startIcon(isEnabled)
        content(colors)
    }
}

/** An action's row: [label], an optional [startIcon] tinted with the text colour; [onEntryClick] only when enabled. */
@Composable
internal fun ActionEntry(
    label: String,
    isEnabled: Boolean = true,
    startIcon: (@Composable (Color) -> Unit)? = null,
    onEntryClick: () -> Unit,
) {
    val colors = entryColors(isEnabled)
    Row(
        Modifier.fillMaxWidth().padding(4.dp).background(colors.background, RoundedCornerShape(16.dp))
            .clickable(enabled = isEnabled, onClick = onEntryClick).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        startIcon?.invoke(colors.textColor)
        Text(label, style = AppKitTheme.typo.paragraph500.copy(color = colors.textColor))
    }
}

/** The "Copy link" action. */
@Composable
internal fun CopyActionEntry(isEnabled: Boolean = true, onClick: () -> Unit) {
    ActionEntry(label = "Copy link", isEnabled = isEnabled, onEntryClick = onClick)
}
