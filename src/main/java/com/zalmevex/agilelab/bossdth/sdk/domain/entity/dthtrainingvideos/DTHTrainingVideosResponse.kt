/*
 * Holds a list of training videos and a message, and parcels the list by nesting each video's own
 * parcel format. The list is written as a presence flag, a count, then every entry in order. The
 * private constructor reads back exactly that layout before the message. The message has no
 * @Expose, so a Gson limited to exposed fields skips it.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.dthtrainingvideos

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class DTHTrainingVideosResponse(
    @Expose
    @SerializedName("dthTrainingVideos")
    var dthTrainingVideos: List<DTHTrainingVideo>? = null,
    var message: String? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else {
            // For two videos the parcel holds 1, 2, then both entries, and the loop calls the
            // element CREATOR twice.
            val size = parcel.readInt()
            ArrayList<DTHTrainingVideo>(size).apply {
                repeat(size) { add(DTHTrainingVideo.CREATOR.createFromParcel(parcel)) }
            }
        },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list writes only 0, which reads back as null, while an empty list writes 1 then 0
        // and reads back as an empty list.
        dthTrainingVideos?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (video in it) {
                video.writeToParcel(parcel, flags)
            }
        } ?: parcel.writeInt(0)
        parcel.writeString(message)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DTHTrainingVideosResponse> {
        override fun createFromParcel(parcel: Parcel) = DTHTrainingVideosResponse(parcel)
        override fun newArray(size: Int): Array<DTHTrainingVideosResponse?> = arrayOfNulls(size)
    }
}
