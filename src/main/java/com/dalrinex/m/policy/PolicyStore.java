/*
 * Reads and writes one user's policy file and its watermark image files in the license storage
 * directory. The policy file name joins the user ID, an underscore, the root domain and
 * .policy.xml. Image file names join the user ID, the hex digest and the image type, so a new
 * image digest gives a new file beside the old one. Files are written whole through saveFile and
 * read back whole in getPolicy.
 */
package com.dalrinex.m.policy;

import app.text.StringHelper;

import com.dalrinex.m.Native;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.util.DataConvert;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PolicyStore {
	
	public String policyRepositoryPath;
	public String rootDomainCode;
	public String mUserId;
	
	public final int BUF_SIZE = 2048;
	public final String POL_FILE_EXT = ".policy.xml";
	
	
	public PolicyStore(PropertyManager prop, String userId) {
		this.policyRepositoryPath = prop.getLicenseStorageAbsolutePath();
		this.rootDomainCode = prop.getRootDomain();
		mUserId = userId;
	}
	
	
	/**
	 * Creates the directory if needed and overwrites the file with the given bytes, copied in
	 * BUF_SIZE chunks.
	 */
	private void saveFile(String fileName, byte[] wk) throws IOException{
		
		byte[] buffer = new byte[BUF_SIZE];
		File dir = new File(policyRepositoryPath);
		if(!dir.exists())
			dir.mkdirs();
			
		
		File file = new File(policyRepositoryPath, fileName);
		if(!file.exists())
			file.createNewFile();
		
		InputStream is = new BufferedInputStream(new ByteArrayInputStream(wk));
		OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
		try {
		int len;
		while((len = is.read(buffer)) != -1){
			os.write(buffer, 0, len);
		}
		
		is.close();
		} finally {
		os.close();
		}
		
	}
	
	/**
	 * The same file name is built in deletePolicy, getPolicy, hasPolicy and setPolicy, so the four
	 * must stay in step. The result of delete is ignored.
	 */
	public void deletePolicy(){
		String fileName = StringHelper.appendTwo(new StringBuilder().append(mUserId).append("_"), rootDomainCode, POL_FILE_EXT);
		File file = new File(policyRepositoryPath, fileName);
		file.delete();
	}
	
	public boolean existWatermarkImageFile(Policy policy){
		Watermark wm = policy.getImageWatermark();
		// A policy with no image watermark counts as having no image file.
		if(wm == null) return false;
		String fileName = mUserId + "_" + DataConvert.byteToHexString(wm.getDigestValue()) + "." + wm.getImageType();
		File file = new File(policyRepositoryPath, fileName);
		return file.exists();
	}
	
	/**
	 * Returns null when no file exists; parse errors from the Policy constructor propagate.
	 */
	public Policy getPolicy() throws PolicyXmlException, IOException {
		String fileName = StringHelper.appendTwo(new StringBuilder().append(mUserId).append("_"), rootDomainCode, POL_FILE_EXT);
		byte[] buffer = new byte[BUF_SIZE];
		File file = new File(policyRepositoryPath, fileName);
		if(file.exists()){
			InputStream is = new BufferedInputStream(new FileInputStream(file));
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			try {
			int len;
			while((len = is.read(buffer)) != -1){
				os.write(buffer, 0, len);
			}
			} finally {
			is.close();
			}
			
			byte[] wk = os.toByteArray();
			os.close();
			
			return new Policy(wk);
		}
		return null;
	}
	
	public String getWatermarkImageFilePath(Policy policy){
		Watermark wm = policy.getImageWatermark();
		return policyRepositoryPath + mUserId + "_" + DataConvert.byteToHexString(wm.getDigestValue()) + "." + wm.getImageType();
	}
	
	public boolean hasPolicy(){
		String fileName = StringHelper.appendTwo(new StringBuilder().append(mUserId).append("_"), rootDomainCode, POL_FILE_EXT);
		File file = new File(policyRepositoryPath, fileName);
		return file.exists();
	}
	
	public void setPolicy(byte[] wf) throws IOException {
		String fileName = StringHelper.appendTwo(new StringBuilder().append(mUserId).append("_"), rootDomainCode, POL_FILE_EXT);
		saveFile(fileName, wf);
	}
	
	public void setWatermarkImageFile(Policy policy) throws IOException{
		// Expects an image watermark. The bytes come from getImageData and are encoded by a native
		// call before being written.
		Watermark waterMark = policy.getImageWatermark();
		String fileName = mUserId + "_" + DataConvert.byteToHexString(waterMark.getDigestValue()) + "." + waterMark.getImageType();
		saveFile(fileName, Native.encodeObfuscate(waterMark.getImageData()));
	}
}
