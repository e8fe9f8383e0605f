/*
 * Turns the app's theme styles, held as colour ints, into the payment page's style model with each
 * colour as a hex string. The top-level conversion calls one converter per section, and each
 * section converter sends its colours through the shared Int-to-hex step. Safe calls at every
 * level keep a null section or colour null in the result.
 */
package io.te2.accessopayment

import com.solleto.accessopay.dto.AccessoPayLayout
import com.solleto.accessopay.dto.AccessoPayWebStyles
import com.solleto.accessopay.dto.BackgroundBorderPair
import com.solleto.accessopay.dto.ButtonColorStyles
import com.solleto.accessopay.dto.ButtonsStyle
import com.solleto.accessopay.dto.CheckboxStyles
import com.solleto.accessopay.dto.DefaultInputStylesColors
import com.solleto.accessopay.dto.InputStyles
import com.solleto.accessopay.dto.RadioStyles

/**
 * The hosted payment page's styles as the app builds them from its theme: colour ints, null where
 * the page keeps its own.
 */
data class APWebStyles(
    val buttons: APButtonsStyle?,
    val checkbox: APCheckboxStyles?,
    val input: APInputStyles?,
    val layout: APLayout?,
    val modalBackgroundColor: Int?,
    val radio: APRadioStyles?
)

/**
 * Converts [APWebStyles] POJO to [AccessoPayWebStyles] data model
 */
fun APWebStyles.toAccessoPayWebStyles() = AccessoPayWebStyles(
    buttons = buttons?.toButtonsStyle(),
    checkbox = checkbox?.toCheckboxStyles(),
    input = input?.toInputStyles(),
    layout = layout?.toAccessoPayLayout(),
    modalBackgroundColor = modalBackgroundColor?.toHexColorString(),
    radio = radio?.toRadioStyles()
)

/**
 * Each button state converts on its own, so a style may set only the primary state and leave the
 * others null.
 */
fun APButtonsStyle.toButtonsStyle() = ButtonsStyle(
    primary = primary?.toButtonColorStyles(),
    primaryHover = primaryHover?.toButtonColorStyles(),
    default = default?.toButtonColorStyles(),
    defaultHover = defaultHover?.toButtonColorStyles()
)

/**
 * The app-side textColor goes to the model's color field; the other two names match.
 */
fun APButtonColorStyles.toButtonColorStyles() = ButtonColorStyles(
    backgroundColor = backgroundColor?.toHexColorString(),
    color = textColor?.toHexColorString(),
    borderColor = borderColor?.toHexColorString()
)

fun APCheckboxStyles.toCheckboxStyles() = CheckboxStyles(
    backgroundColor = backgroundColor?.toHexColorString(),
    textColor = textColor?.toHexColorString(),
    defaultUncheckedColor = defaultUncheckedColor?.toHexColorString()
)

fun APRadioStyles.toRadioStyles() = RadioStyles(
    backgroundColor = backgroundColor?.toHexColorString(),
    defaultColor = defaultColor?.toHexColorString(),
    borderColor = borderColor?.toHexColorString()
)

fun APInputStyles.toInputStyles() = InputStyles(
    errorTextColor = errorTextColor?.toHexColorString(),
    error = error?.toBackgroundBorderPair(),
    focused = focused?.toBackgroundBorderPair(),
    default = default?.toDefaultInputStylesColors()
)

fun APLayout.toAccessoPayLayout() = AccessoPayLayout(
    backgroundColor = backgroundColor?.toHexColorString(),
    borderColor = borderColor?.toHexColorString(),
    textColor = textColor?.toHexColorString(),
    labelColor = labelColor?.toHexColorString()
)

fun APBackgroundBorderPair.toBackgroundBorderPair() = BackgroundBorderPair(
    backgroundColor = backgroundColor?.toHexColorString(),
    borderColor = borderColor?.toHexColorString()
)

fun APDefaultInputStylesColors.toDefaultInputStylesColors() =
    DefaultInputStylesColors(
        backgroundColor = backgroundColor?.toHexColorString(),
        borderColor = borderColor?.toHexColorString(),
        placeholderColor = placeholderColor?.toHexColorString(),
        hoverColor = hoverColor?.toHexColorString()
    )

/**
 * Formats a colour int as a lowercase six-digit hex string with a leading hash, keeping only the
 * low 24 bits, so any alpha byte is dropped.
 */
fun Int.toHexColorString(): String {
    if (this == 0) return "#000000"
    // The hex string is unsigned with no leading zeros, so an opaque ARGB colour such as
    // 0xFF112233 gives "ff112233" and 0xFF gives "ff".
    var colorString = Integer.toHexString(this)
    // Pads short strings to six digits: for "ff" the range 2..6 prepends a zero at 2, 3, 4 and 5
    // and skips 6, giving "0000ff"; strings of six or more digits are not padded.
    for (i in (colorString.length..6)) {
        if(i != 6) colorString = "0$colorString"
    }
    // Keeps the last six characters, so "ff112233" becomes "112233" and a six-digit string is
    // unchanged.
    val croppedStartIndex = (colorString.length - 6)
    val croppedEndIndex = colorString.length
    colorString = colorString.substring(
        croppedStartIndex, croppedEndIndex
    )
    colorString = "#$colorString"
    return colorString
}
