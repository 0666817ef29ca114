package com.rennero.gocheck

/**
 * Both message and cause may be null; each defaults to null when omitted.
 */
class AuthException(m: String? = null, t: Throwable? = null) : RuntimeException(m, t)
