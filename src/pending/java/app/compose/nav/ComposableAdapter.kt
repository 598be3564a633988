/*
 * Re-runs one composable for a recompose scope. The constructor captures two values, a flags word
 * and a kind. invoke casts its first argument to the composer and its second to the changed Int,
 * then picks the target by kind. Kind 0 re-runs showAppKit with the flags; every other kind calls
 * an Intercom composable with first, second, flags, composer and changed in that order and returns
 * its result.
 */
package app.compose.nav

import app.walletconnect.callback.AppKitViewModel
import app.walletconnect.callback.WalletConnectAppKitCallback
import io.intercom.android.sdk.m5.ConfigurableIntercomThemeKt
import io.intercom.android.sdk.m5.components.FooterNoticeKt
import io.intercom.android.sdk.m5.home.data.HomeCards
import io.intercom.android.sdk.m5.home.ui.components.NewConversationCardKt
import io.intercom.android.sdk.m5.home.ui.components.SpacesCardKt
import io.intercom.android.sdk.m5.home.ui.components.TicketLinksCardKt
import io.intercom.android.sdk.m5.notification.InAppNotificationCardKt
import io.intercom.android.sdk.models.OpenMessengerResponse
import io.intercom.android.sdk.post.PostActivityV2Kt
import io.intercom.android.sdk.survey.ui.questiontype.files.FileUploadProgressComponentKt
import io.intercom.android.sdk.identity.AppConfig

/**
 * Recomposition entry taking the composer and changed flags; [kind] selects the composable to re-run.
 */
class ComposableAdapter(
    val first: Any?,
    val second: Any?,
    val flags: Int,
    val kind: Int,
) : (Any?, Any?) -> Any? {
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        // Both casts throw if the caller passes any other type, and a null second argument also
        // throws, since Int is non-null.
        val composer = p1 as F0.n_2
        val changed = p2 as Int
        // Kinds 0 to 7 have their own branches; any other value, negatives included, falls through
        // to the file-upload progress call.
        return when (kind) {
            0 -> {
                val viewModel = first as AppKitViewModel
                val closeModal = second as WalletConnectAppKitCallback

                // Kind 0 does not pass changed on and returns Unit; the flags go on with the
                // lowest bit set, so 6 becomes 7 and 7 stays 7.
                AppKitNavigation.showAppKit(viewModel, closeModal, composer, F0.d_2.V(flags or 1))
                Unit
            }
            1 -> {
                val appConfig = first as AppConfig
                // A cast to a star-projected function type checks only the arity interface, so
                // argument and result types are not verified here or in the later branches.
                val content = second as Function2<*, *, *>

                ConfigurableIntercomThemeKt.a(appConfig, content, flags, composer, changed)
            }
            2 -> {
                val attribution = first as String
                val links = second as List<*>

                FooterNoticeKt.b(attribution, links, flags, composer, changed)
            }
            3 -> {
                val card = first as OpenMessengerResponse.NewConversationData.HomeCard
                val callback = second as Function0<*>

                NewConversationCardKt.b(card, callback, flags, composer, changed)
            }
            4 -> {
                val spacesData = first as HomeCards.HomeSpacesData
                val callback = second as Function1<*, *>

                SpacesCardKt.a(spacesData, callback, flags, composer, changed)
            }
            5 -> {
                val ticketLinksData = first as HomeCards.HomeTicketLinksData
                val callback = second as Function1<*, *>

                TicketLinksCardKt.a(ticketLinksData, callback, flags, composer, changed)
            }
            6 -> {
                val imageUrl = first as String
                val messagePrefix = second as String

                InAppNotificationCardKt.c(imageUrl, messagePrefix, flags, composer, changed)
            }
            7 -> {
                val modifier = first as R0.q_2
                val content = second as Function3<*, *, *>
                PostActivityV2Kt.a(modifier, content, flags, composer, changed)
            }
            else -> {
                val fileName = first as String
                val onCancel = second as Function0<*>
                FileUploadProgressComponentKt.b(fileName, onCancel, flags, composer, changed)
            }
        }
    }
}
