/*
 * Runs a numeric dialog for entering a new width and height. Sizes travel on the intent as integer
 * tenths of a centimetre and are shown in centimetres or, when the locale check in onStart says
 * so, in inches with a trailing inch mark. setupViews reads the starting size and type from an
 * intent, fills both fields, computes limits with updateLimits and wires the keypad, the
 * keep-ratio checkbox and one shared TextWatcher. Each edit goes through that watcher, which
 * parses the focused field, clamps it, recomputes the other field when the ratio is kept and ends
 * in validateInputs, which sets the confirm button. onMenuClick turns both fields back into tenths
 * and returns them as an activity result on tablets or by a direct call on phones, where
 * pendingIntent must be set before setupViews runs.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.ui.ColorBitmapActivity;
import app.dialogs.ResizeImageCursorTouchListener;
import app.dialogs.ResizeImageSelectionTouchListener;
import app.database.TrackedFragment;
import app.docformat.OfficeFormat;
import app.document.toolbar.items.ActionBarPresenter.ActionBarListener;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;
import app.document.toolbar.items.ViewerController;
import app.editor.core.DocumentFragmentBase;
import app.storage.DocumentChecks;
import app.text.StringHelper;
import app.toast.ToastManager;
import app.ui.style.UiUtils;
import ui.keyboard.DisplayUtil;

import app.ime.util.KeyboardUtil;
import app.core.office.IdRes;
import app.core.office.LayoutIds;
import app.core.office.StringRes;

import com.privenex.office.evengine.EvInterface;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Acts as the action-bar listener whose onMenuClick is the confirm action; its own OnClickListener
 * method does nothing, and real clicks go to the three listener fields below.
 */
public class ResizeImageFragment extends TrackedFragment implements OnClickListener, ActionBarListener {

    /**
     * Created only on tablets inside setupViews; onStart uses its null state to tell whether the
     * views were already built, and setConfirmEnabled sends the button state through it on
     * tablets.
     */
    public ViewerController resizeHelper;
    public LinearLayout keepRatioLayout;
    /**
     * Read by updateLimits, the watcher and onMenuClick; clicks on it go to keepRatioListener.
     */
    public CheckBox keepRatioCheck;

    /**
     * The twelve keypad buttons are looked up and bound to keypadListener in setupViews; their row
     * is hidden unless keypadEnabled is set.
     */
    public Button key0Button;
    public Button key1Button;
    public Button key2Button;
    public Button key3Button;
    public Button key4Button;
    public Button key5Button;
    public Button key6Button;
    public Button key7Button;
    public Button key8Button;
    public Button key9Button;
    public Button deleteButton;
    public Button emptyButton;

    public EditText widthEdit;
    /**
     * Starting width in the display unit, used as the fixed base of the aspect ratio; -1 means not
     * loaded yet, so setupViews takes it from the intent unless onCreateView restored it.
     */
    public float widthValue = -1f;
    public EditText heightEdit;
    /**
     * Starting height, paired with widthValue; setupViews loads from the intent only when both are
     * still -1.
     */
    public float heightValue = -1f;

    /**
     * Limits in the display unit, rebuilt by updateLimits on every watcher pass and used for
     * clamping, validation and the error toast text.
     */
    public float minWidth;
    public float maxWidth;
    public float minHeight;
    public float maxHeight;
    /**
     * Passed back only on the phone path of onMenuClick, where the result is delivered by a direct
     * method call.
     */
    public int requestCode;
    /**
     * Set by the delete key so the insert step of the same click is skipped, then cleared again
     * before that click ends.
     */
    public boolean suppressTextChange = false;
    /**
     * The intent's "type" extra; the code matches "table" and "multi" exactly and looks for
     * "image", "etc" or "line" as substrings. It must be non-null once setupViews has run, since
     * updateLimits and the watcher call matches on it.
     */
    public String resizeType = null;
    /**
     * Set when the watcher clamps a field to its maximum; the keypad then moves the caret to the
     * end of that field and clears the flag.
     */
    public boolean widthCursorAtEnd = false;
    public boolean heightCursorAtEnd = false;

    /**
     * Phone-only source of the starting extras; setupViews reads it instead of the activity intent
     * when the device is not a tablet.
     */
    public android.content.Intent pendingIntent = null;
    /**
     * Phone-only dialog whose positive button setConfirmEnabled toggles; while null the button
     * state is left as it is.
     */
    public android.app.AlertDialog alertDialog = null;

    /**
     * Document code from the "doc_type" extra, default 4; mapped to documentKind and used for
     * checkbox and text-field styling.
     */
    public int docType = -1;
    public OfficeFormat documentKind = OfficeFormat.eCOMMON;

    /**
     * Only set true on tablets in setupViews; while false the keypad area is hidden and no touch
     * listeners are attached to the fields.
     */
    public boolean keypadEnabled = false;
    /**
     * Chosen in onStart before setupViews; when true every value is shown with two decimals plus
     * the mark and converted by 2.54 on the way in and out.
     */
    public boolean inchUnit = false;

    /**
     * -1 means nothing was restored; 1 restores a checked box and any other value an unchecked
     * one, overriding the intent's flag in setupViews.
     */
    public int savedCheckedState = -1;

    /**
     * Suffix shown after inch values; each parse turns commas into dots and strips this mark from
     * the end before Float.valueOf.
     */
    private static final String UNIT_INCH = "\"";

    /**
     * Re-applies the focused field's text when the ratio box becomes ticked. Setting the text
     * fires the watcher, which recomputes the other field from the ratio. In inch mode the mark is
     * added when missing and the caret is placed just before it; example "2.5" becomes "2.5\""
     * with the caret at 3. Unticking does nothing here.
     */
    public OnClickListener keepRatioListener = new OnClickListener()
    {
        // Scratch values reused across clicks; none of them carries meaning from one call to the
        // next.
        private String editstring = null;
        private String temp = null;
        private int selectionStart = 0;

        @Override
        public void onClick(View v)
        {
            if( v.getId() == IdRes.keep_ratio )
            {
                if (keepRatioCheck.isChecked() == true)
                {
                    if (widthEdit.isInputMethodTarget() == true)
                    {
                        editstring = widthEdit.getText().toString();
                        if (inchUnit && editstring.endsWith(UNIT_INCH) == false){
                            editstring = StringHelper.appendTwo(new StringBuilder(), editstring, UNIT_INCH);
                        }
                        widthEdit.setText(editstring);
                        // The caret first goes to the end so getSelectionEnd below reads the full
                        // text length.
                        widthEdit.setSelection(widthEdit.getText().length());

                        if(inchUnit){
                            selectionStart = 0;
                            // An empty field, or one holding only the mark, puts the caret at 0;
                            // otherwise it goes one before the end, which keeps it left of the
                            // mark.
                            if(!TextUtils.isEmpty(editstring) && !TextUtils.equals(editstring, UNIT_INCH)){
                                selectionStart = widthEdit.getSelectionEnd() - 1;
                            }
                        }else{
                            // Without inches there is no suffix, so the caret stays at the end.
                            selectionStart = widthEdit.getSelectionEnd();
                        }
                        widthEdit.setSelection(selectionStart);

                    }
                    else if (heightEdit.isInputMethodTarget() == true)
                    {
                        // Same steps as the width branch, for the height field when it has input
                        // focus.
                        temp = heightEdit.getText().toString();
                        if (inchUnit && temp.endsWith(UNIT_INCH) == false){
                            temp = StringHelper.appendTwo(new StringBuilder(), temp, UNIT_INCH);
                        }
                        heightEdit.setText(temp);
                        heightEdit.setSelection(heightEdit.getText().length());

                        if(inchUnit){
                            selectionStart = 0;
                            if(!TextUtils.isEmpty(temp) && !TextUtils.equals(temp, UNIT_INCH)){
                                selectionStart =  heightEdit.getSelectionEnd() - 1;
                            }
                        }else{
                            selectionStart = heightEdit.getSelectionEnd();
                        }
                        heightEdit.setSelection(selectionStart);
                    }
                }
            }
        }
    };

    /**
     * Confirm action. Both fields are parsed after commas become dots and a trailing inch mark is
     * dropped, then sent as integer tenths of a centimetre; example "2.00\"" gives round(2 × 2.54
     * × 10) = round(50.8) = 51. The "type" extra is echoed back with the size and the ratio flag.
     */
    @Override
    public void onMenuClick(int menuId)
    {
        android.content.Intent intent = new android.content.Intent();
        String tempString;

        // Read before parsing so the same flag goes out on both the normal and the error path.
        boolean isNoChangeAspectChecked = keepRatioCheck.isChecked();

        int widthRounded = 0;
        int heightRounded = 0;

        try{
            if(inchUnit){
                tempString = widthEdit.getText().toString();
                String tempHeight = heightEdit.getText().toString();
                if(!TextUtils.isEmpty(tempString)){
                    tempString = tempString.replace(",", ".");
                    if(tempString.endsWith(UNIT_INCH)){
                        tempString = tempString.substring(0, tempString.length() - 1);
                    }
                }
                if(!TextUtils.isEmpty(tempHeight)){
                    tempHeight = tempHeight.replace(",", ".");
                    if(tempHeight.endsWith(UNIT_INCH)){
                        tempHeight = tempHeight.substring(0, tempHeight.length() - 1);
                    }
                }
                // Inches become centimetres and then tenths, rounded to the nearest whole number
                // after a cast to float.
                widthRounded = Math.round((float) (Float.valueOf(tempString) * 2.54 * 10));
                heightRounded = Math.round((float) (Float.valueOf(tempHeight) * 2.54 * 10));
                intent.putExtra("width", widthRounded);
                intent.putExtra("height", heightRounded);
                intent.putExtra("isNoChangeAspect", isNoChangeAspectChecked);

            }else{
                tempString = widthEdit.getText().toString();
                String tempHeight = heightEdit.getText().toString();
                if(!TextUtils.isEmpty(tempString)){
                    tempString = tempString.replace(",", ".");
                }
                if(!TextUtils.isEmpty(tempHeight)){
                    tempHeight = tempHeight.replace(",", ".");
                }

                // Centimetres to tenths; example "7.25" gives round(72.5) = 73, and "12.3" gives
                // 123.
                widthRounded = Math.round(Float.valueOf(tempString) * 10);
                heightRounded = Math.round(Float.valueOf(tempHeight) * 10);

                intent.putExtra("width", widthRounded);
                intent.putExtra("height", heightRounded);
                intent.putExtra("isNoChangeAspect", isNoChangeAspectChecked);
            }

        }catch(NumberFormatException e){
            // An empty or unparsable field lands here; the toast shows the width range, and any
            // value not rounded before the failure is sent as 0 next to those already computed.
            showRangeError(true);
            
            intent.putExtra("width", widthRounded);
            intent.putExtra("height", heightRounded);
            intent.putExtra("isNoChangeAspect", isNoChangeAspectChecked);
        }

        // Sent on both paths so the receiver can tell what kind of object was resized.
        intent.putExtra("type", resizeType);

        // Tablets return through the activity result and close the activity; phones hand the same
        // intent straight to the fragment at IdRes.fragment.
        if (DisplayUtil.isTablet(getActivity()))
        {
            this.getActivity().setResult(Activity.RESULT_OK, intent);
            this.getActivity().finish();
        }
        else
        {
            // When that fragment is not found, the host activity is cast to ColorBitmapActivity
            // and receives the result instead, so a phone host must be that class.
            DocumentFragmentBase fragment = (DocumentFragmentBase)this.getActivity().getFragmentManager().findFragmentById(IdRes.fragment);
            if(fragment!=null)
                fragment.onActivityResult(requestCode, Activity.RESULT_OK, intent);
            else
                ((ColorBitmapActivity) this.getActivity()).onCommandResult(requestCode, Activity.RESULT_OK, intent);
        }
    }

    /**
     * Handles the on-screen keypad. Digits set keyString to one character, delete rewrites the
     * focused field's text itself, and the decimal key chooses between a dot and nothing; the
     * shared tail then inserts keyString at the caret of the focused field unless that field
     * already holds its allowed count of fraction digits.
     */
    public OnClickListener keypadListener = new OnClickListener()
    {
        // Kept across clicks, so the decimal key sees whatever the previous click left here.
        private String keyString = "";

        @Override
        public void onClick(View v)
        {
            int buttonID = v.getId();

            if( buttonID == IdRes.key0 )
                keyString = "0";
            else if( buttonID == IdRes.key1 )
                keyString = "1";
            else if( buttonID == IdRes.key2 )
                keyString = "2";
            else if( buttonID == IdRes.key3 )
                keyString = "3";
            else if( buttonID == IdRes.key4 )
                keyString = "4";
            else if( buttonID == IdRes.key5 )
                keyString = "5";
            else if( buttonID == IdRes.key6 )
                keyString = "6";
            else if( buttonID == IdRes.key7 )
                keyString = "7";
            else if( buttonID == IdRes.key8 )
                keyString = "8";
            else if( buttonID == IdRes.key9 )
                keyString = "9";
            else if (buttonID == IdRes.button_del)
            {
                // True when the user dragged a selection rather than placing a caret.
                boolean isSelectRange = false;
                String tempValue;

                if (widthEdit.isInputMethodTarget() == true)
                {
                    // drag & select 처리
                    if (widthEdit.getSelectionStart() < widthEdit.getSelectionEnd())
                        isSelectRange = true;

                    keyString = widthEdit.getText().toString();

                    // The whole text is selected, so the field is cleared.
                    if (widthEdit.getSelectionStart() == 0 && widthEdit.getSelectionEnd() == StringHelper.getTextLength(widthEdit))
                    {
                        keyString = "";
                    }
                    else
                    {
                        // Otherwise the character just before the selection start is dropped and
                        // everything from the start on is kept; example "12.5" with the caret at 4
                        // gives "12.". With the start at 0 nothing is removed.
                        if (keyString.length() > 0 && widthEdit.getSelectionStart() > 0)
                        {
                            tempValue = keyString.substring(widthEdit.getSelectionStart(), widthEdit.getText().toString().length());
                            keyString = keyString.substring(0, widthEdit.getSelectionStart() - 1);

                            keyString = StringHelper.appendTwo(new StringBuilder(), keyString, tempValue);
                        }
                    }


                    // With a selection the caret returns to where the selection began.
                    if (isSelectRange) {
                        final int cursor = widthEdit.getSelectionStart(); //＝ポイントof選択領域(From)
                        widthEdit.setText(keyString);
                        widthEdit.setSelection(cursor); //＝ポイントof選択領域(From)
                    }
                    else
                    {
                        final int cursor = widthEdit.getSelectionEnd();
                        widthEdit.setText(keyString);

                        // If the caret was at 0 it stays put; otherwise it steps back one, except
                        // that a selection end of 1 right after the reset is kept.
                        if (cursor > 0)
                        {
                            int position = widthEdit.getSelectionEnd();
                            if ((position) == 1)
                                widthEdit.setSelection(position);
                            else
                                widthEdit.setSelection(cursor - 1);
                        }
                    }
                }
                else if (heightEdit.isInputMethodTarget() == true)
                {
                    // Mirrors the width delete, except that the caret always steps back one when
                    // it was past 0.
                    keyString = heightEdit.getText().toString();
                    
                    // drag & select 처리
                    if (heightEdit.getSelectionStart() < heightEdit.getSelectionEnd())
                        isSelectRange = true;

                    if (heightEdit.getSelectionStart() == 0 && heightEdit.getSelectionEnd() == StringHelper.getTextLength(heightEdit))
                    {
                        keyString = "";
                    }
                    else
                    {
                        if (keyString.length() >= 1 && heightEdit.getSelectionStart() > 0)
                        {
                            tempValue = keyString.substring(heightEdit.getSelectionStart(), heightEdit.getText().toString().length());
                            keyString = keyString.substring(0, heightEdit.getSelectionStart() - 1);

                            keyString = StringHelper.appendTwo(new StringBuilder(), keyString, tempValue);
                        }
                    }


                    if (isSelectRange) {
                        final int cursor = heightEdit.getSelectionStart(); //＝ポイントof選択領域(From)
                        heightEdit.setText(keyString);
                        heightEdit.setSelection(cursor); //＝ポイントof選択領域(From)
                    }
                    else
                    {
                        final int cursor = heightEdit.getSelectionEnd();
                        heightEdit.setText(keyString);

                        if (cursor > 0)
                            heightEdit.setSelection(cursor - 1);
                    }
                }
                // Stops the insert step at the end of this click, since the text was already
                // rewritten above; it is set even when neither field had focus.
                suppressTextChange = true;
            }
            else if (buttonID == IdRes.button_empty)
            {
                // Decimal key: no second dot is allowed, and a dot is produced only when the
                // previous click left a non-empty keyString, so a first press before any other key
                // inserts nothing.
                if (widthEdit.isInputMethodTarget() == true)
                {
                    if (widthEdit.getText().toString().contains(".") == true)
                        keyString = "";
                    else if (keyString.length() > 0)
                        keyString = ".";
                }
                else if (heightEdit.isInputMethodTarget() == true)
                {
                    if (heightEdit.getText().toString().contains(".") == true)
                        keyString = "";
                    else if (keyString.length() >= 1)
                        keyString = ".";
                }
            }

            if (suppressTextChange != true) {

                // At most two fraction digits. In inch mode the mark after the digits counts in
                // the substring, so the limit becomes 3 to still mean two digits; example "1.25\""
                // has "25\"" after the dot, length 3, so no more digits go in.
                int round = 2;
                if (widthEdit.isInputMethodTarget()) {

                    if(inchUnit && widthEdit.getText().toString().contains(UNIT_INCH)){
                        round = 3;
                    }

                    if (widthEdit.getText().toString().contains(".") == false ||
                            widthEdit.getText().toString().substring(widthEdit.getText().toString().indexOf(".") + 1).length() < round) {
                        // Inserting into the Editable fires textWatcher at once, which may clamp
                        // the text and set widthCursorAtEnd; the check just below then consumes
                        // that flag and puts the caret at the end of the replaced text.
                        widthEdit.getText().insert(widthEdit.getSelectionStart(), keyString);
                        int position = widthEdit.getSelectionStart();
                        if (widthCursorAtEnd) {
                            widthCursorAtEnd = false;
                            widthEdit.setSelection(widthEdit.getText().toString().length());
                        } else {
                            widthEdit.setSelection(position);
                        }
                    }
                } else if (heightEdit.isInputMethodTarget()) {

                    if(inchUnit && heightEdit.getText().toString().contains(UNIT_INCH)){
                        round = 3;
                    }

                    if (heightEdit.getText().toString().contains(".") == false ||
                            heightEdit.getText().toString().substring(heightEdit.getText().toString().indexOf(".") + 1).length() < round) {
                        // Same insert and caret handling for the height field, using
                        // heightCursorAtEnd.
                        heightEdit.getText().insert(heightEdit.getSelectionStart(), keyString);
                        int position = heightEdit.getSelectionStart();
                        if (heightCursorAtEnd) {
                            heightCursorAtEnd = false;
                            heightEdit.setSelection(heightEdit.getText().toString().length());
                        } else {
                            heightEdit.setSelection(position);
                        }
                    }
                }
            } else {
                // The delete path ends here, clearing the flag for the next click.
                suppressTextChange = false;
            }
        }
    };


    /**
     * Shared by both fields. On compact displays beforeTextChanged and onTextChanged mark an edit
     * to be undone, and afterTextChanged restores the previous text. Otherwise afterTextChanged
     * parses both fields, clamps the focused one, recomputes the other when the ratio is kept and
     * ends in validateInputs. Each setText done here detaches the watcher first so it does not
     * re-enter itself.
     */
    public TextWatcher textWatcher = new TextWatcher(){

        // Set by the two earlier callbacks on compact displays; while true, afterTextChanged
        // undoes the edit and returns.
        private boolean textChanged = false;
        // Text before the current edit, captured in beforeTextChanged for the undo.
        private String lastInputString = "";

        @Override
        public void afterTextChanged(Editable s) {
            float enteredWidth;
            // Fallback height when the ratio is kept and the height field does not parse; the
            // height branch gives width the same fallback.
            float enteredHeight = 0.2f;
            float result;

            // The field with input focus is the source; the other field is derived from it.
            boolean isWidthEdit = widthEdit.isInputMethodTarget() ? true : false;

            // Ignores callbacks whose text differs from the focused field's, so only changes to
            // the focused field drive an update.
            if(isWidthEdit){
                if(!widthEdit.getEditableText().toString().equals(s.toString())){
                    return;
                }
            }else{
                if(!heightEdit.getEditableText().toString().equals(s.toString())){
                    return;
                }
            }

            // Undo on compact displays: puts back the text from before the edit, with the caret at
            // the end or just before the inch mark, with the watcher off so the restore starts no
            // new pass.
            if(DisplayUtil.isCompact(getActivity())){
                if(textChanged){
                    if(isWidthEdit) {
                        widthEdit.removeTextChangedListener(textWatcher);
                        widthEdit.setText(lastInputString);
                        if(inchUnit && lastInputString.contains(UNIT_INCH)){
                            widthEdit.setSelection(lastInputString.length() - 1);
                        }else{
                            widthEdit.setSelection(lastInputString.length());
                        }
                        widthEdit.addTextChangedListener(textWatcher);
                    }else{
                        heightEdit.removeTextChangedListener(textWatcher);
                        heightEdit.setText(lastInputString);
                        if(inchUnit && lastInputString.contains(UNIT_INCH)){
                            heightEdit.setSelection(lastInputString.length() - 1);
                        }else{
                            heightEdit.setSelection(lastInputString.length());
                        }
                        heightEdit.addTextChangedListener(textWatcher);
                    }
                    return;
                }
            }

            // Limits depend on the checkbox and type, which can change between edits, so they are
            // rebuilt before any range check.
            updateLimits();

            if(isWidthEdit){
                try
                {
                    if(inchUnit){
                        String tempWidthString = widthEdit.getText().toString();
                        if(!TextUtils.isEmpty(tempWidthString)){
                            tempWidthString = tempWidthString.replace(",", ".");
                            if(tempWidthString.endsWith(UNIT_INCH)){
                                tempWidthString = tempWidthString.substring(0, tempWidthString.length()-1);
                            }
                        }
                        enteredWidth = Float.valueOf(tempWidthString);
                    }else{
                        String tempWidthString = widthEdit.getText().toString();
                        if(!TextUtils.isEmpty(tempWidthString)){
                            tempWidthString = tempWidthString.replace(",", ".");
                        }
                        enteredWidth = Float.valueOf(tempWidthString);
                    }
                }
                catch( NumberFormatException e )
                {
                    // An empty or unparsable source field shows the range, disables confirm and
                    // stops, leaving the other field untouched.
                    showRangeError(isWidthEdit);
                    setConfirmEnabled(false);
                    return;
                }

                try
                {
                    if(inchUnit){
                        String tempHeightString = heightEdit.getText().toString();
                        if(!TextUtils.isEmpty(tempHeightString)){
                            tempHeightString = tempHeightString.replace(",", ".");
                            if(tempHeightString.endsWith(UNIT_INCH)){
                                tempHeightString = tempHeightString.substring(0, tempHeightString.length()-1);
                            }
                        }
                        enteredHeight = Float.valueOf(tempHeightString);
                    }else{
                        String tempHeightString = heightEdit.getText().toString();
                        if(!TextUtils.isEmpty(tempHeightString)){
                            tempHeightString = tempHeightString.replace(",", ".");
                        }
                        enteredHeight = Float.valueOf(tempHeightString);
                    }
                }
                catch( NumberFormatException e )
                {
                    // The other field may be empty while the ratio is kept, since it will be
                    // overwritten below; without the ratio confirm is disabled and the pass ends.
                    if(keepRatioCheck.isChecked() == false) {
                        setConfirmEnabled(false);
                        return;
                    }
                }
            }else{
                try
                {
                    if(inchUnit){
                        String tempHeightString = heightEdit.getText().toString();
                        if(!TextUtils.isEmpty(tempHeightString)){
                            tempHeightString = tempHeightString.replace(",", ".");
                            if(tempHeightString.endsWith(UNIT_INCH)){
                                tempHeightString = tempHeightString.substring(0, tempHeightString.length()-1);
                            }
                        }
                        enteredHeight = Float.valueOf(tempHeightString);
                    }else{
                        String tempHeightString = heightEdit.getText().toString();
                        if(!TextUtils.isEmpty(tempHeightString)){
                            tempHeightString = tempHeightString.replace(",", ".");
                        }
                        enteredHeight = Float.valueOf(tempHeightString);
                    }
                }
                catch( NumberFormatException e )
                {
                    // Same handling as for the width source: toast, disable, stop.
                    showRangeError(isWidthEdit);
                    setConfirmEnabled(false);
                    return;
                }

                try
                {
                    if(inchUnit){
                        String tempWidthString = widthEdit.getText().toString();
                        if(!TextUtils.isEmpty(tempWidthString)){
                            tempWidthString = tempWidthString.replace(",", ".");
                            if(tempWidthString.endsWith(UNIT_INCH)){
                                tempWidthString = tempWidthString.substring(0, tempWidthString.length()-1);
                            }
                        }
                        enteredWidth = Float.valueOf(tempWidthString);
                    }else{
                        String tempWidthString = widthEdit.getText().toString();
                        if(!TextUtils.isEmpty(tempWidthString)){
                            tempWidthString = tempWidthString.replace(",", ".");
                        }
                        enteredWidth = Float.valueOf(tempWidthString);
                    }
                }
                catch( NumberFormatException e )
                {
                    if(keepRatioCheck.isChecked() == false) {
                        setConfirmEnabled(false);
                        return;
                    }
                    // Gives enteredWidth a value on this path; the height branch below does not
                    // read it.
                    enteredWidth = 0.2f;
                }
            }

            // A value of exactly 0 is never flagged, so a field holding just "0" on the way to
            // "0.5" shows no toast.
            if(isWidthEdit){
                if(enteredWidth < minWidth || enteredWidth > maxWidth ){
                    if(enteredWidth != 0){
                        showRangeError(isWidthEdit);
                        setConfirmEnabled(false);

                        // Too large: the text is replaced by the maximum, formatted for the unit,
                        // with the caret at the end or just before the mark, and the keypad is
                        // told to keep the caret at the end.
                        if(enteredWidth > maxWidth){
                            float limit = maxWidth;
                            widthEdit.removeTextChangedListener(textWatcher);
                            int cursorPosition;
                            if(inchUnit){
                                widthEdit.setText(String.format(Locale.getDefault(), "%.2f%s", limit, UNIT_INCH));
                                cursorPosition = widthEdit.getText().toString().length() - 1;
                            }else{
                                widthEdit.setText(String.format(Locale.getDefault(), "%.1f", limit));
                                cursorPosition = StringHelper.getTextLength(widthEdit);
                            }
                            widthEdit.setSelection(cursorPosition);
                            widthEdit.addTextChangedListener(textWatcher);
                            widthCursorAtEnd = true;
                            enteredWidth = limit;
                        }

                        // Too small: table text is kept as typed. Otherwise the minimum replaces
                        // the text when the minimum is above a fixed threshold or the text starts
                        // with "0"; example in cm with minWidth 0.2, typing "0.1" becomes "0.2".
                        // Else the text stays and the toast is the only signal.
                        if(enteredWidth < minWidth){
                            if (resizeType.matches("table") == false) {
                                widthEdit.removeTextChangedListener(textWatcher);
                                int position;
                                if(inchUnit){
                                    if(minWidth > 3.937007874015748 || widthEdit.getText().toString().startsWith("0")){
                                        enteredWidth = minWidth;
                                        widthEdit.setText(String.format(Locale.getDefault(), "%.2f%s", enteredWidth, UNIT_INCH));
                                    }
                                    position = StringHelper.getTextLength(widthEdit);
                                    if(widthEdit.getText().toString().endsWith(UNIT_INCH)){
                                        position--;
                                    }
                                }else{
                                    if(minWidth > 10 || widthEdit.getText().toString().startsWith("0")){
                                        enteredWidth = minWidth;
                                        widthEdit.setText(String.format(Locale.getDefault(), "%.1f", enteredWidth));
                                    }
                                    position = StringHelper.getTextLength(widthEdit);
                                }
                                widthEdit.setSelection(position);
                                widthEdit.addTextChangedListener(textWatcher);
                            }
                        }
                    }
                }

                // Ratio kept: the height follows the original proportions, not the height field's
                // current text. Example in cm with widthValue 10 and heightValue 20: width 5.3
                // gives 10.6, cut to 10 by the int cast and shown as "10.0". Inch results are not
                // truncated. The result is then clamped to the height limits.
                if(keepRatioCheck.isChecked()) {

                    if(inchUnit) {
                        result = enteredWidth * heightValue / widthValue;
                    }else{
                        result = (int)(enteredWidth * heightValue / widthValue);
                    }
                    if (result < minHeight)
                        result = minHeight;
                    if(result > maxHeight)
                        result = maxHeight;

                    heightEdit.removeTextChangedListener(textWatcher);

                    if(inchUnit){
                        heightEdit.setText(String.format(Locale.getDefault(), "%.2f%s",result, UNIT_INCH));
                    }else{
                        heightEdit.setText(String.format(Locale.getDefault(), "%.1f", result));
                    }

                    heightEdit.addTextChangedListener(textWatcher);
                }
            }else{
                // Same range handling with the height field as the source, using the height limits
                // and heightCursorAtEnd.
                if(enteredHeight < minHeight || enteredHeight > maxHeight ){
                    if(enteredHeight != 0){
                        showRangeError(isWidthEdit);
                        setConfirmEnabled(false);

                        if(enteredHeight > maxHeight){
                            float limit = maxHeight;
                            heightEdit.removeTextChangedListener(textWatcher);
                            int cursorPosition;
                            if(inchUnit){
                                heightEdit.setText(String.format(Locale.getDefault(), "%.2f%s", limit, UNIT_INCH));
                                cursorPosition = heightEdit.getText().toString().length() - 1;
                            }else{
                                heightEdit.setText(String.format(Locale.getDefault(), "%.1f", limit));
                                cursorPosition = StringHelper.getTextLength(heightEdit);
                            }
                            heightEdit.setSelection(cursorPosition);
                            heightEdit.addTextChangedListener(textWatcher);
                            heightCursorAtEnd = true;
                            enteredHeight = limit;
                        }

                        if(enteredHeight < minHeight){
                            if (resizeType.matches("table") == false) {
                                heightEdit.removeTextChangedListener(textWatcher);
                                int position;
                                if(inchUnit){
                                    if(minHeight > 3.937007874015748 || heightEdit.getText().toString().startsWith("0")){
                                        enteredHeight = minHeight;
                                        heightEdit.setText(String.format(Locale.getDefault(), "%.2f%s", enteredHeight, UNIT_INCH));
                                    }
                                    position = StringHelper.getTextLength(heightEdit);
                                    if(heightEdit.getText().toString().endsWith(UNIT_INCH)){
                                        position--;
                                    }
                                }else{
                                    if(minHeight > 10 || heightEdit.getText().toString().startsWith("0")){
                                        enteredHeight = minHeight;
                                        heightEdit.setText(String.format(Locale.getDefault(), "%.1f", enteredHeight));
                                    }
                                    position = StringHelper.getTextLength(heightEdit);
                                }
                                heightEdit.setSelection(position);
                                heightEdit.addTextChangedListener(textWatcher);
                            }
                        }
                    }
                }

                // Width from height by the original proportions; example with widthValue 10 and
                // heightValue 20: height 15 gives 7.5, cut to 7 and shown as "7.0" in cm.
                if(keepRatioCheck.isChecked()) {
                    if(inchUnit){
                        result = enteredHeight * widthValue / heightValue;
                    }else{
                        result = (int)(enteredHeight * widthValue / heightValue);
                    }
                    if (result < minWidth)
                        result = minWidth;
                    if(result > maxWidth)
                        result = maxWidth;

                    widthEdit.removeTextChangedListener(textWatcher);
                    if(inchUnit){
                        widthEdit.setText(String.format(Locale.getDefault(), "%.2f%s",result,UNIT_INCH));
                    }else{
                        widthEdit.setText(String.format(Locale.getDefault(), "%.1f", result));
                    }

                    widthEdit.addTextChangedListener(textWatcher);
                }
            }
            // Runs on every path that did not return early and sets the final confirm state from
            // both fields.
            validateInputs();
        }

        // Compact displays only. Edits strictly inside the text pass through; an edit at the end,
        // or just before the inch mark, is marked for undo when the field already has its full
        // count of fraction digits. Example: "3.45" with a digit typed at position 4 is undone.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            if(DisplayUtil.isCompact(getActivity())){
                textChanged = false;
                lastInputString = s.toString();

                if(inchUnit && lastInputString.contains(UNIT_INCH)){
                    if(lastInputString.length()-1 > start){
                        return;
                    }
                }else{
                    if(lastInputString.length() > start){
                        return;
                    }
                }

                int round = 2;
                if(inchUnit && widthEdit.getText().toString().contains(UNIT_INCH)){
                    round = 3;
                }

                if(widthEdit.isInputMethodTarget()){
                    if(widthEdit.getText().toString().contains(".") == true &&
                        widthEdit.getText().toString().substring(widthEdit.getText().toString().indexOf(".") + 1).length() >= round){
                        textChanged = true;
                    }
                }else{
                    if(heightEdit.getText().toString().contains(".") == true &&
                        heightEdit.getText().toString().substring(heightEdit.getText().toString().indexOf(".") + 1).length() >= round){
                        textChanged = true;
                    }
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        /*
                 * 여기서 '.' 의 경우는 1개만 허용하기 위해, '.'이 2개 이상인 경우 예외 처리한다.
                 *
                 * Here, we allow "." only once instead of more than once in one EditText.
                 */
              if(DisplayUtil.isCompact(getActivity()) &&
                    s.toString().contains(".") &&
                    s.toString().substring(s.toString().indexOf(".") + 1).contains(".") ){
                // Only sets the flag; the restore of the previous text happens in
                // afterTextChanged.
                textChanged = true;

              }
        }
    };

    /**
     * Restores sizes and the checkbox state when the fragment is recreated; the -1 defaults make
     * setupViews load from the intent instead. Views are only inflated here, not bound.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

    	if(savedInstanceState != null) {
    		widthValue = savedInstanceState.getFloat("width", -1);
    	    heightValue = savedInstanceState.getFloat("height", -1);
            savedCheckedState = savedInstanceState.getInt("checked", -1);
    	}

        return inflater.inflate(LayoutIds.resize_image_fragment, container, false);
    }

    @Override
    public void onPause() {

        // Hides the soft keyboard for each field that exists; both fields are null until
        // setupViews has run.
        if (widthEdit != null)
        {
            KeyboardUtil.hideKeyboard(this.getActivity(), widthEdit.getWindowToken());
        }

        if (heightEdit != null)
        {
            KeyboardUtil.hideKeyboard(this.getActivity(), heightEdit.getWindowToken());
        }

        super.onPause();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The unit is decided before setupViews, which formats both fields in that unit. Only
        // tablets build the views here, on the first start only.
        inchUnit = DocumentChecks.checkLocaleFeature(getActivity());

        if (DisplayUtil.isTablet(getActivity()) == true && resizeHelper == null)
            setupViews();

    }

    /**
     * Fills both field labels with the unit name, lower-cased for inches; the label resources are
     * format strings that take that name.
     */
    public final void updateUnitLabels(){

        String originalWidth = getResources().getString(StringRes.dm_width_unit);
        String originalHeight = getResources().getString(StringRes.dm_height_unit);

        if(inchUnit){
            ((TextView)getView().findViewById(IdRes.resize_width_text)).setText(String.format(originalWidth,
                    getResources().getString(StringRes.str_unit_inch).toLowerCase()));
            ((TextView)getView().findViewById(IdRes.resize_height_text)).setText(String.format(originalHeight,
                    getResources().getString(StringRes.str_unit_inch).toLowerCase()));
        }else{
            ((TextView)getView().findViewById(IdRes.resize_width_text)).setText(String.format(originalWidth,
                    getResources().getString(StringRes.str_unit_cm_ab)));
            ((TextView)getView().findViewById(IdRes.resize_height_text)).setText(String.format(originalHeight,
                    getResources().getString(StringRes.str_unit_cm_ab)));
        }

    }

    /**
     * Binds all views and the starting state; requires getView() and, on phones, pendingIntent.
     * Text is set before the watcher is attached so the first fill does not run it; the checkbox
     * default comes from the type before updateLimits, and the intent flag and saved state
     * override it afterwards.
     */
    public void setupViews()
    {
    	android.content.Intent ownerIntent = null;

        // Tablets read their own activity intent; phones use the intent handed over by the host.
        if( DisplayUtil.isTablet(getActivity()) == true )
            ownerIntent = this.getActivity().getIntent();
        else
            ownerIntent = pendingIntent;

    	resizeType = ownerIntent.getStringExtra("type");

        // Intent sizes are tenths of a centimetre; example 123 becomes 12.3 cm, or 12.3 / 2.54,
        // about 4.84 inches. Skipped when saved values were restored.
        if( widthValue == -1 && heightValue == -1 )
        {
        	widthValue = ownerIntent.getIntExtra("width", 0) / 10f;
        	heightValue = ownerIntent.getIntExtra("height", 0) / 10f;
            if(inchUnit){
                widthValue = widthValue / 2.54f;
                heightValue = heightValue / 2.54f;
            }
        }
        // A missing doc type defaults to 4.
        docType = ownerIntent.getIntExtra("doc_type", 4);
        documentKind = UiUtils.getDocTypeByCode(docType);

        // Tablets create resizeHelper and turn on the keypad; on phones the keypad stays hidden.
        if (DisplayUtil.isTablet(getActivity()) == true) {
            resizeHelper = new PenDrawController(getActivity(),this, DialogType.RESIZE_IMAGE, documentKind);
            resizeHelper.show();
            keypadEnabled = true;
        }

        LinearLayout keypadarea = (LinearLayout)getView().findViewById(IdRes.keypadlayout);
        if (keypadEnabled == false)
            keypadarea.setVisibility(View.GONE);

        updateUnitLabels();

        widthEdit = (EditText)getView().findViewById(IdRes.resize_width_edittext);
        heightEdit = (EditText)getView().findViewById(IdRes.resize_height_edittext);

        // The touch listeners receive this fragment and are attached only while the keypad is in
        // use.
        if (keypadEnabled == true)
            widthEdit.setOnTouchListener(new ResizeImageCursorTouchListener(this));
        // For "multi" the fields start empty, which leaves confirm disabled at the check below.
        if(!resizeType.matches("multi")) {
            if(inchUnit){
                widthEdit.setText(String.format(Locale.getDefault(), "%.2f%s",widthValue,UNIT_INCH));
                // In inch mode the caret sits just before the mark.
                widthEdit.setSelection(widthEdit.getText().toString().length()-1);
            }else{
                widthEdit.setText(String.format(Locale.getDefault(), "%.1f",widthValue));
                widthEdit.setSelection(widthEdit.getText().toString().length());
            }
        }

        widthEdit.addTextChangedListener(textWatcher);

        if (keypadEnabled == true)
            heightEdit.setOnTouchListener(new ResizeImageSelectionTouchListener(this));
        if(!resizeType.matches("multi")) {
            if(inchUnit){
                heightEdit.setText(String.format(Locale.getDefault(), "%.2f%s",heightValue,UNIT_INCH));
                heightEdit.setSelection(heightEdit.getText().toString().length()-1);
            }else{
                heightEdit.setText(String.format(Locale.getDefault(), "%.1f",heightValue));
                heightEdit.setSelection(heightEdit.getText().toString().length());
            }
        }

        heightEdit.addTextChangedListener(textWatcher);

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
        deleteButton = (Button)getView().findViewById(IdRes.button_del);
        emptyButton = (Button)getView().findViewById(IdRes.button_empty);

        key0Button.setOnClickListener(keypadListener);
        key1Button.setOnClickListener(keypadListener);
        key2Button.setOnClickListener(keypadListener);
        key3Button.setOnClickListener(keypadListener);
        key4Button.setOnClickListener(keypadListener);
        key5Button.setOnClickListener(keypadListener);
        key6Button.setOnClickListener(keypadListener);
        key7Button.setOnClickListener(keypadListener);
        key8Button.setOnClickListener(keypadListener);
        key9Button.setOnClickListener(keypadListener);
        deleteButton.setOnClickListener(keypadListener);
        emptyButton.setOnClickListener(keypadListener);

        // Confirm starts enabled whenever both fields have text; no range check is made here.
        if((StringHelper.getTextLength(widthEdit) != 0 )&& (StringHelper.getTextLength(heightEdit) != 0))
        {
            this.setConfirmEnabled(true);
        }
        else
        {
            this.setConfirmEnabled(false);
        }

        keepRatioLayout = (LinearLayout)getView().findViewById(IdRes.keep_ratio_layout);
        keepRatioCheck = (CheckBox)getView().findViewById(IdRes.keep_ratio);
        UiUtils.setCheckboxStyle(keepRatioCheck, docType);
        keepRatioCheck.setOnClickListener(keepRatioListener);

        // Tables hide the ratio option, images and "etc" default to keeping it, lines turn it off
        // and lock it.
        if (resizeType.matches("table")) {

            keepRatioLayout.setVisibility(View.GONE);

        } else if (resizeType.contains("image") || resizeType.contains("etc")) {

            keepRatioCheck.setChecked(true);

        } else if (resizeType.contains("line")) {

            keepRatioCheck.setChecked(false);
            keepRatioCheck.setEnabled(false);

        }
        // Needs keepRatioCheck and resizeType set above; the limits computed here size the length
        // filters below.
        updateLimits();

        // The longest allowed text is the maximum printed with two decimals, plus one for the inch
        // mark; example maxWidth 55.8 gives "55.80", so at most five characters may be typed in
        // cm.
        InputFilter[] FilterArray = new InputFilter[1];

        int lengthW = String.format(Locale.getDefault(), "%.2f", maxWidth).length();

        int lengthH = String.format(Locale.getDefault(), "%.2f",maxHeight).length();

        if(inchUnit){
            lengthW+=1;
            lengthH+=1;
        }

        FilterArray[0] = new InputFilter.LengthFilter(lengthW);
        widthEdit.setFilters(FilterArray);
        FilterArray[0] = new InputFilter.LengthFilter(lengthH);
        heightEdit.setFilters(FilterArray);

        // The intent's flag replaces the type default and a restored state replaces both; the
        // limits above still reflect the type default until the next watcher pass rebuilds them.
        boolean isNoChangeAspectChecked = ownerIntent.getBooleanExtra("isNoChangeAspect", false);
        keepRatioCheck.setChecked(isNoChangeAspectChecked);
        if(savedCheckedState != -1) {
            boolean isChecked = savedCheckedState == 1 ? true : false;
            keepRatioCheck.setChecked(isChecked);
        }

        // Both fields take the text-field background chosen for the document kind.
        int ResId = UiUtils.getTextFieldSelector(documentKind);
        widthEdit.setBackgroundResource(ResId);
        heightEdit.setBackgroundResource(ResId);
    }

    /**
     * Click handling lives in the three listener fields; this override does nothing.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Computes the four limits in the display unit. Without the ratio each side runs from 0.2 to
     * 55.8 cm. With it the longer original side keeps the 55.8 maximum, while the shorter side's
     * maximum and the longer side's minimum follow the proportions, truncated to int in cm.
     * Example: widthValue 10 and heightValue 20 give minWidth 0.2, maxHeight 55.8, maxWidth
     * (int)27.9 = 27 and minHeight (int)0.4 = 0. Equal sides take the else branch.
     */
    public final void updateLimits()
    {
        if (keepRatioCheck.isChecked())
        {
            if (widthValue < heightValue) {
                if(inchUnit) {
                    minWidth = (float) (0.2 / 2.54);
                    maxHeight = (float) (55.8 / 2.54);
                    maxWidth = (float) (55.8f * widthValue / heightValue / 2.54);
                    minHeight = (float) (heightValue * 0.2f / widthValue / 2.54);
                }else{
                    minWidth = 0.2f;
                    maxHeight = 55.8f;
                    maxWidth = (int)(55.8f * widthValue / heightValue);
                    minHeight = (int)(heightValue * 0.2f / widthValue);
                }
            } else {
                if(inchUnit) {
                    minHeight = (float) (0.2 / 2.54);
                    maxWidth = (float) (55.8 / 2.54);
                    maxHeight = (float) (55.8f * heightValue / widthValue / 2.54);
                    minWidth = (float) (widthValue * 0.2f / heightValue / 2.54);
                }else{
                    minHeight = 0.2f;
                    maxWidth = 55.8f;
                    maxHeight = (int)(55.8f * heightValue / widthValue);
                    minWidth = (int)(widthValue * 0.2f / heightValue);
                }
            }
        }
        else
        {
            if(inchUnit) {
                minWidth = (float) (0.2 / 2.54);
                minHeight = (float) (0.2 / 2.54);
                maxHeight = (float) (55.8 / 2.54);
                maxWidth = (float) (55.8 / 2.54);
            }else{
                minWidth = 0.2f;
                minHeight = 0.2f;
                maxHeight = 55.8f;
                maxWidth = 55.8f;
            }
        }

        // Tables replace both minimums with 0.4 cm per cell: index 1 of the engine's result scales
        // the width and index 0 the height. Example: 5 at index 1 gives minWidth 2.0 cm.
        if (resizeType.matches("table")) {
            int[] maxRowCol = new int[2];
            EvInterface.getInterface().IGetCurrentTableMaxRowColInfo_Editor(maxRowCol); // get Max row & col
            if(inchUnit) {
                minWidth = (float) (maxRowCol[1] * 0.4f / 2.54);
                minHeight = (float) (maxRowCol[0] * 0.4f / 2.54);
            }else{
                minWidth = 0.4f * maxRowCol[1];
                minHeight = 0.4f * maxRowCol[0];
            }
        }
        // Inch limits are rounded half-up to two decimals to match the display; 55.8 / 2.54, about
        // 21.969, becomes 21.97, and 0.2 / 2.54, about 0.0787, becomes 0.08.
        if(inchUnit) {
            minWidth = new BigDecimal(minWidth).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            minHeight = new BigDecimal(minHeight).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            maxWidth = new BigDecimal(maxWidth).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            maxHeight = new BigDecimal(maxHeight).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        }
    }

    /**
     * Tablets route through resizeHelper, so setupViews must have run first; phones change the
     * dialog's positive button only when both the dialog and the button exist.
     */
    public final void setConfirmEnabled(boolean isEnable)
    {
        if (DisplayUtil.isTablet(getActivity()) == true)
        {
            resizeHelper.onAction((isEnable == true) ? ActionEvent.SET_BTN_ENABLE : ActionEvent.SET_BTN_DISABLE);
        }
        else
        {
            if (alertDialog != null && alertDialog.getButton(android.app.Dialog.BUTTON_POSITIVE) != null)
            {
                alertDialog.getButton(android.app.Dialog.BUTTON_POSITIVE).setEnabled(isEnable);
            }
        }
    }

    /**
     * Parses both fields like onMenuClick and enables confirm only when each lies within its
     * current limits, bounds included. On a parse failure the value not yet parsed stays 0 and
     * still goes through the range check below, whose outcome replaces the disable from the catch.
     */
    public final void validateInputs() {
        String tempWidthString;
        String tempHeightString;
        float enteredWidth = 0f;
        float enteredHeight = 0f;

        try
        {
            if(inchUnit){
                tempWidthString = widthEdit.getText().toString();
                tempHeightString = heightEdit.getText().toString();
                if(!TextUtils.isEmpty(tempWidthString)){
                    tempWidthString = tempWidthString.replace(",", ".");
                    if(tempWidthString.endsWith(UNIT_INCH)){
                        tempWidthString = tempWidthString.substring(0, tempWidthString.length()-1);
                    }
                }
                if(!TextUtils.isEmpty(tempHeightString)){
                    tempHeightString = tempHeightString.replace(",", ".");
                    if(tempHeightString.endsWith(UNIT_INCH)){
                        tempHeightString = tempHeightString.substring(0, tempHeightString.length()-1);
                    }
                }
                enteredWidth = Float.valueOf(tempWidthString);
                enteredHeight = Float.valueOf(tempHeightString);
            }else{
                tempWidthString = widthEdit.getText().toString();
                tempHeightString = heightEdit.getText().toString();
                if(!TextUtils.isEmpty(tempWidthString)){
                    tempWidthString = tempWidthString.replace(",", ".");
                }
                if(!TextUtils.isEmpty(tempHeightString)){
                    tempHeightString = tempHeightString.replace(",", ".");
                }
                enteredWidth = Float.valueOf(tempWidthString);
                enteredHeight = Float.valueOf(tempHeightString);
            }

        }
        catch( NumberFormatException e )
        {
            setConfirmEnabled(false);
        }

        boolean validW = (enteredWidth >= minWidth && enteredWidth <= maxWidth);
        boolean validH = (enteredHeight >= minHeight && enteredHeight <= maxHeight);

        if (validW && validH)
            setConfirmEnabled(true);
        else
            setConfirmEnabled(false);
    }

    /**
     * Shows the allowed range of the given side from a format resource that takes the minimum and
     * maximum, then revalidates; callers in the watcher disable confirm again right after.
     */
    public final void showRangeError(boolean isWidthChange)
    {
        String msgFormat = getResources().getString(StringRes.dm_value_field_err_float2);

        if (msgFormat != null)
        {
            if(isWidthChange) {
                ToastManager.instance.showTextCentered(getActivity(), String.format(msgFormat, minWidth, maxWidth));
            }else{
                ToastManager.instance.showTextCentered(getActivity(), String.format(msgFormat, minHeight, maxHeight));
            }
        }

        validateInputs();
    }
}
