/*
 * Preference store bound to its own private file, adding no behaviour.
 */
package app.context

import android.content.Context

class AbSetsStore(context: Context) : PreferenceStore(context, "stryly-ab-sets")
