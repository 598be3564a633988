/*
 * Each invoke returns a new NativeMessage. INSTANCE is one shared zero-arity factory.
 */
package peltedor.session

import app.nativesdk.message.NativeMessage
import kotlin.jvm.internal.Lambda

class SessionFactory(arity: Int) : Lambda<NativeMessage>(arity), () -> NativeMessage {
    override fun invoke(): NativeMessage {
        return NativeMessage()
    }

    companion object {
        @JvmField
        val INSTANCE = SessionFactory(0)
    }
}
