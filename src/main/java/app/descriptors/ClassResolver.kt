package app.descriptors

import app.declarations.ClassDescriptor
import app.names.Name
import app.names.QualifiedName
import app.names.SourceData

interface ClassResolver {
    fun getPackageClasses(fqName: QualifiedName): Collection<ClassDescriptor>

    /**
     * The result is nullable, so callers must handle an id that resolves to no class.
     */
    fun findClass(classId: SourceData): ClassDescriptor?

    fun hasClassNamed(fqName: QualifiedName, name: Name): Boolean
}
