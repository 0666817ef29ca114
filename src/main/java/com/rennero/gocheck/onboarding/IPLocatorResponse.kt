/*
 * Holds an IP lookup result deserialized by Gson, with value-based equals, hashCode and toString
 * across all six fields. Only status and country are public; the rest are private but are still
 * compared and printed.
 */
package com.rennero.gocheck.onboarding

import com.google.gson.annotations.Expose

class IPLocatorResponse {
    @Expose
    val status: String? = null
    @Expose
    private val countryCode: String? = null
    @Expose
    val country: String? = null
    @Expose
    private val regionName: String? = null
    @Expose
    private val city: String? = null
    @Expose
    private val ip: String? = null

    /**
     * Two instances are equal only when every field matches, with two nulls counting as a match;
     * for example, two objects with null city and all other fields equal are equal.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is IPLocatorResponse) return false
        val that: IPLocatorResponse = o
        if (if (status != null) status != that.status else that.status != null) return false
        if (if (countryCode != null) countryCode != that.countryCode else that.countryCode != null)
            return false
        if (if (country != null) country != that.country else that.country != null) return false
        if (if (regionName != null) regionName != that.regionName else that.regionName != null)
            return false
        if (if (city != null) city != that.city else that.city != null) return false
        return if (ip != null) ip == that.ip else that.ip == null

    }

    /**
     * A null field hashes as 0, as equals accepts nulls.
     */
    override fun hashCode(): Int {
        // Each step multiplies the running result by 31 and adds the next field's hash; with all
        // six fields null the result stays 0.
        var result = status.hashCode()
        result = 31 * result + countryCode.hashCode()
        result = 31 * result + country.hashCode()
        result = 31 * result + regionName.hashCode()
        result = 31 * result + city.hashCode()
        result = 31 * result + ip.hashCode()
        return result
    }

    override fun toString(): String {
        return "IPLocatorResponse(status=$status, countryCode=$countryCode, country=$country, regionName=$regionName, city=$city, ip=$ip)"
    }
}
