/*
 * Holds two nullable flags and a message read from JSON by Gson, and passes them between Android
 * components as a Parcelable. Each nullable Boolean is written as a presence int, followed by a 1
 * or 0 value int only when present. Because of this, the private constructor must read the fields
 * in exactly the order writeToParcel writes them.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RTNsCheckResponse(
    @SerializedName("issueInRTN1")
    var issueInRTN1: Boolean? = false,
    @SerializedName("issueInRTN2")
    var issueInRTN2: Boolean? = false,
    @SerializedName("message")
    var message: String? = null
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null flag writes a lone 0, so the reader skips the value int, while true writes 1 then
        // 1 and false writes 1 then 0.
        issueInRTN1?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

        issueInRTN2?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

        parcel.writeString(message)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RTNsCheckResponse> {
        override fun createFromParcel(parcel: Parcel) = RTNsCheckResponse(parcel)
        override fun newArray(size: Int): Array<RTNsCheckResponse?> = arrayOfNulls(size)
    }
}
