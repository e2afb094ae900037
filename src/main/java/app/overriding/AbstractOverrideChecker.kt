/*
 * Sends both inheritance and override conflicts into one reportConflict hook, leaving
 * reportUnoverridden abstract.
 */
package app.overriding

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor

abstract class AbstractOverrideChecker : OverridingStrategy() {

    /**
     * Here first is passed as fromSuper and second as fromCurrent.
     */
    override fun inheritanceConflict(first: CallableMemberDescriptor, second: CallableMemberDescriptor) {
        reportConflict(first, second)
    }

    override fun overrideConflict(fromSuper: CallableMemberDescriptor, fromCurrent: CallableMemberDescriptor) {
        reportConflict(fromSuper, fromCurrent)
    }

    protected abstract fun reportConflict(fromSuper: CallableMemberDescriptor, fromCurrent: CallableMemberDescriptor)
}
