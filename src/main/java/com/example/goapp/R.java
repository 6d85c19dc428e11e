package com.example.goapp;

public final class R {
    private R() {}

    public static final class color {
        public static final int black = 2131034145;
        public static final int ic_launcher_background = 2131034207;
        public static final int purple_200 = 2131034684;
        public static final int purple_500 = 2131034685;
        public static final int purple_700 = 2131034686;
        public static final int teal_200 = 2131034700;
        public static final int teal_700 = 2131034701;
        public static final int white = 2131034707;

        private color() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099730;
        public static final int activity_vertical_margin = 2131099731;
        public static final int fab_margin = 2131099796;
        public static final int nav_header_height = 2131100198;
        public static final int nav_header_vertical_spacing = 2131100199;

        private dimen() {}
    }

    public static final class drawable {
        public static final int cursor_chat_et = 2131165279;
        public static final int ic_launcher_background = 2131165287;
        public static final int ic_launcher_foreground = 2131165288;
        public static final int icon_android = 2131165296;
        public static final int icon_arrow_right = 2131165297;
        public static final int icon_backup = 2131165298;
        public static final int icon_menu = 2131165299;
        public static final int icon_pig = 2131165300;
        public static final int icon_suo = 2131165301;
        public static final int wechat_edit_style_selects = 2131165347;
        public static final int wechat_edit_text_focused_false = 2131165348;
        public static final int wechat_edit_text_focused_true = 2131165349;

        private drawable() {}
    }

    public static final class id {
        public static final int action_settings = 2131230787;
        public static final int backup = 2131230808;
        public static final int close = 2131230846;
        public static final int drawer_layout = 2131230892;
        public static final int editText = 2131230898;
        public static final int logo = 2131230970;
        public static final int nav_view = 2131231027;
        public static final int progressBar = 2131231066;
        public static final int rc = 2131231071;
        public static final int switch1 = 2131231141;
        public static final int textView = 2131231167;
        public static final int textView2 = 2131231168;
        public static final int textView3 = 2131231169;
        public static final int textView4 = 2131231170;
        public static final int textView5 = 2131231171;
        public static final int textView6 = 2131231172;
        public static final int toolbar = 2131231187;
        public static final int view = 2131231205;

        private id() {}
    }

    public static final class layout {
        public static final int activity_main = 2131427356;
        public static final int dialog_permission = 2131427373;
        public static final int item_app_logo = 2131427374;
        public static final int layout_content_view = 2131427375;
        public static final int nav_header_main = 2131427422;

        private layout() {}
    }

    public static final class menu {
        public static final int main = 2131492866;

        private menu() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_round = 2131558401;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 2131689500;

        private string() {}
    }

    public static final class style {
        public static final int Theme_GoApp = 2131755508;

        private style() {}
    }

    public static final class xml {
        public static final int backup_rules = 2131886080;
        public static final int data_extraction_rules = 2131886081;

        private xml() {}
    }
}
