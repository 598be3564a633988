package app.more.clicks

import android.content.Context
import app.analytics.openLink

/**
 * The company's channels that the Join community rows and the server-down screen open (the code
 * reaches them through three R8-merged helpers; addresses follow the other rows' account name).
 */
fun openTelegram(context: Context) = context.openLink("https://t.me/examplecompany", false)

fun openTwitter(context: Context) = context.openLink(com.fenmetix.crypto.Constants.TWITTER_URL, false)

fun openFacebook(context: Context) = context.openLink("https://www.facebook.com/examplecompany", false)
