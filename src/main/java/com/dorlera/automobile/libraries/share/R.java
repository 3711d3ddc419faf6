package com.dorlera.automobile.libraries.share;

public final class R {

    public static final class color {
        public static final int windowBackground = 2131099928;
        public static final int primary_text_default_material_dark = 2131099833;
        public static final int secondary_text_default_material_dark = 2131099903;
        public static final int secondary_text_default_material_light = 2131099904;
        public static final int notification_action_color_filter = 2131099822;
        public static final int notification_icon_bg_color = 2131099823;
        public static final int title_text_color = 2131099919;
        public static final int ripple_material_light = 2131099901;
        public static final int notification_material_background_media_default_color = 2131099824;
    }

    public static final class string {
        public static final int wx_version_too_low = 2131558955;
        public static final int status_bar_notification_info_overflow = 2131558905;
        public static final int wx_errcode_cancel = 2131558951;
        public static final int wx_errcode_deny = 2131558952;
        public static final int wx_errcode_success = 2131558953;
        public static final int wx_errcode_unknown = 2131558954;
        public static final int app_name = 2131558447;
    }

    public static final class layout {
        public static final int share_dialog = 2131427802;
        public static final int notification_action = 2131427591;
        public static final int notification_action_tombstone = 2131427592;
        public static final int notification_media_action = 2131427593;
        public static final int notification_media_cancel_action = 2131427594;
        public static final int notification_template_big_media = 2131427595;
        public static final int notification_template_big_media_custom = 2131427596;
        public static final int notification_template_big_media_narrow = 2131427597;
        public static final int notification_template_big_media_narrow_custom = 2131427598;
        public static final int notification_template_custom_big = 2131427599;
        public static final int notification_template_icon_group = 2131427600;
        public static final int notification_template_lines_media = 2131427601;
        public static final int notification_template_media = 2131427602;
        public static final int notification_template_media_custom = 2131427603;
        public static final int notification_template_part_chronometer = 2131427604;
        public static final int notification_template_part_time = 2131427605;
    }

    public static final class style {
        public static final int myDialogTheme = 2131624372;
        public static final int Widget_Support_CoordinatorLayout = 2131624364;
        public static final int popwindow_anim_style = 2131624374;
        public static final int TextAppearance_Compat_Notification = 2131624206;
        public static final int TextAppearance_Compat_Notification_Info = 2131624207;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131624208;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131624209;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131624210;
        public static final int TextAppearance_Compat_Notification_Media = 2131624211;
        public static final int TextAppearance_Compat_Notification_Time = 2131624212;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131624213;
        public static final int TextAppearance_Compat_Notification_Title = 2131624214;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131624215;
        public static final int Widget_Compat_NotificationActionContainer = 2131624351;
        public static final int Widget_Compat_NotificationActionText = 2131624352;
    }

    public static final class drawable {
        public static final int icon = 2131230991;
        public static final int count_dialog_bg2 = 2131230879;
        public static final int qq_icon = 2131231265;
        public static final int qzone_icon = 2131231266;
        public static final int sms_icon = 2131231601;
        public static final int timeline_icon = 2131231615;
        public static final int wechat_icon = 2131231796;
        public static final int weibo_icon = 2131231797;
        public static final int notification_action_background = 2131231229;
        public static final int notification_bg = 2131231230;
        public static final int notification_bg_low = 2131231231;
        public static final int notification_bg_low_normal = 2131231232;
        public static final int notification_bg_low_pressed = 2131231233;
        public static final int notification_bg_normal = 2131231234;
        public static final int notification_bg_normal_pressed = 2131231235;
        public static final int notification_icon_background = 2131231236;
        public static final int notification_template_icon_bg = 2131231237;
        public static final int notification_template_icon_low_bg = 2131231238;
        public static final int notification_tile_bg = 2131231239;
        public static final int notify_panel_notification_icon_bg = 2131231240;
    }
}
