package app.descriptors

import app.declarations.ClassDescriptor
import app.declarations.FunctionDescriptor

/**
 * This decides, for each class, whether a function is exposed.
 */
interface FunctionFilter {
    fun isVisible(classDescriptor: ClassDescriptor, functionDescriptor: FunctionDescriptor): Boolean

    object AllowAllFilter : FunctionFilter {
        override fun isVisible(classDescriptor: ClassDescriptor, functionDescriptor: FunctionDescriptor): Boolean = true
    }

    /**
     * It hides only functions carrying the excluded annotation and ignores the class argument.
     */
    object ExcludeAnnotatedFilter : FunctionFilter {
        override fun isVisible(
            classDescriptor: ClassDescriptor,
            functionDescriptor: FunctionDescriptor
        ): Boolean =
            !functionDescriptor.annotations.hasAnnotation(excludedAnnotationName)
    }

}
