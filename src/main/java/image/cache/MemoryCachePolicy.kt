/*
 * Fixes memory-cache settings: bitmap reuse and trimming stay on, and the cache share is 0.15 on
 * low-RAM devices, otherwise 0.2.
 */
package image.cache

import android.app.ActivityManager
import android.content.Context
import androidx.core.content.getSystemService

internal class MemoryCachePolicy(context: Context) {
    val bitmapReuseEnabled = true
    val trimOnMemoryEnabled = true
    /**
     * A missing ActivityManager makes !! throw, which the catch turns into the 0.2 default.
     */
    val memoryCachePercent: Double = try {
        context.getSystemService<ActivityManager>()!!
            .let { if (it.isLowRamDevice) 0.15 else 0.2 }
    } catch (e: Exception) {
        0.2
    }
}
