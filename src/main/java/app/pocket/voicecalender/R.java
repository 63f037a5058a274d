package app.pocket.voicecalender;

public final class R {
    public static final class anim {
        public static final int inleft=0x7f040000;
        public static final int outright=0x7f040001;
        public static final int splash_anim=0x7f040002;
    }
    public static final class array {
        public static final int Category_array=0x7f080002;
        public static final int CountryCodes=0x7f080008;
        public static final int Repeat_every_array=0x7f080006;
        public static final int Repeats_array=0x7f080003;
        public static final int Repeats_days_array=0x7f080004;
        public static final int Repeats_weekdays_array=0x7f080005;
        public static final int Time=0x7f080001;
        public static final int TimeHr_array=0x7f080000;
        public static final int TimeMi_array=0x7f080007;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int add_event=0x7f020000;
        public static final int add_event_hover=0x7f020001;
        public static final int addeventbtn_selector=0x7f020002;
        public static final int addeventicon=0x7f020003;
        public static final int addeventicon_hover=0x7f020004;
        public static final int bg=0x7f020005;
        public static final int black=0x7f020006;
        public static final int blue=0x7f020007;
        public static final int button=0x7f020008;
        public static final int calender=0x7f020009;
        public static final int calender_durrent_date_bg=0x7f02000a;
        public static final int calender_hover=0x7f02000b;
        public static final int calender_icon=0x7f02000c;
        public static final int calender_item_bg=0x7f02000d;
        public static final int calenderbtn_selector=0x7f02000e;
        public static final int cancel=0x7f02000f;
        public static final int cancel_hover=0x7f020010;
        public static final int cancelbtn_selector=0x7f020011;
        public static final int close=0x7f020012;
        public static final int darkgrey=0x7f020038;
        public static final int delete=0x7f020013;
        public static final int delete_hover=0x7f020014;
        public static final int deletebtn_selector=0x7f020015;
        public static final int edit=0x7f020016;
        public static final int edit_event=0x7f020017;
        public static final int edit_event_hover=0x7f020018;
        public static final int edit_hover=0x7f020019;
        public static final int editbtn_selector=0x7f02001a;
        public static final int editeventbtn_selector=0x7f02001b;
        public static final int editeventicon=0x7f02001c;
        public static final int editeventicon_hover=0x7f02001d;
        public static final int eventadd=0x7f02001e;
        public static final int eventadd_hover=0x7f02001f;
        public static final int eventaddbtn_selector=0x7f020020;
        public static final int ex_no=0x7f020021;
        public static final int ex_rate_us=0x7f020022;
        public static final int ex_yes=0x7f020023;
        public static final int green=0x7f020024;
        public static final int help=0x7f020025;
        public static final int help_hover=0x7f020026;
        public static final int helpbtn_selector=0x7f020027;
        public static final int ic_launcher=0x7f020028;
        public static final int icon144=0x7f020029;
        public static final int iconaddevent_selector=0x7f02002a;
        public static final int iconeditevent_selector=0x7f02002b;
        public static final int left=0x7f02002c;
        public static final int pink=0x7f02002d;
        public static final int privacy_button=0x7f02002e;
        public static final int red=0x7f02002f;
        public static final int right=0x7f020030;
        public static final int share=0x7f020031;
        public static final int share_hover=0x7f020032;
        public static final int sharebtn_selector=0x7f020033;
        public static final int splash=0x7f020034;
        public static final int time=0x7f020035;
        public static final int top_calendar_final=0x7f020036;
        public static final int yellow=0x7f020037;
    }
    public static final class id {
        public static final int EditText_discription=0x7f0a0017;
        public static final int EditText_duedate=0x7f0a0011;
        public static final int EditText_time=0x7f0a0014;
        public static final int EditText_title=0x7f0a000f;
        public static final int LL_addevent_weeklycat_repeaton=0x7f0a0018;
        public static final int LinearLayout_app=0x7f0a000a;
        public static final int LinearLayout_bottom=0x7f0a0006;
        public static final int LinearLayout_lower=0x7f0a0007;
        public static final int LinearLayout_top=0x7f0a0001;
        public static final int LinearLayout_upper=0x7f0a0002;
        public static final int RelativeLayout02=0x7f0a0000;
        public static final int RootView=0x7f0a0030;
        public static final int adViewContainer=0x7f0a0008;
        public static final int addEventBtn=0x7f0a0034;
        public static final int alarm=0x7f0a001a;
        public static final int bg=0x7f0a003e;
        public static final int body=0x7f0a003f;
        public static final int button_AddEvent=0x7f0a001d;
        public static final int button_cancel=0x7f0a001e;
        public static final int button_delete_event=0x7f0a0020;
        public static final int button_duedate_calendar=0x7f0a0012;
        public static final int button_eventcalendar_close=0x7f0a0027;
        public static final int button_time_calendar=0x7f0a0015;
        public static final int button_view_events=0x7f0a0025;
        public static final int calenderBtn=0x7f0a0033;
        public static final int checkBox1=0x7f0a0022;
        public static final int checkBox_EventLsit=0x7f0a003c;
        public static final int closebutton=0x7f0a004b;
        public static final int company=0x7f0a0048;
        public static final int editEventBtn=0x7f0a0035;
        public static final int exit=0x7f0a0040;
        public static final int exit_cancel=0x7f0a0042;
        public static final int gridview=0x7f0a002f;
        public static final int header=0x7f0a0028;
        public static final int helpBtn=0x7f0a0036;
        public static final int helptext=0x7f0a0031;
        public static final int image=0x7f0a0046;
        public static final int imageView_allEvents=0x7f0a003a;
        public static final int interstital_framelayout=0x7f0a0049;
        public static final int interstital_webView_internal=0x7f0a0005;
        public static final int linearLayout1=0x7f0a0039;
        public static final int linearLayout_title=0x7f0a0024;
        public static final int linear_layout_checkbox=0x7f0a0021;
        public static final int listHeading=0x7f0a0032;
        public static final int listView1=0x7f0a0023;
        public static final int next=0x7f0a002e;
        public static final int next1=0x7f0a002d;
        public static final int previous=0x7f0a0029;
        public static final int previous1=0x7f0a002a;
        public static final int privacy_scroll=0x7f0a0043;
        public static final int privacyaccept=0x7f0a0045;
        public static final int privacyframe=0x7f0a0037;
        public static final int privacyweb=0x7f0a0044;
        public static final int radio_voice_alarm=0x7f0a0019;
        public static final int rateus=0x7f0a0041;
        public static final int shareBtn=0x7f0a0038;
        public static final int spinner_category=0x7f0a000d;
        public static final int spinner_snooze_duration=0x7f0a001c;
        public static final int sub=0x7f0a0047;
        public static final int textView1=0x7f0a001f;
        public static final int textView1_allEvents=0x7f0a003b;
        public static final int textView2_allEvents=0x7f0a003d;
        public static final int textView_discription=0x7f0a0016;
        public static final int textView_duedate=0x7f0a0010;
        public static final int textView_subject=0x7f0a000c;
        public static final int textView_time=0x7f0a0013;
        public static final int textView_title=0x7f0a000e;
        public static final int textview_eventcalendar_header=0x7f0a0026;
        public static final int title=0x7f0a000b;
        public static final int title_month=0x7f0a002b;
        public static final int title_year=0x7f0a002c;
        public static final int voice=0x7f0a001b;
        public static final int webView_internal=0x7f0a0004;
        public static final int webView_intertital=0x7f0a004a;
        public static final int webView_lower=0x7f0a0009;
        public static final int webView_upper=0x7f0a0003;
    }
    public static final class layout {
        public static final int activity_addevent=0x7f030000;
        public static final int activity_allevents=0x7f030001;
        public static final int activity_calenderclick=0x7f030002;
        public static final int activity_help=0x7f030003;
        public static final int activity_home=0x7f030004;
        public static final int activity_splash=0x7f030005;
        public static final int alleventslist=0x7f030006;
        public static final int exitdialog=0x7f030007;
        public static final int privacy_dialog=0x7f030008;
        public static final int row=0x7f030009;
        public static final int vertical_layout=0x7f03000a;
    }
    public static final class raw {
        public static final int sleepsway=0x7f050000;
    }
    public static final class string {
        public static final int Category=0x7f070007;
        public static final int Repeat_every=0x7f07000b;
        public static final int Repeats=0x7f070008;
        public static final int Repeats_days=0x7f070009;
        public static final int Repeats_weekdays=0x7f07000a;
        public static final int Time=0x7f070006;
        public static final int Time_Hr=0x7f070005;
        public static final int Time_Mi=0x7f07000c;
        public static final int action_settings=0x7f070002;
        public static final int alarm=0x7f070003;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070001;
        public static final int voice=0x7f070004;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int DialogAnimation=0x7f090002;
        public static final int customDialog=0x7f090003;
    }
}
