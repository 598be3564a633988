// Stand-in for the app's backend: this device's installation record (Parse-style installations), part
// core. Created with the app's installation fields and, when a referral link brought the app, the
// referral id; updated later with a push token or a referral id. Kept per Backend (a reset forgets it).
package stubs.server

import java.util.WeakHashMap

/** Installations of each backend: objectId -> the fields the app sent. */
private val installationsOf = WeakHashMap<Backend, LinkedHashMap<String, MutableMap<String, Any?>>>()

/** The installations the app registered, by objectId (tests read them). */
val Backend.installations: LinkedHashMap<String, MutableMap<String, Any?>>
    get() = synchronized(installationsOf) { installationsOf.getOrPut(this) { linkedMapOf() } }

/** Answers the installation routes; null for any other route. */
fun Backend.coreS16Route(r: Request): Reply? {
    val p = r.path
    return when {
        p == listOf("installations") && r.method == "POST" -> createInstallation(r)
        p.size == 2 && p[0] == "installations" && r.method == "PUT" -> updateInstallation(r, p[1])
        else -> null
    }
}

private val installationFields = listOf("installationId", "deviceType", "timeZone", "localeIdentifier", "appIdentifier", "deviceToken", "refId")

/**
 * installations `{installationId, deviceType, timeZone, localeIdentifier, appIdentifier, refId?}`: the
 * same installationId sent again gets the record it already has (fields sent are updated). Answers
 * `{_id, ...fields}`; 400 without an installationId. A referral id is also kept as the asking
 * account's setting `refId`, where the loyalty routes count who was referred.
 */
private fun Backend.createInstallation(r: Request): Reply {
    val installationId = r.param("installationId")
    if (installationId.isNullOrBlank()) return Reply.error(400, "installationId is required")
    val existing = installations.entries.firstOrNull { it.value["installationId"] == installationId }
    val objectId = existing?.key ?: "inst%04d".format(installations.size + 1) + installationId.hashCode().toUInt().toString(16)
    val record = existing?.value ?: linkedMapOf<String, Any?>()
    installationFields.forEach { f -> r.param(f)?.let { record[f] = it } }
    installations[objectId] = record
    keepReferral(r, record)
    return Reply.ok(linkedMapOf<String, Any?>("_id" to objectId) + record)
}

/** installations/{objectId} `{deviceToken?, refId?}`: updates the fields sent; 404 an unknown objectId. */
private fun Backend.updateInstallation(r: Request, objectId: String): Reply {
    val record = installations[objectId] ?: return Reply.error(404, "No such installation")
    installationFields.filter { it != "installationId" }.forEach { f -> r.param(f)?.let { record[f] = it } }
    keepReferral(r, record)
    return Reply.ok(linkedMapOf<String, Any?>("_id" to objectId) + record)
}

private fun Backend.keepReferral(r: Request, record: Map<String, Any?>) {
    val refId = record["refId"] as String? ?: return
    val account = accountFor(r)
    if (refId != referralCode(account)) account.settings["refId"] = refId
}
