package com.dalrinex.m.json;

import com.dalrinex.m.Native;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.util.FmgLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONConnection
{
    public static String KEY_RESULT_CODE = "resultCode";
    public static String JSON_TYPE = "application/json";
    public static final int DEFAULT_TIMEOUT = 5000;

    public String mServerUrl = null;
    public String mQueryString = null;
    /**
     * Stays null until addUrlQuery is first called; requestString appends a query string only when
     * it is non-null.
     */
    public HashMap<String, String> mUrlQuery = null;
    public String mDalrinexJSONType = null;
    /**
     * Holds the last body built by requestString and is never cleared, so a later call with
     * mQueryString null sends this same body again.
     */
    public String obfuscatedQueryString = null;
    public String contentType; // 설정되지 않으면 default
	public String resendLogs = null;
	/**
	 * Zero or negative means DEFAULT_TIMEOUT is used.
	 */
	public int mTimout;

    public JSONConnection(String serverUrl, int timout)
    {
        mServerUrl = serverUrl;
        mTimout = timout;
    }

    public JSONConnection(String serverUrl)
    {
        mServerUrl = serverUrl;
        mTimout = 0;
    }

    public void addUrlQuery(String key, String value)
    {
        if (mUrlQuery == null) {
            mUrlQuery = new HashMap<String, String>();
        }
        mUrlQuery.put(key, value);
    }

    /**
     * Builds key=value pairs, each part URL-encoded as UTF-8, in HashMap iteration order, which is
     * not fixed. Assumes mUrlQuery is non-null; requestString calls it only after that check.
     */
    private synchronized String getUrlQueryString() 
    {
        StringBuffer queryString = new StringBuffer();
        Set<String> keys = mUrlQuery.keySet();
        Iterator<String> iter = keys.iterator();
        while(iter.hasNext()) {
            String key = iter.next();
            try {
                queryString.append(URLEncoder.encode(key, "UTF-8"));
                queryString.append('=');
                queryString.append(URLEncoder.encode(mUrlQuery.get(key), "UTF-8"));
                // Adds '&' only between pairs, so {a=1, b=2} yields a=1&b=2 or b=2&a=1, with no
                // trailing separator.
                if (iter.hasNext()) {
                    queryString.append('&');
                }
            }
            catch (UnsupportedEncodingException e) {
                throw new RuntimeException("Broken VM does not support UTF-8");
            }
        }
        return queryString.toString();
    }

    public static void trustAllHosts()
    {
        // Install the platform's default trust manager
        try
        {
            // Any failure in these steps is swallowed, leaving the previous default socket factory
            // in place for later HttpsURLConnections.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, tmf.getTrustManagers(), new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        }
        catch (Exception e) {}
    }

	public String getLogData()
	{
		// Returns the body sent by the last request, or null if no body has been built yet.
		return obfuscatedQueryString;
	}

    public JSONObject request() throws HttpResponseFailException, IOException, JSONException
    {
    	String responseText = requestString();

    	byte[] recvDatas = responseText.getBytes();
    	String responseTextStr = new String(Native.decodeObfuscate(recvDatas));
    	return new JSONObject(responseTextStr);
    }


    public JSONObject requestPlain() throws HttpResponseFailException, IOException, JSONException
    {
    	String responseText = requestString();
    	return new JSONObject(responseText);
    }

    public JSONArray requestArray() throws HttpResponseFailException, IOException, JSONException
    {
    	String responseText = requestString();
    	return new JSONArray(responseText);
    }

    public String requestString() throws HttpResponseFailException, IOException
    {
        HttpURLConnection conn = null;
        InputStream in = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

		String path = mServerUrl;

        if (mUrlQuery != null) {
        	StringBuilder sb = new StringBuilder(path);
        	sb.append("?").append(getUrlQueryString());
        	path = sb.toString();
        }

        URL url = new URL(path);

        FmgLog.d("FMDRM::JSON Connection", new StringBuilder().append("Connection Url: ").append(url.toString()).toString());
        // Both branches just keep the opened connection; the HTTPS one uses whatever default
        // socket factory trustAllHosts may have installed.
        if(url.getProtocol().toLowerCase().equals("https"))
        {
            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
            conn = https;
        }
        else
        {
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            conn = http;
        }

		// The same value is used for both the connect and read timeouts; for example, mTimout 3000
		// gives 3000 ms each, while 0 gives 5000 ms.
		int timeout = DEFAULT_TIMEOUT;

		if (mTimout > 0) {
			timeout = mTimout;
		}

		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);

        conn.setRequestMethod("POST");
        // With a custom content type the header is also set to "FMG-USG", but a non-null
        // mDalrinexJSONType set below overrides it.
        if (contentType == null) {
	        conn.setRequestProperty("Content-Type", JSON_TYPE);
        } else {
	        conn.setRequestProperty("Content-Type", contentType);
        	conn.setRequestProperty("X-FASOOJSON-TYPE", "FMG-USG");
        }
        
        if (mDalrinexJSONType != null) {
        	conn.setRequestProperty("X-FASOOJSON-TYPE", mDalrinexJSONType);
        }
        conn.setRequestProperty("X-FASOOJSON-VERSION", "1.0");
        // Enables the request body, so the POST carries whatever is written to the output stream.
        conn.setDoOutput(true);

        // write datas
        OutputStream os = conn.getOutputStream();
        OutputStreamWriter osw = new OutputStreamWriter(os,"UTF-8");
    	PrintWriter request = new PrintWriter(osw);

        if (mQueryString != null) {
        	byte[] signDatas = mQueryString.getBytes();
        	String signDatasStr = new String(Native.encodeObfuscate(signDatas));


        	// With resend data set, it is prepended to the encoded query; in both cases the body
        	// ends with one newline.
        	if (resendLogs == null)
        	{
        		StringBuilder builder = new StringBuilder();
        		builder.append(signDatasStr).append("\n");

        		obfuscatedQueryString = builder.toString();
        	}
        	else
        	{
        		StringBuilder builder = new StringBuilder();
        		builder.append(resendLogs).append(signDatasStr).append("\n");

        		obfuscatedQueryString = builder.toString();
        	}
        }

        // If neither setQuery nor an earlier call supplied a body, the POST is sent empty.
        if (obfuscatedQueryString != null) {
            request.write(obfuscatedQueryString);
        }
        request.flush();
        request.close();
        osw.close();
        os.close();

        // fetch the results from server
        try {
        int status = conn.getResponseCode();
        // Any status other than 200, including other 2xx codes, throws with the status number as
        // its message before the body is read; the finally block still disconnects.
        if(status != 200) 
        {
            throw new HttpResponseFailException(Integer.toString(status));
        }
        
        StringBuilder responseStringBuilder = new StringBuilder();
        
        in = conn.getInputStream();
        isr = new InputStreamReader(in);
        br = new BufferedReader(isr);
        String responseLine = null;
        // readLine drops line terminators, so a multi-line response is joined into one string
        // without newlines.
        while ((responseLine = br.readLine()) != null) 
        {
            responseStringBuilder.append(responseLine);
        }
        br.close();
        br = null;
        isr.close();
        isr = null;
        in.close();
        in = null;
        
        return responseStringBuilder.toString();
        }
        finally
        {
            try {
                // Only the outermost open reader is closed, since closing it also closes the
                // streams it wraps.
                if (br != null) {
                    br.close();
                } else if (isr != null) {
                    isr.close();
                } else if (in != null) {
                    in.close();
                }
            } catch (IOException e) {}
            conn.disconnect();
        }
    }

    /**
     * Sends the request and interprets the response as a result code.
     *
     * @return false if the server answered with a number that is not positive
     */
    public boolean send() throws HttpResponseFailException, IOException
    {
    	// Starts positive so a body that is not an integer still counts as success; for example,
    	// "12" gives true, "0" or "-1" gives false, and "OK" gives true.
    	int rc = 100; // rc <= 0 인경우 실패한것으로 간주 

    	String value = requestString();
    	
    	try {  
    		rc = Integer.parseInt(value);
    	} catch(NumberFormatException nfe) {  
    	}

    	return (rc > 0);
    }

    public void setContentType(String contentType) {
    	this.contentType = contentType;
    }

    public void setDalrinexJSONType(String type) {
        mDalrinexJSONType = type;
    }
    
    public void setQuery(JSONObject query) {
    	try {
			// Logs the query indented by four spaces but stores the compact form, which
			// requestString encodes as the body; call this before a request method.
			FmgLog.d("FMDRM::JSON Connection", "set Query: "+query.toString(4));
		} catch (JSONException e) {}
    	mQueryString = query.toString();
    }

	public void setLogData(String resendLogs)
	{
		this.resendLogs = resendLogs;
	}
}
