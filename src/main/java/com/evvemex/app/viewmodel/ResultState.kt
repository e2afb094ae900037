/*
 * Four parcelable singleton outcomes (idle, success, failure, cancelled) that can be written into
 * a Parcel.
 */
package com.evvemex.app.viewmodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

interface ResultState : Parcelable {

    @Parcelize
    object Idle : ResultState

    @Parcelize
    object Success : ResultState

    @Parcelize
    object Failure : ResultState

    @Parcelize
    object Cancelled : ResultState
}
