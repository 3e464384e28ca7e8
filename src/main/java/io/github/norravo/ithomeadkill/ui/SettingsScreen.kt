/*
 * Draws the module's settings screen from a SettingsState snapshot and sends every user change
 * back out through callbacks without changing any state itself. The caller must supply a new state
 * before a switch or the dropdown shows its new value. SettingsScreen lays out one scrolling list,
 * and each group in it is a SettingsSection card holding SettingSwitch rows; the home group also
 * holds the RefreshPreference dropdown. The repository message, usage note and bottom spacer
 * appear in both branches. When settings is null, all groups are replaced by a single hint that
 * state.busy selects.
 */
package io.github.norravo.ithomeadkill.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import io.github.norravo.ithomeadkill.R
import io.github.norravo.ithomeadkill.settings.ModuleSettings
import io.github.norravo.ithomeadkill.settings.SettingsContract
import io.github.norravo.ithomeadkill.settings.SettingsState
import io.github.norravo.ithomeadkill.settings.Toggle
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.Scaffold
import top.yukonga.miuix.kmp.basic.SmallTitle
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.basic.TopAppBar
import top.yukonga.miuix.kmp.basic.MiuixScrollBehavior
import top.yukonga.miuix.kmp.basic.rememberTopAppBarState
import top.yukonga.miuix.kmp.preference.OverlayDropdownPreference
import top.yukonga.miuix.kmp.preference.SwitchPreference
import top.yukonga.miuix.kmp.theme.MiuixTheme
import top.yukonga.miuix.kmp.utils.overScrollVertical

@Composable
fun SettingsScreen(
    state: SettingsState,
    onToggleChange: (Toggle, Boolean) -> Unit,
    onRefreshMinutesChange: (Int) -> Unit
) {
    // This one scroll behavior goes both to TopAppBar and to the list's nestedScroll, so list
    // scrolling collapses and expands the bar; both must share the same instance for that link to
    // work.
    val scrollBehavior = MiuixScrollBehavior(rememberTopAppBarState())
    // The remembered list state keeps the scroll position across recompositions, such as the one
    // that follows each toggle change.
    val listState = rememberLazyListState()
    // Read once into a local so the null check below smart-casts it for every group built inside
    // that branch.
    val settings = state.settings

    Scaffold(
        topBar = {
            TopAppBar(
                title = stringResource(R.string.settings_title),
                scrollBehavior = scrollBehavior
            )
        }
    ) { contentPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .consumeWindowInsets(contentPadding)
                .overScrollVertical()
                .nestedScroll(scrollBehavior.nestedScrollConnection),
            state = listState,
            contentPadding = contentPadding
        ) {
            // Fixed keys let the list keep each item's state when the null and non-null branches
            // swap their items in and out.
            item(key = "repository-status") {
                // Placed first and outside the null check so the status text shows while loading,
                // when settings are missing and when they are loaded.
                RepositoryMessage(message = state.message)
            }
            if (settings != null) {
                // All switches except the master one follow the master switch
                val enabled = settings.raw(Toggle.MASTER)
                item(key = "master") {
                    SettingsSection(titleResource = R.string.settings_group_master) {
                        // Passing true here, rather than the master value, keeps the master switch
                        // usable so it can always be turned back on.
                        SettingSwitch(
                            settings = settings,
                            toggle = Toggle.MASTER,
                            titleResource = R.string.settings_master_title,
                            summaryResource = R.string.settings_master_summary,
                            enabled = true,
                            onToggleChange = onToggleChange
                        )
                    }
                }
                item(key = "home") {
                    SettingsSection(titleResource = R.string.settings_group_home) {
                        SettingSwitch(
                            settings = settings,
                            toggle = Toggle.HOME_CAROUSEL,
                            titleResource = R.string.settings_home_carousel_title,
                            summaryResource = null,
                            enabled = enabled,
                            onToggleChange = onToggleChange
                        )
                        // The refresh dropdown sits in the home group and is gated by the master
                        // switch in the same way as the switches around it.
                        RefreshPreference(
                            settings = settings,
                            enabled = enabled,
                            onRefreshMinutesChange = onRefreshMinutesChange
                        )
                    }
                }
                item(key = "article") {
                    SettingsSection(titleResource = R.string.settings_group_article) {
                        SettingSwitch(
                            settings = settings,
                            toggle = Toggle.AI_SUMMARY,
                            titleResource = R.string.settings_ai_summary_title,
                            summaryResource = null,
                            enabled = enabled,
                            onToggleChange = onToggleChange
                        )
                        SettingSwitch(
                            settings = settings,
                            toggle = Toggle.ARTICLE_RATING,
                            titleResource = R.string.settings_article_rating_title,
                            summaryResource = null,
                            enabled = enabled,
                            onToggleChange = onToggleChange
                        )
                        SettingSwitch(
                            settings = settings,
                            toggle = Toggle.ARTICLE_REWARDS,
                            titleResource = R.string.settings_article_rewards_title,
                            summaryResource = R.string.settings_article_rewards_summary,
                            enabled = enabled,
                            onToggleChange = onToggleChange
                        )
                    }
                }
                item(key = "purification") {
                    SettingsSection(titleResource = R.string.settings_group_purification) {
                        SettingSwitch(
                            settings = settings,
                            toggle = Toggle.AD_CARDS,
                            titleResource = R.string.settings_ad_cards_title,
                            summaryResource = null,
                            enabled = enabled,
                            onToggleChange = onToggleChange
                        )
                        SettingSwitch(
                            settings = settings,
                            toggle = Toggle.PINNED_CARDS,
                            titleResource = R.string.settings_pinned_cards_title,
                            summaryResource = null,
                            enabled = enabled,
                            onToggleChange = onToggleChange
                        )
                        SettingSwitch(
                            settings = settings,
                            toggle = Toggle.WEB_PROMOS,
                            titleResource = R.string.settings_web_promos_title,
                            summaryResource = R.string.settings_web_promo_summary,
                            enabled = enabled,
                            onToggleChange = onToggleChange
                        )
                    }
                }
            } else {
                // Shown only when settings is null: busy picks the loading hint, and otherwise the
                // unavailable hint explains the missing groups.
                item(key = "settings-unavailable") {
                    Text(
                        text = stringResource(
                            if (state.busy) R.string.settings_loading_hint
                            else R.string.settings_unavailable_hint
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 28.dp, vertical = 16.dp),
                        color = MiuixTheme.colorScheme.onSurface,
                        style = MiuixTheme.textStyles.body2
                    )
                }
            }
            // The usage note and trailing spacer follow either branch, so they always close the
            // list.
            item(key = "usage-note") { UsageNote() }
            item(key = "bottom-space") { Spacer(modifier = Modifier.height(18.dp)) }
        }
    }
}

/**
 * Gives a group its small title and wraps its rows in one full-width card inset 12dp on each side;
 * rows run in ColumnScope, so they stack vertically inside the card.
 */
@Composable
private fun SettingsSection(
    titleResource: Int,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        SmallTitle(text = stringResource(titleResource))
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            content = content
        )
    }
}

/**
 * Holds no state of its own: checked is read straight from settings.raw(toggle), and a tap only
 * reports (toggle, checked) upward. The switch therefore keeps its old position until the caller
 * supplies settings with the new value. A null summaryResource leaves the row without a summary
 * line.
 */
@Composable
private fun SettingSwitch(
    settings: ModuleSettings,
    toggle: Toggle,
    titleResource: Int,
    summaryResource: Int? = null,
    enabled: Boolean,
    onToggleChange: (Toggle, Boolean) -> Unit
) {
    SwitchPreference(
        checked = settings.raw(toggle),
        onCheckedChange = { checked -> onToggleChange(toggle, checked) },
        title = stringResource(titleResource),
        summary = summaryResource?.let { stringResource(it) },
        enabled = enabled
    )
}

/**
 * Labels are built in the same order as REFRESH_MINUTES, so a dropdown index maps straight back to
 * a minute value; a value of 0 is labelled as off, and any other value goes through a format
 * string with the number.
 */
@Composable
private fun RefreshPreference(
    settings: ModuleSettings,
    enabled: Boolean,
    onRefreshMinutesChange: (Int) -> Unit
) {
    val labels = SettingsContract.REFRESH_MINUTES.map { minutes ->
        if (minutes == 0) stringResource(R.string.settings_refresh_off)
        else stringResource(R.string.settings_refresh_minutes, minutes)
    }
    // indexOf gives the position of the stored autoRefreshMinutes among the choices, and it
    // returns -1 when the stored value is not one of them.
    OverlayDropdownPreference(
        items = labels,
        selectedIndex = SettingsContract.REFRESH_MINUTES.indexOf(settings.autoRefreshMinutes),
        onSelectedIndexChange = { index ->
            SettingsContract.REFRESH_MINUTES.getOrNull(index)
                ?.let(onRefreshMinutesChange)
        },
        title = stringResource(R.string.settings_refresh_title),
        summary = stringResource(R.string.settings_refresh_summary),
        enabled = enabled
    )
}

/**
 * The polite live region makes accessibility services announce a changed message once current
 * speech ends, without interrupting it, so status updates are heard without focus moving.
 */
@Composable
private fun RepositoryMessage(message: String) {
    Text(
        text = message,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 28.dp, vertical = 12.dp)
            .semantics { liveRegion = LiveRegionMode.Polite },
        color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
        style = MiuixTheme.textStyles.footnote1
    )
}

/**
 * Shares the message's padding, colour and footnote style, but it is fixed resource text with no
 * live region, since it never changes.
 */
@Composable
private fun UsageNote() {
    Text(
        text = stringResource(R.string.settings_usage_note),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 28.dp, vertical = 12.dp),
        color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
        style = MiuixTheme.textStyles.footnote1
    )
}
