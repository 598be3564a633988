package com.fenmetix.ai

import android.view.View
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.start.AppLauncher
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub
import webview.WebViewCache

/** The home's AI button opens the assistant page from the stand-in, which answers the prompt sent to it. */
@RunWith(RobolectricTestRunner::class)
class AskAiTest {

    @After
    fun tearDown() = AppLauncher.closeAll()

    @Test
    fun aiButtonOpensTheAssistantWhichAnswersThePrompt() {
        BackendStub.start()
        BackendStub.reset()
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        val button: View = home.findViewById<app.ai.prompt.AiPromptView>(R.id.fenmetix_ai_overlay_button).binding.secondaryView
        assertNotNull(button)
        // the balloon carries its sparkle (a bare circle showed no word and no image)
        assertEquals(2, (button.background as android.graphics.drawable.LayerDrawable).numberOfLayers)
        button.performClick()
        ShadowLooper.idleMainLooper()
        val dialog = home.supportFragmentManager.findFragmentByTag("FenmeTixAiWebViewFragment") as DialogFragment
        val webView = WebViewCache.webViewRef!!.get()!!
        assertEquals(BackendStub.baseUrl + "ai/assistant", shadowOf(webView).lastLoadedUrl)
        // a second tap while it shows opens no second one
        button.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, home.supportFragmentManager.fragments.count { it is DialogFragment && it.tag == "FenmeTixAiWebViewFragment" })

        // a prompt given before the page is ready waits for it, then goes to the page
        dialog.dismiss()
        ShadowLooper.idleMainLooper()
        io.sentry.config.a_2.openAssistant(home, "How are BTC and ethereum doing?")
        ShadowLooper.idleMainLooper()
        val page = WebViewCache.webViewRef!!.get()!!
        assertEquals("How are BTC and ethereum doing?", WebViewCache.pendingPrompt)
        (shadowOf(page).getJavascriptInterface("FenmeTixBridge") as WebViewCache.Bridge).onReady()
        ShadowLooper.idleMainLooper()
        assertEquals("window.submitFromMobile(\"How are BTC and ethereum doing?\");", shadowOf(page).lastEvaluatedJavascript)

        // what the page then sends: the stand-in answers for the two coins named; an empty prompt is refused
        val http = OkHttpClient()
        fun ask(prompt: String) = http.newCall(Request.Builder().url(BackendStub.baseUrl + "ai/ask")
            .post(JSONObject().put("prompt", prompt).toString().toRequestBody("application/json".toMediaType())).build()).execute()
        val answer = JSONObject(ask("How are BTC and ethereum doing?").body!!.string())
        assertEquals(listOf("bitcoin", "ethereum"), (0 until answer.getJSONArray("coins").length()).map { answer.getJSONArray("coins").getJSONObject(it).getString("id") }.sorted())
        assertTrue(answer.getString("answer").contains("Bitcoin (BTC)"))
        assertEquals(400, ask("  ").code)
        val html = http.newCall(Request.Builder().url(BackendStub.baseUrl + "ai/assistant").build()).execute()
        assertTrue(html.header("Content-Type")!!.startsWith("text/html"))
    }
}
