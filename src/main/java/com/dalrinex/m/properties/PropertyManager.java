/*
 * Stores and resolves DRM configuration in one SharedPreferences file: a map from server domains
 * to root domains and root URLs, plus storage paths and a check time. A getInstance overload must
 * run first, because its constructor binds the static preferences and the shared editor that every
 * other method uses. setDomains writes "domain.<name>" entries, getRootDomain resolves a key to
 * its root domain, getRootUrl turns that into the stored URL, and the endpoint getters append a
 * sub path to it. The resolved root domain, root URL, document domain and a pending server name
 * are cached in static fields shared by every caller.
 */
package com.dalrinex.m.properties;

import android.content.Context;
import android.content.SharedPreferences;

import app.text.StringHelper;

import com.dalrinex.m.util.FmgLog;
import com.dalrinex.m.util.URLConvert;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * PropertyManager provides a group of methods to read and write properties.
 * The properties are stored with SharedPreferences as key-value data.
 * <p/>
 * Multiple domains are supported.
 */
@SuppressWarnings("deprecation")
public class PropertyManager
{
    /**
     * Preference file opened by the Context constructor; the SharedPreferences constructor uses
     * whatever file it is given instead.
     */
    public static final String FILE_NAME = "dalrinexMobileDRMPref";
    /**
     * Single-root key read by getRootDomain only while the IS_DOMAIN_MAP flag is false.
     */
    public static final String ROOT_DOMAIN = "domain.root";
    /**
     * Set to true by setDomains, which switches getRootDomain from ROOT_DOMAIN to the per-domain
     * "domain.<name>" entries.
     */
    public static final String IS_DOMAIN_MAP = "isDomainMap";
    public static final String DOMAIN = "domain";
    public static final String STORAGE = "storage";
    public static final String LICENSE_STORAGE = "license.storage";
    public static final String KEY_STORAGE = "key.storage";
    public static final String EXTERNAL_KEY_STORAGE = "external.key.storage";
    public static final String APP_PACKAGE = "app.package";
    public static final String LATEST_CHECK_TIME = "latest.checktime";
    public static final String WATERMARK_PATH = "watermark.path";

    /**
     * Sub paths stored under these three keys have no default here, so getPolicyUrl,
     * getBootstrapUrl and getLicenseUrl return null until they are stored.
     */
    public static final String POLICY_SUB_URL = "policy.sub.url";
    public static final String BOOTSTRAP_SUB_URL = "bootstrap.sub.url";
    public static final String LICENSE_SUB_URL = "license.sub.url";
    public static final String USERINFO_SUB_URL = "userinfo.sub.url";
    /**
     * Fallback used by getUserInfoUrl when USERINFO_SUB_URL is not stored.
     */
    public String mUserInfoSubUrl = "drmone/mobile/fs/gateway/userinfo.do";
    public static final String USAGELOG_SUB_URL = "usageLog.sub.url";
    /**
     * Fallback used by getUsageLogUrl when USAGELOG_SUB_URL is not stored.
     */
    public String mUsageLogSubUrl = "drmone/mobile/fs/gateway/usage.do";
    public final String mAuthSubUrl = "drmone/mobile/gateway/auth.do";
    /**
     * These fixed paths are never read from preferences; they are joined to the root URL by
     * getAgentTokenFullUrl and the getFSE* getters.
     */
    public final String SUB_URL_WEB_AUTH = "drmone/mobile/gateway/webauth.do";
    public final String SUB_URL_REGISTER = "drmone/mobile/gateway/external_signin.do";
    public final String SUB_URL_CHANGE_PASSWORD = "drmone/mobile/gateway/external_change_pass.do";
    public final String SUB_URL_DEVICE_REGISTER = "drmone/mobile/gateway/external_device_auth.do";
    public final String SUB_URL_RE_AUTH = "drmone/mobile/gateway/external_reauth.do";

    /**
     * Created by the first getInstance call; later calls return it and ignore their argument.
     */
    public static PropertyManager _instance = null;

    /**
     * Static, so every instance and caller shares the same preferences; each constructor call
     * replaces both this and the editor.
     */
    public static SharedPreferences mPref;
    /**
     * One editor is shared by all writers, so puts made by any method stay pending until the next
     * commit in any method writes them all together.
     */
    public static SharedPreferences.Editor mEditor;

    /**
     * Set only by the Context constructor and left null otherwise, which changes how
     * getAppDataAbsolutePath and getDatabaseStorageAbsolutePath work.
     */
    public static Context mContext = null;

    public static String version = "1.7.5";


    /**
     * Getting singleton instance
     *
     * @param pref Preference to be applied
     * @return PropertyManager singleton instance
     */
    @Deprecated
    public static synchronized PropertyManager getInstance(SharedPreferences pref) throws NotSupportArtModeException {
        if (_instance == null) {
            _instance = new PropertyManager(pref);
        }
        return _instance;
    }


    /**
     * Getting singleton instance.
     * This method MUST be called first before accessing other methods.
     *
     * @param context Context to be applied
     * @return PropertyManager singleton instance
     */
    public static synchronized PropertyManager getInstance(Context context) throws NotSupportArtModeException {
        // The null check runs inside a synchronized method, so concurrent first calls build only
        // one instance.
        if (_instance == null) {
            _instance = new PropertyManager(context);
        }
        return _instance;
    }

    /**
     * SDK 버전을 반환
     */
    public static String SDKVersion() {
        return version;
    }


    @Deprecated
    public PropertyManager(SharedPreferences pref) throws NotSupportArtModeException {
        mPref = pref;
        mEditor = mPref.edit();
        // Clears the static caches so a new instance starts with no resolved root domain or URL.
        mCurrentRootDomain = null;
        mCurrentRootUrl = null;
        if (getIsNotSupportArtMode()) {
            throw new NotSupportArtModeException();
        }
    }

    @Deprecated
    public PropertyManager(Context context) throws NotSupportArtModeException {
        // Keeps the application context rather than the given one, so the static field does not
        // hold a shorter-lived context.
        mContext = context.getApplicationContext();
        mPref = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        mEditor = mPref.edit();
        mCurrentRootDomain = null;
        mCurrentRootUrl = null;
        if (getIsNotSupportArtMode()) {
            throw new NotSupportArtModeException();
        }
    }

    /**
     * ART mode 여부 확인
     *
     * @return ART mode 여부
     */
    private boolean getIsArtInUse() {
        // A VM version beginning with "2" is treated as ART; a missing property counts as not ART.
        String versionString = System.getProperty("java.vm.version");
        if (versionString != null) {
            return versionString.startsWith("2");
        }
        return false;
    }

    /**
     * DalrinexMobileDRm 사용 가능 여부
     *
     * @return ART mode 여부 반환
     */
    private boolean getIsNotSupportArtMode() {
        if (getIsArtInUse()) {
            return false;
        }
        return false;
    }

    /**
     * Getting Application package name of the host
     *
     * @return Application package name of the host
     */
    public String getAppPackageName() {
        // Returns null when APP_PACKAGE has not been stored.
        return mPref.getString(APP_PACKAGE, null);
    }

    /**
     * Getting application data's absolute path of the host
     *
     * @return Application data's absolute path of the host
     */
    public String getAppDataAbsolutePath() {
        String appDataAbsolutePath = null;
        // With a context this is the app files directory; without one it is built from the stored
        // package name, for example "com.x" gives "/data/data/com.x" with no files subfolder, and
        // null when neither is available.
        if (mContext != null) {
            appDataAbsolutePath = mContext.getFilesDir().toString();
        } else {
            String pkgName = getAppPackageName();
            if (pkgName != null) {
                appDataAbsolutePath = StringHelper.concatStrings("/data/data/", pkgName);
            }
        }
        return appDataAbsolutePath;
    }

    /**
     * Getting database storage's absolute path of the host
     *
     * @return Database storage's absolute path
     */
    public String getDatabaseStorageAbsolutePath() {
        if (mContext == null) return null;
        // The database name is only used to obtain the directory; the substring keeps everything
        // up to and including the last separator, so ".../databases/garbage" becomes
        // ".../databases/".
        String tmpPath = mContext.getDatabasePath("garbage").getAbsolutePath();
        return tmpPath.substring(0, tmpPath.lastIndexOf(File.separator) + 1);
    }

    /**
     * Getting watermark path
     *
     * @return Watermark path of the host
     */
    public String getWatermarkPath() {
        return mPref.getString(WATERMARK_PATH, null);
    }

    /**
     * Setting watermark path
     *
     * @param watermarkPath Watermark file path to be set in SharedPreferences
     * @return operation's success
     */
    public boolean setWatermarkPath(String watermarkPath) {
        mEditor.putString(WATERMARK_PATH, watermarkPath);

        // commit writes synchronously and returns whether it succeeded; it also writes any other
        // puts still pending on the shared editor.
        return mEditor.commit();
    }

    /**
     * Getting the latest checktime as record. This checktime will be used to delete temporary files in device.
     *
     * @return The latest checktime as record
     */
    public Date getChecktime() {
        // Defaults to 0 when no check time is stored, which gives a Date at the epoch.
        Long checkTimeLong = mPref.getLong(LATEST_CHECK_TIME, 0);
        return new Date(checkTimeLong);
    }

    /**
     * Setting the latest checktime with the value of system time.
     *
     * @return operation's success
     */
    public boolean setChecktime() {
        // Stores the current wall-clock time in milliseconds.
        Long checkTimeLong = (new Date()).getTime();
        mEditor.putLong(LATEST_CHECK_TIME, checkTimeLong);

        return mEditor.commit();
    }

    /**
     * Pending display name: setServerName stages it, and the next setDomains writes it under its
     * root domain and then clears it.
     */
    public static String mCurrentServerName = null;

    public void setServerName(String name) {
        mCurrentServerName = name;
    }

    public String getServerName(String key) {
        // Resolving the key may update the cached root domain; if no root resolves, the lookup key
        // becomes "domain.null.name".
        String rootDomain = getRootDomain(key);

        return mPref.getString(DOMAIN + "." + rootDomain + ".name", null);
    }

    public void deleteServer(String domain) {
        // Removes every entry whose trimmed key or value contains the domain as a substring, which
        // catches its marker, url, name and alias entries. Matching is not exact: "a.com" also
        // matches "data.com", and an empty string matches every entry.
        Map<String, ?> all = mPref.getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {

            String value = entry.getValue().toString().trim();
            String key = entry.getKey().toString().trim();

            if (value.contains(domain) || key.contains(domain)) {
                mEditor.remove(key);
            }

        }

        // The commit result is discarded, so a failed write is not reported.
        mEditor.commit();
    }

    /**
     * Fallback alias key used by getRootDomain when it is called with null; set by
     * setDocumentsDomain and by every getRootDomain call with a non-null key.
     */
    public static String mDocDomain = null;

    @Deprecated
    public void setDocumentsDomain(String docDomain) {
        mDocDomain = docDomain;
    }

    public String getDocumentsDomain() {
        return mDocDomain;
    }

    public ArrayList<String> getDomains() {
        ArrayList<String> list = new ArrayList<String>();
        Map<String, ?> all = mPref.getAll();
        // Entries whose value is "root" are the root markers written by setDomains; for the key
        // "domain.a.com", the text after the first dot gives "a.com".
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String value = entry.getValue().toString().trim();
            if (value.contentEquals("root")) {
                String key = entry.getKey();

                key = key.substring(key.indexOf('.') + 1);
                list.add(key);
            }
        }

        return list;
    }

    /**
     * Setting server domain information.
     * Also designated which server is up-most alias server.
     *
     * @param rootDomain     Up-most alias domain
     * @param rootUrl        URL of the root domain
     * @param appendedDomain Other alias domain
     * @return operation's success
     */
    public boolean setDomains(String rootDomain, String rootUrl, ArrayList<String> appendedDomain) {
        // The map flag is set even when rootDomain is null.
        mEditor.putBoolean(IS_DOMAIN_MAP, true);

        if (rootDomain != null) {
            mEditor.putString(DOMAIN + "." + rootDomain, "root");
            mCurrentRootDomain = rootDomain;

            mEditor.putString(DOMAIN + "." + rootDomain + ".url", rootUrl);
            mCurrentRootUrl = rootUrl;
        }

        // Alias entries are written even when rootDomain is null, and null items in the list are
        // skipped.
        for (String domain : appendedDomain) {
            if (domain != null) {
                mEditor.putString(DOMAIN + "." + domain + ".root", rootDomain);
            }
        }

        if (mCurrentServerName != null) {
            // An empty staged name is replaced by the root domain itself before it is stored.
            if (mCurrentServerName.equals("")) {
                mCurrentServerName = rootDomain;
            }
            mEditor.putString(StringHelper.concatThree(DOMAIN + ".", rootDomain, ".name"), mCurrentServerName);
            mCurrentServerName = null;
        }

        return mEditor.commit();
    }

    /**
     * Last resolved root domain, shared statically; getRootDomain keeps returning it for keys that
     * have no entries of their own.
     */
    public static String mCurrentRootDomain = null;

    public void setCurrentRootDomain(String rootDomain) {
        mCurrentRootDomain = rootDomain;
    }

    public String getRootDomain() {
        return getRootDomain(null);
    }

    /**
     * Returns the key itself when it is marked as a root, returns null when the key's own entry
     * has any other value, and otherwise resolves the key through its alias entry or the cached
     * root.
     */
    public String getRootDomain(String docDomain) {

        if (docDomain != null) {
            mDocDomain = docDomain;
        }

        boolean isDomainMap = isDomainMap();
        if (!isDomainMap) {
            // In single-root mode the key is ignored and the caches are not touched.
            return mPref.getString(ROOT_DOMAIN, null);
        } else {
            // With a null key, this reads the entry "domain.null".
            String isRootDomain = mPref.getString(DOMAIN + "." + docDomain, null);
            if (isRootDomain != null) {

                FmgLog.d(StringHelper.startBuilder("FMDRM::").append(this.toString()).toString(), docDomain + " is root.");

                // Any value other than "root" stored directly under "domain.<key>" gives null and
                // leaves the cache unchanged.
                if (isRootDomain.equalsIgnoreCase("root")) {
                    mCurrentRootDomain = docDomain;
                    FmgLog.d(StringHelper.startBuilder("FMDRM::").append(this.toString()).toString(),
                            StringHelper.startBuilder("Current root domain is ").append(mCurrentRootDomain).toString());
                    return mCurrentRootDomain;
                } else {
                    return null;
                }
            } else {
                // The key's "domain.<alias>.root" entry is read on every lookup. When the key has
                // no alias entry, the cached root domain is kept unless it is unset. The literal
                // string "null" counts as unset here.
                String aliasRoot = mPref.getString(StringHelper.startBuilder(DOMAIN + ".")
                        .append((docDomain == null) ? mDocDomain : docDomain).append(".root").toString(), null);
                if (aliasRoot != null || mCurrentRootDomain == null || mCurrentRootDomain.equalsIgnoreCase("null")) {
                    mCurrentRootDomain = aliasRoot;
                }
                FmgLog.d(StringHelper.startBuilder("FMDRM::").append(this.toString()).toString(),
                        StringHelper.startBuilder("Current root domain is ").append(mCurrentRootDomain).toString());
                return mCurrentRootDomain;
            }
        }
    }

    /**
     * Last resolved root URL, returned by getRootUrl when no root domain resolves.
     */
    public static String mCurrentRootUrl = null;

    public void setRootUrl(String rootUrl) {
        mCurrentRootUrl = rootUrl;
    }

    /**
     * Getting server URL for the domain.
     * If the domain is root domain, the root URL will be provided.
     * If the domain is alias domain, the root URL of the alias parent domain will be provided.
     *
     * @param key Server domain key
     * @return Server URL of the key
     */
    public String getRootUrl(String key) {

        // For example, key "b.com" with the entries from setDomains resolves to "a.com", and the
        // URL comes from domain.a.com.url.
        String rootDomain = getRootDomain(key);

        if (rootDomain != null) {
            // The cache is overwritten even when the url entry is missing, in which case it
            // becomes null.
            mCurrentRootUrl = mPref.getString(DOMAIN + "." + rootDomain + ".url", null);
            FmgLog.d(StringHelper.startBuilder("FMDRM::").append(this.toString()).toString(),
                    StringHelper.startBuilder("Current root URL is ").append(mCurrentRootUrl).toString());
            return mCurrentRootUrl;
        } else if (mCurrentRootUrl != null) {
            return mCurrentRootUrl;
        }

        return null;
    }

    /**
     * Defaults to false until setDomains has stored the flag.
     */
    public boolean isDomainMap() {
        boolean isDomainMap = mPref.getBoolean(IS_DOMAIN_MAP, false);
        if (isDomainMap) {
            return true;
        } else {
            return false;
        }
    }

    public String getPolicyUrl(String key) {

        // The resolved URL passes through URLConvert and is joined with "/" and the stored sub
        // path; if either part is null, the result is null.
        String serverUrl = getRootUrl(key);
        String policy_suburl = mPref.getString(POLICY_SUB_URL, null);

        if (serverUrl != null && policy_suburl != null) {
            return StringHelper.concatThree(URLConvert.getRootUrlWithoutBasePort(serverUrl), "/", policy_suburl);
        }

        return null;
    }

    public String getLicenseUrl(String key) {

        String serverUrl = getRootUrl(key);
        String license_suburl = mPref.getString(LICENSE_SUB_URL, null);

        if (serverUrl != null && license_suburl != null) {
            return StringHelper.concatThree(URLConvert.getRootUrlWithoutBasePort(serverUrl), "/", license_suburl);
        }

        return null;
    }

    public String getBootstrapUrl(String key) {

        String serverUrl = getRootUrl(key);
        String bootstrap_suburl = mPref.getString(BOOTSTRAP_SUB_URL, null);

        if (serverUrl != null && bootstrap_suburl != null) {
            return StringHelper.concatThree(URLConvert.getRootUrlWithoutBasePort(serverUrl), "/", bootstrap_suburl);
        }
        return null;
    }

    /**
     * No domain lookup happens here: the key itself is used as the base, so "h" gives "h/<sub
     * path>".
     */
    public String getBootstrapSubUrl(String key) {

        String bootstrap_suburl = mPref.getString(BOOTSTRAP_SUB_URL, null);

        if (key != null && bootstrap_suburl != null) {
            return StringHelper.concatThree(key, "/", bootstrap_suburl);
        }
        return null;
    }

    public String getUsageLogUrl(String key) {

        String serverUrl = getRootUrl(key);
        // Because a default sub path is supplied, only an unresolved root URL can make this return
        // null.
        String usage_suburl = mPref.getString(USAGELOG_SUB_URL, mUsageLogSubUrl);

        if (serverUrl != null && usage_suburl != null) {
            return StringHelper.concatThree(URLConvert.getRootUrlWithoutBasePort(serverUrl), "/", usage_suburl);
        }
        return null;
    }

    public String getUserInfoUrl(String key) {

        String serverUrl = getRootUrl(key);
        String userinfo_suburl = mPref.getString(USERINFO_SUB_URL, mUserInfoSubUrl);

        if (serverUrl != null && userinfo_suburl != null) {
            return StringHelper.concatThree(URLConvert.getRootUrlWithoutBasePort(serverUrl), "/", userinfo_suburl);
        }
        return null;
    }

    public String getAgentTokenFullUrl(String rootUrl) {
        if (!rootUrl.endsWith("/")) {
            rootUrl = StringHelper.concatStrings(rootUrl, "/");
        }
        String agentTokenFullUrl = StringHelper.concatStrings(rootUrl, SUB_URL_WEB_AUTH);
        return agentTokenFullUrl;
    }

    public String getFSERegisterUrl(String key) {
        // Each getFSE* getter uses a fixed sub path, so each returns null only when the root URL
        // does not resolve.
        String serverUrl = getRootUrl(key);

        if (serverUrl != null) {
            return StringHelper.concatThree(URLConvert.getRootUrlWithoutBasePort(serverUrl), "/", SUB_URL_REGISTER);
        }
        return null;
    }

    public String getFSEChangePasswordUrl(String key) {
        String serverUrl = getRootUrl(key);

        if (serverUrl != null) {
            return StringHelper.concatThree(URLConvert.getRootUrlWithoutBasePort(serverUrl), "/", SUB_URL_CHANGE_PASSWORD);
        }
        return null;
    }

    public String getFSEDeviceRegisterUrl(String key) {
        String serverUrl = getRootUrl(key);

        if (serverUrl != null) {
            return StringHelper.concatThree(URLConvert.getRootUrlWithoutBasePort(serverUrl), "/", SUB_URL_DEVICE_REGISTER);
        }
        return null;
    }

    public String getFSEReAuthUrl(String key) {
        String serverUrl = getRootUrl(key);

        if (serverUrl != null) {
            return StringHelper.concatThree(URLConvert.getRootUrlWithoutBasePort(serverUrl), "/", SUB_URL_RE_AUTH);
        }
        return null;
    }

    public String getDeviceStorageAbsolutePath() {
        return getAppDataAbsolutePath() + "/device.key";
    }

    public String getMacAddressStorageAbsolutePath() {
        return getAppDataAbsolutePath() + "/mac.id";
    }

    public String getKeyStorageDirName() {
        return mPref.getString(KEY_STORAGE, null);
    }

    public String getKeyStorageAbsolutePath() {

        // A stored external key path takes precedence; each call makes sure it ends with a
        // separator and creates its directories, ignoring the mkdirs result.
        String keyStoragePath = mPref.getString(EXTERNAL_KEY_STORAGE, null);
        if (keyStoragePath != null) {
            if (!keyStoragePath.endsWith(File.separator)) keyStoragePath = StringHelper.startBuilder(keyStoragePath).append(File.separator).toString();
            File keyStoragePathDir = new File(keyStoragePath);
            keyStoragePathDir.mkdirs();
        } else {
            // For example, a files directory "/x/files" and key.storage "keys" give
            // "/x/files/keys/"; without a folder name the result is "/x/files/".
            keyStoragePath = getAppDataAbsolutePath();
            String keyFolderName = getKeyStorageDirName();
            if (keyStoragePath == null) return null;
            if (!keyStoragePath.endsWith(File.separator)) keyStoragePath = StringHelper.startBuilder(keyStoragePath).append(File.separator).toString();
            if (keyFolderName != null) {
                keyStoragePath = StringHelper.concatStrings(keyStoragePath, keyFolderName);
            }
            if (!keyStoragePath.endsWith(File.separator)) keyStoragePath = StringHelper.startBuilder(keyStoragePath).append(File.separator).toString();
        }
        return keyStoragePath;
    }

    public String getLicenseStorageDirName() {
        return mPref.getString(LICENSE_STORAGE, null);
    }

    public String getLicenseStoragePath() {
        // Unlike getLicenseStorageAbsolutePath, this never falls back to the app data directory
        // and uses the relative "./" instead. The folder name gets no trailing separator, so "/s"
        // with "lic" gives "/s/lic".
        String appDataAbsolutePath = mPref.getString(STORAGE, null);
        String licenseFolderName = mPref.getString(LICENSE_STORAGE, null);
        if (appDataAbsolutePath == null) {
            appDataAbsolutePath = new String(StringHelper.startBuilder(".").append(File.separator).toString());
        }
        if (!appDataAbsolutePath.endsWith(File.separator)) appDataAbsolutePath = StringHelper.startBuilder(appDataAbsolutePath).append(File.separator).toString();

        if (licenseFolderName != null) {
            appDataAbsolutePath = StringHelper.concatStrings(appDataAbsolutePath, licenseFolderName);
        }

        return appDataAbsolutePath;
    }

    public String getLicenseStorageAbsolutePath() {
        String appDataAbsolutePath = getStorage();
        String licenseFolderName = getLicenseStorageDirName();


        // Tries the stored STORAGE path first, then the app data path, and returns null only when
        // both are missing.
        if (appDataAbsolutePath == null) appDataAbsolutePath = getAppDataAbsolutePath();
        if (appDataAbsolutePath == null) return null;

        if (!appDataAbsolutePath.endsWith(File.separator)) appDataAbsolutePath = StringHelper.startBuilder(appDataAbsolutePath).append(File.separator).toString();

        if (licenseFolderName != null) {
            appDataAbsolutePath = StringHelper.concatStrings(appDataAbsolutePath, licenseFolderName);
        }

        return appDataAbsolutePath;
    }

    public String getStorage() {
        return mPref.getString(STORAGE, null);
    }

}
