/*
 * Holds the resolved thumbnail, cover and inset values for the energized style.
 */
package app.badge

import com.fentavio.peltedor.data.VerticalAlignment

data class EnergizedSetting(
  val thumbnailWidth: Int,
  val thumbnailHeight: Int,
  val thumbnailRadius: Int,
  val coverPosition: VerticalAlignment,
  val coverVisible: Boolean,
  val contentInset: Int,
)
