/*
 * Constants for stored settings: the preference file name, metadata keys, and the refresh
 * intervals that fromPreferences accepts.
 */
package io.github.norravo.ithomeadkill.settings

object SettingsContract {
  const val MODULE_PACKAGE = "io.github.norravo.ithomeadkill"
  const val PREFS_NAME = "ithome_settings"
  const val SCHEMA_KEY = "settings_schema"
  const val REVISION_KEY = "settings_revision"
  const val WRITER_KEY = "settings_writer_id"
  const val REFRESH_KEY = "auto_refresh_minutes"
  val REFRESH_MINUTES = listOf(0, 1, 5, 10)
}
