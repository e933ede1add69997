/*
 * Gson maps the JSON keys "Ready-Made" and "Custom" to grouped and plain Product lists.
 */
package soft.eac.startup.data

import com.google.gson.annotations.SerializedName

data class Engines(
    @SerializedName("Ready-Made")
    val readyMade: Map<String, List<Product>>,
    @SerializedName("Custom")
    val custom: List<Product>
)
