package io.github.norravo.ithomeadkill.hook

import io.github.norravo.ithomeadkill.settings.ModuleSettings
import io.github.norravo.ithomeadkill.settings.Toggle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CardRulesTest {
    private val writer = "01234567-89ab-cdef-0123-456789abcdef"
    private val defaults = ModuleSettings.defaults(writer)
    private val ad = listOf("tv_small_tags" to " 广告 ")
    private val pinned = listOf("tv_small_tags" to "置顶")

    @Test
    fun defaultsHideAdPinnedAndPromoCardsOnly() {
        assertTrue(CardRules.shouldHide(defaults, false, false, ad))
        assertTrue(CardRules.shouldHide(defaults, false, false, pinned))
        assertTrue(CardRules.shouldHide(defaults, true, false, emptyList()))
        assertTrue(CardRules.shouldHide(defaults, false, true, ad))
        assertFalse(CardRules.shouldHide(defaults, false, false, listOf("tv_title" to "广告")))
        assertFalse(CardRules.shouldHide(null, true, true, ad))
    }

    @Test
    fun webPromoFollowsItsOwnToggleAndMasterGatesAll() {
        val adsOnly = defaults.copy(toggles = defaults.toggles + (Toggle.WEB_PROMOS to false))
        assertFalse(CardRules.shouldHide(adsOnly, true, true, ad))
        assertTrue(CardRules.shouldHide(adsOnly, false, false, ad))
        val masterOff = defaults.copy(toggles = defaults.toggles + (Toggle.MASTER to false))
        assertFalse(CardRules.shouldHide(masterOff, true, false, ad))
        assertEquals(CardKind.AD, CardRules.classify(pinned + ad))
    }
}
