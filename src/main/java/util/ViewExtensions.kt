package util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Focuses the view and shows the soft keyboard for it.
 */
fun View.requestFocusWithKeyboard() {
    // Focus comes first, since showSoftInput shows the keyboard only for the view holding input
    // focus.
    requestFocus()
    val keyboard = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    keyboard.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
