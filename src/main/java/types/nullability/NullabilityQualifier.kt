package types.nullability

/** Written from its callers (NullabilityQualifierWithMigrationStatus): the nullability a Java type annotation gives a type. */
enum class NullabilityQualifier {
    NULLABLE,
    NOT_NULL,
    FORCE_FLEXIBILITY,
}
