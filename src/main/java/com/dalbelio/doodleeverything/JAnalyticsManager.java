/*
 * Loads optional analytics providers by reflection, keeps them in one static map keyed by provider
 * name, and passes game events and lifecycle callbacks on to them. init must run first: it stores
 * the activity and game service, saves the first-seen app version, and registers each provider
 * whose class loads and whose key resource is valid. A provider that throws is skipped. Later
 * calls either loop over every registered provider or look one up by its key. The class also
 * detects the first resume of each day and creates a purchase-sync library once an ADJUST user id
 * exists, polling on a timer until it does.
 */
package com.dalbelio.doodleeverything;

import android.app.Activity;
import android.os.Handler;

import com.dalbelio.Utils.Utils;
import com.dalbelio.customlib.ICustomLibrary;
import com.dalbelio.iAnalytics.AnalyticsEverything;
import com.dalbelio.iAnalytics.IAnalyticsListener;
import com.dalbelio.iAnalytics.IAnalyticsProvider;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class JAnalyticsManager implements IAnalyticsListener {
    private static final String TAG = "!*** JAnalyticsManager";

    /**
     * Static, so every instance shares one registry; a later init puts the same keys again and
     * replaces the earlier providers. HashMap iteration order is unspecified, so providers receive
     * events in no fixed order.
     */
    public static HashMap<String, IAnalyticsProvider> mAnalyticsSystem = new HashMap<>();
    /**
     * Start of the current day in epoch milliseconds; 0 means it has not yet been read from the
     * "day_start_time" setting, which DAU does lazily.
     */
    long mDayStartTime = 0;

    GameService		        m_gameService;
    Activity                m_mainActivity;

    /**
     * Public and not assigned anywhere here, so init passes whatever it holds at that moment,
     * possibly null, to the YANDEX_METRICA provider. getAdCampaign reads "t_campaign" from it.
     */
    public HashMap<String,String>	m_tenjinAttributes;

    /**
     * A no-argument Handler binds to the Looper of the thread that builds this object, so the
     * timer callbacks posted through it run on that thread, not on the Timer thread.
     */
    private Handler m_timerHandler = new Handler();
    private Timer m_timerQonversion;
    private TimerTask m_qonversionTask;
    /**
     * Stays null until initQonversionImpl loads the library; eventInAppPurchased checks it before
     * syncing purchases.
     */
    private ICustomLibrary m_QonversionImpl;

    /**
     * Keys under which providers are stored in mAnalyticsSystem, and the names callers pass to
     * isAnalyticsEnabled, analyticsEvent and similar lookups.
     */
    public static final String FLURRYANALYTICS                  = "FlurryAnalytics";
    public static final String GAMEANALYTICS                    = "GameAnalytics";
    public static final String CUEBIQ                           = "cuebiq";
    public static final String GDPR                             = "gdpr";
    public static final String YANDEX_METRICA                   = "YandexMetrica";
    public static final String HQSDK                            = "HQSdk";
    public static final String AMPLITUDE                        = "Amplitude";
    public static final String FIREBASE                         = "Firebase";
    public static final String ADJUST                           = "Adjust";
    public static final String APPSFLYER                        = "AppsFlyer";
    public static final String TENJIN                           = "Tenjin";
    public static final String FACEBOOK                         = "Facebook";
    public static final String DEV2DEV                          = "Dev2Dev";


    /**
     * Names of game resources read in init to decide whether a provider is created, not map keys.
     */
    public static final String     TENJIN_SDK_KEY                  = "tenjin";
    public static final String     DEV2DEV_APP_ID                  = "dev2dev";

    /**
     * Nested R class name used by getResourceId to build "<package>.R$string".
     */
    private static final String RESOURCE_STRING = "string";
    public static final String     YANDEX_METRICA_ID = "yandexMetricaID";
    public static final String     AMPLITUDE_ID = "amplitudeID";
    public static final String     APPLICATION_ID	= "applicationID";
    public static final String     FLURRYANALYTICS_SECRETKEY   = "FlurryAnalyticsSecretKey";
    public static final String     GAMEANALYTICS_SECRETKEY     = "GameAnalyticsSecretKey";
    public static final String     GAMEANALYTICS_GAMEKEY       = "GameAnalyticsGameKey";
    public static final String     HQSDK_KEY                   = "hqsdk_key";

    /**
     * Static count of broadcast events across all instances; both event overloads use it to flush
     * provider buffers on every third call.
     */
    static int m_adFlushBufferCounter;

    public void init(GameService gameService , Activity activity)
    {

        m_gameService = gameService;
        m_mainActivity = activity;
        // The first recorded version is kept for good: the setting is written only when empty, so
        // later launches after an update still report the version first installed.
        String initialAppVer = Game.getGameResource().getSetting("initial_app_version", "");
        if (initialAppVer.isEmpty()) {
            initialAppVer = m_gameService.getVersion();
            Game.getGameResource().setSetting("initial_app_version", initialAppVer);
        }

        Log("initial_app_version  " + initialAppVer);

        // Each provider has its own try block, so a class missing from the build
        // (ClassNotFoundException) or a failing init skips only that provider. This provider and
        // ADJUST need no key resource.
        try {
            AnalyticsEverything firebaseImplementation = (AnalyticsEverything)Class.forName("com.dalbelio.firebase.FirebaseImpl").newInstance();
            if (firebaseImplementation!=null) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("Context", m_mainActivity);
                params.put(AnalyticsEverything.INITIAL_APP_VERSION,initialAppVer);
                params.put("ab_test_group",m_gameService.m_abTestGroup);
                // Passes this as the listener, so the provider can call back into
                // onUpdateUserPrefs.
                firebaseImplementation.init(this, params);
                mAnalyticsSystem.put(FIREBASE, firebaseImplementation);
                Log("Firebase OK");
            }
        }
        catch (Exception e){
        }

        try {
            AnalyticsEverything adjustImplementation = (AnalyticsEverything)Class.forName("com.dalbelio.adjust.AdjustImpl").newInstance();
            if (adjustImplementation!=null) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("Context", m_mainActivity);
                adjustImplementation.init(this, params);
                mAnalyticsSystem.put(ADJUST, adjustImplementation);
                Log("Adjust OK");
            }
        }
        catch (Exception e){
        }

        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            String applicationID = Game.getGameResource().getString( YANDEX_METRICA_ID, null );
            Log("try createAnalyticsSystem yandex: " + applicationID);

            // Utils.valid gates creation, so a missing resource (null default) skips the provider
            // without loading its class.
            if (Utils.valid(applicationID)) {
                params.put(APPLICATION_ID, applicationID);
                params.put("Context", m_mainActivity);
                params.put( "attributes", m_tenjinAttributes);
                AnalyticsEverything yandexImplementation = (AnalyticsEverything)Class.forName("com.dalbelio.Metrica.YandexMetricaImpl").newInstance();
                if (yandexImplementation!=null) {
                    yandexImplementation.init(this, params);
                    mAnalyticsSystem.put(YANDEX_METRICA, yandexImplementation);
                    Log("Yandex OK");
                }
            } else {
                Log("not valid yandex applicationID");
            }
        }
        catch (Exception e){
            Log("not yandex");
        }


        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            String applicationID = Game.getGameResource().getString( HQSDK_KEY, null );
            Log("try createAnalyticsSystem hqsdk: " + applicationID);

            if (Utils.valid(applicationID)) {
                params.put(HQSDK_KEY, applicationID);
                params.put("Context", m_mainActivity);
                AnalyticsEverything hqsdkImplementation = (AnalyticsEverything)Class.forName("com.dalbelio.HQSdk.HQSdkImpl").newInstance();
                if (hqsdkImplementation!=null) {
                    hqsdkImplementation.init(this, params);
                    mAnalyticsSystem.put(HQSDK, hqsdkImplementation);
                    Log("hqsdk OK");
                }
            } else {
                Log("not valid hqsdk key");
            }
        }
        catch (Exception e){
            Log("not hqsdk");
        }


        try
        {
            HashMap<String, Object> params = new HashMap<String, Object>();
            String amplitudeID = Game.getGameResource().getString( AMPLITUDE_ID, null );
            if (Utils.valid(amplitudeID)) {
                params.put( AMPLITUDE_ID, amplitudeID);
                params.put( "UDID", m_gameService.getUDID() );
                params.put( "Context", m_mainActivity );
                AnalyticsEverything amplitudeImplementation = (AnalyticsEverything)Class.forName("com.dalbelio.Metrica.AmplitudeImpl").newInstance();
                if( amplitudeImplementation != null ){
                    amplitudeImplementation.init(this, params);
                    mAnalyticsSystem.put(AMPLITUDE, amplitudeImplementation);
                }
            } else {
                Log("not valid Amplitude applicationID");
            }
        }
        catch (Exception e) {
            Log("not Amplitude");
        }


        try
        {
            HashMap<String, Object> params = new HashMap<String, Object>();
            String gameAnalyticsGameKey = Game.getGameResource().getString( GAMEANALYTICS_GAMEKEY, null );
            String gameAnalyticsSecretKey = Game.getGameResource().getString(  GAMEANALYTICS_SECRETKEY, null  );

            // Both keys must be valid; if either is missing the provider is not created.
            if (Utils.valid(gameAnalyticsGameKey) && Utils.valid(gameAnalyticsSecretKey)) {
                params.put( GAMEANALYTICS_GAMEKEY, gameAnalyticsGameKey );
                params.put( GAMEANALYTICS_SECRETKEY, gameAnalyticsSecretKey );
                params.put( "UDID", m_gameService.getUDID());
                params.put( "Context", m_mainActivity );
                AnalyticsEverything gameAnalyticsImplementation = (AnalyticsEverything)Class.forName("com.dalbelio.Metrica.GameAnalyticsImpl").newInstance();
                if( gameAnalyticsImplementation != null ){
                    gameAnalyticsImplementation.init(this, params);
                    mAnalyticsSystem.put(GAMEANALYTICS, gameAnalyticsImplementation);
                }
            } else {
                Log("not valid GameAnalytics key");
            }
        }
        catch (Exception e){
            Log("not game analytics");
        }

        try
        {
            String flurryAnalyticsSecretKey = Game.getGameResource().getString(  FLURRYANALYTICS_SECRETKEY, null  );
            if (Utils.valid(flurryAnalyticsSecretKey)) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put( FLURRYANALYTICS_SECRETKEY, flurryAnalyticsSecretKey );
                params.put( "Context", m_mainActivity );
                AnalyticsEverything flurryAnalyticsImplementation = (AnalyticsEverything)Class.forName("com.dalbelio.Metrica.FlurryAnalytics").newInstance();
                if( flurryAnalyticsImplementation != null ){
                    flurryAnalyticsImplementation.init(this, params);
                    mAnalyticsSystem.put(FLURRYANALYTICS, flurryAnalyticsImplementation);
                }
            } else {
                Log("not valid flurri key");
            }
        }
        catch (Exception e)
        {

        }

        try {
            AnalyticsEverything cuebiqImplementation = (AnalyticsEverything)Class.forName("com.dalbelio.Metrica.CuebiqImpl").newInstance();
            if (cuebiqImplementation!=null) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("Context", m_mainActivity);
                cuebiqImplementation.init(this, params);
                mAnalyticsSystem.put(CUEBIQ, cuebiqImplementation);
            }
        }
        catch (Exception e){

        }

        try {
            AnalyticsEverything gdprImplementation = (AnalyticsEverything)Class.forName("com.dalbelio.Metrica.GDPRImpl").newInstance();
            if (gdprImplementation!=null) {
                Log("gdpr not null");
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("Context", m_mainActivity);
                gdprImplementation.init(this, params);
                mAnalyticsSystem.put(GDPR, gdprImplementation);
            }else
                Log("gdpr is null");
        }
        catch (Exception e){

        }

        final String tenjinSdkKey = Game.getGameResource().getString( TENJIN_SDK_KEY, null );

        if( Utils.valid(tenjinSdkKey)) {
            Log( "init Tenjin " );
            Log( "init Tenjin sdk key: " + tenjinSdkKey );
            try
            {
                AnalyticsEverything tenjinImplementation = (AnalyticsEverything)Class.forName("com.dalbelio.Tenjin.Tenjin").newInstance();
                if( tenjinImplementation != null )
                {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put( "Context", m_mainActivity );
                    params.put( "sdk_key", tenjinSdkKey );
                    // Unlike the earlier blocks, the provider is registered before init, so if
                    // init throws it stays in the map and still receives events.
                    mAnalyticsSystem.put( TENJIN, tenjinImplementation );

                    tenjinImplementation.init( this, params );
                    Log("endCreate tenjin " );
                }
            }
            catch( Exception e )
            {
                // fail silently
                Log("error create tenjin " );
            }
        }

        Log("init facebook ");
        try
        {
            AnalyticsEverything facebookImplementation = (AnalyticsEverything)Class.forName("com.dalbelio.analytics.facebook.FacebookAnalyticsImpl").newInstance();
            if( facebookImplementation != null )
            {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put( "Context", m_mainActivity );
                mAnalyticsSystem.put( FACEBOOK, facebookImplementation );
                facebookImplementation.init( this, params );
                Log("endCreate facebook " );
            }
        }
        catch( Exception e ){
            Log("error create facebook " );
            e.printStackTrace();
        }

        final String dev2devAppId = Game.getGameResource().getString( DEV2DEV_APP_ID, null );
        // Checks null and empty directly instead of using Utils.valid like the other key checks.
        if( dev2devAppId != null && !dev2devAppId.isEmpty()) {
            Log( "init dev2dev " );
            try
            {
                AnalyticsEverything dev2dev = (AnalyticsEverything)Class.forName("com.dalbelio.dev2dev.Dev2DevImpl").newInstance();
                if( dev2dev != null )
                {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put( "Context", m_mainActivity );
                    params.put( "appId", dev2devAppId );
                    mAnalyticsSystem.put( DEV2DEV, dev2dev );

                    dev2dev.init( this, params );
                    Log("endCreate dev2dev " );
                }
            }
            catch( Exception e )
            {
                // fail silently
                Log("error create dev2dev " );
                e.printStackTrace();
            }
        }
    }

    /**
     * Not called from init; relies on m_mainActivity set there, otherwise the Context param is
     * null. With no null check, any exception, including a missing class, is caught and the
     * provider is not registered.
     */
    public void addAppsFlyer(){
        try
        {
            AnalyticsEverything appsFlyerImplementation = (AnalyticsEverything)Class.forName("com.dalbelio.Metrica.AppsFlyerImpl").newInstance();
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put( "Context", m_mainActivity );
            appsFlyerImplementation.init( this, params );
            mAnalyticsSystem.put( APPSFLYER, appsFlyerImplementation );

        }
        catch( Exception e )
        {
            // fail silently
        }
    }

    public void event(String eventName){
        Log("eventName: " + eventName);
        // The counter is incremented before the loop, so on every third call each provider flushes
        // right after receiving the event. For example, counts 1 and 2 only send, count 3 sends
        // and flushes, and count 6 flushes again.
        m_adFlushBufferCounter++;
        for ( IAnalyticsProvider analytics: mAnalyticsSystem.values()) {
            analytics.Event(eventName);
            if(m_adFlushBufferCounter%3==0){analytics.FlushBuffer();}
        }
    }

    /**
     * Same flush schedule as the single-argument overload and shares its counter, so mixing the
     * two still flushes on every third call overall.
     */
    public void event(String eventName, HashMap<String, Object> params){
        Log("eventName_params: " + eventName);
        m_adFlushBufferCounter++;
        for ( IAnalyticsProvider analytics: mAnalyticsSystem.values()) {
            analytics.Event(eventName,params);
            if(m_adFlushBufferCounter%3==0){analytics.FlushBuffer();}
        }
    }

    /**
     * Every registered provider gets the purchase as EVENT_BUY_INAPP. Purchase sync then runs only
     * if initQonversionImpl has created the library.
     */
    public void eventInAppPurchased(HashMap<String, String> params)
    {

        for ( IAnalyticsProvider analytics: mAnalyticsSystem.values()) {
            Log( analytics.toString() );
            analytics.EventInApp(AnalyticsEverything.Events.EVENT_BUY_INAPP,params);
        }

        if (m_QonversionImpl != null) {
            m_QonversionImpl.syncPurchases();
        }
    }



    /**
     * Only the GDPR provider receives permission results. Exceptions it throws are caught, so they
     * never reach the caller.
     */
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        Log("onRequestPermissionsResult>>");
        try{
            IAnalyticsProvider gdprImplementation = mAnalyticsSystem.get(GDPR);
            if (gdprImplementation!=null) {
                Log("gdpr not null");
                gdprImplementation.onRequestPermissionsResult(requestCode,permissions,grantResults);
            }else
                Log("gdpr is null");
        }
        catch (Exception e){

        }
    }

    /**
     * Profile attributes go only to YANDEX_METRICA. With no such provider the call only logs.
     */
    public void updateUserProfile(HashMap<String, String> attr){

        if (mAnalyticsSystem.containsKey(YANDEX_METRICA)) {
            Log("Yandex metrica present");
            IAnalyticsProvider metrica = mAnalyticsSystem.get(YANDEX_METRICA);
            if (metrica != null) {
                metrica.updateProfileAttribute(attr);
                Log("Yandex metrica present2");
            }
        } else {
            Log("Yandex metrica not present");
        }
    }

    /**
     * Same routing as the map overload, for a single boolean attribute.
     */
    public void updateUserProfile(String attrName, boolean attrValue){

        if (mAnalyticsSystem.containsKey(YANDEX_METRICA)) {
            Log("Yandex metrica present");
            IAnalyticsProvider metrica = mAnalyticsSystem.get(YANDEX_METRICA);
            if (metrica != null) {
                metrica.updateProfileAttribute(attrName, attrValue);
                Log("Yandex metrica present2");
            }
        } else {
            Log("Yandex metrica not present");
        }
    }

    /**
     * Providers are resumed before DAU runs, so they are active when the "dau" event is sent. DAU
     * returns true at most once per stored day, so repeated resumes within a day send it once.
     */
    public void onResume()
    {
        for ( IAnalyticsProvider analytics: mAnalyticsSystem.values()) {
            analytics.onResume();
        }
        if(DAU())
        {
            Log("is dau");
              for ( IAnalyticsProvider analytics: mAnalyticsSystem.values()) {
                analytics.Event("dau");
            }
        }else
            Log("no dau");
    }

    public void onPause()
    {
        for ( IAnalyticsProvider analytics: mAnalyticsSystem.values()) {
            analytics.onPause();
        }

    }

    public void onStop()
    {
        for ( IAnalyticsProvider analytics: mAnalyticsSystem.values()) {
            analytics.onStop();
        }
    }

    /**
     * Also cancels the polling timer started by startTimer, so no callback runs initQonversionImpl
     * after teardown.
     */
    public void onDestroy()
    {
        for ( IAnalyticsProvider analytics: mAnalyticsSystem.values()) {
            analytics.onDestroy();
        }
        if (m_timerQonversion != null) {
            m_timerQonversion.cancel();
        }
    }

    /**
     * Returns true on the very first call ever and on the first call more than 86400 seconds after
     * the stored day start, then resets that start to midnight of the current day. Both the start
     * and the current time use the Europe/Moscow calendar. For example, with the start at
     * midnight, a resume at 23:00 the same day gives 82800 s and false. A resume at 00:30 the next
     * day gives 88200 s and true, and the start moves to that day's midnight.
     */
    boolean DAU()
    {
        Log("check dau");
        Date currentDate = new Date();
        DateFormat dft = new SimpleDateFormat("yyyy-MM-dd");


        // A stored 0 keeps the field at 0, which sends control into the first-run branch below.
        if(mDayStartTime == 0){ mDayStartTime = Game.getGameResource().getSettingLong("day_start_time",0);}

        if(mDayStartTime == 0) //game called first time
        {
            Calendar dayStart = Calendar.getInstance(TimeZone.getTimeZone("Europe/Moscow"));
            // The six-argument set keeps the year, month and day but moves the time back to
            // midnight, so the stored value marks the start of the day rather than the moment of
            // the call.
            dayStart.set(dayStart.get(Calendar.YEAR),dayStart.get(Calendar.MONTH),dayStart.get(Calendar.DAY_OF_MONTH),0,0,0);
            mDayStartTime = dayStart.getTimeInMillis();
            Game.getGameResource().setSettingLong("day_start_time", mDayStartTime); //start of the current day

            return true;
        }

        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Europe/Moscow"));
        long sec =  (now.getTimeInMillis() - mDayStartTime)/1000;
        Log("current diff sec: "+ sec);

        // Compared against elapsed seconds, not calendar dates, so the result depends on how long
        // ago the stored midnight was.
        if(sec > 86400) // 86400 sec == 24h
        {
            now.set(now.get(Calendar.YEAR),now.get(Calendar.MONTH),now.get(Calendar.DAY_OF_MONTH),0,0,0);
            mDayStartTime = now.getTimeInMillis();
            Game.getGameResource().setSettingLong("day_start_time", mDayStartTime); //start of the current day

            Log("new day current time:"+dft.format(currentDate));

            return true;
        }


        return false;
    }

    /**
     * Resolves the name through getResourceId and the activity's resources. On any failure it
     * returns the default that was passed in.
     */
    private String getString(String name, String defaultValue) {
        try {
            int resourceId = getResourceId(name);
            defaultValue = m_mainActivity.getResources().getString(resourceId);
        } catch (Exception e) {
            Log("Can't get resource " + name + e);
        }

        return defaultValue;
    }

    /**
     * Reads the static int field with the given name from the app's generated R$string class by
     * reflection. It throws if the class or field does not exist.
     */
    private int getResourceId(String name)
            throws NoSuchFieldException, ClassNotFoundException, IllegalArgumentException, IllegalAccessException {
        Class resClass = Class.forName(m_mainActivity.getPackageName() + ".R$" + RESOURCE_STRING);
        Field field = resClass.getField(name);
        return field.getInt(null);
    }

    private void Log(String message){
    }

    /**
     * Listener callback that providers invoke after receiving this object in init. The new user
     * prefs go only to the FIREBASE provider, if one is registered.
     */
    @Override
    public void onUpdateUserPrefs(HashMap<String, String> params) {
        IAnalyticsProvider firebase = mAnalyticsSystem.get(FIREBASE);
        if (firebase != null) {
            firebase.updateProfileAttribute(params);
        }
    }

    /**
     * Returns "" when ADJUST is not registered. Otherwise it returns whatever the provider
     * reports, which initQonversionImpl also treats as missing when null or empty.
     */
    public String getAdjustUserId() {
        if (mAnalyticsSystem.containsKey(ADJUST)) {
            IAnalyticsProvider adjust = mAnalyticsSystem.get(ADJUST);
            return adjust.getUserId();
        } else
            return "";
    }

    /**
     * True only if init or addAppsFlyer registered a provider under that exact key. It does not
     * mean the provider finished initializing; isAnalyticsProvidersReady checks that.
     */
    public boolean isAnalyticsEnabled(String name) {
        return mAnalyticsSystem.containsKey(name);
    }

    /**
     * Returns "" both when the attributes map is null and when it has no "t_campaign" entry, so
     * callers cannot tell the two apart.
     */
    public String getAdCampaign() {
        if (this.m_tenjinAttributes != null) {
            if (this.m_tenjinAttributes.containsKey("t_campaign")) {
                return this.m_tenjinAttributes.get("t_campaign");
            } else
                return "";
        } else
            return "";
    }

    /**
     * Joins the registered keys with a trailing ";" after each. For example, two providers give
     * "Firebase;Adjust;" in HashMap order, and an empty registry gives "".
     */
    public String getAnalyticsProvidersNames() {
        Iterator<String> providers = mAnalyticsSystem.keySet().iterator();
        String result = "";
        while (providers.hasNext()) {
            result += providers.next() + ";";
        }
        Log(result);
        return result;
    }

    /**
     * False both for an unregistered name and for a registered provider that is not yet
     * initialized.
     */
    public boolean isAnalyticsProvidersReady(String providerName) {
        IAnalyticsProvider provider = mAnalyticsSystem.get(providerName);
        if (provider != null) {
            return provider.IsInitialized();
        }
        return false;
    }

    /**
     * A null or empty map sends the event without params, so providers never receive an empty
     * parameter map through this path. Unknown provider names are ignored.
     */
    public void analyticsEvent(String providerName, String eventID, Map<String, Object> eventDataMap) {
        IAnalyticsProvider provider = mAnalyticsSystem.get(providerName);
        if (provider != null) {
            if (eventDataMap != null && !eventDataMap.isEmpty()) {
                Log("analyticsEvent: providerId: " + providerName + "   eventId: " + eventID + "   eventData: " + eventDataMap.toString());
                provider.Event(eventID, eventDataMap);
            } else {
                Log("analyticsEvent: providerId: " + providerName + "   eventId: " + eventID);
                provider.Event(eventID);
            }
        }
    }

    public void analyticsVideoCountEvent(String providerName, String eventID) {
        IAnalyticsProvider provider = mAnalyticsSystem.get(providerName);
        if (provider != null) {
            Log("analyticsVideoCountEvent: providerId: " + providerName + "   eventId: " + eventID);
            provider.EventVideoCount(eventID);
        }
    }

    /**
     * eventDataMap must be non-null, because it is turned into a string before the provider
     * lookup.
     */
    public void eventAdRevenue(String providerName,Map<String, Object> eventDataMap) {
        Log("eventName_adRevenue: providerId: " + providerName + "   params: "+eventDataMap.toString());
        IAnalyticsProvider provider = mAnalyticsSystem.get(providerName);
        if (provider != null) {
            provider.EventAdRevenue(eventDataMap);
        }
    }

    /**
     * Only the "maxAd" entry of the map is forwarded; other entries are ignored, and nothing is
     * sent when it is absent or TENJIN is not registered.
     */
    public void AdRevenueEventForTenjin(Map<String, Object> eventDataMap){
        IAnalyticsProvider provider = mAnalyticsSystem.get(TENJIN);
        if (provider != null) {
            Object ad = eventDataMap.get("maxAd");
            if(ad!=null){

                provider.EventAdRevenueMaxAd(ad);
            }
        }
    }

    /**
     * Needs ADJUST or TENJIN registered, so call it after init. If ADJUST is registered but has no
     * user id yet, a polling timer starts and this method runs again once the id appears. With
     * only TENJIN registered it proceeds at once without an ADJUST id.
     */
    public void initQonversionImpl() {
        Log("initQonversionImpl");
        boolean adjust = isAnalyticsEnabled(ADJUST);
        boolean tenjin = isAnalyticsEnabled(TENJIN);
        if (!adjust && !tenjin) {
            Log("initQonversionImpl : adjust or tenjin not enabled: exit");
            return;
        }

        if (adjust) {
            String adjustId = getAdjustUserId();
            if (adjustId == null || adjustId.isEmpty()) {
                Log("Adjust user id is empty");
                startTimer();
                return;
            }
        }

        // The params carry this manager, so the library can call back into it; the ADJUST id is
        // added only when present.
        HashMap<String, Object> params = new HashMap<>();
        params.put("Activity", m_mainActivity);
        params.put("AnalyticsManager", this);
        if (adjust) {
            String adjustId = getAdjustUserId();
            if (adjustId != null && !adjustId.isEmpty()) {
                params.put("adjustUserId", adjustId);
            }
        }
        // Read through the game resources with "" as the default, so a missing key reaches the
        // library as an empty string.
        params.put("projectKey", getResourceString("qonversionKey"));

        try {
            // Each successful call replaces any earlier instance, so calling this twice creates
            // the library twice.
            m_QonversionImpl = (ICustomLibrary) Class.forName("com.dalbelio.qonversion.QonversionImpl").newInstance();
            if (m_QonversionImpl != null) {
                Log("initQonversionImpl : found Qonversion");
                m_QonversionImpl.createImpl(params);
            } else
                Log("initQonversionImpl : not found Qonversion");
        } catch (Exception e) {
            e.printStackTrace();
            Log("====QonversionImpl init err");
        }
    }

    /**
     * Cancels any earlier timer first, so repeated calls never leave two pollers running. The
     * first check comes 3000 ms after scheduling, then one every 20000 ms.
     */
    private void startTimer() {
        Log("====start timer");
        if (m_timerQonversion != null) {
            m_timerQonversion.cancel();
        }
        m_timerQonversion = new Timer();
        m_qonversionTask = new TimerTask(){
            @Override
            public void run() {
                // The check is posted to m_timerHandler, so getAdjustUserId and initQonversionImpl
                // run on the handler's thread rather than the Timer thread.
                m_timerHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        String adjustId = getAdjustUserId();
                        if (adjustId!=null && !adjustId.isEmpty()) {
                            // Cancels before calling initQonversionImpl; since the id is now
                            // non-empty, that call goes on to create the library instead of
                            // starting a new timer.
                            m_timerQonversion.cancel();
                            initQonversionImpl();
                        }
                    }
                });
            }
        };
        m_timerQonversion.schedule(m_qonversionTask, 3000, 20000);

    }

    /**
     * Unlike the private getString, this reads game resources rather than Android string
     * resources, and returns "" when the key is absent.
     */
    public String getResourceString(String key) {
        return Game.getGameResource().getString( key, "" );
    }
}
