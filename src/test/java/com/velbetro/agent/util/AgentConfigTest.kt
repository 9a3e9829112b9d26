/*
 * Checks, under Robolectric, that AgentConfig stores settings and identity in shared preferences;
 * most tests write through one instance and read through a fresh one on the same context.
 */
package com.velbetro.agent.util

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AgentConfigTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Flattens the five settings into one ordered list so a single assertion compares them all.
     */
    private fun settings(c: AgentConfig) =
        listOf(c.serverUrl, c.captureQuality, c.captureFps, c.unattendedAccess, c.unattendedPassword)

    @Test
    fun settingsKeepDefaultsUntilSetThenPersist() {
        val config = AgentConfig(context)
        assertEquals(listOf("https://remote.example", 30, 10, false, ""), settings(config))
        config.serverUrl = "https://host.test"
        config.captureQuality = 80
        config.captureFps = 25
        config.unattendedAccess = true
        config.unattendedPassword = "pw"
        assertEquals(listOf("https://host.test", 80, 25, true, "pw"), settings(AgentConfig(context)))
    }

    @Test
    fun guidIsCreatedOnceAndStored() {
        val config = AgentConfig(context)
        val guid = config.agentGuid
        // Equal guids from a second instance show the first read stored the value instead of
        // generating one per call.
        assertEquals(guid, AgentConfig(context).agentGuid)
    }

    @Test
    fun displayIdIsWorkedOutFromStoredGuid() {
        // commit writes synchronously, so the AgentConfig built next reads this preset guid.
        context.getSharedPreferences("velbetro_agent", Context.MODE_PRIVATE).edit()
            .putString("agent_guid", "83333218-bd91-41b7-b03e-dca7e2dcaa37").commit()
        // hashCode -2079230946; 2079230946 % 999999999 = 79230948
        assertEquals("079-230-948", AgentConfig(context).displayId)
    }

    @Test
    fun regenerateIdStoresNewGuidAndDisplayId() {
        val config = AgentConfig(context)
        val guid = config.agentGuid
        val id = config.displayId
        config.regenerateId()
        // A fresh instance proves the new guid was stored, while the display id is checked on the
        // same instance.
        assertNotEquals(guid, AgentConfig(context).agentGuid)
        assertNotEquals(id, config.displayId)
    }
}
