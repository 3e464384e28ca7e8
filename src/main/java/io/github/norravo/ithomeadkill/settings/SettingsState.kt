/*
 * Snapshot published to the UI; the defaults describe loading: no settings yet, busy.
 */
package io.github.norravo.ithomeadkill.settings

data class SettingsState(
  val settings: ModuleSettings? = null,
  val message: String = "正在读取设置",
  val busy: Boolean = true
)
