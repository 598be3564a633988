package strings

/** Request addresses put together from their parts. */
object UrlBuilder {
    /** The backend's [base], the route's [path] and the [id] it ends with. */
    @JvmStatic
    fun build(base: String, path: String, id: String): String = base + path + id
}
