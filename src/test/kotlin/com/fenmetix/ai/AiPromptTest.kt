package com.fenmetix.ai

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ai.prompt.AiPromptView
import app.analytics.AppPreferences
import app.analytics.FenmetixAIPromptModel
import com.google.gson.Gson
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.BackendStub
import webview.WebViewCache
import java.time.Duration

/**
 * On the coin page the AI prompt grows out of the AI button with the questions the AI service's
 * stand-in suggests for that coin; a question tapped opens the assistant on it. The prompt shows at
 * most once a day: a second coin page the same day shows none.
 */
@RunWith(RobolectricTestRunner::class)
class AiPromptTest {
    private val started = ArrayList<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
    }

    @After
    fun tearDown() {
        started.reversed().forEach { it.pause().stop().destroy() }
        repeat(10) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idle() }
        BackendStub.reset()
    }

    private fun start(intent: Intent): Activity = AppLauncher.start(intent).also { started.add(it) }.get()

    /** Lets the main thread run [ms] of animations and delays, in steps, while replies arrive. */
    private fun run(ms: Long) = repeat((ms / 100).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10)
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) run(100)
        assertTrue("timed out", done())
    }

    private fun openCoin(home: HomeActivity, row: Int): CoinDetailsActivity {
        val list = home.findViewById<RecyclerView>(com.fenmetix.crypto.R.id.recycler_new_home_top_coins)
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        list.getChildAt(row).performClick()
        return start(AppLauncher.nextStarted(home)!!) as CoinDetailsActivity
    }

    @Test
    fun coinPagePromptSuggestsQuestionsAndOpensTheAssistant() {
        // the prompt was dismissed twice before (no cooldown yet)
        AppPreferences.mainPrefs.edit().putString("CoinDetailsPromptModel", """{"showHistory":[],"dismissCount":2,"coolDownEndDate":0}""").commit()
        val splash = start(AppLauncher.launchIntent())
        val home = start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        HomeTestSupport.waitFor { (home.findViewById<RecyclerView>(com.fenmetix.crypto.R.id.recycler_new_home_top_coins)?.adapter?.itemCount ?: 0) > 1 }
        val details = openCoin(home, 0)
        val coin = details.getViewModel().coin
        val prompt = details.findViewById<AiPromptView>(R.id.fenmetix_ai_overlay_button)
        waitFor { prompt.binding.rootView.visibility == View.VISIBLE }

        // the bubble opens the questions: the "ask anything" row, then the stand-in's questions on this coin
        prompt.findViewById<View>(R.id.tv_ai_prompt).performClick()
        run(500)
        assertEquals(View.VISIBLE, prompt.binding.tertiaryView.visibility)
        val list = prompt.binding.quinaryView as RecyclerView
        val adapter = list.adapter as app.question.adapter.ItemAdapter
        val questions = adapter.items.drop(1).map { (it as app.fenmetix.question.FenmeTixQuestionModel).text }
        assertEquals(4, questions.size)
        assertTrue(questions[0], questions[0].startsWith("Why is ${coin.name} ") && questions[0].endsWith(" today?"))
        assertTrue(questions.any { it.contains(coin.symbol) })
        // the bubble giving way to the questions is the dismissal (ActionDispatcher 18): the show is kept, the counters cleared
        val saved = Gson().fromJson(AppPreferences.mainPrefs.getString("CoinDetailsPromptModel", null), FenmetixAIPromptModel::class.java)
        assertEquals(1, saved.showHistory.size)
        assertEquals(0, saved.dismissCount)

        // a question tapped closes the prompt and opens the assistant on it
        list.measure(1080, 4000); list.layout(0, 0, 1080, 4000)
        list.getChildAt(2).performClick()
        run(600)
        assertEquals(View.GONE, prompt.binding.tertiaryView.visibility)
        val dialog = details.supportFragmentManager.findFragmentByTag("FenmeTixAiWebViewFragment")!!
        val asked = dialog.javaClass.getDeclaredField("pendingPrompt").apply { isAccessible = true }.get(dialog)
        assertEquals(questions[1], asked)
        assertEquals(BackendStub.baseUrl + "ai/assistant", shadowOf(WebViewCache.webViewRef!!.get()!!).lastLoadedUrl)

        // the same day, another coin page shows no prompt
        details.finish()
        val other = openCoin(home, 1)
        run(1500)
        val otherPrompt = other.findViewById<AiPromptView>(R.id.fenmetix_ai_overlay_button)
        assertEquals(View.GONE, otherPrompt.binding.rootView.visibility)

        // the AI service's stand-in asks for its key
        val noKey = OkHttpClient().newCall(Request.Builder().url(BackendStub.baseUrl + "v1/suggested-questions?type=portfolio").build()).execute()
        assertEquals(401, noKey.code)
    }
}
