package com.fenmetix.crypto.models

/** An item of the news feed: its kind of news and the row type the list shows it with. */
interface IType {
    var newsType: Int
    val viewType: Int
}
