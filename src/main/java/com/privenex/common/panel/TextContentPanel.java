/*
 * A panel that inflates its own layout, holding title, author and sub-text labels, an EditText and
 * a button container. It wires the field to text and key listeners that receive the panel itself.
 * showPanel slides the panel up from below its own height. hideAnimation slides it back down and
 * reports to PanelHideListener. Callers fill it through setters such as setText, setTitleResource
 * and setButtonView. clearContent detaches every child view and drops the field reference.
 */
package com.privenex.common.panel;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.ui.widget.CharLimitFilters;
import app.panel.listeners.PanelHideListener;
import app.panel.listeners.PanelKeyListener;
import app.panel.listeners.TextPanelWatcher;
import ui.keyboard.DisplayUtil;
 
public class TextContentPanel extends LinearLayout
{
	public TextContentPanel self = null;
	public EditText contentText = null;
    public LinearLayout buttonContainer;
    public TextView titleView = null;
    public TextView authorView = null;
    public TextView subTextView = null;
    public boolean textChanged;
    /**
     * The Y offsets are fractions of the panel's own height, where 1.0 is one full height below.
     * Show moves from fully below to in place, and hide does the reverse.
     */
    public TranslateAnimation showAnimation = new TranslateAnimation( TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, 
            TranslateAnimation.RELATIVE_TO_SELF,  1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f );
    public TranslateAnimation hideAnimation = new TranslateAnimation( TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, 
            TranslateAnimation.RELATIVE_TO_SELF,  0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f );
    public int titleResId;

    public TextContentPanel(Context context, AttributeSet attrs)
	{
		super(context, attrs, 0);

		// attachToRoot true places the inflated views directly inside this panel, so the
		// findViewById calls below search its own children.
		LayoutInflater.from(context).inflate(LayoutIds.word_panel_text_content,this, true);
        this.self = this;
		this.contentText = (EditText)findViewById(IdRes.content_text);
        this.buttonContainer = (LinearLayout)findViewById(IdRes.button_container);
        this.titleView = (TextView)findViewById(IdRes.title);
        this.authorView = (TextView)findViewById(IdRes.author_name);
        this.subTextView = (TextView)findViewById(IdRes.sub_text);

        this.contentText.setInputType( InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        this.contentText.setImeOptions( 268959744);

		this.contentText.addTextChangedListener(new TextPanelWatcher(this));
        this.contentText.setOnKeyListener(new PanelKeyListener(this));

        // For right-to-left locales the text is anchored to the top right.
        if( DisplayUtil.isRtlLocale(getResources().getConfiguration().locale) == true)
            this.contentText.setGravity(Gravity.RIGHT|Gravity.TOP);

        showAnimation.setDuration(300);
        hideAnimation.setDuration(300);
        hideAnimation.setAnimationListener( new PanelHideListener(this));
	}
	
    
	public void clearContent()
	{
	    this.contentText = null;
	    this.removeAllViews();
	}
	
    public void updateTitle()
    {
        titleView.setText(titleResId);
    }

	public void showPanel()
	{
        startAnimation(showAnimation);
		setVisibility(VISIBLE);
	}
	
	public TextView getContentTextView()
	{
		return (TextView)this.contentText;
	}

	public String getText()
	{
        return this.contentText.getText().toString();
	}

	@Override
	public boolean isShown()
	{
		// Checks only this panel's own visibility, unlike View.isShown which also checks
		// ancestors, so it stays true while a parent is hidden.
		return getVisibility() == View.VISIBLE;
	}
	
	public void setAuthorText( String authorText)
	{
	    authorView.setText( authorText);
        if( authorView.getVisibility() != VISIBLE)
            authorView.setVisibility(VISIBLE);
	}
	
	public void setButtonView(View customView)
    {
        boolean same = false;
        // Views are compared by tag. If any child already carries the new view's tag, the current
        // buttons stay, even when customView is a different instance with that same tag.
        if( buttonContainer.getChildCount() != 0 && customView != null)
            same = (buttonContainer.findViewWithTag(customView.getTag()) != null);

        if( same == true)
            return;

        buttonContainer.removeAllViews();
        // A null view leaves the container empty, which removes the buttons.
        if( customView == null)
            return;

        buttonContainer.addView(customView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }
	
	public void setContentEnable( boolean bEnable)
	{
		if( contentText.isEnabled() != bEnable )
			contentText.setEnabled( bEnable );
	}
	
    public void setMaxLength( int nLength)
	{
		if( this.contentText != null )
		{
			// setFilters replaces any earlier filters on the field with this new set.
			CharLimitFilters inputFilter = new CharLimitFilters(this.getContext());
			inputFilter.maxLength = nLength;
			this.contentText.setFilters(inputFilter.filters);		
		}
	}

	public void setSubText( String text)
	{
		subTextView.setText( text);
		if( subTextView.getVisibility() != VISIBLE)
		    subTextView.setVisibility(VISIBLE);
	}

	public void setText( String value)
	{
	    contentText.setText( value);
	    // Places the cursor after the last character; skipped for null or empty text, where there
	    // is nothing to move past.
	    if( TextUtils.isEmpty(value) == false)
	        contentText.setSelection( contentText.length());
	}
	
	public void setTitleResource( int resId)
	{
		// Stored so updateTitle can set the same title again later.
		titleResId = resId;
	    titleView.setText(resId);
	}
}
