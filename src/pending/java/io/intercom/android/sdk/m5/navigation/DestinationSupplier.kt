/*
 * A zero-argument function object whose id picks the helper to call with its two stored arguments,
 * cast to that helper's types. Id 0 calls j with E_2 and v_2, id 1 calls d with a
 * CreateTicketViewModel and a CoroutineScope, and any other id calls g with a CoroutineScope and
 * e.l.
 */
package io.intercom.android.sdk.m5.navigation

import f4.E_2
import io.intercom.android.sdk.tickets.create.model.CreateTicketViewModel
import kotlin.jvm.internal.v_2
import kotlinx.coroutines.CoroutineScope

public final class DestinationSupplier(val id: Int, val arg1: Any?, val arg2: Any?) : () -> Any? {

    override fun invoke(): Any? {
        when (this.id) {
            0 -> return `ConversationDestinationKt$conversationDestination$11`.j(this.arg1 as E_2, this.arg2 as v_2)
            1 -> return `CreateTicketDestinationKt$createTicketDestination$4`.d(this.arg1 as CreateTicketViewModel, this.arg2 as CoroutineScope)
            else -> return `HomeScreenDestinationKt$homeScreen$1`.g(this.arg1 as CoroutineScope, this.arg2 as e.l)
        }
    }
}
