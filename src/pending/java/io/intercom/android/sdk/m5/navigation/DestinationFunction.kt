/*
 * A one-argument function object that forwards its argument, cast according to id, together with
 * the two stored values: id 0 passes a String to e, id 1 passes a HeaderMenuItem to g, and any
 * other id passes a String to a.
 */
package io.intercom.android.sdk.m5.navigation

import f4.E_2
import io.intercom.android.sdk.m5.conversation.states.HeaderMenuItem
import kotlin.jvm.internal.v_2

public final class DestinationFunction(val arg1: E_2, val arg2: v_2, val id: Int) : (Any?) -> Any? {

    override fun invoke(i: Any?): Any? {
        when (this.id) {
            0 -> return `ConversationDestinationKt$conversationDestination$11`.e(this.arg1, this.arg2, i as String)
            1 -> return `ConversationDestinationKt$conversationDestination$11`.g(this.arg1, this.arg2, i as HeaderMenuItem)
            else -> return `ConversationDestinationKt$conversationDestination$11`.a(this.arg1, this.arg2, i as String)
        }
    }
}
