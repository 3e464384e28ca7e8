/*
 * Gives each toggle its preference key and default value; only the master switch, ad cards, pinned
 * cards and web promos default to on.
 */
package io.github.norravo.ithomeadkill.settings

enum class Toggle(
    val key: String,
    val defaultValue: Boolean,
) {
    MASTER("master_enabled", true),
    AD_CARDS("hide_ad_cards", true),
    PINNED_CARDS("hide_pinned_cards", true),
    WEB_PROMOS("hide_web_promos", true),
    HOME_CAROUSEL("hide_home_carousel", false),
    AI_SUMMARY("hide_article_ai_summary", false),
    ARTICLE_RATING("hide_article_rating", false),
    ARTICLE_REWARDS("hide_article_rewards", false),
    ARTICLE_RECOMMENDATIONS("hide_article_recommendations", false),
}
