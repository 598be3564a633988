/*
 * Implements several unrelated SDK interfaces in one class, whose type field selects the behavior
 * of get and toString. Alongside these are static helpers for MD5 hashing and event-name
 * validation. Validation consults a shared set in EventRegistry, so each accepted name is
 * pattern-checked once and later calls only look it up.
 */
package analytics.events

import appevents.EventRegistry
import asynccodec.AsyncCodecAdapterFactory
import codec.CodecAdapter
import codec.CodecAdapterFactory
import codec.CodecConfiguration
import component.ServiceComponent
import components.DependencyFactory
import consumer.ValueConsumer
import container.DependencyContainer
import dependency.ServiceDependency
import hashing.DigestHasher
import hexutil.HexUtil
import outcome.Outcome
import platform.Logger
import platform.MimeTypeUtil
import platform.PlatformUtil
import results.ResultFactory
import results.ResultOptions
import results.ResultSource
import results.SourceResult
import sdkcore.SdkException
import sdkcore.TokenRefreshParams
import supplier.InstanceSupplier
import synccodec.SyncCodecAdapterFactory
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.regex.Pattern

class AnalyticsHelper(@JvmField val type: Int) : ValueConsumer, TokenRefreshParams, InstanceSupplier,
	DependencyFactory, ResultFactory, CodecAdapterFactory {
	companion object {
		@JvmStatic
		fun md5(string: String?): String {
			return try {
				val digest = MessageDigest.getInstance("MD5")
				digest.update(string!!.toByteArray(Charset.forName("UTF-8")))
				val hashBytes = digest.digest()
				HexUtil.toHex(hashBytes)
			} catch (e: NoSuchAlgorithmException) {
				"0"
			} catch (e: UnsupportedEncodingException) {
				"1"
			}
		}

		@JvmStatic
		fun validateEventName(name: String?) {
			// A name of length 40 is still accepted; 41 and above, null and empty are rejected.
			if(name == null || name.isEmpty() || name.length > 40) {
				val identifier: String = name ?: "<None Provided>"
				val errorMsg = String.format(Locale.ROOT, "Identifier '%s' must be less than %d characters", *arrayOf<Any>(identifier, 40))
				throw SdkException(errorMsg)
			}
			val validatedNames = EventRegistry.validatedIdentifiers
			// Lookup and insertion each lock the shared set separately, so concurrent callers may
			// both run the regex for a new name before one of them adds it.
			val alreadySeenName = synchronized(validatedNames) {
				validatedNames.contains(name)
			}
			if(!alreadySeenName) {
				// The first character must be a letter, digit or underscore, and later ones may
				// also be a space or hyphen: "ok_name-1" matches, while "-x" and " x" do not.
				val p = Pattern.compile("^[0-9a-zA-Z_]+[0-9a-zA-Z _-]*$")
				val m = p.matcher(name)
				if(!m.matches()) {
					val errorMsg = String.format("Skipping event named '%s' due to illegal name - must be under 40 chars and alphanumeric, _, - or space, and not start with a space or hyphen.", *arrayOf<Any>(name))
					throw SdkException(errorMsg)
				}
				synchronized(validatedNames) {
					validatedNames.add(name)
				}
			}
		}
	}

	override fun accept(value: Any?) {}

	override fun grantType(): String = "ig_refresh_token"

	override fun graphPath(): String = "refresh_access_token"

	@Throws(IOException::class)
	override fun createAdapter(configuration: CodecConfiguration): CodecAdapter {
		val sdkInt = PlatformUtil.SDK_INT
		// Only SDK 31 and above take the asynchronous adapter path; lower levels get the
		// synchronous factory.
		if (sdkInt >= 23 && sdkInt >= 31) {
			val trackType = MimeTypeUtil.trackTypeOf(configuration.format.sampleMimeType)
			Logger.info(
				"DMCodecAdapterFactory",
				"Creating an asynchronous MediaCodec adapter for track type " + PlatformUtil.trackTypeName(trackType)
			)
			return AsyncCodecAdapterFactory(trackType).createAdapter(configuration)
		}
		return SyncCodecAdapterFactory(8).createAdapter(configuration)
	}

	override fun get(): Any {
		// Type 0 yields a DefaultInstance; any other type yields a SHA-256 DigestHasher, with a
		// missing algorithm rethrown unchecked.
		return when (type) {
			0 -> DefaultInstance()
			else -> try {
				DigestHasher(MessageDigest.getInstance("SHA-256"))
			} catch (e: NoSuchAlgorithmException) {
				throw RuntimeException(e)
			}
		}
	}

	override fun create(source: ResultSource, options: ResultOptions): Outcome {
		return SourceResult(source, options)
	}

	override fun toString(): String {
		return when (type) {
			5 -> "EmptyConsumer"
			else -> super.toString()
		}
	}

	override fun build(container: DependencyContainer): Any {
		// Resolves ServiceDependency from the container before returning a new ServiceComponent.
		container.get(ServiceDependency::class.java)
		return ServiceComponent()
	}

	override fun createDefault(): Outcome {
		return SourceResult(ResultSource.DEFAULT, null)
	}
}
