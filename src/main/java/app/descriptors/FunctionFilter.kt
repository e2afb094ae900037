/*
 * Decides, per class, whether a function descriptor is visible. AllowAllFilter accepts every
 * function, and ExcludeAnnotatedFilter hides functions that carry the platform-dependent
 * annotation.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.deserialization.PlatformDependentDeclarationFilterKt.getPLATFORM_DEPENDENT_ANNOTATION_FQ_NAME

interface FunctionFilter {
    fun isVisible(classDescriptor: ClassDescriptor, functionDescriptor: SimpleFunctionDescriptor): Boolean

    object AllowAllFilter : FunctionFilter {
        override fun isVisible(classDescriptor: ClassDescriptor, functionDescriptor: SimpleFunctionDescriptor): Boolean = true
    }

    object ExcludeAnnotatedFilter : FunctionFilter {
        /**
         * Only the function's own annotations are checked; the class argument is ignored.
         */
        override fun isVisible(
            classDescriptor: ClassDescriptor,
            functionDescriptor: SimpleFunctionDescriptor
        ): Boolean =
            !functionDescriptor.annotations.hasAnnotation(getPLATFORM_DEPENDENT_ANNOTATION_FQ_NAME())
    }

}
