package app.descriptors

import app.names.SourceData
import app.types.SimpleTypeInfo

interface PlatformTypeMapper {
    fun mapType(classId: SourceData, computedType: SimpleTypeInfo): SimpleTypeInfo

    /**
     * This returns the computed type unchanged and ignores the class id.
     */
    object IdentityTypeMapper : PlatformTypeMapper {
        override fun mapType(classId: SourceData, computedType: SimpleTypeInfo): SimpleTypeInfo {
            return computedType
        }
    }
}
