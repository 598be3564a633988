package app.badge

import android.graphics.PointF
import android.graphics.Typeface
import app.settings.BaseSettings
import com.fentavio.peltedor.StoryGroupAnimation
import com.fentavio.peltedor.StoryGroupCustomIconType
import com.fentavio.peltedor.config.PeltedorConfig
import com.fentavio.peltedor.data.PeltedorStyle
import com.fentavio.peltedor.data.PinIcon
import com.fentavio.peltedor.data.Position
import com.fentavio.peltedor.data.VerticalAlignment

/**
 * Turns every style value into one fixed InstanceSetting. The casts assume BaseSettings holds a
 * PeltedorConfig and b1_2 data; any other type throws ClassCastException.
 */
internal class InstanceSettingsFactory(
  config: PeltedorConfig,
  data: PeltedorStyle?,
  params: ViewParams?
) : BaseSettings(config, data, params) {

  /**
   * StoryGroupIconStyle is built twice. Kind 0 reads each two-named property in its bar meaning,
   * and kind 1 reads it in its text-shadow meaning. So titleSize is a number for the bar
   * but a Typeface for text, and the casts below must match the kind. In the text style, shadowDy
   * comes from iconPadding and shadowDx from iconOffset. Numeric values go
   * through Number, so Int or Float sources both convert; a null value throws. Reading .value
   * forces each lazy, so every energized value is computed here whether or not the view uses it.
   */
  fun buildInstanceSetting(): InstanceSetting {
    val type = styleType()
    // The config cast must succeed. Data and params stay nullable and are passed as they are to
    // every style class.
    val config = this.config as PeltedorConfig
    val data = this.data as PeltedorStyle?
    val params = this.viewParams as ViewParams?
    // The style classes scale by the view's ratio (R8 gave view params and density one class)
    val density = params?.let { Density(it.ratio) }
    return InstanceSetting(
      view = params,
      type = type,
      bar = StoryGroupIconStyle(config, data, density, 0).let { barStyle ->
        BarSetting(
          orientation = barStyle.orientation(),
          sections = (barStyle.titleSize.value as Number).toInt(),
          horizontalItemPadding = (barStyle.titleMargin.value as Number).toInt(),
          verticalItemPadding = (barStyle.titleLineCount.value as Number).toInt(),
          backgroundColor = (barStyle.pinnedSize.value as Number).toInt(),
          marginTop = (barStyle.iconOffset.value as Number).toInt(),
          marginBottom = (barStyle.sectionCount.value as Number).toInt(),
          marginStart = (barStyle.iconBorderWidth.value as Number).toInt(),
          marginEnd = (barStyle.iconPadding.value as Number).toInt()
        )
      },
      baseCover = StoryGroupStyle2(config, data, density).let { coverStyle ->
        BaseCoverSetting(
          size = coverStyle.groupSize(),
          width = coverStyle.iconSize().first.toInt(),
          height = coverStyle.iconSize().second.toInt(),
          customIconSizeMap = coverStyle.iconBounds.value as Map<StoryGroupCustomIconType, Size2>,
          borderRadius = (coverStyle.cornerRadius.value as Number).toInt(),
          borderWidth = (coverStyle.iconStrokeWidth.value as Number).toInt(),
          borderSpace = (coverStyle.iconInset.value as Number).toInt(),
          titleTopMargin = (coverStyle.iconGap.value as Number).toInt(),
          backgroundColor = (coverStyle.seenBorderColor.value as Number).toInt(),
          thematicIconLabel = coverStyle.notSeenBorderColor.value as String?,
          textSeenColor = (coverStyle.titleSeenColor.value as Number).toInt(),
          textUnseenColor = (coverStyle.titleNotSeenColor.value as Number).toInt(),
          borderSeenColors = coverStyle.seenBorderWidth.value as List<Int>,
          borderUnseenColors = coverStyle.notSeenBorderWidth.value as List<Int>,
          borderAnimation = coverStyle.borderAnimation.value as StoryGroupAnimation,
          pinIconVisible = coverStyle.iconTint.value as Boolean,
          pinIcon = coverStyle.pinPosition.value as PinIcon,
          pinBackgroundColor = (coverStyle.titleTypeface.value as Number).toInt(),
          pinColor = (coverStyle.pinSize.value as Number).toInt(),
          pinOffset = coverStyle.pinShape.value as PointF,
          pinSize = (coverStyle.iconHeight.value as Number).toInt(),
          pinRadius = (coverStyle.iconWidth.value as Number).toInt(),
          pinPosition = coverStyle.pinIconColor.value as Position,
          badgeTextSize = (coverStyle.pinOffset.value as Number).toFloat(),
          badgeFont = coverStyle.pinBackground.value as Typeface?,
          badgePosition = coverStyle.pinColor.value as Position,
          badgeOffset = coverStyle.titleTextSize.value as PointF,
          text = StoryGroupIconStyle(config, data, density, 1).let { textStyle ->
            StoryGroupStyleText(
              textTypeface = textStyle.titleSize.value as Typeface,
              shadowVisible = textStyle.titleMargin.value as Boolean,
              shadowColor = (textStyle.titleLineCount.value as Number).toInt(),
              shadowRadius = (textStyle.pinnedSize.value as Number).toFloat(),
              shadowDy = (textStyle.iconPadding.value as Number).toFloat(),
              shadowDx = (textStyle.iconOffset.value as Number).toInt(),
              shadowDisplayMode = (textStyle.sectionCount.value as Number).toInt(),
              shadowColorDarkMode = (textStyle.iconBorderWidth.value as Number).toInt()
            )
          }
        )
      },
      energized = LazyStoryGroupSettings(config, data, params).let { energized ->
        EnergizedSetting(
          thumbnailWidth = energized.thumbnailWidth.value.toInt(),
          thumbnailHeight = energized.thumbnailHeight.value.toInt(),
          thumbnailRadius = energized.thumbnailRadius.value.toInt(),
          coverPosition = energized.coverPosition.value as VerticalAlignment,
          coverVisible = energized.coverVisible.value as Boolean,
          contentInset = energized.contentInset.value.toInt()
        )
      }
    )
  }
}
