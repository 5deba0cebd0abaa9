package jp.co.velbemex.android.qrlink;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int appbtn=0x7f020000;
        public static final int apps=0x7f020001;
        public static final int background=0x7f020002;
        public static final int btn_blue=0x7f020003;
        public static final int btn_blue_p=0x7f020004;
        public static final int icon=0x7f020005;
        public static final int ikarus=0x7f020006;
        public static final int img_exp1=0x7f020007;
        public static final int img_exp2=0x7f020008;
        public static final int logo_pantone=0x7f020009;
        public static final int y144=0x7f02000a;
    }
    public static final class id {
        public static final int ExpImageView=0x7f070015;
        public static final int ExpTextView=0x7f070010;
        public static final int LinearLayout01=0x7f07001c;
        public static final int NextButton=0x7f07000e;
        public static final int RangeLayout=0x7f070003;
        public static final int RangeView=0x7f070002;
        public static final int TextView01=0x7f07001e;
        public static final int UILayout=0x7f07001a;
        public static final int btClose=0x7f070022;
        public static final int velbemex_hp=0x7f070021;
        public static final int linearLayout1=0x7f070007;
        public static final int linearLayout2=0x7f07000d;
        public static final int manual=0x7f070020;
        public static final int qr_camera_button=0x7f07001d;
        public static final int scrollView1=0x7f070006;
        public static final int scroller=0x7f070000;
        public static final int surface_view01=0x7f070001;
        public static final int textExpView1=0x7f070008;
        public static final int textExpView2=0x7f07001b;
        public static final int textExpView3=0x7f070009;
        public static final int textExpView5=0x7f07000a;
        public static final int textExpView7=0x7f07000b;
        public static final int textExpView8=0x7f07000c;
        public static final int textView_exp1=0x7f070012;
        public static final int textView_exp2=0x7f070014;
        public static final int textView_next=0x7f070013;
        public static final int textView_start=0x7f070011;
        public static final int tvCapCancelbutton=0x7f070005;
        public static final int tvCaptureText=0x7f070004;
        public static final int versionString=0x7f07001f;
        public static final int webView1=0x7f07000f;
        public static final int yahpp_optioncheck=0x7f070017;
        public static final int yahpp_optiontitle=0x7f070016;
        public static final int yahpp_terms=0x7f070019;
        public static final int yahpp_termstitle=0x7f070018;
    }
    public static final class layout {
        public static final int capture=0x7f030000;
        public static final int layaout_complet=0x7f030001;
        public static final int layaout_exp=0x7f030002;
        public static final int layaout_main=0x7f030003;
        public static final int layaout_wifi=0x7f030004;
        public static final int main=0x7f030005;
        public static final int softkeybord=0x7f030006;
        public static final int ssidlist=0x7f030007;
        public static final int version=0x7f030008;
    }
    public static final class raw {
        public static final int router=0x7f040000;
        public static final int wifi=0x7f040001;
        public static final int wps_cap=0x7f040002;
        public static final int wps_config=0x7f040003;
    }
    public static final class string {
        public static final int ErrMsg_NotQRCode=0x7f05000f;
        public static final int ErrMsg_Unknown=0x7f050010;
        public static final int app_name=0x7f050001;
        public static final int app_name_icon=0x7f050002;
        public static final int hello=0x7f050000;
        public static final int ikarus_url=0x7f050038;
        public static final int layout_AppsTextView=0x7f050026;
        public static final int layout_NextButton=0x7f050024;
        public static final int layout_NextButton2=0x7f050027;
        public static final int layout_textExpView1=0x7f050022;
        public static final int layout_textExpView2=0x7f050025;
        public static final int layout_textExpView3=0x7f050023;
        public static final int layout_wifi_ExitButton=0x7f05002c;
        public static final int layout_wifi_NextButton=0x7f05002b;
        public static final int layout_wifi_textExpView1=0x7f050028;
        public static final int layout_wifi_textExpView2=0x7f050029;
        public static final int layout_wifi_textExpView3=0x7f05002a;
        public static final int lbCapCancelText=0x7f050013;
        public static final int lbCaptureText=0x7f050012;
        public static final int lbClose=0x7f05001d;
        public static final int lbCopyright=0x7f050017;
        public static final int lbDlgCancel=0x7f05001f;
        public static final int lbDlgLabel=0x7f050021;
        public static final int lbDlgOk=0x7f05001e;
        public static final int lbDlgTitleLabel=0x7f050020;
        public static final int lbLibraryComment=0x7f05001b;
        public static final int lbLibraryName=0x7f05001a;
        public static final int lbLibraryUrl=0x7f05001c;
        public static final int lbMainQRText_ExpMsg=0x7f050011;
        public static final int lbMain_SSID=0x7f050016;
        public static final int lbManual=0x7f050019;
        public static final int lbQRExpText=0x7f050014;
        public static final int lbQRExpText_ExpMsg=0x7f050015;
        public static final int lbTrademark=0x7f050018;
        public static final int menu_item_exit=0x7f05000b;
        public static final int menu_item_version=0x7f05000c;
        public static final int okay_action=0x7f05000d;
        public static final int recommend_content=0x7f05003a;
        public static final int recommend_title=0x7f050039;
        public static final int test_wpssetting=0x7f05000a;
        public static final int text_3gsetting=0x7f050006;
        public static final int text_Cancel=0x7f050030;
        public static final int text_NoInternetConnect=0x7f05002d;
        public static final int text_NoInternetConnectRouter=0x7f050031;
        public static final int text_NoRouterManage=0x7f05002e;
        public static final int text_NoWifiNet=0x7f050036;
        public static final int text_Ok=0x7f05002f;
        public static final int text_UnderConnect=0x7f050033;
        public static final int text_UnderDownload=0x7f050034;
        public static final int text_UnderProcess=0x7f050035;
        public static final int text_UnderSetup=0x7f050032;
        public static final int text_easysetting=0x7f050004;
        public static final int text_error=0x7f05000e;
        public static final int text_exp2_afterlaunchbrowser=0x7f050043;
        public static final int text_exp2_data1=0x7f050044;
        public static final int text_exp2_data2=0x7f050045;
        public static final int text_exp2_title=0x7f050041;
        public static final int text_exp2_title2=0x7f050042;
        public static final int text_exp_data1=0x7f05003e;
        public static final int text_exp_data2=0x7f050040;
        public static final int text_exp_next=0x7f05003f;
        public static final int text_exp_start=0x7f05003d;
        public static final int text_exp_title=0x7f05003c;
        public static final int text_internetconnectcheck=0x7f050007;
        public static final int text_manualsetting=0x7f050005;
        public static final int text_routersetting=0x7f050008;
        public static final int text_secukey=0x7f050009;
        public static final int url_AppWebPage=0x7f050037;
        public static final int url_elecomapps=0x7f05003b;
        public static final int viewtitle_ssidlist=0x7f050003;
        public static final int yahoo_linktitle=0x7f05004b;
        public static final int yahoo_linkurl=0x7f05004a;
        public static final int yahoo_option_checkboxtext=0x7f050047;
        public static final int yahoo_option_title=0x7f050046;
        public static final int yahoo_terms=0x7f050049;
        public static final int yahoo_terms_title=0x7f050048;
    }
    public static final class style {
        public static final int AppsText=0x7f060008;
        public static final int CaptureText=0x7f060006;
        public static final int ExpMsgText=0x7f060009;
        public static final int FieldText=0x7f060002;
        public static final int FieldText2=0x7f060004;
        public static final int FieldTextDummy=0x7f060005;
        public static final int FieldText_Red=0x7f060003;
        public static final int FrameTitle=0x7f060007;
        public static final int QRcodeText=0x7f060001;
        public static final int QRcodeTextLabel=0x7f060000;
    }
}
