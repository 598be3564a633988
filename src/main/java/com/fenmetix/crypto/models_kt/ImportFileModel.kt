package com.fenmetix.crypto.models_kt

/**
 * One CSV file imported into a portfolio, as `v4/portfolios/attach` lists them. The file's [name], whether
 * its import succeeded and the server's [error] when it did not.
 */
data class ImportFileModel(
    val name: String = "",
    val success: Boolean = false,
    val error: String? = null,
)
