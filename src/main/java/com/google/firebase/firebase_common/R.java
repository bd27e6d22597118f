package com.google.firebase.firebase_common;

public final class R {

    public static final class attr {
        public static final int font = 0x7f0400eb;
        public static final int fontProviderAuthority = 0x7f0400ed;
        public static final int fontProviderCerts = 0x7f0400ee;
        public static final int fontProviderFetchStrategy = 0x7f0400ef;
        public static final int fontProviderFetchTimeout = 0x7f0400f0;
        public static final int fontProviderPackage = 0x7f0400f1;
        public static final int fontProviderQuery = 0x7f0400f2;
        public static final int fontStyle = 0x7f0400f3;
        public static final int fontWeight = 0x7f0400f5;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f050000;
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f060094;
        public static final int notification_icon_bg_color = 0x7f060095;
        public static final int notification_material_background_media_default_color = 0x7f060096;
        public static final int primary_text_default_material_dark = 0x7f06009d;
        public static final int ripple_material_light = 0x7f0600a4;
        public static final int secondary_text_default_material_dark = 0x7f0600a5;
        public static final int secondary_text_default_material_light = 0x7f0600a6;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f07005a;
        public static final int compat_button_inset_vertical_material = 0x7f07005b;
        public static final int compat_button_padding_horizontal_material = 0x7f07005c;
        public static final int compat_button_padding_vertical_material = 0x7f07005d;
        public static final int compat_control_corner_material = 0x7f07005e;
        public static final int notification_action_icon_size = 0x7f0700e2;
        public static final int notification_action_text_size = 0x7f0700e3;
        public static final int notification_big_circle_margin = 0x7f0700e4;
        public static final int notification_content_margin_start = 0x7f0700e5;
        public static final int notification_large_icon_height = 0x7f0700e6;
        public static final int notification_large_icon_width = 0x7f0700e7;
        public static final int notification_main_column_padding_top = 0x7f0700e8;
        public static final int notification_media_narrow_margin = 0x7f0700e9;
        public static final int notification_right_icon_size = 0x7f0700ea;
        public static final int notification_right_side_padding_top = 0x7f0700eb;
        public static final int notification_small_icon_background_padding = 0x7f0700ec;
        public static final int notification_small_icon_size_as_large = 0x7f0700ed;
        public static final int notification_subtext_size = 0x7f0700ee;
        public static final int notification_top_pad = 0x7f0700ef;
        public static final int notification_top_pad_large_text = 0x7f0700f0;
    }

    public static final class drawable {
        public static final int notification_action_background = 0x7f0800d5;
        public static final int notification_bg = 0x7f0800d6;
        public static final int notification_bg_low = 0x7f0800d7;
        public static final int notification_bg_low_normal = 0x7f0800d8;
        public static final int notification_bg_low_pressed = 0x7f0800d9;
        public static final int notification_bg_normal = 0x7f0800da;
        public static final int notification_bg_normal_pressed = 0x7f0800db;
        public static final int notification_icon_background = 0x7f0800dc;
        public static final int notification_template_icon_bg = 0x7f0800dd;
        public static final int notification_template_icon_low_bg = 0x7f0800de;
        public static final int notification_tile_bg = 0x7f0800df;
        public static final int notify_panel_notification_icon_bg = 0x7f0800e0;
    }

    public static final class id {
        public static final int action0 = 0x7f090006;
        public static final int action_container = 0x7f09000e;
        public static final int action_divider = 0x7f090010;
        public static final int action_image = 0x7f090011;
        public static final int action_text = 0x7f090017;
        public static final int actions = 0x7f090018;
        public static final int async = 0x7f090024;
        public static final int blocking = 0x7f090029;
        public static final int cancel_action = 0x7f09004a;
        public static final int chronometer = 0x7f090055;
        public static final int end_padder = 0x7f09007f;
        public static final int forever = 0x7f09008c;
        public static final int icon = 0x7f0900e1;
        public static final int icon_group = 0x7f0900e3;
        public static final int info = 0x7f090103;
        public static final int italic = 0x7f090106;
        public static final int line1 = 0x7f090121;
        public static final int line3 = 0x7f090122;
        public static final int media_actions = 0x7f090136;
        public static final int normal = 0x7f090145;
        public static final int notification_background = 0x7f090146;
        public static final int notification_main_column = 0x7f090147;
        public static final int notification_main_column_container = 0x7f090148;
        public static final int right_icon = 0x7f090174;
        public static final int right_side = 0x7f090175;
        public static final int status_bar_latest_event_content = 0x7f0901a3;
        public static final int text = 0x7f0901ac;
        public static final int text2 = 0x7f0901ad;
        public static final int time = 0x7f0901de;
        public static final int title = 0x7f0901df;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f0a0004;
        public static final int google_play_services_version = 0x7f0a0008;
        public static final int status_bar_notification_info_maxnum = 0x7f0a000f;
    }

    public static final class layout {
        public static final int notification_action = 0x7f0c0074;
        public static final int notification_action_tombstone = 0x7f0c0075;
        public static final int notification_media_action = 0x7f0c0076;
        public static final int notification_media_cancel_action = 0x7f0c0077;
        public static final int notification_template_big_media = 0x7f0c0078;
        public static final int notification_template_big_media_custom = 0x7f0c0079;
        public static final int notification_template_big_media_narrow = 0x7f0c007a;
        public static final int notification_template_big_media_narrow_custom = 0x7f0c007b;
        public static final int notification_template_custom_big = 0x7f0c007c;
        public static final int notification_template_icon_group = 0x7f0c007d;
        public static final int notification_template_lines_media = 0x7f0c007e;
        public static final int notification_template_media = 0x7f0c007f;
        public static final int notification_template_media_custom = 0x7f0c0080;
        public static final int notification_template_part_chronometer = 0x7f0c0081;
        public static final int notification_template_part_time = 0x7f0c0082;
    }

    public static final class string {
        public static final int common_google_play_services_unknown_issue = 0x7f110081;
        public static final int status_bar_notification_info_overflow = 0x7f1101ce;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f120125;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f120126;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f120127;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f120128;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f120129;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f12012a;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f12012b;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f12012c;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f12012d;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f12012e;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f1201d7;
        public static final int Widget_Compat_NotificationActionText = 0x7f1201d8;
    }

    public static final class styleable {
        public static final int[] FontFamily = {0x7f0400ed, 0x7f0400ee, 0x7f0400ef, 0x7f0400f0, 0x7f0400f1, 0x7f0400f2};
        public static final int FontFamily_fontProviderAuthority = 0x00000000;
        public static final int FontFamily_fontProviderCerts = 0x00000001;
        public static final int FontFamily_fontProviderFetchStrategy = 0x00000002;
        public static final int FontFamily_fontProviderFetchTimeout = 0x00000003;
        public static final int FontFamily_fontProviderPackage = 0x00000004;
        public static final int FontFamily_fontProviderQuery = 0x00000005;
        public static final int[] FontFamilyFont = {0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f0400eb, 0x7f0400f3, 0x7f0400f4, 0x7f0400f5, 0x7f040232};
        public static final int FontFamilyFont_android_font = 0x00000000;
        public static final int FontFamilyFont_android_fontStyle = 0x00000002;
        public static final int FontFamilyFont_android_fontVariationSettings = 0x00000004;
        public static final int FontFamilyFont_android_fontWeight = 0x00000001;
        public static final int FontFamilyFont_android_ttcIndex = 0x00000003;
        public static final int FontFamilyFont_font = 0x00000005;
        public static final int FontFamilyFont_fontStyle = 0x00000006;
        public static final int FontFamilyFont_fontVariationSettings = 0x00000007;
        public static final int FontFamilyFont_fontWeight = 0x00000008;
        public static final int FontFamilyFont_ttcIndex = 0x00000009;
    }
}
