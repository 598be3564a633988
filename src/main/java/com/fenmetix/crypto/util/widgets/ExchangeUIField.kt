/*
 * A vertical input row that inflates a title, a text input, a paste/clear action and a QR action,
 * and colors the title and input text from the dark-mode preference once, at construction. A text
 * watcher switches the paste action's label between paste and clear as the input becomes non-empty
 * or empty. The click handler checks that same emptiness to decide whether to fill the input from
 * the clipboard or clear it. Callers read and write the input through getText and setText and
 * attach their own QR handler.
 */
package com.fenmetix.crypto.util.widgets

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.UserPref

class ExchangeUIField : LinearLayout {

	val key: String
	val name: String
	private val input: EditText
	private val qr: View

	constructor(
		context: Activity,
		key: String,
		name: String,
		attributeSet: AttributeSet? = null,
		defStyle: Int = 0
	) : super(context, attributeSet, defStyle) {
		this.key = key
		this.name = name
		orientation = VERTICAL

		// Inflating with attach set to true puts the layout's children under this view, so it must
		// run before the findViewById lookups below.
		LayoutInflater.from(context).inflate(R.layout.widget_exchange_field, this, true)
		val title = findViewById<TextView>(R.id.label_title)
		title.text = name
		title.setTextColor(
			if (UserPref.isDarkMode()) Color.WHITE else Color.BLACK
		)

		input = findViewById(R.id.input)
		qr = findViewById(R.id.action_qr)

		input.setTextColor(
			if (UserPref.isDarkMode()) Color.WHITE else Color.BLACK
		)
		val paste = findViewById<TextView>(R.id.action_paste)
		input.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

			// This fires for every edit, including setText calls from the paste handler and from
			// setText below, so the action label stays in step with the input however its text
			// changes.
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				if (s != null && s.length > 0) {
					paste.setText(R.string.label_clear)
				} else {
					paste.setText(R.string.label_paste)
				}
			}

			override fun afterTextChanged(s: Editable?) {}

		})

		// With an empty input, clipboard text is pasted and the cursor moves to its end; a
		// clipboard without text leaves the input untouched. With any text present, a tap clears
		// it.
		paste.setOnClickListener {
			if (input.text.isEmpty()) {
				val pasteText = clipboardText
				if (!pasteText.isNullOrEmpty()) {
					input.setText(pasteText)
					input.setSelection(input.text.length)
				}
			} else {
				input.setText("")
			}
		}
	}

	/**
	 * Reads only the first clip item and returns null when there is no clip, no item, or empty
	 * text.
	 */
	private val clipboardText: String?
		get() {
			val clipboardManager =
				context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
			clipboardManager.primaryClip?.let {
				if (it.itemCount > 0) {
					val item = it.getItemAt(0)
					val text = item.text
					if (!text.isNullOrEmpty()) {
						return text.toString()
					}
				}
			}
			return null
		}

	fun getText(): Editable = input.text

	fun setOnQrClickListener(pClickListener: OnClickListener) {
		qr.setOnClickListener(pClickListener)
	}

	fun setText(pText: String) {
		input.setText(pText)
	}
}
