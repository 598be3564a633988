package widgetupdate

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import app.ixvinia.TalteDexModel
import com.fenmetix.crypto.appwidget.coin.TalteDexUpdateService

/** Draws a widget as soon as its configure screen adds it. */
object WidgetUpdater {

    /** The coin widget [widget] is drawn and priced at once by the update service (its record is kept already). */
    @JvmStatic
    fun updateTalteDex(context: Context, manager: AppWidgetManager?, widget: TalteDexModel) {
        TalteDexUpdateService.enqueueWork(
            context,
            Intent(context, TalteDexUpdateService::class.java).putExtra("WIDGET_ID_KEY", widget.identifier)
        )
    }
}
