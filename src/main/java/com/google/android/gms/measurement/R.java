package com.google.android.gms.measurement;

public final class R {
    public static final class attr {
        public static final int ambientEnabled = 0x7f010064;
        public static final int buttonSize = 0x7f010081;
        public static final int cameraBearing = 0x7f010055;
        public static final int cameraTargetLat = 0x7f010056;
        public static final int cameraTargetLng = 0x7f010057;
        public static final int cameraTilt = 0x7f010058;
        public static final int cameraZoom = 0x7f010059;
        public static final int circleCrop = 0x7f010053;
        public static final int colorScheme = 0x7f010082;
        public static final int imageAspectRatio = 0x7f010052;
        public static final int imageAspectRatioAdjust = 0x7f010051;
        public static final int liteMode = 0x7f01005a;
        public static final int mapType = 0x7f010054;
        public static final int scopeUris = 0x7f010083;
        public static final int uiCompass = 0x7f01005b;
        public static final int uiMapToolbar = 0x7f010063;
        public static final int uiRotateGestures = 0x7f01005c;
        public static final int uiScrollGestures = 0x7f01005d;
        public static final int uiTiltGestures = 0x7f01005e;
        public static final int uiZoomControls = 0x7f01005f;
        public static final int uiZoomGestures = 0x7f010060;
        public static final int useViewLifecycle = 0x7f010061;
        public static final int zOrderOnTop = 0x7f010062;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 0x7f0c0025;
        public static final int common_google_signin_btn_text_dark = 0x7f0c0095;
        public static final int common_google_signin_btn_text_dark_default = 0x7f0c0026;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0c0027;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0c0028;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0c0029;
        public static final int common_google_signin_btn_text_light = 0x7f0c0096;
        public static final int common_google_signin_btn_text_light_default = 0x7f0c002a;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0c002b;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0c002c;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0c002d;
        public static final int common_plus_signin_btn_text_dark = 0x7f0c0097;
        public static final int common_plus_signin_btn_text_dark_default = 0x7f0c002e;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0c002f;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f0c0030;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0c0031;
        public static final int common_plus_signin_btn_text_light = 0x7f0c0098;
        public static final int common_plus_signin_btn_text_light_default = 0x7f0c0032;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f0c0033;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f0c0034;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f0c0035;
        public static final int place_autocomplete_prediction_primary_text = 0x7f0c0067;
        public static final int place_autocomplete_prediction_primary_text_highlight = 0x7f0c0068;
        public static final int place_autocomplete_prediction_secondary_text = 0x7f0c0069;
        public static final int place_autocomplete_search_hint = 0x7f0c006a;
        public static final int place_autocomplete_search_text = 0x7f0c006b;
        public static final int place_autocomplete_separator = 0x7f0c006c;
    }

    public static final class dimen {
        public static final int place_autocomplete_button_padding = 0x7f080077;
        public static final int place_autocomplete_powered_by_google_height = 0x7f080078;
        public static final int place_autocomplete_powered_by_google_start = 0x7f080079;
        public static final int place_autocomplete_prediction_height = 0x7f08007a;
        public static final int place_autocomplete_prediction_horizontal_margin = 0x7f08007b;
        public static final int place_autocomplete_prediction_primary_text = 0x7f08007c;
        public static final int place_autocomplete_prediction_secondary_text = 0x7f08007d;
        public static final int place_autocomplete_progress_horizontal_margin = 0x7f08007e;
        public static final int place_autocomplete_progress_size = 0x7f08007f;
        public static final int place_autocomplete_separator_start = 0x7f080080;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f020085;
        public static final int common_google_signin_btn_icon_dark = 0x7f020086;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f020087;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f020088;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f020089;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f02008a;
        public static final int common_google_signin_btn_icon_light = 0x7f02008b;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f02008c;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f02008d;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f02008e;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f02008f;
        public static final int common_google_signin_btn_text_dark = 0x7f020090;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f020091;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f020092;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f020093;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f020094;
        public static final int common_google_signin_btn_text_light = 0x7f020095;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f020096;
        public static final int common_google_signin_btn_text_light_focused = 0x7f020097;
        public static final int common_google_signin_btn_text_light_normal = 0x7f020098;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f020099;
        public static final int common_ic_googleplayservices = 0x7f02009a;
        public static final int common_plus_signin_btn_icon_dark = 0x7f02009b;
        public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f02009c;
        public static final int common_plus_signin_btn_icon_dark_focused = 0x7f02009d;
        public static final int common_plus_signin_btn_icon_dark_normal = 0x7f02009e;
        public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f02009f;
        public static final int common_plus_signin_btn_icon_light = 0x7f0200a0;
        public static final int common_plus_signin_btn_icon_light_disabled = 0x7f0200a1;
        public static final int common_plus_signin_btn_icon_light_focused = 0x7f0200a2;
        public static final int common_plus_signin_btn_icon_light_normal = 0x7f0200a3;
        public static final int common_plus_signin_btn_icon_light_pressed = 0x7f0200a4;
        public static final int common_plus_signin_btn_text_dark = 0x7f0200a5;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0200a6;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f0200a7;
        public static final int common_plus_signin_btn_text_dark_normal = 0x7f0200a8;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0200a9;
        public static final int common_plus_signin_btn_text_light = 0x7f0200aa;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f0200ab;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f0200ac;
        public static final int common_plus_signin_btn_text_light_normal = 0x7f0200ad;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f0200ae;
        public static final int places_ic_clear = 0x7f02012e;
        public static final int places_ic_search = 0x7f02012f;
        public static final int powered_by_google_dark = 0x7f020132;
        public static final int powered_by_google_light = 0x7f020133;
    }

    public static final class id {
        public static final int adjust_height = 0x7f0d0032;
        public static final int adjust_width = 0x7f0d0033;
        public static final int auto = 0x7f0d003f;
        public static final int dark = 0x7f0d0040;
        public static final int hybrid = 0x7f0d0034;
        public static final int icon_only = 0x7f0d003c;
        public static final int light = 0x7f0d0041;
        public static final int none = 0x7f0d0011;
        public static final int normal = 0x7f0d000d;
        public static final int place_autocomplete_clear_button = 0x7f0d02fb;
        public static final int place_autocomplete_powered_by_google = 0x7f0d02fd;
        public static final int place_autocomplete_prediction_primary_text = 0x7f0d02ff;
        public static final int place_autocomplete_prediction_secondary_text = 0x7f0d0300;
        public static final int place_autocomplete_progress = 0x7f0d02fe;
        public static final int place_autocomplete_search_button = 0x7f0d02f9;
        public static final int place_autocomplete_search_input = 0x7f0d02fa;
        public static final int place_autocomplete_separator = 0x7f0d02fc;
        public static final int satellite = 0x7f0d0035;
        public static final int standard = 0x7f0d003d;
        public static final int terrain = 0x7f0d0036;
        public static final int wide = 0x7f0d003e;
        public static final int wrap_content = 0x7f0d0044;
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f0b0005;
    }

    public static final class layout {
        public static final int place_autocomplete_fragment = 0x7f03008f;
        public static final int place_autocomplete_item_powered_by_google = 0x7f030090;
        public static final int place_autocomplete_item_prediction = 0x7f030091;
        public static final int place_autocomplete_progress = 0x7f030092;
    }

    public static final class raw {
        public static final int gtm_analytics = 0x7f060000;
    }

    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 0x7f07004b;
        public static final int auth_google_play_services_client_google_display_name = 0x7f07004c;
        public static final int common_google_play_services_api_unavailable_text = 0x7f070021;
        public static final int common_google_play_services_enable_button = 0x7f070022;
        public static final int common_google_play_services_enable_text = 0x7f070023;
        public static final int common_google_play_services_enable_title = 0x7f070024;
        public static final int common_google_play_services_install_button = 0x7f070025;
        public static final int common_google_play_services_install_text_phone = 0x7f070026;
        public static final int common_google_play_services_install_text_tablet = 0x7f070027;
        public static final int common_google_play_services_install_title = 0x7f070028;
        public static final int common_google_play_services_invalid_account_text = 0x7f070029;
        public static final int common_google_play_services_invalid_account_title = 0x7f07002a;
        public static final int common_google_play_services_network_error_text = 0x7f07002b;
        public static final int common_google_play_services_network_error_title = 0x7f07002c;
        public static final int common_google_play_services_notification_ticker = 0x7f07002d;
        public static final int common_google_play_services_restricted_profile_text = 0x7f07002e;
        public static final int common_google_play_services_restricted_profile_title = 0x7f07002f;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f070030;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f070031;
        public static final int common_google_play_services_unknown_issue = 0x7f070032;
        public static final int common_google_play_services_unsupported_text = 0x7f070033;
        public static final int common_google_play_services_unsupported_title = 0x7f070034;
        public static final int common_google_play_services_update_button = 0x7f070035;
        public static final int common_google_play_services_update_text = 0x7f070036;
        public static final int common_google_play_services_update_title = 0x7f070037;
        public static final int common_google_play_services_updating_text = 0x7f070038;
        public static final int common_google_play_services_updating_title = 0x7f070039;
        public static final int common_google_play_services_wear_update_text = 0x7f07003a;
        public static final int common_open_on_phone = 0x7f07003b;
        public static final int common_signin_button_text = 0x7f07003c;
        public static final int common_signin_button_text_long = 0x7f07003d;
        public static final int place_autocomplete_clear_button = 0x7f07003f;
        public static final int place_autocomplete_search_hint = 0x7f070040;
    }

    public static final class style {
    }

    public static final class styleable {
        public static final int[] LoadingImageView = new int[]{0x7f010051, 0x7f010052, 0x7f010053};
        public static final int LoadingImageView_circleCrop = 0x00000002;
        public static final int LoadingImageView_imageAspectRatio = 0x00000001;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0x00000000;
        public static final int[] MapAttrs = new int[]{0x7f010054, 0x7f010055, 0x7f010056, 0x7f010057, 0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f, 0x7f010060, 0x7f010061, 0x7f010062, 0x7f010063, 0x7f010064};
        public static final int MapAttrs_ambientEnabled = 0x00000010;
        public static final int MapAttrs_cameraBearing = 0x00000001;
        public static final int MapAttrs_cameraTargetLat = 0x00000002;
        public static final int MapAttrs_cameraTargetLng = 0x00000003;
        public static final int MapAttrs_cameraTilt = 0x00000004;
        public static final int MapAttrs_cameraZoom = 0x00000005;
        public static final int MapAttrs_liteMode = 0x00000006;
        public static final int MapAttrs_mapType = 0x00000000;
        public static final int MapAttrs_uiCompass = 0x00000007;
        public static final int MapAttrs_uiMapToolbar = 0x0000000f;
        public static final int MapAttrs_uiRotateGestures = 0x00000008;
        public static final int MapAttrs_uiScrollGestures = 0x00000009;
        public static final int MapAttrs_uiTiltGestures = 0x0000000a;
        public static final int MapAttrs_uiZoomControls = 0x0000000b;
        public static final int MapAttrs_uiZoomGestures = 0x0000000c;
        public static final int MapAttrs_useViewLifecycle = 0x0000000d;
        public static final int MapAttrs_zOrderOnTop = 0x0000000e;
        public static final int[] SignInButton = new int[]{0x7f010081, 0x7f010082, 0x7f010083};
        public static final int SignInButton_buttonSize = 0x00000000;
        public static final int SignInButton_colorScheme = 0x00000001;
        public static final int SignInButton_scopeUris = 0x00000002;
    }
}
