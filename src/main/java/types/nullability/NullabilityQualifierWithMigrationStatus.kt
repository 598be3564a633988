/*
 * Pairs a nullability qualifier with a warning-only flag.
 */
package types.nullability

data class NullabilityQualifierWithMigrationStatus(
    val qualifier: NullabilityQualifier,
    @field:JvmField val isForWarningOnly: Boolean,
)
