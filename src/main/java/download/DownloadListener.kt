package download

/**
 * In no file of the first commit; written from its one caller, MultiActionReceiver type 8, which casts its target to
 * it and tells it the id of a finished DownloadManager download (0 when the broadcast carries none).
 */
interface DownloadListener {
    fun onDownloadComplete(downloadId: Long)
}
