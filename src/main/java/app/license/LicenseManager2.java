/*
 * Registers the device for a license over HTTP(S) in three steps and stores the key the server
 * returns. startCheck shows a progress dialog and runs the steps on a worker thread. Step 0 is a
 * GET to the basecode address that saves the Set-Cookie header and hashes the returned baseCode
 * into a token. Step 1 is a GET to the auth address that sends that cookie and token, and step 2
 * POSTs the encrypted serial key as XML to the regist address. parseResponse reads each reply; for
 * the regist step it checks the key with EvInterface, writes it to licensekey.dat under the app's
 * files directory and sends message 2002 to uiHandler. requestType, sessionCookie and authToken
 * carry state from one step to the next, so the steps must run in order; appContext must be set
 * before the first instance is built, and uiHandler before startCheck.
 */
package app.license;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import app.res.StringRes;

import app.database.FileSink;
import app.database.ListableFile;
import app.database.ThrottledInputStream;
import app.text.StringHelper;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.net.ssl.HttpsURLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 라이선스 키 발급을 위한 매니저
 */
public class LicenseManager2 implements EvListener.LicenseKeyListener
{
    /**
     * Used for the dialog, toasts, preferences and file paths; the constructor dereferences it, so
     * it must be set, for example through getInstanceWithContext, before the first instance is
     * created.
     */
    public static Context					appContext				= null;

    /**
     * Lazily created singleton; both factory methods create it under a lock on the class object.
     */
    public static LicenseManager2			instance				= null;

    /**
     * Receives the 2002 result messages and runs the posted toasts; startCheck does nothing while
     * it is null.
     */
    public Handler							uiHandler				= null;

    /**
     * Lowercase SHA-256 hex of the step 0 baseCode, sent as the Infra-Auth header in steps 1 and
     * 2.
     */
    public String							authToken				= null;
    /**
     * Set-Cookie value from the step 0 response, sent back as the Cookie header in the later
     * steps.
     */
    public String							sessionCookie			= null;
    /**
     * Last non-empty resultMessage from a response whose result was not 1000.
     */
    public String 							errorMessage				= null;
    /**
     * Encrypted serial key for the regist step; startCheck fetches it from EvInterface, and
     * OnGetEncryptedData can replace it.
     */
    public String 							encryptedKey			= null;

    // 라이선스request 순서
    // 0. basecode 요청을 통하여 cookie와 기본적인 키 정보를 얻는다.
    // 1. auth 요청으로 토큰을 전송한다.
    // 2. regist 요청을 통해 serialkey를 전송한다.
    public int 							requestType				= 0;

    /**
     * Created anew by each startCheck; dismissProgress closes it when the worker thread ends.
     */
    public ProgressDialog					progressDialog;

    public EvInterface						evInterface				= null;

    public static String 					licenseDir;
    public static String 					licenseFilePath;

    //****************************************************************
    // Life Cycle
    //****************************************************************
    public LicenseManager2()
    {
        evInterface = EvInterface.getInterface();

        // The directory path ends with a slash so the file name can be appended directly; it is
        // computed only when the singleton is first built.
        licenseDir = appContext.getFilesDir().getPath()+"/license/";
        licenseFilePath = StringHelper.appendTwo( new StringBuilder(), licenseDir, "licensekey.dat" );

        // mkdir creates only the final path level, directly under the directory from
        // Context.getFilesDir.
        File directory = new ListableFile(licenseDir);
        if( !directory.exists())
        {
            directory.mkdir();
        }
    }

    /**
     * Posts message 2002 with nCode in arg1 to the manager's uiHandler; the worker thread uses it
     * to report a failed step.
     */
    static public void notifyResult( LicenseManager2 manager2, int nCode )
    {
        Message msg = new Message();
        msg.what = 2002;
        msg.arg1 = nCode;

        manager2.uiHandler.sendMessage( msg );
    }

    public static LicenseManager2 getInstance()
    {
        synchronized (LicenseManager2.class)
        {
            if( instance == null )
                instance = new LicenseManager2();
        }
        return instance;
    }

    /**
     * Replaces appContext on every call, even when the instance already exists, while the file
     * paths keep the files directory of the context used at first construction.
     */
    public static LicenseManager2 getInstanceWithContext(Context ctx)
    {
        appContext = ctx;
        synchronized (LicenseManager2.class)
        {
            if( instance == null )
                instance = new LicenseManager2();
        }
        return instance;
    }

    public static LicenseManager2 obtain(Context ctx)
    {
        return getInstanceWithContext(ctx);
    }

    /**
     * Forgets the previous check's session (cookie, token, server message) before a new document.
     */
    public void refresh()
    {
        sessionCookie = null;
        authToken = null;
        errorMessage = null;
        requestType = 0;
    }

    //****************************************************************
    // Callback
    //****************************************************************
    @Override
    public void OnGetEncryptedData(String strData)
    {
        // Engine callback that stores the encrypted key; a later startCheck overwrites it with a
        // fresh IGetEncryptedData call.
        encryptedKey = strData;
    }

    //****************************************************************
    // License flow
    //****************************************************************
    public class ResponseData
    {
        /**
         * Holds the tag texts read by parseResponse; the placeholder defaults remain when a tag is
         * absent, and resultMessage stays null.
         */
        public class ParsedResponse
        {
            public String baseCode						= "no data";
            public String licenseKey					= " no data";
            public String resultCode					= "no data";
            public String resultMessage;
        }
    }

    // 단말 정보와 시리얼키를 포함하여 전송할 xml 스트링을 생성한다.
    public String buildDeviceInfoXml(Hashtable<String, String> dataTable ) throws UnsupportedEncodingException
    {
        StringBuilder sbXml = new StringBuilder();
        Enumeration<String> e = dataTable.keys();
        String nextKey = null;
        sbXml.append("<deviceinfo>");
        while(e.hasMoreElements())
        {
            nextKey = e.nextElement();

            // Keys and values are URL-encoded, so the key serialKey with the value a b becomes
            // <serialKey>a+b</serialKey>; elements follow the Hashtable's enumeration order, which
            // need not match insertion order.
            sbXml.append("<").append(URLEncoder.encode(nextKey ,"UTF-8"))
                    .append(">").append(URLEncoder.encode(dataTable.get(nextKey),"UTF-8"))
                    .append("</").append(URLEncoder.encode(nextKey, "UTF-8")).append(">");
        }

        sbXml.append("</deviceinfo>");

        return sbXml.toString();
    }

    public void dismissProgress()
    {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void startCheck()
    {
        // Without a handler no result could be reported, so the check is not started at all.
        if( null == uiHandler)
            return;

        // Creating and showing the dialog here needs a thread with a Looper, normally the UI
        // thread.
        progressDialog = new ProgressDialog(appContext);
        progressDialog.setTitle( appContext.getString(StringRes.str_license_progress_dialog));
        progressDialog.setMessage(appContext.getString(StringRes.license_checking));
        progressDialog.show();

        // Fetched before the thread starts; step 2 fails with 10002 if this is null.
        encryptedKey = evInterface.IGetEncryptedData();

        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // nCnt selects the step: a step that succeeds leaves the switch, sleeps 100 ms and
                // moves to the next, while any failure, or the end of step 2, returns from run.
                int nCnt = 0;
                int resultCode = 10002;
                while( true )
                {
                    switch( nCnt )
                    {
                        // cookie값을 가져오기위한 request
                        case 0:
                            requestType = 0;
                            try
                            {
                                resultCode = requestAndParse();
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                                resultCode = 10002;
                            }

                            // Steps 0 and 1 report only 10002 on failure, whatever code the server
                            // returned, though the server's message may still be kept in
                            // errorMessage.
                            if( resultCode != 10001 )
                            {
                                dismissProgress();
                                notifyResult( LicenseManager2.this, 10002 );
                                return;
                            }
                            break;

                        // auth request
                        case 1:
                            requestType = 1;
                            try
                            {
                                resultCode = requestAndParse();
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                                resultCode = 10002;
                            }

                            if( resultCode != 10001 )
                            {
                                dismissProgress();
                                notifyResult( LicenseManager2.this, 10002 );
                                return;
                            }
                            break;

                        // serialkey를 포함하여 regist 요청
                        case 2:
                            // The do-while(false) lets a missing key break straight to the result
                            // check with 10002.
                            do
                            {
                                if( encryptedKey == null )
                                {
                                    // serial key 가져오기 실패
                                    resultCode = 10002;
                                    break;
                                }

                                requestType = 2;

                                try
                                {
                                    Hashtable<String, String> dataTable = new Hashtable<String, String>();
                                    dataTable.put( "serialKey", encryptedKey );
                                    dataTable.put( "email_address", "" );

                                    // The raw body is interpreted by parseResponse with
                                    // requestType 2, which is where the key is checked, saved and
                                    // reported.
                                    String responseXml = postRegistration( buildDeviceInfoXml(dataTable) );
                                    resultCode = parseResponse(responseXml);
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                    resultCode = 10002;
                                }

                            }while( false );

                            // Unlike steps 0 and 1, a failed regist passes the actual code on, so
                            // a server result other than 1000 reaches uiHandler unchanged.
                            if( resultCode != 10001 )
                            {
                                dismissProgress();
                                notifyResult( LicenseManager2.this, resultCode );
                                return;
                            }
                            else
                            {
                                // Nothing more is sent on success, because parseResponse already
                                // sent message 2002 with the engine's check result.
                                dismissProgress();
                                return;
                            }
                    }

                    // An interrupted sleep is only logged, and the next step still runs.
                    try{Thread.sleep(100);}catch(InterruptedException ex){ex.printStackTrace();}
                    nCnt++;
                }
            }
        });

        thread.start();
    }

    public String readStoredKey()
    {
        ListableFile file = new ListableFile( licenseFilePath );
        if( !file.exists() )
            return null;

        // The buffer is sized to the whole file and filled by a single read.
        byte data[] = new byte[(int)file.length()];
        try
        {
            FileInputStream ins = new ThrottledInputStream( file );
            if( -1 == ins.read( data ) )
                return null;

            ins.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

        String strLicKey = new String(data);
        // The file holds licenseKey_ followed by the key, so licenseKey_ABC yields ABC; with no
        // underscore, indexOf gives -1 and the whole text is returned.
        int beginIdx = strLicKey.indexOf("_");
        return strLicKey.substring(beginIdx+1);
    }

    public int checkStoredLicense()
    {
        String strLicKey = readStoredKey();
        // Returns 0 when no key file exists; otherwise returns whatever ICheckLicense reports for
        // the stored key.
        return strLicKey != null ? EvInterface.getInterface().ICheckLicense( strLicKey) : 0;
    }

//****************************************************************
// Method
//****************************************************************

    //
    // 단말기 네트워크 상태를 점검한다.
    //
    public int getNetworkType()
    {
        // Returns 0 with no active or no connected network, 1 for mobile, 2 for wifi and 3 for any
        // other connected type name.
        int nRet			= 0;
        NetworkInfo info	= null;
        ConnectivityManager connManager = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        if((info = connManager.getActiveNetworkInfo()) == null)
            return 0;

        if(info.isConnected())
        {
            nRet = 3;
            String networkType = info.getTypeName();
            if (networkType.equalsIgnoreCase("mobile"))
                nRet = 1;
            else if (networkType.equalsIgnoreCase("wifi"))
                nRet = 2;
        }

        return nRet;
    }

    public String getSavedCid()
    {
        SharedPreferences pref = appContext.getSharedPreferences("pref:forLicense", Context.MODE_PRIVATE);
        // Returns null until saveCid has stored a value.
        return pref.getString("PREF_KEY_AUTO_CID", null );
    }

    public void saveCid( String cid )
    {
        SharedPreferences pref = appContext.getSharedPreferences("pref:forLicense", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();

        edit.putString("PREF_KEY_AUTO_CID", cid );
        // apply updates the in-memory preferences at once and writes to disk in the background.
        edit.apply();
    }

    /**
     * Performs the GET for step 0 or step 1, chosen by requestType, and hands the body to
     * parseResponse; a network error or non-200 status shows a toast and is rethrown as a plain
     * Exception carrying the original's text.
     */
    public final int requestAndParse() throws Exception
    {
        String responseXml	= null;
        URL serverUrl		= null;
        StringBuilder sbResult = new StringBuilder();
        HttpURLConnection urlConnection = null;
        HttpsURLConnection httpsConn = null;

        try
        {
            String requestUrl = null;

            // Only requestType 0 and 1 choose an address here; the regist step goes through
            // postRegistration instead.
            if( requestType == 0 )
            {
                requestUrl = LicenseUrls.basecodeUrl();
            }
            else if( requestType == 1 )
            {
                requestUrl = LicenseUrls.authUrl();
            }

            serverUrl = new URL( requestUrl );

            // The HTTPS connection is also kept in httpsConn, but every later call goes through
            // urlConnection.
            if (serverUrl.getProtocol().toLowerCase().equals("https"))
            {
                httpsConn = (HttpsURLConnection)serverUrl.openConnection();
                urlConnection = httpsConn;
            }
            else
            {
                urlConnection = (HttpURLConnection)serverUrl.openConnection();
            }

            // Ten-second connect and read limits; a timeout becomes an exception that the catch
            // block below turns into a toast and a rethrow.
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);

            urlConnection.setRequestProperty ("Accept", "application/xml" );

            // Only step 0 captures the cookie; the later steps send it back.
            if( requestType == 0 )
                sessionCookie = urlConnection.getHeaderField("Set-Cookie");

            if( requestType == 1 )
            {
                // The cookie is attached only when it exists and sorts at or after the text
                // JSESSIONID under String.compareTo.
                if( sessionCookie != null && sessionCookie.compareTo("JSESSIONID") >= 0 )
                    urlConnection.setRequestProperty("Cookie", sessionCookie);

                urlConnection.setRequestProperty("Infra-Auth", authToken);
                urlConnection.setRequestProperty("NewAuth", "true");
            }

            // Any status other than 200 is treated as failure and routed through the catch block.
            int responseCode = urlConnection.getResponseCode();
            if( responseCode != HttpURLConnection.HTTP_OK )
                throw new Exception();

            BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), StandardCharsets.UTF_8));
            char[] chars = new char[4096];
            int numRead = chars.length;

            // Reads the body as UTF-8 in chunks of 4096 characters until the end of the stream.
            while( -1 != (numRead = br.read(chars)) )
            {
                sbResult.append(chars, 0, numRead);
            }
            br.close();

            responseXml = sbResult.toString();
        }
        catch( final Exception ex )
        {
            // The toast must run on the UI thread, so it is posted to uiHandler; it shows the
            // request type and the exception's class name.
            uiHandler.post(new Runnable()
            {
                public void run()
                {
                    Toast.makeText( appContext, StringHelper.startBuilder("req:").append(requestType).append("\n[").append(ex.getClass().getName()).append("]").toString(), Toast.LENGTH_LONG).show();
                }
            });
            String exString = ex.toString();
            // Callers receive only ex.toString() as the message of the new exception.
            throw ( new Exception( exString ) );
        }
        finally
        {
            // The connection is released on success and on failure, before any parsing starts.
            if( urlConnection != null )
                urlConnection.disconnect();
        }

        // Parsed after the connection is closed; parsing can change authToken, errorMessage and the
        // key file.
        return parseResponse(responseXml);
    }

    /**
     * POSTs the XML in data to the regist address, with the step 0 token and the cookie, and
     * returns the response body; errors are shown and rethrown in the same way as in
     * requestAndParse.
     */
    public final String postRegistration( String data ) throws Exception
    {
        String responseXml = null;
        final StringBuilder sbResult = new StringBuilder();

        URL serverUrl = null;

        HttpURLConnection urlConnection = null;
        HttpsURLConnection httpsConn = null;

        try
        {
            String requestUrl = LicenseUrls.registUrl();
            serverUrl = new URL( requestUrl );

            if (serverUrl.getProtocol().toLowerCase().equals("https"))
            {
                httpsConn = (HttpsURLConnection)serverUrl.openConnection();
                urlConnection = httpsConn;
            }
            else
            {
                urlConnection = (HttpURLConnection)serverUrl.openConnection();
            }

            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);

            urlConnection.setRequestProperty("Content-type", "application/xml");
            urlConnection.setRequestProperty("Accept", "application/xml");

            urlConnection.setRequestProperty("Infra-Auth", authToken);

            if( sessionCookie != null && sessionCookie.compareTo("JSESSIONID") >= 0 )
                urlConnection.setRequestProperty("Cookie", sessionCookie );

            final OutputStream out = urlConnection.getOutputStream();

            PrintWriter pw = new PrintWriter( new OutputStreamWriter( out, StandardCharsets.UTF_8) );

            pw.write( data );
            pw.flush();
            // Closing the writer ends the request body before the status is read.
            pw.close();

            int responseCode = urlConnection.getResponseCode();
            if( responseCode != HttpURLConnection.HTTP_OK )
                throw new Exception();

            BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), StandardCharsets.UTF_8));
            char[] chars = new char[4096];
            int numRead = chars.length;

            while( -1 != (numRead = br.read(chars)) )
            {
                sbResult.append(chars, 0, numRead);
            }
            br.close();

            responseXml = sbResult.toString();
        }
        catch( final Exception ex )
        {
            uiHandler.post(new Runnable()
            {
                public void run()
                {
                    Toast.makeText( appContext, StringHelper.startBuilder("req:").append(requestType).append("\n[").append(ex.getClass().getName()).append("]").toString(), Toast.LENGTH_LONG).show();
                }
            });
            String exString = ex.toString();
            throw ( new Exception( exString ) );
        }
        finally
        {
            if( urlConnection != null )
                urlConnection.disconnect();
        }

        return sbResult.toString();
    }

    // xml string을 파싱하고 결과코드에따라 라이선스 키를 파일로 저장한다.
    public final int parseResponse(String xmlString)
    {
        // Returns 10002 for a missing or empty body or for step data it rejects, the server's own
        // code when result is not 1000, and 10001 when the step succeeds.
        if( xmlString == null || xmlString.equals("") )
            return 10002;

        ResponseData response = new ResponseData();

        ResponseData.ParsedResponse parsedData = null;
        try
        {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();

            InputStream ins = new ByteArrayInputStream(xmlString.getBytes(StandardCharsets.UTF_8));
            parser.setInput(ins, "utf-8");

            int eventType = parser.getEventType();
            parsedData = response.new ParsedResponse();

            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        int caseValue = -1;
                        switch(tagName){
                            case "result":
                                caseValue = 0;
                                break;
                            case "resultMessage":
                                caseValue = 1;
                                break;
                            case "baseCode":
                                caseValue = 2;
                                break;
                            case "licenseKey":
                                caseValue = 3;
                                break;
                            case "serviceCode":
                                caseValue = 4;
                                break;
                        }
                        // when the tag has no text, the loop runs again with the same event type
                        switch (caseValue)
                        {
                            case 0:
                                if( XmlPullParser.TEXT != parser.next() )
                                    continue;
                                parsedData.resultCode = parser.getText();
                                break;

                            case 1:
                                if( XmlPullParser.TEXT != parser.next() )
                                    continue;
                                parsedData.resultMessage = parser.getText();
                                break;

                            case 2:
                                if( XmlPullParser.TEXT != parser.next() )
                                    continue;
                                parsedData.baseCode = parser.getText();
                                break;

                            case 3:
                                if( XmlPullParser.TEXT != parser.next() )
                                    continue;
                                parsedData.licenseKey = parser.getText();
                                break;

                            case 4:
                                if( XmlPullParser.TEXT != parser.next() )
                                    continue;
                                // The serviceCode element is stepped past, but its text is not
                                // kept.
                                parser.getText();
                                break;
                        }
                        break;

                    default:
                        break;
                }
                eventType = parser.next();
            }

        } catch (Exception e)
        {
            UiUtils.logStackTrace( e.getStackTrace() );
            parsedData = null;
        }

        if( TextUtils.isEmpty(parsedData.resultCode) )
            return 10002;

        // A missing result tag leaves the placeholder text, and any non-numeric text makes
        // Integer.valueOf throw NumberFormatException, which the worker thread in startCheck turns
        // into 10002.
        int resultCode = Integer.valueOf(parsedData.resultCode);
        // Only a server result of 1000 counts as success; any other code is shown in a toast and
        // returned unchanged.
        if( resultCode != 1000 )
        {
            final int errorCode = resultCode;
            uiHandler.post(new Runnable()
            {
                public void run()
                {
                    Toast.makeText( appContext, StringHelper.startBuilder("errorCode : ").append(errorCode).toString(), Toast.LENGTH_LONG).show();
                }
            });

            // A result without a message keeps the previous errorMessage.
            if (!TextUtils.isEmpty(parsedData.resultMessage))
                errorMessage = parsedData.resultMessage;
            return resultCode;
        }

        if( requestType == 0 ) // cookie request
        {
            String data = parsedData.baseCode;
            StringBuffer hexString = null;
            try
            {
                // The token is the lowercase hex of SHA-256 over the UTF-8 baseCode, 64 characters
                // long.
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                byte[] hash = md.digest(data.getBytes(StandardCharsets.UTF_8));
                hexString = new StringBuffer();

                for (byte b : hash)
                {
                    // Masking with 0xff turns a negative byte into 0..255, and a single digit gets
                    // a leading zero: byte -1 gives ff and byte 10 gives 0a.
                    int nData = ((int)b)&0xff;
                    String hex = Integer.toHexString(nData);
                    if (hex.length() == 1) hexString.append('0');
                    hexString.append(hex);
                }
            }
            catch( Exception ex )
            {
                UiUtils.logStackTrace( ex.getStackTrace() );
            }

            // The token is stored before the length check, so a baseCode whose length is not 32
            // still leaves authToken set while the step returns 10002.
            authToken = hexString.toString();

            if( parsedData.baseCode.length() != 32 )
                return 10002;
        }

        if( requestType == 2 ) // regist request
        {
            // A regist reply without a licenseKey fails even when its result is 1000.
            if( TextUtils.isEmpty( parsedData.licenseKey ) )
                return 10002;

            // Message 2002 below reports this check result, and the key is saved whatever the
            // check returns.
            int nSuccess = evInterface.ICheckLicense( parsedData.licenseKey );

            {
                // readStoredKey strips the licenseKey_ prefix of this saved form back to the bare
                // key.
                final String licenseValue = StringHelper.startBuilder( "licenseKey_" ).append( parsedData.licenseKey ).toString();

                // 기존 라이선스 파일이 있다면 지우고 저장
                ListableFile file = new ListableFile( licenseFilePath );
                if( file.exists() )
                    file.delete();

                try
                {
                    // A write failure is only logged; the message is still sent and 10001 is still
                    // returned.
                    FileOutputStream out = new FileSink( file );
                    out.write( licenseValue.getBytes() );
                    out.flush();
                    out.close();
                }
                catch ( Exception e ) { e.printStackTrace(); }

                Message msg = new Message();
                msg.what = 2002;
                msg.arg1 = nSuccess;
                uiHandler.sendMessage(msg);
            }
        }

        // Steps 0 and 1 reach this point after a 1000 result, and step 2 after saving the key.
        return 10001;
    }
}
