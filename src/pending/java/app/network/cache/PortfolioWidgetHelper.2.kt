// The rest of PortfolioWidgetHelper: R8-merged library code (Firebase Crashlytics' settings JSON parser,
// the Facebook SDK's profile request callbacks, datatransport / Compose pieces). buildChartPoint,
// getDateRangeParam and updateWidget stand in
// PortfolioWidgetHelper.kt. Goes back as each is called and compiles, then this file is deleted.
package app.network.cache

import android.content.Context
import android.net.Uri
import app.compat.ImagePicker
import app.dispatch8.SettingsFeatures
import app.mapping.FilterPortfoliosUseCase
import app.portfolio.mapping.GraphException
import app.portfolio.mapping.ProfileManager
import app.receiver.SessionSettings
import app.receiver.SettingsSpi
import callbacks.SettingsCallback
import chart.model.ChartPeriod
import com.facebook.Profile
import components.ComposeSupport
import consumers.ErrorCallback
import errors.ErrorReport
import logging.ErrorLogger
import org.json.JSONException
import org.json.JSONObject
import reporting.ViewBackgrounds
import serialization.SerializerAdapter
import serialization.Serializer
import serialization.WidgetStore
import java.io.Serializable

/**
 * Only createService reads kind; the other overrides ignore it.
 */
class PortfolioWidgetHelper(val kind: Int) : SettingsJsonParser,
    SettingsSpi,
    SettingsCallback, ComposeSupport, ErrorCallback {

    override fun onCustomEvent(type: Int, content: Serializable) {
    }

    @Throws(JSONException::class)
    override fun parse(useCase: FilterPortfoliosUseCase, json: JSONObject): CacheEntry {

        // Each opt read falls back to its default when the key is missing or cannot be converted:
        // version 0, cache duration 3600 seconds, 10.0 uploads a minute, backoff base 1.2 and a
        // step of 60 seconds.
        val settingsVersion: Int = json.optInt("settings_version", 0)
        val cacheDuration: Int = json.optInt("cache_duration", 3600)
        val onDemandUploadRatePerMinute: Double =
            json.optDouble(
                "on_demand_upload_rate_per_minute",
                10.0
            )
        val onDemandBackoffBase: Double =
            json.optDouble("on_demand_backoff_base", 1.2)
        val onDemandBackoffStepDurationSeconds: Int = json.optInt(
            "on_demand_backoff_step_duration_seconds",
            60
        )

        val sessionSettings: SessionSettings =
            if (json.has("session")) {
                // Throws JSONException if "session" is present but is not an object.
                val sessionJson: JSONObject = json.getJSONObject("session")
                // The second argument is fixed at 8, whatever the JSON holds.
                SessionSettings(
                    sessionJson.optInt("max_custom_exception_events", 8),
                    8
                )
            } else {
                // An empty JSONObject always yields the default, so without a "session" key the
                // result is SessionSettings(8, 8).
                SessionSettings(
                    JSONObject().optInt("max_custom_exception_events", 8),
                    8
                )
            }

        // Unlike "session", "features" is required: getJSONObject throws JSONException when it is
        // missing, as parse declares.
        val featuresJson: JSONObject = json.getJSONObject("features")
        // Report collection defaults to on; ANR and build ID collection default to off.
        val featureSettings: SettingsFeatures =
            SettingsFeatures(
                featuresJson.optBoolean("collect_reports", true),
                featuresJson.optBoolean("collect_anrs", false),
                featuresJson.optBoolean("collect_build_ids", false)
            )

        // An explicit expires_at is used as is. Otherwise the expiry is now plus cacheDuration in
        // milliseconds, so the default 3600 gives now + 3,600,000. The 1000L makes the product a
        // Long, so it does not overflow Int.
        val expiresAt: Long = if (json.has("expires_at")) {
            json.optLong("expires_at")
        } else {
            System.currentTimeMillis() + cacheDuration * 1000L
        }

        return CacheEntry(
            expiresAt,
            sessionSettings,
            featureSettings,
            onDemandUploadRatePerMinute,
            onDemandBackoffBase,
            onDemandBackoffStepDurationSeconds
        )
    }

    override fun onSettingsLoaded() {
    }

    override fun onMeRequestCompleted(jsonObject: JSONObject?) {
        // A null response leaves the current profile unchanged and only logs a debug line.
        if (jsonObject == null) {
            ErrorLogger.logDebug(Profile.TAG, "No user ID returned on Me request")
            return
        }

        val userId = jsonObject.optString("id")
        val link = jsonObject.optString("link")
        // The null fallback means a missing "profile_picture" gives a null picture Uri.
        val picture = jsonObject.optString("profile_picture", null)

        val currentProfile = Profile(
            userId,
            jsonObject.optString("first_name"),
            jsonObject.optString("middle_name"),
            jsonObject.optString("last_name"),
            jsonObject.optString("name"),
            if (link != null) Uri.parse(link) else null,
            if (picture != null) Uri.parse(picture) else null
        )
        ProfileManager.getInstance().setCurrentProfile(currentProfile, true)
    }

    /**
     * Only logs a warning with the error's string form; the profile is not touched.
     */
    override fun onError(error: GraphException?) {
        ErrorLogger.logWarning(
            Profile.TAG, 
            "Got unexpected exception: $error"
        )
    }

    /**
     * An argument that is not a Throwable makes the cast throw ClassCastException before anything
     * is reported.
     */
    override fun accept(t: Any) {
        ViewBackgrounds.reportError(
            ErrorReport(
                t as Throwable?
            )
        )
    }

    override fun createService(holder: ImagePicker): Any {
        // Kind 4 yields a SerializerAdapter around the holder's Serializer; any other value yields
        // a WidgetStore built from the holder's Context.
        return when (kind) {
            4 -> SerializerAdapter(
                holder.getInstance(
                    Serializer::class.java
                )
            )

            else -> WidgetStore(
                holder.get(
                    Context::class.java
                )
            )
        }
    }
}
