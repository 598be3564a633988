/*
 * Re-runs one of three composables for a recompose scope, using up to four captured values, a
 * flags word and a kind that only the chosen constructor sets. Each constructor writes the slots
 * in its own order, and invoke reads them back by kind. Kind 0 re-runs showBottomSheetHost, kind 1
 * the help-center collections screen, and any other kind the file-upload error component. Any
 * change to a slot layout must be made in the constructor and its invoke branch together.
 */
package app.compose.nav

import app.walletconnect.callback.WalletConnectAppKitCallback
import io.intercom.android.sdk.m5.helpcenter.HelpCenterViewModel
import io.intercom.android.sdk.m5.helpcenter.ui.HelpCenterCollectionsScreenKt
import io.intercom.android.sdk.survey.ui.models.Answer
import io.intercom.android.sdk.survey.ui.questiontype.files.FileUploadErrorComponentKt

/**
 * Recomposition entry for composables with up to four captured values; the constructor sets [kind].
 */
class ScreenAdapter : (Any?, Any?) -> Any? {
    /**
     * Set once by the constructor: 0 for the bottom-sheet host, 1 for the collections screen, 2
     * for the file-upload error; invoke treats every value but 0 and 1 like 2.
     */
    val kind: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Function<*>
    val flags: Int

    constructor(
        viewModel: HelpCenterViewModel,
        collections: List<*>,
        onCollectionClick: Function1<*, *>,
        onArticleClick: Function1<*, *>,
        flags: Int,
    ) {
        kind = 1
        first = viewModel
        second = collections
        third = onCollectionClick
        fourth = onArticleClick
        this.flags = flags
    }

    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as F0.n_2
                val bottomSheetNavigator = first as wh.h_2
                val navController = second as f4.E_2
                // The callback is read from fourth, where the kind 0 constructor stored it; flags
                // go on with the lowest bit set, so 4 becomes 5.
                val closeModal = fourth as WalletConnectAppKitCallback

                AppKitNavigation.showBottomSheetHost(
                    bottomSheetNavigator,
                    navController,
                    closeModal,
                    composer,
                    F0.d_2.V(flags or 1)
                )
                return Unit
            }
            1 -> {
                val composer = p1 as F0.n_2
                val changed = p2 as Int
                val viewModel = first as HelpCenterViewModel
                val collections = second as List<*>
                val onCollectionClick = third as Function1<*, *>
                val onArticleClick = fourth as Function1<*, *>
                return HelpCenterCollectionsScreenKt.a(
                    viewModel,
                    collections,
                    onCollectionClick,
                    onArticleClick,
                    flags,
                    composer,
                    changed
                )
            }
            else -> {
                // Slots follow the kind 2 constructor: fileName in third, error in first,
                // onClickError in fourth, onCloseError in second.
                val composer = p1 as F0.n_2
                val changed = p2 as Int
                val fileName = third as String
                val error = first as Answer.MediaAnswer.FileUploadError
                val onClickError = fourth as Function0<*>
                val onCloseError = second as Function0<*>
                return FileUploadErrorComponentKt.a(
                    fileName,
                    error,
                    onClickError,
                    onCloseError,
                    flags,
                    composer,
                    changed
                )
            }
        }
    }

    constructor(
        fileName: String,
        error: Answer.MediaAnswer.FileUploadError,
        onClickError: Function0<*>,
        onCloseError: Function0<*>,
        flags: Int,
    ) {
        // Only fourth is typed Function<*>, so one callback must go there; the other callback, the
        // String and the error fill the untyped slots.
        kind = 2
        third = fileName
        first = error
        fourth = onClickError
        second = onCloseError
        this.flags = flags
    }

    constructor(
        bottomSheetNavigator: wh.h_2,
        navController: f4.E_2,
        closeModal: WalletConnectAppKitCallback,
        flags: Int,
    ) {
        // closeModal fits fourth's Function<*> type because the callback type is a function type,
        // as its assignment to () -> Unit in BottomSheetContent shows.
        kind = 0
        first = bottomSheetNavigator
        second = navController
        third = "empty_route"
        fourth = closeModal
        this.flags = flags
    }
}
