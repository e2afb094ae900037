/*
 * Turns account details into a StatusModel for display. The card number, expiry and balance are
 * formatted as text, and the numeric status code is turned into a label. A set of flags is derived
 * from that code, the program's feature switches and whether a required address is missing. The
 * address check is worked out once in map and fed into three fields, so registration, lock and
 * add-to-wallet always agree. Status text comes from the companion object, which needs only a
 * Context and so can be called without a mapper.
 */
package app.factory

import android.content.Context
import com.evvemex.sdk.pays.entity.AccountDetailsEntity
import com.evvemex.sdk.pays.entity.Address
import app.card.model.ResetPinMode
import app.card.model.StatusModel
import app.format.CurrencyFormatter
import app.mapper.Mapper
import com.evvemex.app.R
import javax.inject.Inject
import java.util.Locale

class AccountMapper @Inject constructor(
    private val context: Context,
    private val locales: List<@JvmSuppressWildcards Locale>,
    private val offsetDateTimeMapper: OffsetDateTimeMapper
) :
    Mapper<AccountDetailsEntity, StatusModel> {
    override fun map(entity: AccountDetailsEntity): StatusModel {
        val account = entity.account
        val addressFieldRequired = account.isAddressRegistrationRequired
        // True only when the program requires registration and the client, its address or its
        // first line is absent or blank; a client whose line1 is "  " counts as missing.
        val addressMissing = isAddressMissing(addressFieldRequired, entity.client?.address)

        // Several flags read the same status code: with status 43 the card is neither lockable nor
        // addable to a wallet, and isRequireSupport is true for any code outside 2, 4 and the
        // blocked set, for example 5 or 43.
        return StatusModel(
            cardId = account.externalAccountId,
            expiry = formatExpiry(account.plasticExpirationDate),
            cardNumber = formatCardNumber(account.cardNumber),
            balance = CurrencyFormatter.format(account.balance, locales),
            statusText = getStatusText(context, account.status),
            firstTransactionDate = offsetDateTimeMapper.map(account.firstTransactionDate),
            lastTransactionDate = offsetDateTimeMapper.map(account.lastTransactionDate),
            isRequireActivation = isBlockedStatus(account.status),
            isLostStolen = isLostOrStolen(account.status),
            isRequireSupport = isActiveStatus(account.status),
            isAddressRegistrationRequired = addressMissing,
            isLockCardEnabled = isLockCardAvailable(
                account.isLockCardEnabled,
                addressMissing,
                account.status
            ),
            isAddToWalletEnabled = isAddressOptional(addressMissing, account.status),
            addressDisplayType = toAddressDisplayType(account.addressDisplayType),
            resetPinMode = toResetPinMode(account.resetPinMode),
            panHex = account.panHex,
            backgroundHex = account.backgroundHex,
            isRequires3DS = is3DSChallengeRequired(
                account.is3DSEnabled,
                account.is3DSEnrolled
            ),
            isProgramSupports3DS = account.is3DSEnabled == true,
        )
    }

    // Status 43 is "locked"
    private fun isAddressOptional(addressRegistrationRequired: Boolean, code: Int) =
        !addressRegistrationRequired && code != 43

    /**
     * A null lockFeatureEnabled counts as off, and all three conditions must hold.
     */
    private fun isLockCardAvailable(
        lockFeatureEnabled: Boolean?,
        addressRegistrationRequired: Boolean,
        code: Int
    ) =
        lockFeatureEnabled == true && !addressRegistrationRequired && code != 43

    /**
     * Each X becomes a bullet first, so a 16-character value such as 1234XXXXXXXX5678 comes out as
     * "1234 •••• •••• 5678"; any other length is returned masked but ungrouped.
     */
    private fun formatCardNumber(cardNumber: String): String {
        val _cardNumber = cardNumber.replace('X', '\u2022')
        return if (_cardNumber.length == 16)
            _cardNumber.substring(0, 4) + ' ' + _cardNumber.substring(4, 8) + ' ' + _cardNumber.substring(
                8,
                12
            ) + ' ' + _cardNumber.substring(12, 16)
        else _cardNumber
    }

    /**
     * Expects the year first: "2027-03-31" gives "Exp 3/27", since toInt drops the month's leading
     * zero. Text without a dash gives an empty string, and a non-numeric month throws
     * NumberFormatException.
     */
    private fun formatExpiry(date: String): String {
        val elements = date.split("-")
        return if (elements.size > 1) {
            val month = elements[1].toInt()
            val yearTwo = elements[0].substring(2)
            "Exp $month/$yearTwo"
        } else {
            ""
        }
    }

    // Status 31 is "lost/stolen"
    private fun isLostOrStolen(code: Int): Boolean {
        return code == 31
    }

    /**
     * Unknown codes fall back to READ_WRITE, the same as 0.
     */
    private fun toAddressDisplayType(addressDisplayType: Int): app.card.model.FieldAccess {
        return when (addressDisplayType) {
            0 -> app.card.model.FieldAccess.READ_WRITE
            1 -> app.card.model.FieldAccess.READ_ONLY
            2 -> app.card.model.FieldAccess.NOT_DISPLAYED
            else -> app.card.model.FieldAccess.READ_WRITE
        }
    }

    private fun isAddressMissing(
        programRequiresAddressRegistration: Boolean,
        address: Address?,
    ) =
        programRequiresAddressRegistration && address?.line1.isNullOrBlank()

    /**
     * Unknown codes fall back to NOT_APPLICABLE, the same as 0.
     */
    private fun toResetPinMode(resetPinMode: Int) = when (resetPinMode) {
        0 -> ResetPinMode.NOT_APPLICABLE
        1 -> ResetPinMode.SET_PIN
        2 -> ResetPinMode.SHOW_PIN
        else -> ResetPinMode.NOT_APPLICABLE
    }

    // Pre-active, inactive, lost/stolen or PIN tries exceeded
    private fun isBlockedStatus(code: Int) =
        code == 1 || code == 3 || code == 31 || code == 20

    /**
     * A challenge is needed when the program has 3DS on but the card is not enrolled; a null
     * enrolment counts as not enrolled.
     */
    private fun is3DSChallengeRequired(is3DSEnabled: Boolean?, is3DSEnrolled: Boolean?) =
        is3DSEnabled == true && is3DSEnrolled != true

    // Neither active (2), expired (4) nor one of the blocked statuses
    private fun isActiveStatus(code: Int) = code != 2 && code != 4 && !isBlockedStatus(code)

    /**
     * Codes 3 and 11 share the inactive label, and any unlisted code yields an empty string rather
     * than an error.
     */
    companion object AccountStatusText {
        fun getStatusText(context: Context, code: Int) = when (code) {
            1 -> context.getString(R.string.preActive)
            2 -> context.getString(R.string.active)
            3, 11 -> context.getString(R.string.inactive)
            4 -> context.getString(R.string.expired)
            5 -> context.getString(R.string.closed)
            20 -> context.getString(R.string.pinTriesExceeded)
            31 -> context.getString(R.string.lostStolen)
            32 -> context.getString(R.string.suspectedFraud)
            41 -> context.getString(R.string.deactivated)
            42 -> context.getString(R.string.replaced)
            43 -> context.getString(R.string.locked)
            else -> ""
        }
    }
}
