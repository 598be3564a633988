/*
 * Bundles the view params, the style type and each resolved style section.
 */
package app.badge

internal data class InstanceSetting(
  val view: ViewParams?,
  val type: StyleOverride,
  val bar: BarSetting,
  val baseCover: BaseCoverSetting,
  val energized: EnergizedSetting
)
