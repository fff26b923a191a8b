/*
 * Carries a leaflet reply read from JSON by Gson, mapping the "url" and "whatsAppMessage" keys
 * onto the urls and whatsAppContent properties, and lets it pass between Android components as a
 * Parcelable. writeToParcel and createFromParcel must keep the same field order (urls,
 * whatsAppContent, message), or the values come back in the wrong properties.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.leaflet

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LeafletResponse(
    @SerializedName("url")
    var urls: List<String>? = null,

    @SerializedName("whatsAppMessage")
    var whatsAppContent : String? = null,
    var message: String? = null

) : Parcelable {

    companion object CREATOR : Parcelable.Creator<LeafletResponse> {
        override fun createFromParcel(parcel: Parcel): LeafletResponse {
            // Reads the fields in the order writeToParcel writes them; a null urls list is written
            // by writeStringList as a marker, and createStringArrayList reads that marker back as
            // null.
            return LeafletResponse(
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<LeafletResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(urls);
        parcel.writeString(whatsAppContent)
        parcel.writeString(message)
    }
}
