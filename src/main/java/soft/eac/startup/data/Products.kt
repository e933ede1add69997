/*
 * Gson maps each catalog section from its JSON key; servers and hostings group product lists under
 * string keys.
 */
package soft.eac.startup.data

import com.google.gson.annotations.SerializedName

data class Products(
    @SerializedName("Computers") val computers: List<Product>,
    @SerializedName("Engines") val engines: Engines,
    @SerializedName("Cloud-Servers") val servers: Map<String, List<Product>>,
    @SerializedName("Hostings") val hostings: Map<String, List<Product>>,
    @SerializedName("Offices") val offices: List<Product>
)
