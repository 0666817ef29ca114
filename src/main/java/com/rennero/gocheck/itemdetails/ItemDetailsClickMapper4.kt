package com.rennero.gocheck.itemdetails

import rx.functions.Func1

/**
 * Maps a click event, which carries no value, to Unit.
 */
object ItemDetailsClickMapper4 : Func1<Void, Unit> {
    override fun call(t: Void?) {}
}
