/*
 * Immutable holder pairing a schedule type and period with an enabled flag.
 */
package com.rennero.gocheck.offer

class ScheduleTypeAndPeriod(type: String, period: String, enabled: Boolean) {
    val enabled: Boolean = enabled
    val scheduleType: String = type
    val schedulePeriod: String = period
}
