package com.renvodex.te2.core.model

/**
 * The outcome of a load: its data, or the error it ended with.
 */
class Response<T>(val data: T? = null, val error: Throwable? = null)
