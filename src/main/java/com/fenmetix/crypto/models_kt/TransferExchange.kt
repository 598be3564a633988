package com.fenmetix.crypto.models_kt

data class TransferExchange(var title: String = "", val exchangeList: MutableList<String> = ArrayList()) {

    // Returns a copy limited to the exchanges matching the query, or null when nothing matches
    fun createNewWithMatches(pQuery: String?): TransferExchange? {
        // A title match or an empty query keeps the whole list, though the copy shares the same
        // list object.
        if (pQuery.isNullOrEmpty() || title.contains(pQuery, ignoreCase = true)) {
            return TransferExchange(title, exchangeList)
        }
        val exchangeList = ArrayList<String>()
        for (text in this.exchangeList) {
            if (text.contains(pQuery, ignoreCase = true)) {
                exchangeList.add(text)
            }
        }
        // Null lets callers drop groups that have neither a title match nor an entry match.
        if (exchangeList.isEmpty()) {
            return null
        }
        return TransferExchange(title, exchangeList)
    }
}
