/*
 * Reports any error from the wrapped stream to the optional callback, then completes the stream
 * empty instead of failing.
 */
package com.rennero.gocheck.rxtras

import rx.Observable
import rx.functions.Action1

class ErrorSuppressTransformer<T>(private val errorAction: Action1<Throwable>?) : Observable.Transformer<T, T> {

    override fun call(source: Observable<T>): Observable<T> {
        return source
                .doOnError { e -> errorAction?.call(e) }
                .onErrorResumeNext(Observable.empty())
    }
}
