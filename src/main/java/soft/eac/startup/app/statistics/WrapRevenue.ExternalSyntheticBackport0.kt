/*
 * Declares an empty internal object in the statistics package, with no members.
 */
package soft.eac.startup.app.statistics

internal object ExternalSyntheticBackport0
