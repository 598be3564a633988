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
import com.valtatix.sign.engine.model.tvf.SignAndExecute
import com.valtatix.sign.engine.model.tvf.XRPLSignTransaction

/** The WalletConnect modal's analytics events through the Moshi adapters (Props_*JsonAdapter). */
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

    /** The sign SDK's wallet answers through its first-commit adapters: gas used read, a signed XRPL answer without tx_json refused. */
    @Test
    fun walletAnswersParseAndASignedXrplAnswerNeedsItsTransaction() {
        val gas = moshi.adapter(SignAndExecute.GasUsed::class.java).fromJson("""{"computation_cost":1000,"storage_cost":2000,"storage_rebate":null}""")
        assertEquals(SignAndExecute.GasUsed(1000, 2000, null), gas)
        val wrapper = moshi.adapter(XRPLSignTransaction.TransactionWrapper::class.java)
        val signed = wrapper.fromJson("""{"tx_json":{"Account":"rA","TransactionType":"OfferCreate","TakerPays":{"currency":"USD","issuer":"rB","value":"5"}}}""")!!
        assertEquals("USD", signed.tx_json.takerPays!!.currency)
        assertThrows(JsonDataException::class.java) { wrapper.fromJson("""{"other":1}""") }
    }
}
