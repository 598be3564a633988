package common

/**
 * Missing from the first commit; written from its caller (fenmetix.callbacks.PortfolioChartCallback's kept
 * answer): the kept answer as the result a waiting caller resumes with.
 */
fun String?.deserializationResult(): Result<Any?> = Result.success(this)
