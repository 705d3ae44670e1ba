/*
 * Renders policy watermarks into a pair of full-screen overlay bitmaps, one portrait and one
 * landscape, passes them through the Native encode call and writes them as sibling files whose
 * portrait path is returned. The constructor fixes the screen geometry once: the short side as
 * dspWidth, the long side as dspHeight, and thirds of each as the grid units. drawElement uses
 * those units to place a text or image watermark in a top, middle or bottom band and a left,
 * centre or right column. makeWatermarkImage() draws each watermark of the token's policy in turn.
 * makeWatermarkImage(String) instead loads a stored image through getWatermarkBitmap and centres
 * it on both overlays with a fixed alpha.
 */
package com.dalrinex.m.drmviewer.drm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.dalrinex.m.Native;
import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.policy.Policy;
import com.dalrinex.m.policy.Watermark;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.users.UserInfo;
import com.dalrinex.m.util.DataConvert;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class WatermarkMaker {
	public Context mContext;
        public Policy mPolicy;
	/**
	 * Screen size in pixels, with dspWidth the short side, plus grid units: vUnit is a third of
	 * the short side and hUnit a third of the long one, so portrait bands are hUnit tall and
	 * landscape bands vUnit tall.
	 */
	public int dspWidth, dspHeight ,vUnit, hUnit;
	public AuthenticatedToken mAuth;
	
	/**
	 * Substituted for #CUR_FILENAME in text watermarks; mOriginalFileName likewise fills
	 * #ORIGIN_FILENAME, and either is skipped when null or empty.
	 */
	public String mCurrntFile;
	public String mOriginalFileName;
	
	/**
	 * Both stay null when no PropertyManager is given; policyRepositoryPath is joined to the
	 * output name with no separator added, so it must already end with one.
	 */
	public String policyRepositoryPath;
	public String rootDomainCode;
	
	/**
	 * Geometry is measured once here from the default display, and the overlays built later use
	 * these sizes whatever the orientation at draw time.
	 */
	public WatermarkMaker(Context _c, PropertyManager _property, AuthenticatedToken _authToken, String _currentFile, String _originalFile) {
		mContext = _c;
		if (_property != null) {
			policyRepositoryPath = _property.getLicenseStorageAbsolutePath();
			rootDomainCode = _property.getRootDomain();
		}
		if (_authToken != null) {
			mAuth = _authToken;
                        mPolicy = mAuth.getPolicy();
		}
		mCurrntFile = _currentFile;
		mOriginalFileName = _originalFile;

                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);

                // dspHeight is always the longer side
                dspHeight = size.y;
                dspWidth = size.x;

                // Swapping keeps the portrait and landscape bitmaps the same however the device is
                // rotated when the object is made.
                if (dspHeight<dspWidth) {
                    dspHeight = size.x;
                    dspWidth = size.y;
                }

                // For a 1080x1920 screen this gives vUnit 360 and hUnit 640.
                vUnit = (int)(dspWidth / 3);
                hUnit = (int)(dspHeight / 3);

        }
	/**********************************************************************
	 * NAME 		: drawElement
	 * FUNCTION 	: Display 화면을 3x3 구역으로 나누어 Watermark 하나를
	 * 					Portrait 이미지와 Landscape 이미지에 그림
        ***********************************************************************/
	private boolean drawElement(Bitmap overlayPortrait, Bitmap overlayLand, Watermark watermark)
	{
		Bitmap watermarkImage;
	    Rect dstRect; 
	    Rect landSrcRect,portraitSrcRect;
	    int x=20,y=20; // start x in portrait (x) and in landscape (y)
		
	    boolean bRet = false;
	    // Vertical centre of the band chosen by position 0, 1 or 2; with hUnit 640, position 0
	    // gives 320 and position 2 gives 1600, and in landscape with vUnit 360 the same positions
	    // give 180 and 900.
	    int portraitY = hUnit * watermark.getPosition() + (int)(0.5 * hUnit);
	    int landY = vUnit * watermark.getPosition() + (int)(0.5 * vUnit);
	    
		// Alignment 1 moves the anchors to the screen centre and 2 to 20 px from the far edge;
		// otherwise they stay 20 px in. On 1080x1920 the centre anchors are 540 and 960, the right
		// ones 1060 and 1900.
		if (watermark.getAlign() == 1){ // center
			x = (int)(1.5*vUnit);y = (int)(1.5*hUnit);
		}
		else if (watermark.getAlign() == 2) { // right
			x = dspWidth - x;
			y = dspHeight - y;
		}
		
		if (watermark.getType().equalsIgnoreCase("image")) {
			watermarkImage = 
				BitmapFactory.decodeByteArray(watermark.getImageData(), 0, watermark.getImageData().length);// 워터마크 데이터
			// A null result means the bytes are not a decodable image; nothing of this watermark
			// has been drawn, and the caller aborts.
			if (watermarkImage == null) {
				return false;
			}
			
			// Portrait
			// Portrait 가로 방향 이미지 크기 조정
			int w = dspWidth -( (dspWidth - (int)(watermark.getImageScale() * vUnit)) / 2 ) * 2;
			
			// Portrait 세로 방향 이미지 크기 조정
			int h = w * watermarkImage.getHeight() / watermarkImage.getWidth();
			
			// The width above is the scaled width rounded so that dspWidth minus it is even,
			// letting the centred case split the gap exactly: scale 2 with vUnit 360 gives 720,
			// while 721 would become 722. The height keeps the image's aspect ratio, so a 200x100
			// image at width 720 is 360 tall.
			Paint paint = new Paint();
			paint.setAlpha((int)watermark.getTransparency());
			
			// Portrait 세로 방향 이미지 위치 조정
			int p = 0;
			// Top centres the image on the band middle, bottom puts its lower edge on the band
			// middle, and anything else centres it on the whole screen; with h 360, top gives 140
			// and bottom 1240.
			if (watermark.getPosition() == 0) // top
			{ 
				p = portraitY - (h/2);
			}
			else if (watermark.getPosition() == 2) //botton 
			{
				p = portraitY - (h);
			}
			else
			{
				p = (dspHeight-h)/2;
			}
			
			// Portrait 가로 방향 이미지 위치 조정
			int q = 0;
			// Left starts the image at the anchor, right ends it at the anchor (1060 - 720 = 340),
			// and centre splits the leftover width.
			if (watermark.getAlign() == 0) { // left 
				q = x;
			} else if (watermark.getAlign() == 2) { // right
				q = x - w;
			} else {
	            q = (dspWidth-w)/2;
	        } 
			
			// The whole source image is scaled into this box, so the box's shape alone decides the
			// drawn aspect.
			dstRect=new Rect(q, p, q+w, p+h);
			portraitSrcRect=new Rect(0,0, watermarkImage.getWidth(), watermarkImage.getHeight());
			Canvas canvas = new Canvas(overlayPortrait);
			canvas.drawBitmap(watermarkImage, portraitSrcRect, dstRect , paint);
			
			//Landscape
			
			// Landscape 가로 방향 이미지 크기 조정
            w = dspHeight -( (dspHeight - (int)(watermark.getImageScale() * hUnit)) / 2 ) * 2;
            
            // Landscape 세로 방향 이미지 크기 조정
            h = w * watermarkImage.getHeight() / watermarkImage.getWidth();
            
            // Landscape repeats the portrait steps with the axes swapped: width from hUnit and
            // dspHeight, band from landY, and the y anchor as the horizontal start; scale 2 gives
            // 1280 wide, and a 200x100 image is then 640 tall.
            paint = new Paint();
            paint.setAlpha((int)watermark.getTransparency());
            
            // Landscape 세로 방향 이미지 위치 조정
            p = 0;
            if (watermark.getPosition()==0) // top
            { 
                p = landY-(h/2);
            }
            else if (watermark.getPosition()==2) //botton 
            {
                p = landY-(h);
            }
            else
            {
                // In landscape the screen height is the short side, so the middle case centres
                // against dspWidth.
                p = (dspWidth-h)/2;
            }
            
            // Landscape 가로 방향 이미지 위치 조정
            q=0;
            if (watermark.getAlign() == 0) { // left
                q = y;
            }
            else if (watermark.getAlign() == 2) { // right
                // Right-aligned example: 1900 - 1280 = 620.
                q = y - w;
            }
            else { // center
            	q=(dspHeight-w)/2;
            }
            
            // AN Land
            dstRect=new Rect(q, p, q+w, p+h);
            landSrcRect=new Rect(0,0,watermarkImage.getWidth(),watermarkImage.getHeight());
            canvas=new Canvas(overlayLand);
            canvas.drawBitmap(watermarkImage, landSrcRect, dstRect, paint);
			bRet = true;
		} else {
			Paint paint = new Paint();
            // Text uses the same anchors as images but lets Paint's alignment place the string:
            // with CENTER the text is centred on the anchor, with RIGHT it ends there.
            Paint.Align alignState = Paint.Align.LEFT;
			if (watermark.getAlign() == 1)
			{
				alignState = Paint.Align.CENTER;
			}
			else if (watermark.getAlign() == 2)
			{
				alignState = Paint.Align.RIGHT;
			}
			
			float density = mContext.getResources().getDisplayMetrics().density;
			// Font size is in density-independent units; size 12 at density 3 becomes 36 px.
			paint.setTextSize(watermark.getFontSize()*density);
			paint.setTextAlign(alignState);
			paint.setAlpha(watermark.getTransparency());
			Canvas canvas = new Canvas(overlayPortrait);
			
			String userInfoStr = watermark.getWatermarkText();
			// Placeholders are replaced at every occurrence, each only when its value is
			// non-empty, so a missing value leaves its token in the drawn text.
			UserInfo user = mAuth.getUserInformation();
			
			// User variables
			if (mCurrntFile != null && !mCurrntFile.equals("")) {
				userInfoStr = userInfoStr.replace("#CUR_FILENAME", mCurrntFile);
			}
			
			Date date = new Date();
			// The current time is formatted in the default locale when the overlay is drawn, so
			// each overlay carries its own creation time.
			String curTime = date.toLocaleString();
			if (curTime != null && !curTime.equals("")) {
				userInfoStr = userInfoStr.replace("#CUR_TIME", curTime);
			}
			
			String curUserId = mAuth.getUserId();
			if (curUserId != null && !curUserId.equals("")) {
				userInfoStr = userInfoStr.replace("#USER_ID", curUserId);
			}
			
			if (mOriginalFileName != null && !mOriginalFileName.equals("")) {
				userInfoStr = userInfoStr.replace("#ORIGIN_FILENAME", mOriginalFileName);
			}
			
			if (user != null) {
				if ( !user.getUserName().equals("") ){
					userInfoStr = userInfoStr.replace("#USER_NAME", user.getUserName());
				}
				if ( !user.getEmail().equals("") ) {
					userInfoStr = userInfoStr.replace("#USER_EMAIL", user.getEmail());
				}
				if ( !user.getDeptmentName().equals("") ) {
					userInfoStr = userInfoStr.replace("#DEPT_NAME", user.getDeptmentName());
				}
			}
			// The y argument is the text baseline, so the band centre is where the text sits, not
			// its middle.
			canvas.drawText(userInfoStr, x, portraitY, paint);
			
			//Landscape
            canvas=new Canvas(overlayLand);
            // The same Paint, and so the same size, alpha and alignment, draws the text at the
            // landscape anchor and band.
            canvas.drawText(userInfoStr, y, landY, paint);
			bRet = true;
		}
		
		return bRet;
	}

	/**
	 * Reads the whole file, decodes it with the Native call and turns the result into a Bitmap;
	 * returns null when the file is missing or unreadable, when decoding yields null, or when the
	 * bytes are no image.
	 */
	public Bitmap getWatermarkBitmap(String _watermark)
	{
		File file = new File(_watermark);
		FileInputStream in = null;
		byte[] readBuf = null;
		byte[] realData = null;
		try {
			in = new FileInputStream(file);
			// The buffer is sized from the file length and filled by a single read.
			readBuf = new byte[(int) file.length()];
			
			in.read(readBuf);
			realData = Native.decodeObfuscate(readBuf);
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		
		if (realData == null)
			return null;
		
		return BitmapFactory.decodeByteArray(realData, 0, realData.length);
	}
	
    /**********************************************************************
	 * NAME 		: makeWatermarkImage
	 * FUNCTION 	: Policy 의 Watermark 정보를 가져와서 Display화면을 9개의 구역으로
	 * 					나누어서 각 위치에 Watermark 를 표시하는 이미지 파일을 만듬
        ***********************************************************************/
    public  String makeWatermarkImage() {
        String curFileName = "";
        String returnFile = "";
        
        // The portrait overlay is short side by long side and the landscape one the reverse; both
        // are mutable so the canvases in drawElement can draw on them.
        Bitmap overlayPortrait	= Bitmap.createBitmap(dspWidth, dspHeight, Bitmap.Config.ARGB_8888);
		Bitmap overlayLand		= Bitmap.createBitmap(dspHeight,dspWidth, Bitmap.Config.ARGB_8888); 

		if (mPolicy == null) {
            Log.e("DrmReader", "error make watermark : policy is null");
            return null;
        }

		// Default base name; each image watermark replaces it with one built from its digest, so
		// the last image watermark in the list names the files.
		curFileName = mAuth.getUserId() + "_" + rootDomainCode +"_" +"imagewatermark";
		for (Watermark watermark : mPolicy.getWatermarks())
		{
	    	if (watermark.getType().equalsIgnoreCase("image"))
	    	{
	    		curFileName = mAuth.getUserId() + "_" + rootDomainCode +"_" + DataConvert.byteToHexString(watermark.getDigestValue());
	    	}
			// One failing watermark aborts the whole build and nothing is written.
			if (!drawElement(overlayPortrait, overlayLand, watermark)) {
	            return null;
	        }
		}
		
		returnFile = policyRepositoryPath + curFileName;
		
		FileOutputStream fos = null;
		FileOutputStream landFos = null;
		ByteArrayOutputStream baos = null;
		ByteArrayOutputStream bao = null;
		try {
			String imagePath = returnFile + ".png";
			// The landscape file shares the base name with a Land suffix, so callers receive only
			// the portrait path and can derive the other.
			String landImagePath = returnFile + "Land.png";
			fos = new FileOutputStream(imagePath);
			baos = new ByteArrayOutputStream();
			// PNG ignores the quality value; the compressed bytes are written as whatever the
			// Native encode call returns.
			overlayPortrait.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] mb4Data = baos.toByteArray();
			byte[] encryptedData = Native.encodeObfuscate(mb4Data);
			fos.write(encryptedData);
			landFos	= new FileOutputStream(landImagePath);
			bao		= new ByteArrayOutputStream();
			overlayLand.compress(Bitmap.CompressFormat.PNG, 100, bao);
			byte[] mb4DataLand = bao.toByteArray();
			byte[] encryptedDataLand = Native.encodeObfuscate(mb4DataLand);
			landFos.write(encryptedDataLand);
			// Portrait is written before landscape; if the landscape step fails the method returns
			// null though the portrait file may already exist.
			return imagePath;
		} catch (FileNotFoundException e) {
			Log.d("DrmReader", "error make watermark (Path): " + returnFile);
			Log.d("DrmReader", "error make watermark (FileNotFoundException): " + e.getMessage());
		} catch (IOException e) {
			Log.d("DrmReader", "error make watermark (Path): " + returnFile);
			Log.d("DrmReader", "error make watermark (IOException): " + e.getMessage());
		} finally {
			// Streams are closed here on every path, with close errors ignored.
			if(fos != null)
			{
				try {
					fos.close();
				} catch(IOException e) {
				}
			}
			if(baos != null)
			{
				try {
					baos.close();
				} catch(IOException e) {
				}
			}
			if(landFos != null)
			{
				try {
					landFos.close();
				} catch(IOException e) {
				}
			}
			if(bao != null)
			{
				try {
					bao.close();
				} catch(IOException e) {
				}
			}
		}
		
		return null;
    }
    
    /**********************************************************************
	 * NAME 		: makeWatermarkImage
	 * FUNCTION 	: 미리 이미지 파일이 저장되어 있다고 가정하고,
	 * 					Display 크기와 동일한 크기의 임시 파일을 생성한다.
        ***********************************************************************/
    public  String makeWatermarkImage(String _filePath) {
        String afile = "",bfile = "";
        Bitmap watermarkImage;
        int y;
        
        // Instead of policy placement, this variant centres one stored image on both overlays with
        // a fixed alpha.
        if (_filePath == null) {
        	return null;
        }

        watermarkImage = getWatermarkBitmap(_filePath);// 워터마크 데이터
        if (watermarkImage == null) {
        	return null;
        }

        // Portrait
		int margin = 10;
		// One tenth of the short side is kept free on each side: with dspWidth 1080 the margin is
		// 108 and the image 864 wide, so a 200x100 image is 432 tall.
		int marginWidth = dspWidth/margin;
		
		// Portrait 가로 방향 이미지 크기 조정
		int w = dspWidth - marginWidth*2;
		
		// Portrait 세로 방향 이미지 크기 조정
		int h = w * watermarkImage.getHeight() / watermarkImage.getWidth();
		
        Bitmap overlayPortrait = Bitmap.createBitmap(dspWidth, dspHeight, Bitmap.Config.ARGB_8888);
        Bitmap overlayLand = Bitmap.createBitmap(dspHeight,dspWidth, Bitmap.Config.ARGB_8888);
        
        y= (int)((dspHeight-h)/2);

        // Portrait box for that example: left 108, top 744, right 972, bottom 1176.
        Rect portraitDstRect = new Rect( (int)(marginWidth), y, (int)(dspWidth-marginWidth), (int)((dspHeight-h)/2+h) );
        
        Paint paint = new Paint();
    	// Alpha 40 out of 255 makes the image faint, independent of any policy transparency.
    	paint.setAlpha(40);
    	
        Canvas canvas = new Canvas(overlayPortrait);
		Rect portraitSrcRect = new Rect(0,0,watermarkImage.getWidth(),watermarkImage.getHeight());
        canvas.drawBitmap(watermarkImage, portraitSrcRect, portraitDstRect, paint);
				
        // Landscape: same image size as portrait, centered
        w = portraitDstRect.width();
        h = portraitDstRect.height();

		// Example continued: on the 1920x1080 landscape overlay the box is 528, 324, 1392, 756, so
		// the image keeps its portrait size rather than scaling up.
		int landLeft = (int)((dspHeight-w)/2);
		int landTop = (int)((dspWidth-h)/2);
		int landRight = (int)((dspHeight-w)/2+w);
		int landBottom = (int)((dspWidth-h)/2+h);
		Rect landDstRect = new Rect(landLeft, landTop, landRight, landBottom);
		
        canvas = new Canvas(overlayLand);
		Rect landSrcRect = new Rect(0,0,watermarkImage.getWidth(),watermarkImage.getHeight());
        canvas.drawBitmap(watermarkImage, landSrcRect, landDstRect, paint);
		
        // Output names come from replacing every .gif in the path: w.gif gives w.png and
        // wLand.png.
        afile = _filePath.replace(".gif", ".png");
        bfile = _filePath.replace(".gif", "Land.png");
        
        FileOutputStream fos = null;
        FileOutputStream landFos = null;
        ByteArrayOutputStream baos = null;
        ByteArrayOutputStream bao = null;
        
        try {
        	fos = new FileOutputStream(afile);
        	baos = new ByteArrayOutputStream();
        	overlayPortrait.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] mb4Data = baos.toByteArray();
			byte[] encryptedData = Native.encodeObfuscate(mb4Data);
			fos.write(encryptedData);
        	landFos = new FileOutputStream(bfile);
        	bao = new ByteArrayOutputStream();
        	overlayLand.compress(Bitmap.CompressFormat.PNG, 100, bao);
			byte[] mb4DataLand = bao.toByteArray();
			byte[] encryptedDataLand = Native.encodeObfuscate(mb4DataLand);
			landFos.write(encryptedDataLand);
			
        	// Only the portrait path is returned; failures after either file is opened fall
        	// through to null.
        	return afile;
        } catch (FileNotFoundException e) {
            Log.d("DrmReader", "error make watermark (Path): " + afile.toString());
            Log.d("DrmReader", "error make watermark (FileNotFoundException): " + e.getMessage());
        } catch (IOException e) {
            Log.d("DrmReader", "error make watermark (Path): " + afile.toString());
            Log.d("DrmReader", "error make watermark (IOException): " + e.getMessage());
        } finally {
        	if(fos != null) {
				try {
					fos.close();
				} catch(IOException e) {
				}
			}
			if(baos != null) {
				try {
					baos.close();
				} catch(IOException e) {
				}
			}
			if(landFos != null) {
				try {
					landFos.close();
				} catch(IOException e) {
				}
			}
			if(bao != null) {
				try {
					bao.close();
				} catch(IOException e) {
				}
			}
        }
        
		return null;
    }
}
