/*
 * Base activity that screens extend. In onCreate it picks a light or dark theme from UserPref,
 * caches UserSettings, builds a full-screen progress dialog, sets FLAG_SECURE when a passcode is
 * required, and applies the saved language. Navigation calls drop intents that no activity can
 * handle. Opening and finishing screens both play slide animations. showProgressDialog and
 * hideProgressDialog use the dialog made in onCreate, so before onCreate they do nothing.
 */
package com.fenmetix.crypto.base

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import com.fenmetix.crypto.AppLog
import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.WidgetUtils
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.util.EventDebugLogger
import com.fenmetix.crypto.util.UserPref
import java.util.Locale

@SuppressLint("Registered")
open class BaseKtActivity : AppCompatActivity() {

    /**
     * Filled in onCreate, or lazily by getUserSettings; nothing here refreshes it later, so
     * changes made elsewhere appear only on the next creation.
     */
    private var mUserSettings: UserSettings? = null
    private var inProgressBar: Dialog? = null

    private fun initProgressBar() {
        val view = layoutInflater.inflate(R.layout.progress, null)
        inProgressBar = Dialog(this, android.R.style.Theme_Translucent)
        inProgressBar!!.also {
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.setTitle(null)
            it.setContentView(view)
            it.setCancelable(false)
            // The back key dismisses the dialog even though it is non-cancelable. Returning false
            // leaves the key event unconsumed.
            it.setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    inProgressBar?.dismiss()
                    it.onBackPressed()
                }
                false
            }
        }
    }

    private fun updateUserSettings() {
        mUserSettings = UserSettings.get()
    }

    fun changeLanguageSettings(pLocaleStr: String, pCountryStr: String) {
        try {
            // For example ("de", "AT") becomes the default locale and updates resources. Any
            // exception is logged and swallowed, so the screen keeps its current resources.
            val locale = Locale(pLocaleStr, pCountryStr)
            Locale.setDefault(locale)
            val config = Configuration()
            config.locale = locale
            baseContext.resources.updateConfiguration(config,
                    baseContext.resources.displayMetrics)
        } catch (pE: Exception) {
            AppLog.d("error-->", "" + pE.message)
            pE.printStackTrace()
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right_slow)
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so inflated views use it.
        if (isThemeEnabled()) {
            setTheme(if (UserPref.isDarkMode()) R.style.AppTheme_Dark else R.style.AppTheme_Light)
        }
        super.onCreate(savedInstanceState)
        updateUserSettings()
        initProgressBar()
        // FLAG_SECURE keeps the window out of screenshots and recent-app thumbnails while a
        // passcode is required.
        if (UserPref.isPasscodeRequired()) {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE)
        }
        // Language and country each fall back to the device default on their own, so a missing
        // saved language yields the device locale.
        val language = getUserSettings().languageOrNull
        val locale = language?.locale ?: Locale.getDefault().language
        val country = language?.countryCode ?: Locale.getDefault().country
        changeLanguageSettings(locale, country)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        EventDebugLogger.attachToActivity(this)
    }

    @CallSuper
    override fun startActivity(intent: Intent) {
        // An intent that no activity resolves is silently skipped: no ActivityNotFoundException is
        // thrown and no animation plays.
        if (intent.resolveActivity(packageManager) != null) {
            super.startActivity(intent)
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left_slow)
        }
    }

    @CallSuper
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        if (intent.resolveActivity(packageManager) != null) {
            super.startActivityForResult(intent, requestCode)
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left_slow)
        }
    }

    /**
     * Subclasses return false to keep the theme declared for them instead of the preference-based
     * one.
     */
    protected open fun isThemeEnabled(): Boolean {
        return true
    }

    open fun hideProgressDialog() {
        // Dismissal runs only while the dialog is showing, and any exception is printed and
        // ignored.
        inProgressBar?.let {
            if (it.isShowing) {
                try {
                    inProgressBar!!.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    open fun showProgressDialog() {
        inProgressBar?.let {
            if (!it.isShowing) {
                try {
                    inProgressBar!!.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    // Updates the data shown by the coin widgets
    fun updateWidgets() {
        WidgetUtils.startUpdate(this, Constants.WidgetType.COIN)
    }

    /**
     * Returns the cached settings, fetching them once if onCreate has not filled the cache yet.
     */
    fun getUserSettings(): UserSettings {
        if (mUserSettings == null) {
            mUserSettings = UserSettings.get()
        }

        return mUserSettings!!
    }
}
