package app.badge

import android.graphics.PointF
import android.graphics.Typeface
import app.settings.BaseSettings
import com.fentavio.peltedor.StoryGroupAnimation
import com.fentavio.peltedor.config.PeltedorConfig
import com.fentavio.peltedor.data.b1_2
import com.fentavio.peltedor.data.s_2
import com.fentavio.peltedor.data.t_2
import com.fentavio.peltedor.data.x_2

/**
 * Turns every style value into one fixed InstanceSetting. The casts assume BaseSettings holds a
 * PeltedorConfig and b1_2 data; any other type throws ClassCastException.
 */
class InstanceSettingsFactory(
  config: PeltedorConfig,
  data: b1_2?,
  params: ViewParams?
) : BaseSettings(config, data, params) {

  /**
   * StoryGroupIconStyle is built twice. Kind 0 reads each two-named property in its bar meaning,
   * and kind 1 reads it in its text-shadow meaning. So heightOrTextFont is a number for the bar
   * but a Typeface for text, and the casts below must match the kind. In the text style, shadowDy
   * comes from shadowColorOrShadowDy and shadowDx from paddingLeftOrShadowDx. Numeric values go
   * through Number, so Int or Float sources both convert; a null value throws. Reading .value
   * forces each lazy, so every energized value is computed here whether or not the view uses it.
   */
  fun buildInstanceSetting(): InstanceSetting {
    val type = styleType()
    // The config cast must succeed. Data and params stay nullable and are passed as they are to
    // every style class.
    val config = this.config as PeltedorConfig
    val data = this.data as b1_2?
    val params = this.viewParams as ViewParams?
    return InstanceSetting(
      view = params,
      type = type,
      bar = StoryGroupIconStyle(config, data, params, 0).let { barStyle ->
        BarSetting(
          orientation = barStyle.orientation(),
          height = (barStyle.heightOrTextFont.value as Number).toInt(),
          paddingTop = (barStyle.paddingTopOrShadowVisible.value as Number).toInt(),
          paddingRight = (barStyle.paddingRightOrShadowColor.value as Number).toInt(),
          paddingBottom = (barStyle.paddingBottomOrShadowRadius.value as Number).toInt(),
          paddingLeft = (barStyle.paddingLeftOrShadowDx.value as Number).toInt(),
          titleVisible = (barStyle.titleVisibleOrShadowDisplayMode.value as Number).toInt(),
          titleColor = (barStyle.titleColorOrShadowColorDarkMode.value as Number).toInt(),
          shadowColor = (barStyle.shadowColorOrShadowDy.value as Number).toInt()
        )
      },
      baseCover = StoryGroupStyle2(config, data, params).let { coverStyle ->
        BaseCoverSetting(
          size = coverStyle.size(),
          iconWidth = coverStyle.iconSize().first.toInt(),
          iconHeight = coverStyle.iconSize().second.toInt(),
          iconCornerRadius = coverStyle.iconCornerRadius.value as Map<Corner, Float>,
          iconPressedWidth = coverStyle.iconPressedWidth.value.toInt(),
          iconPressedHeight = coverStyle.iconPressedHeight.value.toInt(),
          iconPressedCornerRadius = coverStyle.iconPressedCornerRadius.value.toInt(),
          iconBorderSize = coverStyle.iconBorderSize.value.toInt(),
          iconBorderColor = coverStyle.iconBorderColor.value.toInt(),
          iconBorderAnimationType = coverStyle.iconBorderAnimationType.value as String,
          titleVisible = coverStyle.titleVisible.value.toInt(),
          titleTextColor = coverStyle.titleTextColor.value.toInt(),
          titleTextTypeface = coverStyle.titleTextTypeface.value as List<String>,
          titleFont = coverStyle.titleFont.value as List<String>,
          titleAnimationType = coverStyle.titleAnimationType.value as StoryGroupAnimation,
          statusIconVisible = coverStyle.statusIconVisible.value as Boolean,
          statusIconForegroundColor = coverStyle.statusIconForegroundColor.value as s_2,
          statusIconMaxWidth = coverStyle.statusIconMaxWidth.value.toInt(),
          statusIconMaxHeight = coverStyle.statusIconMaxHeight.value.toInt(),
          statusIconScale = coverStyle.statusIconScale.value as PointF,
          statusIconPaddingTop = coverStyle.statusIconPaddingTop.value.toInt(),
          statusIconPaddingRight = coverStyle.statusIconPaddingRight.value.toInt(),
          statusIconPosition = coverStyle.statusIconPosition.value as t_2,
          textSize = coverStyle.textSize.value.toFloat(),
          textTypeface = coverStyle.badgeFont.value as Typeface,
          badgePosition = coverStyle.badgePosition.value as t_2,
          badgeScale = coverStyle.badgeScale.value as PointF,
          textShadow = StoryGroupIconStyle(config, data, params, 1).let { textStyle ->
            StoryGroupStyleText(
              textTypeface = textStyle.heightOrTextFont.value as Typeface,
              shadowVisible = textStyle.paddingTopOrShadowVisible.value as Boolean,
              shadowColor = (textStyle.paddingRightOrShadowColor.value as Number).toInt(),
              shadowRadius = (textStyle.paddingBottomOrShadowRadius.value as Number).toFloat(),
              shadowDy = (textStyle.shadowColorOrShadowDy.value as Number).toFloat(),
              shadowDx = (textStyle.paddingLeftOrShadowDx.value as Number).toInt(),
              shadowDisplayMode = (textStyle.titleVisibleOrShadowDisplayMode.value as Number).toInt(),
              shadowColorDarkMode = (textStyle.titleColorOrShadowColorDarkMode.value as Number).toInt()
            )
          }
        )
      },
      energized = LazyStoryGroupSettings(config, data, params).let { energized ->
        EnergizedSetting(
          thumbnailWidth = energized.thumbnailWidth.value.toInt(),
          thumbnailHeight = energized.thumbnailHeight.value.toInt(),
          thumbnailRadius = energized.thumbnailRadius.value.toInt(),
          coverPosition = energized.coverPosition.value as x_2,
          coverVisible = energized.coverVisible.value as Boolean,
          contentInset = energized.contentInset.value.toInt()
        )
      }
    )
  }
}
