/*
 * Wraps the nullable authentication type used for claiming. Equality and hashing depend on it
 * alone: two null types are equal, and a null type hashes to 0.
 */
package app.card.model

import com.evvemex.sdk.giftcard.model.AuthType

class ClaimConfigModel(
    public val authType: AuthType?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClaimConfigModel) return false

        if (authType != other.authType) return false

        return true
    }

    override fun hashCode(): Int {
        return authType?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ClaimConfigModel(" +
                "authType=$authType)"
    }
}
