/*
 * Holds login settings: a nullable auth type, SMS and passwordless flags, an optional username and
 * a plastic-claimable flag. toLoginConfig builds it from a ConfigEntity plus a username from the
 * caller. Equality and hashing cover all five values.
 */
package app.card.model

import com.evvemex.sdk.giftcard.model.AuthType

class LoginConfigModel(
    public val authType: AuthType?,
    public val isSmsEnabled: Boolean,
    public val isPasswordless: Boolean,
    public val username: String?,
    public val isPlasticClaimable: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginConfigModel) return false

        if (authType != other.authType) return false
        if (isSmsEnabled != other.isSmsEnabled) return false
        if (isPasswordless != other.isPasswordless) return false
        if (username != other.username) return false
        if (isPlasticClaimable != other.isPlasticClaimable) return false

        return true
    }

    /**
     * Each flag adds 1 or 0 before the next multiplication by 31. For example, with a null auth
     * type and username and only isSmsEnabled true, the result goes 0, 1, 31, 961, 29791.
     */
    override fun hashCode(): Int {
        var result = authType?.hashCode() ?: 0
        result = 31 * result + (if (isSmsEnabled) 1 else 0)
        result = 31 * result + (if (isPasswordless) 1 else 0)
        result = 31 * result + (username?.hashCode() ?: 0)
        result = 31 * result + (if (isPlasticClaimable) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "LoginConfigModel(" +
                "authType=$authType, " +
                "isSmsEnabled=$isSmsEnabled, " +
                "isPasswordless=$isPasswordless, " +
                "username=$username, " +
                "isPlasticClaimable=$isPlasticClaimable)"
    }

}
