/*
 * Logs a user in against a bootstrap server and turns the reply into an AuthenticatedToken. Each
 * doProcess builds an AuthenticatedTokenHttp request from the id, the password, a login type and
 * the optional mDevice, mClientType and mExtraQuery, then sends it. It stores the server's
 * security-domain mapping in the PropertyManager through setDomainMap, then copies the reply
 * fields into the token. The setters and mDevice are read on every call, so they must be set
 * before doProcess. isCheckSupprotedDomain decides whether setDomainMap rejects a local domain the
 * server does not list, and doAgentTokenProcess separately fetches a web-auth token string.
 */
package com.dalrinex.m.authenticate;

import android.util.Log;

import com.dalrinex.m.device.Device;
import com.dalrinex.m.http.HttpManager.QueryString;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.util.FmgLog;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.net.ssl.SSLHandshakeException;

public class AuthenticatedTokenManager
{
    public PropertyManager mProp = null;
    public Device mDevice = null;
    
    public static final String CLIENT_DALRINEX_VIEW = "V"; 
    public static final String CLIENT_DALRINEX_EXPLORE = "B"; 
    public static final String CLIENT_DALRINEX_VIEW_PLUS = "E";  
    /**
     * Read by setDomainMap. The sublink login clears it only for the length of its own
     * setDomainMap call.
     */
    public boolean isCheckSupprotedDomain = true;
    
    public AuthenticatedTokenManager( PropertyManager prop)
    {
        isCheckSupprotedDomain = true;
        mProp = prop;
    }
    
    /**
     * Throws UNSUPPORTED_DOMAIN_CODE before anything is stored, so a rejected reply leaves the
     * PropertyManager domains unchanged.
     */
    private void setDomainMap(PropertyManager prop, QueryString response) throws HttpResponseFailException
    {
        String root = response.getValue("securityDomainCode");
        String url = response.getValue("url");        
        String mapping = response.getValue("mappingList");      
        
        String myDomain = prop.getDocumentsDomain();
        
        // mapping.contains is a substring test, so a local domain "AB" is accepted when
        // mappingList is "XABY:Z".
        if( prop.isDomainMap() && myDomain != null 
            && !root.equals(myDomain) && !mapping.contains(myDomain) && isCheckSupprotedDomain)
        {
            FmgLog.d("FMDRM::" + this.toString(), myDomain) ;
            throw new HttpResponseFailException("server not support this domain" , "UNSUPPORTED_DOMAIN_CODE") ;
        }

        // Splits mappingList on ':' and skips empty tokens, so "D1::D2" gives [D1, D2] in server
        // order.
        StringTokenizer st = new StringTokenizer(mapping, ":");     
        ArrayList<String> mapList = new ArrayList<String>();
        
        int index =0;
        while(st.hasMoreTokens())
        {
            mapList.add(index++, st.nextToken());
        }
        
        if( prop.setDomains(root, url, mapList))
        {
            FmgLog.d("FMDRM::" + this.toString(), "Set Domain map: root:" + root + " url:"+ url);
            for(String m: mapList)
            {
                FmgLog.d("FMDRM::" + this.toString(), "Subdomains:" + m);
            }
        } 
        else
        {
            FmgLog.d("FMDRM::" + this.toString(), "Set Domain map: FAIL");
        }
    }
    
    /**
     * Builds the full URL from the given url through PropertyManager. It returns the string from
     * requestWebAuthToken without parsing it.
     */
    public String doAgentTokenProcess(String url, String agent, String nonce) 
        throws HttpRequestFailException, HttpResponseFailException, NullQueryValueException,
               MalformedURLException, SSLHandshakeException{
        String m_urlstr = mProp.getAgentTokenFullUrl(url);
        AuthenticatedTokenHttp concreteProtocol = new AuthenticatedTokenHttp(m_urlstr) ;
        
        FmgLog.d("FMDRM::" + this.toString(), "Request Web Auth URL, " +m_urlstr) ;

        Log.w("agent", "AgentToken request nonce: " + nonce);
        
        return concreteProtocol.requestWebAuthToken(agent, nonce);
    }
    
    @Deprecated
    public AuthenticatedToken doProcess(String id, String password )
        throws PasswordEncryptFailException, HttpRequestFailException, HttpResponseFailException, NullQueryValueException, IOException
    {
        // Uses the int overload with login type 1 and the default bootstrap URL.
        return doProcess(id, password, 1);
    }
    
    /**
     * Set only by the int-type doProcess. It is null before the first such call and is kept when
     * the sublink variant runs.
     */
    public String getCertification()
    {
        return mCert;
    }
    
    public String mCert;
    public String mClientType;
    public HashMap<String, String> mExtraQuery;
    
    public void setClientType(String clientType)
    {
        mClientType = clientType;       
    }
    
    public void setExtraQuery(HashMap<String, String> extra)
    {
        mExtraQuery = extra;
    }
    
    @Deprecated
    public AuthenticatedToken doProcess(String id, String password, String sublink)
    throws PasswordEncryptFailException, HttpRequestFailException, HttpResponseFailException, NullQueryValueException, IOException
    {
    
        // Targets a sub-URL chosen by sublink and always sends login type 1. It does not record
        // the certification.
        String m_urlstr = mProp.getBootstrapSubUrl(sublink);
        AuthenticatedTokenHttp concreteProtocol = new AuthenticatedTokenHttp(m_urlstr) ;
           
        FmgLog.d("FMDRM::" + this.toString(), "Init SSO Login with URL, " +sublink) ;
        QueryString response;
        if(mDevice == null)
            concreteProtocol.setQuery(id, password, 1);
        else
            concreteProtocol.setQuery(id, password, 1, mDevice );
        
        if(mClientType != null)
            concreteProtocol.setClientType(mClientType);
        
        if(mExtraQuery != null)
            concreteProtocol.setExtraQuery(mExtraQuery);
        
        response = concreteProtocol.request() ;
        
        // Turns off the supported-domain check so this reply's mapping is stored even if the local
        // domain is not listed. The finally block puts it back to true even when setDomainMap
        // throws.
        isCheckSupprotedDomain = false;
        try
        {
            setDomainMap(mProp, response);
        }
        finally
        {
            isCheckSupprotedDomain = true;
        }
            
        //authToken, revision, userId option, version option, time option
        String token = response.getValue("authToken");
        String revision = response.getValue("revision");
        int rev =0;
        // A missing or empty revision becomes 0, and "12" becomes 12. A value that is not a number
        // throws NumberFormatException out of the login.
        rev = (revision ==null || revision.length()==0) ? 0 : Integer.parseInt(revision);
        // Falls back to the id the caller logged in with when the server sends no userId.
        String userId =  response.getValue("userId") == null ? id : response.getValue("userId") ;
        String versionStr = response.getValue("version");
        // A missing version counts as 1.0, which skips both the server time and the userType
        // fields below.
        float version = versionStr != null ? Float.parseFloat( versionStr ) : 1.0f;

        Date serverTime = null;
        if(version >= 1.2)
        {
            String raw_serverTime = response.getValue("time");
            // The time is URL-decoded before parsing so that an encoded '+' in the zone offset is
            // restored. The pattern expects 14 digits followed by an offset such as +0900.
            raw_serverTime = URLDecoder.decode(raw_serverTime, "UTF-8");
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMddHHmmssZ");
            
            try
            {
                serverTime =  simpledateformat.parse(raw_serverTime);
            } catch (ParseException e)
            {
                // An unparseable time is only logged, so serverTime stays null and the token gets
                // no login time.
                FmgLog.d("login", "Invaild values for login time");
            }   
        }       
                
        // Stays "I" unless the version is at least 1.4 and the reply carries userType.
        String userType = "I";
        {
            if (version >= 1.4f)
            {
                String v = response.getValue("userType");
                if (v != null)
                    userType = v;
            }
        }
        
        AuthenticatedToken resultToken = new AuthenticatedToken(version, userId, token, rev , userType );
        if(mDevice!=null)
        {
            resultToken.setDevice(mDevice);
        }
        
        if(serverTime != null) resultToken.setServerLoginTime(serverTime);
        
        String level = response.getValue("docProcess");
        
        // "del" in any letter case turns on file deletion and any other value turns it off. When
        // the field is absent the token keeps its own default.
        if(level != null) resultToken.setIsDeleteDownloadFile(level.equalsIgnoreCase("del"));
        
        String userEmail = response.getValue("userEmail");
        if(userEmail != null) resultToken.setUserEmail(userEmail);
        
        String needMDM = response.getValue("needCheckMDM");
        // The MDM check is turned on here only when the server sends exactly "1".
        if(needMDM != null && needMDM.equals("1") ) resultToken.setCheckMDM(true);
        
        return resultToken;
    }
    

    
    public AuthenticatedToken doProcess(String id, String password, int type )
        throws PasswordEncryptFailException, HttpRequestFailException, HttpResponseFailException, NullQueryValueException, IOException
    {

        String m_urlstr = mProp.getBootstrapUrl(null);
        AuthenticatedTokenHttp concreteProtocol = new AuthenticatedTokenHttp(m_urlstr) ;
           
        FmgLog.d("FMDRM::" + this.toString(), "Init SSO Login with URL, " +m_urlstr) ;
        QueryString response;
        if(mDevice == null)
            concreteProtocol.setQuery(id, password, type );
        else
            concreteProtocol.setQuery(id, password, type, mDevice );
        
        if(mClientType != null)
            concreteProtocol.setClientType(mClientType);
        
        if(mExtraQuery != null)
            concreteProtocol.setExtraQuery(mExtraQuery);
        
        response = concreteProtocol.request() ;
        
        // Captured right after the request and before setDomainMap, so the certification is kept
        // even if the domain check then throws.
        mCert = concreteProtocol.getCertification();
        // The domain check is active on this path, so a local domain outside the server's mapping
        // aborts the login.
        setDomainMap(mProp, response);
            
        //authToken, revision, userId option, version option, time option
        String token = response.getValue("authToken");
        String revision = response.getValue("revision");
        int rev =0;
        rev = (revision ==null || revision.length()==0) ? 0 : Integer.parseInt(revision);
        String userId =  response.getValue("userId") == null ? id : response.getValue("userId") ;
        String versionStr = response.getValue("version");
        float version = versionStr != null ? Float.parseFloat( versionStr ) : 1.0f;

        Date serverTime = null;
        if(version >= 1.2f)
        {
            String raw_serverTime = response.getValue("time");
            raw_serverTime = URLDecoder.decode(raw_serverTime, "UTF-8");
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMddHHmmssZ");
            
            try
            {
                serverTime =  simpledateformat.parse(raw_serverTime);
            } catch (ParseException e)
            {
                FmgLog.d("login", "Invaild values for login time");
            }   
        }
                
        String userType = "I";
        {
            if (version >= 1.4f)
            {
                String v = response.getValue("userType");
                if (v != null)
                    userType = v;
            }
        }

        AuthenticatedToken resultToken = new AuthenticatedToken(version, userId, token, rev, userType);
        if(mDevice!=null)
        {
            resultToken.setDevice(mDevice);
        }

        if(serverTime != null) resultToken.setServerLoginTime(serverTime);
        
        String level = response.getValue("docProcess");
        
        if(level != null) resultToken.setIsDeleteDownloadFile(level.equalsIgnoreCase("del"));
        
        String userEmail = response.getValue("userEmail");
        if(userEmail != null) resultToken.setUserEmail(userEmail);
        
        String needMDM = response.getValue("needCheckMDM");
        // Here the MDM check is on by default and is turned off only for an explicit "0", the
        // reverse of the rule in the sublink variant.
        resultToken.setCheckMDM(true);
        if(needMDM != null && "0".equals(needMDM) ) resultToken.setCheckMDM(false);
        
        return resultToken;
    }
    
    public AuthenticatedToken doProcess(String id, String password, int type, Device device )
    throws PasswordEncryptFailException, HttpRequestFailException, HttpResponseFailException, NullQueryValueException, IOException
    {
        // The device is stored in the field, so later doProcess calls on this instance keep
        // sending it.
        mDevice = device;
        
        return doProcess(id, password, type);
    }
    
}
