/*
 * Filters directory entries by type: 0 asks the target's b, any type other than 0 or 1 accepts
 * names starting with the target string, and 1 works by side effect on cache.h.
 */
package io.sentry

import java.io.File
import java.io.FilenameFilter

class NameFilter(val target: Any?, val type: Int) : FilenameFilter {

    override fun accept(file: File, fileName: String): Boolean {
        when (type) {
            0 -> return (target as u_2).b(fileName)
            1 -> {
                val cache = target as io.sentry.android.replay.h_2
                // Registers every ".jpg" frame whose base name is a timestamp.
                if (to.s_2.j0(fileName, ".jpg", false)) {
                    val frameFile = File(file, fileName)
                    val name = frameFile.name
                    val timestamp = to.s_2.t0(to.l.b1(name, name))
                    if (timestamp != null) {
                        cache.h.add(io.sentry.android.replay.i_2(frameFile, timestamp, null))
                    }
                }
                // Type 1 rejects every name, so the listing comes back empty and its only result
                // is the entries added to cache.h.
                return false
            }
            else -> return fileName.startsWith(target as String)
        }
    }
}
