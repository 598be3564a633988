package utils

import android.content.Context
import android.graphics.drawable.Drawable
import com.fenmetix.crypto.util.TextDrawable

/**
 * Written from its caller (home.more.PumpNotificationsHistoryFragment): the lettered placeholder a coin's icon
 * shows until its image arrives, from the coin's name.
 */
object PlaceholderUtils {
    @JvmStatic
    fun getPlaceholder(context: Context, name: String?): Drawable = TextDrawable.createPlaceholder(context, name)
}
