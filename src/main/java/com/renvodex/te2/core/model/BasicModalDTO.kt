/*
 * Holds a modal's nullable title, text and button labels, plus a confirm action that can be
 * replaced later.
 */
package com.renvodex.te2.core.model

class BasicModalDTO(
        val title: String?,
        val text: String?,
        val confirmationButtonText: String?,
        val dismissButtonText: String?,
        var confirmationAction: () -> Unit
)
