// Stand-in for the uni-app host runtime's operators: a plain replacement written from this app's plug-in.
package io.dcloud.uts

import java.math.BigDecimal

/**
 * `number + string` as JavaScript does it: a number without a fractional part prints without one
 * (1, not 1.0), so `Integer.parseInt(type + "")` reads it back.
 */
operator fun Number.plus(other: String): String {
    val text = when (this) {
        is Double, is Float -> {
            val value = toDouble()
            if (value.isFinite() && value == Math.rint(value)) BigDecimal(value).toPlainString() else toString()
        }
        else -> toString()
    }
    return text + other
}
