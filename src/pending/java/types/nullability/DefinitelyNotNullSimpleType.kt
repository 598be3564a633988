/*
 * Wraps a simple type to mark it definitely not-null, delegating all else to the wrapped type.
 * substitute keeps that guarantee when a replacement type comes in. A type that can't be null is
 * returned as is. A simple type is made non-null and wrapped only if it was nullable. A flexible
 * type has each bound handled that way and keeps its enhancement.
 */
package types.nullability

import io.CustomTypeParameter
import io.DelegatingSimpleType
import io.FlexibleType
import io.KotlinType
import io.SimpleType
import io.TypeAttributes
import io.TypeEnhancements
import io.TypeFactory
import io.TypeUtils
import io.UnwrappedType

class DefinitelyNotNullSimpleType(override val delegate: SimpleType) :
    DelegatingSimpleType(), CustomTypeParameter {
    override val isMarkedNullable: Boolean
        get() = false
    override val isDefinitelyNotNull: Boolean
        get() = true

    /**
     * Asking for nullable drops the wrapper and returns the nullable delegate. Asking for non-null
     * returns this unchanged.
     */
    override fun makeNullableAs(newNullability: Boolean): SimpleType =
        if (newNullability) delegate.makeNullableAs(true) else this

    /**
     * Both replacements rewrap the result, so the not-null mark survives attribute and delegate
     * changes.
     */
    override fun replaceAttributes(newAttributes: TypeAttributes): SimpleType =
        DefinitelyNotNullSimpleType(delegate.replaceAttributes(newAttributes))

    override fun replaceDelegate(newDelegate: SimpleType): DelegatingSimpleType = DefinitelyNotNullSimpleType(newDelegate)

    override fun substitute(replacement: KotlinType): UnwrappedType {
        val type = replacement.unwrap()
        if (!TypeUtils.isNullable(type) && !TypeUtils.canBeNull(type)) {
            return type
        }
        return if (type !is SimpleType) {
            if (type !is FlexibleType) {
                // Only simple and flexible types are handled. Any other unwrapped type throws
                // here.
                throw IllegalStateException(("Incorrect type: $type").toString())
            }
            val flexibleType = type
            val notNullLower: SimpleType = flexibleType.lowerBound.makeNullableAs(false)
            // A bound is wrapped only when it was nullable. For example, a nullable lower bound
            // becomes a wrapped non-null type, while a non-null one passes through bare.
            val newLower: SimpleType =
                if (TypeUtils.isNullable(flexibleType.lowerBound)) DefinitelyNotNullSimpleType(notNullLower) else notNullLower
            val notNullUpper: SimpleType = flexibleType.upperBound.makeNullableAs(false)
            // The original type's enhancement is carried over to the rebuilt flexible type.
            TypeEnhancements.withEnhancement(TypeFactory.flexibleType(newLower, if (TypeUtils.isNullable(flexibleType.upperBound)) {
                DefinitelyNotNullSimpleType(notNullUpper)
            } else {
                notNullUpper
            }), TypeEnhancements.enhancementOf(type))
        } else {
            val makeNullableAs: SimpleType = type.makeNullableAs(false)
            // A type that canBeNull but is not nullable is only made non-null, without the
            // wrapper.
            if (TypeUtils.isNullable(type)) {
                DefinitelyNotNullSimpleType(makeNullableAs)
            } else {
                makeNullableAs
            }
        }
    }
}
