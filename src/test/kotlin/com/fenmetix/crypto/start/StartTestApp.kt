package com.fenmetix.crypto.start

import android.app.Application
import io.realm.Realm
import io.realm.RealmConfiguration
import utils.AppPreferences
import java.util.UUID

/**
 * Application for tests while com.fenmetix.crypto.App is not in the build yet
 * (/work/helpers/start-left-out.md): opens the preference files, the device id and Realm the way
 * App.onCreate does, which is all the start path reads. Named in src/test/resources/robolectric.properties.
 */
class StartTestApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // the backend stand-in, before anything reads api.base.url (ApiClient keeps it from its first use)
        stubs.server.BackendStub.start()
        AppPreferences.authPrefs = getSharedPreferences("prefs.auth", MODE_PRIVATE)
        AppPreferences.widgetPrefs = getSharedPreferences("preferences_widget", MODE_PRIVATE)
        AppPreferences.aiPrefs = getSharedPreferences("preferences_fenmetix_ai", MODE_PRIVATE)
        if (AppPreferences.getAndroidId() == null) {
            AppPreferences.authPrefs.edit().putString("KEY_ANDROID_ID", UUID.randomUUID().toString().replace("-", "")).commit()
        }
        Realm.init(this)
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().schemaVersion(82L).build())
    }
}
