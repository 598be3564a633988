package com.fenmetix.crypto.search_bar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.fenmetix.crypto.R
import app.peltedor.product.ProgressStyle
import searchbar.SearchActionHandler
import searchbar.SearchBarListener
import searchbar.SearchClickListener
import searchbar.SearchDelayedTask
import searchbar.SearchItemClickListener
import searchbar.SearchViewHandler

/**
 * Search bar: a search icon, the query field, a progress spinner and a right icon that is the
 * microphone (voice search) while the field is empty and a cross (clear) while the user types.
 * Listeners hear of focus, text, submit (the keyboard's search key), suggestions, voice clicks and the close
 * (the left icon tapped while the bar is in use).
 */
class CSSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * What the bar's icons do in its current state (the searchbar.SearchClickListener reads it):
     * Idle (no focus, no text), Focused (focus, no text), Typing (text).
     */
    class IconActions(
        var state: ProgressStyle,
        val onFocusedIconClick: () -> Unit,
        val onMicClick: () -> Unit,
        val onClearClick: () -> Unit,
    )

    /** The screen that starts voice recognition and the launcher that gets its result. */
    class VoiceSearchHelper(val activity: Activity, val launcher: ActivityResultLauncher<Intent>?)

    val leftIcon = AppCompatImageView(context)
    val rightIcon = AppCompatImageView(context)
    val input = AppCompatAutoCompleteTextView(context)
    private val progressBar = ProgressBar(context)

    var searchListeners: MutableList<SearchBarListener>? = null
    var voiceSearchHelper: VoiceSearchHelper? = null
    private var onQueryChangeListener: ((String) -> Unit)? = null
    private var onSearchListener: ((String) -> Unit)? = null
    private var focusChangeListener: ((Boolean) -> Unit)? = null
    // the left icon while focused or typing closes the search: the keyboard goes and every listener hears onClose
    val iconActions = IconActions(ProgressStyle.Idle, { SearchActionHandler(this, 2).invoke(); searchListeners?.forEach { it.onClose() } }, SearchActionHandler(this, 0), SearchActionHandler(this, 1))

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val icon = (40 * resources.displayMetrics.density).toInt()
        leftIcon.setImageResource(R.drawable.ic_search)
        addView(leftIcon, LayoutParams(icon, icon))
        input.setSingleLine()
        input.imeOptions = EditorInfo.IME_ACTION_SEARCH
        input.hint = context.getString(R.string.shared_ui_search_hint)
        addView(input, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        progressBar.visibility = View.GONE
        addView(progressBar, LayoutParams(icon, icon))
        rightIcon.setImageResource(R.drawable.ic_mic)
        addView(rightIcon, LayoutParams(icon, icon))

        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // the handler: kind 1 hands the typed text to onQueryChanged
            override fun afterTextChanged(s: Editable?) = SearchViewHandler(this@CSSearchView, 1).invoke(s.toString())
        })
        input.setOnFocusChangeListener { _, hasFocus -> handleFocusChange(this, hasFocus) }
        input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return@setOnEditorActionListener false
            searchListeners?.forEach { it.onSubmit(getInput()) }
            onSearchListener?.invoke(getInput())
            hideKeyboard()
            true
        }
        // the listener: a tapped suggestion's text goes to every listener
        input.onItemClickListener = SearchItemClickListener(this)
        // the click listeners: the left icon hides the keyboard while the bar has focus; the right
        // one starts voice input, or clears the text while typing
        leftIcon.setOnClickListener(SearchClickListener(this, 0))
        rightIcon.setOnClickListener(SearchClickListener(this, 1))
    }

    fun setup(fragment: Fragment, launcher: ActivityResultLauncher<Intent>?) {
        voiceSearchHelper = VoiceSearchHelper(fragment.requireActivity(), launcher)
    }

    fun addSearchListener(listener: SearchBarListener) {
        (searchListeners ?: mutableListOf<SearchBarListener>().also { searchListeners = it }).add(listener)
    }

    fun setOnSearchQueryChangeListener(listener: (String) -> Unit) {
        onQueryChangeListener = listener
    }

    /** The keyboard's search key with the typed text (setOnSearchListener, EarnProtocolsFragment). */
    fun setOnSearchListener(listener: (String) -> Unit) {
        onSearchListener = listener
    }

    fun setSearchBarFocusChangeListener(listener: (Boolean) -> Unit) {
        focusChangeListener = listener
    }

    fun getInput(): String = input.text.toString()

    fun setSearchText(text: String) {
        input.setText(text)
        input.setSelection(text.length)
    }

    fun isSearchActive(): Boolean = input.hasFocus() || getInput().isNotEmpty()

    fun onQueryChanged(query: String) {
        rightIcon.setImageResource(if (query.isEmpty()) R.drawable.ic_mic else R.drawable.ic_cross)
        onQueryChangeListener?.invoke(query)
        searchListeners?.forEach { it.onTextChanged(query) }
        runPostedUpdate()
    }

    /** Brings the icons' state in line with the field (after each change of text, and posted after focus changes). */
    fun runPostedUpdate() {
        iconActions.state = when {
            getInput().isNotEmpty() -> ProgressStyle.Typing
            input.hasFocus() -> ProgressStyle.Focused
            else -> ProgressStyle.Idle
        }
        // the handler kind 0: both icons follow the state
        SearchViewHandler(this, 0).invoke(iconActions.state)
    }

    fun setProgressBarVisibilityState(visible: Boolean) {
        progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Shows the bar and puts the cursor in it with the keyboard up. */
    fun expand() {
        visibility = View.VISIBLE
        input.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
        post(SearchDelayedTask(this, 1))
    }

    /** Drops the search bar's focus and keyboard (the list of connections offered, on a tapped row). */
    fun clearSearchFocus() = hideKeyboard()

    fun hideKeyboard() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(input.windowToken, 0)
        input.clearFocus()
    }

    /** The voice recognizer's answer: its first match becomes the query. */
    fun handleResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()?.let { setSearchText(it) }
    }

    companion object {
        @JvmStatic
        fun handleFocusChange(view: CSSearchView, hasFocus: Boolean) {
            view.leftIcon.setImageResource(if (hasFocus) R.drawable.ic_search_on_focus else R.drawable.ic_search)
            view.focusChangeListener?.invoke(hasFocus)
            if (hasFocus) view.searchListeners?.forEach { it.onOpen() }
            view.post(SearchDelayedTask(view, 0))
        }

        /** The delayed part of a focus change: the icons' state follows the field. */
        @JvmStatic
        fun runDelayedAction(view: CSSearchView) = view.runPostedUpdate()
    }
}
