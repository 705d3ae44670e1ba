/*
 * Inserts characters, text boxes, charts and images into the open document through evInterface,
 * with behavior chosen by getDocType(). An image is inserted in stages: its bounds and EXIF
 * rotation are read, then it is either decoded whole or subsampled by a power of two and scaled so
 * its longer side is 1024 (640 when doc type is 2). Some formats are converted to RGB_565, the
 * image is rotated and sized in mm with a 558 cap, then handed to IImageInsert and the bitmaps are
 * recycled. insertImagePath hands off to insertCachedImage when the signature feature is on and a
 * cached bitmap is registered; toMm and toPixel convert at 200 units per inch.
 */
package insertapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;

import androidx.exifinterface.media.ExifInterface;

import app.chart2.ChartController;
import app.database.AppFeatures;
import app.database.ListableFile;
import app.docs.DocTypeHelper;
import app.res.StringRes;
import app.toast.ToastManager;
import app.ui.style.UiUtils;
import office.viewer.AppState;
import office.viewer.ListenerRegistry;

import com.privenex.office.evengine.EV;

import java.io.File;
import java.io.IOException;

public class InsertApiImpl extends InsertApi {


    /**
     * For doc type 2 the key goes through the editor mode: mode 1 sends it to IInputChar, mode 6
     * appends it to the text box text, and any other mode drops it; every other doc type sends it
     * to ICharInsert with the remaining arguments zero.
     */
    @Override
    public void inputChar(int keyCode) {
        if (getDocType() == 2) {
            int editMode = evInterface.IGetEditorMode();
            if (editMode == 1) {
                evInterface.IInputChar(keyCode);
            } else if (editMode == 6) {
                // append the character to the text box text
                String text = evInterface.ISheetGetTextBoxText();
                // A null text box text is treated as empty, so the first key starts the text
                // rather than failing on concatenation.
                if (text == null)
                    text = "";
                // The cast keeps only the low 16 bits of keyCode, so 65 appends "A"; the new
                // length is then passed along with the whole text.
                text += (char) keyCode;
                evInterface.ISheetSetTextboxText(text, text.length());
            }
        } else {
            evInterface.ICharInsert(0, keyCode, 0, 0);
        }
    }

    @Override
    public void insertTextBox(boolean bVertical) {
        // The second argument is true only when the doc type is 1.
        evInterface.IInsertTextBox(bVertical, getDocType() == 1);
    }

    /**
     * @brief convert to mm unit
     *
     * @param dp - dp
     * @return mm unit
     */
    public int toMm(int dp) {
        // Example: 1000 gives 1000 * 25.4 / 200 = 127; 5 gives 0.635, which truncates to 0 and is
        // raised to 1, so the result is never below 1, even for zero or negative input.
        double dbMm = dp * 25.4 / 200.0d;
        int nMm = (int) dbMm;
        return Math.max(nMm, 1);
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees; an unreadable file, a missing tag (read
     * as -1) or any other orientation value, such as a flipped one, all yield 0.
     */
    public int getExifRotation(String path) {
        ExifInterface exif = null;

        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            UiUtils.logStackTrace(e.getStackTrace());
        }

        if (exif == null)
            return 0;

        int nInfo = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
        switch (nInfo) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
        }

        return 0;
    }

    /**
     * Rotates about the bitmap centre; when a new bitmap is produced the input is recycled, so
     * callers must use only the returned one. A zero angle, a null bitmap or an out-of-memory
     * failure returns the input unchanged.
     */
    public Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (degrees != 0 && bitmap != null) {
            Matrix m = new Matrix();
            m.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
            try {
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

                if (bitmap != rotated) {
                    bitmap.recycle();
                    bitmap = rotated;
                }
            } catch (OutOfMemoryError ex) {
            }
        }

        return bitmap;
    }

    /**
     * Halves the size until it fits the limit (1024, or 640 for doc type 2), doubling the factor
     * each time. Example: 3000 becomes 1500 (factor 2), then 750 (factor 4), so 4 is returned.
     * Sizes already within the limit, including zero, give 1.
     */
    public final int calcSampleSize(int pixelSize) {
        int calSize = 1;
        int rsltSize = 1024;
        if (getDocType() == 2) {
            rsltSize = 640;
        }
        for ( ; pixelSize > rsltSize ; pixelSize /= 2 ){
            calSize *= 2;
        }
        return calSize;
    }

    public final void insertChart(int nMainType, ChartController.ChartTitleInfo titleInfo, boolean bRowSource) {
        EV.CHART_DATA data = evInterface.EV().getNewChartData();
        // The chart type, titles, legend, label count, subtype, style and row-source flag are
        // copied from titleInfo into fresh chart data.
        data.Set(titleInfo.mainType, titleInfo.title, titleInfo.xAxisTitle, titleInfo.yAxisTitle, titleInfo.legend
                , titleInfo.labelCount, titleInfo.subType, titleInfo.styleId, bRowSource );
        // The last argument is the inverse of bRowSource.
        evInterface.IChartCreateModify( nMainType, data, true, !bRowSource );
    }

    /**
     * Decodes the image file, fits it to the document, rotates it by its EXIF orientation, and
     * inserts it either as a new image or as a replacement. It can optionally delete the source
     * file afterwards. Nothing happens when the name or context is null.
     */
    public final void insertImagePath(Context context, String szImgFileName, boolean bIsReplace, boolean bDeleteFile) {
        UiUtils.logError("InsertAPI", "[setImgPath] szImgFileName : " + szImgFileName + ", isReplace : " + bIsReplace + ", bDeleteFile : " + bDeleteFile);

        // With the signature feature on and a bitmap already registered, the file is not read at
        // all and the cached bitmap is inserted instead.
        if (AppFeatures.isSignatureEnabled() && AppState.getInstance().registry.legacyHolder != null) {
            insertCachedImage(context, bIsReplace);
            return;
        }

        if (szImgFileName != null && context != null) {
            int nWidth = 0;
            int nHeight = 0;
            int nMaxEditWidth = 0;
            int nMaxEditHeight = 0;
            int rotation = 0;


            Bitmap bitmap = null;
            Bitmap targetBitmap = null;

            BitmapFactory.Options optionSize = new BitmapFactory.Options();
            optionSize.inJustDecodeBounds = true;
            // Only the header is read here, which fills outWidth, outHeight and the MIME type
            // without allocating pixels.
            BitmapFactory.decodeFile(szImgFileName, optionSize);

            // A file that cannot be decoded leaves a size below 1, and the method returns without
            // any message.
            if (optionSize.outWidth < 1 || optionSize.outHeight < 1) {
                return;
            }

            rotation = getExifRotation(szImgFileName);

            if (rotation == 0 || rotation == 180) {
                nWidth = optionSize.outWidth;
                nHeight = optionSize.outHeight;
            } else {
                // rotated by 90 or 270 degrees: swap the sides
                nWidth = optionSize.outHeight;
                nHeight = optionSize.outWidth;
            }

            Point pointOrigsize = new Point();
            // Example: a 3000x2000 image gives 381x254 mm.
            pointOrigsize.set(toMm(nWidth), toMm(nHeight)); // mm, original image size

            boolean bSheetMode = getDocType() == 2;
            //
            // resolution
            //
            Point pointRsolutionsize = new Point(pointOrigsize);
            if (optionSize.outWidth <= 1024 && optionSize.outHeight <= 1024 || bSheetMode) {
                if ((optionSize.outWidth > 640 || optionSize.outHeight > 640) && bSheetMode) {
                    if (pointRsolutionsize.x >= pointRsolutionsize.y) {
                        pointRsolutionsize.set(toMm(640), toMm(optionSize.outHeight * 640 / optionSize.outWidth));
                    } else {
                        pointRsolutionsize.set(toMm(optionSize.outWidth * 640 / optionSize.outHeight), toMm(640));
                    }
                }
            } else if (pointRsolutionsize.x >= pointRsolutionsize.y) {
                pointRsolutionsize.set(toMm(1024), toMm(optionSize.outHeight * 1024 / optionSize.outWidth));
            } else {
                pointRsolutionsize.set(toMm(optionSize.outWidth * 1024 / optionSize.outHeight), toPixel(1024));
            }

            nMaxEditWidth = toPixel(Integer.parseInt("640"));
            nMaxEditHeight = toPixel(Integer.parseInt("640"));

            // The mm values are converted back, so sizes snap to about 7.9 pixel steps. 381x254 mm
            // returns exactly 3000x2000, while 1001 pixels becomes 127 mm and then 1000 pixels.
            Point fileSize = new Point(toPixel(pointOrigsize.x), toPixel(pointOrigsize.y)); //pixel
            Point displaySize = new Point(fileSize);

            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inPurgeable = true;
            option.inDither = true;

            // Images within 1024 pixels on each side (640 in sheet mode) are decoded at full size;
            // larger ones take the subsampled and scaled branch below.
            if ((fileSize.x <= 1024 && fileSize.y <= 1024) && bSheetMode == false
                    || (fileSize.x <= 640 && fileSize.y <= 640) && bSheetMode == true) {
                try {
                    if (AppFeatures.isSignatureEnabled()) {
                        // use the cached image if one is set
                        if (AppState.getInstance().registry.legacyHolder != null) {
                            bitmap = (Bitmap) AppState.getInstance().registry.legacyHolder;
                        } else {
                            bitmap = BitmapFactory.decodeFile(szImgFileName, option);
                        }
                    } else {
                        bitmap = BitmapFactory.decodeFile(szImgFileName, option);
                    }
                } catch (OutOfMemoryError ex) {
                    ToastManager.instance.showResource(context, StringRes.cm_not_enough_memory);
                    bitmap = null;
                }
            } else {
                option.inJustDecodeBounds = false;
                // The longer side picks the sample size and is set to the limit, and the other
                // side keeps the ratio. Example: 3000x2000 outside sheet mode gives inSampleSize
                // 4, so about 750x500 is decoded, and the display size becomes 1024x682.
                if (displaySize.x >= displaySize.y) {
                    option.inSampleSize = calcSampleSize(displaySize.x);
                    if (bSheetMode) {
                        displaySize.set(640, 640 * displaySize.y / displaySize.x);
                    } else {
                        displaySize.set(1024, 1024 * displaySize.y / displaySize.x);
                    }
                } else {
                    option.inSampleSize = calcSampleSize(displaySize.y);
                    if (bSheetMode) {
                        displaySize.set(640 * displaySize.x / displaySize.y, 640);
                    } else {
                        displaySize.set(1024 * displaySize.x / displaySize.y, 1024);
                    }
                }
                UiUtils.logError("InsertAPI", "[setImgPath] inSampleSize : " + option.inSampleSize);

                try {
                    if (AppFeatures.isSignatureEnabled()) {
                        // use the cached image if one is set
                        if (AppState.getInstance().registry.legacyHolder != null) {
                            bitmap = (Bitmap) AppState.getInstance().registry.legacyHolder;
                        } else {
                            bitmap = BitmapFactory.decodeFile(szImgFileName, option);
                        }
                    } else {
                        bitmap = BitmapFactory.decodeFile(szImgFileName, option);
                    }
                } catch (OutOfMemoryError ex) {
                    ToastManager.instance.showResource(context, StringRes.cm_not_enough_memory);
                    bitmap = null;
                }
                if (bitmap != null) {
                    Bitmap scaledBitmap;
                    try {
                        // displaySize is in the rotated orientation while the decoded pixels are
                        // not, so the sides are swapped here and the later rotation brings the
                        // result back to displaySize.
                        if (rotation == 90 || rotation == 270) {
                            scaledBitmap = Bitmap.createScaledBitmap(bitmap, displaySize.y, displaySize.x, true);
                        } else {
                            scaledBitmap = Bitmap.createScaledBitmap(bitmap, displaySize.x, displaySize.y, true);
                        }
                    } catch (OutOfMemoryError ex) {
                        ToastManager.instance.showResource(context, StringRes.cm_not_enough_memory);
                        scaledBitmap = null;
                    }
                    // createScaledBitmap can return the same object when no scaling is needed, so
                    // the source is recycled only when a distinct bitmap came back.
                    if (scaledBitmap != null && bitmap.hashCode() != scaledBitmap.hashCode()) {
                        try {
                            bitmap.recycle();
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                    bitmap = scaledBitmap;
                    // This alias is kept so the scaled bitmap can be released at the end even
                    // after bitmap is replaced.
                    targetBitmap = scaledBitmap;
                }
            }

            // This covers both a decode and a scale that ran out of memory; no image is inserted.
            if (bitmap == null) {
                ToastManager.instance.showResource(context, StringRes.cm_not_enough_memory);
                return;
            }

            // convert GIF, WBMP and TIFF images to RGB_565
            if (option.outMimeType != null && (option.outMimeType.equalsIgnoreCase("image/gif")
                    || option.outMimeType.equalsIgnoreCase("image/vnd.wap.wbmp")
                    || option.outMimeType.equalsIgnoreCase("image/image/tiff")
                    || option.outMimeType.equalsIgnoreCase("image/image/tiff-fx"))) {
                // If the copy fails, the original is recycled and bitmap becomes null, and
                // rotateBitmap then returns null unchanged.
                if (bitmap.getConfig() != Bitmap.Config.RGB_565) {
                    try {
                        Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, true);
                        bitmap.recycle();
                        bitmap = copy;
                    } catch (OutOfMemoryError ex) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }
            }

            // For 90, 180 or 270 degrees this recycles bitmap and returns a new one; for 0 it
            // returns the same object.
            Bitmap rotateBitmap = rotateBitmap(bitmap, rotation);


            // set InsertAPI Image.
            if (!bIsReplace) {
                int pixelWidth = 0;
                int pixelHeight = 0;

                // A large image in sheet mode is sized from the 640-capped display size, and every
                // other case from the full pixel size.
                if (bSheetMode && (fileSize.x > 640 || fileSize.y > 640)) {
                    pixelWidth = toMm(displaySize.x);
                    pixelHeight = toMm(displaySize.y);
                } else {
                    pixelWidth = toMm(fileSize.x);
                    pixelHeight = toMm(fileSize.y);
                }

                int nTargetWidth = 0;
                int nTargetHeight = 0;

                // The longer side is capped at 558 mm and the shorter side keeps the ratio.
                // Example: 5000x3000 pixels gives 635x381 mm, so the target is 558x334 mm, which
                // is sent as 4393x2629 pixels.
                if (pixelHeight > pixelWidth) {
                    nTargetWidth = (int) (((float) (Math.min(558, pixelHeight) * pixelWidth)) / pixelHeight);
                    nTargetHeight = Math.min(558, pixelHeight);
                } else {
                    nTargetHeight = (int) (((float) (Math.min(558, pixelWidth) * pixelHeight)) / pixelWidth);
                    nTargetWidth = Math.min(558, pixelWidth);
                }

                evInterface.IImageInsert(null, rotateBitmap, toPixel(nTargetWidth), toPixel(nTargetHeight), false, false, 0, 0);
            } else {
                int nReplaceWidth = 0;
                int nReplaceHeight = 0;

                // Replacement passes pixel sizes as they are: the file size in sheet mode, and
                // otherwise a fixed 5039x5039, which is toPixel(640).
                if (bSheetMode) {
                    nReplaceWidth = fileSize.x;
                    nReplaceHeight = fileSize.y;
                } else {
                    nReplaceWidth = nMaxEditWidth;
                    nReplaceHeight = nMaxEditHeight;
                }

                evInterface.IImageInsert(null, rotateBitmap, nReplaceWidth, nReplaceHeight, true, false, 0, 0);
            }

            // for InsertAPI Image Delete File
            if (bDeleteFile) {
                // The file is removed only after the image has been handed to the engine.
                File file = new ListableFile(szImgFileName);

                if (file.exists()) {
                    file.delete();
                }
            }

            // bitmap, rotateBitmap and targetBitmap can be the same object, or already recycled by
            // the scaling, conversion or rotation steps, so each is recycled only if it is still
            // live.
            if (bitmap != null) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            if (rotateBitmap != null) {
                if (!rotateBitmap.isRecycled()) {
                    rotateBitmap.recycle();
                }
            }
            if (targetBitmap != null) {
                if (!targetBitmap.isRecycled()) {
                    targetBitmap.recycle();
                }
            }
        }
    }

    /**
     * Runs the same sizing and insertion steps as insertImagePath, but on the registered bitmap.
     * It reads no file and no EXIF data, so no rotation is applied, and the registration is
     * cleared at the end.
     */
    public final void insertCachedImage(Context context, boolean bIsReplace) {
            int nMaxEditWidth = 0;
            int nMaxEditHeight = 0;


            Bitmap bitmap = null;

            BitmapFactory.Options optionSize = new BitmapFactory.Options();
            // With no bitmap registered, the size fields stay unset and the check below returns
            // without inserting.
            Bitmap legacyBitmap = (Bitmap) ListenerRegistry.legacyHolder;
            if (legacyBitmap != null) {
                optionSize.outWidth = legacyBitmap.getWidth();
                optionSize.outHeight = legacyBitmap.getHeight();
            }

            int imageWidth = optionSize.outWidth;
            int imageHeight = optionSize.outHeight;

            if (imageWidth < 1 || imageHeight < 1) {
                return;
            }

            Point pointOrigsize = new Point();
            pointOrigsize.set(toMm(imageWidth), toMm(imageHeight)); // mm, original image size

            boolean bSheetMode = getDocType() == 2;
            //
            // resolution
            //
            Point pointRsolutionsize = new Point(pointOrigsize);
            if (optionSize.outWidth <= 1024 && optionSize.outHeight <= 1024 || bSheetMode) {
                if ((optionSize.outWidth > 640 || optionSize.outHeight > 640) && bSheetMode) {
                    if (pointRsolutionsize.x >= pointRsolutionsize.y) {
                        pointRsolutionsize.set(toMm(640), toMm(optionSize.outHeight * 640 / optionSize.outWidth));
                    } else {
                        pointRsolutionsize.set(toMm(optionSize.outWidth * 640 / optionSize.outHeight), toMm(640));
                    }
                }
            } else if (pointRsolutionsize.x >= pointRsolutionsize.y) {
                pointRsolutionsize.set(toMm(1024), toMm(optionSize.outHeight * 1024 / optionSize.outWidth));
            } else {
                pointRsolutionsize.set(toMm(optionSize.outWidth * 1024 / optionSize.outHeight), toPixel(1024));
            }

            nMaxEditWidth = toPixel(Integer.parseInt("640"));
            nMaxEditHeight = toPixel(Integer.parseInt("640"));

            Point fileSize = new Point(toPixel(pointOrigsize.x), toPixel(pointOrigsize.y)); //pixel
            Point displaySize = new Point(fileSize);

            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inPurgeable = true;
            option.inDither = true;

            // In both branches the only source is the registry's held bitmap, and only when the
            // signature feature is on; otherwise bitmap stays null and the out-of-memory message
            // is shown.
            if ((fileSize.x <= 1024 && fileSize.y <= 1024) && bSheetMode == false
                    || (fileSize.x <= 640 && fileSize.y <= 640) && bSheetMode == true) {
                try {
                    AppFeatures.isLegacyViewer();
                    if (AppFeatures.isSignatureEnabled()) {
                        // use the cached image if one is set
                        if (AppState.getInstance().registry.legacyHolder != null) {
                            bitmap = (Bitmap) AppState.getInstance().registry.legacyHolder;
                        }
                    }
                } catch (OutOfMemoryError ex) {
                    ToastManager.instance.showResource(context, StringRes.cm_not_enough_memory);
                    bitmap = null;
                }
            } else {
                option.inJustDecodeBounds = false;
                if (displaySize.x >= displaySize.y) {
                    option.inSampleSize = calcSampleSize(displaySize.x);
                    if (bSheetMode) {
                        displaySize.set(640, 640 * displaySize.y / displaySize.x);
                    } else {
                        displaySize.set(1024, 1024 * displaySize.y / displaySize.x);
                    }
                } else {
                    option.inSampleSize = calcSampleSize(displaySize.y);
                    if (bSheetMode) {
                        displaySize.set(640 * displaySize.x / displaySize.y, 640);
                    } else {
                        displaySize.set(1024 * displaySize.x / displaySize.y, 1024);
                    }
                }
                UiUtils.logError("size", "[setImgPath] inSampleSize : " + option.inSampleSize);

                try {
                    if (AppFeatures.isSignatureEnabled()) {
                        // use the cached image if one is set
                        if (AppState.getInstance().registry.legacyHolder != null) {
                            bitmap = (Bitmap) AppState.getInstance().registry.legacyHolder;
                        }
                    }
                } catch (OutOfMemoryError ex) {
                    ToastManager.instance.showResource(context, StringRes.cm_not_enough_memory);
                    bitmap = null;
                }
                if (bitmap != null) {
                    Bitmap scaledBitmap;
                    try {
                        // The sides are not swapped here because cached images are never rotated.
                        scaledBitmap = Bitmap.createScaledBitmap(bitmap, displaySize.x, displaySize.y, true);
                    } catch (OutOfMemoryError ex) {
                        ToastManager.instance.showResource(context, StringRes.cm_not_enough_memory);
                        scaledBitmap = null;
                    }
                    // When a distinct scaled copy exists, the cached bitmap itself is recycled.
                    if (scaledBitmap != null && bitmap.hashCode() != scaledBitmap.hashCode()) {
                        try {
                            bitmap.recycle();
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                    bitmap = scaledBitmap;
                }
            }

            if (bitmap == null) {
                ToastManager.instance.showResource(context, StringRes.cm_not_enough_memory);
                return;
            }

            // convert GIF, WBMP and TIFF images to RGB_565
            if (option.outMimeType != null && (option.outMimeType.equalsIgnoreCase("image/gif")
                    || option.outMimeType.equalsIgnoreCase("image/vnd.wap.wbmp")
                    || option.outMimeType.equalsIgnoreCase("image/image/tiff")
                    || option.outMimeType.equalsIgnoreCase("image/image/tiff-fx"))) {
                if (bitmap.getConfig() != Bitmap.Config.RGB_565) {
                    try {
                        Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, true);
                        bitmap.recycle();
                        bitmap = copy;
                    } catch (OutOfMemoryError ex) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }
            }

            // With 0 degrees, rotateBitmap returns bitmap itself, so both names refer to the same
            // object below.
            Bitmap rotateBitmap = rotateBitmap(bitmap, 0); // rotate always 0


            // set InsertAPI Image.
            if (!bIsReplace) {
                int pixelWidth = 0;
                int pixelHeight = 0;

                if (bSheetMode && (fileSize.x > 640 || fileSize.y > 640)) {
                    pixelWidth = toMm(displaySize.x);
                    pixelHeight = toMm(displaySize.y);
                } else {
                    pixelWidth = toMm(fileSize.x);
                    pixelHeight = toMm(fileSize.y);
                }

                int nTargetWidth = 0;
                int nTargetHeight = 0;

                if (pixelHeight > pixelWidth) {
                    nTargetWidth = (int) (((float) (Math.min(558, pixelHeight) * pixelWidth)) / pixelHeight);
                    nTargetHeight = Math.min(558, pixelHeight);
                } else {
                    nTargetHeight = (int) (((float) (Math.min(558, pixelWidth) * pixelHeight)) / pixelWidth);
                    nTargetWidth = Math.min(558, pixelWidth);
                }

                evInterface.IImageInsert(null, rotateBitmap, toPixel(nTargetWidth), toPixel(nTargetHeight), false, false, 0, 0);
            } else {
                int nReplaceWidth = 0;
                int nReplaceHeight = 0;

                if (bSheetMode) {
                    nReplaceWidth = fileSize.x;
                    nReplaceHeight = fileSize.y;
                } else {
                    nReplaceWidth = nMaxEditWidth;
                    nReplaceHeight = nMaxEditHeight;
                }

                evInterface.IImageInsert(null, rotateBitmap, nReplaceWidth, nReplaceHeight, true, false, 0, 0);
            }

            // Both recycle calls target the same bitmap, the scaled copy or the cached original.
            bitmap.recycle();
            rotateBitmap.recycle();
            // Clearing the holder makes the next insertImagePath call decode from its file instead
            // of coming back here.
            AppState.getInstance().registry.legacyHolder = null;
    }
    /**
     * @brief convert to pixel unit
     *
     * @param mm - mm
     * @return pixel unit
     */
    public int toPixel(int mm) {
        // mm * 200 is multiplied as an int and then divided as a double, and the result is
        // truncated. Example: 127 gives 25400 / 25.4 = 1000, and 558 gives 4393.
        double dbPixel = mm * 200 / 25.4;
        return (int) dbPixel;
    }
}
