/*
 * Builds a vertical form at run time, with one EditText per field from the intent, each pre-filled
 * from the values map by the field's key. Below the fields sits a button labelled with the passed
 * title. A tap with any blank field flags the first such field and returns nothing; otherwise the
 * activity returns a key-to-trimmed-text map with RESULT_OK and finishes. Callers build the intent
 * with createIntent and read the map back with getMapDataFromIntent.
 */
package com.fenmetix.crypto.portfolio.create_update_portfolio

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.fenmetix.crypto.base.BaseKtActivity
import com.fenmetix.crypto.models_kt.Exchange

/**
 * The exchange's keys typed by hand: one field per key the exchange asks for (its `fields`, the hint its name,
 * pre-filled from [EXTRA_VALUES]); the button, labelled with the text the caller passes, hands back the keys typed (key
 * to text) once every field holds one.
 */
class EnterManuallyActivity : BaseKtActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val fields = intent.getSerializableExtra(EXTRA_FIELDS) as? ArrayList<Exchange.Field> ?: arrayListOf()
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val values = intent.getSerializableExtra(EXTRA_VALUES) as? HashMap<String, String>
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val inputs = fields.map { field ->
            EditText(this).apply {
                hint = field.name
                // A null map or absent key sets null text, leaving the field empty.
                setText(values?.get(field.key))
                layout.addView(this)
            }
        }
        layout.addView(Button(this).apply {
            text = intent.getStringExtra(EXTRA_TITLE)
            setOnClickListener {
                // A field holding only spaces counts as empty; its error text is its own hint.
                val empty = inputs.firstOrNull { it.text.isNullOrBlank() }
                if (empty != null) {
                    empty.error = empty.hint
                    return@setOnClickListener
                }
                val map = HashMap<String, String>()
                // inputs follow fields' order, so index i pairs them. For example, key "apiKey"
                // with "  abc " maps to "abc". A repeated key keeps its later field's text.
                fields.forEachIndexed { i, field -> map[field.key] = inputs[i].text.toString().trim() }
                setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_MAP, map))
                finish()
            }
        })
        setContentView(layout)
    }

    companion object {
        private const val EXTRA_FIELDS = "extra_key_fields"
        private const val EXTRA_TITLE = "extra_key_title"
        private const val EXTRA_VALUES = "extra_key_values"
        private const val EXTRA_MAP = "extra_key_map"

        fun createIntent(context: Context, fields: ArrayList<Exchange.Field>, title: String?, values: HashMap<String, String>?): Intent =
            Intent(context, EnterManuallyActivity::class.java)
                .putExtra(EXTRA_FIELDS, fields)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_VALUES, values)

        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        fun getMapDataFromIntent(data: Intent?): HashMap<String, String>? = data?.getSerializableExtra(EXTRA_MAP) as? HashMap<String, String>
    }
}
