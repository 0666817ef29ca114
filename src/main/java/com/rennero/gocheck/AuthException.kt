/*
 * Unchecked exception whose message and cause are both optional and default to null.
 */
package com.rennero.gocheck

class AuthException(message: String? = null, cause: Throwable? = null) : RuntimeException(message, cause)
