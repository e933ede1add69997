/*
 * Holds one parsed story: its passages, lookup of a passage by name, and the passage to begin
 * from.
 */
package soft.eac.startup.data

import com.google.gson.annotations.SerializedName

data class Scenario(
    val name: String,
    @SerializedName("startnode")
    val startNode: String?,
    val creator: String,
    val creatorVersion: String,
    @SerializedName("ifid")
    val ifId: String,
    val passages: List<Passage>
) {
    fun getPassageByName(name: String?): Passage? {
        return passages.firstOrNull { it.name == name }
    }

    // startNode is a 1-based passage number
    val startPassage: Passage get() {
        // A null or non-numeric startNode falls back to 1, meaning index 0; a number outside the
        // list size throws.
        return passages[(startNode?.toIntOrNull() ?: 1) - 1]
    }
}
