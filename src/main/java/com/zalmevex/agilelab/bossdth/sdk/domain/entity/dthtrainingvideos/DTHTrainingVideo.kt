/*
 * Describes one training video entry parsed from JSON by Gson, with the key circle stored in
 * circleId, and carries it between Android components as a Parcelable. Strings are written in
 * declaration order. The nullable active flag is written as a presence int plus a value int, and
 * the private constructor reads that same sequence back. A new field must therefore be added at
 * the same position on both sides.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.dthtrainingvideos

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DTHTrainingVideo(
    @Expose
    @SerializedName("circle")
    var circleId: String? = null,
    @Expose
    @SerializedName("thumbnailUrl")
    var thumbnailUrl: String? = null,
    @Expose
    @SerializedName("videoId")
    var videoId: String? = null,
    @Expose
    @SerializedName("description")
    var description: String? = null,
    @Expose
    @SerializedName("active")
    var active: Boolean? = false,
    @Expose
    @SerializedName("title")
    var title: String? = null,
    @Expose
    @SerializedName("publishTime")
    var publishTime: String? = null
) : Parcelable {

    /**
     * The fifth slot reads a second int only when the first is non-zero: a parcel holding 1, 0
     * there gives active = false, while a single 0 gives null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(circleId)
        parcel.writeString(thumbnailUrl)
        parcel.writeString(videoId)
        parcel.writeString(description)
        // Null writes a lone 0 and true writes 1 then 1, which keeps the two following strings
        // aligned with what the constructor expects.
        active?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(title)
        parcel.writeString(publishTime)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DTHTrainingVideo> {
        override fun createFromParcel(parcel: Parcel) = DTHTrainingVideo(parcel)
        override fun newArray(size: Int): Array<DTHTrainingVideo?> = arrayOfNulls(size)
    }
}
