/*
 * Declares lookups of class descriptors: all classes of a package, one class by its id or null,
 * and a name test within a package.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.ClassId

interface ClassResolver {
    fun getPackageClasses(fqName: FqName): Collection<ClassDescriptor>

    fun findClass(classId: ClassId): ClassDescriptor?

    fun hasClassNamed(fqName: FqName, name: Name): Boolean
}
