package com.fenmetix.crypto.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.fenmetix.crypto.base.BaseKtActivity

/**
 * Lists the values it is started with; tapping one returns its position and text (RESULT_OK) and
 * closes the screen.
 */
class ValuePickerActivity : BaseKtActivity() {

    lateinit var values: Array<String>

    /** Handed back unchanged with the pick, when the caller sent it. */
    var selectedData: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // the callers send the values as a list under VALUES_EXTRA
        values = intent.getStringArrayExtra(KEY_VALUES) ?: intent.getStringArrayListExtra("VALUES_EXTRA")?.toTypedArray() ?: emptyArray()
        selectedData = intent.getStringExtra(KEY_DATA)
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, values)
        list.setOnItemClickListener { _, _, position, _ ->
            val result = Intent()
            result.putExtra(KEY_NAME_INDEX, position)
            result.putExtra(KEY_VALUE, values[position])
            selectedData?.let { result.putExtra(KEY_DATA, it) }
            setResult(Activity.RESULT_OK, result)
            finish()
        }
        setContentView(list)
    }

    companion object {
        const val KEY_NAME_INDEX = "SELECTED_POSITION"
        const val KEY_VALUE = "SELECTED_VALUE"
        const val KEY_DATA = "DATA_EXTRA"
        private const val KEY_VALUES = "VALUES"
        const val RESULT_OK = Activity.RESULT_OK

        @JvmStatic
        fun createIntent(context: Context, values: Array<String>): Intent =
            Intent(context, ValuePickerActivity::class.java).putExtra(KEY_VALUES, values)

        /** The position picked, 0 when the result holds none. */
        @JvmStatic
        fun selectedPositionFromIntentOr0(data: Intent?): Int = data?.getIntExtra(KEY_NAME_INDEX, 0) ?: 0

        /** The position picked (also named [selectedPositionFromIntentOr0]). */
        @JvmStatic
        fun getSelectedIndex(data: Intent?): Int = selectedPositionFromIntentOr0(data)

        /** The text picked, null when the result holds none. */
        @JvmStatic
        fun selectedValueFromIntentOrNull(data: Intent?): String? = data?.getStringExtra(KEY_VALUE)
    }
}
