/*
 * Carries the otp, token, operation and two rtn values as a Gson-named request that can also be
 * passed between Android components in a Parcel. writeToParcel and CREATOR.createFromParcel must
 * stay in step, because both handle the five nullable strings strictly by position in declaration
 * order.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.rtnverification

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VerifyRTNOTPChgOrderRequest(
        @SerializedName("otp")
        val otp: String?,
        @SerializedName("otpToken")
        val otpToken: String?,
        @SerializedName("otpOperation")
        val otpOperation: String?,
        @SerializedName("rtn")
        val rtn: String?,
        @SerializedName("rtn2")
        val rtn2: String?
):Parcelable {
    // @Parcelize needs a compiler plugin the build does not run, so the Parcelable members are written out.
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This write order is the Parcel layout, so a new field has to be appended here and read
        // at the same position below.
        parcel.writeString(otp)
        parcel.writeString(otpToken)
        parcel.writeString(otpOperation)
        parcel.writeString(rtn)
        parcel.writeString(rtn2)
    }

    companion object CREATOR : Parcelable.Creator<VerifyRTNOTPChgOrderRequest> {
        /**
         * Reads by position to mirror writeToParcel; a null that was written comes back as null,
         * which the String? types accept.
         */
        override fun createFromParcel(parcel: Parcel) = VerifyRTNOTPChgOrderRequest(
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString()
        )

        override fun newArray(size: Int): Array<VerifyRTNOTPChgOrderRequest?> = arrayOfNulls(size)
    }
}
