/*
 * Zero-argument callback that refreshes the controller; kind is never read.
 */
package app.peltedor.ui4

import kotlin.jvm.internal.Lambda

internal class RefreshAction(
  private val host: StoryGroupListController,
  private val kind: Int,
) : Lambda<Unit>(0), () -> Unit {
  override fun invoke() {
    host.refresh()
  }
}
