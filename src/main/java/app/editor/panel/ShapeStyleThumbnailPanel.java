/*
 * Shows the same 42 quick-style buttons, but their images are previews drawn by the engine.
 * onLoaded registers this panel as the engine's shape-style thumbnail listener and requests one
 * preview per button index. Callbacks then deliver raw pixels to OnDrawPreviewThumbnail, or ask
 * OnGetThumbnailPreviewBitmap for a bitmap, addressed by 0-based button index. The current
 * selection is read from the theme preset through getStyle and marked at preset minus one. Clicks
 * apply the 1-based preset through ShapeStyle. inflateScrollView builds styleButtons and must run
 * before onLoaded and the callbacks.
 */
package app.editor.panel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import app.chart2.ShapeStyle;
import app.editor.IdRes;
import app.editor.LayoutIds;
import app.editor.core.DocumentFragmentBase;
import app.text.StringHelper;
import app.ui.style.UiUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ShapeStyleThumbnailPanel extends EditPanelBase implements EvListener.ShapeStyleThumbnailListener {

    public Activity hostActivity;

    public int selectedStyle = 0;

    public final int styleButtonIds[] =
    {
        IdRes.style1,  IdRes.style2,  IdRes.style3,  IdRes.style4,
        IdRes.style5,  IdRes.style6,  IdRes.style7,  IdRes.style8,
        IdRes.style9,  IdRes.style10, IdRes.style11, IdRes.style12,
        IdRes. style13, IdRes.style14, IdRes.style15, IdRes.style16,
        IdRes.style17, IdRes.style18, IdRes.style19, IdRes.style20,
        IdRes.style21, IdRes.style22, IdRes.style23, IdRes.style24,
        IdRes.style25, IdRes.style26, IdRes.style27, IdRes.style28,
        IdRes.style29, IdRes.style30, IdRes.style31, IdRes.style32,
        IdRes.style33, IdRes.style34, IdRes.style35, IdRes.style36,
        IdRes.style37, IdRes.style38, IdRes.style39, IdRes.style40,
        IdRes.style41, IdRes.style42
    };

    /**
     * Built fresh in each inflateScrollView, so repeated inflation does not add duplicate buttons.
     */
    public ArrayList<ImageButton> styleButtons;

    public View.OnClickListener styleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if( selectedStyle != 0) {
                for( ImageButton styleButton : styleButtons)
                    styleButton.setSelected( false);
            }

            // Tags are 1-based; for example, tag 3 selects the button at index 2.
            selectedStyle = (Integer)v.getTag();

            styleButtons.get(selectedStyle-1).setSelected( true);
            setStyle( selectedStyle);
        }
    };

    public ShapeStyleThumbnailPanel(DocumentFragmentBase fragment, BasePopup owner) {
        super(fragment, owner, LayoutIds.panel_edit_shape_style);

        hostActivity = fragment.getActivity();
    }

    @Override
    public void OnDrawPreviewThumbnail(int nEventType, int nThumbnailIdx, int nWidth, int nHeight, Bitmap.Config bpConfig, int nBufferSize, byte[] buffer) {
        Bitmap bm = null;

        // A zero width or height creates no bitmap, and a failed allocation drops this thumbnail.
        if( nWidth != 0 && nHeight != 0) {
            try {
                bm = Bitmap.createBitmap( nWidth, nHeight, bpConfig);
            } catch (OutOfMemoryError ex) {
                return;
            }
        }
        // When width or height is 0, no bitmap is created. A missing bitmap or a null buffer stops the copy.
        if( bm == null || buffer == null)
            return;
        
        // The buffer must hold at least a full bitmap of pixels; for example, a 100 x 100
        // ARGB_8888 bitmap needs 40,000 bytes, and a shorter buffer makes the copy throw.
        bm.copyPixelsFromBuffer(ByteBuffer.wrap( buffer));

        UiUtils.logError("StyleThumbnailManager", "nThumbnailIdx " + nThumbnailIdx + "  nEventType " + nEventType);

        // nThumbnailIdx is the 0-based index sent with each request in onLoaded.
        styleButtons.get(nThumbnailIdx).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        styleButtons.get(nThumbnailIdx).setImageBitmap(bm);
    }

    @Override
    public Bitmap OnGetThumbnailPreviewBitmap(int nEventType, int nThumbnailIdx, int nWidth, int nHeight) {
        Bitmap bm = null;
        // On out-of-memory, bm stays null, so the button is cleared and null is returned to the
        // engine.
        try {
        	 bm = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError ex) {
           ex.printStackTrace();
        }

        styleButtons.get(nThumbnailIdx).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        styleButtons.get(nThumbnailIdx).setImageBitmap(bm);
        return bm;
    }

    @Override
    public void onLoaded()
    {
        if( !initialized)
            return;

        for( int i = 0; i < styleButtonIds.length; ++i)
            styleButtons.get(i).setSelected( false);


        // The listener is registered before the requests so their callbacks reach this panel.
        EvInterface.getInterface().ISetShapeStyleThumbnailListener(this);


        EV.THUMBNAIL_DATA thumbnailData = EvInterface.getInterface().EV().new THUMBNAIL_DATA();
        thumbnailData.eThumbnailType = 1;
        thumbnailData.nThemeFormatSchemeType = 1;
        // One preview is requested per button.
        thumbnailData.nThumbnailCnt = styleButtonIds.length;
        thumbnailData.nThumbnailDpi = hostActivity.getResources().getDisplayMetrics().densityDpi;

        for( int i=0; i<thumbnailData.nThumbnailCnt; i++) {
            // The same request object is reused, with only its index changed for each call.
            thumbnailData.nThumbnailIdx = i;
            EvInterface.getInterface().ILoadThumbnailPreview( thumbnailData);
        }


        selectedStyle = getStyle();

        if( selectedStyle != 0) {
            // The size check skips highlighting for a preset above the 42 buttons.
            if( styleButtons.size() >= selectedStyle)
                styleButtons.get(selectedStyle-1).setSelected( true);
        }

    }

    @Override
    public void inflateScrollView() {
        super.inflateScrollView();

        // The list is created before the loop adds the buttons in index order, matching the
        // 0-based thumbnail indexes.
        styleButtons = new ArrayList(styleButtonIds.length);

        for( int i = 0; i < styleButtonIds.length; ++i) {
            ImageButton button = (ImageButton) rootView.findViewById(styleButtonIds[i]);
            button.setTag( i + 1);
            button.setOnClickListener( styleClickListener);
            styleButtons.add( i, button);
        }

        onLoaded();

    }

    @Override
    public void setupViews() {
        super.setupViews();
    }

    public int getStyle() {
        // Sets the frame type on the engine's quick-style info object before the shape info is
        // queried.
        EvInterface.getInterface().EV().getShapeQuickStyleInfo().nQuickStyleFrameType = 4;
        EV.SHAPE_QUICK_STYLE quickstyle = (EV.SHAPE_QUICK_STYLE)EvShapeInterfaceUtil.getShapeInfo( 1).get(1);
        // Always reads the theme preset; 0 means no preset is selected.
        int value = quickstyle.nShapeThemePreset;

        StringHelper.logInfoWithInt( "getStyle ", value, "#####");

        return value;
    }

    public void setStyle(int presetID)
    {
        UiUtils.logDebug("#####", "setStyle " + presetID);
        // presetID is the 1-based number taken from the button tag.
        ShapeStyle.getInstance().setQuickStylePreset( presetID);
    }

}
