/*
 * Builds a JavaScript snippet that injects one style element hiding the chosen article parts. The
 * snippet then reports back, as a JSON string, which of those parts exist and whether their
 * computed display is none. The requested flags are echoed back too, so the caller can tell a
 * request apart from its effect.
 */
package io.github.norravo.ithomeadkill.hook

object ArticleStyle {
    fun script(hideSummary: Boolean, hideRating: Boolean, hideRewards: Boolean = false): String {
        val rules = buildList {
            if (hideSummary) add(".ai-abstract { display: none !important; }")
            if (hideRating) add(
                "#userGrade, #editorGrade, .footer > .news_grade { display: none !important; }"
            )
            if (hideRewards) add("body > .reward { display: none !important; }")
        }.joinToString("\\n")
        // The script returns {article:false} when neither post_body nor userGrade exists. The
        // style element is looked up by its fixed id, so repeated runs reuse it and rewrite its
        // text only when it differs. A red packet counts as hidden when its enclosing reward block
        // is hidden. Ratings count as hidden only if every matched node is hidden.
        return """
            (function () {
                var body = document.getElementById('post_body');
                var oldGrade = document.getElementById('userGrade');
                if (!body && !oldGrade) return JSON.stringify({article:false});
                var style = document.getElementById('ithome-adkill-article-style');
                if (!style) {
                    style = document.createElement('style');
                    style.id = 'ithome-adkill-article-style';
                    (document.head || document.documentElement).appendChild(style);
                }
                var css = '$rules';
                if (style.textContent !== css) style.textContent = css;
                var summary = document.querySelector('.ai-abstract');
                var ratings = Array.prototype.slice.call(document.querySelectorAll('#userGrade, #editorGrade, .footer > .news_grade'));
                var reward = document.querySelector('body > .reward');
                var redpacket = reward && reward.querySelector('#redpacketWrap');
                var rewardHidden = !!reward && getComputedStyle(reward).display === 'none';
                return JSON.stringify({article:true, summary:!!summary,
                    summaryHidden:!!summary && getComputedStyle(summary).display === 'none',
                    summaryRequested:$hideSummary, ratingRequested:$hideRating,
                    rewardsRequested:$hideRewards, rewards:!!reward, rewardsHidden:rewardHidden,
                    redpacket:!!redpacket,
                    redpacketHidden:!!redpacket && (rewardHidden || getComputedStyle(redpacket).display === 'none'),
                    rating:ratings.length > 0,
                    ratingHidden:ratings.length > 0 && ratings.every(function (node) { return getComputedStyle(node).display === 'none'; })});
            })()
        """.trimIndent()
    }
}
