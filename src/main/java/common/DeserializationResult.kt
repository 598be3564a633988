package common

/**
 * The kept answer of fenmetix.callbacks.PortfolioChartCallback as the result a waiting caller resumes
 * with.
 */
fun String?.deserializationResult(): Result<Any?> = Result.success(this)
