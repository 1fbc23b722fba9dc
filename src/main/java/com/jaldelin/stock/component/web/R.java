package com.jaldelin.stock.component.web;

public final class R {

    public static final class color {
        public static final int actionbar_bg_color = 2131623946;
        public static final int actionbar_right_button_text = 2131623949;
        public static final int bg_gray = 2131623957;
        public static final int default_text_color_100 = 2131624446;
        public static final int default_text_color_30 = 2131624447;
        public static final int default_text_color_40 = 2131624448;
        public static final int default_text_color_60 = 2131624449;
        public static final int default_text_color_80 = 2131624450;
        public static final int gray_100 = 2131624462;
        public static final int gray_30 = 2131624463;
        public static final int gray_40 = 2131624464;
        public static final int gray_60 = 2131624465;
        public static final int gray_80 = 2131624466;
        public static final int main_tab_bg = 2131624486;
    }


    public static final class dimen {
        public static final int actionbar_height = 2131361841;
        public static final int actionbar_margin = 2131361842;
        public static final int activity_horizontal_margin = 2131361803;
        public static final int activity_vertical_margin = 2131361844;
        public static final int default_actionbar_content_margin = 2131361860;
        public static final int default_content_margin = 2131361863;
        public static final int font_size_10 = 2131361870;
        public static final int font_size_12 = 2131361872;
        public static final int font_size_13 = 2131361873;
        public static final int font_size_14 = 2131361874;
        public static final int font_size_15 = 2131361875;
        public static final int font_size_16 = 2131361876;
        public static final int font_size_17 = 2131361877;
        public static final int font_size_18 = 2131361878;
        public static final int font_size_20 = 2131361879;
        public static final int font_size_22 = 2131361880;
        public static final int font_size_24 = 2131361882;
        public static final int font_size_30 = 2131361885;
        public static final int font_size_6 = 2131361891;
        public static final int font_size_8 = 2131361893;
        public static final int font_size_9 = 2131361895;
        public static final int tag_round_rect_corner_radius = 2131361952;
        public static final int voice_volume_anim_view_gap = 2131361995;
        public static final int voice_volume_anim_view_rect_max_height = 2131361996;
        public static final int voice_volume_anim_view_rect_min_height = 2131361997;
        public static final int voice_volume_anim_view_rect_width = 2131361998;
    }


    public static final class drawable {
        public static final int back_normal = 2130837559;
        public static final int back_normal_lorvario = 2130837560;
        public static final int back_pressed = 2130837561;
        public static final int back_pressed_lorvario = 2130837562;
    }


    public static final class id {
        public static final int actionBar = 2131689602;
        public static final int actionbar_back_button = 2131689603;
        public static final int actionbar_close_button = 2131689604;
        public static final int actionbar_divider_line = 2131689606;
        public static final int actionbar_title = 2131689605;
        public static final int common_webview = 2131689611;
    }


    public static final class layout {
        public static final int actionbar_web = 2130968605;
        public static final int activity_common_web = 2130968608;
    }


    public static final class string {
        public static final int app_name = 2131230810;
        public static final int close_button = 2131230931;
    }


    public static final class style {
        public static final int actionbar_back_button_style = 2131493180;
        public static final int actionbar_left_button_style = 2131493181;
        public static final int actionbar_style = 2131493182;
        public static final int actionbar_text_button_style = 2131493183;
        public static final int actionbar_title_text_style = 2131493184;
        public static final int horizontal_average_divide_style = 2131493220;
    }
}
