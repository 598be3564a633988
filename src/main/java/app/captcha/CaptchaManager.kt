package app.captcha

import android.webkit.WebView

/** Written from its caller (EditUsernameViewModel, which destroys it with the screen): the captcha check's web view. */
class CaptchaManager(val webView: WebView?)
