package com.rennero.gocheck.onboarding.otp

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.rennero.gocheck.`R$styleable`
import com.rennero.gocheck.release.R

/**
 * The field the one-time code is typed into: it takes up to otpLength digits and tells its
 * completion listener the code as soon as all of them are there.
 */
class OtpView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    fun interface OnOtpCompletionListener {
        fun onOtpCompleted(otp: String)
    }

    private var otpCompletionListener: OnOtpCompletionListener? = null
    private val otpLength: Int

    init {
        // Passing defStyleAttr lets a theme's edit-text style supply otpLength when the layout
        // does not set it.
        val a = context.obtainStyledAttributes(attrs, `R$styleable`.OtpView, defStyleAttr, 0)
        // Without the attribute, the code is 4 digits long.
        otpLength = a.getInt(R.styleable.OtpView_otpLength, 4)
        // After recycle the TypedArray goes back for reuse, so it must not be read again.
        a.recycle()
        // This overrides any inputType from XML, so the field always takes numbers.
        inputType = InputType.TYPE_CLASS_NUMBER
        // Assigning this replaces filters from XML, such as maxLength, so otpLength alone caps the
        // text. With 4, a fifth digit is refused.
        filters = arrayOf(InputFilter.LengthFilter(otpLength))
    }

    fun setOtpCompletionListener(listener: OnOtpCompletionListener?) {
        otpCompletionListener = listener
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        // The listener fires on every change that leaves exactly otpLength characters, so editing
        // one digit of a full code reports the code again.
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // The listener is set after construction, so the text set while the view is built is not
        // reported.
        if (text != null && text.length == otpLength) otpCompletionListener?.onOtpCompleted(text.toString())
    }
}
