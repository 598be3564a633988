/*
 * Builds a comments screen in code for the coin in the intent, finishing at once if there is none.
 * onCreate lays out a header, a scrolling list, an input and a send button, wires the button, then
 * requests the stored comments. Both request callbacks share the list and emptyLabel. Errors from
 * either request show as a short toast.
 */
package com.fenmetix.crypto.coin_details.comments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.Comment
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.AddCommentResponse
import org.json.JSONArray
import org.json.JSONObject

/**
 * A coin's comments: the coin's comments from v2/comments, newest first, and a field to add one (an empty one is
 * not sent); the one added goes on top.
 */
class CommentsActivity : AppCompatActivity() {

    /**
     * Holds one row per comment, or the placeholder label when nothing loaded; only onCreate
     * assigns it.
     */
    lateinit var list: LinearLayout
        private set
    lateinit var input: EditText
        private set
    /**
     * Set while the "no comments" placeholder is shown, so the first sent comment can remove it;
     * null otherwise.
     */
    private var emptyLabel: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no Coin extra the activity finishes and builds nothing.
        val coin = IntentCompat.getParcelableExtra(intent, EXTRA_KEY_COIN, Coin::class.java) ?: return finish()
        list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        input = EditText(this).apply { setHint(R.string.label_add_comment) }
        val send = Button(this).apply { setText(R.string.action_send) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = coin.name; textSize = 18f; setPadding(32, 24, 32, 24) })
            // Height 0 with weight 1 gives the scroll view all the space the header, input and
            // button leave.
            addView(ScrollView(context).apply { addView(list) }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(input)
            addView(send)
        })
        send.setOnClickListener {
            val text = input.text.toString().trim()
            // Whitespace-only text trims to empty and is refused, with the hint shown as the
            // field's error, before any request is made.
            if (text.isEmpty()) {
                input.error = getString(R.string.label_add_comment)
                return@setOnClickListener
            }
            RequestManager.getInstance().addComment(coin.identifier, text, object : AddCommentResponse() {
                override fun onResponse(comment: Comment?) {
                    // A null comment leaves the input and the list unchanged.
                    if (comment == null) return
                    input.setText("")
                    emptyLabel?.let { list.removeView(it); emptyLabel = null }
                    // Index 0 puts the newest comment above the loaded ones.
                    list.addView(row(comment), 0)
                }

                override fun onError(error: String?) {
                    Toast.makeText(this@CommentsActivity, error, Toast.LENGTH_SHORT).show()
                }
            })
        }
        RequestManager.getInstance().getCoinComments(coin.identifier, object : RequestManager.OnStringResponse() {
            override fun onResponse(response: String?) {
                // A null, unparsable or key-less response yields an empty array, so the loop is
                // skipped.
                val comments = runCatching { JSONObject(response ?: "").getJSONArray("comments") }.getOrDefault(JSONArray())
                for (i in 0 until comments.length()) {
                    // Entries that Comment.fromJsonString turns into null are skipped.
                    Comment.fromJsonString(comments.getJSONObject(i).toString())?.let { list.addView(row(it)) }
                }
                // If a comment was sent before this answer came, the count is not zero and no
                // placeholder is added.
                if (list.childCount == 0) list.addView(TextView(this@CommentsActivity).apply { setText(R.string.label_no_comments) }.also { emptyLabel = it })
            }

            override fun onError(error: String?) {
                Toast.makeText(this@CommentsActivity, error, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun row(comment: Comment) = TextView(this).apply {
        // A comment with username "user" and text "hi" shows as "user: hi".
        text = "${comment.username}: ${comment.text}"
        setPadding(32, 16, 32, 16)
    }

    companion object {
        private const val EXTRA_KEY_COIN = "extra_key_coin"

        /**
         * Stores the coin under the key onCreate reads; a null coin makes the activity finish on
         * start.
         */
        @JvmStatic
        fun createIntent(context: Context?, coin: Coin?): Intent =
            Intent(context, CommentsActivity::class.java).putExtra(EXTRA_KEY_COIN, coin)
    }
}
