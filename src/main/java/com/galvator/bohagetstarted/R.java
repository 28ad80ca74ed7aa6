package com.galvator.bohagetstarted;

public final class R {
    private R() {}
    public static final class array {
        private array() {}
        public static final int optionsForTimeZones = 0x7f030002;
    }
    public static final class color {
        private color() {}
        public static final int black = 0x7f060021;
        public static final int dkblue = 0x7f060058;
        public static final int dkgray = 0x7f060059;
        public static final int purple_200 = 0x7f0602d9;
        public static final int purple_500 = 0x7f0602da;
        public static final int purple_700 = 0x7f0602db;
        public static final int tact_blue = 0x7f0602e8;
        public static final int tact_dkgrey = 0x7f0602e9;
        public static final int tact_grey = 0x7f0602ea;
        public static final int tact_ltgrey = 0x7f0602eb;
        public static final int teal_200 = 0x7f0602ec;
        public static final int teal_700 = 0x7f0602ed;
        public static final int transact_blue = 0x7f0602f0;
        public static final int transparent = 0x7f0602f1;
        public static final int white = 0x7f0602f2;
    }
    public static final class drawable {
        private drawable() {}
        public static final int boha_t2_ethernet_icon = 0x7f08007a;
        public static final int border_squareoutline = 0x7f08007b;
        public static final int button_blue = 0x7f080084;
        public static final int button_roundcorners_dkgry = 0x7f080085;
        public static final int button_roundcorners_dkgry_filled = 0x7f080086;
        public static final int button_roundcorners_dkgry_hollowed = 0x7f080087;
        public static final int button_roundcorners_gradient_filled = 0x7f080088;
        public static final int eth_no_wifi_icon = 0x7f08008e;
        public static final int ethernet_icon = 0x7f08008f;
        public static final int ic_launcher_background = 0x7f080094;
        public static final int ic_launcher_foreground = 0x7f080095;
        public static final int icon_arrow_left = 0x7f08009e;
        public static final int icon_arrow_right = 0x7f08009f;
        public static final int icon_arrow_right2 = 0x7f0800a0;
        public static final int icon_bohaverify = 0x7f0800a1;
        public static final int icon_deviceinfo = 0x7f0800a2;
        public static final int icon_esn = 0x7f0800a3;
        public static final int icon_getstarted = 0x7f0800a4;
        public static final int icon_lte_0 = 0x7f0800a5;
        public static final int icon_lte_1 = 0x7f0800a6;
        public static final int icon_lte_2 = 0x7f0800a7;
        public static final int icon_lte_3 = 0x7f0800a8;
        public static final int icon_lte_4 = 0x7f0800a9;
        public static final int icon_lte_nosignal = 0x7f0800aa;
        public static final int icon_lte_roaming = 0x7f0800ab;
        public static final int icon_nosim = 0x7f0800ac;
        public static final int icon_printdemo = 0x7f0800ad;
        public static final int icon_refresh = 0x7f0800ae;
        public static final int icon_sim_notready = 0x7f0800af;
        public static final int icon_wifi_0 = 0x7f0800b0;
        public static final int icon_wifi_1 = 0x7f0800b1;
        public static final int icon_wifi_2 = 0x7f0800b2;
        public static final int icon_wifi_3 = 0x7f0800b3;
        public static final int icon_wifi_4 = 0x7f0800b4;
        public static final int icon_wifi_off = 0x7f0800b5;
        public static final int logo_boha = 0x7f0800b6;
        public static final int no_ethernet_icon = 0x7f0800f2;
        public static final int no_wifi_icon = 0x7f0800f3;
        public static final int status_indicator_off = 0x7f080100;
        public static final int status_indicator_on = 0x7f080101;
    }
    public static final class font {
        private font() {}
        public static final int fonts = 0x7f090000;
        public static final int roboto_bold = 0x7f090001;
        public static final int roboto_italic = 0x7f090002;
        public static final int roboto_light = 0x7f090003;
        public static final int roboto_medium = 0x7f090004;
        public static final int roboto_regular = 0x7f090005;
    }
    public static final class id {
        private id() {}
        public static final int btnTimezone = 0x7f0a0062;
        public static final int btn_Update = 0x7f0a0063;
        public static final int buttonApplySettings = 0x7f0a0064;
        public static final int buttonEthernet = 0x7f0a0065;
        public static final int buttonNext = 0x7f0a0066;
        public static final int buttonRefresh = 0x7f0a0068;
        public static final int buttonWifi = 0x7f0a0069;
        public static final int dpbuttonBack = 0x7f0a00a4;
        public static final int edit_DNS = 0x7f0a00b3;
        public static final int edit_Gateway = 0x7f0a00b4;
        public static final int edit_IPAddress = 0x7f0a00b5;
        public static final int edit_SubnetMask = 0x7f0a00b6;
        public static final int imageBOHAVerify = 0x7f0a00e6;
        public static final int imageConnectionStatus = 0x7f0a00e7;
        public static final int imageDeviceInfo = 0x7f0a00e8;
        public static final int imageESN = 0x7f0a00e9;
        public static final int imagePrintDemo = 0x7f0a00ea;
        public static final int imgEthernetStrength = 0x7f0a00eb;
        public static final int imgLTEStrength = 0x7f0a00ec;
        public static final int imgWiFiStrength = 0x7f0a00ed;
        public static final int imgbtn_BackButton = 0x7f0a00ee;
        public static final int linearEthernetStrength = 0x7f0a0101;
        public static final int linearHeader = 0x7f0a0102;
        public static final int linearLTEStatus = 0x7f0a0103;
        public static final int linearLTEStrength = 0x7f0a0104;
        public static final int linearWiFiStrength = 0x7f0a0105;
        public static final int linear_24hrFormat = 0x7f0a0106;
        public static final int linear_StaticIPInfo = 0x7f0a0107;
        public static final int linear_TopBar = 0x7f0a0108;
        public static final int lteStatus = 0x7f0a010b;
        public static final int lteStatusLabel = 0x7f0a010c;
        public static final int main = 0x7f0a010e;
        public static final int progressBar = 0x7f0a0171;
        public static final int radioCzech = 0x7f0a0175;
        public static final int radioEnglish = 0x7f0a0176;
        public static final int radioFrench = 0x7f0a0177;
        public static final int radioGerman = 0x7f0a0178;
        public static final int radioGroupLanguage = 0x7f0a0179;
        public static final int radioItalian = 0x7f0a017a;
        public static final int radioJapanese = 0x7f0a017b;
        public static final int radioNetherlands = 0x7f0a017c;
        public static final int radioPolish = 0x7f0a017d;
        public static final int radioPortuguese = 0x7f0a017e;
        public static final int radioSlovanian = 0x7f0a017f;
        public static final int radioSpanish = 0x7f0a0180;
        public static final int radio_DHCP = 0x7f0a0181;
        public static final int radio_StaticIP = 0x7f0a0182;
        public static final int summaryEthernet = 0x7f0a01d6;
        public static final int summaryLanguage = 0x7f0a01d7;
        public static final int summaryTimeZone = 0x7f0a01d8;
        public static final int summaryWiFi = 0x7f0a01d9;
        public static final int switchHourFormat = 0x7f0a01db;
        public static final int textConnectionStatus = 0x7f0a01ec;
        public static final int textHourFormat = 0x7f0a01ee;
        public static final int textclock = 0x7f0a01f6;
        public static final int tvLTECarrier = 0x7f0a020d;
        public static final int tvLTEStatus = 0x7f0a020e;
        public static final int tvSIMCardStatus = 0x7f0a020f;
        public static final int tvTimezone = 0x7f0a0210;
        public static final int tv_ConnectionType = 0x7f0a0211;
        public static final int tv_Ethernet = 0x7f0a0212;
        public static final int tv_GetStarted = 0x7f0a0213;
        public static final int tv_Network_GetStarted = 0x7f0a0214;
        public static final int tv_UserMessage = 0x7f0a0215;
        public static final int view_ltestatus = 0x7f0a021c;
    }
    public static final class layout {
        private layout() {}
        public static final int activity_diagnosticpanel = 0x7f0d001c;
        public static final int activity_ethernet = 0x7f0d001d;
        public static final int activity_final = 0x7f0d001e;
        public static final int activity_main = 0x7f0d001f;
        public static final int activity_network = 0x7f0d0020;
        public static final int activity_summary = 0x7f0d0021;
        public static final int activity_timezone = 0x7f0d0022;
        public static final int spinner_layout = 0x7f0d006f;
    }
    public static final class mipmap {
        private mipmap() {}
        public static final int ic_launcher = 0x7f0f0000;
        public static final int ic_launcher_round = 0x7f0f0001;
    }
    public static final class string {
        private string() {}
        public static final int app_name = 0x7f110024;
    }
    public static final class style {
        private style() {}
        public static final int Theme_BohaGetStarted = 0x7f120218;
    }
    public static final class xml {
        private xml() {}
        public static final int backup_rules = 0x7f140000;
        public static final int data_extraction_rules = 0x7f140001;
    }
}
