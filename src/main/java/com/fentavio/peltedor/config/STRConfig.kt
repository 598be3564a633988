package com.fentavio.peltedor.config

import androidx.annotation.Keep
import com.fentavio.peltedor.StoryGroupListOrientation
import com.fentavio.peltedor.PeltedorLayoutDirection
import com.fentavio.peltedor.config.styling.story.PeltedorStoryStyling
import com.fentavio.peltedor.data.PeltedorStyle
import com.fentavio.peltedor.log.PeltedorLogLevel
import java.util.Locale
import logging.StorylyLogConfig
import request.RequestType
import styling.StoryStyling
import util.AtomicValue

@Keep
open class STRConfig(builder: Builder<*>) {
    /**
     * Starts null and is never filled in from the builder.
     */
    internal var peltedorStyle: PeltedorStyle? = null
    internal var story: StoryStyling = builder.storyStyling
    internal var product: PeltedorProductConfig = builder.productConfig
    internal var share: PeltedorShareConfig = builder.shareConfig
    internal var layoutDirection: PeltedorLayoutDirection = builder.layoutDirection
    internal var customParameter: String? = builder.customParameter
    private val _labels = AtomicValue(builder.labels)
    var labels: Set<String>?
        get() = _labels.value?.map {
            it.lowercase(Locale.getDefault()).trim()
        }?.toSet()
        set(value) {
            synchronized(_labels) {
                _labels.value = value
            }
            // The listener is called outside the lock and after the new value is stored, so a
            // refetch it triggers reads the updated labels. It is skipped while no listener is
            // set.
            onDataUpdate?.invoke(RequestType.PeltedorData)
        }
    private val _userData = AtomicValue(builder.userData)
    var userData: Map<String, String>
        get() = _userData.value
        set(value) {
            synchronized(_userData) {
                _userData.value = value
            }
            // Signals a user-data update, which is a different request type from a label change.
            onDataUpdate?.invoke(RequestType.UserDataUpdate)
        }
    internal open val orientation: StoryGroupListOrientation
        get() = StoryGroupListOrientation.Horizontal
    internal var onDataUpdate: ((RequestType) -> Unit)? = null
    internal var isTestMode: Boolean = builder.isTestMode
    internal var locale: String? = builder.locale
    /**
     * Defaults to "native" and can be changed afterwards through setFramework.
     */
    internal var framework = "native"
    internal var language: String? = null
    internal var country: String? = null

    init {
        // Splits on the first hyphen or underscore only, into at most two parts: "en-US" gives
        // language "en" and country "US", "pt_BR_x" gives "pt" and "BR_x". A null locale leaves
        // both null.
        val localeComponents = locale?.split("[-_]".toRegex(), 2)
        language = localeComponents?.first()
        // A locale with no separator, such as "en", sets only the language and leaves country
        // null.
        if (localeComponents?.size ?: 0 > 1) {
            country = localeComponents?.last()
        }
    }

    fun setFramework(framework: String) {
        this.framework = framework
    }

    /**
     * Builder class to build [STRConfig]
     */
    @Keep
    open class Builder<T : Builder<T>> {
        internal open var storyStyling: StoryStyling = PeltedorStoryStyling.Builder().build()
        internal var productConfig = PeltedorProductConfig.Builder().build()
        internal var shareConfig = PeltedorShareConfig.Builder().build()
        internal var layoutDirection: PeltedorLayoutDirection = PeltedorLayoutDirection.LTR
        internal var customParameter: String? = null
        internal var labels: Set<String>? = null
        internal var userData: Map<String, String> = mapOf()
        internal var isTestMode: Boolean = false
        internal var locale: String? = null

        /**
         * Set Product Config for [STRConfig]
         * [PeltedorProductConfig] to configure the products of the story groups.
         */
        fun setProductConfig(config: PeltedorProductConfig): T {
            this.productConfig = config

            // This unchecked cast lets subclass builders chain calls. It only holds when T is the
            // subclass's own type.
            return this as T
        }

        /**
         * Set Share Config for [STRConfig]
         * [PeltedorShareConfig] to configure the share actions of the story groups.
         */
        fun setShareConfig(config: PeltedorShareConfig): T {
            this.shareConfig = config

            return this as T
        }

        /**
         * Set layout direction flow for [STRConfig]
         * [PeltedorLayoutDirection] custom value (rtl or ltr).
         */
        fun setLayoutDirection(direction: PeltedorLayoutDirection): T {
            this.layoutDirection = direction

            return this as T
        }

        /**
         * Set custom parameter for [STRConfig]
         * Max length of custom Parameter is 200; longer values are dropped.
         * [parameter] Optional custom parameter property where you can pass dynamic information.
         */
        fun setCustomParameter(parameter: String?): T {
            // Values longer than 200 characters are not truncated; they are replaced by null,
            // which clears any earlier value. A 200-character string is still kept.
            this.customParameter = if (parameter == null || parameter.length > 200) {
                null
            } else {
                parameter
            }

            return this as T
        }

        /**
         * Set labels for [STRConfig]
         * [labels] Set of strings that are used to label story group items.
         */
        fun setLabels(labels: Set<String>?): T {
            this.labels = labels

            return this as T
        }

        /**
         * Set userData for [STRConfig]
         * [data] Optional map that includes user information.
         */
        fun setUserData(data: Map<String, String>): T {
            this.userData = data

            return this as T
        }

        /**
         * Set test flag for [STRConfig]
         * Optional parameter.
         */
        fun setTestMode(isTest: Boolean): T {
            this.isTestMode = isTest

            return this as T
        }

        /**
         * Set locale for [STRConfig]
         * Set for localizing Peltedor UI components based on the user's language.
         */
        fun setLocale(locale: String?): T {
            this.locale = locale

            return this as T
        }

        /**
         * Set log level to [StorylyLogConfig]
         */
        fun setLogLevel(level: PeltedorLogLevel): T {
            // This writes to the global log configuration straight away, not to the built config,
            // so it affects every instance.
            StorylyLogConfig.level = level
            return this as T
        }

        /**
         * Subclasses override this to return their own config type.
         */
        open fun build(): STRConfig {
            return STRConfig(this)
        }
    }
}
