/*
 * Holds one Android Context in a read-only property.
 */
package app.holders

import android.content.Context

class ContextHolder(val context: Context)
