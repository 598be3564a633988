package autocomplete

/**
 * One suggestion row of the search bar's drop-down (searchbar.SearchItemClickListener hands [text]
 * to the bar's listeners). toString() gives the text, so an AutoCompleteTextView shows and
 * completes it.
 */
class AdapterItem(val text: String) {
    override fun toString(): String = text
}
