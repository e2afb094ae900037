/*
 * Copies the client's birth date and address into an AddressDetailsModel, putting an empty string
 * wherever the client, the address or a field is absent.
 */
package app.factory

import com.evvemex.sdk.pays.entity.AccountDetailsEntity
import app.card.model.AddressDetailsModel
import app.mapper.Mapper
import javax.inject.Inject

class ClientDetailsMapper @Inject constructor() : Mapper<AccountDetailsEntity, AddressDetailsModel> {
    override fun map(entity: AccountDetailsEntity): AddressDetailsModel {
        // let is called without ?. so it runs even for a null address, and a client with no
        // address still yields a model of empty strings.
        return entity.client?.address.let { address ->
            AddressDetailsModel(
                dateOfBirth = entity.client?.dateOfBirth ?: "",
                building = address?.building ?: "",
                line1 = address?.line1 ?: "",
                line2 = address?.line2 ?: "",
                line3 = address?.line3 ?: "",
                suburb = address?.suburb ?: "",
                city = address?.city ?: "",
                postCode = address?.postCode ?: "",
                state = address?.state ?: "",
                country = address?.country ?: "",
            )
        }
    }
}
