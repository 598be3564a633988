// Stand-in for AppKit's UI library (com.reown:appkit's platform switch; not in the tree): the Mobile / Web tabs of a
// wallet's page, the selected one marked.
package com.valtatix.appkit.ui.components.internal.commons.switch_

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

enum class PlatformTab(val label: String) { MOBILE("Mobile"), WEB("Webapp") }

@Composable
internal fun PlatformTabRow(platformTab: PlatformTab, onPlatformTabSelect: (PlatformTab) -> Unit) {
    Row {
        PlatformTab.entries.forEach { tab ->
            Text(
                tab.label,
                Modifier.clickable { onPlatformTabSelect(tab) }.padding(8.dp),
                fontWeight = if (tab == platformTab) FontWeight.Bold else FontWeight.Normal,
            )
        }
    }
}
