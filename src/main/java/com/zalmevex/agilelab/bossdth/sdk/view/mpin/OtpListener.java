/*
 * A callback pair that reports either a received OTP or a failure message.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.mpin;

public interface OtpListener {
    void onOtpReceived(String otp);
    void onOtpFailed(String error);
}
