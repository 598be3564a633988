/* Stand-in for the Intercom Android SDK's realtime (Nexus) client (the SDK is not in the build); nothing is connected. */
package io.intercom.android.nexus

class NexusClient
