package com.lorvario.http;

public final class R {
    public static final class anim {
        public static final int base_anticipate=2131034120;
        public static final int base_dialog_enter=2131034122;
        public static final int base_dialog_exit=2131034123;
        public static final int base_overshoot=2131034124;
        public static final int page_refreshing=2131034158;
        public static final int spinner=2131034172;
    }
    public static final class attr {
        public static final int border_color=2130772147;
        public static final int border_width=2130772146;
        public static final int corner_radius=2130772145;
        public static final int defaultBackground=2130772028;
        public static final int mutate_background=2130772148;
        public static final int oval=2130772149;
    }
    public static final class color {
        public static final int black=2131623958;
        public static final int blue=2131623960;
        public static final int c004766=2131623970;
        public static final int c005a87=2131623973;
        public static final int c191919=2131624015;
        public static final int c333333=2131624064;
        public static final int c58c0eb=2131624135;
        public static final int c5a5a5a=2131624139;
        public static final int cbfbfbf=2131624276;
        public static final int cedeeee=2131624356;
        public static final int cf2f2f2=2131624372;
        public static final int divider=2131624458;
        public static final int dividerColor=2131624459;
        public static final int green=2131624467;
        public static final int pop_item_bg=2131624501;
        public static final int pop_item_line=2131624502;
        public static final int red=2131624513;
        public static final int white=2131624553;
        public static final int yellow=2131624555;
    }
    public static final class drawable {
        public static final int ic_authen=2130837639;
        public static final int ic_head_default_photo=2130838003;
        public static final int ic_launcher=2130838114;
        public static final int ic_line6=2130838126;
        public static final int ic_marixmenu_bg=2130838180;
        public static final int ic_page_refreshing_1=2130838269;
        public static final int ic_page_refreshing_10=2130838270;
        public static final int ic_page_refreshing_11=2130838271;
        public static final int ic_page_refreshing_12=2130838272;
        public static final int ic_page_refreshing_13=2130838273;
        public static final int ic_page_refreshing_14=2130838274;
        public static final int ic_page_refreshing_15=2130838275;
        public static final int ic_page_refreshing_16=2130838276;
        public static final int ic_page_refreshing_17=2130838277;
        public static final int ic_page_refreshing_18=2130838278;
        public static final int ic_page_refreshing_19=2130838279;
        public static final int ic_page_refreshing_2=2130838280;
        public static final int ic_page_refreshing_20=2130838281;
        public static final int ic_page_refreshing_21=2130838282;
        public static final int ic_page_refreshing_22=2130838283;
        public static final int ic_page_refreshing_23=2130838284;
        public static final int ic_page_refreshing_24=2130838285;
        public static final int ic_page_refreshing_25=2130838286;
        public static final int ic_page_refreshing_26=2130838287;
        public static final int ic_page_refreshing_27=2130838288;
        public static final int ic_page_refreshing_28=2130838289;
        public static final int ic_page_refreshing_29=2130838290;
        public static final int ic_page_refreshing_3=2130838291;
        public static final int ic_page_refreshing_30=2130838292;
        public static final int ic_page_refreshing_31=2130838293;
        public static final int ic_page_refreshing_32=2130838294;
        public static final int ic_page_refreshing_33=2130838295;
        public static final int ic_page_refreshing_34=2130838296;
        public static final int ic_page_refreshing_35=2130838297;
        public static final int ic_page_refreshing_36=2130838298;
        public static final int ic_page_refreshing_4=2130838299;
        public static final int ic_page_refreshing_5=2130838300;
        public static final int ic_page_refreshing_6=2130838301;
        public static final int ic_page_refreshing_7=2130838302;
        public static final int ic_page_refreshing_8=2130838303;
        public static final int ic_page_refreshing_9=2130838304;
        public static final int ic_quotation_menu_triangle=2130838374;
        public static final int ic_spinner_0=2130838440;
        public static final int ic_spinner_1=2130838441;
        public static final int ic_spinner_10=2130838442;
        public static final int ic_spinner_11=2130838443;
        public static final int ic_spinner_2=2130838444;
        public static final int ic_spinner_3=2130838445;
        public static final int ic_spinner_4=2130838446;
        public static final int ic_spinner_5=2130838447;
        public static final int ic_spinner_6=2130838448;
        public static final int ic_spinner_7=2130838449;
        public static final int ic_spinner_8=2130838450;
        public static final int ic_spinner_9=2130838451;
        public static final int ic_spinner_black=2130838452;
        public static final int ic_spinner_black_76=2130838453;
        public static final int ic_spinner_white=2130838454;
        public static final int ic_spinner_white_76=2130838455;
        public static final int progress_large=2130838758;
        public static final int progress_white_large=2130838759;
        public static final int xml_btn_c58c0eb_press_c004766=2130839034;
        public static final int xml_btn_cbfbfbf_press_c333333=2130839035;
        public static final int xml_pop_item_bg=2130839221;
        public static final int xml_progress_hud_bg=2130839233;
        public static final int xml_tjrapi_dialog_bg=2130839297;
        public static final int xml_tjrapi_dialog_btn=2130839298;
        public static final int xml_tjrapi_dialog_out_bg=2130839299;
    }
    public static final class id {
        public static final int btnClose=2131689686;
        public static final int btnOk=2131689687;
        public static final int ivHead=2131689479;
        public static final int ivPoint=2131691145;
        public static final int iv_head=2131689643;
        public static final int iv_v=2131689644;
        public static final int ll=2131689778;
        public static final int llBtn=2131689685;
        public static final int progress=2131689661;
        public static final int rl=2131689683;
        public static final int spinnerImageView=2131691421;
        public static final int tjrpbProgress=2131689688;
        public static final int tvMessage=2131689684;
        public static final int tvTitle=2131689638;
    }
    public static final class layout {
        public static final int addv_image_layout=2130968619;
        public static final int app_update_progress=2130968627;
        public static final int base_abstract_dialog=2130968632;
        public static final int base_abstract_down_dialog=2130968633;
        public static final int main=2130968976;
        public static final int pop_layout=2130969106;
        public static final int progress_hud=2130969153;
    }
    public static final class string {
        public static final int app_name=2131230810;
        public static final int dialog_cancel=2131230980;
        public static final int dialog_ok=2131230981;
        public static final int hello=2131231045;
        public static final int loading_date_message=2131231140;
    }
    public static final class style {
        public static final int Animation_CustomDialog=2131492971;
        public static final int ProgressHUD=2131493017;
    }
    public static final class styleable {
        public static final int[] AddVImageView={
            0x7f01003c
        };
        public static final int AddVImageView_defaultBackground=0;
        public static final int[] RoundedImageView={
            0x0101011d, 0x7f0100b1, 0x7f0100b2, 0x7f0100b3,
            0x7f0100b4, 0x7f0100b5
        };
        public static final int RoundedImageView_android_scaleType=0;
        public static final int RoundedImageView_border_color=3;
        public static final int RoundedImageView_border_width=2;
        public static final int RoundedImageView_corner_radius=1;
        public static final int RoundedImageView_mutate_background=4;
        public static final int RoundedImageView_oval=5;
    }
}
