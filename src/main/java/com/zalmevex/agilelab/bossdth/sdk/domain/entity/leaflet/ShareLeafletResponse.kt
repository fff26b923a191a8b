/*
 * Holds the status and message returned after a leaflet share. Gson fills both nullable strings
 * from the "status" and "message" keys. The object is parcelled as two strings, and they must be
 * read back in the same order they are written.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.leaflet

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ShareLeafletResponse (
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("message")
    var message: String? = null
) : Parcelable{
    companion object CREATOR : Parcelable.Creator<ShareLeafletResponse> {
        override fun createFromParcel(parcel: Parcel): ShareLeafletResponse {
            // The reads match the write order in writeToParcel: status first, then message.
            return ShareLeafletResponse(
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<ShareLeafletResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeString(message)
    }

    }
