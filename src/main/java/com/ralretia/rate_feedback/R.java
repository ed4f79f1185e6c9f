package com.ralretia.rate_feedback;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int bgColor = 2131099735;
        public static final int select_color = 2131100468;
        public static final int text_black = 2131100478;
        public static final int Bg_Image = 2131099648;
        public static final int Black00alpha80 = 2131099649;
        public static final int Black01 = 2131099650;
        public static final int Black01alpha80 = 2131099651;
        public static final int Black_20 = 2131099652;
        public static final int Black_alpha50 = 2131099653;
        public static final int Color_1 = 2131099654;
        public static final int Color_2 = 2131099655;
        public static final int Color_2_alpha20 = 2131099656;
        public static final int Dark_colors = 2131099657;
        public static final int Gradient_1 = 2131099658;
        public static final int Gradient_2 = 2131099659;
        public static final int Gray_alpha30_97 = 2131099660;
        public static final int Grey_AB = 2131099661;
        public static final int Grey_CE = 2131099662;
        public static final int Grey_Color = 2131099663;
        public static final int Grey_Dark_56 = 2131099664;
        public static final int Primary_Mint = 2131099665;
        public static final int Red = 2131099667;
        public static final int White_Alpha_10 = 2131099668;
        public static final int White_E1_normal = 2131099669;
        public static final int White_FF = 2131099670;
        public static final int background_dark = 2131099730;
        public static final int bg_color = 2131099736;

        private color() {
        }
    }

    public static final class id {
        public static final int edFeedback = 2131362105;
        public static final int imgCancel = 2131362232;
        public static final int imgRate = 2131362233;
        public static final int rvFeedback = 2131362667;
        public static final int starView = 2131362743;
        public static final int tvContent = 2131362820;
        public static final int tvFeedback = 2131362825;
        public static final int tvRate = 2131362839;

        private id() {
        }
    }

    public static final class layout {
        public static final int dialog_feedback = 2131558473;
        public static final int dialog_rate = 2131558479;
        public static final int item_feedback = 2131558496;

        private layout() {
        }
    }

    public static final class string {
        public static final int how_do_you_feel_about_the_app_your_feedback_is_important_to_us = 2131951990;
        public static final int i_don_t_know_how_to_use = 2131951991;
        public static final int i_don_t_want_to_see_ads = 2131951993;
        public static final int oh_no_please_leave_us_some_feedback = 2131952220;
        public static final int other = 2131952224;
        public static final int rate = 2131952259;
        public static final int rate_title_s1 = 2131952262;
        public static final int rate_title_s2 = 2131952263;
        public static final int rate_title_s3 = 2131952264;
        public static final int rate_title_s4 = 2131952265;
        public static final int rate_title_s5 = 2131952266;
        public static final int rate_us = 2131952267;
        public static final int submit = 2131952338;
        public static final int the_app_is_hard_to_use = 2131952350;
        public static final int the_best_rating_star = 2131952352;
        public static final int too_many_ads = 2131952360;
        public static final int type_your_feedback_here = 2131952493;
        public static final int we_like_you_too_thanks_for_your_feedback = 2131952515;
        public static final int your_feedback_is_helpful = 2131952527;

        private string() {
        }
    }

    public static final class attr {
        public static final int sv_big_start_size = 2130969739;
        public static final int sv_star_checked = 2130969741;
        public static final int sv_star_unchecked = 2130969742;
        public static final int sv_big_star_checked = 2130969737;
        public static final int sv_big_star_unchecked = 2130969738;
        public static final int sv_start_size = 2130969743;
        public static final int sv_color_shadow = 2130969740;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int[] StartView = {2130969737, 2130969738, 2130969739, 2130969740, 2130969741, 2130969742, 2130969743};
        public static final int StartView_sv_big_star_checked = 0;
        public static final int StartView_sv_big_star_unchecked = 1;
        public static final int StartView_sv_big_start_size = 2;
        public static final int StartView_sv_color_shadow = 3;
        public static final int StartView_sv_star_checked = 4;
        public static final int StartView_sv_star_unchecked = 5;
        public static final int StartView_sv_start_size = 6;

        private styleable() {
        }
    }

    public static final class drawable {
        public static final int bg_button = 2131235926;
        public static final int bg_radius_10sdp = 2131235942;
        public static final int bg_radius_12sdp = 2131235944;
        public static final int bg_radius_16sdp = 2131235945;
        public static final int bg_radius_ed_feedback = 2131235950;
        public static final int ic_1_star = 2131236126;
        public static final int ic_2_star = 2131236127;
        public static final int ic_3_star = 2131236129;
        public static final int ic_4_star = 2131236130;
        public static final int ic_5_star = 2131236131;
        public static final int ic_best_star = 2131236144;
        public static final int ic_cancel = 2131236165;
        public static final int ic_ratio_select = 2131236257;
        public static final int ic_ratio_unselect = 2131236258;
        public static final int ic_star_checked = 2131236295;
        public static final int ic_star_unchecked = 2131236296;
        public static final int ic_start = 2131236298;
        public static final int ic_start_checked = 2131236299;
        public static final int ic_start_unchecked = 2131236300;

        private drawable() {
        }
    }

    public static final class font {
        public static final int poppins_bold = 2131296266;
        public static final int poppins_regular = 2131296267;

        private font() {
        }
    }
}
