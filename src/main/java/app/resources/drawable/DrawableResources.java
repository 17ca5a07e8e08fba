/*
 * Maps names to integer identifiers for drawable resources, one static int per drawable, so other
 * code can name a drawable by field instead of by raw number. There are no methods and no mutable
 * state, and every field is static and final. All values share the upper sixteen bits 0x7F08 and
 * differ only in the low half. In declaration order the values rise strictly, so no two fields
 * share a number, though the sequence has gaps. Every field but one is initialized inline, and
 * that one is assigned in the static initializer at the end.
 */
package app.resources.drawable;

/**
 * Declared final, so it cannot be subclassed; its fields are read by class name, as in
 * DrawableResources.abc_vector_test. They are plain ints, so nothing in the type system stops one
 * being passed where an unrelated int is expected.
 */
public final class DrawableResources {

    /**
     * Each field initialized inline is a constant variable, which Java copies into every class
     * that reads it, so after a number here changes, the code that uses it must be rebuilt or it
     * keeps the old value. This is the lowest value in the class, 0x7F080007.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7F080007;
    /**
     * Values need not be consecutive: this one is 0x7F080009, so 0x7F080008 has no name in this
     * class, and the next field jumps to 0x7F080017.
     */
    public static final int abc_action_bar_item_background_material = 0x7F080009;
    public static final int abc_btn_borderless_material = 0x7F080017;
    public static final int abc_btn_check_material = 0x7F080018;
    public static final int abc_btn_check_material_anim = 0x7F080019;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7F08001A;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7F08001B;
    public static final int abc_btn_colored_material = 0x7F08001C;
    public static final int abc_btn_default_mtrl_shape = 0x7F08001D;
    public static final int abc_btn_radio_material = 0x7F08001E;
    public static final int abc_btn_radio_material_anim = 0x7F08001F;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7F080020;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7F080021;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7F080022;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7F080023;
    public static final int abc_cab_background_internal_bg = 0x7F080024;
    public static final int abc_cab_background_top_material = 0x7F080025;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7F080026;
    public static final int abc_control_background_material = 0x7F080027;
    public static final int abc_dialog_material_background = 0x7F080028;
    public static final int abc_edit_text_material = 0x7F080029;
    public static final int abc_ic_ab_back_material = 0x7F08002A;
    /**
     * Another gap: the line above holds 0x7F08002A and this one 0x7F08002C, so a lookup of
     * 0x7F08002B finds no field here.
     */
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7F08002C;
    public static final int abc_ic_clear_material = 0x7F08002D;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7F08002E;
    public static final int abc_ic_go_search_api_material = 0x7F08002F;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7F080030;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7F080031;
    public static final int abc_ic_menu_overflow_material = 0x7F080032;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7F080033;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7F080034;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7F080035;
    public static final int abc_ic_search_api_material = 0x7F080036;
    public static final int abc_ic_star_black_16dp = 0x7F080037;
    public static final int abc_ic_star_black_36dp = 0x7F080038;
    public static final int abc_ic_star_black_48dp = 0x7F080039;
    public static final int abc_ic_star_half_black_16dp = 0x7F08003A;
    public static final int abc_ic_star_half_black_36dp = 0x7F08003B;
    public static final int abc_ic_star_half_black_48dp = 0x7F08003C;
    public static final int abc_ic_voice_search_api_material = 0x7F08003D;
    public static final int abc_item_background_holo_dark = 0x7F08003E;
    public static final int abc_item_background_holo_light = 0x7F08003F;
    public static final int abc_list_divider_material = 0x7F080040;
    public static final int abc_list_divider_mtrl_alpha = 0x7F080041;
    public static final int abc_list_focused_holo = 0x7F080042;
    public static final int abc_list_longpressed_holo = 0x7F080043;
    public static final int abc_list_pressed_holo_dark = 0x7F080044;
    public static final int abc_list_pressed_holo_light = 0x7F080045;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7F080046;
    public static final int abc_list_selector_background_transition_holo_light = 0x7F080047;
    public static final int abc_list_selector_disabled_holo_dark = 0x7F080048;
    public static final int abc_list_selector_disabled_holo_light = 0x7F080049;
    public static final int abc_list_selector_holo_dark = 0x7F08004A;
    public static final int abc_list_selector_holo_light = 0x7F08004B;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7F08004C;
    public static final int abc_popup_background_mtrl_mult = 0x7F08004D;
    public static final int abc_ratingbar_indicator_material = 0x7F08004E;
    public static final int abc_ratingbar_material = 0x7F08004F;
    public static final int abc_ratingbar_small_material = 0x7F080050;
    /**
     * The step from 0x7F080050 on the line above to 0x7F080053 skips two numbers, 0x7F080051 and
     * 0x7F080052.
     */
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7F080053;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7F080054;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7F080055;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7F080056;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7F080057;
    public static final int abc_seekbar_thumb_material = 0x7F080058;
    public static final int abc_seekbar_tick_mark_material = 0x7F080059;
    public static final int abc_seekbar_track_material = 0x7F08005A;
    public static final int abc_spinner_mtrl_am_alpha = 0x7F08005B;
    public static final int abc_spinner_textfield_background_material = 0x7F08005C;
    public static final int abc_switch_thumb_material = 0x7F08005D;
    public static final int abc_switch_track_mtrl_alpha = 0x7F08005E;
    public static final int abc_tab_indicator_material = 0x7F08005F;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7F080060;
    public static final int abc_text_cursor_material = 0x7F080061;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7F080062;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7F080063;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7F080064;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7F080065;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7F080066;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7F080067;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7F080068;
    public static final int abc_textfield_default_mtrl_alpha = 0x7F080069;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7F08006A;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7F08006B;
    public static final int abc_textfield_search_material = 0x7F08006C;
    public static final int abc_vector_test = 0x7F08006D;
    /**
     * A larger jump, from 0x7F08006D, the last field whose name starts with abc_, to 0x7F080080,
     * leaves eighteen numbers unnamed here.
     */
    public static final int avd_hide_password = 0x7F080080;
    public static final int avd_show_password = 0x7F080081;
    public static final int btn_checkbox_checked_mtrl = 0x7F080085;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7F080086;
    public static final int btn_checkbox_unchecked_mtrl = 0x7F080087;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7F080088;
    public static final int btn_radio_off_mtrl = 0x7F08008B;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7F08008C;
    public static final int btn_radio_on_mtrl = 0x7F08008D;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7F08008E;
    /**
     * Jumps from 0x7F08008E to 0x7F0800BC, and ascending order still holds after the break.
     */
    public static final int design_fab_background = 0x7F0800BC;
    public static final int design_ic_visibility = 0x7F0800BD;
    public static final int design_ic_visibility_off = 0x7F0800BE;
    public static final int design_password_eye = 0x7F0800BF;
    public static final int design_snackbar_background = 0x7F0800C0;
    public static final int ic_close = 0x7F0800E8;
    public static final int ic_mtrl_checked_circle = 0x7F08011A;
    public static final int ic_mtrl_chip_checked_black = 0x7F08011B;
    public static final int ic_mtrl_chip_checked_circle = 0x7F08011C;
    public static final int ic_mtrl_chip_close_circle = 0x7F08011D;
    /**
     * Order carries on through the gap from 0x7F08011D to 0x7F080161. A field added in between
     * must get a value not already used, since nothing here checks for duplicates.
     */
    public static final int material_ic_calendar_black_24dp = 0x7F080161;
    public static final int material_ic_clear_black_24dp = 0x7F080162;
    public static final int material_ic_edit_black_24dp = 0x7F080163;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7F080164;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7F080165;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7F080166;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7F080167;
    public static final int mtrl_dialog_background = 0x7F08016A;
    public static final int mtrl_dropdown_arrow = 0x7F08016B;
    public static final int mtrl_ic_arrow_drop_down = 0x7F08016C;
    public static final int mtrl_ic_arrow_drop_up = 0x7F08016D;
    public static final int mtrl_ic_cancel = 0x7F08016E;
    public static final int mtrl_ic_error = 0x7F08016F;
    public static final int mtrl_popupmenu_background = 0x7F080170;
    public static final int mtrl_popupmenu_background_dark = 0x7F080171;
    public static final int mtrl_tabs_default_indicator = 0x7F080172;
    public static final int navigation_empty_icon = 0x7F080173;
    public static final int notification_action_background = 0x7F080176;
    public static final int notification_bg = 0x7F080177;
    public static final int notification_bg_low = 0x7F080178;
    public static final int notification_bg_low_normal = 0x7F080179;
    public static final int notification_bg_low_pressed = 0x7F08017A;
    public static final int notification_bg_normal = 0x7F08017B;
    public static final int notification_bg_normal_pressed = 0x7F08017C;
    public static final int notification_icon_background = 0x7F08017D;
    public static final int notification_template_icon_bg = 0x7F08017E;
    public static final int notification_template_icon_low_bg = 0x7F08017F;
    public static final int notification_tile_bg = 0x7F080180;
    public static final int notify_panel_notification_icon_bg = 0x7F080181;
    /**
     * Jumps from 0x7F080181 to 0x7F080192, after which the next three inline constants run
     * 0x7F080192, 0x7F080195 and 0x7F080196.
     */
    public static final int test_custom_background = 0x7F080192;
    public static final int tooltip_frame_dark = 0x7F080195;
    public static final int tooltip_frame_light = 0x7F080196;
    /**
     * A blank final with no initializer gets its value only from the static block below, so it is
     * not a constant expression. Other code reads it at run time rather than copying the number
     * in, and unlike the other fields it cannot be a case label in a switch.
     */
    public static final int upi_logo;
    /**
     * Holds 0x7F0801B2, one above the 0x7F0801B1 given to upi_logo, so ascending order also covers
     * the field set in the static block.
     */
    public static final int upi_sheet_background = 0x7F0801B2;

    static {
        // Runs once, when the class is initialized. Java requires a blank static final to be
        // assigned exactly once, so deleting or duplicating this line stops the code from
        // building. Reading an inline constant does not trigger class initialization, but reading
        // upi_logo does, and it sees 0x7F0801B1 only after this assignment.
        upi_logo = 0x7F0801B1;
    }
}
