package com.rennero.gocheck

import kotlin.Unit
import rx.functions.Func1

// Maps a click event to Unit.
object BatchLayoutFragmentBindInlinedClicks13 : Func1<Void?, Unit> {
  /**
   * Discards the click payload; only the fact that a click happened matters.
   */
  override fun call(event: Void?) {
  }
}
