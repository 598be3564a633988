package app.core.common.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the start-path screens (splash, home). Injection is done by hand in this build, so
 * [ensureInitialized] only records that the screen is ready; intents no activity can handle are
 * dropped instead of throwing.
 */
abstract class BaseActivity : AppCompatActivity() {

    private var initialized = false

    init {
        addOnContextAvailableListener { ensureInitialized() }
    }

    open fun ensureInitialized() {
        if (!initialized) {
            initialized = true
        }
    }

    override fun startActivity(intent: Intent) {
        if (intent.resolveActivity(packageManager) != null) {
            super.startActivity(intent)
        }
    }
}
