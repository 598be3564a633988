/*
 * Helpers for news items: tint vote labels, open an article in a Chrome custom tab, and share an
 * article through the system chooser, logging analytics for opening and sharing.
 */
package com.fenmetix.crypto.home.news

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.News
import com.fenmetix.crypto.util.AnalyticsUtil
import com.fenmetix.crypto.util.Config
import com.fenmetix.crypto.util.UiUtils
import com.fenmetix.crypto.util.Utils

object NewsUtil {
    /**
     * Unvoted labels use the theme's secondary text color; voted ones use the given theme
     * attribute, applied to both the text and its compound drawables.
     */
    private fun setVoted(context: Context, label: TextView, isVoted: Boolean, colorAttr: Int) {
        var color = UiUtils.getColorFromTheme(context, android.R.attr.textColorSecondary)
        if (isVoted) {
            color = UiUtils.getColorFromTheme(context, colorAttr)
        }
        label.setTextColor(color)
        UiUtils.changeTextViewDrawableTintColor(label, color)
    }

    fun bearishVoted(context: Context, label: TextView, isVoted: Boolean) {
        setVoted(context, label, isVoted, R.attr.colorRed)
    }

    fun bullishVoted(context: Context, label: TextView, isVoted: Boolean) {
        setVoted(context, label, isVoted, R.attr.colorGreen)
    }

    fun openWebView(context: Context, news: News, channels: ArrayList<News>) {
        AnalyticsUtil.trackNewsOpened(news.source)
        Utils.openChromeTabWebView(context, news.link)
    }

    fun share(context: Context, news: News) {
        // Share text is the title, the share URL, a blank line, then a via line with the
        // configured Twitter username.
        val shareText = String.format("%s\n%s\n\nvia @%s", news.title,
                news.shareURL, Config.getTwitterUsername())
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, news.title)
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText)
        // The chooser lets the user pick the target app each time, titled with the label_share
        // string.
        context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.label_share)))
        AnalyticsUtil.track("share_news")
    }
}
