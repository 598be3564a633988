package utils

import android.content.Context
import android.graphics.drawable.Drawable
import com.fenmetix.crypto.util.TextDrawable

/**
 * The lettered placeholder a coin's icon shows until its image arrives, from the coin's name
 * (home.more.PumpNotificationsHistoryFragment).
 */
object PlaceholderUtils {
    @JvmStatic
    fun getPlaceholder(context: Context, name: String?): Drawable = TextDrawable.createPlaceholder(context, name)
}
