/*
 * Parses a nullable string as a Float amount, giving 0 when null or unparsable.
 */
package soft.eac.startup.common

fun String?.toMoney() = this?.replace(Regex(""), "")?.toFloatOrNull() ?: 0.0f
