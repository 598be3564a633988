/*
 * Models each analytics event of the modal as one subclass of a sealed class. Callers supply only
 * the properties an event needs and rely on the defaults for event and type. Moshi's generated
 * adapters write each instance as JSON with the keys event, type and, where present, properties.
 */
package com.walletconnect.android.pulse.model.properties

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The WalletConnect modal's analytics events ("pulse"), each an `event` kind ("track"), a `type` and, for some,
 * `properties`. Moshi finds each one's adapter by name (@JsonClass(generateAdapter = true)); event and type have
 * defaults, so an event read without them gets them.
 */
sealed class Props {
    abstract val event: String
    abstract val type: String

    @JsonClass(generateAdapter = true)
    data class ModalCreated(@Json(name = "event") override val event: String = TRACK, @Json(name = "type") override val type: String = "MODAL_CREATED") : Props()

    @JsonClass(generateAdapter = true)
    data class ModalLoaded(@Json(name = "event") override val event: String = TRACK, @Json(name = "type") override val type: String = "MODAL_LOADED") : Props()

    /**
     * ModalOpen and ModalClose carry the same ModalConnectedProperties and differ only in type.
     * Their properties argument has no default, so Moshi's generated adapter fails on JSON that
     * lacks it, while a missing event or type falls back to the default.
     */
    @JsonClass(generateAdapter = true)
    data class ModalOpen(
        @Json(name = "event") override val event: String = TRACK,
        @Json(name = "type") override val type: String = "MODAL_OPEN",
        @Json(name = "properties") val properties: ModalConnectedProperties,
    ) : Props()

    @JsonClass(generateAdapter = true)
    data class ModalClose(
        @Json(name = "event") override val event: String = TRACK,
        @Json(name = "type") override val type: String = "MODAL_CLOSE",
        @Json(name = "properties") val properties: ModalConnectedProperties,
    ) : Props()

    /**
     * This event carries no properties, only event and type.
     */
    @JsonClass(generateAdapter = true)
    data class ClickWalletHelp(@Json(name = "event") override val event: String = TRACK, @Json(name = "type") override val type: String = "CLICK_WALLET_HELP") : Props()

    @JsonClass(generateAdapter = true)
    data class SelectWallet(
        @Json(name = "event") override val event: String = TRACK,
        @Json(name = "type") override val type: String = "SELECT_WALLET",
        @Json(name = "properties") val properties: SelectWalletProperties,
    ) : Props()

    @JsonClass(generateAdapter = true)
    data class ConnectSuccess(
        @Json(name = "event") override val event: String = TRACK,
        @Json(name = "type") override val type: String = "CONNECT_SUCCESS",
        @Json(name = "properties") val properties: ConnectSuccessProperties,
    ) : Props()

    @JsonClass(generateAdapter = true)
    data class ConnectError(
        @Json(name = "event") override val event: String = TRACK,
        @Json(name = "type") override val type: String = "CONNECT_ERROR",
        @Json(name = "properties") val properties: ConnectErrorProperties,
    ) : Props()

    /**
     * Neither disconnect event carries properties, unlike ConnectError, which includes the
     * message.
     */
    @JsonClass(generateAdapter = true)
    data class DisconnectSuccess(@Json(name = "event") override val event: String = TRACK, @Json(name = "type") override val type: String = "DISCONNECT_SUCCESS") : Props()

    @JsonClass(generateAdapter = true)
    data class DisconnectError(@Json(name = "event") override val event: String = TRACK, @Json(name = "type") override val type: String = "DISCONNECT_ERROR") : Props()

    @JsonClass(generateAdapter = true)
    data class SwitchNetwork(
        @Json(name = "event") override val event: String = TRACK,
        @Json(name = "type") override val type: String = "SWITCH_NETWORK",
        @Json(name = "properties") val properties: NetworkProperties,
    ) : Props()

    companion object {
        // The one event kind used by every subclass. It is a const so it can serve as their
        // default, and changing it changes all of them.
        const val TRACK = "track"
    }
}
