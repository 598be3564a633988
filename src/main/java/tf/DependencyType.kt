package tf

/** How a portfolio relates to others: on its own, a parent of sub-portfolios, or a child of one. */
enum class DependencyType {
    INDEPENDENT,
    PARENT,
    CHILD
}
