package com.velrania.filltimer;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int gray_0=0x7f050000;
        public static final int gray_1=0x7f050001;
        public static final int gray_2=0x7f050002;
        public static final int off=0x7f050003;
        public static final int trans_=0x7f050004;
    }
    public static final class dimen {
        public static final int padding_large=0x7f060002;
        public static final int padding_medium=0x7f060001;
        public static final int padding_small=0x7f060000;
    }
    public static final class drawable {
        public static final int accept=0x7f020000;
        public static final int back=0x7f020001;
        public static final int back_g=0x7f020002;
        public static final int cancel=0x7f020003;
        public static final int data=0x7f020004;
        public static final int forward=0x7f020005;
        public static final int ic_launcher=0x7f020006;
        public static final int muted=0x7f020007;
        public static final int next=0x7f020008;
        public static final int play=0x7f020009;
        public static final int previous=0x7f02000a;
        public static final int repeat=0x7f02000b;
        public static final int rewind=0x7f02000c;
        public static final int settings=0x7f02000d;
        public static final int stop=0x7f02000e;
        public static final int time=0x7f02000f;
        public static final int volume=0x7f020010;
    }
    public static final class id {
        public static final int btn_counter=0x7f09002e;
        public static final int btn_timer=0x7f09002b;
        public static final int content=0x7f090024;
        public static final int ed_au=0x7f09003c;
        public static final int ed_m1=0x7f090033;
        public static final int ed_m2=0x7f090037;
        public static final int ed_units=0x7f090040;
        public static final int i_dn=0x7f090005;
        public static final int i_up=0x7f090006;
        public static final int img_counter=0x7f09002d;
        public static final int img_max=0x7f09003d;
        public static final int img_min=0x7f09003b;
        public static final int img_ok=0x7f090042;
        public static final int img_play=0x7f090004;
        public static final int img_reset=0x7f090021;
        public static final int img_rev=0x7f090022;
        public static final int img_set_menu=0x7f090026;
        public static final int img_settings=0x7f090002;
        public static final int img_snd=0x7f090023;
        public static final int img_stop=0x7f090007;
        public static final int img_timer=0x7f09002a;
        public static final int l1=0x7f090008;
        public static final int l2=0x7f09000d;
        public static final int l3=0x7f090011;
        public static final int l_bot=0x7f090003;
        public static final int l_disp=0x7f09000c;
        public static final int l_s_bot=0x7f090041;
        public static final int l_s_top=0x7f090025;
        public static final int l_top=0x7f090001;
        public static final int lin_b1=0x7f090029;
        public static final int lin_b2=0x7f09002c;
        public static final int lin_block1=0x7f090028;
        public static final int lin_block2=0x7f09002f;
        public static final int lin_block21=0x7f090030;
        public static final int lin_block22=0x7f090034;
        public static final int lin_block23=0x7f090038;
        public static final int lin_dig=0x7f090019;
        public static final int radio_au=0x7f090039;
        public static final int radio_m1=0x7f090031;
        public static final int radio_m2=0x7f090035;
        public static final int rel=0x7f090000;
        public static final int rl=0x7f090018;
        public static final int text_m1h=0x7f090032;
        public static final int text_m2h=0x7f090036;
        public static final int text_m3h=0x7f09003a;
        public static final int text_set_mode=0x7f09003e;
        public static final int text_set_units=0x7f09003f;
        public static final int text_speed=0x7f090020;
        public static final int txt_1=0x7f090009;
        public static final int txt_2=0x7f09000a;
        public static final int txt_3=0x7f09000b;
        public static final int txt_4=0x7f090015;
        public static final int txt_5=0x7f090016;
        public static final int txt_6=0x7f090017;
        public static final int txt_d1=0x7f09000e;
        public static final int txt_d2=0x7f09000f;
        public static final int txt_d3=0x7f090010;
        public static final int txt_d4=0x7f090012;
        public static final int txt_d5=0x7f090013;
        public static final int txt_d6=0x7f090014;
        public static final int txt_mode=0x7f09001e;
        public static final int txt_ok=0x7f090043;
        public static final int txt_r=0x7f09001f;
        public static final int txt_sett=0x7f090027;
        public static final int txt_u=0x7f09001d;
        public static final int txt_ul=0x7f09001a;
        public static final int txt_unit=0x7f09001b;
        public static final int txt_ur=0x7f09001c;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int settings=0x7f030001;
    }
    public static final class raw {
        public static final int bipdel=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int countdwn=0x7f070001;
        public static final int counters=0x7f070002;
        public static final int error_in=0x7f070003;
        public static final int menu_set=0x7f070004;
        public static final int mod_auto=0x7f070005;
        public static final int not_used=0x7f070006;
        public static final int num_smpl=0x7f070007;
        public static final int num_unit=0x7f070008;
        public static final int set_man1=0x7f070009;
        public static final int set_man2=0x7f07000a;
        public static final int set_unit=0x7f07000b;
        public static final int set_zero=0x7f07000c;
        public static final int spd_corr=0x7f07000d;
        public static final int str_st_1=0x7f07000e;
        public static final int str_st_2=0x7f07000f;
        public static final int str_st_3=0x7f070010;
        public static final int str_st_4=0x7f070011;
        public static final int str_st_5=0x7f070012;
        public static final int str_st_6=0x7f070013;
        public static final int time_pas=0x7f070014;
        public static final int title_activity_main=0x7f070015;
        public static final int txt_man1=0x7f070016;
        public static final int txt_man2=0x7f070017;
    }
    public static final class style {
        public static final int AppTheme=0x7f080005;
        public static final int StyleBlock=0x7f080001;
        public static final int StyleBut=0x7f080003;
        public static final int StyleButD=0x7f080004;
        public static final int StyleTime=0x7f080002;
        public static final int StyleTop=0x7f080000;
    }
}
