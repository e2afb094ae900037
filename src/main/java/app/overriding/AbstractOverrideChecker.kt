package app.overriding

import app.declarations.MemberDescriptor

/**
 * Both conflict kinds go to one reportConflict. For inheritance conflicts the first member arrives
 * as fromSuper.
 */
abstract class AbstractOverrideChecker : OverridingStrategy() {

    override fun inheritanceConflict(first: MemberDescriptor, second: MemberDescriptor) {
        reportConflict(first, second)
    }

    override fun overrideConflict(fromSuper: MemberDescriptor, fromCurrent: MemberDescriptor) {
        reportConflict(fromSuper, fromCurrent)
    }

    protected abstract fun reportConflict(fromSuper: MemberDescriptor, fromCurrent: MemberDescriptor)
}
