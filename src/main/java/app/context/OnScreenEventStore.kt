/*
 * Preference store bound to its own private file, adding no methods.
 */
package app.context

import android.content.Context

class OnScreenEventStore(context: Context) : PreferenceStore(context, "stryly-on-screen-event")
