package cn.pelrito.ytcore;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static int ic_launcher=0x7f020000;
    }
    public static final class string {
        public static int app_name=0x7f030000;
        public static int yt_authcancel=0x7f030006;
        public static int yt_authfailed=0x7f030005;
        public static int yt_authing=0x7f03001a;
        public static int yt_authlogincancel=0x7f030007;
        public static int yt_authsuccess=0x7f030019;
        public static int yt_chooseemail=0x7f03001e;
        public static int yt_connecterror=0x7f03000b;
        public static int yt_copyfail=0x7f030023;
        public static int yt_copysuccess=0x7f030022;
        public static int yt_description=0x7f030012;
        public static int yt_getsharecontent_fail=0x7f030001;
        public static int yt_kaixin=0x7f030003;
        public static int yt_loading=0x7f030018;
        public static int yt_logincancel=0x7f03001f;
        public static int yt_loginsuccess=0x7f030020;
        public static int yt_man=0x7f030016;
        public static int yt_nokaixin=0x7f030004;
        public static int yt_nonetwork=0x7f03001c;
        public static int yt_nopic=0x7f03000c;
        public static int yt_noqqclient=0x7f030008;
        public static int yt_norennclient=0x7f03000a;
        public static int yt_nowechatclient=0x7f030002;
        public static int yt_noyixinclient=0x7f030009;
        public static int yt_reauth=0x7f030010;
        public static int yt_reconnect=0x7f03001b;
        public static int yt_renn=0x7f03000f;
        public static int yt_share=0x7f030013;
        public static int yt_share_fail=0x7f030015;
        public static int yt_share_suc=0x7f030014;
        public static int yt_shareing=0x7f030011;
        public static int yt_sharepic=0x7f03001d;
        public static int yt_sinaweibo=0x7f03000d;
        public static int yt_teccentweibo=0x7f03000e;
        public static int yt_unknownfilesize=0x7f030021;
        public static int yt_woman=0x7f030017;
    }
    public static final class style {
        public static int AppBaseTheme=0x7f040000;
        public static int AppTheme=0x7f040001;
    }
}
