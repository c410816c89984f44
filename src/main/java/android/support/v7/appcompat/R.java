package android.support.v7.appcompat;

public final class R {
    /**
     * Every field is a compile-time constant, so javac copies its value into each class that reads it.
     * Changing a number here has no effect on those classes until they are recompiled as well.
     */
    public static final class layout {
        public static final int abc_action_bar_title_item = 2130903040;
        /**
         * Declaration order does not follow numeric order: this value is larger than the next one.
         * Code must not rely on field order to predict values.
         */
        public static final int abc_action_bar_view_list_nav_layout = 2130903042;
        public static final int abc_action_bar_up_container = 2130903041;
        public static final int abc_action_menu_item_layout = 2130903043;
        public static final int abc_action_menu_layout = 2130903044;
        public static final int abc_action_mode_bar = 2130903045;
        public static final int abc_action_mode_close_item_material = 2130903046;
        public static final int abc_activity_chooser_view = 2130903047;
        public static final int abc_activity_chooser_view_list_item = 2130903048;
        public static final int abc_alert_dialog_material = 2130903049;
        public static final int abc_dialog_title_material = 2130903050;
        public static final int abc_expanded_menu_layout = 2130903051;
        public static final int abc_list_menu_item_checkbox = 2130903052;
        public static final int abc_list_menu_item_icon = 2130903053;
        public static final int abc_list_menu_item_layout = 2130903054;
        public static final int abc_list_menu_item_radio = 2130903055;
        public static final int abc_popup_menu_item_layout = 2130903056;
        public static final int abc_screen_content_include = 2130903057;
        public static final int abc_screen_simple = 2130903058;
        public static final int abc_screen_simple_overlay_action_mode = 2130903059;
        public static final int abc_screen_toolbar = 2130903060;
        public static final int abc_search_dropdown_item_icons_2line = 2130903061;
        public static final int abc_search_view = 2130903062;
        public static final int abc_select_dialog_material = 2130903063;
        public static final int abc_simple_dropdown_hint = 2130903064;
        public static final int select_dialog_item_material = 2130903182;
        public static final int select_dialog_multichoice_material = 2130903183;
        public static final int select_dialog_singlechoice_material = 2130903184;
        public static final int support_simple_spinner_dropdown_item = 2130903189;
    }

    /**
     * These values are also inlined into readers at compile time. Every field currently holds a
     * distinct number; keep them distinct, since nothing here checks for duplicates.
     */
    public static final class string {
        public static final int abc_action_bar_home_description = 2131099648;
        public static final int abc_action_bar_home_description_format = 2131099700;
        public static final int abc_action_bar_home_subtitle_description_format = 2131099701;
        public static final int abc_action_bar_up_description = 2131099649;
        public static final int abc_action_menu_overflow_description = 2131099650;
        public static final int abc_action_mode_done = 2131099651;
        public static final int abc_activity_chooser_view_see_all = 2131099652;
        public static final int abc_activitychooserview_choose_application = 2131099653;
        public static final int abc_search_hint = 2131099702;
        public static final int abc_searchview_description_clear = 2131099654;
        public static final int abc_searchview_description_query = 2131099655;
        public static final int abc_searchview_description_search = 2131099656;
        public static final int abc_searchview_description_submit = 2131099657;
        public static final int abc_searchview_description_voice = 2131099658;
        public static final int abc_shareactionprovider_share_with = 2131099659;
        public static final int abc_shareactionprovider_share_with_application = 2131099660;
        public static final int abc_toolbar_collapse_description = 2131099703;
    }
}
