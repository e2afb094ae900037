/*
 * Combines a list of program details and a config entity into one result. Equality and hashing
 * rely on the list's element-by-element comparison and on ConfigEntity's own equals and hashCode.
 * So two results match only when their lists hold equal entries in the same order and their
 * configs are equal.
 */
package app.card.model

import com.evvemex.sdk.giftcard.entity.ProgramDetailsEntity
import com.evvemex.sdk.giftcard.entity.ConfigEntity

class GetCardsOperationResult(
    public val programDetails: List<ProgramDetailsEntity>,
    public val config: ConfigEntity
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetCardsOperationResult) return false

        if (programDetails != other.programDetails) return false
        if (config != other.config) return false

        return true
    }

    override fun hashCode(): Int {
        var result = programDetails.hashCode()
        result = 31 * result + config.hashCode()
        return result
    }

    override fun toString(): String {
        return "GetCardsOperationResult(" +
                "programDetails=$programDetails, " +
                "config=$config)"
    }


}
