/*
 * Implements several unrelated interfaces in one class and keeps no instance state. It lazily
 * creates the shared ProfileManager, reads the platform MediaCodecList and gives fixed answers to
 * codec capability queries. It also writes a GIF drawable's bytes to a file, logs failed module
 * install requests and returns a new Serializer as a service. The companion converts between
 * integer codes and PortfolioType in both directions.
 */
package app.media2

import analytics.events.Resource
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.util.Log
import app.compat.ImagePicker
import app.portfolio.mapping.AppContext
import app.portfolio.mapping.ProfileManager
import buffers.GifWriter
import codecs.ServiceRegistrar
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.messaging.o_2
import components.ComposeSupport
import encoding.EncodeStrategy
import encoding.Options
import encoding.ResourceEncoder
import gif.GifDataHolder
import gif.GifDrawable
import logging.ErrorLogger
import modules.ModuleInstallManager
import serialization.Serializer
import java.io.File
import java.io.IOException

class ImageCodecHelper : ComposeSupport, ServiceRegistrar, OnFailureListener, ResourceEncoder {

    fun getProfileManager(): ProfileManager {
        // Double-checked creation: the outer read skips the lock once an instance exists. The
        // inner read under synchronized(this) stops two threads that both saw null from each
        // building one.
        return ProfileManager.sharedInstance ?: synchronized(this) {
            ProfileManager.sharedInstance ?: ProfileManager(
                ModuleInstallManager.getInstance(AppContext.applicationContext),
                o_2()
            ).also { ProfileManager.sharedInstance = it }
        }
    }

    override fun getCodecInfoAt(position: Int): MediaCodecInfo {
        return MediaCodecList.getCodecInfoAt(position)
    }

    override fun getCodecCount(): Int {
        return MediaCodecList.getCodecCount()
    }

    override fun isSecurePlaybackSupported(encoder: String, mime: String, capabilities: MediaCodecInfo.CodecCapabilities): Boolean {
        // True only for the exact pair "secure-playback" and "video/avc"; capabilities is not
        // consulted.
        return "secure-playback" == encoder && "video/avc" == mime
    }

    override fun supportsAdaptivePlayback(mime: String, capabilities: MediaCodecInfo.CodecCapabilities): Boolean {
        return false
    }

    override fun isSoftwareOnly(): Boolean {
        return false
    }

    override fun encodeGif(bitmap: Any, file: File, options: Options): Boolean {
        // These casts throw ClassCastException if the argument is not a Resource that holds a
        // GifDrawable; only IOException is caught below.
        val drawable = (bitmap as Resource<*>).get() as GifDrawable
        return try {
            // asReadOnlyBuffer gives a view with its own position, so writing does not move the
            // drawable's buffer position.
            GifWriter.write((drawable.state.holder as GifDataHolder).holder.data.asReadOnlyBuffer(), file)
            true
        } catch (e: IOException) {
            // 5 is Log.WARN, so the warning is logged only when that level is enabled for the tag;
            // false is returned either way.
            if (Log.isLoggable("GifEncoder", 5)) {
                ErrorLogger.logWarningWithCause("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            false
        }

    }

    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        return EncodeStrategy.SOURCE
    }

    override fun onFailure(e: Exception) {
        ErrorLogger.logError("OptionalModuleUtils", "Failed to request modules install request", e)
    }

    override fun createService(holder: ImagePicker): Any {
        return Serializer()
    }

    companion object{
        fun toPortfolioType(type: Int?): PortfolioType = when (type) {
            0 -> PortfolioType.MANUAL
            1 -> PortfolioType.API_KEY
            2 -> PortfolioType.WALLET
            5 -> PortfolioType.PARENT_PORTFOLIO
            else -> PortfolioType.UNKNOWN
        }

        /**
         * Maps known types back to their codes and UNKNOWN to -1, which toPortfolioType turns back
         * into UNKNOWN, so every type survives a round trip. Codes 3 and 4 are never produced.
         */
        fun toPortfolioTypeCode(portfolioType: PortfolioType): Int = when (portfolioType) {
            PortfolioType.MANUAL -> 0
            PortfolioType.API_KEY -> 1
            PortfolioType.WALLET -> 2
            PortfolioType.PARENT_PORTFOLIO -> 5
            PortfolioType.UNKNOWN -> -1
        }
    }
}
