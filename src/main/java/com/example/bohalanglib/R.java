package com.example.bohalanglib;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int array_timezone = 2130903040;
        public static final int optionsForLanguages = 2130903041;

        private array() {
        }
    }

    public static final class string {
        public static final int DeviceOffline = 2131820544;
        public static final int TwelveHourFormat = 2131820545;
        public static final int TwentyFourHourFormat = 2131820546;
        public static final int active = 2131820574;
        public static final int adjustDateTime = 2131820575;
        public static final int androidID = 2131820576;
        public static final int androidOS = 2131820577;
        public static final int app_info = 2131820579;
        public static final int app_name_BOHAScreen = 2131820581;
        public static final int app_name_BOHAVerify = 2131820582;
        public static final int app_name_GetStarted = 2131820583;
        public static final int app_name_UtilityPanel = 2131820584;
        public static final int apply = 2131820586;
        public static final int applySettings = 2131820587;
        public static final int applySettingsInProgress = 2131820588;
        public static final int applyStarted = 2131820589;
        public static final int back = 2131820590;
        public static final int bluetooth = 2131820591;
        public static final int bluetoothsettings = 2131820592;
        public static final int bohaops = 2131820593;
        public static final int bohaopsversion = 2131820594;
        public static final int bohaverify = 2131820595;
        public static final int brightness = 2131820602;
        public static final int buildnumber = 2131820603;
        public static final int cancel = 2131820604;
        public static final int cannotReverse = 2131820605;
        public static final int changeDate = 2131820606;
        public static final int changeTime = 2131820607;
        public static final int cloudConnected = 2131820612;
        public static final int cloudNotConnected = 2131820613;
        public static final int configureNetwork = 2131820614;
        public static final int connected = 2131820615;
        public static final int connectionStatus = 2131820616;
        public static final int connectionStatusRefreshed = 2131820617;
        public static final int currentTime = 2131820618;
        public static final int czech = 2131820619;
        public static final int dateformat = 2131820620;
        public static final int deviceConnection = 2131820621;
        public static final int deviceInformation = 2131820622;
        public static final int deviceNumber = 2131820623;
        public static final int deviceOffline = 2131820624;
        public static final int deviceOnline = 2131820625;
        public static final int diagPanel = 2131820626;
        public static final int doNotTouch = 2131820627;
        public static final int eaAgent = 2131820628;
        public static final int editSettings = 2131820629;
        public static final int english = 2131820630;
        public static final int error = 2131820631;
        public static final int errorApplyingSettings = 2131820632;
        public static final int esn = 2131820635;
        public static final int esnValue = 2131820636;
        public static final int ethernet = 2131820637;
        public static final int ethernetConnectedButNoInternet = 2131820638;
        public static final int ethernetSettings = 2131820639;
        public static final int ethernetmac = 2131820640;
        public static final int finish = 2131820644;
        public static final int folderLocationError = 2131820645;
        public static final int french = 2131820646;
        public static final int generateQRCode = 2131820647;
        public static final int german = 2131820648;
        public static final int getstarted = 2131820649;
        public static final int ifconnected1 = 2131820652;
        public static final int ifconnected2 = 2131820653;
        public static final int imei = 2131820654;
        public static final int inProgress = 2131820655;
        public static final int inactive = 2131820656;
        public static final int italian = 2131820657;
        public static final int japanese = 2131820659;
        public static final int kernelversion = 2131820660;
        public static final int language = 2131820661;
        public static final int lastKnownDateTime = 2131820662;
        public static final int lteActive = 2131820663;
        public static final int lteInactive = 2131820664;
        public static final int lteSignal = 2131820665;
        public static final int manualDateTime = 2131820681;
        public static final int manualNo = 2131820682;
        public static final int manualNo2 = 2131820683;
        public static final int manualYes = 2131820684;
        public static final int message1 = 2131820707;
        public static final int message2 = 2131820708;
        public static final int message3 = 2131820709;
        public static final int modelNumber = 2131820710;
        public static final int netherlands = 2131820773;
        public static final int next = 2131820774;
        public static final int nixAgent = 2131820775;
        public static final int no = 2131820776;
        public static final int noSyncTime = 2131820777;
        public static final int notApplicable = 2131820778;
        public static final int notApplicableDevice = 2131820779;
        public static final int notConnected = 2131820780;
        public static final int notReady = 2131820781;
        public static final int notSet = 2131820782;
        public static final int offline = 2131820783;
        public static final int offlineClockMessage = 2131820784;
        public static final int offlineMessage = 2131820785;
        public static final int ok = 2131820786;
        public static final int online = 2131820787;
        public static final int polish = 2131820793;
        public static final int portuguese = 2131820794;
        public static final int print = 2131820795;
        public static final int printDemoApp = 2131820796;
        public static final int printServiceVersion = 2131820797;
        public static final int ready = 2131820798;
        public static final int resetOps = 2131820799;
        public static final int resetOpsUnavailable = 2131820800;
        public static final int scanQRCode = 2131820801;
        public static final int selectTimezone = 2131820806;
        public static final int selectlanguage = 2131820807;
        public static final int serialnumber = 2131820808;
        public static final int setDateTimeManual = 2131820809;
        public static final int setLanguage = 2131820810;
        public static final int setLanguageToContinue = 2131820811;
        public static final int setTimeZone = 2131820812;
        public static final int setTimeZoneToContinue = 2131820813;
        public static final int settingsAppliedCompleted = 2131820814;
        public static final int setupComplete = 2131820815;
        public static final int slovak = 2131820818;
        public static final int spanish = 2131820819;
        public static final int subMessage1 = 2131820821;
        public static final int subMessage2 = 2131820822;
        public static final int summary = 2131820823;
        public static final int summaryLanguage = 2131820824;
        public static final int summaryTimeZone = 2131820825;
        public static final int summaryWiFi = 2131820826;
        public static final int support = 2131820827;
        public static final int surefox = 2131820828;
        public static final int surelock = 2131820829;
        public static final int tapNext = 2131820830;
        public static final int tapRefresh1 = 2131820831;
        public static final int tapRefresh2 = 2131820832;
        public static final int timeZoneLabel = 2131820833;
        public static final int unableToConnectCheckNetworkSettings = 2131820834;
        public static final int unableToConnectToAnyNetwork = 2131820835;
        public static final int unableToConnectToInternet = 2131820836;
        public static final int unableToDetermineDeviceModel = 2131820837;
        public static final int update = 2131820838;
        public static final int updateOps = 2131820839;
        public static final int userMessageL1_Connected = 2131820840;
        public static final int userMessageL1_SelectFinish = 2131820841;
        public static final int userMessageL1_TerminalOffline = 2131820842;
        public static final int userMessageL2_Cloud = 2131820843;
        public static final int userMessageL3_ConnectionSuccessful = 2131820844;
        public static final int userMessageL3_Note = 2131820845;
        public static final int userMessageL3_PlugEthernet = 2131820846;
        public static final int userMessageL4_ClickOK = 2131820847;
        public static final int userMessageL4_DoNotInterrupt = 2131820848;
        public static final int userMessageL5_Blank = 2131820849;
        public static final int userMessageL5_ContinueWirelessly = 2131820850;
        public static final int utilityFolder = 2131820851;
        public static final int utilityPanel = 2131820852;
        public static final int webBrowser = 2131820853;
        public static final int wifiConnectedButNoInternet = 2131820854;
        public static final int wifiDisabled = 2131820855;
        public static final int wifiMAC = 2131820856;
        public static final int wifiSettings = 2131820857;
        public static final int yes = 2131820858;

        private string() {
        }
    }
}
