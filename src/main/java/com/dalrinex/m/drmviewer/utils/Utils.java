/*
 * Static Android helpers for the current locale, stream copying, one-time copying of bundled
 * assets into app storage, a connectivity check and a null-or-empty test. copyTTFFile and
 * copyPropertyFile both read through the app's AssetManager with 1024-byte copy loops. The first
 * writes into the files directory and the second into the shared_prefs directory beside it. Both
 * log IOExceptions instead of throwing them.
 */
package com.dalrinex.m.drmviewer.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.dalrinex.m.drmviewer.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class Utils {

	public static String HELP_FILE_NAME = "help.pdf";
	public static String FONT_PATH = "/font/";
	
	/**
	 * Accepts 1 to 256 letters, digits or + . _ % - before '@', then a label starting with a
	 * letter or digit and one or more dot-separated labels.
	 */
	public final static String REGEX_EMAIL = "[a-zA-Z0-9\\+\\._%\\-\\+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9-]{0,25})+"; 

	/**
	 * 현재 로케일을 리턴한다 ex ) KOREA, US
	 * 
	 * @param context
	 * @return
	 */
	public static Locale getLocale(final Context context) {
		return context.getResources().getConfiguration().locale;
	}
	
	/**
	 * Stream 복사하기
	 * 
	 * @param in
	 * @param out
	 * @throws IOException
	 */
	public static void copyFile(InputStream in, OutputStream out) throws IOException {
		// Neither flushes nor closes the streams, so the caller owns both.
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
	
	/**
	 * Font 파일을 data/data 디렉토리에 복사
	 */
		public static void copyTTFFile(Context context) {
			
			AssetManager assetManager = context.getAssets();
			
			String[] files = null;
			
			try {
				// A failure listing the Font asset folder aborts the copy, and a null listing
				// copies nothing.
				files = assetManager.list("Font");
			} catch (IOException e) {
				Log.e("Splash", "Failed to get Assets file list.", e);
				return;
			}
			
			if (files != null) {
				for (String filename: files) {
					
					InputStream inputStream = null;
					
					OutputStream outputStream = null;				
					
					try {
						//복사할 파일
	    				inputStream = assetManager.open("Font/" + filename);
	    				
	    				//복사되는 위치 및 파일 이름
	    				String newFileName = context.getFilesDir() + "/DalrinexView/Font/" + filename;         
	    	            
	    				//없는 폴더일 경우 생성해함
	    				File outFile = new File(newFileName);
	    				String parent = outFile.getParent();
	    				File parentFile = new File(parent);
	    				// Creates the DalrinexView/Font folder under the files directory on first
	    				// use; FileOutputStream overwrites any file of the same name.
	    				if (!parentFile.exists()) parentFile.mkdirs();                  
	    				     			
	    				//복사하기
		    			outputStream = new FileOutputStream(outFile);
		    			Utils.copyFile(inputStream, outputStream);
		    			inputStream.close();
		    			// Nulling each stream after closing means the catch below closes only what
		    			// is still open.
		    			inputStream = null;
		    			outputStream.flush();
		    			outputStream.close();	    			
		    			outputStream = null;		 
					} catch(IOException e) {
	    				// A failed file is logged and the loop continues with the remaining
	    				// assets.
	    				Log.e("splash", "Failed to copy Asset file: " + filename, e);
	    				try {
	    					if (inputStream != null) inputStream.close();
	    				} catch (IOException ignored) {
	    				}
	    				try {
	    					if (outputStream != null) outputStream.close();
	    				} catch (IOException ignored) {
	    				}
	    			}					
				}
			}
		}
	
	public static boolean isGalaxyNote3() {
		return false;
	}
	
	/**
	 * dalrinexMobileDRMPref.xml 파일을 shared_prefs 에 복사
	 */
		public static boolean copyPropertyFile(Context context) {
	        boolean result = false;
	        InputStream in = null;
	        FileOutputStream fos = null;
	        BufferedOutputStream bos = null;
	        File output = null;
			try{
				
				// Replaces every occurrence of "files" in the files-directory path, so ".../files"
				// becomes ".../shared_prefs".
				String packageName = context.getFilesDir().toString().replace("files", "shared_prefs");
				String fileName = "dalrinexMobileDRMPref.xml"; //파일 이름
				
				output = new File(packageName+"/"+fileName);
				// Copies only when the XML is absent, so existing preferences are kept and the
				// method still returns true.
				if (!output.exists()) {
					
					File createDir = new File(packageName);
					if (!createDir.exists()) 
						createDir.mkdirs();

					Resources res = context.getResources();
					AssetManager am = res.getAssets();
				   	in = am.open(fileName, AssetManager.ACCESS_BUFFER);

					fos = new FileOutputStream(output);
		            bos = new BufferedOutputStream(fos);
		            
		            byte[] buf = new byte[1024];
	                int read = 0;
	                while ((read = in.read(buf, 0, buf.length)) != -1) {
	                	bos.write(buf, 0, read);
	                }
	                bos.flush();

				}
				
				Log.i(context.getString(R.string.app_name), "Property File Load.");
				result = true;
			} catch (IOException e) {
				Log.e(context.getString(R.string.app_name), "Failed to copy property file.", e);
			} finally {
				try{
					// bos is closed before fos so its buffered bytes reach the file first.
					if (bos != null) bos.close();
					if (fos != null) fos.close();
					if (in != null) in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// fos is set only after the output file is opened, so a failed copy deletes its
				// own file and never a pre-existing one.
				if (!result && fos != null) output.delete();
			}
			return result;
		}
		
		/**
		 * 인터넷 연결이 가능한지
		 * 
		 * @param context
		 * @return
		 */
		public static boolean isConnectedInternet(Context context) {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Checks whichever network is active, of any type; null means none is active.
			NetworkInfo mWifi = connManager.getActiveNetworkInfo();
			return mWifi != null && mWifi.isConnected();
		}
		
		/**
		 * Whitespace-only text is not empty.
		 */
		public static boolean isEmpty(String text) {
			if (text == null) {
				return true;
			} else {
				return (text.length() == 0);
			}
		}
		
}
