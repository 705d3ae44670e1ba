/*
 * Drives the shape-insertion panel. It fills up to nine shape grids from paired icon and id
 * resource arrays, keeps a newest-first list of up to six recently chosen shapes, and hands each
 * chosen shape to the insert engine and the host. inflateScrollView must run first: it sets
 * shapeMode and isPptDocument from the document type, builds the adapters that every icon lookup
 * later reads, and loads the saved recent list. Recent-button clicks and hwp grid clicks end in
 * selectShape. selectShape reorders the recent lists, saves them as a string of chars under one of
 * four settings keys, sends host events and starts insertion with the style ids that
 * StyleChangeListener supplies. Shortcut buttons scroll to a grid whose index depends on
 * shapeMode.
 */
package app.editor.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.common.SymbolGridView;

import java.util.ArrayList;

import app.text.StringHelper;
import app.settings.SettingsStore;
import app.toast.ToastManager;
import app.editor.core.DocumentFragmentBase;
import app.office.editor.DrawableIds;
import app.office.editor.DrawableRes;
import app.office.editor.IdRes;
import app.office.editor.LayoutIds;
import app.office.editor.StringRes;
import insertapi.InsertApi;
import insertapi.InsertApiImpl;
import app.ui.style.UiUtils;

/**
 * Three layouts share one set of nine grid slots and nine adapter fields. In modes 1 and 2 an
 * adapter's name can differ from the shape group it holds, so icon lookups choose adapters by
 * group, not by name.
 */
public class EditPanelInsertShape2 extends ShapeGridPanel {
    // global
    public int shapeMode;
    /**
     * Recently chosen shape ids, narrowed to char so the whole list can be saved as one string;
     * index 0 is the newest. recentIcons is kept index-aligned with it, and selectShape drops the
     * last entry before adding a new id once six are held.
     */
    public ArrayList<Character> recentChars;
    /**
     * Drawable ids for the recent buttons, in the same order as recentChars; an entry is 0 when no
     * icon was found for its id.
     */
    public ArrayList<Integer> recentIcons;

    // widget references
    public LinearLayout recentLayer;
    /**
     * The six recent buttons in recent_01 to recent_06 order; button i shows recentIcons[i], and
     * recentClickListener maps the same view ids back to indices 0 to 5.
     */
    public ArrayList<ImageButton> recentButtons;

    // state
    public int selectedShapeId = 0;
    /**
     * Style passed with non-line shapes to IInsertShapeStyle and to host events 55 and 57; it
     * starts at 50 and is replaced whenever styleChangeListener fires.
     */
    public int shapeStyleId = 50;
    /**
     * Style sent with line ids 101 to 112; styleChangeListener always sets it to the same value as
     * shapeStyleId.
     */
    public int lineStyleId = 50;
    /**
     * Length used when inflateScrollView allocates gridViews, which happens before the mode
     * branches run; mode 0 then sets it to 9, mode 1 to 8, and mode 2 leaves it unchanged.
     */
    public int gridCount = 9;
    /**
     * True only for docType 1 and 3. It picks the ppt or word basic-shape arrays, the id offset in
     * getIconResId, and which pair of settings keys stores the recent list.
     */
    public boolean isPptDocument = false;

    // grid adapters
    public ShapeGridAdapter lineAdapter = null;
    /**
     * Adapters are named after the mode-0 grids. Mode 1 has no formula grid, so each later group
     * moves one slot earlier: formulaAdapter holds flow shapes, flowAdapter banners, bannerAdapter
     * callouts, explanationAdapter action buttons, and actionAdapter is null. Mode 2 builds only
     * line, rectangle, basic, arrow and flowAdapter, and flowAdapter holds banners.
     */
    public ShapeGridAdapter rectangleAdapter = null;
    public ShapeGridAdapter basicAdapter = null;
    public ShapeGridAdapter arrowAdapter = null;
    public ShapeGridAdapter formulaAdapter = null;
    public ShapeGridAdapter flowAdapter = null;
    public ShapeGridAdapter bannerAdapter = null;
    public ShapeGridAdapter explanationAdapter = null;
    /**
     * Built only in mode 0; getIconResId checks it for null because mode 1 sets it to null.
     */
    public ShapeGridAdapter actionAdapter = null;

    /**
     * Created in the constructor and handed out by getStyleChangeListener, so outside code can
     * push a chosen style into both style fields.
     */
    public StyleChangeListener styleChangeListener = null;

    /**
     * View holder stored as the tag of each inflated grid cell, so getView reaches the image of a
     * recycled cell without another findViewById.
     */
    public class GridItemHolder {
        public FrameLayout frame;
        public ImageView image;
    }

    /**
     * Grid adapter over two parallel resources: typedArray gives the icon at each position and
     * valueArray gives the shape id at the same position. resourceId is kept so the icon lookups
     * can obtain a fresh TypedArray for the same array and recycle it afterwards.
     */
    public class ShapeGridAdapter extends BaseAdapter {
        public int resourceId;
        /**
         * Shape ids by grid position. Its length is not tied to typedArray's, and getCount follows
         * typedArray, which is why getShapeId checks the bounds.
         */
        public int[] valueArray;
        /**
         * Held for the adapter's lifetime and not recycled by this class; getIconResIdHwp reads
         * from it directly.
         */
        public TypedArray typedArray;
        public LayoutInflater inflater;
        public Context context = null;

        public ShapeGridAdapter(Context context, int resourceId, TypedArray ta, int[] valueArray) {
            super();
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.resourceId = resourceId;
            typedArray = ta;
            this.valueArray = valueArray;
        }

        /**
         * Maps a grid position to its shape id, and any position outside valueArray gives 0, which
         * the hwp click listener treats as no selection. For example, position 2 over {101, 102,
         * 103} gives 103, and position 3 gives 0.
         */
        public int getShapeId(int position) {
            return (position >= 0 && position < valueArray.length) ?
                    valueArray[position] :
                    0;
        }

        @Override
        public int getCount() {
            // The item count comes from the icon array, not the id array.
            return typedArray.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns the drawable resource id boxed as an Integer, or 0 when the entry has none.
            return typedArray.getResourceId(position, 0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a newly inflated cell needs a holder; a recycled convertView already carries
            // one in its tag.
            if (convertView == null) {
                convertView = (View)inflater.inflate(LayoutIds.symbol_grid_item, null);
                GridItemHolder holder = new GridItemHolder();
                holder.frame = (FrameLayout)convertView.findViewById(IdRes.symbol_frame);
                holder.image = (ImageView)convertView.findViewById(IdRes.symbol_image);

                if (position < valueArray.length) {
                    int value = valueArray[position];
                }

                // FIT_XY stretches every icon to the full image view, whatever the icon's aspect
                // ratio.
                holder.image.setScaleType(ImageView.ScaleType.FIT_XY);

                convertView.setTag(holder);
            }

            GridItemHolder holder = (GridItemHolder)convertView.getTag();
            // The image is set on every call because a recycled cell still shows the icon of the
            // position it held before.
            holder.image.setImageResource(typedArray.getResourceId(position, 0));

            return convertView;
        }
    }

    // recent grid click listener
    public View.OnClickListener recentClickListener = new View.OnClickListener() {
        // Turns the clicked recent button into a list index, recent_01 giving 0 through recent_06
        // giving 5; an unrecognised view id falls back to index 0.
        @Override
        public void onClick(View view) {
            final int id = view.getId();

            int iSubject = 0;

            if( id == IdRes.recent_01 ) {
                iSubject = 0;
            } else if( id == IdRes.recent_02 ) {
                iSubject = 1;
            } else if( id == IdRes.recent_03 ) {
                iSubject = 2;
            } else if( id == IdRes.recent_04 ) {
                iSubject = 3;
            } else if( id == IdRes.recent_05 ) {
                iSubject = 4;
            } else if( id == IdRes.recent_06 ) {
                iSubject = 5;
            }

            // The index is checked against the list before reading, so a button with no entry does
            // nothing. The stored char widens back to the int shape id for selectShape.
            if( iSubject < recentChars.size() ) {
                // selected value
                selectShape(EditPanelInsertShape2.this, recentChars.get(iSubject));
            }
        }
    };

    /**
     * Handles every selection from the recent buttons and the hwp grids. It moves the id to the
     * front of the recent lists, saves them, notifies the host and then starts insertion. For
     * example, recent [203, 101] and id 305 become [305, 203, 101], which is saved as a three-char
     * string.
     */
    public static void selectShape(EditPanelInsertShape2 panel, int nShapeID) {
        // Narrowing to char keeps ids up to 65535 unchanged, so 1001 and 1002 survive the round
        // trip through the saved string.
        char shape = (char)nShapeID;

        // A new id arriving when the list holds six or more drops the last, oldest entry from both
        // lists, so the insert below leaves the size unchanged. An id already present skips this
        // and is removed by the next block instead.
        if( panel.recentChars.size() >= 6 && !panel.recentChars.contains(shape) ) {
            panel.recentChars.remove(panel.recentChars.size() - 1);
            panel.recentIcons.remove(panel.recentIcons.size() - 1);
        }

        // An id already in the list is moved rather than duplicated. For example, [203, 101, 305]
        // and id 101 become [101, 203, 305], and its icon moves with it at the same index.
        if( panel.recentChars.contains(shape) ) {
            int removeIndex = panel.recentChars.indexOf(shape);
            panel.recentChars.remove(removeIndex);
            panel.recentIcons.remove(removeIndex);
        }

        panel.recentChars.add(0, shape);

        // 1001 and 1002 always get the fixed text-box icons. Other ids use getIconResId in mode 0,
        // getIconResIdHwp in mode 2 and getIconResIdLegacy in mode 1, the same per-mode choice
        // that loadRecentShapes makes when it reloads.
        if( 0 == panel.shapeMode ) {
            if( 1001 == shape )
                panel.recentIcons.add(0, DrawableIds.ico_shape_basic_text01);
            else if( 1002 == shape )
                panel.recentIcons.add(0, DrawableIds.ico_shape_basic_text02);
            else
                panel.recentIcons.add(0, panel.getIconResId(shape));
        } else {
            if( 1001 == shape )
                panel.recentIcons.add(0, DrawableIds.ico_shape_basic_text01);
            else if( 1002 == shape )
                panel.recentIcons.add(0, DrawableIds.ico_shape_basic_text02);
            else
                panel.recentIcons.add(0, 2 == panel.shapeMode ? panel.getIconResIdHwp(shape) : panel.getIconResIdLegacy(shape));
        }

        // The buttons are refreshed from the lists just changed, before they are saved.
        panel.updateRecentView();

        // The list holds at least the new entry by now. The ids are joined one char each and saved
        // under 210 or 211 for ppt documents and 212 or 213 otherwise, the first key of each pair
        // for mode 0; modes 1 and 2 share the second key.
        if( panel.recentChars.size() != 0 ) {
            StringBuilder str = new StringBuilder();

            for( int i = 0; i < panel.recentChars.size(); i++) {
                str.append(panel.recentChars.get(i));
            }

            if( panel.isPptDocument ) {
                if (panel.shapeMode == 0) {
                    SettingsStore.getInstance().putString(panel.activity, 210, str.toString());
                }
                else {
                    SettingsStore.getInstance().putString(panel.activity, 211, str.toString());
                }
            }
            else {
                if (panel.shapeMode == 0) {
                    SettingsStore.getInstance().putString(panel.activity, 212, str.toString());
                }
                else {
                    SettingsStore.getInstance().putString(panel.activity, 213, str.toString());
                }
            }
        }

        // Event 55 carries the selection being replaced, so it is sent before selectedShapeId is
        // reassigned below; on the first selection it carries 0.
        panel.host.handleEvent(55, panel.selectedShapeId, panel.shapeStyleId, 0, 0, null);

        // select shape.
        panel.selectedShapeId = nShapeID;
        // 선
        if( nShapeID >= 101 && nShapeID <= 112 ) {
            // Ids 101 to 112 are line shapes and use lineStyleId. Ids 101 to 109 start insertion
            // through the engine, while 110, 111 and 112 show only the toast string for their
            // kind. In every case the host then gets event 57 with the id and the line style.
            if( nShapeID != 110 && nShapeID != 111 && nShapeID != 112 ) {
                // The shared InsertApi instance is cast to InsertApiImpl to reach its evInterface.
                InsertApiImpl insertApi = (InsertApiImpl) InsertApi.getInstance();
                insertApi.evInterface.IInsertShapeStyle(nShapeID, panel.lineStyleId);
            } else if( nShapeID == 110 ) {
                ToastManager.INSTANCE.showResource(panel.activity, StringRes.dm_shape_insert_curve);
            } else if( nShapeID == 111 ) {
                ToastManager.INSTANCE.showResource(panel.activity, StringRes.dm_shape_insert_freestyle);
            } else if( nShapeID == 112 ) {
                ToastManager.INSTANCE.showResource(panel.activity, StringRes.dm_shape_insert_freecurve);
            }
            panel.host.handleEvent(57, nShapeID, panel.lineStyleId, 0, 0, null);
        }
        // 그 외 일반 도형
        else if( nShapeID != 1001 && nShapeID != 1002 ) {
            // Every other id except the text boxes 1001 and 1002 is inserted with shapeStyleId and
            // then reported to the host with event 57.
            InsertApiImpl insertApi = (InsertApiImpl) InsertApi.getInstance();
            insertApi.evInterface.IInsertShapeStyle(nShapeID, panel.shapeStyleId);
            panel.host.handleEvent(57, nShapeID, panel.shapeStyleId, 0, 0, null);
        }
        // for TextBox
        else {
            // Text boxes skip IInsertShapeStyle. After event 57, a PanelPositionRunnable carrying
            // 119 for 1001 or 120 for 1002 is posted to the document view, so it runs after the
            // current UI work and not inside this call.
            int eventId = ( nShapeID == 1001 ? 119 : 120 );
            panel.host.handleEvent(57, nShapeID, panel.shapeStyleId, 0, 0, null);
            panel.host.documentView.post(new PanelPositionRunnable(panel, eventId));
        }
    }

    /**
     * Scrolls to the grid for a shortcut button. In mode 0, shortcut n maps to grid n-1. Mode 1
     * has no formula grid, so showcut_05 has no mapping and showcut_06 to showcut_09 reach grids 4
     * to 7. Mode 2 maps 01 to 04 onto grids 0 to 3 and showcut_07 onto grid 5, where the banner
     * adapter sits. Unmapped shortcuts are hidden in inflateScrollView.
     */
    public View.OnClickListener shortcutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int shortcutId = view.getId();

            switch( shapeMode ) {
                case 0:
                    if( shortcutId == IdRes.showcut_01 ) {
                        scrollView.scrollToGrid(gridViews[0]);
                    } else if( shortcutId == IdRes.showcut_02 ) {
                        scrollView.scrollToGrid(gridViews[1]);
                    } else if( shortcutId == IdRes.showcut_03 ) {
                        scrollView.scrollToGrid(gridViews[2]);
                    } else if( shortcutId == IdRes.showcut_04 ) {
                        scrollView.scrollToGrid(gridViews[3]);
                    } else if( shortcutId == IdRes.showcut_05 ) {
                        scrollView.scrollToGrid(gridViews[4]);
                    } else if( shortcutId == IdRes.showcut_06 ) {
                        scrollView.scrollToGrid(gridViews[5]);
                    } else if( shortcutId == IdRes.showcut_07 ) {
                        scrollView.scrollToGrid(gridViews[6]);
                    } else if( shortcutId == IdRes.showcut_08 ) {
                        scrollView.scrollToGrid(gridViews[7]);
                    } else if( shortcutId == IdRes.showcut_09 ) {
                        scrollView.scrollToGrid(gridViews[8]);
                    }
                    break;

                case 1: // 2003 shapes: 8 grids
                    if( shortcutId == IdRes.showcut_01 ) {
                        scrollView.scrollToGrid(gridViews[0]);
                    } else if( shortcutId == IdRes.showcut_02 ) {
                        scrollView.scrollToGrid(gridViews[1]);
                    } else if( shortcutId == IdRes.showcut_03 ) {
                        scrollView.scrollToGrid(gridViews[2]);
                    } else if( shortcutId == IdRes.showcut_04 ) {
                        scrollView.scrollToGrid(gridViews[3]);
                    } else if( shortcutId == IdRes.showcut_06 ) {
                        scrollView.scrollToGrid(gridViews[4]);
                    } else if( shortcutId == IdRes.showcut_07 ) {
                        scrollView.scrollToGrid(gridViews[5]);
                    } else if( shortcutId == IdRes.showcut_08 ) {
                        scrollView.scrollToGrid(gridViews[6]);
                    } else if( shortcutId == IdRes.showcut_09 ) {
                        scrollView.scrollToGrid(gridViews[7]);
                    }
                    break;
                case 2: // hwp
                    if( shortcutId == IdRes.showcut_01 ) {
                        scrollView.scrollToGrid(gridViews[0]);
                    } else if( shortcutId == IdRes.showcut_02 ) {
                        scrollView.scrollToGrid(gridViews[1]);
                    } else if( shortcutId == IdRes.showcut_03 ) {
                        scrollView.scrollToGrid(gridViews[2]);
                    } else if( shortcutId == IdRes.showcut_04 ) {
                        scrollView.scrollToGrid(gridViews[3]);
                    } else if( shortcutId == IdRes.showcut_07 ) {
                        scrollView.scrollToGrid(gridViews[5]);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Stores only the style listener here; shapeMode, the recent lists, the adapters and the grids
     * are set in inflateScrollView.
     */
    public EditPanelInsertShape2(DocumentFragmentBase context, BasePopup popup) {
        super(context, popup, LayoutIds.panel_edit_insert_shape);

        // One style value drives both shape and line insertion, so each change overwrites
        // shapeStyleId and lineStyleId together.
        styleChangeListener = new StyleChangeListener() {
            public void onStyleChanged(int styleId) {
                shapeStyleId = styleId;
                lineStyleId = styleId;
            }
        };
    }

    /**
     * The last id passed to selectShape, or 0 before any selection.
     */
    public int getCurrentSelectedShapeID() {
        return selectedShapeId;
    }

    public int getCurrentSelectedLineStyleID() {
        return lineStyleId;
    }

    public int getCurrentSelectedShapeStyleID() {
        return shapeStyleId;
    }

    public StyleChangeListener getStyleChangeListener() {
        return styleChangeListener;
    }

    /**
     * Icon lookup for the 2003-style grids. It finds the id's position in the group's value array
     * and takes the icon at that position. selectShape uses it for mode 1. It
     * returns 0 for group 5, any other unlisted group, or an id that is not in the array.
     */
    public final int getIconResIdLegacy(int shapeId) {
        // The hundreds digit of an id is its group; for example, 603 is group 6 and is looked up
        // among the 2003 flow ids.
        int groupId = shapeId / 100;
        TypedArray ta = null;
        int[] valueArray = null;
        int resIconId = 0;

        switch( groupId ) {
            case 5:
                if( 9 == groupId )
                    shapeId += 100;
            default:
                break;
        }

        // 선
        if( groupId == 1 ) {
            // Each branch pairs the typed array of the adapter that holds the group in mode 1 with
            // that group's 2003 id array. From group 6 on, that adapter sits one slot earlier than
            // its name suggests; for example, group 7 (banner) reads flowAdapter.
            ta = getResources().obtainTypedArray(lineAdapter.resourceId);
            valueArray = getResources().getIntArray(DrawableRes.shape_line_value);
        }
        // 사각형
        else if( groupId == 2 ) {
            ta = getResources().obtainTypedArray(rectangleAdapter.resourceId);
            valueArray = getResources().getIntArray(DrawableRes.shape_rectangle_value_2003);
        }
        // 기본
        else if( groupId == 3 ) {
            // The ppt or word id array is chosen by the same flag inflateScrollView used when it
            // built basicAdapter, so the ids and icons line up.
            ta = getResources().obtainTypedArray(basicAdapter.resourceId);
            if( isPptDocument )
                valueArray = getResources().getIntArray(DrawableRes.shape_basic_value_2003_ppt);
            else
                valueArray = getResources().getIntArray(DrawableRes.shape_basic_value_2003_word);
        }
        // 블록
        else if( groupId == 4 ) {
            ta = getResources().obtainTypedArray(arrowAdapter.resourceId);
            valueArray = getResources().getIntArray(DrawableRes.shape_arrow_value_2003);
        }
        // 순서도
        else if( groupId == 6 ) {
            ta = getResources().obtainTypedArray(formulaAdapter.resourceId);
            valueArray = getResources().getIntArray(DrawableRes.shape_flow_value_2003);
        }
        // 배너
        else if( groupId == 7 ) {
            ta = getResources().obtainTypedArray(flowAdapter.resourceId);
            valueArray = getResources().getIntArray(DrawableRes.shape_banner_value_2003);
        }
        // 설명선
        else if( groupId == 8 ) {
            ta = getResources().obtainTypedArray(bannerAdapter.resourceId);
            valueArray = getResources().getIntArray(DrawableRes.shape_explanation_value_2003);
        }
        // 동작
        else if( groupId == 9 ) {
            ta = getResources().obtainTypedArray(explanationAdapter.resourceId);
            valueArray = getResources().getIntArray(DrawableRes.shape_action_value_2003);
        }

        // ta and valueArray are always assigned together, so checking ta alone covers both before
        // the search.
        if( ta == null ) return 0;

        // index starts at the array length as a not-found marker. For example, id 203 in {201,
        // 202, 203} stops at 2, and the icon at position 2 of the typed array is used.
        int index = valueArray.length;
        for( int i = 0; i < valueArray.length; i++ ) {
            if( shapeId == valueArray[i] ) {
                index = i;
                break;
            }
        }

        if( index < valueArray.length ) {
            resIconId = ta.getResourceId(index, 0);
        }

        // Each call obtains a new TypedArray from resources, so it is recycled before returning.
        ta.recycle();

        return resIconId;
    }

    /**
     * Icon lookup for mode 2. It searches the adapter's own id and icon arrays, so it loads and
     * recycles nothing. Group 7 maps to flowAdapter, which holds banners in this mode. Ids in any
     * group other than 1, 2, 3, 4 and 7, or ids missing from the array, give 0.
     */
    private int getIconResIdHwp(int shapeId) {
        int groupId = shapeId / 100;
        ShapeGridAdapter adapter = (groupId == 1) ? lineAdapter : (groupId == 2) ? rectangleAdapter
                : (groupId == 3) ? basicAdapter : (groupId == 4) ? arrowAdapter
                : (groupId == 7) ? flowAdapter : null;
        if( adapter == null ) return 0;
        for( int i = 0; i < adapter.valueArray.length; i++ ) {
            if( shapeId == adapter.valueArray[i] ) return adapter.typedArray.getResourceId(i, 0);
        }
        return 0;
    }

    /**
     * Icon lookup for mode 0. Unlike the other lookups it does not search an id array: the icon
     * position is the id's last two digits minus one, so each group's typed array is expected to
     * be ordered by id. For example, 103 gives group 1, position 2.
     */
    public final int getIconResId(int shapeId) {
        int groupId = 0;
        int index = 0;

        // The text boxes 1001 and 1002 reuse basic positions 0 and 1. Other basic ids from 301 to
        // 399 shift up by one for word or two for ppt before indexing. For example, 305 becomes
        // 306 (position 5) in a word document and 307 (position 6) in a ppt document.
        if( shapeId == 1001 ) {
            shapeId = 301;
        } else if( shapeId == 1002 ) {
            shapeId = 302;
        } else if( 300 < shapeId && shapeId < 400 ) {
            int docType = isPptDocument ? 1 : 0;
            shapeId += docType + 1;
        }

        groupId = shapeId / 100;
        // For example, 607 gives group 6 and index 6.
        index = shapeId - groupId * 100 - 1;

        TypedArray ta = null;

        // 선
        if( groupId == 1 ) {
            ta = getResources().obtainTypedArray(lineAdapter.resourceId);
        }
        // 사각형
        else if( groupId == 2 ) {
            ta = getResources().obtainTypedArray(rectangleAdapter.resourceId);
        }
        // 기본
        else if( groupId == 3 ) {
            ta = getResources().obtainTypedArray(basicAdapter.resourceId);
        }
        // 블록
        else if( groupId == 4 ) {
            ta = getResources().obtainTypedArray(arrowAdapter.resourceId);
        }
        // 수식
        else if( groupId == 5 ) {
            ta = getResources().obtainTypedArray(formulaAdapter.resourceId);
        }
        // 순서도
        else if( groupId == 6 ) {
            ta = getResources().obtainTypedArray(flowAdapter.resourceId);
        }
        // 배너
        else if( groupId == 7 ) {
            ta = getResources().obtainTypedArray(bannerAdapter.resourceId);
        }
        // 설명선
        else if( groupId == 8 ) {
            ta = getResources().obtainTypedArray(explanationAdapter.resourceId);
        }
        // 동작
        else if( groupId == 9 ) {
            // actionAdapter is null outside mode 0, so the action group then leaves ta null and
            // yields 0.
            if( actionAdapter != null )
                ta = getResources().obtainTypedArray(actionAdapter.resourceId);
        }

        if( ta == null ) {
            return 0;
        }

        // The TypedArray was obtained for this single read and is recycled right after it.
        int resIconId = ta.getResourceId(index, 0);
        ta.recycle();

        return resIconId;
    }

    /**
     * Each time the panel loads, the recent lists are cleared and rebuilt from settings, because
     * loadRecentShapes only appends, and then the grid area scrolls back to the top.
     */
    @Override
    public void onLoaded() {
        // Nothing is reloaded until the base panel reports that it is initialized.
        if( !initialized ) {
            return;
        }

        recentChars.clear();
        recentIcons.clear();

        // When nothing is saved, loadRecentShapes has already hidden the recent row, so no button
        // update is needed.
        if( loadRecentShapes() )
            updateRecentView();

        scrollView.scrollTo(0, 0);
    }

    /**
     * Rebuilds both recent lists from the saved string, one char per shape id, appending to
     * whatever they already hold. It reads the key that selectShape writes for this document kind
     * and mode. It must run after the adapters exist, because every icon lookup reads an adapter's
     * resourceId. It returns false and hides the row when nothing is saved.
     */
    public boolean loadRecentShapes() {
        String shapeStorage = null;

        if( isPptDocument ) {
            if( shapeMode == 0 )
                shapeStorage = SettingsStore.getInstance().getString(activity, 210, null);
            else
                shapeStorage = SettingsStore.getInstance().getString(activity, 211, null);
        }
        else {
            if( shapeMode == 0 )
                shapeStorage = SettingsStore.getInstance().getString(activity, 212, null);
            else
                shapeStorage = SettingsStore.getInstance().getString(activity, 213, null);
        }

        UiUtils.logDebug("EditPanelInsertShape", "storage : " + shapeStorage);

        if( shapeStorage == null ) {
            recentLayer.setVisibility(View.GONE);
            return false;
        }

        for( int i = 0; i < shapeStorage.length(); i++ ) {
            UiUtils.logDebug("EditPanelInsertShape", StringHelper.startBuilder("m_RecentAdd : ").append(shapeStorage.charAt(i)).toString());

            // Each char is one shape id; for example, a saved string with chars 203 and 1001 gives
            // recentChars [203, 1001].
            char shape = shapeStorage.charAt(i);

            recentChars.add(shape);

            // The per-mode icon choice matches selectShape. Mode 2 repeats the hwp lookup inline,
            // using the same id arrays that settingHwpLayout gave its adapters.
            if( 0 == shapeMode ) {
                if( 1001 == shape )
                    recentIcons.add(DrawableIds.ico_shape_basic_text01);
                else if( 1002 == shape )
                    recentIcons.add(DrawableIds.ico_shape_basic_text02);
                else
                    recentIcons.add(getIconResId(shape));
            } else if( 2 == shapeMode ) {
                if( shape == 1001 )
                    recentIcons.add(DrawableIds.ico_shape_basic_text01);
                else if( shape == 1002 )
                    recentIcons.add(DrawableIds.ico_shape_basic_text02);
                else {
                    // resId stays 0 when the group has no branch or the id is missing from its
                    // array. That 0 is still added, so both lists stay index-aligned.
                    int resId = 0;
                    int[] valueArray = null;
                    TypedArray ta = null;
                    int groupId = shape / 100;

                    // 선
                    if( groupId == 1 ) {
                        ta = getResources().obtainTypedArray(lineAdapter.resourceId);
                        valueArray = getResources().getIntArray(DrawableRes.shape_line_value_hwp);
                    }
                    // 사각형
                    else if( groupId == 2 ) {
                        ta = getResources().obtainTypedArray(rectangleAdapter.resourceId);
                        valueArray = getResources().getIntArray(DrawableRes.shape_rectangle_value_2003);
                    }
                    // 기본
                    else if( groupId == 3 ) {
                        ta = getResources().obtainTypedArray(basicAdapter.resourceId);
                        valueArray = getResources().getIntArray(DrawableRes.shape_basic_value_hwp);
                    }
                    // 블록
                    else if( groupId == 4 ) {
                        ta = getResources().obtainTypedArray(arrowAdapter.resourceId);
                        valueArray = getResources().getIntArray(DrawableRes.shape_arrow_value_hwp);
                    }
                    // 배너
                    else if( groupId == 7 ) {
                        // Group 7 reads flowAdapter because in mode 2 that adapter holds the
                        // banner icons.
                        ta = getResources().obtainTypedArray(flowAdapter.resourceId);
                        valueArray = getResources().getIntArray(DrawableRes.shape_banner_value_hwp);
                    }

                    if( ta != null ) {
                        // The array length serves as the not-found marker.
                        int iFindIndex = valueArray.length;

                        // shape 번호에 해당하는 아이콘 리소스 조회
                        for( int j = 0; j < valueArray.length; j++ ) {
                            if( shape == valueArray[j] ) {
                                iFindIndex = j;
                                break;
                            }
                        }

                        if( iFindIndex < valueArray.length ) {
                            resId = ta.getResourceId(iFindIndex, 0);
                        }

                        // The TypedArray was obtained just for this char, so it is recycled inside
                        // the loop, once per stored id.
                        ta.recycle();
                    }

                    recentIcons.add(resId);
                }

            } else {
                // Every mode other than 0 and 2 uses the 2003 lookup.
                if( shape == 1001 )
                    recentIcons.add(DrawableIds.ico_shape_basic_text01);
                else if( shape == 1002 )
                    recentIcons.add(DrawableIds.ico_shape_basic_text02);
                else
                    recentIcons.add(getIconResIdLegacy(shape));
            }
        }
        return true;
    }

    /**
     * Shows the recent row only when there are entries, and gives button i the icon at
     * recentIcons[i]. Buttons past the end of the list are not changed here.
     */
    public void updateRecentView() {
        recentLayer.setVisibility( (recentChars.size() == 0) ? View.GONE : View.VISIBLE );

        for( int i = 0; i < recentButtons.size(); i++ ) {
            if( i < recentIcons.size() ) {
                recentButtons.get(i).setVisibility(View.VISIBLE);
                recentButtons.get(i).setImageResource(recentIcons.get(i));
            }
        }
    }

    /**
     * Builds the panel. It sets shapeMode and isPptDocument from the document type, creates the
     * recent lists and buttons, and builds the grid adapters for the mode. It then loads saved
     * recent shapes and wires the shortcuts and scroll anchors. The mode must be set before the
     * adapters are built and before loadRecentShapes, since both branch on it.
     */
    @Override
    public void inflateScrollView() {
        super.inflateScrollView();

        findLabels(IdRes.anchor_insert_shape_recent,
                IdRes.anchor_insert_shape,
                0,
                0,
                0);

        setLabelIds(StringRes.dm_shape_used,
                StringRes.dm_shape,
                0,
                0,
                0);

        // docType 1, 3 and 5 use the 2003 set (mode 1), 16 uses the hwp set (mode 2), and 4 and 6
        // use the current set (mode 0). docType 2 uses mode 0 when the engine reports a
        // compatibility mode version of 14 or higher, mode 1 below that, and mode 0 when no engine
        // interface exists. Other types keep the value shapeMode already holds.
        switch( host.docInfo.docType ) {
            case 1:
            case 3:
            case 5:
                shapeMode = 1;
                break;
            case 16:
                shapeMode = 2;
                break;
            case 2:
                shapeMode = 0;
                EvInterface ev = EvInterface.getInterface();
                if( ev != null ) {
                    int iCompatibilityVersion = ev.IGetCompatibilityModeVersion();
                    // 호환 모드 버전이 14 미만이면 2003 도형 사용
                    if( iCompatibilityVersion >= 14 )
                        shapeMode = 0;
                    else
                        shapeMode = 1;
                }
                break;
            case 4:
            case 6:
                shapeMode = 0;
                break;

            default:
                break;
        }

        // Only docType 1 and 3 count as ppt. docType 5 is in mode 1 but uses the word basic
        // arrays, with its own callout icons chosen below.
        switch( host.docInfo.docType ) {
            case 1:
            case 3:
                isPptDocument = true;
                break;
            default:
                isPptDocument = false;
        }

        // Capacity six matches the six recent buttons.
        recentChars = new ArrayList<Character>(6);
        recentIcons = new ArrayList<Integer>(6);

        recentLayer = (LinearLayout)rootView.findViewById(IdRes.recent_layer);
        // Hidden until updateRecentView finds entries to show.
        recentLayer.setVisibility(View.GONE);

        // contains recent buttons
        recentButtons = new ArrayList<ImageButton>(6);
        recentButtons.add((ImageButton)rootView.findViewById(IdRes.recent_01));
        recentButtons.add((ImageButton)rootView.findViewById(IdRes.recent_02));
        recentButtons.add((ImageButton)rootView.findViewById(IdRes.recent_03));
        recentButtons.add((ImageButton)rootView.findViewById(IdRes.recent_04));
        recentButtons.add((ImageButton)rootView.findViewById(IdRes.recent_05));
        recentButtons.add((ImageButton)rootView.findViewById(IdRes.recent_06));

        // All six buttons share one listener, which tells them apart by view id.
        for( int i = 0; i < recentButtons.size(); i++ ) {
            recentButtons.get(i).setOnClickListener(recentClickListener);
        }

        TypedArray ta;
        int[] valueArray;

        // init grid views
        gridViews = new GridView[gridCount];
        // All nine grids are looked up in every mode, and the mode branches decide which ones get
        // adapters. gridViews has gridCount slots, 9 unless an earlier call changed it.
        gridViews[0] = (SymbolGridView)rootView.findViewById(IdRes.grid_shape_line);
        gridViews[1] = (SymbolGridView)rootView.findViewById(IdRes.grid_shape_rectangle);
        gridViews[2] = (SymbolGridView)rootView.findViewById(IdRes.grid_shape_basic);
        gridViews[3] = (SymbolGridView)rootView.findViewById(IdRes.grid_shape_arrow);
        gridViews[4] = (SymbolGridView)rootView.findViewById(IdRes.grid_shape_formulra);
        gridViews[5] = (SymbolGridView)rootView.findViewById(IdRes.grid_shape_flow);
        gridViews[6] = (SymbolGridView)rootView.findViewById(IdRes.grid_shape_banner);
        gridViews[7] = (SymbolGridView)rootView.findViewById(IdRes.grid_shape_explanation);
        gridViews[8] = (SymbolGridView)rootView.findViewById(IdRes.grid_shape_action);

        // In mode 0 each grid gets the adapter of its own name, built from paired icon and id
        // arrays; only the basic shapes differ between ppt and word.
        if( shapeMode == 0 ) {
            // 선
            ta = getResources().obtainTypedArray(DrawableRes.shape_line);
            valueArray = getResources().getIntArray(DrawableRes.shape_line_value);
            lineAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_line, ta, valueArray);

            // 사각형
            ta = getResources().obtainTypedArray(DrawableRes.shape_rectangle);
            valueArray = getResources().getIntArray(DrawableRes.shape_rectangle_value);
            rectangleAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_rectangle, ta, valueArray);

            // 기본
            if( isPptDocument ) {
                ta = getResources().obtainTypedArray(DrawableRes.shape_basic_ppt);
                valueArray = getResources().getIntArray(DrawableRes.shape_basic_value_ppt);
                basicAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_basic_ppt, ta, valueArray);
            } else {
                ta = getResources().obtainTypedArray(DrawableRes.shape_basic_word);
                valueArray = getResources().getIntArray(DrawableRes.shape_basic_value_word);
                basicAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_basic_word, ta, valueArray);
            }

            // 블록화살표
            ta = getResources().obtainTypedArray(DrawableRes.shape_arrow);
            valueArray = getResources().getIntArray(DrawableRes.shape_arrow_value);
            arrowAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_arrow, ta, valueArray);

            // 수식
            ta = getResources().obtainTypedArray(DrawableRes.shape_formula);
            valueArray = getResources().getIntArray(DrawableRes.shape_formula_value);
            formulaAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_formula, ta, valueArray);

            // 순서도
            ta = getResources().obtainTypedArray(DrawableRes.shape_flow);
            valueArray = getResources().getIntArray(DrawableRes.shape_flow_value);
            flowAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_flow, ta, valueArray);

            // 배너
            ta = getResources().obtainTypedArray(DrawableRes.shape_banner);
            valueArray = getResources().getIntArray(DrawableRes.shape_banner_value);
            bannerAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_banner, ta, valueArray);

            // 설명선
            ta = getResources().obtainTypedArray(DrawableRes.shape_explanation);
            valueArray = getResources().getIntArray(DrawableRes.shape_explanation_value);
            explanationAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_explanation, ta, valueArray);

            // 동작단추
            ta = getResources().obtainTypedArray(DrawableRes.shape_action);
            valueArray = getResources().getIntArray(DrawableRes.shape_action_value);
            actionAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_action, ta, valueArray);

            gridViews[0].setAdapter(lineAdapter);
            gridViews[1].setAdapter(rectangleAdapter);
            gridViews[2].setAdapter(basicAdapter);
            gridViews[3].setAdapter(arrowAdapter);
            gridViews[4].setAdapter(formulaAdapter);
            gridViews[5].setAdapter(flowAdapter);
            gridViews[6].setAdapter(bannerAdapter);
            gridViews[7].setAdapter(explanationAdapter);
            gridViews[8].setAdapter(actionAdapter);

            // One listener instance serves all nine grids.
            OwnerItemClickListener itemClickListener = new OwnerItemClickListener(this);

            gridViews[0].setOnItemClickListener(itemClickListener);
            gridViews[1].setOnItemClickListener(itemClickListener);
            gridViews[2].setOnItemClickListener(itemClickListener);
            gridViews[3].setOnItemClickListener(itemClickListener);
            gridViews[4].setOnItemClickListener(itemClickListener);
            gridViews[5].setOnItemClickListener(itemClickListener);
            gridViews[6].setOnItemClickListener(itemClickListener);
            gridViews[7].setOnItemClickListener(itemClickListener);
            gridViews[8].setOnItemClickListener(itemClickListener);

            gridCount = 9;

        } else if( shapeMode == 1 ) {
            // 선
            ta = getResources().obtainTypedArray(DrawableRes.shape_line_2003);
            // Mode 1 builds eight 2003 adapters. The line grid reuses the mode-0 id array with
            // 2003 icons. From the fifth grid on, each adapter holds the next group, because there
            // is no formula grid.
            valueArray = getResources().getIntArray(DrawableRes.shape_line_value);
            lineAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_line_2003, ta, valueArray);

            // 사각형
            ta = getResources().obtainTypedArray(DrawableRes.shape_rectangle_2003);
            valueArray = getResources().getIntArray(DrawableRes.shape_rectangle_value_2003);
            rectangleAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_rectangle_2003, ta, valueArray);

            // 기본
            if( isPptDocument ) {
                ta = getResources().obtainTypedArray(DrawableRes.shape_basic_2003_ppt);
                valueArray = getResources().getIntArray(DrawableRes.shape_basic_value_2003_ppt);
                basicAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_basic_2003_ppt, ta, valueArray);
            } else {
                ta = getResources().obtainTypedArray(DrawableRes.shape_basic_2003_word);
                valueArray = getResources().getIntArray(DrawableRes.shape_basic_value_2003_word);
                basicAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_basic_2003_word, ta, valueArray);
            }

            // 블록화살표
            ta = getResources().obtainTypedArray(DrawableRes.shape_arrow_2003);
            valueArray = getResources().getIntArray(DrawableRes.shape_arrow_value_2003);
            arrowAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_arrow_2003, ta, valueArray);

            // 순서도
            ta = getResources().obtainTypedArray(DrawableRes.shape_flow_2003);
            valueArray = getResources().getIntArray(DrawableRes.shape_flow_value_2003);
            formulaAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_flow_2003, ta, valueArray);

            // 배너
            ta = getResources().obtainTypedArray(DrawableRes.shape_banner_2003);
            valueArray = getResources().getIntArray(DrawableRes.shape_banner_value_2003);
            flowAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_banner_2003, ta, valueArray);

            // 설명선
            if(host.docInfo.docType == 5) {
                ta = getResources().obtainTypedArray(DrawableRes.shape_explanation_2003_ppt);
            } else {
                ta = getResources().obtainTypedArray(DrawableRes.shape_explanation_2003);
            }
            valueArray = getResources().getIntArray(DrawableRes.shape_explanation_value_2003);
            if(host.docInfo.docType == 5) {
                bannerAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_explanation_2003_ppt, ta, valueArray);
            } else {
                bannerAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_explanation_2003, ta, valueArray);
            }

            // 동작단추
            ta = getResources().obtainTypedArray(DrawableRes.shape_action_2003);
            valueArray = getResources().getIntArray(DrawableRes.shape_action_value_2003);
            explanationAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_action_2003, ta, valueArray);

            // 없음
            actionAdapter = null;

            gridViews[0].setAdapter(lineAdapter);
            gridViews[1].setAdapter(rectangleAdapter);
            gridViews[2].setAdapter(basicAdapter);
            gridViews[3].setAdapter(arrowAdapter);
            gridViews[4].setAdapter(formulaAdapter);
            gridViews[5].setAdapter(flowAdapter);
            gridViews[6].setAdapter(bannerAdapter);
            gridViews[7].setAdapter(explanationAdapter);
            // Mode 1 has only eight grids, so the ninth slot is cleared and gridCount drops to 8
            // below.
            gridViews[8] = null;

            GridItemClickListener listener = new GridItemClickListener(this);
            gridViews[0].setOnItemClickListener(listener);
            gridViews[1].setOnItemClickListener(listener);
            gridViews[2].setOnItemClickListener(listener);
            gridViews[3].setOnItemClickListener(listener);
            gridViews[4].setOnItemClickListener(listener);
            gridViews[5].setOnItemClickListener(listener);
            gridViews[6].setOnItemClickListener(listener);
            gridViews[7].setOnItemClickListener(listener);

            gridCount = 8;

        } else if( shapeMode == 2 ) {
            // Mode 2 builds its grids and listener separately. gridCount stays 9, and slots 4, 6,
            // 7 and 8 get no adapter.
            settingHwpLayout(gridViews);
        }

        // Runs after the adapters exist, since its icon lookups read them, and after the mode and
        // document flags are set, since they choose the settings key.
        loadRecentShapes();

        updateGridColumns();

        // Shortcuts for grids this mode leaves empty are hidden, matching the unmapped ids in
        // shortcutClickListener.
        if( shapeMode == 1 ) {
            rootView.findViewById(IdRes.showcut_05).setVisibility(View.GONE);
        }
        else if( shapeMode == 2 ) {
            rootView.findViewById(IdRes.showcut_05).setVisibility(View.GONE);
            rootView.findViewById(IdRes.showcut_06).setVisibility(View.GONE);
            rootView.findViewById(IdRes.showcut_08).setVisibility(View.GONE);
            rootView.findViewById(IdRes.showcut_09).setVisibility(View.GONE);
        }

        // All nine shortcuts get the listener, hidden ones included; ids with no mapping in the
        // current mode do nothing there.
        rootView.findViewById(IdRes.showcut_01).setOnClickListener(shortcutClickListener);
        rootView.findViewById(IdRes.showcut_02).setOnClickListener(shortcutClickListener);
        rootView.findViewById(IdRes.showcut_03).setOnClickListener(shortcutClickListener);
        rootView.findViewById(IdRes.showcut_04).setOnClickListener(shortcutClickListener);
        rootView.findViewById(IdRes.showcut_05).setOnClickListener(shortcutClickListener);
        rootView.findViewById(IdRes.showcut_06).setOnClickListener(shortcutClickListener);
        rootView.findViewById(IdRes.showcut_07).setOnClickListener(shortcutClickListener);
        rootView.findViewById(IdRes.showcut_08).setOnClickListener(shortcutClickListener);
        rootView.findViewById(IdRes.showcut_09).setOnClickListener(shortcutClickListener);

        // add anchors
        scrollView.addAnchor(rootView.findViewById(IdRes.anchor_insert_shape_recent));
        // Anchors are registered by view id, so the same set is added in every mode.
        scrollView.addAnchor(rootView.findViewById(IdRes.grid_shape_line));
        scrollView.addAnchor(rootView.findViewById(IdRes.grid_shape_rectangle));
        scrollView.addAnchor(rootView.findViewById(IdRes.grid_shape_basic));
        scrollView.addAnchor(rootView.findViewById(IdRes.grid_shape_arrow));
        scrollView.addAnchor(rootView.findViewById(IdRes.grid_shape_formulra));
        scrollView.addAnchor(rootView.findViewById(IdRes.grid_shape_flow));
        scrollView.addAnchor(rootView.findViewById(IdRes.grid_shape_banner));
        scrollView.addAnchor(rootView.findViewById(IdRes.grid_shape_action));
    }

    /**
     * Builds the five hwp adapters and the mode-2 click listener. Line, basic and arrow use hwp
     * arrays, and rectangle reuses the 2003 arrays. Banners go into flowAdapter on grid slot 5, so
     * the formula, banner, callout and action grids stay without adapters. getIconResIdHwp and
     * loadRecentShapes depend on this placement.
     */
    public void settingHwpLayout(GridView[] view) {
        TypedArray ta;
        int[] valueArray;

        // 선
        ta = getResources().obtainTypedArray(DrawableRes.shape_line_hwp);
        valueArray = getResources().getIntArray(DrawableRes.shape_line_value_hwp);
        lineAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_line_hwp, ta, valueArray);

        // 사각형
        ta = getResources().obtainTypedArray(DrawableRes.shape_rectangle_2003);
        valueArray = getResources().getIntArray(DrawableRes.shape_rectangle_value_2003);
        rectangleAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_rectangle_2003, ta, valueArray);

        // 기본
        ta = getResources().obtainTypedArray(DrawableRes.shape_basic_hwp);
        valueArray = getResources().getIntArray(DrawableRes.shape_basic_value_hwp);
        basicAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_basic_hwp, ta, valueArray);

        // 블록화살표
        ta = getResources().obtainTypedArray(DrawableRes.shape_arrow_hwp);
        valueArray = getResources().getIntArray(DrawableRes.shape_arrow_value_hwp);
        arrowAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_arrow_hwp, ta, valueArray);

        // 순서도 영역에 배너 표시
        ta = getResources().obtainTypedArray(DrawableRes.shape_banner_hwp);
        valueArray = getResources().getIntArray(DrawableRes.shape_banner_value_hwp);
        flowAdapter = new ShapeGridAdapter(getContext(), DrawableRes.shape_banner_hwp, ta, valueArray);

        view[0].setAdapter(lineAdapter);
        view[1].setAdapter(rectangleAdapter);
        view[2].setAdapter(basicAdapter);
        view[3].setAdapter(arrowAdapter);
        view[5].setAdapter(flowAdapter);

        // Reads the id from the adapter of whichever grid was clicked; a position beyond its id
        // array gives 0, and that click is ignored.
        AdapterView.OnItemClickListener IteamClickListener = new  AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                int shapeId;

                ShapeGridAdapter adapter = (ShapeGridAdapter)parent.getAdapter();
                shapeId = adapter.getShapeId(position);

                if (shapeId != 0) {
                    selectShape(EditPanelInsertShape2.this, shapeId);
                }
            }
        };

        view[0].setOnItemClickListener(IteamClickListener);
        view[1].setOnItemClickListener(IteamClickListener);
        view[2].setOnItemClickListener(IteamClickListener);
        view[3].setOnItemClickListener(IteamClickListener);
        view[5].setOnItemClickListener(IteamClickListener);

        // Mode 2 hides these dividers; the other modes leave them as laid out.
        rootView.findViewById(IdRes.last_formulra_divider).setVisibility(View.GONE);
        rootView.findViewById(IdRes.last_flow_divider).setVisibility(View.GONE);
        rootView.findViewById(IdRes.last_flow_divider).setVisibility(View.GONE);
        rootView.findViewById(IdRes.last_banner_divider).setVisibility(View.GONE);
        rootView.findViewById(IdRes.last_explanation_divider).setVisibility(View.GONE);

    }

    /**
     * Runs the base setup, then makes the content layout visible through a post on the scroll
     * view. The post runs after setupViews and the base setup have returned, not during them.
     */
    @Override
    public void setupViews() {
        super.setupViews();

        scrollView.post(new Runnable() {
            @Override
            public void run() {
                rootView.findViewById(IdRes.panel_edit_content_linear).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Callback for a style choice; the panel's own implementation copies the id into both style
     * fields.
     */
    public interface StyleChangeListener {
        void onStyleChanged(int styleId);
    }
}
