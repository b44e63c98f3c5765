package com.mintegral.msdk.mtgnative;

public final class R {
    public static final class color {
        public static final int mintegral_video_common_alertview_bg = 0x7f050098;
        public static final int mintegral_video_common_alertview_cancel_button_bg_default = 0x7f050099;
        public static final int mintegral_video_common_alertview_cancel_button_bg_pressed = 0x7f05009a;
        public static final int mintegral_video_common_alertview_cancel_button_textcolor = 0x7f05009b;
        public static final int mintegral_video_common_alertview_confirm_button_bg_default = 0x7f05009c;
        public static final int mintegral_video_common_alertview_confirm_button_bg_pressed = 0x7f05009d;
        public static final int mintegral_video_common_alertview_confirm_button_textcolor = 0x7f05009e;
        public static final int mintegral_video_common_alertview_content_textcolor = 0x7f05009f;
        public static final int mintegral_video_common_alertview_title_textcolor = 0x7f0500a0;

        private color() {
        }
    }

    public static final class dimen {
        public static final int mintegral_video_common_alertview_bg_padding = 0x7f0600a6;
        public static final int mintegral_video_common_alertview_button_height = 0x7f0600a7;
        public static final int mintegral_video_common_alertview_button_margintop = 0x7f0600a8;
        public static final int mintegral_video_common_alertview_button_radius = 0x7f0600a9;
        public static final int mintegral_video_common_alertview_button_textsize = 0x7f0600aa;
        public static final int mintegral_video_common_alertview_button_width = 0x7f0600ab;
        public static final int mintegral_video_common_alertview_content_margintop = 0x7f0600ac;
        public static final int mintegral_video_common_alertview_content_size = 0x7f0600ad;
        public static final int mintegral_video_common_alertview_contentview_maxwidth = 0x7f0600ae;
        public static final int mintegral_video_common_alertview_contentview_minwidth = 0x7f0600af;
        public static final int mintegral_video_common_alertview_title_size = 0x7f0600b0;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int mintegral_cm_alertview_bg = 0x7f07010d;
        public static final int mintegral_cm_alertview_cancel_bg = 0x7f07010e;
        public static final int mintegral_cm_alertview_cancel_bg_nor = 0x7f07010f;
        public static final int mintegral_cm_alertview_cancel_bg_pressed = 0x7f070110;
        public static final int mintegral_cm_alertview_confirm_bg = 0x7f070111;
        public static final int mintegral_cm_alertview_confirm_bg_nor = 0x7f070112;
        public static final int mintegral_cm_alertview_confirm_bg_pressed = 0x7f070113;
        public static final int mintegral_cm_backward = 0x7f070114;
        public static final int mintegral_cm_backward_disabled = 0x7f070115;
        public static final int mintegral_cm_backward_nor = 0x7f070116;
        public static final int mintegral_cm_backward_selected = 0x7f070117;
        public static final int mintegral_cm_end_animation = 0x7f070118;
        public static final int mintegral_cm_exits = 0x7f070119;
        public static final int mintegral_cm_exits_nor = 0x7f07011a;
        public static final int mintegral_cm_exits_selected = 0x7f07011b;
        public static final int mintegral_cm_forward = 0x7f07011c;
        public static final int mintegral_cm_forward_disabled = 0x7f07011d;
        public static final int mintegral_cm_forward_nor = 0x7f07011e;
        public static final int mintegral_cm_forward_selected = 0x7f07011f;
        public static final int mintegral_cm_head = 0x7f070120;
        public static final int mintegral_cm_highlight = 0x7f070121;
        public static final int mintegral_cm_progress = 0x7f070122;
        public static final int mintegral_cm_refresh = 0x7f070123;
        public static final int mintegral_cm_refresh_nor = 0x7f070124;
        public static final int mintegral_cm_refresh_selected = 0x7f070125;
        public static final int mintegral_cm_tail = 0x7f070126;
        public static final int mintegral_native_bg_loading_camera = 0x7f07012c;

        private drawable() {
        }
    }

    public static final class id {
        public static final int mintegral_video_common_alertview_cancel_button = 0x7f0801ab;
        public static final int mintegral_video_common_alertview_confirm_button = 0x7f0801ac;
        public static final int mintegral_video_common_alertview_contentview = 0x7f0801ad;
        public static final int mintegral_video_common_alertview_titleview = 0x7f0801ae;

        private id() {
        }
    }

    public static final class layout {
        public static final int mintegral_cm_alertview = 0x7f0b0053;

        private layout() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f0f0005;
        public static final int MintegralAppTheme = 0x7f0f00d2;

        private style() {
        }
    }

    public static final class xml {
        public static final int mtg_provider_paths = 0x7f110001;
        public static final int network_security_config = 0x7f110002;

        private xml() {
        }
    }

    private R() {
    }
}
