package com.walletconnect

/**
 * R8-repackaged app class: the app's Twitter account (the one the More tab's community links open,
 * app.more.clicks.openTwitter).
 */
object SocialLinks {
    val twitterHandle: String = com.fenmetix.crypto.Constants.TWITTER_URL.substringAfterLast('/')
}
