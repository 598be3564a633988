/* Stand-in for the Intercom Android SDK's integration error (service can't be had here). */
package io.intercom.android.sdk.exceptions

class IntercomIntegrationException(message: String) : Exception(message)
