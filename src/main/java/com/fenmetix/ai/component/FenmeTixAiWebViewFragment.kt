/*
 * Shows a full-screen dialog that hosts one WebView shared through WebViewCache, so the same page
 * can be shown again across openings. On resume it takes the cached WebView if its weak reference
 * still resolves, or else creates one from the application context and registers it. It then
 * places the WebView below the toolbar, and either sends the pending prompt by JavaScript or
 * leaves it in the cache when the page is not ready. On pause it detaches the WebView and keeps
 * the weak reference only if the activity and WebView hashes still match; otherwise it marks the
 * cache not ready.
 */
package com.fenmetix.ai.component

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenmetix.ai.R
import com.fenmetix.ai.util.BaseFullScreenDialogFragment
import extensions.hostActivity
import java.lang.ref.WeakReference
import org.json.JSONObject
import views.FooterViewHolder
import webview.WebViewCache

class FenmeTixAiWebViewFragment(
    private val pendingPrompt: String?,
    private val dismissCallback: (() -> Unit)?,
    private val readyCallback: ((Boolean) -> Unit)?,
) : BaseFullScreenDialogFragment<FooterViewHolder>(FooterViewHolder::inflate) {

    /**
     * A fragment needs a no-argument constructor to be recreated, and an instance built this way
     * has no prompt and no callbacks.
     */
    constructor() : this(null, null, null)

    /**
     * Set only by attachWebView, and null when the cache holds no live WebView.
     */
    private var webView: WebView? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        val statusBarColor = requireContext().getColor(R.color.colorBlack)
        // Below API 35 the status and navigation bars are painted black; from API 35 on these
        // window calls are skipped.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            dialog.window?.statusBarColor = statusBarColor
        }

        val navigationBarColor = requireContext().getColor(R.color.colorBlack)
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            dialog.window?.navigationBarColor = navigationBarColor
        }

        dialog.window?.setWindowAnimations(R.style.SlideVerticalAnimation)

        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The callback runs before the base dismissal handling.
        dismissCallback?.invoke()
        super.onDismiss(dialog)
    }

    override fun onPause() {
        webView?.let {
            // Keep the WebView cached only if it still belongs to this activity.
            val activityHash = hostActivity(requireActivity()).hashCode()
            // The WebView is kept only when the activity hash set by attachWebView is still
            // current and the cached WebView is this same instance.
            if (activityHash == WebViewCache.activityHash && WebViewCache.webViewHash == it.hashCode()) {
                WebViewCache.webViewRef = WeakReference(it)
                // Clearing the token means only the next attachWebView can claim the WebView
                // again.
                WebViewCache.activityHash = 0
            } else {
                // Not ready means the next prompt is stored in the cache instead of being
                // evaluated.
                WebViewCache.isReady = false
            }
            // Detached so a later onResume can add it to a fresh container without a parent
            // conflict.
            binding.container.removeView(it)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        attachWebView()
        // Nothing usable was cached, so a new WebView is built with the application context rather
        // than the activity.
        if (webView == null) {
            val context = requireActivity().applicationContext
            try {
                val newWebView = WebView(context)
                WebViewCache.retain(newWebView)
                WebViewCache.webViewHash = newWebView.hashCode()
                WebViewCache.webViewRef = WeakReference(newWebView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The second attach picks up the new WebView; if creation threw, webView stays null,
            // isReady becomes false and the block below is skipped.
            attachWebView()
        }
        webView?.let { localWebView ->
            val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0).apply {
                topToBottom = R.id.web_view_toolbar
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
            pendingPrompt?.let { prompt ->
                if (WebViewCache.isReady) {
                    // JSONObject.quote builds a quoted, escaped JavaScript string; the prompt He
                    // said "hi" becomes "He said \"hi\"".
                    val script = "window.submitFromMobile(${JSONObject.quote(prompt)});"
                    WebViewCache.webViewRef?.get()?.evaluateJavascript(script, null)
                } else {
                    WebViewCache.pendingPrompt = prompt
                }
            }
            try {
                (localWebView.parent as? ViewGroup)?.removeView(localWebView)
                binding.container.addView(localWebView, params)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            localWebView.setBackgroundColor(requireContext().getColor(R.color.colorBlack))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.closeButton.setOnClickListener {
            dismiss()
        }

        binding.container.setBackgroundColor(requireContext().getColor(R.color.colorBlack))

        // An existing readyHandler is replaced only when this instance was given a callback.
        readyCallback?.let {
            WebViewCache.readyHandler = it
        }
    }

    // Picks up the cached WebView if it is still alive and binds it to the current activity.
    private fun attachWebView() {
        // The host activity's hash is used as the token that onPause compares against.
        val activityToken = hostActivity(requireActivity()).hashCode()
        val webViewRef = WebViewCache.webViewRef
        val sourceWebView = webViewRef?.get()
        webView = if (webViewRef != null && sourceWebView != null) {
            WebViewCache.activityHash = activityToken
            sourceWebView
        } else {
            WebViewCache.isReady = false
            null
        }
    }

}
