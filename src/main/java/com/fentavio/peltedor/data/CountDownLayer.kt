/*
 * Holds a serializable countdown layer's settings and turns it into a countdown story component.
 * toStoryComponent takes its id and payload from the PeltedorLayerItem passed in, not from this
 * layer's fields. The two color helpers pick a default by theme, and only the exact string "Dark"
 * selects the dark variant. equals, hashCode and toString are written by hand over all fifteen
 * properties, so a new property must be added to each of them.
 */
package com.fentavio.peltedor.data

import app.peltedor.colors.ColorPalette
import com.fentavio.peltedor.StoryComponent
import com.fentavio.peltedor.StoryComponentType
import kotlinx.serialization.Serializable

@Serializable
internal class CountDownLayer constructor(
    val title: String,
    val theme: String,
    val end: Long,
    val notificationEnd: Long? = 0,
    val notificationMessage: String? = null,
    val outlink: String? = null,
    val sdkScale: Float = 0F,
    val hasTitle: Boolean = true,
    val countDownTextFontColor: Color? = null,
    val backgroundColor: Color? = null,
    val textColor: Color? = null,
    val toastBackgroundColor: Color? = null,
    val countDownBorderColor: Color? = null,
    val isBold: Boolean = true,
    val isItalic: Boolean = false,
) : PeltedorLayer() {

    /**
     * None of this layer's own fields reach the component; only the item's layerId and
     * customPayload do.
     */
    override fun toStoryComponent(peltedorLayerItem: PeltedorLayerItem): StoryComponent {
        return StoryComponent(
            id = peltedorLayerItem.layerId,
            type = StoryComponentType.Countdown,
            payload = peltedorLayerItem.customPayload
        )
    }

    /**
     * An explicit countDownTextFontColor wins; otherwise theme "Dark" gives white and any other
     * theme string gives the palette color. The comparison is case sensitive, so "dark" falls to
     * the palette color.
     */
    fun getResolvedTextFontColor() = countDownTextFontColor ?: if (theme == "Dark") {
        Color(android.graphics.Color.WHITE)
    } else {
        ColorPalette.COLOR_262626.toColor()
    }

    /**
     * Never reads backgroundColor; it always returns the theme default, so a caller wanting the
     * set color must check backgroundColor first.
     */
    fun getDefaultBackgroundColor(): Color = if (theme == "Dark") {
        ColorPalette.COLOR_141414.toColor()
    } else {
        Color(android.graphics.Color.WHITE)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CountDownLayer) return false

        if (title != other.title) return false
        if (theme != other.theme) return false
        if (end != other.end) return false
        // notificationEnd defaults to 0, not null, so a layer built without it and one given an
        // explicit null compare unequal.
        if (notificationEnd != other.notificationEnd) return false
        if (notificationMessage != other.notificationMessage) return false
        if (outlink != other.outlink) return false
        // Compares like boxed Float.equals (bit patterns), not IEEE equality
        if (sdkScale.compareTo(other.sdkScale) != 0) return false
        if (hasTitle != other.hasTitle) return false
        if (countDownTextFontColor != other.countDownTextFontColor) return false
        if (backgroundColor != other.backgroundColor) return false
        if (textColor != other.textColor) return false
        if (toastBackgroundColor != other.toastBackgroundColor) return false
        if (countDownBorderColor != other.countDownBorderColor) return false
        if (isBold != other.isBold) return false

        return isItalic == other.isItalic
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + theme.hashCode()
        result = 31 * result + end.hashCode()
        result = 31 * result + (notificationEnd?.hashCode() ?: 0)
        result = 31 * result + (notificationMessage?.hashCode() ?: 0)
        result = 31 * result + (outlink?.hashCode() ?: 0)
        result = 31 * result + sdkScale.hashCode()
        result = 31 * result + (if (hasTitle) 1 else 0)
        // A null color adds 0, the same as a color whose value is 0, so those two hash alike while
        // equals still tells them apart.
        result = 31 * result + (countDownTextFontColor?.value ?: 0)
        result = 31 * result + (backgroundColor?.value ?: 0)
        result = 31 * result + (textColor?.value ?: 0)
        result = 31 * result + (toastBackgroundColor?.value ?: 0)
        result = 31 * result + (countDownBorderColor?.value ?: 0)
        result = 31 * result + (if (isBold) 1 else 0)
        result = 31 * result + (if (isItalic) 1 else 0)
        return result
    }

    override fun toString(): String {
        // The text is labelled PeltedorCountDownLayer rather than the class name, which matters
        // when searching logs.
        return "PeltedorCountDownLayer(title=$title, theme=$theme, end=$end, notificationEnd=$notificationEnd, " +
            "notificationMessage=$notificationMessage, outlink=$outlink, sdkScale=$sdkScale, hasTitle=$hasTitle, " +
            "countDownTextFontColor=$countDownTextFontColor, backgroundColor=$backgroundColor, textColor=$textColor, " +
            "toastBackgroundColor=$toastBackgroundColor, countDownBorderColor=$countDownBorderColor, " +
            "isBold=$isBold, isItalic=$isItalic)"
    }

}
