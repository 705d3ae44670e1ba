/*
 * Parses the key=value pairs in the encoded path of a custom-scheme Uri into this object's fields.
 * The constructor does all of the work. It splits the path on '&' and '=' and decodes some values
 * at once and others only after they are validated. It then throws NotFoundParameterException
 * naming the first missing parameter. Callers read the result through the getters, and a field
 * whose key is absent keeps its Java default or initializer.
 */
package com.dalrinex.m.drmviewer.scheme;

import android.net.Uri;
import android.util.Log;

import com.dalrinex.m.drmviewer.FileOpenActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class DalrinexView {

	public final String TAG = "DalrinexView";

	public final static String SCHEME = "DalrinexView";

	public String mHttpUrl;
	public String mUserId;
	public String mAuthInfo;
	public int mAuthType;
	public String mOfflineAuth;

	public String mFMGUrl;
	public String mDsdCode;

	public boolean mIsOverWrite;
	public boolean mIsAfterDelete;

	/**
	 * Stays DOWNLOAD_SAVE_FILE unless a saveFile pair carries realFile, link or none; any other
	 * value leaves it unchanged.
	 */
	public int mSaveFile = FileOpenActivity.DOWNLOAD_SAVE_FILE;
	public String mFMGName;
	
	public DalrinexView(Uri data) throws NotFoundParameterException, UnsupportedEncodingException {
		Log.i(SCHEME, "init data: " + data.getScheme());
		// the path holds key=value pairs joined by '&'
		String decodeData = data.getEncodedPath().replaceFirst("/", "");
		Log.i(SCHEME, "path length: " + decodeData.length());

		if(!decodeData.contains("=")){
			throw new NotFoundParameterException("no data\n" + data.toString());
		}

		String url = null;
		String userId = null;
		String authInfo = null;
		int authType = 0;
		String offLineAuth = null;
		String host = null;
		String desc = null;
		String port = null;
		String dsdCode = null;

		String[] attributs = decodeData.split("&");
		for (String attribut : attributs) {
			// A pair with no value, such as "url=", splits to one element and is skipped; for
			// "a=b=c" only "b" is kept, and a repeated key overwrites the earlier value.
			String[] key = attribut.split("=");
			if (key.length < 2) continue;
			Log.i("SCHEME", String.format("key: %s", key[0]));
			if (key[0].equals("url")) {
				// url, host and desc are decoded here, while userId, authInfo and offLineAuth stay
				// encoded until they pass the checks below.
				url = URLDecoder.decode(key[1], "UTF-8");
				Log.i("TAG", url);
			} else if (key[0].equals("userId")) {
				userId = key[1];
			} else if (key[0].equals("authInfo")) {
				authInfo = key[1];
			} else if (key[0].equals("authType")) {
				// A non-numeric authType makes parseInt throw NumberFormatException out of the
				// constructor; 0 is treated as absent below.
				authType = Integer.parseInt(key[1]);
			} else if (key[0].equals("offLineAuth")) {
				offLineAuth = key[1];
			} else if (key[0].equals("host")) {
				host = URLDecoder.decode(key[1], "UTF-8");
			} else if (key[0].equals("desc")) {
				desc = URLDecoder.decode(key[1], "UTF-8");
			} else if (key[0].equals("port")) {
				port = key[1];
			} else if (key[0].equals("dsdCode")) {
				dsdCode = key[1];
				mDsdCode = dsdCode;
			} else if (key[0].equals("overWrite")) {
				mIsOverWrite = key[1].equals("true");
			} else if (key[0].equals("afterDelete")) {
				mIsAfterDelete = key[1].equals("true");
			} else if(key[0].equals("saveFile")){
				if (key[1].equals("realFile")) mSaveFile = FileOpenActivity.DOWNLOAD_SAVE_FILE;
				else if (key[1].equals("link")) mSaveFile = FileOpenActivity.DOWNLOAD_SAVE_LINK;
				else if (key[1].equals("none")) mSaveFile = FileOpenActivity.DOWNLOAD_READ;
			}
		}
		if (url == null) {
			throw new NotFoundParameterException("no url\n" + data.toString());
		} else {
			mHttpUrl = url;
		}

		// The credential keys are checked only when userId is present, and type 4 also needs
		// dsdCode; without userId the four credential fields keep their defaults.
		if (userId != null) {

			if (authInfo == null) {
				throw new NotFoundParameterException("no authInfo\n" + data.toString());
			} else if (authType == 0) {
				throw new NotFoundParameterException("no authType\n" + data.toString());
			} else if (authType == 4 && dsdCode == null) {
				throw new NotFoundParameterException("no dsdCode\n" + data.toString());
			} else {
				mUserId = urlDecoding(userId);
				mAuthInfo = urlDecoding(authInfo);
				mAuthType = authType;
				// offLineAuth is optional; urlDecoding passes null through.
				mOfflineAuth = urlDecoding(offLineAuth);
			}
		}
		if (host != null) {
			if (port == null) {
				throw new NotFoundParameterException("no port\n" + data.toString());
			} else {
				mFMGUrl = String.format("%s:%s", host, port);
				if (!mFMGUrl.startsWith("http")) {
					mFMGUrl = "http://" + mFMGUrl;
				}
				mFMGName = desc;
			}

		}
	}
	
	/**
	 * Returns null or "" unchanged; otherwise decodes as UTF-8, turning '+' into a space. If a
	 * malformed % escape makes decode throw IllegalArgumentException, encoding and then decoding
	 * gives back the raw text undecoded.
	 */
	public String urlDecoding(String str) throws UnsupportedEncodingException {
		
		String result = null;
		
		if (str != null && !"".equals(str)) {
			try {
				result = URLDecoder.decode(str, "UTF-8");
			} catch(IllegalArgumentException e) {
				result = URLEncoder.encode(str, "UTF-8");
				result = URLDecoder.decode(result, "UTF-8");
			}
		} else {
			result = str;
		}
		return result;
	}
	

	public String getHttpUrl() {
		return mHttpUrl;
	}

	public String getUserId() {
		return mUserId;
	}

	public String getAuthInfo() {
		return mAuthInfo;
	}

	public int getAuthType() {
		return mAuthType;
	}

	public String getOfflineAuth() {
		return mOfflineAuth;
	}

	public String getFMGUrl() {
		return mFMGUrl;
	}

	public String getDsdCode() {
		return mDsdCode;
	}

	public String getFMGName() {
		return mFMGName;
	}

	public boolean isOverWrite() {
		return mIsOverWrite;
	}

	public boolean isAfterDelete() {
		return mIsAfterDelete;
	}

	public int getSaveFile() {
		return mSaveFile;
	}

	public String getTAG() {
		return "DalrinexView";
	}
}
