package app.descriptors

import app.declarations.ClassDescriptor
import app.declarations.ConstructorDescriptor
import app.declarations.FunctionDescriptor
import app.names.Name
import app.types.TypeInfo

/**
 * Every query is answered for one class descriptor, and functions are also looked up by name.
 */
interface ExtraMembersProvider {
    fun getFunctionNames(classDescriptor: ClassDescriptor): Collection<Name>

    fun getConstructors(classDescriptor: ClassDescriptor): Collection<ConstructorDescriptor>

    fun getSupertypes(classDescriptor: ClassDescriptor): Collection<TypeInfo>

    fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<FunctionDescriptor>

    /**
     * This default contributes nothing. Every query returns an empty collection, never null.
     */
    object NoExtraMembers : ExtraMembersProvider {
        override fun getFunctionNames(classDescriptor: ClassDescriptor): Collection<Name> {
            return emptyList()
        }

        override fun getConstructors(classDescriptor: ClassDescriptor): Collection<ConstructorDescriptor> {
            return emptyList()
        }

        override fun getSupertypes(classDescriptor: ClassDescriptor): Collection<TypeInfo> {
            return emptyList()
        }

        override fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<FunctionDescriptor> {
            return emptyList()
        }
    }
}
