package com.zalmevex.agilelab.bossdth.sdk.view._custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The OTP / PIN entry field of the layouts: an EditText the screens read and watch.
 */
class PinEntryEditTextView : AppCompatEditText {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
