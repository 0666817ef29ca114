/*
 * Date validator for the Material date picker that accepts only dates between minDate and maxDate.
 * It is Parcelable so the picker can save and restore it with its bounds intact.
 */
package com.rennero.gocheck

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.CalendarConstraints

class RangeValidator(private val minDate: Long, private val maxDate: Long) : CalendarConstraints.DateValidator {

    /**
     * Fields are read in the same order writeToParcel writes them, min then max; swapping either
     * side would swap the bounds.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong()) {
    }

    override fun isValid(date: Long): Boolean {
        // Both ends are inclusive. If minDate is greater than maxDate, no date passes.
        return (minDate <= date) && (maxDate >= date)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(minDate)
        parcel.writeLong(maxDate)
    }

    companion object CREATOR : Parcelable.Creator<RangeValidator> {
        override fun createFromParcel(parcel: Parcel): RangeValidator {
            return RangeValidator(parcel)
        }

        override fun newArray(size: Int): Array<RangeValidator?> {
            return arrayOfNulls(size)
        }
    }

}
