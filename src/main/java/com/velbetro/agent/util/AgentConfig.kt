/*
 * Keeps the agent's settings in a private SharedPreferences file: each property reads its key on
 * every access and writes back with apply(), which does not wait for the disk write. The GUID is
 * created and stored on first read, and the displayed ID is recomputed from it each time, so
 * calling regenerateId also changes the displayed ID.
 */
package com.velbetro.agent.util

import android.content.Context
import android.content.SharedPreferences

import java.util.UUID

class AgentConfig(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("velbetro_agent", Context.MODE_PRIVATE)

    var serverUrl: String
        get() = prefs.getString("server_url", "https://remote.example") ?: "https://remote.example"
        set(value) = prefs.edit().putString("server_url", value).apply()

    /**
     * Setters store whatever value they get, with no range check; the defaults apply only while
     * the key is absent.
     */
    var captureQuality: Int
        get() = prefs.getInt("capture_quality", 30)
        set(value) = prefs.edit().putInt("capture_quality", value).apply()

    var captureFps: Int
        get() = prefs.getInt("capture_fps", 10)
        set(value) = prefs.edit().putInt("capture_fps", value).apply()

    var unattendedAccess: Boolean
        get() = prefs.getBoolean("unattended_access", false)
        set(value) = prefs.edit().putBoolean("unattended_access", value).apply()

    var unattendedPassword: String
        get() = prefs.getString("unattended_password", "") ?: ""
        set(value) = prefs.edit().putString("unattended_password", value).apply()

    val agentGuid: String
        get() {
            var guid = prefs.getString("agent_guid", null)
            if (guid == null) {
                guid = UUID.randomUUID().toString()
                prefs.edit().putString("agent_guid", guid).apply()
            }
            return guid
        }

    // Nine-digit ID derived from the GUID, shown as XXX-XXX-XXX.
    val displayId: String
        get() {
            val hash = agentGuid.hashCode().let { if (it < 0) -it else it }
            // The modulo keeps the value under nine digits and %09d pads it with zeros, so hash
            // 12345 gives "000012345" and then "000-012-345".
            val raw = "%09d".format(hash % 999999999)
            return "${raw.substring(0, 3)}-${raw.substring(3, 6)}-${raw.substring(6, 9)}"
        }

    fun regenerateId() {
        prefs.edit().putString("agent_guid", UUID.randomUUID().toString()).apply()
    }
}
