/*
 * Holds four nullable string identifiers as a data class, with toString printing every field by
 * name.
 */
package app.peltedor.serializer

internal data class GroupProductInformation(
    internal val id: String?,
    internal val productId: String?,
    internal val productGroupId: String?,
    internal val storyId: String?,
) {
    override fun toString(): String {
        return "GroupProductInformation(id=$id, productId=$productId, productGroupId=$productGroupId, storyId=$storyId)"
    }
}
