/*
 * Screen model for the home tab, with no members beyond BaseViewModel's.
 */
package com.rennero.gocheck.tab

import com.rennero.gocheck.mvvm.BaseViewModel

class HomeTabViewModel : BaseViewModel() {

}
