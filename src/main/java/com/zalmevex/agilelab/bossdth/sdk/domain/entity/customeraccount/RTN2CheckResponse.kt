/*
 * Carries whether booking is allowed and an optional message, parsed by Gson and moved between
 * Android components through a hand-written Parcelable.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RTN2CheckResponse(

    @SerializedName("allowBooking")
    var allowBooking: Boolean = true,

    @SerializedName("message")
    var message: String?=null
):Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Boolean stored as int 1 or 0; order must match createFromParcel.
        parcel.writeInt(if (allowBooking) 1 else 0)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RTN2CheckResponse> {
        override fun createFromParcel(parcel: Parcel): RTN2CheckResponse {
            // Reads in write order; any nonzero int means true.
            return RTN2CheckResponse(parcel.readInt() != 0, parcel.readString())
        }

        override fun newArray(size: Int): Array<RTN2CheckResponse?> {
            return arrayOfNulls(size)
        }
    }
}
