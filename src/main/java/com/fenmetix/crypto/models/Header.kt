package com.fenmetix.crypto.models

/** A section title in a list of report rows (the market report's headers). */
class Header(val title: String, override val viewType: Int) : IType {
    override var newsType: Int = 0
}
