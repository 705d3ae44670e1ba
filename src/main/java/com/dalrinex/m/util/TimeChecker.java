/*
 * Keeps one shared set of start and period values for timing steps, as public fields that callers
 * set and read directly. getInstance creates the single instance on first use under the class
 * lock. format prints a long divided by one million with up to six decimals. reflesh zeroes only
 * the access-time, file-decode, input, output, bitmap-load and download fields.
 */
package com.dalrinex.m.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class TimeChecker
{
   public static TimeChecker _timeChecker = null;
    
   public long timeAccesTimeCheckStart, timeAccesTimeCheckPeriod;
   public long timeDecFileStart, timeDecFilePeriod, timeDecFileTotal;
   public long timeInputStart, timeInputPeriod;
   public long timeOutputStart, timeOutputPeriod;
   public long timeBmpLoadStart, timeBmpLoadPeriod;
   public long timeDownloadStart, timeDownloadPeriod;
   public long timeGetDCFHeaderStart, timeGetDCFHeaderPeriod;
   public long timeGetLicenseStart, timeGetLicensePeriod;
   public long timeLoadPrivateKeyStart, timeLoadPrivateKeyPeriod;
   public long timeLoadCertificateStart, timeLoadCertificatePeriod;
    
    public NumberFormat formatter = new DecimalFormat("#.######");      // 소수점 아래 최대 6자리
    
    public synchronized static TimeChecker getInstance()
    {
        // The method is synchronized on the class, so concurrent first calls still create only one
        // instance.
        if( _timeChecker == null )
            _timeChecker = new TimeChecker();
        
        return _timeChecker;
    }
    
    public String format( long value )
    {
        // Divides as float, e.g. 1500000 gives "1.5" and 2000000 gives "2"; the separator follows
        // the default locale.
        return formatter.format((float)value/1000000);
    }
    
    public void reflesh()
    {
        timeAccesTimeCheckStart = 0;
        timeAccesTimeCheckPeriod = 0;
        
        timeDecFileStart = 0;
        timeDecFilePeriod = 0;
        timeDecFileTotal = 0;

        timeInputStart = 0;
        timeInputPeriod = 0;
        
        timeOutputStart = 0;
        timeOutputPeriod = 0;
        
        timeBmpLoadStart = 0;
        timeBmpLoadPeriod = 0;
        
        timeDownloadStart = 0;
        timeDownloadPeriod = 0;
    }
}
