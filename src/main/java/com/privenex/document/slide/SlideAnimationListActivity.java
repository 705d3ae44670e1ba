/*
 * Lists the engine's slide animations, lets the user check entries and delete them, and opens an
 * edit screen for a single entry. The list is filled by asking the engine for each sequence's
 * ANIMATION_INFO array, turning each one into an EffectItem through SlideShowManager, and then
 * flagging entries with markAnimatedFrames. editMode is shared state: 1 is plain browsing and 2 is
 * check-to-delete, and toggleEditMode keeps the adapter's viewMode, the delete button, the drag
 * list and the action bar in step with it. After a deletion or a returned child screen, the
 * adapter data is cleared and rebuilt from the engine rather than patched, so list order always
 * follows engine order.
 */
package com.privenex.document.slide;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.core.ui.IntentCommandActivity;
import app.docformat.OfficeFormat;
import app.animation.legacy.SlideShowEngine;
import app.animation.legacy.SlideShowManager;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;
import app.slide.ui.EffectItem;
import app.slide.ui.SlideAnimationListAdapter;
import app.slide.ui.SlideEffectHelper;
import app.res.DrawableIds;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringRes;
import ui.keyboard.DisplayUtil;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

import java.util.List;

/**
 * Of the listener callbacks, only onKey, onMenuClick and onRefreshTitle do work; the
 * PptEditorListener methods near the end are empty or return null, zero or an empty array.
 */
public class SlideAnimationListActivity extends IntentCommandActivity
        implements EvListener.PptEditorListener, AbsListView.OnScrollListener, E.EV_SLIDE_TEMPLATE_TYPE, E.EV_MOVE_TYPE,
        ActionBarPresenter.ActionBarListener, View.OnKeyListener
{
    /**
     * Stays null until onCreate fetches the shared engine interface and registers this screen as
     * its PPT editor listener.
     */
    public EvInterface evInterface = null;
    /**
     * Its m_datas holds one EffectItem per engine animation in engine order, and each item's
     * reversed flag is the checked-for-delete mark.
     */
    public SlideAnimationListAdapter animationAdapter = null;
    /**
     * Several methods cast this to SlideAnimationDragNDropListView, so the layout must provide a
     * list of that type.
     */
    public ListView listView = null;

    public LinearLayout deleteBarLayout;

    // 1: normal list mode, 2: delete selection mode
    public int editMode = 1;
    /**
     * Shown only in mode 2, and enabled only while at least one item is checked (see
     * updateDeleteButton).
     */
    public TextView deleteButton  = null;

    /**
     * Each message passes its what value straight to the drag list's setMove.
     */
    public Handler moveHandler = new Handler()
    {
        @Override
        public void handleMessage( Message msg )
        {
            super.handleMessage( msg );
            ((SlideAnimationDragNDropListView)listView).setMove( msg.what );
        }
    };

    /** The list view's drag listener: it reaches this screen's list, engine and edit screen through activity. */
    public class DragListener implements SlideAnimationDragNDropListView.DragNDropListener
    {
        public final SlideAnimationListActivity activity = SlideAnimationListActivity.this;
    }

    /**
     * Registered with the drag list in onCreate, before the adapter is attached.
     */
    public SlideAnimationDragNDropListView.DragNDropListener dragListener = new DragListener();

    public SlideAnimationListActivity()
    {
        new SlideEffectHelper();
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // The layout must be set before any findViewById call below, or the lookups return null.
        setContentView( LayoutIds.slide_animation_list );
        deleteButton = (TextView)findViewById( IdRes.annot_btn_delete_text );
        // The delete handler removes every checked item from both the adapter and the engine, then
        // rebuilds the list so positions match the engine again.
        deleteButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Read before anything is removed, because afterwards the adapter no longer
                // reflects the checks; if every item was checked, the screen finishes once the
                // list is empty.
                boolean isAllCheck = animationAdapter.isAllChecked();

                // Delete every checked animation, then rebuild the list from the engine
                SlideAnimationListAdapter adapter = animationAdapter;
                int checkedCount = adapter.getCheckedCount();
                // The adapter's engine reference is refreshed before it issues delete and query
                // calls.
                adapter.m_EvInterface = EvInterface.getInterface();
                if( adapter.m_datas != null )
                {
                    int deleted = 0;
                    int pos = 0;
                    // The walk stops only after checkedCount removals, so it relies on
                    // getCheckedCount matching the number of items whose reversed flag is set.
                    while( deleted < checkedCount )
                    {
                        if( adapter.m_datas.get( pos ).reversed )
                        {
                            deleted++;
                            // pos is not advanced after a removal, because the next item shifts
                            // into pos. With items A(checked), B, C(checked): A goes at pos 0 with
                            // engine index 1, B is skipped, then C goes at pos 1 with engine index
                            // 2, since the engine has shifted in the same way.
                            adapter.m_datas.remove( pos );
                            // The engine's delete index is one-based, hence pos + 1.
                            adapter.m_EvInterface.ISetSlideAnimationDelete( pos + 1 );
                            continue;
                        }
                        pos++;
                    }

                    // The rebuild creates fresh EffectItems, so all check marks are dropped, and
                    // the enabled flags have to be set again by markAnimatedFrames.
                    adapter.m_datas.clear();
                    int count = adapter.m_EvInterface.IGetAnimationSeqCount();
                    for( int i=0; i < count; ++i)
                    {
                        EV.ANIMATION_INFO[] list = adapter.m_EvInterface.IGetAnimationList(i);
                        if( list == null )
                            continue;
                        for( EV.ANIMATION_INFO info : list )
                        {
                            adapter.m_datas.add( new EffectItem( true, SlideShowManager.getInstance().createAnimation(info) ));
                        }
                    }
                    markAnimatedFrames();
                }

                animationAdapter.notifyDataSetChanged();
                updateDeleteButton();
                updateActionBar();

                if( isAllCheck )
                    finish();
            }
        });

        // Hidden at start because the screen opens in mode 1.
        deleteButton.setVisibility(View.GONE);
        deleteBarLayout = (LinearLayout) findViewById(IdRes.slideanimationlist_layout);

        // This controller is what toggleEditMode and updateActionBar later use to change the
        // action bar button, title and tooltip.
        menuController = new PenDrawController(this, this, DialogType.SLIDE_ANIMATION_LIST, OfficeFormat.eSlide);

        menuController.show();

        evInterface = EvInterface.getInterface();
        // Registers this activity in the middle slot, the PPT editor listener; child screens may
        // replace it, so onActivityResult registers it again.
        evInterface.ISetListener(null, this, null);

        animationAdapter = new SlideAnimationListAdapter( this );
        animationAdapter.childViewIds = new int[]{ IdRes.slide_animation_list_item, IdRes.slide_animation_list_number, IdRes.slide_animation_list_ico, IdRes.slide_animation_list_name, IdRes.slide_animation_list_move, IdRes.slide_animation_list_check };
        animationAdapter.layoutId = LayoutIds.slide_animation_list_item;

        // The initial fill works like reloadAnimations: sequences whose list is null are skipped,
        // and each ANIMATION_INFO becomes one EffectItem built with true.
        int count = evInterface.IGetAnimationSeqCount();
        for( int i=0; i < count; ++i)
        {
            EV.ANIMATION_INFO[] list = evInterface.IGetAnimationList(i);
            if( list == null )
                continue;
            for( EV.ANIMATION_INFO info : list )
            {
                animationAdapter.m_datas.add( new EffectItem( true, SlideShowManager.getInstance().createAnimation(info) ));
            }
        }

        // Runs after the fill, because it indexes into m_datas by frame position.
        markAnimatedFrames();

        listView = getListView();
        ((SlideAnimationDragNDropListView)listView).setSlideAnimationDragNDropListener(dragListener);
        listView.setAdapter( animationAdapter );
        listView.setOnScrollListener( this );
        listView.setOnKeyListener( this );
        listView.setSelector( DrawableIds.panel_item_bg_selector_slide );

        // Taps only matter in mode 2, where they flip the tapped item's check mark and refresh the
        // delete button, the list and the action bar title.
        listView.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick( AdapterView<?> arg0, View view, int position, long id )
            {
                if( editMode == 2 )
                {
                    SlideAnimationListAdapter adapter = animationAdapter;
                    List<EffectItem> itemList = adapter.m_datas;
                    // Guards against positions past the data. For example, with 3 items, position
                    // 3 gives 2 >= 3, which is false, so the tap is ignored.
                    if( itemList != null && itemList.size() - 1 >= position )
                    {
                        adapter.getItem( position ).toggleReversed();
                    }
                    updateDeleteButton();
                    animationAdapter.notifyDataSetChanged();
                    updateActionBar();
                }
            }
        } );
    }

    @Override
    public void onDestroy()
    {
        // Releases the views under the list's root view once the screen is going away.
        if (listView != null)
            DisplayUtil.releaseViews(listView.getRootView());

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        // Any drag in progress is ended before the configuration change is applied.
        if( listView instanceof SlideAnimationDragNDropListView )
            ((SlideAnimationDragNDropListView)listView).endDrag();
        super.onConfigurationChanged( newConfig );
    }

    @Override
    public boolean onKey( View v, int keyCode, KeyEvent event )
    {
        // Only key-down events act, and the method always returns false, so the list still gets
        // default key handling.
        if( event.getAction() != KeyEvent.ACTION_DOWN )
            return false;

        // Forward-delete while the list has focus removes only the selected item, not the checked
        // ones.
        if( ( keyCode == KeyEvent.KEYCODE_FORWARD_DEL ) && ( v == listView ) )
        {
            if( listView.getSelectedItemPosition() != ListView.INVALID_POSITION )
            {
                int currPos = listView.getSelectedItemPosition();

                // Delete the selected animation, then rebuild the list from the engine
                SlideAnimationListAdapter adapter = animationAdapter;
                adapter.m_EvInterface = EvInterface.getInterface();
                List<EffectItem> itemList = adapter.m_datas;
                if( itemList != null )
                {
                    itemList.remove( currPos );
                    // Same one-based engine index as the checked-item delete: list position 0 is
                    // engine animation 1.
                    adapter.m_EvInterface.ISetSlideAnimationDelete( currPos + 1 );
                    adapter.m_datas.clear();
                    int count = adapter.m_EvInterface.IGetAnimationSeqCount();
                    for( int i=0; i < count; ++i)
                    {
                        EV.ANIMATION_INFO[] list = adapter.m_EvInterface.IGetAnimationList(i);
                        if( list == null )
                            continue;
                        for( EV.ANIMATION_INFO info : list )
                        {
                            adapter.m_datas.add( new EffectItem( true, SlideShowManager.getInstance().createAnimation(info) ));
                        }
                    }
                    markAnimatedFrames();
                }

                animationAdapter.notifyDataSetChanged();

                // The screen closes when SlideShowManager reports a LIST selection count of zero
                // after the delete.
                if( SlideShowManager.getInstance().getSelectionCount( SlideShowManager.SelectionMode.LIST, 0 ) == 0 )
                {
                    finish();
                }
            }
        }

        return false;
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );

        // Only RESULT_OK results are handled; anything else leaves the list as it was.
        if( resultCode == RESULT_OK )
        {
            switch( requestCode )
            {
            // After request 42, the engine's slide show is ended through the SlideShowEngine
            // instance, and the list is rebuilt from the engine.
            case 42:
            {
                evInterface.ISetListener(null, this, null);     // 팝업이 끝나고 Listener를 재지정해줘야한다.
                ((SlideShowEngine) SlideShowManager.getInstance()).evInterface.ISlideShowEnd( 0, 0, 0, 0, 0, 2, true );
                reloadAnimations();
                animationAdapter.notifyDataSetChanged();
            }
            break;

            // Request 43 is the one used by openAnimationEdit, so this branch takes the edited
            // effect back.
            case 43:
            {
                evInterface.ISetListener(null, this, null);     // 팝업이 끝나고 Listener를 재지정해줘야한다.
                // A 12-int array is needed: slots 0 and 5–7 are copied as plain numbers, and slots
                // 1–4 and 8–11 are enum ordinals read with values()[n]. For example, effectId[2] =
                // 3 picks the fourth AnimationEffect constant. An out-of-range ordinal throws
                // ArrayIndexOutOfBoundsException.
                int[] effectId = data.getIntArrayExtra( "animation_effect" );
                if( effectId != null )
                {
                    if( effectId.length == 12 )
                    {
                        SlideShowManager.AnimationInfo info = SlideShowManager.getInstance().getAnimation( 0 );
                        info.state                     = effectId[0];
                        info.animClass     = SlideShowManager.AnimationClass.values()[effectId[1]];
                        info.effect     = SlideShowManager.AnimationEffect.values()[effectId[2]];
                        info.direction     = SlideShowManager.AnimationDirection.values()[effectId[3]];
                        info.trigger     = SlideShowManager.AnimationTrigger.values()[effectId[4]];
                        info.delay                 = effectId[5];
                        info.duration         = effectId[6];
                        info.id                         = effectId[7];
                        info.fraction     = SlideShowManager.FractionType.values()[effectId[8]];
                        info.size             = SlideShowManager.SizeType.values()[effectId[9]];
                        info.sizeAfter     = SlideShowManager.SizeType.values()[effectId[10]];
                        info.rotation     = SlideShowManager.RotateType.values()[effectId[11]];
                        SlideShowManager.getInstance().applyAnimation( info, false );
                    }
                }

                // The list is rebuilt even when the array was null or of another length, so the
                // display always matches the engine.
                reloadAnimations();
                animationAdapter.notifyDataSetChanged();
            }
            break;
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // In mode 2, Back only leaves selection mode; otherwise the screen returns RESULT_OK with
        // an empty intent.
        if(editMode== 2)
        {
            toggleEditMode();
        }
        else
        {
            Intent result = new Intent();
            setResult( RESULT_OK, result );
            finish();

            super.onBackPressed();
        }
    }

    /**
     * Clears and refills the adapter data from the engine, then re-flags frames; callers still
     * have to call notifyDataSetChanged themselves.
     */
    public final void reloadAnimations()
    {
        animationAdapter.m_datas.clear();
        int count = evInterface.IGetAnimationSeqCount();
        for( int i=0; i < count; ++i)
        {
            EV.ANIMATION_INFO[] list = evInterface.IGetAnimationList(i);
            if( list == null )
                continue;
            for( EV.ANIMATION_INFO info : list )
            {
                animationAdapter.m_datas.add( new EffectItem( true, SlideShowManager.getInstance().createAnimation(info) ));
            }
        }

        markAnimatedFrames();
    }

    /**
     * Asks for a FRAME count n, then for i = 1..n asks for a FRAME_INDEX value that is a one-based
     * list position, and marks that item enabled when the value is positive. For example, with n =
     * 2 returning 3 and 0, item 2 is enabled and the zero is skipped. A value above the list size
     * would throw.
     */
    public final void markAnimatedFrames()
    {
        int selectionCount = SlideShowManager.getInstance().getSelectionCount( SlideShowManager.SelectionMode.FRAME, 0 );
        for( int i=1; i <= selectionCount; ++i )
        {
            int frameId = SlideShowManager.getInstance().getSelectionCount( SlideShowManager.SelectionMode.FRAME_INDEX, i );
            if( frameId > 0 )
            {
                animationAdapter.m_datas.get( frameId-1 ).enabled = true;
            }
        }
    }

    /**
     * Flips between the two modes. Entering mode 2 shows an unchecked icon, a zero-item title and
     * a select-all tooltip; leaving it restores the delete icon, the manage title and the delete
     * tooltip.
     */
    public final void toggleEditMode()
    {
        if( editMode == 1 )
        {
            menuController.onAction( ActionEvent.UPDATE_ACTIONBAR_BTN, DrawableIds.title_ico_uncheck_n );
            menuController.onAction( ActionEvent.UPDATE_ACTIONBAR_TITLE, String.format( getString( StringRes.fm_msg_item_select_plural ),0 ) );
            menuController.onAction( ActionEvent.UPDATE_ACTIONBAR_TOOLTIP, StringRes.dm_select_all );

            // editMode, the adapter's viewMode and the drag list's manager mode have to change
            // together, or rows, taps and drags would follow different modes.
            editMode = 2;
            animationAdapter.viewMode = 2;
            animationAdapter.notifyDataSetChanged();
            deleteButton.setVisibility( View.VISIBLE );

            animationAdapter.viewMode = editMode;
            animationAdapter.notifyDataSetChanged();
            ((SlideAnimationDragNDropListView)listView).setListManagerMode( editMode );

            // Entering mode 2 sets the delete button's enabled state from any checks already
            // present.
            updateDeleteButton();
        }
        else
        {
            menuController.onAction( ActionEvent.UPDATE_ACTIONBAR_BTN, DrawableIds.title_ico_delete_n );
            menuController.onAction( ActionEvent.UPDATE_ACTIONBAR_TITLE, getString( StringRes.dm_animation_manage_title ) );
            menuController.onAction( ActionEvent.UPDATE_ACTIONBAR_TOOLTIP, StringRes.cm_btn_delete );

            editMode = 1;
            animationAdapter.viewMode = 1;
            animationAdapter.notifyDataSetChanged();
            deleteButton.setVisibility( View.GONE );

            animationAdapter.viewMode = editMode;
            animationAdapter.notifyDataSetChanged();
            ((SlideAnimationDragNDropListView)listView).setListManagerMode( editMode );

            animationAdapter.uncheckSelected();
        }
    }

    /**
     * Enables the button only if at least one item is checked; an empty or null list leaves it
     * disabled.
     */
    public final void updateDeleteButton()
    {
        boolean bMarked = false;
        List<EffectItem> itemList = animationAdapter.m_datas;
        if(itemList != null)
        {
            for( EffectItem item : itemList )
            {
                if(item.reversed)
                {
                    bMarked = true;
                    break;
                }
            }
        }

        if(bMarked)
        {
            deleteButton.setEnabled( true );
        }
        else
        {
            deleteButton.setEnabled( false );
        }
    }

    /**
     * The title shows the checked count; the button and tooltip offer deselect-all when every item
     * is checked and select-all otherwise.
     */
    public final void updateActionBar()
    {
        menuController.onAction( ActionEvent.UPDATE_ACTIONBAR_TITLE, String.format( getString( StringRes.fm_msg_item_select_plural ), animationAdapter.getCheckedCount() ) );

        if(animationAdapter.isAllChecked())
        {
            menuController.onAction( ActionEvent.UPDATE_ACTIONBAR_BTN, DrawableIds.title_ico_check_n );
            menuController.onAction( ActionEvent.UPDATE_ACTIONBAR_TOOLTIP, StringRes.fm_msg_deselect_all );
        }
        else
        {
            menuController.onAction( ActionEvent.UPDATE_ACTIONBAR_BTN, DrawableIds.title_ico_uncheck_n );
            menuController.onAction( ActionEvent.UPDATE_ACTIONBAR_TOOLTIP, StringRes.dm_select_all );
        }
    }

    /**
     * Always sets the same slides-list title; positionIndex is ignored.
     */
    public void onRefreshTitle( int positionIndex )
    {
        this.setTitle( StringRes.dm_slides_list );
    }

    /**
     * In mode 1 this enters selection mode; in mode 2 it is a select-all toggle.
     */
    @Override
    public void onMenuClick( int positionIndex )
    {
        if(editMode== 1 )
        {
            toggleEditMode();
        }
        else
        {
            SlideAnimationListAdapter adapter = animationAdapter;
            List<EffectItem> itemList = adapter.m_datas;
            if( itemList != null )
            {
                // An empty list leaves isAllCheck true, so it takes the uncheck branch.
                boolean isAllCheck = true;
                for( EffectItem item : itemList )
                {
                    if( !item.reversed )
                    {
                        isAllCheck = false;
                        break;
                    }
                }

                if( isAllCheck )
                {
                    adapter.uncheckSelected();
                }
                else
                {
                    // Check every item that is not checked yet
                    for( EffectItem item : adapter.m_datas )
                    {
                        // Only unchecked items are toggled, so every item ends up checked;
                        // toggling all of them would uncheck the ones already checked.
                        if( !item.reversed )
                            item.toggleReversed();
                    }
                }
            }

            updateDeleteButton();
            animationAdapter.notifyDataSetChanged();
            updateActionBar();
        }
    }

    /**
     * index is the zero-based list position, and SlideShowManager counts from one, so row 0 edits
     * animation 1.
     */
    public void openAnimationEdit( int index )
    {
        SlideShowManager mgr = SlideShowManager.getInstance();

        int animIndex = index+1;
        SlideShowManager.AnimationInfo animation = mgr.getAnimation( animIndex );

        // A positive flags value is passed to the engine's frame selection before the edit screen
        // opens.
        if( animation.flags > 0 )
            ((SlideShowEngine) SlideShowManager.getInstance()).evInterface.ISetSlideAnimationFrameSelect( animation.flags );

        // Open Animation Edit Activity
        Intent intent = new Intent( this, SlideAnimationAddActivity.class );
        intent.putExtra( "CREATE_MODE", false );
        intent.putExtra( "ANIMATION_INDEX", animIndex );
        // The edit screen's result comes back through onActivityResult with request code 43.
        startActivityForResult( intent, 43 );
    }

    //============================================================================================================
    // AbsListView.OnScrollListener
    //============================================================================================================
    @Override
    public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount )
    {
    }

    /**
     * Scroll callbacks are received but ignored.
     */
    @Override
    public void onScrollStateChanged( AbsListView view, int scrollState )
    {
    }

    @Override
    public void OnPPTMasterFuncEvent( int nType, boolean bShow )
    {
    }

    @Override
    @Deprecated
    public void OnPptOnDrawSlidenote( int nRatio )
    {
    }

    /**
     * The engine gets an empty page list and a count of 0 from this screen.
     */
    @Override
    public int[] GetPageList()
    {
        return new int[]{};
    }

    @Override
    public int GetPageListCount()
    {
        return 0;
    }

    @Override
    public void OnPPTSlideHideCheck( boolean isCurSlideHide )
    {
    }

    @Override
    @Deprecated
    public void OnPptSlideMovePrev()
    {
    }

    @Override
    @Deprecated
    public void OnPptSlideMoveNext()
    {
    }

    @Override
    public void OnPptSlideShowEffectEnd( int nCurSlide )
    {
    }

    @Override
    public void OnPptDrawSlidesBitmap( int nRatio, int bFirstDraw )
    {
    }

    @Override
    public void OnPptSlideAnimationPreview()
    {
    }

    @Override
    @Deprecated
    public void OnPptSlideexInsert()
    {
    }

    @Override
    @Deprecated
    public void OnPptSlideDelete()
    {
    }

    @Override
    @Deprecated
    public void OnPptSlidenoteStart()
    {
    }

    @Override
    public void OnPPTPreviewTimerStop()
    {
    }

    @Override
    public void OnPptDrawMasterLayoutBitmap( int nRatio, int selectIndex )
    {
    }

    @Override
    public void OnSpuitColor(int nSelect, long nRGB)
    {
    }

    @Override
    public void OnSpellCheck( String string, int curWordPosX, int curWordPosY, int curWordLenX, int curWordLenY,
            int leftItemPosX, int leftItemPosY, int leftItemLenX, int leftItemLenY )
    {
    }

    /**
     * This and the other bitmap getters below return null, so the engine gets no slide or layout
     * images from this screen.
     */
    @Override
    public Bitmap OnPptGetMasterLayoutBitmap( boolean bPreview, int nWidth, int nHeight, int nSlidelayout, int type, int nFooter, boolean bDrawBG, String name )
    {
        return null;
    }

    @Override
    public void OnPptInsertchart( int nMode )
    {
    }

    @Override
    public Bitmap OnPptGetSlidesBitmap( int nWidth, int nHeight, int nPage, int bPreview, boolean bDrawBG, String name )
    {
        return null;
    }

    @Override
    @Deprecated
    public Bitmap OnPptGetSlidenoteBitmap( int nWidth, int nHeight )
    {
        return null;
    }

    @Override
    public Bitmap OnPptSlideShowGetBitmap( int nWidth, int nHeight )
    {
        return null;
    }

    @Override
    public void OnPptSlideShowDrawBitmap()
    {
    }
}
