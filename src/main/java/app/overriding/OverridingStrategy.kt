package app.overriding

import app.declarations.MemberDescriptor

abstract class OverridingStrategy {
    /**
     * This is open so subclasses can change how overridden members are recorded on a member.
     */
    open fun setOverriddenDescriptors(member: MemberDescriptor, overridden: Collection<MemberDescriptor>) {
        member.setOverriddenDescriptors(overridden)
    }

    abstract fun reportUnoverridden(fromCurrent: MemberDescriptor)

    abstract fun inheritanceConflict(first: MemberDescriptor, second: MemberDescriptor)

    abstract fun overrideConflict(fromSuper: MemberDescriptor, fromCurrent: MemberDescriptor)
}
