/*
 * Holds process-wide settings for an Android Application. The static gameApp selector decides
 * which game variant's URLs, names, currency and language the static getters return, and other
 * static fields hold values that every caller shares. Each getter branches on gameApp when it is
 * called, so reassigning gameApp changes every later result. PreTables.initialize fetches the URL
 * from getPreTablesUrl, and getLinkVeso reads the current user id from User.
 */
package com.selnovel.logic;

import android.app.Application;
import android.util.Log;

import com.welbera.hiap.R;

import java.util.ArrayList;
import java.util.List;

public class LQ extends Application {
    /**
     * Language code constants; initLanguage only ever assigns VIETNAMESE, CAMBODIAN or LAO, so
     * this class never selects the other three.
     */
    public class Languages {
        public static final String VIETNAMESE = "vi";
        public static final String CAMBODIAN = "kh";
        public static final String LAO = "la";
        public static final String THAILAND = "tha";
        public static final String INDONESIA = "ind";
        public static final String ENGLISH = "en_US";
    }

    public static final boolean iap = true;
    /**
     * Game variant read by every getter below; it defaults to fun52, so unless reassigned the
     * getters return their fun52 values, usually from their last else branch.
     */
    public static Game gameApp = Game.fun52;
    public static int eventCode = 0;

    public enum Game {
        langquat, dautruong, c3, fun52, c3kh, c3lao
    }

    public static String languages;
    /**
     * c3, c3kh and c3lao all map to one shared file; PreTables.initialize downloads whatever this
     * returns.
     */
    public static String getPreTablesUrl() {
        String url;
        if (gameApp == Game.langquat)
            url = "http://svc.alpha.example/mservices/pretables.json";
        else if (gameApp == Game.dautruong)
            url = "http://cdn.bravo.example/pretables.json";
        else if (gameApp == Game.c3)
            url = "http://cdn.charlie.example/pretables.json";
        else if (gameApp == Game.c3kh) {
            url = "http://cdn.charlie.example/pretables.json";
        } else if (gameApp == Game.c3lao) {
            url = "http://cdn.charlie.example/pretables.json";
        } else
            url = "http://cdn.delta.example/pretables.json";
        return url;
    }
    /**
     * The initial value is replaced in every branch, and all three c3 variants share one display
     * name.
     */
    public static String getAppName(){
        String appName = "Làng Quạt";
        if (gameApp == Game.langquat)
            appName = "Làng Quạt";
        else if (gameApp == Game.dautruong)
            appName = "Đấu Trường";
        else if (gameApp == Game.c3 || gameApp == Game.c3kh || gameApp == Game.c3lao)
            appName = "Game 3C";
        else
            appName = "52Fun";
        return appName;
    }
    public static String getAdminMail() {
        String admin = "adminLangquat";
        if (gameApp == Game.langquat)
            admin = "adminLangquat";
        else if (gameApp == Game.dautruong)
            admin = "admindautruong";
        else if (gameApp == Game.c3 || gameApp == Game.c3kh || gameApp == Game.c3lao)
            admin = "admin3c";
        else
            admin = "admin52fun";
        return admin;
    }
    public static String getLinkBongDa() {
        String url;
        if (gameApp == Game.langquat)
            url = "http://svc.alpha.example/ServiceGame/Football.aspx?type=1";
        else if (gameApp == Game.dautruong)
            url = "http://svc.bravo.example/ServiceGame/Football.aspx?type=1";
        else if (gameApp == Game.c3 || gameApp == Game.c3kh || gameApp == Game.c3lao)
            url = "http://svc.charlie.example/Football.aspx?type=1";
        else
            url = "http://svc.delta.example/Football.aspx?type=1";
        return url;
    }

    /**
     * Unlike getHistoryXoso, this URL carries a %uid% placeholder that the caller must replace,
     * and every branch returns the same string, so gameApp has no effect.
     */
    public static String getHistoryVeSo() {
        String url;
        if (gameApp == Game.langquat)
            url = "http://lotto.alpha.example/ServiceGame/XosoHistory.aspx?uid=%uid%&typexs=1";
        else if (gameApp == Game.dautruong)
            url = "http://svc.bravo.example/ServiceGame/XosoHistory.aspx?uid=%uid%&typexs=1";
        else if (gameApp == Game.c3) {
            url = "http://lotto.alpha.example/ServiceGame/XosoHistory.aspx?uid=%uid%&typexs=1";
        } else
            url = "http://lotto.alpha.example/ServiceGame/XosoHistory.aspx?uid=%uid%&typexs=1";
        return url;
    }

    /**
     * Each URL ends with uid= so the caller appends the id directly; e.g. appending 42 yields a
     * query of uid=42.
     */
    public static String getHistoryXoso() {
        String url;
        if (gameApp == Game.langquat)
            url = "http://svc.alpha.example/ServiceGame/XosoHistory.aspx?uid=";
        else if (gameApp == Game.dautruong)
            url = "http://svc.bravo.example/ServiceGame/XosoHistory.aspx?uid=";
        else if (gameApp == Game.c3 || gameApp == Game.c3kh || gameApp == Game.c3lao)
            url = "http://svc.charlie.example/XosoHistory.aspx?uid=";
        else
            url = "http://svc.delta.example/XosoHistory.aspx?uid=";
        return url;
    }

    /**
     * Each of the six variants gets its own config file, so c3kh and c3lao differ here even though
     * they share the pretables URL.
     */
    public static String getConfigUrl() {
        String url;
        if (gameApp == Game.langquat)
            url = "http://svc.alpha.example/mservices/lqconfig.html";
        else if (gameApp == Game.dautruong)
            url = "http://cdn.bravo.example/dtconfig.json";
        else if (gameApp == Game.c3)
            url = "http://cdn.charlie.example/3cconfig.json";
        else if (gameApp == Game.c3kh) {
            url = "http://cdn.charlie.example/3ckhconfig.json";
        } else if (gameApp == Game.c3lao) {
            url = "http://cdn.charlie.example/3claoconfig.json";
        } else
            url = "http://cdn.delta.example/52funconfig.json";
        return url;
    }
    /**
     * Only langquat gets its own host; dautruong and every other variant, including fun52, get the
     * same URL, which ends in u= for the caller to append to.
     */
    public static String getExperienceURL(){
        String url = "";
        if (gameApp == Game.langquat)
            url = "http://svc.alpha.example/ServiceGame/UserExp.aspx?u=";
        else if (gameApp == Game.dautruong){
            url = "http://svc.bravo.example/ServiceGame/UserExp.aspx?u=";
        }else{
            url = "http://svc.bravo.example/ServiceGame/UserExp.aspx?u=";
        }
        return url;
    }
    /**
     * c3 and c3kh share one page, while c3lao uses a host given by IP and port and a query key
     * named user rather than userid, so an appended id lands under a different parameter name for
     * that variant.
     */
    public static String getLinkPayment() {
        String url;
        if (gameApp == Game.langquat)
            url = "http://pay.alpha.example/mpayment/card.php?userid=";
        else if (gameApp == Game.dautruong)
            url = "http://pay.bravo.example/card.php?userid=";
        else if (gameApp == Game.c3 || gameApp == Game.c3kh)
            url = "http://pay.charlie.example/card.php?userid=";
        else if (gameApp == Game.c3lao) {
            url = "http://203.0.113.10:8080/Card.php?user=";
        } else
            url = "http://pay.delta.example/card.php?userid=";
        return url;
    }

    /**
     * langquat, dautruong, c3 and c3kh share one card list; only c3lao and fun52 get their own
     * files.
     */
    public static String getLinkCashoutTheNap() {
        String link = "";
        if (gameApp == Game.langquat)
            link = "http://cdn.charlie.example/thecao3c.json";
        else if (gameApp == Game.dautruong)
            link = "http://cdn.charlie.example/thecao3c.json";
        else if (gameApp == Game.c3 || gameApp == Game.c3kh)
            link = "http://cdn.charlie.example/thecao3c.json";
        else if (gameApp == Game.c3lao) {
            link = "http://cdn.charlie.example/thecao3clao.json";
        } else
            link = "http://cdn.delta.example/thecao52fun.json";
        return link;
    }
    /**
     * langquat and dautruong share one bank file, and all three c3 variants share bank3c.
     */
    public static String getLinkBankConfig() {
        String link = "";
        if (gameApp == Game.langquat)
            link = "http://cdn.bravo.example/bankdt.json";
        else if (gameApp == Game.dautruong)
            link = "http://cdn.bravo.example/bankdt.json";
        else if (gameApp == Game.c3 || gameApp == Game.c3kh)
            link = "http://cdn.charlie.example/bank3c.json";
        else if (gameApp == Game.c3lao) {
            link = "http://cdn.charlie.example/bank3c.json";
        } else
            link = "http://cdn.delta.example/bank52fun.json";
        return link;
    }
    /**
     * For langquat and dautruong this returns the same file as getLinkCashoutTheNap; the c3
     * variants and fun52 get separate files.
     */
    public static String getLinkCashoutVatPham() {
        String link = "";
        if (gameApp == Game.langquat)
            link = "http://cdn.charlie.example/thecao3c.json";
        else if (gameApp == Game.dautruong)
            link = "http://cdn.charlie.example/thecao3c.json";
        else if (gameApp == Game.c3 || gameApp == Game.c3kh || gameApp == Game.c3lao)
            link = "http://cdn.charlie.example/doithuong3c.json";
        else
            link = "http://cdn.delta.example/doithuong52fun.json";
        return link;
    }

    /**
     * Every branch yields the same URL, so the result does not depend on gameApp.
     */
    public static String getTopVeSoLive() {
        String url = "";
        if (gameApp == Game.langquat)
            url = "http://lotto.alpha.example/ServiceGame/XosoHistorytop.aspx?typexs=1";
        else if (gameApp == Game.dautruong)
            url = "http://lotto.alpha.example/ServiceGame/XosoHistorytop.aspx?typexs=1";
        else if (gameApp == Game.c3 || gameApp == Game.c3kh)
            url = "http://lotto.alpha.example/ServiceGame/XosoHistorytop.aspx?typexs=1";
        else if (gameApp == Game.c3lao) {
            url = "http://lotto.alpha.example/ServiceGame/XosoHistorytop.aspx?typexs=1";
        } else
            url = "http://lotto.alpha.example/ServiceGame/XosoHistorytop.aspx?typexs=1";
        return url;
    }

    /**
     * Among the c3 variants only c3lao has its own page; c3 and c3kh share tygia3c.
     */
    public static String getTyGiaURL() {
        String url = "";
        if (gameApp == Game.langquat)
            url = "http://svc.alpha.example/mservices/tygialq2.html";
        else if (gameApp == Game.dautruong)
            url = "http://cdn.bravo.example/tygiadt.html";
        else if (gameApp == Game.c3)
            url = "http://cdn.charlie.example/tygia3c.html";
        else if (gameApp == Game.c3kh) {
            url = "http://cdn.charlie.example/tygia3c.html";
        } else if (gameApp == Game.c3lao) {
            url = "http://cdn.charlie.example/tygia3clao.html";
        } else
            url = "http://cdn.delta.example/tygia52fun.html";
        return url;
    }

    /**
     * dautruong is the only variant served from a different host; all the others get the same URL.
     */
    public static String getListEventBaiMayMan(){
        String url = "";
        if (gameApp == Game.langquat)
            url = "http://svc.alpha.example/ServiceGame/BaimaymanListEvent.aspx";
        else if (gameApp == Game.dautruong)
            url = "http://svc.bravo.example/ServiceGame/BaimaymanListEvent.aspx";
        else if (gameApp == Game.c3 || gameApp == Game.c3kh)
            url = "http://svc.alpha.example/ServiceGame/BaimaymanListEvent.aspx";
        else if (gameApp == Game.c3lao) {
            url = "http://svc.alpha.example/ServiceGame/BaimaymanListEvent.aspx";
        } else
            url = "http://svc.alpha.example/ServiceGame/BaimaymanListEvent.aspx";

        return url;
    }

    /**
     * The result is R.drawable.card for every variant, since no branch reassigns it.
     */
    public static int getCardDrawable() {
        int result = R.drawable.card;
        if (gameApp == Game.langquat) {
        } else if (gameApp == Game.dautruong) {
        }
        return result;
    }

    /**
     * As final int constants these are inlined into any code that references them at compile time.
     */
    public static final int operatorID = 110;
    public static final int operatorIDfacebook = 108;
    public static final int operatorIDzing = 107;
    public static final int operatorIDdautruong = 500;
    public static final int operatorID3C = 5000;
    public static final int operatorID3CKH = 6000;
    public static final int operatorID3CLAO = 6000;
    public static final int operatorID52FUN = 5200;

    /**
     * Returns true only for dautruong, because the negated test lists the other five enum values;
     * with the default fun52 it returns false.
     */
    public static boolean isCirclePictureStyle() {
        return !(gameApp == Game.langquat || gameApp == Game.c3 || gameApp == Game.fun52 || gameApp == Game.c3kh || gameApp == Game.c3lao);
    }

    /**
     * Public mutable statics with no setters; any code can assign them, and fanPage, email and
     * devID start null because they have no initializer.
     */
    public static String HOTLINE = "";
    public static String fbrequestId = null;
    public static boolean appAvailableOnPlayStore = false;
    public static boolean appInstalledFromPlayStore = false;
    public static String ref = "";

    public static String fanPage;
    public static String email;
    public static String devID;
    public static String official_package_name = "";
    public static String installed_package_name = "";

    /**
     * Key strings matched by value, so changing a value changes the key any caller reads or writes
     * under.
     */
    public static final String STORED_ID = "SI";
    public static final String STORED_USERNAME = "SU";
    public static final String STORED_PASS = "SP";
    public static final String STORED_DIRECT_LOGGED_IN = "SLIVZ";


    public static final String adscount = "ads_count";

    public static final String STORED_USERNAME_DT = "username";
    public static final String STORED_PASSWORD_DT = "password";
    public static int luckyTimed = 0;
    /**
     * Shared lists created empty once per process; anything that fills or clears them affects
     * every other reader.
     */
    public static List<Integer> disableGame = new ArrayList<Integer>();
    public static List<Integer> dailyBonus = new ArrayList<Integer>();
    public static List<String> luckyHours = new ArrayList<String>();
    public static List<Integer> luckyGold = new ArrayList<Integer>();

    /**
     * Template expected to hold %did%; while it is still empty, getUserLoginInfoByDev returns an
     * empty string.
     */
    public static String userLoginInfoByDev = "";

    // Fills the device id into the %did% placeholder
    public static String getUserLoginInfoByDev(){
        // String.replace throws NullPointerException while devID is still null, so devID must be
        // set first; e.g. a template ending did=%did% with devID abc yields did=abc.
        return userLoginInfoByDev.replace("%did%", devID);
    }

    /**
     * Every branch yields the same URL regardless of gameApp.
     */
    public static String getLinkThongbao() {
        String url = "";
        if (gameApp == Game.langquat)
            url = "http://notice.bravo.example";
        else if (gameApp == Game.dautruong)
            url = "http://notice.bravo.example";
        else if (gameApp == Game.c3)
            url = "http://notice.bravo.example";
        else if (gameApp == Game.c3kh) {
            url = "http://notice.bravo.example";
        } else if (gameApp == Game.c3lao) {
            url = "http://notice.bravo.example";
        } else
            url = "http://notice.bravo.example";
        return url;
    }

    /**
     * Only langquat gets AG; every other variant returns Gold, the same as the initial value.
     */
    public static String getCoin() {
        String coin = "Gold";
        if (gameApp == Game.langquat)
            coin = "AG";
        else if (gameApp == Game.dautruong)
            coin = "Gold";
        else if (gameApp == Game.c3)
            coin = "Gold";
        else if (gameApp == Game.c3kh) {
            coin = "Gold";
        } else if (gameApp == Game.c3lao) {
            coin = "Gold";
        } else
            coin = "Gold";
        return coin;
    }

    /**
     * VNĐ for every variant except c3lao, which gets LAK; c3kh has no branch of its own and gets
     * VNĐ.
     */
    public static String getCurrency() {
        String coin = "VNĐ";
        if (gameApp == Game.c3lao) {
            coin = "LAK";
        }
        return coin;
    }

    /**
     * Both branches build the same string; unlike the other getters, it appends the value of
     * User.getInstance().get_userid() at the moment of the call, so the result is built per call.
     */
    public static String getLinkVeso() {
        String url = "http://svc.bravo.example/ServiceGame/NumberLuckyHistory.aspx?uid=";
        if (gameApp == Game.dautruong)
            url = "http://svc.bravo.example/ServiceGame/NumberLuckyHistory.aspx?uid=" + User.getInstance().get_userid();
        else
            url = "http://svc.bravo.example/ServiceGame/NumberLuckyHistory.aspx?uid=" + User.getInstance().get_userid();
        return url;
    }

    /**
     * Android calls this when it creates the Application; it only logs, and it does not call
     * initLanguage or any other static setup here.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("LQApplication", "OnStart");
    }

    /**
     * Shared IAPI holder that stays null until assigned, so readers must check it before calling
     * countTabs.
     */
    public static IAPI IAPi;

    /**
     * Picks kh for c3kh, la for c3lao and vi for every other variant including the default fun52;
     * languages stays null until this runs.
     */
    public static void initLanguage() {
        if (gameApp == Game.c3kh) {
            languages = Languages.CAMBODIAN;
        } else if (gameApp == Game.c3lao) {
            languages = Languages.LAO;
        } else
            languages = Languages.VIETNAMESE;
    }
}
