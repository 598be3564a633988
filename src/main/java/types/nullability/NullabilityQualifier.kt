package types.nullability

/** The nullability a Java type annotation gives a type (NullabilityQualifierWithMigrationStatus). */
enum class NullabilityQualifier {
    NULLABLE,
    NOT_NULL,
    FORCE_FLEXIBILITY,
}
