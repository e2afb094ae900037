/*
 * Generic result that pairs a login entity of any LoginEntity subtype with the program details
 * list. T lets callers read loginEntity as its concrete type without a cast.
 */
package app.card.model

import com.evvemex.sdk.giftcard.entity.ProgramDetailsEntity
import com.evvemex.sdk.giftcard.entity.LoginEntity

public class LoginOperationResult<T : LoginEntity>(
    public val loginEntity: T,
    public val programDetails: List<ProgramDetailsEntity>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The type argument is erased at runtime, so the check uses a star projection. Two results
        // built with different T still compare equal when their entities and lists are equal.
        if (other !is LoginOperationResult<*>) return false

        if (loginEntity != other.loginEntity) return false
        if (programDetails != other.programDetails) return false

        return true
    }

    override fun hashCode(): Int {
        var result = loginEntity.hashCode()
        result = 31 * result + programDetails.hashCode()
        return result
    }

    override fun toString(): String {
        return "LoginOperationResult(" +
                "loginEntity=$loginEntity, " +
                "programDetails=$programDetails)"
    }
}
