/*
 * Holds process-wide state for the app and sets it up at launch. onCreate starts the plugin
 * framework and analytics, installs the crash handler, copies configure.properties into static
 * server settings, initialises Smack, Security and the map SDK, then loads saved user data and
 * starts the XMPP service. User data is one UserData object, deserialised from a private file and
 * rewritten by SaveUserDataTask on a single background thread after each change. Screens share the
 * chosen hospital, department, token and city lists through the accessors, and a private
 * preferences file keeps version names by key.
 */
package com.talvetor.guahao.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.apkplug.analytics.ApkplugAnalyticsAgent;
import com.baidu.mapapi.SDKInitializer;
import com.talvetor.guahao.Security.Security;
import com.talvetor.guahao.logging.CrashHandler;
import com.talvetor.guahao.server.config.ServerConfig;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.server.entity.PersonalInfo;
import com.talvetor.guahao.web.ApiConfig;
import com.talvetor.plat.changzhou.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apkplug.app.FrameworkFactory;
import org.apkplug.app.FrameworkInstance;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smackx.ping.PingManager;
import org.osgi.framework.BundleContext;

public class GuahaoApplication extends Application {
    private final String sharedPrefsName = "com.talvetor.guahao.guice_share_name";
    private String token = "";
    private FrameworkInstance frameworkInstance;
    /**
     * Package-visible so SaveUserDataTask can serialise it; null until loadUserData runs in
     * onCreate, and setPersonalInfo and clearUserData rely on it being set.
     */
    UserData userData;
    /**
     * Cache for loadCityList; stays null until the asset has been read successfully.
     */
    private ArrayList<CityEntity> cityList;
    private HospitalBriefEntity hospitalBrief;
    private Department department;
    private List<CityEntity> cities = new ArrayList<CityEntity>();
    /**
     * A single worker thread, so saves never overlap and run in submission order.
     */
    private final ExecutorService saveExecutor = Executors.newSingleThreadExecutor();

    public FrameworkInstance getFrameworkInstance() {
        return frameworkInstance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Stores the current version name under the key with a synchronous commit, so a later
     * getPref(key) sees it at once.
     */
    public void putVersionPref(String key) {
        SharedPreferences preferences = getSharedPreferences(
                sharedPrefsName, Context.MODE_PRIVATE);
        preferences.edit().putString(key, getVersionName()).commit();

    }

    /**
     * Returns the empty string when the key was never stored.
     */
    public String getPref(String key) {
        SharedPreferences preferences = getSharedPreferences(
                sharedPrefsName, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    public String getVersionName() {
        PackageManager pm = getPackageManager();
        String versionName;
        try {
            versionName = pm.getPackageInfo(
                    getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = getString(R.string.unkown_version);
        }
        return versionName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Plugin and analytics setup share one try: a failure is printed and start-up
            // continues, but every step after the throwing call is skipped.
            frameworkInstance = FrameworkFactory.getInstance().start(null, this);
            BundleContext bundleContext = frameworkInstance.getSystemBundleContext();
            com.apkplug.a bundleInstaller = new com.apkplug.a(bundleContext);
            bundleInstaller.a(getApplicationContext(), bundleContext, new BundleInstallListener(this));
      /* 集成代码 BEGIN */
            ApkplugAnalyticsAgent analytics=ApkplugAnalyticsAgent.getInstance(bundleContext);

            analytics.setUmengAppKey("YOUR_UMENG_APP_KEY");
         /* 集成代码 END */
        } catch (Exception e) {
            e.printStackTrace();
        }
        new CrashHandler(this).install();

        // Must precede the Security branch below, which reads ServerConfig.featureEnabled and
        // securityKey as set from the properties file.
        loadConfigure();
        initSmack();
        if(ServerConfig.featureEnabled) {
          Security.init(this, ServerConfig.securityKey);
        }
        else {
            Security.init(this);
        }
        try {
            // loadUserData catches its own failures, so this catch mainly guards startXmppService;
            // if anything here throws, the service is not started.
            loadUserData();
            startXmppService();
        } catch (Exception e) {
            e.printStackTrace();
        }
        SDKInitializer.initialize(this);
    }

    private void initSmack() {
        SmackAndroid.init(this);
        ClassLoader classLoader = this.getClassLoader();
        try {
            // Loading PingManager with initialize set to true runs its static setup before the
            // default interval of 45 is set.
            Class.forName(PingManager.class.getName(), true, classLoader);
            PingManager.setDefaultPingInterval(45);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void startXmppService() {
        Intent intent = new Intent("com.plat.changzhou.service.xmppservice");
        // Since Android 5 a service intent must name its package.
        intent.setPackage(getPackageName());
        startService(intent);
    }

    /**
     * Complete only when PersonalInfo exists and its getAge() value is exactly 1; any other value
     * counts as incomplete.
     */
    public boolean isInfoComplete() {
        return userData != null && userData.getPersonalInfo() != null && userData.getPersonalInfo().getAge() == 1;
    }

    public void loadUserData()  {
		try {
			// On the first run the file does not exist, so openFileInput throws and the catch
			// below supplies defaults.
			InputStream fileIn = this.openFileInput("_userData");
			try {
				ObjectInputStream os = new ObjectInputStream(fileIn);
				userData = (UserData) os.readObject();
			} finally {
				fileIn.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, whether a missing file, an I/O error or a class that no longer matches,
			// yields a fresh UserData with area id "2" as city, saved at once so the next launch
			// finds a file.
			userData = new UserData();
            CityEntity city = new CityEntity();
            city.setAreaId("2");
            city.setAreaName("上海");
            userData.setCity(city);
			saveUserData();
		}
	}

    public void setPersonalInfo(PersonalInfo infos){
        userData.setPersonalInfo(infos);
        saveUserData();
    }

    public ArrayList<CityEntity> loadCityList(Context scope) throws IOException,ClassNotFoundException{
        // Reads the serialised list from the "city_list" asset once; after a failure the field
        // stays null and the next call retries.
        if (cityList == null) {
            InputStream assetIn = getResources().getAssets().open("city_list");
            try {
                ObjectInputStream in = new ObjectInputStream(assetIn);
                cityList = (ArrayList<CityEntity>) in.readObject() ;
            } finally {
                assetIn.close();
            }
        }
        return cityList;
    }

    /**
     * The task reads userData when it runs, not when queued, so a queued save writes whatever
     * state is current at that moment.
     */
    public void saveUserData() {
		// Saves run one at a time on a single background thread, in call order.
		saveExecutor.execute(new SaveUserDataTask(this));
	}

	/**
	 * Forgets password, user name and session but keeps city and personal info, then queues a
	 * save.
	 */
	public void clearUserData() {
		userData.setPassword(null);
		userData.setUserName(null);
        userData.setSessionId(null);
		saveUserData();
	}

	public UserData getUserData() {
		return userData;
	}

	/**
	 * Personal info of the logged-in user, or null when nobody is logged in.
	 */
	public PersonalInfo getCurrentUser() {
		return userData.getUserName() != null ? userData.getPersonalInfo() : null;
	}

    public void setHospitalBrief(HospitalBriefEntity briefInfo) {
        this.hospitalBrief = briefInfo;
    }

    public HospitalBriefEntity getHospitalBrief() {
        return hospitalBrief;
    }

    public void setDepartment(Department department) {
        this.department = department;
    }

    public Department getDepartment() {
        return department;
    }

    /**
     * Returns the live list that addCities appends to; duplicates are not removed.
     */
    public List<CityEntity> getCities() {
        return cities;
    }

    public void addCities(List<CityEntity> cities) {
        this.cities.addAll(cities);
    }

    /**
     * A missing key keeps the current static value, except LOG_DEBUG and API_KEY_CHECK, which
     * default to "true"; Boolean.valueOf gives true only for "true" in any case, so other text
     * turns a flag off.
     */
    private void loadConfigure() {
        Properties properties = new Properties();
        try
        {
            InputStream configInputStream=getAssets().open("configure.properties");
            properties.load(configInputStream);
            ServerConfig.logEnabled = Boolean.valueOf(properties.getProperty("LOG_DEBUG", "true"));
            ServerConfig.featureEnabled = Boolean.valueOf(properties.getProperty("API_KEY_CHECK", "true"));
            ServerConfig.securityKey = properties.getProperty("API_KEY", ServerConfig.securityKey);
            ServerConfig.baseUrl = properties.getProperty("SERVER", ServerConfig.baseUrl);
            ServerConfig.serverHost = properties.getProperty("XMPP_SERVER", ServerConfig.serverHost);
            // XMPP_PORT must be an integer string; otherwise Integer.valueOf throws
            // NumberFormatException, which the IOException handler below does not catch.
            ServerConfig.serverPort = Integer.valueOf(properties.getProperty("XMPP_PORT", String.valueOf(ServerConfig.serverPort)));
            ApiConfig.baseUrl = properties.getProperty("H5_BASE_URL", ApiConfig.baseUrl);
            ServerConfig.wxApiUrl = properties.getProperty("WX_API", ServerConfig.wxApiUrl);
            configInputStream.close();

        }catch (IOException e){
            // Settings assigned before a read error stay in effect.
            e.printStackTrace();
        }

    }
}
