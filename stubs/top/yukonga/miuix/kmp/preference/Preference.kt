// Stand-in for miuix's preferences (miuix is not served here): rows with a title and an optional
// summary, a switch from Compose Material 3, and a dropdown whose list opens under its row. A
// disabled row is greyed and takes no taps.
package top.yukonga.miuix.kmp.preference

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.theme.MiuixTheme

@Composable
fun SwitchPreference(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    title: String,
    summary: String? = null,
    enabled: Boolean = true
) {
    PreferenceRow(
        modifier = Modifier.toggleable(checked, enabled = enabled, role = Role.Switch, onValueChange = onCheckedChange),
        title = title,
        summary = summary,
        enabled = enabled
    ) {
        Switch(checked = checked, onCheckedChange = null, enabled = enabled)
    }
}

@Composable
fun OverlayDropdownPreference(
    items: List<String>,
    selectedIndex: Int,
    onSelectedIndexChange: (Int) -> Unit,
    title: String,
    summary: String? = null,
    enabled: Boolean = true
) {
    var expanded by remember { mutableStateOf(false) }
    Column {
        PreferenceRow(
            modifier = Modifier.clickable(enabled = enabled) { expanded = true },
            title = title,
            summary = summary,
            enabled = enabled
        ) {
            Text(text = items.getOrElse(selectedIndex) { "" }, color = if (enabled) MiuixTheme.colorScheme.primary else MiuixTheme.colorScheme.disabledOnSurface)
        }
        if (expanded) {
            items.forEachIndexed { index, item ->
                Text(
                    text = item,
                    modifier = Modifier.fillMaxWidth().clickable {
                        expanded = false
                        onSelectedIndexChange(index)
                    }.padding(horizontal = 32.dp, vertical = 12.dp),
                    color = if (index == selectedIndex) MiuixTheme.colorScheme.primary else MiuixTheme.colorScheme.onSurface
                )
            }
        }
    }
}

@Composable
private fun PreferenceRow(
    modifier: Modifier,
    title: String,
    summary: String?,
    enabled: Boolean,
    end: @Composable RowScope.() -> Unit
) {
    val colors = MiuixTheme.colorScheme
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f).padding(end = 8.dp)) {
            Text(text = title, color = if (enabled) colors.onSurface else colors.disabledOnSurface)
            if (summary != null) {
                Text(
                    text = summary,
                    color = if (enabled) colors.onSurfaceVariantSummary else colors.disabledOnSurface,
                    style = MiuixTheme.textStyles.body2
                )
            }
        }
        end()
    }
}
