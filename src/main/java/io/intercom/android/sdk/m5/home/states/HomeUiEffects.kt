/*
 * Sealed set of three navigation effects: the messages list, an existing conversation by its id,
 * or a new conversation.
 */
package io.intercom.android.sdk.m5.home.states

sealed class HomeUiEffects {
    data object NavigateToMessages : HomeUiEffects()
    data class NavigateToConversation(val conversationId: String) : HomeUiEffects()
    data object NavigateToNewConversation : HomeUiEffects()
}
