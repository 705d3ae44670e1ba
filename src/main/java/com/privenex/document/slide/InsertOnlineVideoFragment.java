/*
 * Lets the user type a web address for an online video and hands it back to whoever asked. The
 * view is inflated in onCreateView; on standalone screens onStart then calls initViews, which
 * wires the edit field, its clear button, the length limit and a PenDrawController action bar
 * whose confirm button starts disabled. While the user types, the text watcher shows a toast at
 * the length limit and otherwise enables the confirm button only when the field is non-empty.
 * onMenuClick rejects non-network URLs, rewrites an http or https prefix and delivers the result
 * under the extra "hyperlink_string_url".
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.text.StringHelper;
import app.core.ui.ColorBitmapActivity;
import app.docformat.OfficeFormat;
import app.toast.ToastManager;
import app.editor.core.DocumentFragmentBase;
import app.slide.ui.SelectAllOnFocusListener;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;
import app.document.toolbar.items.ViewerController;
import app.office.res.IdRes;
import app.office.res.IntegerRes;
import app.office.res.LayoutIds;
import app.office.res.StringRes;
import app.database.TrackedFragment;
import app.ime.util.KeyboardUtil;
import ui.keyboard.DisplayUtil;
import app.ui.style.UiUtils;

import com.privenex.common.control.textfielddelete.DeleteImageButton;

import java.util.Locale;

public class InsertOnlineVideoFragment extends TrackedFragment implements ActionBarPresenter.ActionBarListener
{
    /**
     * Kept across onCreateView calls; if inflation fails, the previous value, possibly null, is
     * returned.
     */
    public View rootView;

    public LinearLayout layerView = null;
    public EditText urlEditText = null;
    public DeleteImageButton deleteButton;

    /**
     * Read from the dm_hyperlink_max integer resource in initViews; the text watcher compares the
     * field length against it.
     */
    public int maxLength;
    public AlertDialog urlDialog = null;    

    public ViewerController presenter;
    /**
     * Sent back with the result in the embedded path so the receiver can tell which request it
     * answers.
     */
    public int requestCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {        
        if (rootView != null) 
        {
        	// A previous root view is detached from its parent before a new one is inflated to
        	// replace it.
        	ViewGroup parent = (ViewGroup) rootView.getParent();
        	if (parent != null)
        		parent.removeView(rootView);
        }
            
        try 
        {
            rootView = inflater.inflate(LayoutIds.insert_onlinevideo_fragment, container, false);
        }
        catch (InflateException e)
        {   
        	UiUtils.logStackTrace(e.getStackTrace());
        }
        
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        if (layerView != null)
            DisplayUtil.recycleViews(layerView.getRootView());
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        if (urlEditText != null)
            KeyboardUtil.hideKeyboard(getActivity(), urlEditText.getWindowToken());
        super.onPause();
    }

    @Override
    public void onResume()
    {
        if (urlEditText != null)
        {
            // Focusing and selecting all on resume lets new typing replace the old address.
            urlEditText.requestFocus();
            urlEditText.selectAll();
        }
        
        super.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // 최초 뷰 로딩
        if (DisplayUtil.isStandaloneScreen(getActivity()))
        {
            // initViews looks its views up through getView(), so it must run after onCreateView
            // has returned a view.
            initViews();
        }
    }
    
    public void initViews()
    {
        layerView = (LinearLayout) getView().findViewById(IdRes.insert_onlinevideo_layer);
        
        TextView title = (TextView) getView().findViewById(IdRes.insert_onlinevideo_layer01_text);        
        title.setText(StringRes.common_input_url);
        
        urlEditText = (EditText) getView().findViewById(IdRes.insert_onlinevideo_layer01_edittext);      
        deleteButton = (DeleteImageButton)getView().findViewById(IdRes.edit_delete_button);
        deleteButton.attachTo(urlEditText);

        maxLength = getResources().getInteger(IntegerRes.dm_hyperlink_max);

        urlEditText.addTextChangedListener(urlTextWatcher);
        urlEditText.setOnFocusChangeListener(new SelectAllOnFocusListener(this));

        // The action bar is created once; its confirm button starts disabled because the field is
        // empty.
        if (DisplayUtil.isStandaloneScreen(getActivity()) && presenter == null )
        {
            presenter = new PenDrawController(getActivity(), this, DialogType.INSERT_ONLINE_VIDEO, OfficeFormat.eSlide);
            presenter.onAction(ActionEvent.SET_BTN_DISABLE);
            presenter.show();
        }
    }

    public TextWatcher urlTextWatcher = new TextWatcher()
    {
        @Override
        public void afterTextChanged(Editable arg0)
        {
        	
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        	
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if (urlEditText != null)
            {
                // At or over the limit a toast shows the limit, formatted into the message, and
                // the button state is left as it is.
                if (StringHelper.getTextLength(urlEditText) >= maxLength)
                {
                    ToastManager.instance.showTextCentered(getActivity(), String.format(Locale.getDefault(), getResources().getString(StringRes.dm_edittext_maxlength), maxLength));
                    return;
                }

                if (DisplayUtil.isStandaloneScreen(getActivity()))
                {
                	// The confirm button is enabled only when the field holds at least one
                	// character.
                	boolean isEnable = !(urlEditText != null && StringHelper.getTextLength(urlEditText) == 0);
                    if (DisplayUtil.isStandaloneScreen(getActivity()))
                    {
                        presenter.onAction(isEnable ? ActionEvent.SET_BTN_ENABLE : ActionEvent.SET_BTN_DISABLE);
                    }
                    else
                    {
                        if (urlDialog != null && urlDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) 
                            urlDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isEnable);
                    }
                }
            }
        }
    };    

    /**
     * The id is not checked, so any menu action from the bar confirms the entered address.
     */
    @Override
    public void onMenuClick(int id)
    {
        String url = null;
        
        if(URLUtil.isNetworkUrl(urlEditText.getText().toString())==false)
        {
        	ToastManager.instance.showTextCentered(getActivity(), getResources().getString(StringRes.online_video_url_wrong));
        	return;
        }        

        Intent intent = new Intent();
        url = urlEditText.getText().toString();
        String url_lower = url.toLowerCase();
        // For an http: or https: prefix in any case, the URL is rebuilt from a builder starting
        // with lower-case "http" or "https" plus the original from offset 4 or 5.
        if (url_lower.startsWith("http:"))
        {            
        	StringBuilder tempStr = StringHelper.startBuilder("http");
        	url = StringHelper.appendSubstring(url, 4, tempStr);
        } 
        else if (url_lower.startsWith("https:"))
        {
        	StringBuilder tempStr = StringHelper.startBuilder("https");
        	url = StringHelper.appendSubstring(url, 5, tempStr);
        }

        intent.putExtra("hyperlink_string_url", url);        
        
        if (DisplayUtil.isStandaloneScreen(getActivity()))
        {
            // Standalone screens return the URL as this activity's result and close it.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
        else
        {
            // Embedded: the URL goes straight to the document fragment's onActivityResult, or to
            // the activity's onCommandResult if that fragment is absent.
            Fragment fragment = getActivity().getFragmentManager().findFragmentById(IdRes.fragment);
            if (fragment != null)
            {
                DocumentFragmentBase presenter = (DocumentFragmentBase) fragment;
                presenter.onActivityResult(requestCode, Activity.RESULT_OK, intent);
            }
            else
            {
                ColorBitmapActivity activity = ( ColorBitmapActivity ) getActivity( );
                activity.onCommandResult( requestCode ,Activity.RESULT_OK , intent );
            }
            
        }
    }
     
}
