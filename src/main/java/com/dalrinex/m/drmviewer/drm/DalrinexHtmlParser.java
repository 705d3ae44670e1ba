/*
 * Reads a whole HTML file into memory and pulls HTTP or HTTPS links out of it with
 * case-insensitive regular expressions. htmlParser returns the link texts in pattern order: all
 * custom view tag bodies first, then anchor hrefs, then iframe srcs, so a link found by two
 * patterns appears twice. htmlParserWithAuthInfo instead returns one map per custom view tag,
 * holding the tag body under url plus whichever of authtype, dsdcode, authurl and othersource
 * appear in its opening tag. Both return null for files longer than Integer.MAX_VALUE bytes and
 * throw IOException when the file cannot be fully read.
 */
package com.dalrinex.m.drmviewer.drm;

import android.util.Log;

import app.text.StringHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DalrinexHtmlParser {

	public static List<String> htmlParser(String inputFilename) throws IOException {
		List<String> result_list = new ArrayList<String>();
		File file = new File(inputFilename);
		FileInputStream fis = null;
		int filesize = 0;
		// File.length returns 0 for a missing file, so the size check passes and the
		// FileInputStream constructor then throws FileNotFoundException.
		long length = file.length();
		if(length > 0x7FFFFFFF)
			return null;
		try {
			fis = new FileInputStream(file);
			filesize = (int)length;
			byte[] filebuffer = new byte[filesize];
			int totalRead = 0;
			int bytesRead;
			// Captures the text inside the tag that starts with http or https, stopping at a quote
			// or a closing angle bracket.
			Pattern dalrinexViewPattern = Pattern
				.compile(
					"<FASOOVIEW>(https?[^>\"']+)[\"']?[^>]*</FASOOVIEW>",
					Pattern.CASE_INSENSITIVE);
			// Requires the href value to be quoted and to start with http, so relative and mailto
			// links are not captured.
			Pattern anchorPattern = Pattern
				.compile(
					"<\\s*a\\s*[^>]*href\\s*=\\s*[\"']+(https?[^>\"']+)[\"']?[^>]*",
					Pattern.CASE_INSENSITIVE);
			Pattern iframePattern = Pattern
				.compile(
					"<\\s*iframe\\s*src\\s*=\\s*[\"']+(https?[^>\"']+)[\"']?[^>]*",
					Pattern.CASE_INSENSITIVE);
			Pattern[] patternList = new Pattern[] {
					dalrinexViewPattern,
					anchorPattern,
					iframePattern
			};
			// read may return fewer bytes than asked for, so the loop keeps filling from totalRead
			// until the buffer is full or the stream ends with -1.
			while (totalRead < filesize
				&& (bytesRead = fis.read(filebuffer, totalRead, filesize
					- totalRead)) >= 0) {
				totalRead += bytesRead;
			}
			if (totalRead < filesize)
				throw new IOException("Could not completely read file "
					+ file.getName());

			// Bytes are decoded with the platform default charset.
			String strHtml = new String(filebuffer);
			for(Pattern currentPattern : patternList) {
				Matcher linkMatcher = currentPattern.matcher(strHtml);
				while(linkMatcher.find() == true) {
					result_list.add(linkMatcher.group(1));
				}			
			}
		} finally {
			if (fis != null) {
				try {
					fis.close();
				}
				catch (IOException e) {
					// ignore close failure
				}
			}
		}
		return result_list;
	}	
	public static List<HashMap<String, String>> htmlParserWithAuthInfo(String inputFilename) throws IOException {
		HashMap<String, String> infoHash = new HashMap<String, String>();
		List<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();
		File file = new File(inputFilename);
		int filesize = 0;
		long length = file.length();
		if(length > 0x7FFFFFFF)
			return null;
		FileInputStream fis = new FileInputStream(file);
		filesize = (int)length;
		byte[] filebuffer = new byte[filesize];
		int totalRead = 0;
		int bytesRead;
		// Without DOTALL the dot does not cross line breaks, so the opening tag, its body and the
		// closing tag must sit on one line to match.
		Pattern dalrinexViewPattern = Pattern
			.compile(
				"<FASOOVIEW\\s+(\\w+=['|\"].*['|\"])\\s*>(.*)</FASOOVIEW>",
				Pattern.CASE_INSENSITIVE);
		// authtype takes a single digit, dsdcode takes one or more digits and othersource takes
		// word characters. authurl takes a quoted http or https URL.
		Pattern authtypePattern = Pattern.compile("(authtype)=['|\"]([\\d])['|\"]", Pattern.CASE_INSENSITIVE);
		Pattern dsdcodePattern = Pattern.compile("(dsdcode)=['|\"]([\\d]+)['|\"]", Pattern.CASE_INSENSITIVE);
		Pattern authurlPattern = Pattern.compile("(authurl)=[\"']+(https?[^>\"']+)[\"']?[^>]*", Pattern.CASE_INSENSITIVE);
		Pattern othersourcePattern = Pattern.compile("(othersource)=['|\"]([\\w]+)['|\"]", Pattern.CASE_INSENSITIVE);
		Pattern[] patternList = new Pattern[] {
				authtypePattern,
				dsdcodePattern,
				authurlPattern,
				othersourcePattern
		};
		try {
			while (totalRead < filesize
				&& (bytesRead = fis.read(filebuffer, totalRead, filesize
					- totalRead)) >= 0) {
				totalRead += bytesRead;
			}
			if (totalRead < filesize)
				throw new IOException(StringHelper.startBuilder("Could not completely read file ")
					.append(file.getName()).toString());
		} finally {
			fis.close();
		}

		String strHtml = new String(filebuffer);
		Matcher topTagMatcher = dalrinexViewPattern.matcher(strHtml);
		while(topTagMatcher.find() == true) {
			String strAttrs = topTagMatcher.group(1);
			String strSourceURL = topTagMatcher.group(2);
			Log.i("DalrinexView", "attr - " + strAttrs);
			Log.i("DalrinexView", "url - " + strSourceURL);
			infoHash = new HashMap<String, String>();
			if(strSourceURL != null && strAttrs != null) {
				infoHash.put("url", strSourceURL);
				// Only the first match of each attribute pattern in the opening tag is kept. An
				// attribute missing from the tag is simply absent from the map.
				for(Pattern currentPattern : patternList) {
					Matcher tagMatcher = currentPattern.matcher(strAttrs);
					if(tagMatcher.find()) {
						String key = tagMatcher.group(1);
						String value = tagMatcher.group(2);
						// Keys are lowercased, so AuthType and authtype both end up under
						// authtype.
						infoHash.put(key.toLowerCase(), value);
					}
				}				
			}
			resultList.add(infoHash);
		}
		fis.close();
		return resultList;
	}
}
