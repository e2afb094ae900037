/*
 * Declares a source of extra members for a class descriptor: function names, constructors,
 * supertypes and the functions with a given name. NoExtraMembers answers every query with an empty
 * list, so it can stand in wherever no members are added.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.KotlinType

interface ExtraMembersProvider {
    fun getFunctionNames(classDescriptor: ClassDescriptor): Collection<Name>

    fun getConstructors(classDescriptor: ClassDescriptor): Collection<ClassConstructorDescriptor>

    fun getSupertypes(classDescriptor: ClassDescriptor): Collection<KotlinType>

    fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<SimpleFunctionDescriptor>

    /**
     * Stateless singleton that ignores its arguments and returns the standard library's empty list
     * from each method.
     */
    object NoExtraMembers : ExtraMembersProvider {
        override fun getFunctionNames(classDescriptor: ClassDescriptor): Collection<Name> {
            return emptyList()
        }

        override fun getConstructors(classDescriptor: ClassDescriptor): Collection<ClassConstructorDescriptor> {
            return emptyList()
        }

        override fun getSupertypes(classDescriptor: ClassDescriptor): Collection<KotlinType> {
            return emptyList()
        }

        override fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<SimpleFunctionDescriptor> {
            return emptyList()
        }
    }
}
