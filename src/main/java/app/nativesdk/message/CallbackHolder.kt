package app.nativesdk.message

import com.dorvotro.android.nativesdk.message.Message
import java.util.Date

/**
 * Keeps only callback as a property; message and timestamp are constructor-only parameters.
 */
class CallbackHolder(message: Message<*>?, val callback: (Any?) -> Unit, timestamp: Date)
