package com.dalrinex.m.drmviewer.drm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * iManager에 접속시 로그인한 아이디/패스워드(or 토큰) 정보를 저장하는 SharedPreferences
 *
 * 도메인별로 로그인 정보, 토큰을 저장한다.
 */
public class LoginPreferences {
    public static final String LOGIN_PREPERENCES_FILENAME = "login_info";
    public static LoginPreferences mInstance;
    public Context mContext;
    public SharedPreferences mPref;
    public SharedPreferences.Editor mEditor;
    /**
     * Begins with a slash so it can be appended directly to the files directory path.
     */
    public String FILE_NAME = "/keys.data";
    public String rootPath;
    public HashMap<String, LoginInfo> mKeyList = null;

    public LoginPreferences(Context ctx) {
        // Mode 0 is a private preferences file for this app.
        SharedPreferences pref = ctx.getSharedPreferences(LOGIN_PREPERENCES_FILENAME, 0);
        mContext = ctx;
        rootPath = ctx.getFilesDir().toString();
        // load returns null when the file is missing or unreadable, so start with an empty map.
        mKeyList = load();

        if (mKeyList == null) {
            mKeyList = new HashMap<String, LoginInfo>();
        }

        mPref = pref;
        mEditor = pref.edit();
    }

    /**
     * The first Context passed is kept for the life of the process; later ones are ignored.
     */
    public static LoginPreferences getInstance(Context ctx) {
        if (mInstance != null) {
            return mInstance;
        }

        mInstance = new LoginPreferences(ctx);
        return mInstance;
    }

    /**
     * 도메인에 대한 로그인 정보를 추가한다.
     *
     * @param domainId 도메인 아이디
     * @param id ID
     * @param pswd Password(or Token)
     * @param validDuration 로그인 유효유지 시간
     */
    public void addUserInfo(String domainId, String id, String pswd, long validDuration, String deviceId) {
        // Replaces any existing entry for this domain, restarting its save time, then rewrites the
        // whole file.
        mKeyList.put(domainId, new LoginInfo(mContext, domainId,id, pswd, validDuration, deviceId));
        save(mKeyList);
    }

    /**
     * 도메인에 대한 로그인 정보를 리턴한다.
     *
     * @param domainId 도메인 아이디
     * @return 로그인 정보
     */
    public LoginInfo getUserInfo(String domainId) {
        return mKeyList.get(domainId);
    }

    /**
     * 해당 도메인에 대해 자동로그인 지원하는지 리턴한다.
     *
     * @param domainId 도메인 아이디
     */
    public boolean isSupportAutoLogin(String domainId) {
        // An unset flag counts as supported, so domains default to auto login.
        return mPref.getBoolean(String.format("%s_isSupport", domainId), true);
    }

    /**
     * 도메인에 대한 로그인 정보를 제거한다.
     *
     * @param domainId 도메인 아이디
     */
    public void removeUserInfo(String domainId) {
        // clear flag
        setIsSupportAutoLogin(domainId, true);

        mKeyList.remove(domainId);
        save(mKeyList);
    }

    /**
     * 해당 도메인에 대해 자동로그인 지원 flag을 설정한다.
     *
     * @param domainId 도메인 아이디
     */
    public void setIsSupportAutoLogin(String domainId, boolean isSupport) {
        mEditor.putBoolean(String.format("%s_isSupport", domainId), isSupport);
        mEditor.commit();
    }

    /**
     * 도메인에 대한 로그인 정보를 수정한다.
     *
     * @param domainId 도메인 아이디
     * @param validDuration 로그인 유효유지 시간
     */
    public void updateDuration(String domainId, long validDuration) {
        // Precondition: domainId must already have an entry, otherwise get returns null and this
        // throws.
        mKeyList.get(domainId).setDuration(validDuration);
        save(mKeyList);
    }

    @SuppressWarnings("unchecked")
    private HashMap<String, LoginInfo> load() {
        HashMap<String, LoginInfo> list = null;

        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(rootPath + FILE_NAME);
            ois = new ObjectInputStream(fis);
            // The file holds the entire domain-to-LoginInfo map as one serialized object.
            list = (HashMap<String, LoginInfo>) ois.readObject();
        } catch (IOException e) {
            // Failures are only logged; the caller receives null.
            Log.e("DalrinexView", "error load login info(IOException) : " + rootPath);
        } catch (ClassNotFoundException e) {
            Log.e("DalrinexView", "error load login info(ClassNotFoundException) : " + rootPath);
        } finally {
            try {
                if (ois != null) {
                    // The object stream is closed before the file stream it wraps.
                    ois.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) { }
        }

        return list;
    }

    private void save(HashMap<String, LoginInfo> keylist) {
        FileOutputStream fos = null;
        ObjectOutput oos = null;
        try {
            // Overwrites the file with the full map each time.
            fos = new FileOutputStream(rootPath + FILE_NAME);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(keylist);
            oos.flush();
        } catch (IOException e) {
            // On failure only a log is written; the in-memory map keeps the change even though the
            // file does not.
            Log.e("DalrinexView", "error save login info : " + rootPath);
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) { }
        }
    }
}
