package app.errors

import java.io.IOException

/** An NTP answer app.holders.NtpSyncJob does not trust; the message is [format] filled with [args]. */
class SyncException(format: String, vararg args: Any?) : IOException(String.format(format, *args))
