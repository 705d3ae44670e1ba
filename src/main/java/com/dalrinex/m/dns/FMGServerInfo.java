/*
 * Holds one server entry read from a JSON object. The constructor decodes five string fields
 * through plainString, parses the version as a float, keeps the source object and logs the result.
 * Serialization writes the declared fields by default and stores the source object separately as
 * JSON text, which readObject parses back, so writeObject and readObject must keep the same order.
 */
package com.dalrinex.m.dns;

import android.util.Log;

import com.dalrinex.m.Native;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FMGServerInfo implements Serializable{

	/**
	 * Fixed so that streams written by this class stay readable; changing it makes earlier
	 * serialized instances fail to load.
	 */
	public static final long serialVersionUID = 8004226883294833189L;

	public FMGServerInfo(JSONObject data) throws JSONException {
        try {
            mDsdCode = plainString(data.getString("DSDCODE"));
            mName = plainString(data.getString("COMPANY_NAME"));
            mUrl = plainString(data.getString("SERVER_ADDRESS"));
            mPort = plainString(data.getString("PORT"));
            // A VERSION such as "2.5" becomes 2.5f; text that is not a number raises
            // NumberFormatException, which the catch below turns into a JSONException so callers
            // handle one exception type.
            mVersion = Float.parseFloat(plainString(data.getString("VERSION")));
            
            mOriginalData = data;
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw new JSONException("NumberFormatException");
        }
        
        Log.i("FMGServerInfo", toString());
    }

    private String plainString(String encodedString) throws JSONException{
        if(encodedString != null) {
            return new String(Native.decodeObfuscate(encodedString.getBytes()));
        }
        throw new JSONException("Null Point Exception");
    }

    public String getDsdCode() {
        return mDsdCode;
    }
    
    /**
     * Joins host and port with a colon, for example url "a.b" and port "9000" give "a.b:9000"; no
     * scheme is added.
     */
    public String getFullUrl() {
        return mUrl + ":" + mPort;
    }

    public String getJSONString() {
        return mOriginalData.toString();
    }
    
    public String getName() {
        return mName;
    }

    public String getPort() {
        return mPort;
    }

    public String getUrl() {
        return mUrl;
    }
    
    public float getVersion() {
        return mVersion;
    }

    @Override
    public String toString() {
        return new StringBuilder("FMGServerInfo [mDsdCode=").append(mDsdCode)
                     .append(", mName=").append(mName).append(", mUrl=").append(mUrl)
                     .append(", mPort=").append(mPort)
                     .append(", mVersion=").append(mVersion)
                     .append("]").toString();
    }

    /**
     * Transient because JSONObject is not Serializable; writeObject and readObject carry it as
     * JSON text instead. It is null after deserializing a null entry, and getJSONString then
     * throws NullPointerException.
     */
    public transient JSONObject mOriginalData;

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(mOriginalData != null ? mOriginalData.toString() : null);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        if (json != null) {
            try {
                mOriginalData = new JSONObject(json);
            } catch (JSONException e) {
                throw new InvalidObjectException(e.getMessage());
            }
        }
    }

    public String mDsdCode;
    public String mName;
    public String mUrl;
    public String mPort;
    public float mVersion;
}
