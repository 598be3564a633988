package com.fentavio.peltedor.config


/** How stories are shared: the link's base URL and the Facebook app id for story sharing. */
class PeltedorShareConfig private constructor(builder: Builder) {
    val shareUrl: String? = builder.shareUrl
    val facebookAppID: String? = builder.facebookAppID
    /** Whether a shared story picture carries the app's logo (the feed page passes it on). */
    var isAppLogoVisible: Boolean = true

    class Builder {
        internal var shareUrl: String? = null
        internal var facebookAppID: String? = null

        fun setShareUrl(url: String?) = apply { shareUrl = url?.takeIf { it.startsWith("http") } }
        fun setFacebookAppID(id: String?) = apply { facebookAppID = id?.takeIf { it.isNotBlank() } }
        fun build() = PeltedorShareConfig(this)
    }
}
