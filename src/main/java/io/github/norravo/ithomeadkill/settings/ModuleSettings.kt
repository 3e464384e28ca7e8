/*
 * Holds the module's settings and converts them to and from the flat key-value map kept in
 * preferences. fromPreferences checks every field and returns null as soon as any value is
 * missing, has the wrong type or is out of range. toPreferences always writes schema 3 and every
 * toggle, so saved data always comes back as schema 3. enabled makes each toggle depend on MASTER.
 */
package io.github.norravo.ithomeadkill.settings

import io.github.norravo.ithomeadkill.settings.SettingsContract.REFRESH_KEY
import io.github.norravo.ithomeadkill.settings.SettingsContract.REFRESH_MINUTES
import io.github.norravo.ithomeadkill.settings.SettingsContract.REVISION_KEY
import io.github.norravo.ithomeadkill.settings.SettingsContract.SCHEMA_KEY
import io.github.norravo.ithomeadkill.settings.SettingsContract.WRITER_KEY

data class ModuleSettings(
  val writerId: String,
  val revision: Long,
  val autoRefreshMinutes: Int,
  val toggles: Map<Toggle, Boolean>
) {
  /**
   * A toggle missing from the map counts as false.
   */
  fun raw(toggle: Toggle): Boolean = toggles[toggle] == true
  /**
   * If MASTER is false, enabled returns false for every toggle, including toggles whose own value
   * is true.
   */
  fun enabled(toggle: Toggle): Boolean = raw(Toggle.MASTER) && raw(toggle)

  fun toPreferences(): Map<String, Any> = buildMap {
    put(SCHEMA_KEY, 3)
    put(REVISION_KEY, revision)
    put(WRITER_KEY, writerId)
    put(REFRESH_KEY, autoRefreshMinutes)
    // Every Toggle entry is written, so a schema 3 read finds all the keys it needs.
    Toggle.entries.forEach { put(it.key, raw(it)) }
  }

  companion object {
    fun fromPreferences(values: Map<String, Any?>): ModuleSettings? {
      // The cast is strict: a schema number stored as any type other than Int makes the whole read
      // fail.
      val schema = values[SCHEMA_KEY] as? Int ?: return null
      if (schema !in 1..3) return null
      // A revision stored as Int fails the Long cast and rejects the map.
      val revision = values[REVISION_KEY] as? Long ?: return null
      if (revision <= 0) return null
      val writerId = values[WRITER_KEY] as? String ?: return null
      if (!writerPattern.matches(writerId)) return null
      val refresh = values[REFRESH_KEY] as? Int ?: return null
      if (refresh !in REFRESH_MINUTES) return null
      // Schema 1 must still carry its event calendar flag to be accepted.
      if (schema == 1 && values["hide_event_calendar"] !is Boolean) return null
      val toggles = buildMap {
        Toggle.entries.forEach {
          put(
            it,
            // Schema 1 predates the article rewards toggle.
            if (schema == 1 && it == Toggle.ARTICLE_REWARDS) {
              false
            } else {
              // buildMap and forEach are inline, so this return null exits fromPreferences itself
              // when a toggle key is missing or is not a Boolean.
              values[it.key] as? Boolean ?: return null
            }
          )
        }
      }
      return ModuleSettings(writerId, revision, refresh, toggles)
    }

    /**
     * Revision 1 and refresh 0 pass the checks in fromPreferences, so a round trip of the defaults
     * succeeds when writerId matches writerPattern.
     */
    fun defaults(writerId: String): ModuleSettings = ModuleSettings(
      writerId = writerId,
      revision = 1,
      autoRefreshMinutes = 0,
      toggles = Toggle.entries.associateWith { it.defaultValue }
    )

    /**
     * The writer id must be hex in 8-4-4-4-12 hyphenated groups.
     */
    private val writerPattern = Regex(
      "[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}"
    )
  }
}
