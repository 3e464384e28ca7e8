/*
 * Loads a settings export from the app's files directory, checks its size, format, source and
 * field count, and builds a map of typed values. The map is returned only if
 * ModuleSettings.fromPreferences accepts it and its schema is 1 or 2. A missing file gives null,
 * and any other problem throws instead.
 */
package io.github.norravo.ithomeadkill.settings

import android.content.Context
import java.io.File
import org.json.JSONObject

internal object LegacySettingsExport {
    fun read(context: Context): Map<String, Any?>? {
        val file = File(context.filesDir, "legacy-settings-export.json")
        if (!file.exists()) {
            return null
        }
        // An empty file fails this check, as does any file over 64 KiB.
        require(file.length() in 1L..64L * 1024L) { "旧设置导出文件大小无效" }
        val root = JSONObject(file.readText(Charsets.UTF_8))
        require(
            root.getInt("format") == 1 &&
                root.getString("source") == "legacy-official-sharedprefs",
        ) { "旧设置导出来源无效" }
        val fields = root.getJSONObject("values")
        require(fields.length() in 1..64) { "旧设置导出字段数量无效" }
        // Each field is an object with type and value. A long field also accepts an Int, because
        // org.json parses small numbers as Integer; an int field holding a number too large for
        // Int fails.
        val values = fields.keys().asSequence().associateWith { key ->
            val field = fields.getJSONObject(key)
            val value = field.get("value")
            when (field.getString("type")) {
                "string" -> value as? String ?: error("旧设置字符串无效")
                "int" -> value as? Int ?: error("旧设置整数无效")
                "long" -> when (value) {
                    is Long -> value
                    is Int -> value.toLong()
                    else -> error("旧设置长整数无效")
                }
                "boolean" -> value as? Boolean ?: error("旧设置布尔值无效")
                else -> error("旧设置字段类型无效")
            }
        }
        require(ModuleSettings.fromPreferences(values) != null) {
            "旧设置导出校验失败"
        }
        // The schema value must be an Int; if it was exported with type long, it is a Long and
        // does not match 1 or 2.
        require(values[SettingsContract.SCHEMA_KEY] in listOf(1, 2)) { "只接受旧版设置导出" }
        return values
    }
}
