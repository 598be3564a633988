package app.dispatch4

import com.fenmetix.crypto.models_kt.Installation
import com.fenmetix.crypto.models_kt.User
import io.realm.Realm
import io.realm.RealmObject
import app.defi.ActionAsset
import app.defi.DeFiAction
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.defi.model.ProtocolDetailsIntentModel
import com.fenmetix.crypto.portfolio.defi.model.ProtocolModel
import html.HtmlEscaper
import syvinix.SyviNixViewModel

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.widget.NestedScrollView
import coin.news.CoinNewsRefreshAction
import com.fenmetix.crypto.coin_details.CoinNewsFragment
import com.fenmetix.crypto.coin_details.CoinTeamUpdatesFragment
import extensions.FragmentExtensions
import android.view.View
import com.fenmetix.crypto.databinding.FragmentOnboardingCoinSelectionBinding
import com.fenmetix.crypto.onboarding.fragment.OnboardingCoinSelectionFragment
import androidx.lifecycle.viewModelScope
import app.analytics.showDialogFragment
import app.ui.misc.ActionsOrientation
import app.util.copyPickedDocument
import com.fenmetix.crypto.portfolio.edit.exchange.csv.EditCsvPortfolioFragment
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import csvimport.CsvImportFileModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import portfolio.edit.csv.AttachmentSyncCoroutine
import portfolio.edit.csv.CoroutineErrorHandler
import portfolio.edit.csv.EditPortfolioViewModel
import com.fenmetix.crypto.billing.manage_portfolios.fragment.ManagePortfoliosFragment
import com.fenmetix.crypto.home.more.MoreFragment
import app.portfolio3.PortfoliosViewModel
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio.edit.base.BaseEditPortfolioFragment
import com.fenmetix.crypto.portfolio.edit.exchange.EditExchangePortfolioFragment
import exchangeedit.QrConnectCallback
import net.api.ApiClient
import portfolio.edit.exchange.EditExchangePortfolioViewModel as EditExchangeViewModel
import android.graphics.BitmapFactory
import app.ui.ToastUtils
import com.fenmetix.crypto.scan_qr.ScanQrFragment
import com.google.zxing.BinaryBitmap
import com.google.zxing.ChecksumException
import com.google.zxing.FormatException
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import common.UiEvent

/**
 * Shared implementation of several callback interfaces.
 * [kind] selects the behaviour and [target] is the object it acts on.
 * (The coin news tabs' scroll listener, kind 7 and the other, and the onboarding coin search's focus; the
 * activity-result kinds whose screens are in the build, 16, 12 and the last; R8's `result.ResultCallback`
 * is androidx's ActivityResultCallback; 17, the CSV edit form's picked file; 3, the QR scanner's picked
 * image, read with ZXing, R8's barcode/binarize/imaging/qr classes; the Realm writes 18-21, Realm.Transaction. Its
 * other kinds and interfaces wait in TaskDispatcher.2.kt in src/pending.)
 */
class TaskDispatcher(
    target: Any?,
    kind: Int,
) : ActivityResultCallback<ActivityResult>,
    NestedScrollView.OnScrollChangeListener,
    Realm.Transaction {

    val kind: Int
    val target: Any?

    init {
        this.kind = kind
        this.target = target
    }

    override fun onActivityResult(result: ActivityResult) = onResult(result)

    fun onResult(value: Any?) {
        when (kind) {
            16 -> {
                val result = value as ActivityResult
                val fragment = target as MoreFragment
                if (result.resultCode == -1) {
                    val context: Context = fragment.requireActivity()
                    val intent = Intent("portfolios_broadcast")
                    intent.putExtra("extra_key_update_with_loading", true)
                    fragment.portfoliosViewModel.value.needsRefresh = true
                    context.sendBroadcast(intent)
                }
            }

            17 -> {
                val result = value as ActivityResult
                val fragment = target as EditCsvPortfolioFragment
                if (result.resultCode == -1) {
                    val data = result.data
                    if (data != null && data.data != null) {
                        val context = fragment.requireContext()
                        // R8's c_2.t, the picked document copied into the app's files under its name
                        val fileName = copyPickedDocument(context, data)
                        val existing = (fragment.viewModel as EditPortfolioViewModel).itemList
                            .firstOrNull { fileName == it.filePath }
                        // A file with the same name is never uploaded twice: a confirmation dialog
                        // is shown and the method returns.
                        if (existing != null) {
                            val orientation = ActionsOrientation.HORIZONTAL
                            val message = fragment.getString(R.string.edit_csv_file_already_added)
                            val confirm = fragment.getString(R.string.edit_csv_file_already_added_ok)
                            val dialog = ConfirmationDialogFragment(
                                null, message, null, confirm, null, orientation,
                                null, null, null, null, true
                            )
                            dialog.showDialogFragment(fragment.childFragmentManager)
                            return
                        }
                        val viewModel = fragment.viewModel as EditPortfolioViewModel
                        // The new file is added to the list and published before the upload
                        // starts, so it shows in the UI while uploading. The error handler is
                        // given the same file so a failed upload can be linked back to its entry.
                        val file = CsvImportFileModel("", fileName, null, true)
                        val list = viewModel.itemList
                        list.add(file)
                        viewModel.items.postValue(list)
                        val scope = viewModel.viewModelScope
                        viewModel.showLoading()
                        val main = Dispatchers.Main
                        scope.launch(main.plus(CoroutineErrorHandler(CoroutineExceptionHandler.Key, file, viewModel))) {
                            AttachmentSyncCoroutine(viewModel, file).run()
                        }
                        return
                    }
                } else {
                    (fragment.viewModel as EditPortfolioViewModel).pendingItem = null
                }
            }

            12 -> {
                val result = value as ActivityResult
                val fragment: BaseEditPortfolioFragment<*, *> = target as EditExchangePortfolioFragment
                if (result.resultCode == -1) {
                    val data = result.data
                    if (data != null) {
                        val qrText = data.getStringExtra("extra_key_qr")
                        if (qrText != null) {
                            val viewModel = fragment.viewModel as EditExchangeViewModel
                            // With no loaded portfolio an error event is posted instead of calling
                            // the API.
                            val portfolio = viewModel.portfolioLiveDataPublic.value
                            if (portfolio == null) {
                                viewModel.failureMessage.setValue(null)
                            } else {
                                // Loading is set before the request, and QrConnectCallback is
                                // given the view model so it can clear it.
                                viewModel.loadingLiveData.setValue(true)
                                ApiClient.getInstance().connectWithQr(portfolio.id, qrText, QrConnectCallback(viewModel, qrText))
                            }
                        }
                    }
                }
            }

            3 -> {
                val result = value as ActivityResult
                val fragment = target as ScanQrFragment
                // -1 is Activity.RESULT_OK. A cancelled pick does nothing.
                if (result.resultCode == -1) {
                    val data = result.data
                    val context = fragment.requireContext()
                    val file = UiEvent.copyUriToFile(context, data?.data)
                    val bitmap = BitmapFactory.decodeFile(file?.absolutePath, BitmapFactory.Options())
                    if (bitmap == null) {
                        ToastUtils.showToast(fragment.requireContext(), fragment.getString(R.string.scan_qr_image_no_code))
                    } else {
                        val width = bitmap.width
                        // Holds one ARGB int per pixel, in rows of width pixels.
                        val pixels = IntArray(bitmap.height * width)
                        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
                        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
                        val binarizer = HybridBinarizer(source)
                        val matrix = BinaryBitmap(binarizer)
                        val decoded = try {
                            // Each decode failure, including NoSuchMethodError from the decoding
                            // library, is turned into null so the user sees the same error toast
                            // as for an unreadable image.
                            QRCodeReader().decode(matrix)
                        } catch (e: NotFoundException) {
                            e.printStackTrace()
                            null
                        } catch (e: ChecksumException) {
                            e.printStackTrace()
                            null
                        } catch (e: FormatException) {
                            e.printStackTrace()
                            null
                        } catch (e: NoSuchMethodError) {
                            e.printStackTrace()
                            null
                        }
                        if (decoded == null) {
                            ToastUtils.showToast(fragment.requireContext(), fragment.getString(R.string.scan_qr_image_no_code))
                        } else {
                            val text = decoded.text as String
                            fragment.onQrScanned(text, null)
                        }
                    }
                }
            }

            else -> {
                val result = value as ActivityResult
                val fragment = target as ManagePortfoliosFragment
                val searchView = fragment.searchView
                searchView?.handleResult(result)
            }
        }
    }

    /**
     * The DeFi list's click listener (kind 2, on syvinix.SyviNixViewModel): "all" opens the details of every
     * protocol under the generic title, a protocol row its own details, anything else (the more icon) is posted
     * to the screen as an event. A protocol the loaded data doesn't hold
     * throws NoSuchElementException; no data loaded yet, a NullPointerException.
     */
    fun onItemClick(event: HtmlEscaper) {
        val viewModel = target as SyviNixViewModel
        val openDetails = viewModel.protocolClickMutable
        if (event is DeFiAction) {
            val title = viewModel.stringResource.getString(R.string.model_other_title)
            // Show all opens the details with a null protocol id and the generic other title.
            openDetails.setValue(
                ProtocolDetailsIntentModel(
                    null,
                    viewModel.selectedProtocolId,
                    title,
                    viewModel.selectionType,
                    viewModel.protocolId
                )
            )
        } else if (event is ActionAsset) {
            val section = viewModel.protocolData!!
            val first = (section.protocols as Iterable<*>).first { (it as ProtocolModel).id == event.protocolId } as ProtocolModel
            openDetails.setValue(
                ProtocolDetailsIntentModel(
                    first.id,
                    viewModel.selectedProtocolId,
                    first.name,
                    viewModel.selectionType,
                    viewModel.protocolId
                )
            )
        } else {
            // the more icon (DeFiMoreAction): otherEvents, the view model's Unit events
            viewModel.errorMutable.setValue(Unit)
        }
    }

    override fun onScrollChange(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        when (kind) {
            7 -> {
                val fragment = target as CoinNewsFragment
                val child = view.getChildAt(view.childCount - 1)
                val bottom = child.bottom
                val height = view.height
                // scrolled to the end of the content
                if (bottom - (view.scrollY + height) == 0) {
                    // R8's NewsActions kind 0 is coin.news.CoinNewsRefreshAction 0 (the next "all" page);
                    // runIfAdded is FragmentExtensions.runIfAttached
                    FragmentExtensions.runIfAttached(fragment, Runnable { CoinNewsRefreshAction(fragment, 0).invoke() })
                }
            }
            else -> {
                val fragment = target as CoinTeamUpdatesFragment
                val child = view.getChildAt(view.childCount - 1)
                val bottom = child.bottom
                val height = view.height
                // scrolled to the end of the content
                if (bottom - (view.scrollY + height) == 0) {
                    fragment.loadNextPage()
                }
            }
        }
    }

    /**
     * The onboarding coin search's focus (R8's search.FocusListener is CSSearchView's focus change
     * listener; the binding's title and top-coins button are FragmentOnboardingCoinSelectionBinding's
     * tvInoberdingCoinSelectInfo and btnOnboardingCoinSelectAll).
     */
    fun onFocusChanged(hasFocus: Boolean) {
        val onboardingCoinSelectionFragment: OnboardingCoinSelectionFragment =
            target as OnboardingCoinSelectionFragment
        if (onboardingCoinSelectionFragment.isTitleVisible == hasFocus) {
            // The title and the top-coins button are hidden while the search has focus and shown
            // again when it loses focus. The toggle only runs when isTitleVisible differs from the
            // state the focus asks for.
            val flag: Boolean = !hasFocus
            val title: View =
                onboardingCoinSelectionFragment.binding!!.tvInoberdingCoinSelectInfo
            // 0 is View.VISIBLE and 8 is View.GONE.
            title.visibility = (if (flag) 0 else 8)
            val selectTopCoins: View =
                onboardingCoinSelectionFragment.binding!!.btnOnboardingCoinSelectAll
            selectTopCoins.visibility = (if (flag) 0 else 8)
            onboardingCoinSelectionFragment.isTitleVisible = flag
        }
    }

    // The Realm writes: 18 stores a User, 19 an Installation, 20 an array of objects; any other kind deletes
    // target when it is still valid.
    override fun execute(realm: Realm) {
        when (kind) {
            18 -> {
                val user = target as User?
                if (user != null) {
                    // copyToRealmOrUpdate inserts the user or overwrites the row with the same
                    // primary key. A null user is skipped.
                    realm.copyToRealmOrUpdate<User?>(user)
                }
            }

            19 -> {
                val installation = target as Installation?
                if (installation != null) {
                    realm.copyToRealmOrUpdate<Installation?>(installation)
                }
            }

            20 -> {
                // Any null element in the array goes to copyToRealmOrUpdate unchanged, without a
                // null check.
                for (realmModel in target as Array<RealmObject?>) {
                    realm.copyToRealmOrUpdate<RealmObject?>(realmModel)
                }
            }

            else -> {
                val realmObject = target as RealmObject?
                if (realmObject != null && realmObject.isValid()) {
                    realmObject.deleteFromRealm()
                }
            }
        }
    }
}
