package com.renvodex.te2.core.exceptions

/** Thrown when an item to store is already stored. */
class AlreadyInDatabaseException(message: String) : Exception(message)
