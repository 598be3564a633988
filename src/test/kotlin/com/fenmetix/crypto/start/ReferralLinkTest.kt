package com.fenmetix.crypto.start

import android.net.Uri
import app.session.InstallationInfo
import com.fenmetix.crypto.home.HomeActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStub
import stubs.server.installations
import stubs.server.referredBy
import java.net.HttpURLConnection
import java.net.URL

/** A referral link opens the app: its referral id goes on this installation at the backend (HomeActivityCallback kind 16). */
@RunWith(RobolectricTestRunner::class)
class ReferralLinkTest {

    @After
    fun closeScreens() = AppLauncher.closeAll()

    @Before
    fun backend() {
        BackendStub.start()
        BackendStub.reset()
        InstallationInfo.installation.objectId = null
        InstallationInfo.installation.refId = null
    }

    /** Signs a referrer up at the backend from another device; its referral code (the account id). */
    private fun referrer(email: String): String {
        val connection = URL(BackendStub.baseUrl + "v4/auth/signup").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write("""{"email":"$email","password":"secret1"}""".toByteArray()) }
        val token = JSONObject(connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }).getString("sessionToken")
        return BackendStub.backend!!.sessions.getValue(token).accountId
    }

    /** Opens the app from the launcher; the home screen gets [link] as the link that opened it. */
    private fun openWith(link: String): HomeActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.nextStarted(splash)!!.setData(Uri.parse(link))
        return AppLauncher.start(home).get() as HomeActivity
    }

    @Test
    fun referralLinksPutTheirIdOnTheInstallation() {
        val ann = referrer("ann@example.com")
        val bob = referrer("bob@example.com")
        val backend = BackendStub.backend!!
        // a link without a referral id is no referral: nothing is sent
        openWith("https://invite.fenmetix.example/join?utm=share")
        AppLauncher.idleUntil { false }
        assertEquals(0, backend.installations.size)
        assertNull(InstallationInfo.installation.refId)
        // Ann's link: the installation is created with her id, and she counts the device's account as referred
        openWith("https://invite.fenmetix.example/join?i=$ann")
        AppLauncher.idleUntil { InstallationInfo.installation.objectId != null }
        val objectId = InstallationInfo.installation.objectId!!
        assertEquals(ann, backend.installations.getValue(objectId)["refId"])
        assertEquals(1, backend.referredBy(backend.accounts.getValue(ann)).size)
        // Bob's link later: the same installation is updated, not created again
        openWith("https://invite.fenmetix.example/join?i=$bob")
        AppLauncher.idleUntil { backend.installations.getValue(objectId)["refId"] == bob }
        assertEquals(1, backend.installations.size)
        assertEquals(bob, backend.installations.getValue(objectId)["refId"])
        assertEquals(bob, InstallationInfo.installation.refId)
        // the backend refuses an installation it doesn't know, and one without its id
        assertEquals(404, status("PUT", "installations/nope", """{"refId":"$ann"}"""))
        assertEquals(400, status("POST", "installations", """{"deviceType":"android"}"""))
    }

    private fun status(method: String, path: String, body: String): Int {
        val connection = URL(BackendStub.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toByteArray()) }
        return connection.responseCode
    }
}
