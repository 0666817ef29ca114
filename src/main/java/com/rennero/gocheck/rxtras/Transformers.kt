/*
 * Builds an error-suppressing transformer that logs each suppressed error at error level.
 */
package com.rennero.gocheck.rxtras

import android.util.Log

object Transformers {

    fun <T> logAndSuppressError(): ErrorSuppressTransformer<T> {
        return ErrorSuppressTransformer { e -> Log.e("error", "Suppressed error", e) }
    }
}
