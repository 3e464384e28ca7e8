package io.github.norravo.ithomeadkill;

public final class R {

    private R() {}

    public static final class string {

        private string() {}

        public static int app_name = 0x7f090003;

        public static int module_description = 0x7f090012;

        public static int settings_title = 0x7f09002a;
        public static int settings_usage_note = 0x7f09002c;
        public static int settings_loading_hint = 0x7f090022;
        public static int settings_unavailable_hint = 0x7f09002b;

        public static int settings_group_master = 0x7f09001f;
        public static int settings_group_home = 0x7f09001e;
        public static int settings_group_article = 0x7f09001d;
        public static int settings_group_purification = 0x7f090020;

        public static int settings_master_title = 0x7f090024;
        public static int settings_master_summary = 0x7f090023;
        public static int settings_home_carousel_title = 0x7f090021;
        public static int settings_pinned_cards_title = 0x7f090025;
        public static int settings_ad_cards_title = 0x7f090018;
        public static int settings_web_promos_title = 0x7f09002e;
        public static int settings_web_promo_summary = 0x7f09002d;
        public static int settings_ai_summary_title = 0x7f090019;
        public static int settings_article_rating_title = 0x7f09001a;
        public static int settings_article_rewards_title = 0x7f09001c;
        public static int settings_article_rewards_summary = 0x7f09001b;
        public static int settings_refresh_title = 0x7f090029;
        public static int settings_refresh_minutes = 0x7f090026;
        public static int settings_refresh_off = 0x7f090027;
        public static int settings_refresh_summary = 0x7f090028;
    }

    public static final class mipmap {

        private mipmap() {}

        public static int ic_launcher = 0x7f080000;
    }

    public static final class style {

        private style() {}

        public static int Theme_ITHomeAdKill = 0x7f0a0007;
    }
}
