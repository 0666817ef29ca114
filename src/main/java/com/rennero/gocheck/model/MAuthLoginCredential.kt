package com.rennero.gocheck.model

/**
 * The headers and query values of the WebReporter device login, filled from the preferences.
 * Retrofit refuses null query values, so every value starts empty.
 */
class MAuthLoginCredential {
    var username: String = ""
    var mobileNo: String = ""
    var customerId: String = ""
    var emailId: String = ""
    var version: String = ""
    /**
     * skew alone starts as "0" rather than empty, so 0 is what it holds until the preferences set
     * it.
     */
    var skew: String = "0"
    var buildno: String = ""
    var rType: String = ""
    var rKey: String = ""
    var rWith: String = ""
    var contentType: String = ""
}
