package jsonconfig

import kotlinx.serialization.json.Json

/**
 * The JSON format the native SDK's messages are written and read with: request.Action encodes a
 * Web3JsonRPC with [json], MultiBranchLambda decodes an Account from an action result with
 * [JsonProvider.json]. Unknown keys from the wallet are skipped.
 */
object JsonProvider {
    val json: Json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }
}

val json: Json get() = JsonProvider.json
