/*
 * Json builder settings: write default values and use "#wsegue_type" as the discriminator key.
 */
package app.nativesdk.serial

import kotlinx.serialization.json.JsonBuilder

internal val JsonSettings: JsonBuilder.() -> Unit = {
    encodeDefaults = true
    classDiscriminator = "#wsegue_type"
}
