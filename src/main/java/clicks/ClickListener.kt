/*
 * Routes taps from many screens through one View.OnClickListener: each instance pairs a target
 * object with an integer type, and onClick's when on that type casts the target to the class that
 * handler expects and acts on it. Most handlers forward to callbacks or view models held by the
 * target, hide the keyboard, log analytics events, navigate, or set a result and finish an
 * activity. The passcode handler (type 28) also reads the tapped view's id and keeps a four-digit
 * entry in the activity's StringBuilder in step with its dot views. A type matched by no branch
 * falls to the email-change handler, so its target must be an EditEmailFragment.
 */
package clicks

import accountsettings.SettingsActionViewHolder
import android.view.View
import app.defi.DeFiItemInfoModel
import androidx.appcompat.widget.AppCompatEditText
import com.fenmetix.crypto.portfolio.edit.base.EditPortfolioInputView
import util.showKeyboard
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.home.more.account_settings.AccountSettingsDialogFragment
import com.fenmetix.crypto.home.more.edit_email.EditEmailFragment
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nftalerts.NftSearchViewHolder
import app.ui.ToastUtils
import com.fenmetix.crypto.home.alerts.nft.NftCollectionsAlertSearchFragment
import search.NftCollectionsAlertSearchBinding
import android.content.Intent
import app.analytics.AppPreferences
import appstate.ActionListFactory
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import app.callbacks2.FragmentCallback2
import com.fenmetix.crypto.passcode.PasscodeActivity
import com.fenmetix.crypto.home.more.profile.ChangePasswordFragment
import com.fenmetix.crypto.onboarding.fragment.OnboardingAwardBottomSheetDialogFragment
import com.fenmetix.crypto.onboarding.fragment.OnboardingInterestsFragment
import com.fenmetix.crypto.onboarding.OnboardingActivity
import app.analytics.AnalyticsTracker
import app.analytics.EventProperty
import com.fenmetix.crypto.portfolio.edit.activity.EditPortfolioActivity
import com.fenmetix.ai.component.FenmeTixAiWebViewFragment
import androidx.appcompat.widget.SwitchCompat
import app.placeholder.MultiItemViewHolder
import com.fenmetix.crypto.home.more.MoreSectionView
import csvimport.CsvImportFileModel
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import app.placeholder.MultiTypeViewHolder2
import app.coins.dto.UiConnectionPortfolioModel
import app.ui.binding.LoaderBinding
import app.onboarding2.OnboardingResponseHandler
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.onboarding.loader.OnboardingLoaderDialogFragment
import net.api.ApiClient
import app.analytics.AnalyticsParam
import app.fenmetix.question.FenmeTixQuestionModel
import app.question.adapter.ButtonItemHolder
import app.question.adapter.QuestionItemHolder

// Types whose screens are not in the build are in ClickListener.2.kt (pending).
/**
 * Click listener shared by several screens: [type] selects the handler and [target] is the object it acts on.
 */
class ClickListener(val target: Any, val type: Int) : View.OnClickListener {
    /**
     * Each branch casts target without checking, so the caller must pair each type with an object
     * of the class that branch expects.
     */
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val holder = target as DefiAssetViewHolder
                // Forwards the bound DeFi item's action to the holder's listener; nothing is
                // called when listener is null, but boundItem must be a DeFiItemInfoModel.
                holder.listener?.onItemClick((holder.boundItem as DeFiItemInfoModel).action)
            }
            4 -> {
                val target2 = target as OnboardingActivity
                // Which skip path runs depends on the onboarding screen currently shown; a null
                // destination matches no branch and the tap does nothing.
                val destinationId: Int? = target2.navController.currentDestination?.id
                if (destinationId == R.id.onboardingCoinSelectionFragment) {
                    ToastUtils.hideKeyboard(target2, target2.currentFocus)
                    AnalyticsTracker.dispatchEvent("coins_selection_skipped", true)
                    AppPreferences.markCoinsSelectionSkipped()
                    // Returns result -1 with EXTRA_SKIP set to true to whoever started this
                    // activity for a result, then closes it.
                    target2.setResult(-1, Intent().putExtra("EXTRA_SKIP", true))
                    target2.finish()
                } else if (destinationId == R.id.onboardingPortfolioConnectionFragment) {
                    ToastUtils.hideKeyboard(target2, target2.currentFocus)
                    AnalyticsTracker.dispatchEvent("portfolio_connection_skipped", true)
                    // Skipping the connection step moves on to coin selection instead of leaving
                    // onboarding.
                    target2.navigateTo(R.id.action_to_coin_selection)
                } else if (destinationId == 2131365893) {
                    target2.navigateTo(2131362050)
                }
            }
            // Going through the back dispatcher gives registered back callbacks the first chance
            // to handle the tap.
            5 -> (target as EditPortfolioActivity).onBackPressedDispatcher.onBackPressed()
            6 -> {
                val fragment = target as NftCollectionsAlertSearchFragment
                val context = fragment.requireContext()
                // binding!! throws if the fragment's view binding has been cleared; the keyboard
                // is hidden before going back.
                ToastUtils.hideKeyboard(context, fragment.binding!!.searchInput)
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            7 -> {
                val holder = target as NftSearchViewHolder
                // Hands the holder's bound collection to its onSelect callback.
                holder.onSelect.invoke(holder.nftCollection)
            }
            8 -> {
                val fragment = target as OnboardingAwardBottomSheetDialogFragment
                // Returns result -1 with onboarding_finished set to true to the hosting activity's
                // caller and closes it; requireActivity throws if the sheet is no longer attached.
                fragment.requireActivity().setResult(-1, Intent().putExtra("onboarding_finished", true))
                fragment.requireActivity().finish()
            }
            9 -> {
                val fragment = target as OnboardingInterestsFragment
                // useCases keeps only the sections whose key maps to true in selectedSections and
                // joins their values, e.g. sections {a=Trading, b=News, c=Tax} with selected
                // {a=true, b=false, c=true} give "Trading, Tax", and no selection gives an empty
                // string.
                val viewModel = fragment.viewModel
                // Names of the sections whose switch is on
                val useCases = viewModel.sections
                    .filterKeys { key -> viewModel.selectedSections.filterValues { it }.keys.contains(key) }
                    .values
                    .joinToString(", ") { it.toString() }
                // (logEvent/AnalyticsParam: AnalyticsTracker.dispatchEvent/EventProperty)
                AnalyticsTracker.dispatchEvent("use_case_selected", true, true, false, EventProperty("use_case", useCases))
                // Navigation follows the event whatever was selected, including nothing.
                fragment.hostActivity().navigateTo(R.id.action_to_portfolio_connection)
            }
            10 -> {
                val binding = (target as EditPortfolioInputView).binding
                // Focus comes first so the keyboard opens for a focused field; the cursor then
                // moves to the end of the existing text, e.g. setSelection(5) for "12.50", and is
                // left alone when text is null.
                binding.etEditPortfolio.requestFocus()
                val editText = binding.etEditPortfolio
                editText.context.showKeyboard(editText)
                val text = editText.text
                if (text != null) {
                    editText.setSelection(text.length)
                }
            }
            11 -> {
                val target6 = target as OnboardingLoaderDialogFragment
                // The skip is logged with the loader's source before the UI is changed and the
                // request is sent.
                AnalyticsTracker.dispatchEvent("loading_skipped", true, true, false, AnalyticsParam("source", target6.source))
                (target6.binding!! as LoaderBinding).skipButton.isEnabled = false
                (target6.binding!! as LoaderBinding).skipButton.isClickable = false
                (target6.binding!! as LoaderBinding).skipButton.alpha = 0.3f
                (target6.binding!! as LoaderBinding).progressView.animating = false
                // With the skip button dimmed and disabled and the progress animation stopped, a
                // notify-me GET is sent for the view model's portfolio, and
                // OnboardingResponseHandler, built with that view model, receives the response.
                val viewModel = target6.viewModel
                val apiClient = ApiClient.instance
                val identifier = viewModel.portfolio?.identifier
                val callback = OnboardingResponseHandler(viewModel)
                // The path is baseUrl + "v5/portfolios/notifyme/" + identifier, so an identifier
                // "abc" requests .../v5/portfolios/notifyme/abc.
                apiClient.sendGetRequest(ApiClient.baseUrl + "v5/portfolios/notifyme/" + identifier, callback)
            }
            14 -> {
                val holder = target as SettingsActionViewHolder
                // Fails when the action was never set
                holder.settingsAction
                // The holder's click handler must hold an AccountSettingsDialogFragment; its
                // onActionClick runs if set, and the dialog is dismissed either way.
                val dialog = holder.clickHandler.fragment as AccountSettingsDialogFragment
                dialog.onActionClick?.invoke()
                dialog.dismiss()
            }
            // Closes the account settings dialog without running any action.
            15 -> (target as AccountSettingsDialogFragment).dismiss()
            // A More/settings row's tap (MoreSectionView; its switch is sectionBinding.switchView)
            12 -> {
                val sectionView = target as MoreSectionView
                // A disabled row ignores the tap entirely, including its switch and onClick.
                if (sectionView.isEnabled) {
                    if (sectionView.hasSwitch) {
                        val toggleOnClick = sectionView.toggleOnClick
                        val binding = sectionView.sectionBinding
                        // With toggleOnClick the row tap flips the switch itself; otherwise the
                        // switch state is only reported, unchanged.
                        if (toggleOnClick) {
                            val switchView = binding.switchView as SwitchCompat
                            switchView.isChecked = !switchView.isChecked
                        }
                        val function = sectionView.onCheckedChange
                        if (function != null) {
                            // onCheckedChange receives the state after any flip, e.g. an unchecked
                            // switch with toggleOnClick becomes checked and true is passed.
                            function.invoke((binding.switchView as SwitchCompat).isChecked)
                        }
                    }
                    // onClick runs for every enabled row, with or without a switch, after any
                    // switch handling.
                    val function2 = sectionView.onClick
                    if (function2 != null) {
                        function2.invoke()
                    }
                }
            }
            // A CSV file row's tap (MultiItemViewHolder's bound item is currentItem, its click handler extra)
            19 -> {
                val target9 = target as MultiItemViewHolder
                // extra is called with the CSV file model and the holder's absolute adapter
                // position; currentItem must be a CsvImportFileModel.
                val file = target9.currentItem as CsvImportFileModel
                (target9.extra as (Any?, Any?) -> Any?).invoke(file, target9.absoluteAdapterPosition)
            }
            // Saving the password is left entirely to the fragment.
            21 -> (target as ChangePasswordFragment).savePassword()
            28 -> {
                val passcodeActivity = target as PasscodeActivity
                // Digit keys, the subtitle, the hint and delete share this one listener and are
                // told apart by view id; any other id does nothing.
                when (view.id) {
                    // Digit buttons
                    R.id.zero_btn, R.id.one_btn, R.id.two_btn, R.id.three_btn, R.id.four_btn, R.id.five_btn, R.id.six_btn, R.id.seven_btn, R.id.eight_btn, R.id.nine_btn -> {
                        // Each digit key carries its digit as its tag; trim drops surrounding
                        // spaces and control characters before appending.
                        val digit = view.tag as String
                        // Input stops at four digits; the dot at index length minus one is lit,
                        // e.g. the third digit selects dot 2.
                        if (passcodeActivity.enteredDigits.length < 4) {
                            passcodeActivity.enteredDigits.append(digit.trim { it <= ' ' })
                            passcodeActivity.dotsContainer.getChildAt(passcodeActivity.enteredDigits.length - 1).setSelected(true)
                            // The fourth digit triggers the check, and the intent extras choose
                            // the mode: REQUIRE_PORTFOLIO_PASSCODE, REQUIRE_PASSCODE, or neither,
                            // which sets or removes the passcode.
                            if (passcodeActivity.enteredDigits.length == 4) {
                                if ((passcodeActivity.intent.extras != null) && passcodeActivity.intent.extras!!.containsKey("REQUIRE_PORTFOLIO_PASSCODE")) {
                                    // A match returns -1 and closes; a mismatch clears the entry
                                    // so the user can try again.
                                    if (passcodeActivity.enteredDigits.toString() == AppPreferences.prefs.getString("pref.current.passcode", "")) {
                                        passcodeActivity.setResult(-1)
                                        passcodeActivity.finish()
                                    } else {
                                        passcodeActivity.clearPasscodeInput()
                                    }
                                } else if ((passcodeActivity.intent.extras != null) && passcodeActivity.intent.extras!!.containsKey("REQUIRE_PASSCODE")) {
                                    if (passcodeActivity.enteredDigits.toString() == AppPreferences.prefs.getString("pref.current.passcode", "")) {
                                        val extras = passcodeActivity.intent.extras!!
                                        // A deep link, given as a uri on the activity or as the
                                        // IS_DEEP_LINK extra, is passed on to HomeActivity with
                                        // the uri as data and, for IS_DEEP_LINK, all original
                                        // extras.
                                        if ((passcodeActivity.deepLinkUri != null) || extras.containsKey("IS_DEEP_LINK")) {
                                            val intent = Intent(passcodeActivity, HomeActivity::class.java)
                                            val deepLinkUri = passcodeActivity.deepLinkUri
                                            if (deepLinkUri != null) {
                                                intent.data = deepLinkUri
                                            }
                                            if (extras.containsKey("IS_DEEP_LINK")) {
                                                intent.putExtras(extras)
                                            }
                                            // SET_RESULT_AT_THE_END returns the built intent as
                                            // the result instead of starting HomeActivity;
                                            // otherwise this activity finishes and starts
                                            // HomeActivity with the given flags.
                                            if (extras.containsKey("SET_RESULT_AT_THE_END")) {
                                                passcodeActivity.setResult(-1, intent)
                                                passcodeActivity.finish()
                                            }
                                            else {
                                                intent.flags = 335544320
                                                passcodeActivity.finish()
                                                passcodeActivity.startActivity(intent)
                                            }
                                        } else {
                                            passcodeActivity.setResult(-1)
                                            passcodeActivity.finish()
                                        }
                                    } else {
                                        passcodeActivity.clearPasscodeInput()
                                    }
                                } else {
                                    // Without either extra, passcodeSwitchOn decides whether this
                                    // entry sets a new passcode or turns the current one off.
                                    if (passcodeActivity.passcodeSwitchOn) {
                                        // An empty firstPasscode marks the first entry; the digits
                                        // go to a second PasscodeActivity as
                                        // entered_first_passcode, along with the switch state.
                                        if ("" == passcodeActivity.firstPasscode) {
                                            // Ask for the same passcode again to confirm it
                                            val intent = Intent(passcodeActivity, PasscodeActivity::class.java)
                                            intent.putExtra("passcode_activity_title", passcodeActivity.getString(R.string.label_confirm_passcode))

                                            intent.putExtra("entered_first_passcode", passcodeActivity.enteredDigits.toString())
                                            intent.putExtra("passcode_switch_on", passcodeActivity.passcodeSwitchOn)
                                            passcodeActivity.activityResultLauncher.launch(intent)
                                        } else {
                                            // A matching confirmation turns pref.passcode on and
                                            // stores firstPasscode as the current code; a mismatch
                                            // clears the entry.
                                            if (passcodeActivity.enteredDigits.toString() == passcodeActivity.firstPasscode) {
                                                AppPreferences.prefs.edit().putBoolean("pref.passcode", true).apply()
                                                AppPreferences.prefs.edit().putString("pref.current.passcode", passcodeActivity.firstPasscode).apply()
                                                passcodeActivity.finish()
                                            } else {
                                                passcodeActivity.clearPasscodeInput()
                                            }
                                        }
                                    } else {
                                        // Turning the passcode off needs the current code; a match
                                        // clears the stored code and also turns pref.fingerprint
                                        // off.
                                        if (passcodeActivity.enteredDigits.toString() == AppPreferences.prefs.getString("pref.current.passcode", "")) {
                                            AppPreferences.prefs.edit().putBoolean("pref.passcode", false).apply()
                                            AppPreferences.prefs.edit().putString("pref.current.passcode", "").apply()
                                            AppPreferences.prefs.edit().putBoolean("pref.fingerprint", false).apply()
                                            passcodeActivity.finish()
                                        } else {
                                            // All four dots are unlit and the digits emptied
                                            // before clearPasscodeInput runs.
                                            passcodeActivity.dotsContainer.getChildAt(0).setSelected(false)
                                            passcodeActivity.dotsContainer.getChildAt(1).setSelected(false)
                                            passcodeActivity.dotsContainer.getChildAt(2).setSelected(false)
                                            passcodeActivity.dotsContainer.getChildAt(3).setSelected(false)
                                            passcodeActivity.enteredDigits.setLength(0)
                                            passcodeActivity.clearPasscodeInput()
                                        }
                                    }
                                }
                            }
                        }
                    }
                    R.id.tv_subtitle -> {
                        passcodeActivity.onBackPressedDispatcher.onBackPressed()
                    }
                    R.id.tv_hint -> {
                        // The hint tap opens the biometric prompt through ActionListFactory with a
                        // FragmentCallback2 built on this activity.
                        ActionListFactory.promptBiometric(passcodeActivity, FragmentCallback2(passcodeActivity, 3))
                    }
                    R.id.delete_btn -> {
                        // Delete unlights the last lit dot and drops the last digit, e.g. entry
                        // "12" becomes "1" and dot 1 turns off; with no digits it does nothing.
                        if (passcodeActivity.enteredDigits.length > 0) {
                            passcodeActivity.dotsContainer.getChildAt(passcodeActivity.enteredDigits.length - 1).setSelected(false)
                            passcodeActivity.enteredDigits.deleteCharAt(passcodeActivity.enteredDigits.length - 1)
                        }
                    }
                }
            }
            // dismissAllowingStateLoss closes the web view sheet even after its state has been
            // saved.
            20 -> (target as FenmeTixAiWebViewFragment).dismissAllowingStateLoss()
            // The info sheet's link button (InfoModel keeps the link as link, url or faqLink)
            27 -> {
                (target as InfoBottomSheetFragment).openUrl(target.infoModel?.run { link ?: url ?: faqLink })
                // The first non-null of link, url and faqLink is opened, or null is passed when
                // infoModel or all three are null; the sheet is dismissed afterwards in every
                // case.
                target.dismiss()
            }
            // An onboarding connection row's tap (app.investment.PortfolioClickAction(this, 24) is this class under
            // another name; its holder is MultiTypeViewHolder2, whose bound item is boundItem)
            24 -> {
                val target10 = target as MultiTypeViewHolder2
                val item = target10.boundItem
                // An unbound holder ignores the tap; otherwise the listener receives the model's
                // connectionPortfolio, not the model itself.
                if (item != null) {
                    (target10.listener as (Any?) -> Any?).invoke((item as UiConnectionPortfolioModel).connectionPortfolio)
                }
            }
            // The question sheet's button row and question row (ButtonItemHolder/QuestionItemHolder wire the same
            // clicks through their own method references)
            22 -> (target as ButtonItemHolder).onButtonClick.invoke()
            23 -> {
                val holder = target as QuestionItemHolder
                val question = holder.item as FenmeTixQuestionModel
                // The callback gets the question model and the holder's adapter position at the
                // moment of the tap.
                holder.onQuestionClick.invoke(question, holder.adapterPosition)
            }
            else -> {
                // Every type not matched above lands here, so target must be an EditEmailFragment.
                val editEmailFragment = target as EditEmailFragment
                // Old errors are cleared before the field texts are read and sent.
                editEmailFragment.clearErrors()
                val accountViewModel = editEmailFragment.viewModel
                val email = (editEmailFragment.binding.primaryView as TextInputEditText).text.toString()
                val password = (editEmailFragment.binding.secondaryView as TextInputEditText).text.toString()
                // changeEmail runs in the view model's scope on the main dispatcher; exceptions it
                // throws go to the view model's exceptionHandler, and the job is cancelled when
                // that scope is cleared.
                accountViewModel.viewModelScope.launch(Dispatchers.Main + accountViewModel.exceptionHandler) {
                    accountViewModel.changeEmail(email, password)
                }
            }
        }
    }
}
