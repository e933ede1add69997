/*
 * Holds one parsed command: a type, a variable name and an integer value.
 */
package soft.eac.startup.data

data class Action (
    val type: Type,
    val variable: String,
    val value: Int
) {
    enum class Type {
        SET
    }
    companion object {
        /**
         * Spaces after the first word are dropped and the name's first character is cut, so "set
         * $hp = 10" gives SET, "hp", 10. A missing or non-integer value becomes 0, and an unknown
         * type makes valueOf throw.
         */
        fun from(value: String): Action {
            val raw = value.split(' ')
            val type = raw[0].trim().uppercase().run { Type.valueOf(this) }
            val list = raw.subList(1, raw.size).joinToString("").split('=')
            return Action(
                type = type,
                variable = list[0].substring(1).trim(),
                value = (if (list.size > 1) list[1].trim().toIntOrNull() else null) ?: 0,
            )
        }
    }

}
