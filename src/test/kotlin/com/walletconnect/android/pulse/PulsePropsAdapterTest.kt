package com.walletconnect.android.pulse

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.walletconnect.android.pulse.model.properties.ConnectSuccessProperties
import com.walletconnect.android.pulse.model.properties.ModalConnectedProperties
import com.walletconnect.android.pulse.model.properties.Props
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The WalletConnect modal's analytics events through the first commit's Moshi adapters (Props_*JsonAdapter). */
class PulsePropsAdapterTest {

    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    @Test
    fun eventsRoundTripTakeDefaultsAndRefuseMissingProperties() {
        val success = moshi.adapter(Props.ConnectSuccess::class.java)
        val sent = Props.ConnectSuccess(properties = ConnectSuccessProperties("qrcode", "Rainbow"))
        assertEquals(sent, success.fromJson(success.toJson(sent)))
        // event and type left out: the defaults fill them (the adapter's default-constructor path)
        val open = moshi.adapter(Props.ModalOpen::class.java).fromJson("""{"properties":{"connected":true},"extra":1}""")
        assertEquals(Props.ModalOpen("track", "MODAL_OPEN", ModalConnectedProperties(true)), open)
        // properties are required
        assertThrows(JsonDataException::class.java) { moshi.adapter(Props.ModalClose::class.java).fromJson("""{"event":"track"}""") }
    }
}
