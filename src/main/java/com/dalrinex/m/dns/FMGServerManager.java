/*
 * Asks the service at SERVER_URL for the server entry of a DSD code and turns a successful JSON
 * reply into an FMGServerInfo; any other reply becomes an HttpResponseFailException that carries
 * the reply's result code or NO_RESULT_DATA.
 */
package com.dalrinex.m.dns;

import com.dalrinex.m.Native;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.json.JSONConnection;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FMGServerManager {
	public final static String SERVER_URL = "http://fmsdns.vendor.example:8080/FMS_FSE_DNS/FMS";
	
    /**
     * Each value equals its constant's own name.
     */
    public final static String ERROR_DSDCODE_MISSING = "ERROR_DSDCODE_MISSING";
    public final static String ERROR_SERVER_ADDRESS_NULL = "ERROR_SERVER_ADDRESS_NULL";
    public final static String ERROR_SERVER_VERSION_NULL = "ERROR_SERVER_VERSION_NULL";
    public final static String ERROR_SERVER_VERSION_UNMATCH = "ERROR_SERVER_VERSION_UNMATCH";
    public final static String ERROR_WRONG_REQUEST_TYPE = "ERROR_WRONG_REQUEST_TYPE";
    public final static String ERROR_NO_SERVER_INFO_FOUND = "ERROR_NO_SERVER_INFO_FOUND";
    public final static String ERROR_INCORRECT_DSDCODE_ENCRYPTION = "ERROR_INCORRECT_DSDCODE_ENCRYPTION";

    public FMGServerInfo requestServerInfo(String dsdCode) throws HttpResponseFailException, IOException, JSONException {
        JSONConnection conn = new JSONConnection(SERVER_URL, JSONConnection.DEFAULT_TIMEOUT);
        
        conn.addUrlQuery("requestType", "1");
        conn.addUrlQuery("version", "1.0");
        // A null dsdCode throws NullPointerException here, before any network request is made.
        conn.addUrlQuery("DSDCODE", new String(Native.encodeObfuscate(dsdCode.getBytes())));

        JSONObject result = conn.requestPlain();
        // Only the exact string "success" yields a result; a missing "data" object then raises
        // JSONException, and any other result code is passed as the exception's second argument.
        if(result.has("result")) {
            String resultCode = result.getString("result");
            if(resultCode.equals("success")) {
                return new FMGServerInfo(result.getJSONObject("data"));
            } else {
                throw new HttpResponseFailException("server returen error", resultCode);
            }
        }

        // Reached when the reply has no "result" key at all.
        throw new HttpResponseFailException("no result code", "NO_RESULT_DATA");
    }
}
