package clicks

import android.content.Intent
import android.view.View
import app.analytics.AppPreferences
import appstate.ActionListFactory
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.passcode.PasscodeBiometricCallback
import com.fenmetix.crypto.passcode.PasscodeActivity

/**
 * The passcode keypad (ClickListener kind 28, moved out of that grab-bag): digits fill the four
 * dots; the fourth checks the code for what the screen was opened for (unlock, portfolio unlock,
 * set a new code twice, or turn the code off).
 */
class PasscodeClickListener(private val passcodeActivity: PasscodeActivity) : View.OnClickListener {

    override fun onClick(view: View) {
            when (view.id) {
                // Digit buttons
                2131361867, 2131361868, 2131361869, 2131361870, 2131361871, 2131361872, 2131361873, 2131361874, 2131361875, 2131361876 -> {
                    val digit = view.tag as String
                    if (passcodeActivity.enteredDigits.length < 4) {
                        passcodeActivity.enteredDigits.append(digit.trim { it <= ' ' })
                        passcodeActivity.dotsContainer.getChildAt(passcodeActivity.enteredDigits.length - 1).setSelected(true)
                        if (passcodeActivity.enteredDigits.length == 4) {
                            if ((passcodeActivity.intent.extras != null) && passcodeActivity.intent.extras!!.containsKey("REQUIRE_PORTFOLIO_PASSCODE")) {
                                if (passcodeActivity.enteredDigits.toString() == AppPreferences.prefs.getString("pref.current.passcode", "")) {
                                    passcodeActivity.setResult(-1)
                                    passcodeActivity.finish()
                                } else {
                                    passcodeActivity.clearPasscodeInput()
                                }
                            } else if ((passcodeActivity.intent.extras != null) && passcodeActivity.intent.extras!!.containsKey("REQUIRE_PASSCODE")) {
                                if (passcodeActivity.enteredDigits.toString() == AppPreferences.prefs.getString("pref.current.passcode", "")) {
                                    val extras = passcodeActivity.intent.extras!!
                                    if ((passcodeActivity.deepLinkUri != null) || extras.containsKey("IS_DEEP_LINK")) {
                                        val intent = Intent(passcodeActivity, HomeActivity::class.java)
                                        val deepLinkUri = passcodeActivity.deepLinkUri
                                        if (deepLinkUri != null) {
                                            intent.data = deepLinkUri
                                        }
                                        if (extras.containsKey("IS_DEEP_LINK")) {
                                            intent.putExtras(extras)
                                        }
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
                                if (passcodeActivity.passcodeSwitchOn) {
                                    if ("" == passcodeActivity.firstPasscode) {
                                        // Ask for the same passcode again to confirm it
                                        val intent = Intent(passcodeActivity, PasscodeActivity::class.java)
                                        intent.putExtra("passcode_activity_title", passcodeActivity.getString(R.string.label_confirm_passcode))

                                        intent.putExtra("entered_first_passcode", passcodeActivity.enteredDigits.toString())
                                        intent.putExtra("passcode_switch_on", passcodeActivity.passcodeSwitchOn)
                                        passcodeActivity.activityResultLauncher.launch(intent)
                                    } else {
                                        if (passcodeActivity.enteredDigits.toString() == passcodeActivity.firstPasscode) {
                                            AppPreferences.prefs.edit().putBoolean("pref.passcode", true).apply()
                                            AppPreferences.prefs.edit().putString("pref.current.passcode", passcodeActivity.firstPasscode).apply()
                                            passcodeActivity.finish()
                                        } else {
                                            passcodeActivity.clearPasscodeInput()
                                        }
                                    }
                                } else {
                                    if (passcodeActivity.enteredDigits.toString() == AppPreferences.prefs.getString("pref.current.passcode", "")) {
                                        AppPreferences.prefs.edit().putBoolean("pref.passcode", false).apply()
                                        AppPreferences.prefs.edit().putString("pref.current.passcode", "").apply()
                                        AppPreferences.prefs.edit().putBoolean("pref.fingerprint", false).apply()
                                        passcodeActivity.finish()
                                    } else {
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
                2131361877 -> {
                    passcodeActivity.onBackPressedDispatcher.onBackPressed()
                }
                2131361878 -> {
                    ActionListFactory.promptBiometric(passcodeActivity, PasscodeBiometricCallback(passcodeActivity, 3))
                }
                2131361879 -> {
                    if (passcodeActivity.enteredDigits.length > 0) {
                        passcodeActivity.dotsContainer.getChildAt(passcodeActivity.enteredDigits.length - 1).setSelected(false)
                        passcodeActivity.enteredDigits.deleteCharAt(passcodeActivity.enteredDigits.length - 1)
                    }
                }
            }
    }
}
