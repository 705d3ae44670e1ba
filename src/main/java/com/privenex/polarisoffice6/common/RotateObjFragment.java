/*
 * Rotation dialog content: the user types an angle or picks one of five preset buttons, and the
 * result goes back as angle and preset extras under request code 28. In separate-screen mode the
 * fragment builds its own PenDrawController toolbar, uses an on-screen numeric keypad and returns
 * through setResult and finish. Otherwise a hosting dialog supplies the confirm button, and the
 * document fragment's onActivityResult receives the result. onStart looks up the views, setupViews
 * then wires listeners and the initial text, and degreeWatcher caps the angle at 359 and enables
 * confirm only for non-empty input.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.core.ui.ColorBitmapActivity;
import app.database.TrackedFragment;
import app.docformat.OfficeFormat;
import app.document.toolbar.items.ActionBarPresenter.ActionBarListener;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;
import app.document.toolbar.items.ViewerController;
import app.editor.core.DocumentFragmentBase;
import app.popup.CommonNumberInputPopupWindow;
import app.text.StringHelper;
import app.toast.ToastManager;
import app.ui.style.UiUtils;
import app.ime.util.KeyboardUtil;
import base.app.main.IdRes;
import base.app.main.LayoutIds;
import base.app.main.StringRes;
import ui.keyboard.DisplayUtil;

import java.util.Locale;

public class RotateObjFragment extends TrackedFragment implements ActionBarListener{

    /**
     * Created by setupViews in separate-screen mode and doubles as the first-start marker in
     * onStart. setConfirmEnabled calls it in that mode, so it must exist before then.
     */
    public ViewerController controller;
    /**
     * Set only in separate-screen mode. While null, setupViews keeps the current angle and
     * multiMode and leaves all five presets visible.
     */
    public Intent launchIntent = null;
    public LinearLayout rotateLayout = null;
    public EditText degreeEdit = null;
    public ImageButton type01Button = null;
    public ImageButton type02Button = null;
    public ImageButton type03Button = null;
    public ImageButton type04Button = null;
    public ImageButton type05Button = null;
    /**
     * Initial angle from the angle extra; in multi mode, -1 makes the field start empty.
     */
    public int angle = 0;
    public boolean multiMode = false;
    /**
     * Never assigned in this class. On the dialog path setConfirmEnabled toggles its positive
     * button, and the preset listener dismisses it.
     */
    public AlertDialog dialog = null;
    /**
     * Code of the last chosen preset, 0 when none is chosen. Buttons map as 1→1, 2→3, 3→2, 4→4 and
     * 5→5.
     */
    public int preset = 0;
    /**
     * Set by RotateObjActivity right after the fragment is found; setupViews uses it for the
     * controller and for every background selector.
     */
    public OfficeFormat docType = OfficeFormat.eCOMMON;
    
    /**
     * Turned on by setupViews in separate-screen mode; while false, the keypad layout is hidden
     * and touches go to the soft-keyboard handler.
     */
    public boolean useKeypad = false;
    
    public Button key0Button = null;
    public Button key1Button = null;
    public Button key2Button = null;
    public Button key3Button = null;
    public Button key4Button = null;
    public Button key5Button = null;
    public Button key6Button = null;
    public Button key7Button = null;
    public Button key8Button = null;
    public Button key9Button = null;
    public Button deleteKeyButton = null;
    
    // set by the delete key so the next insert is skipped
    public boolean skipInsert = false;

    /**
     * Toolbar confirm: empty or non-numeric text falls back to angle 0. Separate screen finishes
     * the activity with the result. Otherwise it calls the document fragment's onActivityResult
     * with code 28, or the activity's onCommandResult when no such fragment is found.
     */
    @Override
    public void onMenuClick(int actionId) {
        Intent data = new Intent();
        int nAngle = 0;
        try
        {
            nAngle = Integer.parseInt(degreeEdit.getText().toString());
        }
        catch(NumberFormatException ne)
        {
        }
        data.putExtra("angle", nAngle);
        data.putExtra("preset", preset);
        if(DisplayUtil.isSeparateScreen(getActivity()) == true) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
        else {
            final DocumentFragmentBase fragment = (DocumentFragmentBase)getActivity().getFragmentManager().findFragmentById(IdRes.fragment);
            if( fragment != null)
                fragment.onActivityResult( 28, Activity.RESULT_OK, data);
            else
                ((ColorBitmapActivity)getActivity()).onCommandResult( 28, Activity.RESULT_OK, data);
        }

    }
    
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate( LayoutIds.rotate_fragment, container, false);
        return v;
    }
    
    @Override
    public void onDestroy()
    {
        // Skipped when onStart never found the field; otherwise the view tree under its root is
        // released before the superclass teardown.
        if(degreeEdit != null)
        {
            DisplayUtil.releaseViewTree(degreeEdit.getRootView());
        }
        super.onDestroy();
    }
    
    @Override
    public void onDestroyView() {
        // The shared number-input popup is released only in separate-screen mode.
        if(DisplayUtil.isSeparateScreen(getActivity()) == true) {
            CommonNumberInputPopupWindow.releaseCurrent();
        }
        super.onDestroyView();
    }
    
    @Override
    public void onPause() {
        // Hides the soft keyboard through the field's window token before pausing.
        if(degreeEdit != null)
        {
            KeyboardUtil.hideKeyboard(getActivity(), degreeEdit.getWindowToken());
        }
        
        super.onPause();
    }
    
    /**
     * Views are looked up again on every start. setupViews runs here only in separate-screen mode,
     * and only on the first start.
     */
    @Override
    public void onStart() { 
        super.onStart();
        degreeEdit = (EditText)getView().findViewById( IdRes.edit_degree);
        type01Button = (ImageButton)getView().findViewById( IdRes.rotate_type_01);
        type02Button = (ImageButton)getView().findViewById( IdRes.rotate_type_02);
        type03Button = (ImageButton)getView().findViewById( IdRes.rotate_type_03);
        type04Button = (ImageButton)getView().findViewById( IdRes.rotate_type_04);
        type05Button = (ImageButton)getView().findViewById( IdRes.rotate_type_05);
        rotateLayout = (LinearLayout)getView().findViewById( IdRes.rotateLinearlayout);
        // Clearing controller would make the next start rebuild the toolbar and register listeners
        // again.
        if( DisplayUtil.isSeparateScreen(getActivity()) == true && controller == null ) {
            setupViews();
        }
    }

    /**
     * Runs after every edit, including edits it makes itself through setText. Each run first
     * clears the preset selection, so typing overrides a chosen preset.
     */
    public TextWatcher degreeWatcher = new TextWatcher() {
        public void afterTextChanged(Editable editable) {
            resetTypeSelection();
            String strText = degreeEdit.getText().toString();
            int nDegree = 0;
            try {
                if(strText.length() > 0) {
                    try {
                        nDegree = Integer.parseInt( strText);
                    } catch (Exception e) {
                    }
                    // Values above 359 show the limit toast and become 359. For example, 400
                    // leaves 359 with its three characters selected, and the re-entered watcher
                    // then accepts 359. Longer input such as 1000 gives a selection end past the
                    // new text, and the resulting IndexOutOfBoundsException is caught below.
                    if( nDegree > 359) {
                        ToastManager.ToastHelper.showResourceCentered(getActivity(), StringRes.dm_degree_limit);
                        degreeEdit.requestFocus();
                        degreeEdit.setText( String.valueOf(359));
                        degreeEdit.setSelection( 0, strText.length());
                    }
                }
                // When exactly the second character is selected, it is removed, e.g. 359 with the
                // 5 selected becomes 39.
                if( degreeEdit.getSelectionStart() == 1 && degreeEdit.getSelectionEnd() == 2 ) {
                    degreeEdit.getText().replace( degreeEdit.getSelectionStart(), degreeEdit.getSelectionEnd(), "");
                }
            } catch( NumberFormatException e) {
                ToastManager.ToastHelper.showResourceCentered(getActivity(), StringRes.dm_degree_limit);
            } catch( IndexOutOfBoundsException e) {
            }
            // Strips leading zeros by rewriting the parsed value with the caret at the end, e.g.
            // 045 becomes 45 and 00 becomes 0. A lone 0 stays because the length must be at least
            // 2.
            if( StringHelper.getTextLength(degreeEdit) >= 2 && strText.startsWith("0") ) {
                degreeEdit.setText( String.format( Locale.getDefault(), "%d", nDegree));
                degreeEdit.setSelection( degreeEdit.getText().toString().length());
            }
            // Confirm is enabled exactly when the field is non-empty.
            if( StringHelper.getTextLength(degreeEdit) == 0) {
                setConfirmEnabled( false);
            } else {
                setConfirmEnabled( true);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Returns unchanged if any of the five buttons is missing, so it can run before onStart has
     * looked them up.
     */
    public void resetTypeSelection() {
        if( type01Button == null || type02Button == null || type03Button == null || type04Button == null || type05Button == null) {
            return;
        }
        type01Button.setSelected( false);
        type02Button.setSelected( false);
        type03Button.setSelected( false);
        type04Button.setSelected( false);
        type05Button.setSelected( false);
    }

    /**
     * Writing "0" first runs degreeWatcher, which clears every selection and enables confirm; only
     * the clicked button is then marked. The result carries angle 0 with the preset code.
     */
    public View.OnClickListener typeClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent resultData = new Intent();
            preset = 0;
            degreeEdit.setText("0");
            resetTypeSelection();
            int nId = v.getId();
            if( nId ==  IdRes.rotate_type_01) {
                type01Button.setSelected( true);
                preset = 1;
            } else if( nId ==  IdRes.rotate_type_02) {
                type02Button.setSelected( true);
                preset = 3;
            } else if( nId ==  IdRes.rotate_type_03) {
                type03Button.setSelected( true);
                preset = 2;
            } else if( nId ==  IdRes.rotate_type_04) {
                type04Button.setSelected( true);
                preset = 4;
            } else if( nId ==  IdRes.rotate_type_05) {
                type05Button.setSelected( true);
                preset = 5;
            }
            // Separate screen returns only the preset extra and finishes; the dialog path sends
            // angle and preset to the document fragment and then dismisses the dialog.
            if(DisplayUtil.isSeparateScreen(getActivity()) == true) {
                resultData.putExtra("preset", preset);
                getActivity().setResult(Activity.RESULT_OK, resultData);
                getActivity().finish();
            }
            else {
                sendResultToCaller();
                dialog.dismiss();
            }
        }
    };

    /**
     * Edits degreeEdit directly for the on-screen keypad. keyText is a field of this listener, so
     * its value carries over from one click to the next.
     */
    public View.OnClickListener keypadClickListener = new View.OnClickListener() {

        public String keyText = null;
        
        @Override
        public void onClick(View view) {
            
            final int id = view.getId();
            
            if( id == IdRes.key0 ) {
                keyText =  "0";                
            } else if ( id == IdRes.key1 ) {
                keyText = "1";
            } else if ( id == IdRes.key2 ) {
                keyText = "2";
            } else if ( id == IdRes.key3 ) {
                keyText = "3";
            } else if ( id == IdRes.key4 ) {
                keyText = "4";
            } else if ( id == IdRes.key5 ) {
                keyText = "5";                
            } else if ( id == IdRes.key6 ) {
                keyText = "6";
            } else if ( id == IdRes.key7 ) {
                keyText = "7";
            } else if ( id == IdRes.key8 ) {
                keyText = "8";
            } else if ( id == IdRes.key9 ) {
                keyText = "9";
            } else if ( id == IdRes.button_del ) {
                boolean isSelectionBackWard;
                int cursorPosition;
                if( degreeEdit.isInputMethodTarget() == true ){
                    isSelectionBackWard = degreeEdit.getSelectionStart() < degreeEdit.getSelectionEnd() ? true : false;
                    keyText = degreeEdit.getText().toString();
                    if(degreeEdit.getSelectionStart() == 0 && degreeEdit.getSelectionEnd() == StringHelper.getTextLength(degreeEdit)){
                        keyText = "";
                    } else {
                        if( keyText.length() > 0 && degreeEdit.getSelectionStart() > 0){
                            String strFront = keyText.substring(degreeEdit.getSelectionStart(), degreeEdit.getText().toString().length());
                            keyText = keyText.substring(0, degreeEdit.getSelectionStart() - 1);
                            keyText = StringHelper.appendTwo(new StringBuilder(), keyText, strFront);
                        }
                    }
                    // A forward selection keeps its start; a plain caret goes one before the old
                    // end, unless the field's selection end after setText is 1.
                    if (isSelectionBackWard)
                    {
                        cursorPosition = degreeEdit.getSelectionStart();
                        degreeEdit.setText(keyText);
                        degreeEdit.setSelection(cursorPosition);
                    }
                    else
                    {
                        cursorPosition = degreeEdit.getSelectionEnd();
                        degreeEdit.setText(keyText);
                        if(cursorPosition > 0)
                        {
                            if(	degreeEdit.getSelectionEnd() == 1 )
                            {
                                degreeEdit.setSelection(degreeEdit.getSelectionEnd());
                            }
                            else
                            {
                                degreeEdit.setSelection(cursorPosition - 1);	
                            }
                        }
                    }
                }
                skipInsert = true;
            } else if( id == IdRes.button_empty ) {
                if( degreeEdit.isInputMethodTarget() == true ){
                    if( degreeEdit.getText().toString().contains(".")){
                        keyText = "";
                    } else {
                        if( keyText.length() > 0 ){
                            keyText = ".";
                        }
                    }
                }
            }
            
            // Reset at once so only the click that set it skips insertion.
            if( skipInsert ){
                skipInsert = false;
                return;
            }
            
            // Inserts at the selection start without replacing any selection, then puts the caret
            // at the end; each insert runs degreeWatcher.
            if( degreeEdit.isInputMethodTarget() == true ){
                degreeEdit.getText().insert(degreeEdit.getSelectionStart(), keyText);
                degreeEdit.setSelection(degreeEdit.getText().toString().length());
            }
        }
    };
    
    
    
	/**
	 * Needs the views found by onStart. In separate-screen mode it creates and shows the toolbar
	 * controller, takes the activity's intent and turns on the keypad.
	 */
	public void setupViews() {
        final LinearLayout keypadlayout = (LinearLayout)getView().findViewById( IdRes.keypadlayout);
        if(DisplayUtil.isSeparateScreen(getActivity()) == true ) {
            controller = new PenDrawController( getActivity(), this, DialogType.ROTATE_OBJ, docType );
            controller.show();
            
            launchIntent = getActivity().getIntent();
            
            useKeypad = true;
        }
       if( !useKeypad )
       {
           keypadlayout.setVisibility(View.GONE);
       }
       
        if( launchIntent != null ) {
            angle = launchIntent.getIntExtra("angle", 0);
            multiMode = launchIntent.getBooleanExtra("bMulti", false);
        }
        // In multi mode, -1 leaves the field empty, which disables confirm below; any other angle
        // is written with the caret at the end.
        if( multiMode ) {
            if( angle == -1 ) {
                degreeEdit.setText( "");
            } else {
                degreeEdit.setText( String.format( Locale.getDefault(), "%d", angle));
                degreeEdit.setSelection( degreeEdit.getText().toString().length());
            }
        } else {
            degreeEdit.setText( String.format( Locale.getDefault(), "%d", angle));
            degreeEdit.setSelection( degreeEdit.getText().toString().length());
        }
        // Remove-then-add keeps exactly one watcher if setupViews runs again. On a first run the
        // initial text above is written before the watcher is attached, so the watcher never sees
        // it.
        degreeEdit.removeTextChangedListener( degreeWatcher);
        degreeEdit.addTextChangedListener( degreeWatcher);
        type01Button.setOnClickListener( typeClickListener);
        type02Button.setOnClickListener( typeClickListener);
        type03Button.setOnClickListener( typeClickListener);
        type04Button.setOnClickListener( typeClickListener);
        type05Button.setOnClickListener( typeClickListener);

        if( launchIntent != null ) {
            // A doc_type extra of 6 hides the fourth and fifth presets; the default 4 keeps them.
            if( launchIntent.getIntExtra( "doc_type", 4) == 6) {
                type04Button.setVisibility( View.GONE);
                type05Button.setVisibility( View.GONE);
            }
        }
        // Sets the initial confirm state, since the initial text may have been written without the
        // watcher.
        if( StringHelper.getTextLength(degreeEdit) == 0) {
            setConfirmEnabled( false);
        } else {
            setConfirmEnabled( true);
        }
        if (useKeypad)
        {
            // Touching the field only moves the caret to the touched offset. Returning true stops
            // EditText's own touch handling.
            degreeEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.requestFocus();
                    EditText editText = (EditText)v;
                    int pos = KeyboardUtil.getOffsetForTouch(editText, event, getActivity());
                    editText.setSelection(pos);
                    return true;
                }
            });
            
            key0Button = (Button)getView().findViewById(IdRes.key0);
            key1Button = (Button)getView().findViewById(IdRes.key1);
            key2Button = (Button)getView().findViewById(IdRes.key2);
            key3Button = (Button)getView().findViewById(IdRes.key3);
            key4Button = (Button)getView().findViewById(IdRes.key4);
            key5Button = (Button)getView().findViewById(IdRes.key5);
            key6Button = (Button)getView().findViewById(IdRes.key6);
            key7Button = (Button)getView().findViewById(IdRes.key7);
            key8Button = (Button)getView().findViewById(IdRes.key8);
            key9Button = (Button)getView().findViewById(IdRes.key9);
            deleteKeyButton = (Button)getView().findViewById(IdRes.button_del);
            
            key0Button.setOnClickListener(keypadClickListener);
            key1Button.setOnClickListener(keypadClickListener);
            key2Button.setOnClickListener(keypadClickListener);
            key3Button.setOnClickListener(keypadClickListener);
            key4Button.setOnClickListener(keypadClickListener);
            key5Button.setOnClickListener(keypadClickListener);
            key6Button.setOnClickListener(keypadClickListener);
            key7Button.setOnClickListener(keypadClickListener);
            key8Button.setOnClickListener(keypadClickListener);
            key9Button.setOnClickListener(keypadClickListener);            
            deleteKeyButton.setOnClickListener(keypadClickListener);
        }
        else
        {
            // Without the keypad, touches on the layout are consumed, and the keyboard is shown or
            // hidden depending on the touched view's id.
            if (rotateLayout != null)
            {
                rotateLayout.setOnTouchListener(new View.OnTouchListener() {
                    
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (v.getId() == IdRes.edit_degree )
                        {
                            v.requestFocus();
                            UiUtils.showKeyboard(v);
                        }
                        else
                        {
                            UiUtils.hideKeyboardWithToken(getActivity(), v.getWindowToken());
                        }
                        return true;
                    }
                });
            }
        }
        
        // Backgrounds follow docType: a text-field selector for the field, a left segment for the
        // first preset, center segments for presets two to four and a right segment for the fifth.
        int resEdittext = UiUtils.getTextFieldSelector(docType);
        degreeEdit.setBackgroundResource(resEdittext);
        
        int resLeft = UiUtils.getMultiLeftSelector(docType);
        type01Button.setBackgroundResource(resLeft);
        
        int resCenter = UiUtils.getMultiCenterSelector(docType);
        type02Button.setBackgroundResource(resCenter);
        type03Button.setBackgroundResource(resCenter);
        type04Button.setBackgroundResource(resCenter);

        int resRight = UiUtils.getMultiRightSelector(docType);
        type05Button.setBackgroundResource(resRight);
    }

    /**
     * Used on the dialog path. It returns silently when no document fragment exists; otherwise it
     * reports preset and angle, with 0 for bad text, under code 28.
     */
    public void sendResultToCaller() {
        Intent data = new Intent();
        DocumentFragmentBase fragment = (DocumentFragmentBase)getActivity().getFragmentManager().findFragmentById(IdRes.fragment);
        if( fragment == null ) {
            return;
        }if( degreeEdit != null ) {
            data.putExtra("preset", preset);
            int nAngle = 0;
            try {
                nAngle = Integer.parseInt( degreeEdit.getText().toString());
            } catch( NumberFormatException e) {
                
            }
            data.putExtra("angle", nAngle);
            fragment.onActivityResult(28, Activity.RESULT_OK, data);
        }
    }

    /**
     * Separate screen toggles the toolbar button through controller actions. The dialog path sets
     * the positive button, and does nothing while the dialog or its button is absent.
     */
    public final void setConfirmEnabled(boolean isenabled) {
        if (isenabled){
            if(DisplayUtil.isSeparateScreen(getActivity()) == true) {
                controller.onAction(ActionEvent.SET_BTN_ENABLE);
            }
            else{
                if(dialog != null && dialog.getButton( DialogInterface.BUTTON_POSITIVE) != null) {
                    dialog.getButton( DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                }
            }
        }
        else{
            if(DisplayUtil.isSeparateScreen(getActivity()) == true) {
                controller.onAction(ActionEvent.SET_BTN_DISABLE);
            }
            else{
                if(dialog != null && dialog.getButton( DialogInterface.BUTTON_POSITIVE) != null) {
                    dialog.getButton( DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                }                
            }
        }
    }

}
