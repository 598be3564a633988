package app.badge

import com.fentavio.peltedor.data.x_2

/**
 * Plain values read once from LazyStoryGroupSettings by InstanceSettingsFactory.
 */
data class EnergizedSetting(
  val thumbnailWidth: Int,
  val thumbnailHeight: Int,
  val thumbnailRadius: Int,
  val coverPosition: x_2,
  val coverVisible: Boolean,
  val contentInset: Int,
)
