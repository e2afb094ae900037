/*
 * Maps a computed type for a class id to a platform type; IdentityTypeMapper returns the computed
 * type unchanged.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.types.SimpleType

interface PlatformTypeMapper {
    fun mapType(classId: ClassId, computedType: SimpleType): SimpleType

    object IdentityTypeMapper : PlatformTypeMapper {
        override fun mapType(classId: ClassId, computedType: SimpleType): SimpleType {
            return computedType
        }
    }
}
