/*
 * Holds the request for sharing a leaflet: how to share, the customer number and an optional
 * WhatsApp flag. Gson sends it with keys matching the property names, and it also travels as a
 * Parcelable. The two strings are written as plain strings, while the nullable Boolean is written
 * as a presence int followed by the value int.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.leaflet

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ShareLeafletRequest (
    @SerializedName("shareVia")
    var shareVia : String,

    @SerializedName("customerNumber")
    var customerNumber : String,

    @SerializedName("isRetailerHasWhatsApp")
    var isRetailerHasWhatsApp : Boolean?
    ) : Parcelable{
    companion object CREATOR : Parcelable.Creator<ShareLeafletRequest> {
        override fun createFromParcel(parcel: Parcel): ShareLeafletRequest {
            // The first readInt is the presence marker, and the second is read only when it is
            // non-zero: null is written as 0 and true as 1,1, which reads back as true. The `!!`
            // on each string throws if a null string was read.
            return ShareLeafletRequest(
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<ShareLeafletRequest?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shareVia)
        parcel.writeString(customerNumber)
        // nullable flag: a presence marker, then the value when present
        val hasWhatsApp = isRetailerHasWhatsApp
        // Copying the var property into a local value lets the compiler smart-cast it to Boolean
        // inside the else branch.
        if (hasWhatsApp == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (hasWhatsApp) 1 else 0)
        }
    }

    }
