package download

/**
 * MultiActionReceiver type 8 casts its target to it and tells it the id of a finished DownloadManager download (0
 * when the broadcast carries none).
 */
interface DownloadListener {
    fun onDownloadComplete(downloadId: Long)
}
