/*
 * Decides whether a feed card is hidden from its ad signature, a web container flag and pairs of
 * view name and text. Each outcome is gated by one settings toggle, and null settings turn every
 * toggle off, so nothing is hidden.
 */
package io.github.norravo.ithomeadkill.hook

import io.github.norravo.ithomeadkill.settings.ModuleSettings
import io.github.norravo.ithomeadkill.settings.Toggle

object CardRules {
    private fun ModuleSettings?.enabled(toggle: Toggle): Boolean = this?.enabled(toggle) == true

    /**
     * The checks run in order. A web card tagged 广告 depends only on WEB_PROMOS, even with AD_CARDS
     * on. Next comes an ad signature with AD_CARDS, and after that the tag text decides. For
     * example, no web container and ("tv_small_tags", " 置顶 ") trims to PINNED, so PINNED_CARDS
     * decides.
     */
    fun shouldHide(settings: ModuleSettings?, hasAdSignature: Boolean,
        hasWebContainer: Boolean, markers: List<Pair<String, String>>): Boolean = when {
        isConfirmedWebPromo(hasWebContainer, markers) -> settings.enabled(Toggle.WEB_PROMOS)
        hasAdSignature && settings.enabled(Toggle.AD_CARDS) -> true
        else -> when (classify(markers)) {
            CardKind.AD -> settings.enabled(Toggle.AD_CARDS)
            CardKind.PINNED -> settings.enabled(Toggle.PINNED_CARDS)
            null -> false
        }
    }

    fun isConfirmedWebPromo(hasWebContainer: Boolean, markers: List<Pair<String, String>>): Boolean =
        hasWebContainer && markers.any { it.first == "tv_small_tags" && it.second.trim() == "广告" }

    /**
     * A card carrying both tags is classed as AD, because that test runs first.
     */
    fun classify(markers: List<Pair<String, String>>): CardKind? = when {
        markers.any { it.first == "tv_small_tags" && it.second.trim() == "广告" } -> CardKind.AD
        markers.any { it.first == "tv_small_tags" && it.second.trim() == "置顶" } -> CardKind.PINNED
        else -> null
    }
}
