/*
 * Lead lookup reply read by Gson, holding a status, a message and a leadExist flag, of which only
 * leadExist is public; equals, hashCode and toString cover all three.
 */
package com.rennero.gocheck.onboarding

import com.google.gson.annotations.Expose

class LeadDetails{

    @Expose
    private val status: String? = null
    @Expose
    private val message: String? = null

    @Expose
    val leadExist: Boolean = false

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is LeadDetails) return false
        val that: LeadDetails = o
        // Strings match when both are null or equal; leadExist is compared last, only after both
        // strings agree.
        if (if (status != null) status != that.status else that.status != null) return false
        return if (if (message != null) message != that.message else that.message != null)
            false
        else leadExist == that.leadExist

    }

    override fun hashCode(): Int {
        var result = status!!.hashCode()
        result = 31 * result + message!!.hashCode()
        result = 31 * result + if (leadExist) 1 else 0
        return result
    }

    override fun toString(): String {
        return "LeadDetails(status=$status, message=$message, leadExist=${leadExist})"
    }
}
