package app.factory

import app.account.AccountDetailsEntity
import app.card.model.AddressDetailsModel
import app.mapper.Mapper
import javax.inject.Inject

/**
 * A null client or address still yields a model, with every missing field set to an empty string
 * and never null.
 */
internal class ClientDetailsMapper @Inject constructor() : Mapper<AccountDetailsEntity, AddressDetailsModel> {
    override fun map(entity: AccountDetailsEntity): AddressDetailsModel {
        // Plain let runs even when address is null, so each field needs its own safe call.
        return entity.client?.address.let { address ->
            AddressDetailsModel(
                birthDate = entity.client?.dateOfBirth ?: "",
                addressBuilding = address?.building ?: "",
                addressLine1 = address?.line1 ?: "",
                addressLine2 = address?.line2 ?: "",
                addressLine3 = address?.line3 ?: "",
                addressSuburb = address?.suburb ?: "",
                addressCity = address?.city ?: "",
                addressPostCode = address?.postCode ?: "",
                addressState = address?.state ?: "",
                addressCountry = address?.country ?: "",
            )
        }
    }
}
