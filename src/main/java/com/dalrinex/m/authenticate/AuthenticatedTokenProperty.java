/*
 * Keeps login state in one SharedPreferences file: the user id, auth info, policy revision,
 * timestamps, login duration, flags, server and domain values, and a password stored through
 * Native. getInstance returns one process-wide instance, so the preferences passed on the first
 * call are used from then on. Every setter commits synchronously, and stored times are epoch
 * milliseconds taken from new Date().
 */
package com.dalrinex.m.authenticate;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.dalrinex.m.Native;

import java.util.Date;

public class AuthenticatedTokenProperty {
    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls build
     * only one instance.
     */
    public static AuthenticatedTokenProperty _instance;
    
    public SharedPreferences mPref; 
    
    public static final String FILE_NAME = "dalrinexLoginPref";
    public final String DOMAIN = "domain";
    public final String SERVER_NAME = "server_name";
    public final String SERVER_URL = "server_url";
    public final String ID = "userId";
    public final String AUTH_INFO = "authInfo";    
    public final String POLICY_REVISION = "policy_revision";
    public final String LATEST_LOGIN_TIME ="latest_login_time";    
    public final String LOGIN_DURATION ="login_duration";
    public final String DELETEDOWNLOADFILE ="delete_download_file";
    public final String OFFLINE_PASSWORD="offline_password";
    public final String AUTH_VERSION = "auth_version";
    
    public final String EXTRAL_APP_LOGIN_TIME ="email_login_time";
    
    public final String OVER_OPEN_DURATION ="over_open_duration";
    
    /**
     * Milliseconds in one minute, used by setLoginDuration to store the duration in milliseconds.
     */
    public final long MINUTE = 60*1000;
    
    
    public AuthenticatedTokenProperty(SharedPreferences pref)
    {
        mPref = pref;        
        // A missing key reads as 0, so an unset or non-positive duration is written back as 0.
        if(getLoginTimeDuration()<=0L) // initialise the login duration when it is not set
        {
            Editor edit = mPref.edit();
            edit.putLong(LOGIN_DURATION, 0L);
            edit.commit();
        }
    }
        
    public static synchronized AuthenticatedTokenProperty getInstance(SharedPreferences pref)
    {
        if(_instance == null)
            _instance = new AuthenticatedTokenProperty(pref);

        return _instance;
    }

    /**
     * Removes every key in the file, including the stored password and the login duration.
     */
    public void clean()
    {
        Editor edit = mPref.edit();
        edit.clear();
        edit.commit();
    }
    
    public String getAuthInfo()
    {
        return mPref.getString(AUTH_INFO, null);
    }
    
    public float getAuthVersion()
    {       
        return mPref.getFloat(AUTH_VERSION, 0f);
    }
    
    public String getDomain()
    {
        return mPref.getString(DOMAIN, null);
    }
    
    public long getEmailLoginTime()
    {
        return mPref.getLong(EXTRAL_APP_LOGIN_TIME, 0L);
    }
    
    public String getId()
    {
        return mPref.getString(ID, null);
    }
    
    /**
     * Returns 0 when no login has been recorded.
     */
    public Long getLatestLoginTime()
    {
        return mPref.getLong(LATEST_LOGIN_TIME, 0L);
    }

    public Long getLoginTimeDuration()
    {
        return mPref.getLong(LOGIN_DURATION, 0L);
    }
    
    public String getOfflinePassword()
    {
        String obfuscatePw = mPref.getString(OFFLINE_PASSWORD, null);       
        if(obfuscatePw == null) return null;
        
        //Deob
        byte[] deob = null; 
        deob = Native.decodeObfuscate(obfuscatePw.getBytes());
        if(deob == null) return obfuscatePw;
        
        String password = new String(deob);
        return password;
    }    
    
    public boolean getOverOpenAllowTime()
    {
        return mPref.getBoolean(OVER_OPEN_DURATION, false);
    }
    
    public Long getPolicyRevision()
    {
        return mPref.getLong(POLICY_REVISION, 0L);
    }
    
    public String getServerName()
    {
        return mPref.getString(SERVER_NAME, null);
    }
    
    public String getServerUrl()
    {
        return mPref.getString(SERVER_URL, null);
    }
    
    public String getUserType()
    {
        // Uses the literal key "USER_TYPE", which setUserType also writes.
        return mPref.getString("USER_TYPE", null);
    }
    
    public boolean isDeleteDownloadFile()
    {
        return mPref.getBoolean(DELETEDOWNLOADFILE, false);
    }
    
    public void setCurrentTime()
    {
        Editor edit = mPref.edit();        
        edit.putLong(LATEST_LOGIN_TIME, (new Date()).getTime());
        edit.commit();
    }
    
    public void setDeleteDownloadFile(boolean isDelete)
    {
        Editor edit = mPref.edit();
        edit.putBoolean(DELETEDOWNLOADFILE, isDelete);
        edit.commit();
    }
    
    public void setDomain(String domain)
    {
        Editor edit = mPref.edit();
        edit.putString(DOMAIN,domain);
        edit.commit();
    }
    
    public void setEmailLoginTime()
    {
        Editor edit = mPref.edit();
        edit.putLong(EXTRAL_APP_LOGIN_TIME, (new Date()).getTime());
        edit.commit();
    }
    
    public void setLogin(String id, String authInfo, long policyRevision)
    {
        Editor edit = mPref.edit();
        
        edit.putString(ID, id);
        edit.putString(AUTH_INFO, authInfo);
        edit.putLong(POLICY_REVISION, policyRevision);
        edit.putLong(LATEST_LOGIN_TIME, (new Date()).getTime());    
        
        edit.commit();
    }
    
    public void setLoginDuration(long duration)
    {
        Editor edit = mPref.edit();
        // Converts minutes to milliseconds, so 30 is stored as 1,800,000.
        edit.putLong(LOGIN_DURATION, duration*MINUTE);  
        edit.commit();
    }
    
    public void setOverOpenAllowTime(boolean isAllowed)
    {
        Editor edit = mPref.edit();
        edit.putBoolean(OVER_OPEN_DURATION, isAllowed);
        edit.commit();
    }
    
    public void setServerName(String serverName)
    {
        Editor edit = mPref.edit();
        edit.putString(SERVER_NAME,serverName);
        edit.commit();
    }
    
    public void setServerUrl(String serverUrl)
    {
        Editor edit = mPref.edit();
        edit.putString(SERVER_URL, serverUrl);
        edit.commit();
    }
    
    public void setUserType(String type)
    {
        Editor edit = mPref.edit();
        edit.putString("USER_TYPE", type);
        edit.commit();
    }
    
    /**
     * Writes the password and auth version in one commit, then calls the three-argument setLogin,
     * which writes the id, auth info, revision and login time in a second commit.
     */
    public void setLogin(String id, String authInfo, long policyRevision, String password, float authVersion)
    {
        Editor edit = mPref.edit();
        
        String obfuscatePw = null;
        if(password != null) 
        {
            //obfuscating
            byte[] ob = null;
            // The password bytes use the platform default charset, and the encoded bytes are
            // turned back into a String the same way.
            ob = Native.encodeObfuscate(password.getBytes());
            obfuscatePw = new String(ob) ; 
        }
        
        // A null password is passed as null, which SharedPreferences treats the same as removing
        // the stored password.
        edit.putString(OFFLINE_PASSWORD, obfuscatePw);      
        edit.putFloat(AUTH_VERSION, authVersion);
        edit.commit();
    
        setLogin(id, authInfo, policyRevision);
    }
    
}
