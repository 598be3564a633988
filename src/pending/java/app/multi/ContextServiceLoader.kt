/*
 * Groups context-backed services behind interface methods: building an r8.b_2, opening and closing
 * raw resource streams, getting the connectivity manager and looking up a countdown broadcast.
 * Only B depends on kind; the one-argument constructor uses kind 1.
 */
package app.multi

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.ConnectivityManager
import com.fentavio.peltedor.util.notification.PeltedorNotificationReceiver
import java.io.IOException
import java.io.InputStream
import r8.f_2
import r8.r_2
import r8.s_2
import r8.x_2

class ContextServiceLoader(
    val context: Context,
    val kind: Int,
) : H8.g_2, s_2, f_2 {

    constructor(context: Context) : this(context, 1)

    /**
     * Kind 2 passes this loader itself; any other kind passes what the registry returns for Int
     * keys and InputStream values.
     */
    override fun B(registry: x_2): r_2 = when (kind) {
        2 -> r8.b_2(context, this)
        else -> r8.b_2(
            context,
            registry.c(Int::class.javaObjectType, InputStream::class.java)
        )
    }

    override fun a(): Class<*> = InputStream::class.java

    fun createCountdownIntent(identifier: String): PendingIntent? {
        val intent = Intent(context, PeltedorNotificationReceiver::class.java).apply {
            this.setPackage(context.packageName)
            action = "com.fentavio.peltedor.ACTION_COUNTDOWN_NOTIFICATION"
        }
        // identifier must parse as an Int or toInt throws NumberFormatException; as the request
        // code it helps decide which existing broadcast matches, along with the intent's action,
        // component and package.
        return PendingIntent.getBroadcast(
            context,
            identifier.toInt(),
            intent,
            rg.e_2.b(PendingIntent.FLAG_NO_CREATE)
        )
    }

    @Throws(IOException::class)
    override fun c(data: Any?) {
        (data as InputStream).close()
    }

    /**
     * The theme is ignored; the caller owns the returned stream, which c closes.
     */
    override fun d(
        resources: Resources,
        resourceId: Int,
        theme: Resources.Theme?,
    ): Any = resources.openRawResource(resourceId)

    override fun get(): Any? {
        return context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    }
}
