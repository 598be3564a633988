package app.account


class FetchAccountCoroutine(val viewModel: AccountViewModel) {
    /**
     * Returns whether the user load succeeded; refreshAccount only publishes labels on true.
     */
    suspend fun run(): Boolean = viewModel.userDataSource.fetch(false)
}
