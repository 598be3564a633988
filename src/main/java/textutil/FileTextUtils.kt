package textutil

import android.content.Context
import android.net.Uri
import com.fenmetix.crypto.R

// The CSV file row's texts (MultiItemViewHolder kind 5).

/** A picked file's name as the user knows it: the name a content URI carries percent-encoded, decoded. */
fun toDisplayName(name: String): String = Uri.decode(name)

/** The file's error as the row shows it: the server's message, or the generic one when it sent none. */
fun resolveErrorMessage(context: Context, message: String?): String =
    message?.takeIf { it.isNotBlank() } ?: context.getString(R.string.something_went_wrong)
