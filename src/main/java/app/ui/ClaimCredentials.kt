/*
 * Declares a parcelable credential type that exposes a username.
 */
package app.ui

import android.os.Parcelable

interface ClaimCredentials : Parcelable {

    val username: String
}
