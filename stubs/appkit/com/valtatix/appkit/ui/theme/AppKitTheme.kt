// Stand-in for AppKit's UI library (com.reown:appkit's ui.theme; not in the tree): the text styles AppKit's components
// are set in, of which the app's previews name one.
package com.valtatix.appkit.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object AppKitTheme {
    class Typography(val paragraph500: TextStyle)

    val typo = Typography(paragraph500 = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium))
}
