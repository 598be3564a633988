// Opcodes 10 (a story header's sponsor label opens the group's sponsor sheet, PeltedorHeaderContainer), 15 (the team
// updates tweet; AppGlobals.appConfig is its configState's value, b_2.s is queryIntentActivities), 16 (the onboarding
// loader's testimonial rows), 23 (the gas item result; FragmentManager.f0 is setFragmentResult) and 28 (the sponsor
// sheet from VerticalFeedHolder) are in DispatchClickListener.kt.
package app.callbacks2

import ads.actions.AppGlobals
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.viewpager.widget.ViewPager
import app.ads2.ListAd
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.analytics.shareTextFromView
import app.analytics.showView
import currency.select.CoinViewHolder
import app.coinlist.ConverterPagerAdapter
import app.currency.CurrencyRowHolder
import app.keyboard.KeyboardUtils
import app.layerlist.LayerListAdapter
import app.layerlist.LayerViewHolder
import app.layers.ActionLayerView
import app.market.items.MarketItemViewHolder
import app.market.dispatch.MarketReportViewHolder
import app.notifications.NotificationPermissionChecker
import app.products.ProductAdapter
import app.products.ProductViewHolder
import app.sensitive.DialogClickListener
import app.sensitive.SensitiveContentViewHolder
import app.sessionactions.TerminateClickListener
import app.sessions.SessionSignOutAction
import app.sessions.SessionTerminateAction
import app.sessions.SessionViewHolder
import app.peltedor.controls.StoryControlsView
import app.peltedor.ui.StoryItemView
import app.switches.CheckedChangeDispatcher
import app.transfer.PercentAdapter
import app.transfer.PercentItem
import app.transfer.TransferOptionsHolder
import app.ui.binding.CreateMarketCapAlertBinding
import app.ui.binding.CreateNftPriceAlertBinding
import app.ui.binding.CreatePriceLimitAlertBinding
import app.ui.binding.CreateVolumeAlertBinding
import app.ui.binding.StoryControlsBinding
import app.ui.converter.CoinCalcLayoutListener
import app.variants.VariantAdapter
import app.variants.VariantViewHolder
import app.verticalfeed.LikeButtonHolder
import com.fentavio.peltedor.data.i0_2
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.coin_details.coin_overview.CategoriesBottomSheet
import com.fenmetix.crypto.coin_details.news.CoinTeamUpdatesFragment
import com.fenmetix.crypto.defi.fragment.GasOptionsBottomSheetFragment
import com.fenmetix.crypto.exchanges.ExchangeInfoActivity
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreateMarketCapAlertFragment
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreateNFTPriceAlertFragment
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreatePriceLimitAlertFragment
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreateVolumeAlertFragment
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertConditionType
import com.fenmetix.crypto.home.more.converter.CoinCalcFragment
import com.fenmetix.crypto.home.more.converter.ConverterFragment
import com.fenmetix.crypto.home.more.login_sessions.LoginSessionsFragment
import com.fenmetix.crypto.home.old_home.market.MarketReportFragment
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.Exchange
import com.fenmetix.crypto.models_kt.PortfolioMarketReport
import com.fenmetix.crypto.models_kt.TransferOptions
import com.fenmetix.crypto.notification.NotificationPermissionActivity
import com.fenmetix.crypto.notification.NotificationPermissionType
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
import com.fenmetix.crypto.select_currency.currency_loader.UserCurrenciesAndBaseListLoader
import com.google.android.play.core.appupdate.b_2
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale
import kotlin.jvm.internal.Ref

// The rest of DispatchClickListener: the opcodes whose screens are not in the build (opcode 5, the NFT
// asset share, opcode 24, the login sessions rows, and opcode 25, the links screen's footer, stand in DispatchClickListener.kt). Move each back into that file's when as
// its screen lands, then delete this file.
// Opcode 8 (the currency picker's row tap) is in DispatchClickListener.kt.
/**
 * Click listener shared by many screens: [opcode] selects the handler, [owner] and [value]
 * are the objects that handler works on.
 */
class DispatchClickListener(
    @JvmField val opcode: Int,
    @JvmField val owner: Any,
    @JvmField val value: Any,
) : View.OnClickListener {


    /**
     * Each branch casts owner and value to the pair its opcode expects; any opcode without its own
     * branch reaches else and is handled as a like-button tap, so owner must then be a
     * LikeButtonHolder or the cast throws.
     */
    override fun onClick(view: View?) {
        when (opcode) {
0 -> {
                    val sheet = owner as CategoriesBottomSheet
                    val categoryName = value as String
                    // The sheet is dismissed before startActivity is called on it; the category
                    // intent is built with null as its first argument and the tapped category's
                    // name as the second.
                    sheet.dismiss()
                    val navigator = sheet.navigator
                    sheet.startActivity(navigator.createCategoryIntent(null, categoryName))
                }
1 -> {
                    val fragment = owner as CreateMarketCapAlertFragment
                    val binding = value as CreateMarketCapAlertBinding
                    // Opcodes 1 to 4 share this gate: with notifications off, no alert is created,
                    // and the user is sent to the ALERTS permission screen instead, so the tap
                    // must be repeated after permission is granted.
                    if (NotificationPermissionChecker.areNotificationsEnabled(fragment.requireContext())) {
                        // Market cap alerts set no condition type here, unlike opcodes 2 to 4;
                        // only the value from the price selection view is passed to createAlert.
                        KeyboardUtils.hideKeyboard(fragment.requireContext(), fragment.requireActivity().currentFocus)
                        fragment.viewModel.createAlert(binding.priceSelectionView.value)
                    } else {
                        val intent = NotificationPermissionActivity.createIntent(fragment.requireContext(), NotificationPermissionType.ALERTS)
                        fragment.startActivity(intent)
                    }
                }
2 -> {
                    val fragment = owner as CreateNFTPriceAlertFragment
                    val binding = value as CreateNftPriceAlertBinding
                    if (NotificationPermissionChecker.areNotificationsEnabled(fragment.requireContext())) {
                        with(fragment.viewModel) {
                            var isEqual = false
                            // Tab position 1 selects the relative conditions; any other position,
                            // including -1 when no tab is selected, gives More or Less, and
                            // isIncrease picks the direction. Example: tab 1 with isIncrease false
                            // gives Decreased.
                            if (binding.conditionTabLayout.selectedTabPosition == 1) {
                                isEqual = true
                            }
                            val conditionType = if (isEqual) {
                                if (binding.priceSelectionView.isIncrease) AlertConditionType.Increased else AlertConditionType.Decreased
                            } else {
                                if (binding.priceSelectionView.isIncrease) AlertConditionType.More else AlertConditionType.Less
                            }
                            // The condition type is stored on the view model's alert model before
                            // createAlert is called with the entered value.
                            alertModel.setConditionType(conditionType)
                        }
                        // viewBinding!! throws if the fragment's view binding is null; the
                        // keyboard is hidden for whichever child of the root has focus, which may
                        // be null.
                        KeyboardUtils.hideKeyboard(fragment.requireContext(), (fragment.viewBinding!! as CreateNftPriceAlertBinding).root.focusedChild)
                        fragment.viewModel.createAlert(binding.priceSelectionView.value)
                    } else {
                        val intent = NotificationPermissionActivity.createIntent(fragment.requireContext(), NotificationPermissionType.ALERTS)
                        fragment.startActivity(intent)
                    }
                }
3 -> {
                    val fragment = owner as CreatePriceLimitAlertFragment
                    val binding = value as CreatePriceLimitAlertBinding
                    if (NotificationPermissionChecker.areNotificationsEnabled(fragment.requireContext())) {
                        with(fragment.viewModel) {
                            var isEqual = false
                            // Same condition mapping as opcode 2, applied to the price limit
                            // form's own tab layout and selection view.
                            if (binding.conditionTabLayout.selectedTabPosition == 1) {
                                isEqual = true
                            }
                            val conditionType = if (isEqual) {
                                if (binding.priceSelectionView.isIncrease) AlertConditionType.Increased else AlertConditionType.Decreased
                            } else {
                                if (binding.priceSelectionView.isIncrease) AlertConditionType.More else AlertConditionType.Less
                            }
                            alertModel.setConditionType(conditionType)
                        }
                        KeyboardUtils.hideKeyboard(fragment.requireContext(), (fragment.viewBinding!! as CreatePriceLimitAlertBinding).root.focusedChild)
                        fragment.viewModel.createAlert(binding.priceSelectionView.value)
                    } else {
                        val intent = NotificationPermissionActivity.createIntent(fragment.requireContext(), NotificationPermissionType.ALERTS)
                        fragment.startActivity(intent)
                    }
                }
4 -> {
                    val fragment = owner as CreateVolumeAlertFragment
                    val binding = value as CreateVolumeAlertBinding
                    if (NotificationPermissionChecker.areNotificationsEnabled(fragment.requireContext())) {
                        with(fragment.viewModel) {
                            var isEqual = false
                            // Volume alerts use the same tab and direction mapping as opcodes 2
                            // and 3.
                            if (binding.conditionTabLayout.selectedTabPosition == 1) {
                                isEqual = true
                            }
                            val conditionType = if (isEqual) {
                                if (binding.priceSelectionView.isIncrease) AlertConditionType.Increased else AlertConditionType.Decreased
                            } else {
                                if (binding.priceSelectionView.isIncrease) AlertConditionType.More else AlertConditionType.Less
                            }
                            alertModel.setConditionType(conditionType)
                        }
                        KeyboardUtils.hideKeyboard(fragment.requireContext(), (fragment.viewBinding!! as CreateVolumeAlertBinding).root.focusedChild)
                        fragment.viewModel.createAlert(binding.priceSelectionView.value)
                    } else {
                        val intent = NotificationPermissionActivity.createIntent(fragment.requireContext(), NotificationPermissionType.ALERTS)
                        fragment.startActivity(intent)
                    }
                }
6 -> {
                    val adapter = owner as VariantAdapter
                    val holder = value as VariantViewHolder
                    // When selection is disabled, the tap is ignored entirely: neither the stored
                    // position nor the callback changes.
                    if (adapter.isSelectionEnabled) {
                        // bindingAdapterPosition is stored as it is, even -1 for a detached row;
                        // the callback gets the item held by the row's view, not one looked up by
                        // position.
                        adapter.selectedPosition = holder.bindingAdapterPosition
                        adapter.onItemSelected?.invoke(holder.view.variantItem)
                    }
                }
7 -> {
                    val adapter = owner as ProductAdapter
                    val holder = value as ProductViewHolder
                    // The item is looked up by the row's current bindingAdapterPosition, so that
                    // must be a valid index into items when the tap arrives; a null binder ignores
                    // the tap, though the lookup still runs first.
                    adapter.binder?.invoke(adapter.items[holder.bindingAdapterPosition])
                }
9 -> {
                    val controls = owner as StoryControlsView
                    val storyItem = value as StoryItemView
                    val storyImage = (controls.binding as StoryControlsBinding).storyImage as ImageView
                    // The story image's selected state decides the direction: selected means
                    // resume, unselected means pause; this branch never changes the selected flag
                    // itself.
                    if (storyImage.isSelected) {
                        storyItem.onUserResume.invoke()
                    } else {
                        storyItem.onUserPause.invoke()
                    }
                }
12 -> {
                    (owner as ActionLayerView).handleAction(value as String)
                }
13 -> {
                    val adapter = owner as LayerListAdapter
                    val holder = value as LayerViewHolder
                    // items() is called at tap time, so the callback receives whatever item sits
                    // at the row's current position in the adapter's current list.
                    adapter.callback.invoke(adapter.items()[holder.bindingAdapterPosition])
                }
14 -> {
                    // Only the holder's itemView is used, for its context; owner is not read in
                    // this branch.
                    val itemView = (value as SensitiveContentViewHolder).itemView
                    val context = itemView.context
                    // A new dialog is created on every tap, with the theme from AppPreferences and
                    // the sensitivity layout; its OK button and NSFW switch get listeners built
                    // with this dialog, code 0 for the button and code 1 plus the context for the
                    // switch.
                    val builder = Dialog(context, AppPreferences.getDialogTheme())
                    with(builder) {
                        setContentView(R.layout.dialog_sensitivity)
                        findViewById<View>(R.id.btnOk).setOnClickListener(DialogClickListener(builder, 0))
                        (findViewById<View>(R.id.switchNsfw) as SwitchCompat).setOnCheckedChangeListener(CheckedChangeDispatcher(1, context, builder))
                        show()
                    }
                }
// opcode 15 (the team updates tab's tweet to the coin's team) is in DispatchClickListener.kt
17 -> {
                    val holder = owner as CurrencyRowHolder
                    val activity = value as SelectCurrencyActivity
                    // The chosen currency is returned to the caller as EXTRA_KEY_CURRENCY with
                    // RESULT_OK, and the activity finishes right after, so one tap both selects
                    // and closes the screen.
                    val intent = Intent().putExtra("EXTRA_KEY_CURRENCY", holder.currency)
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }
18 -> {
                    // The fragment is reached through the holder adapter's host, which must be a
                    // MarketReportFragment or the cast throws; the coin comes from the report in
                    // value.
                    val marketReportFragment = (owner as MarketReportViewHolder).adapter.host as MarketReportFragment
                    val baseActivity = marketReportFragment.hostActivity
                    val coin = (value as PortfolioMarketReport).coin
                    marketReportFragment.startActivity(Intent(baseActivity, CoinDetailsActivity::class.java).putExtra("EXTRA_KEY_COIN", coin))
                }
19 -> {
                    // Opcodes 19 and 20 share this holder type: 19 opens the exchange screen with
                    // only the exchange id, and 20 opens coin details with the whole Coin from
                    // value.
                    val marketReportFragment = (owner as MarketItemViewHolder).adapter.host as MarketReportFragment
                    val baseActivity = marketReportFragment.hostActivity
                    marketReportFragment.startActivity(Intent(baseActivity, ExchangeInfoActivity::class.java).putExtra("BUNDLE_EXCHANGE_ID", (value as Exchange).id))
                }
20 -> {
                    val marketReportFragment = (owner as MarketItemViewHolder).adapter.host as MarketReportFragment
                    val baseActivity = marketReportFragment.hostActivity
                    marketReportFragment.startActivity(Intent(baseActivity, CoinDetailsActivity::class.java).putExtra("EXTRA_KEY_COIN", value as Coin))
                }
22 -> {
                    val viewPagerCalc = owner as ViewPager
                    val adapter = value as ConverterPagerAdapter
                    // Page 0 is treated as the currency converter, and every other page as the
                    // coin calculator at index 1; for example, currentItem 2 still uses
                    // fragments[1].
                    if (viewPagerCalc.currentItem == 0) {
                        val fragment = adapter.fragments[0] as ConverterFragment
                        // When the converter fragment is not added, the tap does nothing;
                        // requireContext would throw without a host.
                        if (fragment.isAdded) {
                            KeyboardUtils.hideKeyboard(fragment.requireContext(), fragment.view)
                            val intent = SelectCurrencyActivity.createIntent(fragment.requireContext(), UserCurrenciesAndBaseListLoader())
                            // The keyboard is hidden first, then the picker opens with a new
                            // UserCurrenciesAndBaseListLoader, and its result comes back through
                            // currencySelectionLauncher.
                            fragment.currencySelectionLauncher.launch(intent, null)
                        }
                    } else {
                        val coinCalcFragment = adapter.fragments[1] as CoinCalcFragment
                        val calcBinding = coinCalcFragment.binding
                        // A null binding ignores the tap; otherwise the screenshot title is shown
                        // first, then a global layout listener is added to it, which runs on a
                        // later layout pass after the view becomes visible.
                        if (calcBinding != null) {
                            showView(calcBinding.layoutFragmentCoinCalcScreenshotTitle as LinearLayoutCompat)
                            val currentBinding = coinCalcFragment.binding
                                ?: throw UninitializedPropertyAccessException("lateinit property binding has not been initialized")
                            (currentBinding.layoutFragmentCoinCalcScreenshotTitle as LinearLayoutCompat).viewTreeObserver.addOnGlobalLayoutListener(CoinCalcLayoutListener(coinCalcFragment, 0))
                        }
                    }
                }
// opcode 23 (the gas options sheet's item result) is in DispatchClickListener.kt
26 -> {
                    // The item's percent is converted with toString before it reaches onClick; a
                    // null onClick ignores the tap.
                    val item = value as PercentItem
                    (owner as PercentAdapter).onClick?.let { onClick -> onClick(item.percent.toString()) }
                }
// A null onClick ignores the tap; otherwise it receives the TransferOptions from value.
27 -> {
                    (owner as TransferOptionsHolder).onClick?.invoke(value as TransferOptions)
                }
else -> {
                    val likeHolder = owner as LikeButtonHolder
                    val storyGroupItem = value as i0_2
                    val likeIcon = likeHolder.binding.rlsMainLikeIconFilled as ImageView
                    // Animation and state both test isLiked == true, so null counts as not liked.
                    // An unlike scales and fades the filled icon from 1 to 0, while a like scales
                    // 0 to 1.2 to 1, overshooting before it settles, and fades 0 to 1.
                    val scaleValues = if (likeHolder.isLiked == true) floatArrayOf(1.0f, 0.0f) else floatArrayOf(0.0f, 1.2f, 1.0f)
                    val scaleXAnimator = ObjectAnimator.ofFloat(likeIcon, "scaleX", *scaleValues)
                    scaleXAnimator.duration = 400L
                    scaleXAnimator.interpolator = DecelerateInterpolator()
                    val scaleYAnimator = ObjectAnimator.ofFloat(likeIcon, "scaleY", *scaleValues)
                    scaleYAnimator.duration = 400L
                    scaleYAnimator.interpolator = DecelerateInterpolator()
                    val alphaValues = if (likeHolder.isLiked == true) floatArrayOf(1.0f, 0.0f) else floatArrayOf(0.0f, 1.0f)
                    val alphaAnimator = ObjectAnimator.ofFloat(likeIcon, "alpha", *alphaValues)
                    alphaAnimator.duration = 400L
                    val animatorSet = AnimatorSet()
                    // playTogether starts all three animators at once; each lasts 400 ms, so they
                    // end together, and the state update below does not wait for them.
                    animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator)
                    animatorSet.start()
                    // wasLiked is read before isLiked is written, so the branch below matches the
                    // direction the animation just took.
                    val wasLiked = likeHolder.isLiked == true
                    val likedSharedPreferences = likeHolder.likedSharedPreferences
                    if (wasLiked) {
                        // The preference key is the story group item's a field; an unlike writes
                        // false rather than removing the key.
                        likedSharedPreferences.edit().putBoolean(storyGroupItem.a, false).apply()
                        likeHolder.isLiked = false
                    } else {
                        likedSharedPreferences.edit().putBoolean(storyGroupItem.a, true).apply()
                        // The like callback only fires the first time the group is liked.
                        if (likeHolder.isLiked == null) {
                            likeHolder.onLike.invoke()
                        }
                        // isLiked is set to true only after the null check, and to false on an
                        // unlike, so this path never returns it to null.
                        likeHolder.isLiked = true
                    }
                }
        }
    }

}
