/*
 * Holds two numbering schemes for ad network ids and two for ad format codes, all as numeric
 * strings, and converts between them. transType turns a TYPE_ format code into the matching
 * AD_TYPE_ code. transSdkName turns an AD_SDK_ network id into a second id space. Both methods are
 * static and stateless. They match strings exactly, so a caller must pass the bare decimal forms
 * defined here.
 */
package com.sdk.notaurusx.common;

public class ADs {

    /**
     * AD_SDK_ ids run contiguously from "0" to "57". Each of "1" to "57" has a case in
     * transSdkName, so a new id needs a matching case there or it falls through to the default.
     */
    public static final String AD_SDK_UNKNOWN = "0";
    public static final String AD_SDK_ADCOLONY = "1";
    public static final String AD_SDK_ADMOB = "2";
    public static final String AD_SDK_APPLOVIN = "3";
    public static final String AD_SDK_CHARTBOOST = "4";
    public static final String AD_SDK_FACEBOOK = "5";
    public static final String AD_SDK_IRON_SOURCE = "6";
    public static final String AD_SDK_MOPUB = "7";
    public static final String AD_SDK_UNITY = "8";
    public static final String AD_SDK_DSPMOB = "9";
    public static final String AD_SDK_FYBER = "10";
    public static final String AD_SDK_INMOBI = "11";
    public static final String AD_SDK_VUNGLE = "12";
    public static final String AD_SDK_DFP = "13";
    public static final String AD_SDK_CREATIVE = "14";
    public static final String AD_SDK_DAP = "15";
    public static final String AD_SDK_BAIDU = "16";
    public static final String AD_SDK_DISPLAYIO = "17";
    public static final String AD_SDK_TOUTIAO = "18";
    public static final String AD_SDK_GDT = "19";
    public static final String AD_SDK_AMAZON = "20";
    public static final String AD_SDK_FLURRY = "21";
    public static final String AD_SDK_TAPJOY = "22";
    public static final String AD_SDK_360 = "23";
    public static final String AD_SDK_XIAOMI = "24";
    public static final String AD_SDK_4399 = "25";
    public static final String AD_SDK_OPPO = "26";
    public static final String AD_SDK_VIVO = "27";
    public static final String AD_SDK_MOBVISTA = "28";
    public static final String AD_SDK_NEND = "29";
    public static final String AD_SDK_ADGENERATION = "30";
    public static final String AD_SDK_MAIO = "31";
    public static final String AD_SDK_ALI_GAMES = "32";
    public static final String AD_SDK_CRITEO = "33";
    public static final String AD_SDK_ZHONGHUI_ADS = "34";
    public static final String AD_SDK_TMS = "35";
    public static final String AD_SDK_FIVE = "36";
    public static final String AD_SDK_KUAI_SHOU = "37";
    public static final String AD_SDK_IMOBILE = "38";
    public static final String AD_SDK_PANGLE = "39";
    public static final String AD_SDK_SIGMOB = "40";
    public static final String AD_SDK_PREBID = "41";
    public static final String AD_SDK_OUPENG = "42";
    public static final String AD_SDK_APPNEXUS = "43";
    public static final String AD_SDK_IFLY = "44";
    public static final String AD_SDK_TUIA = "45";
    public static final String AD_SDK_YOUDAO = "46";
    public static final String AD_SDK_APPLOVIN_MAX = "47";
    public static final String AD_SDK_MOBRAIN = "48";
    public static final String AD_SDK_ALIBC = "49";
    public static final String AD_SDK_QTT = "50";
    public static final String AD_SDK_LINKAI = "51";
    public static final String AD_SDK_JAD = "52";
    public static final String AD_SDK_YKY = "53";
    public static final String AD_SDK_TopOn = "54";
    public static final String AD_SDK_MeiShu = "55";
    public static final String AD_SDK_TradPlus = "56";
    /**
     * Unlike the other AD_SDK_ ids, this one is package-private. Callers outside this package can
     * only reach its translation by passing the literal "57".
     */
    static final String AD_SDK_AppLovin_Exchange = "57";

    /**
     * These AD_TYPE_ values are what transType returns. The same digit can mean different formats
     * in the two schemes: "2" is reward here but interstitial in TYPE_, and "4" is unknown here
     * but reward in TYPE_.
     */
    static final String AD_TYPE_BANNER = "0";
    static final String AD_TYPE_INTERSTITIAL = "1";
    static final String AD_TYPE_REWARD = "2";
    static final String AD_TYPE_NATIVE = "3";
    static final String AD_TYPE_UNKNOWN = "4";
    static final String AD_TYPE_SPLASH = "5";
    static final String AD_TYPE_FEED_LIST = "6";


    /**
     * 0: 未知类型
     * 1: Banner
     * 2: Interstitial
     * 3: Native
     * 4: Rewarded Video
     * 7: Splash
     * 8: feedlist
     */
    static final String TYPE_BANNER = "1";
    static final String TYPE_INTERSTITIAL = "2";
    static final String TYPE_NATIVE = "3";
    static final String TYPE_REWARD = "4";

    static final String TYPE_SPLASH = "7";
    static final String TYPE_FEED_LIST = "8";
    /**
     * TYPE_UNKNOWN has no case in transType, so "0" reaches the default and comes out as
     * AD_TYPE_UNKNOWN "4".
     */
    static final String TYPE_UNKNOWN = "0";

    /**
     * Converts a TYPE_ code to an AD_TYPE_ code by exact string match. For example, "4"
     * (TYPE_REWARD) becomes "2" (AD_TYPE_REWARD), and "7" (TYPE_SPLASH) becomes "5". A null
     * argument makes the string switch throw NullPointerException.
     */
    public static String transType(String type) {
        switch (type) {
            case TYPE_BANNER:
                return AD_TYPE_BANNER;
            case TYPE_INTERSTITIAL:
                return AD_TYPE_INTERSTITIAL;
            case TYPE_NATIVE:
                return AD_TYPE_NATIVE;
            case TYPE_REWARD:
                return AD_TYPE_REWARD;
            case TYPE_SPLASH:
                return AD_TYPE_SPLASH;
            case TYPE_FEED_LIST:
                return AD_TYPE_FEED_LIST;
            // Every input outside the six listed codes lands here, including "0", "5", "6", padded
            // forms such as "04", and AD_TYPE_ values passed by mistake.
            default:
                return AD_TYPE_UNKNOWN;
        }
    }

    //单映射->通用映射
    // Unknown ids map to "99".
    public static String transSdkName(String sdk) {
        // Looks up an AD_SDK_ id by exact string match. For example, "3" (AD_SDK_APPLOVIN) yields
        // "4", and "2" and "25" map to themselves. The 57 cases return 57 distinct values and none
        // of them is "99", so a translated id can be traced back to one source id. The output
        // numbers skip several values, such as "7", "13" to "16" and "41". A null argument throws
        // NullPointerException.
        switch (sdk) {
            case "1":
                return "9";
            case "2":
                return "2";
            case "3":
                return "4";
            case "4":
                return "10";
            case "5":
                return "3";
            case "6":
                return "8";
            case "7":
                return "0";
            case "8":
                return "6";
            case "9":
                return "22";
            case "10":
                return "18";
            case "11":
                return "17";
            case "12":
                return "11";
            case "13":
                return "1";
            case "14":
                return "31";
            case "15":
                return "32";
            case "16":
                return "26";
            case "17":
                return "12";
            case "18":
                return "19";
            case "19":
                return "20";
            case "20":
                return "33";
            case "21":
                return "34";
            case "22":
                return "35";
            case "23":
                return "24";
            case "24":
                return "30";
            case "25":
                return "25";
            case "26":
                return "28";
            case "27":
                return "29";
            case "28":
                return "27";
            case "29":
                return "36";
            case "30":
                return "38";
            case "31":
                return "39";
            case "32":
                return "40";
            case "33":
                return "44";
            case "34":
                return "45";
            case "35":
                return "46";
            case "36":
                return "47";
            case "37":
                return "48";
            case "38":
                return "51";
            case "39":
                return "49";
            case "40":
                return "52";
            case "41":
                return "53";
            case "42":
                return "54";
            case "43":
                return "55";
            case "44":
                return "56";
            case "45":
                return "42";
            case "46":
                return "57";
            case "47":
                return "5";
            case "48":
                return "37";
            case "49":
                return "58";
            case "50":
                return "59";
            case "51":
                return "60";
            case "52":
                return "61";
            case "53":
                return "50";
            case "54":
                return "62";
            case "55":
                return "64";
            case "56":
                return "63";
            case "57":
                return "65";
            // AD_SDK_UNKNOWN "0" has no case of its own and ends up here, as do "58" and above and
            // whitespace-padded ids.
            default:
                return "99";
        }

    }


}
