/*
 * Wraps android Log so every message is dropped unless the shared static flag isLog, false by
 * default, has been set through setLog. Each call passes the tag first and the message second.
 */
package com.dalrinex.m.util;

import android.util.Log;

public class FmgLog {

	static public boolean isLog = false;
	
	static public void setLog(boolean flag)
	{
		isLog = flag;
	}
	
	static public void d(String msg, String exp)
	{
		if(isLog) Log.d(msg, exp);
	}

	static public void e(String msg, String exp)
	{
		if(isLog) Log.e(msg, exp);
	}
	
	static public void w(String msg, String exp)
	{
		if(isLog) Log.w(msg, exp);
	}
	
	static public void i(String msg, String exp)
	{
		if(isLog) Log.i(msg, exp);
	}
	
    static public void printAll(String msg, String Contents)
    {
    	if(!isLog)
    		return;
    	
        // Logcat truncates long messages, so print in 4000-char chunks
        final int LOG_DISPLAY_FILE = 4000;
        if (Contents.length() > LOG_DISPLAY_FILE) {
            Log.d(msg, new StringBuilder().append("sb.length = ").append(Contents.length()).toString());
            // Chunks start at multiples of 4000. For 9000 characters chunkCount is 2, and the loop
            // prints 0-4000, 4000-8000 and 8000-9000.
            int chunkCount = (Contents.length() / LOG_DISPLAY_FILE);
            for (int i = 0; i <= chunkCount; i++) {
                int max = LOG_DISPLAY_FILE * (i + 1);
                if (max >= Contents.length()) {
                    Log.d(msg, Contents.substring(LOG_DISPLAY_FILE * i));
                } else {
                    Log.d(msg, Contents.substring(LOG_DISPLAY_FILE * i, max));
                }
            }
        } else {
            // Short content goes through d, which checks isLog again.
            d(msg, Contents);
        }
    }
}
