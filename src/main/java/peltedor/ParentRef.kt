package peltedor

/**
 * Holds the enclosing layer so callers can reach it through parent.
 */
class ParentRef(val outer: PeltedorLayer) {

    val parent: PeltedorLayer
        get() = outer
}
