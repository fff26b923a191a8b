package com.zalmevex.agilelab.bossdth.sdk.view.mpin

/**
 * The MPIN sheet that FragmentFactory builds for MPIN_VERIFY is OtpBottomSheetFragment; callers
 * that name the sheet MPINVerifyFragment get that class.
 */
typealias MPINVerifyFragment = OtpBottomSheetFragment
