/*
 * Shows a floating row of text buttons next to a link rectangle inside an anchor view. The only
 * button ever built is the hyperlink one, added whenever linkUrl is set. show() cancels pending
 * tasks and hides a visible popup, then posts showTask after 300 ms, so calls made in quick
 * succession collapse into one. showTask builds and measures the buttons, works out x and y
 * against the anchor's visible area, shows the window, then schedules DismissTask to hide it after
 * 2500 ms. A tap reaches performAction through ItemClickListener. Callers set linkUrl, the four
 * margins and placement before calling show().
 */
package app.pdf.editor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.database.AppFeatures;
import app.resources.ColorRes;
import app.resources.DrawableIds;
import app.resources.StringRes;
import office.viewer.AppState;
import office.viewer.TextCallback;
import ui.keyboard.DisplayUtil;

public class PopoverMenu extends PopupWindow {

	/**
	 * Height, padding, divider and minimum width are dp values that showTask scales by screen
	 * density; the text size is applied in sp.
	 */
	private static final int 	BALLOON_HEIGHT 					= 39;
	private static final int 	BALLOON_TEXT_SIZE 				= 14;
	private static final int 	BALLOON_TEXT_PADDING 			= 7;
	private static final float 	BALLOON_DIVIDER_WIDTH 			= 0.5f;	
	private static final float 	BALLOON_MIN_WIDTH 				= 68.5f;
	/**
	 * Delay in ms before a posted showTask runs.
	 */
	private static final int 	SHOW_HIDE_DELAY 				= 300;
	/**
	 * Used as raw pixels: how far the left and right arrow candidates sit in from the balloon's
	 * edges.
	 */
	private static final int 	BALLOON_BUTTON_TOP_MARGIN 		= 33;
	/**
	 * Milliseconds a shown balloon stays up before DismissTask hides it.
	 */
	private static final int 	BALLOON_CLICK_DISMISS_DELAY 	= 2500;
	/**
	 * Extra raw pixels of gap added below the link when placement is 1.
	 */
	private static final int 	BALLOON_BOTTOM_PADDING 			= 4;

	// Id of the hyperlink item, also used as the view id of its button
	private static final int 	ITEM_HYPERLINK_URL 				= 1;

	public Activity 		activity 						= null;
	/**
	 * Link rectangle in the anchor's global coordinates; each showTask run rebuilds it from the
	 * margins, and clearItems zeroes it.
	 */
	public Rect 			anchorRect 						= new Rect(0, 0, 0, 0);
	public View 			anchorView 						= null; 			
	/**
	 * The globally visible part of the anchor, used in place of the screen bounds when clamping
	 * and placing the balloon.
	 */
	public Rect 			visibleRect 					= new Rect(0, 0, 0, 0); 
	public LinearLayout 	itemContainer 					= null;
	public HorizontalScrollView scrollView 					= null;
	public LinearLayout 	rootLayout 						= null;
	/**
	 * Number of used slots in itemIds.
	 */
	public int 			itemCount 						= 0;
	/**
	 * Vertical placement: 2 puts the balloon below the link, 1 above it with a 6 px gap, and any
	 * other value above it with a 25 px gap. clearItems resets it to 0.
	 */
	public int 			placement 						= 0;
	
	/**
	 * Item ids in button order, with room for 10; the code checks for a full array before
	 * appending.
	 */
	public int 			itemIds[] 						= new int[10];
	
	/**
	 * Created on the constructing thread, so tasks posted through it run on that thread's looper.
	 */
	public Handler 		handler 						= null;
	/**
	 * Created on the first showing and then reused; reposting it restarts the auto-dismiss timer.
	 */
	public Runnable 		dismissTask 					= null;
	public Runnable 		showTask 						= null;
	
	/**
	 * URL behind the hyperlink button; without it showTask shows nothing. It is cleared once an
	 * http, https or mailto intent has been built.
	 */
	public String linkUrl		= null;
	/**
	 * Offsets from the anchor's global top-left to each edge of the link; right and bottom are
	 * offsets, not sizes. Example: origin (100,200) with margins 10,20,110,60 gives a link from
	 * (110,220) to (210,260).
	 */
	public int	marginLeft	=0;
	public int	marginTop	=0;
	public int	marginRight	=0;
	public int	marginBottom =0;
	
	public PopoverMenu( Activity activity, View anchor)
	{
		super(activity);
				
		handler = new Handler();
		
		this.activity = activity;
		this.anchorView = anchor;
		
		// The buttons sit inside a horizontal scroll view, so a row wider than the window can
		// scroll.
		scrollView = new HorizontalScrollView(activity);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		itemContainer = new LinearLayout(activity);
		itemContainer.setOrientation(LinearLayout.HORIZONTAL);
		itemContainer.setLayoutParams(new FrameLayout.LayoutParams( 
			FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		itemContainer.setGravity(Gravity.CENTER);

		scrollView.addView(itemContainer);
		
		rootLayout = new LinearLayout(activity);
		rootLayout.setLayoutParams(new FrameLayout.LayoutParams( 
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		rootLayout.addView(scrollView);
		
		this.setContentView(rootLayout);

		// The visible frame and its padding come from the scroll view's background; the window
		// itself gets no background.
		scrollView.setBackgroundResource(DrawableIds.popover_bg);
		
		this.setBackgroundDrawable(null);
		
		// ACTION_OUTSIDE arrives because the window is outside-touchable; returning false leaves
		// the event unconsumed.
		rootLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
					dismiss();
				
				return false;
			}
		});
		
		setOutsideTouchable(true);
		// Not focusable, so the window underneath keeps focus and key input.
		setFocusable(false);

	}
	
	/**
	 * Called by ItemClickListener with the clicked view's id, which showTask set to the item id.
	 * Only id 1, the hyperlink, has an action, and every call ends by clearing the items and
	 * hiding the window.
	 */
	public void performAction(int id)
	{
		if(id == 1) // url
		{
			if(null == linkUrl)
				return;

			// When a trial listener is registered, the URL is handed to it as text and nothing is
			// launched; linkUrl stays set.
			if (AppFeatures.hasTrialListener())
			{
				((TextCallback) AppState.getInstance().registry.trialListener).onText(linkUrl);
			}
			else
			{	
				// Only the web scheme check ignores case; the mailto: prefix is matched exactly as
				// written. A URL with any other scheme launches nothing but still closes the
				// popup.
				String lowerURL = linkUrl.toLowerCase();
			
				if( lowerURL.startsWith("http://") || lowerURL.startsWith("https://") )
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
					// Cleared before launching, so a later show() displays nothing until a new URL
					// is set.
					linkUrl = null;
				
					activity.startActivity(intent);
				}
				else if( linkUrl.startsWith("mailto:") )
				{
					Intent intent = new Intent(Intent.ACTION_SENDTO);
					intent.setData(Uri.parse(linkUrl));
					linkUrl = null;
				
					// ACTION_SENDTO throws ActivityNotFoundException when no app can handle it;
					// the exception is swallowed so the popup still closes.
					try
					{
						activity.startActivity(intent);
					}
					catch (ActivityNotFoundException e)
					{
					}
				}
			}
		}

		this.clearItems();
		super.dismiss();
	}
	
	/**
	 * Resets placement, the link rectangle and the item list, and removes the button views. show()
	 * saves and restores placement around this call because placement is set by the caller.
	 */
	public void clearItems()
	{
		this.placement = 0;
		this.anchorRect.bottom = 0;
		this.anchorRect.top = 0;
		this.anchorRect.right = 0;
		this.anchorRect.left = 0;
		itemCount = 0;
		itemContainer.removeAllViews();
	}
	
	public void show() 
	{
		// Without an anchor and an activity, nothing is shown or scheduled.
		if(anchorView == null || activity == null)
			return;
		
		// A visible balloon is hidden at once and its pending tasks are cancelled, so the delayed
		// show below starts fresh; placement survives the reset.
		if(isShowing()) 
		{
			if(showTask != null) 
			handler.removeCallbacks(showTask);
			
			if(dismissTask != null) 
			handler.removeCallbacks(dismissTask);

			int keepPlacement = placement;
			clearItems();
			placement = keepPlacement;
			super.dismiss();
		}
		
		// showTask is built only once and reused; later calls just cancel and repost it.
		if(showTask == null) 
		{
			showTask = new Runnable() 
			{
				@Override
				public void run()
				{
					// Each run starts from an empty item list, so itemIds is rebuilt with only the
					// hyperlink entry at index 0.
					int keepPlacement = placement;
					clearItems();
					placement = keepPlacement;
					
					boolean needShowHyperLink = false;
					
					if(linkUrl != null)
						needShowHyperLink = true;
						
					if(!needShowHyperLink)
						return;
						
						// Appending is skipped when all 10 slots are full, and the loop below
						// prevents a duplicate hyperlink entry.
						if(itemCount!=10)
							{
								boolean exist = false;
								
								for(int i = 0; i < itemCount; i++)
								{
									if(itemIds[i] == ITEM_HYPERLINK_URL)
									{
										exist = true;
										break;
									}							
								}
								
								if(!exist)
								{
									itemIds[itemCount] = ITEM_HYPERLINK_URL;
									itemCount++;
								}
							}
							
						// 1.Setting Link Rect
						final int LEFT   = marginLeft;
						final int TOP    = marginTop;
						final int RIGHT  = marginRight;
						final int BOTTOM = marginBottom;
						
						Rect wholeRect = new Rect();
						Point point = new Point();
						// Fills wholeRect with the anchor's visible area and point with its global
						// top-left. A false return means the anchor is not visible, which leaves
						// isValid false.
						boolean globalVisibleRect = anchorView.getGlobalVisibleRect( wholeRect, point );
						boolean isValid = false;
						
						if(globalVisibleRect) 
						{
							anchorRect.left   = point.x + LEFT;
							anchorRect.top    = point.y + TOP;
							anchorRect.right  = point.x + RIGHT;
							anchorRect.bottom = point.y + BOTTOM;
							
							visibleRect.set( wholeRect );
							
							// The link must overlap the visible area on both axes, otherwise
							// nothing is shown.
							if(anchorRect.right > wholeRect.left && anchorRect.left < wholeRect.right && anchorRect.top < wholeRect.bottom && anchorRect.bottom > wholeRect.top)
								isValid = true;
											
						}
						
						if( (!isValid) || (!(itemCount > 0)) ) 
							return;
						
						final Context context = anchorView.getContext();
											
						// 2.Getting information about screen size
						final float density = DisplayUtil.dpToPx(context, 1);
						// These are the sizes of the visible area, not of the display; if both are
						// zero there is nowhere to place the balloon.
						int screenWidth  = visibleRect.width();
						int screenHeight = visibleRect.height();
						final int boundaryTop    = visibleRect.top;
						final int boundaryBottom = visibleRect.bottom;
						
						if(screenWidth == 0 && screenHeight == 0) 
							return;
					
						// 3.Creating balloon items
						final int balloonItemPadding   = (int) (BALLOON_TEXT_PADDING * density);
						final int balloonItemMinWidth  = (int) (BALLOON_MIN_WIDTH    * density);
						final int balloonItemHeight    = (int) (BALLOON_HEIGHT       * density);
						final int balloonItemDivWidth  = (int) (BALLOON_DIVIDER_WIDTH* density);
							
						// One listener is shared by all buttons, since it routes each click by
						// view id.
						View.OnClickListener buttonListener = new ItemClickListener(PopoverMenu.this);
						
						// Creating Buttons and Dividers
						for(int i = 0; i < itemCount; i++) 
						{
							final int item = itemIds[i];
							String sText = "";
												
							Resources r = anchorView.getContext().getResources();
							
							switch(item) 
							{
								case ITEM_HYPERLINK_URL:
									sText = r.getString(StringRes.dm_run_hyperlink);
									break;
							}
								
							// Dividers go only between buttons, so n buttons get n-1 dividers.
							if(i > 0) 
							{
								View div = new View(context);
								div.setLayoutParams(new LinearLayout.LayoutParams(balloonItemDivWidth, LinearLayout.LayoutParams.MATCH_PARENT));
								div.setBackgroundColor(activity.getResources().getColor(ColorRes.officeview_slideshow_popupmenu_color));
								itemContainer.addView(div);
							}
						
							TextView t = new TextView(context);
							// The view id carries the item id through to performAction.
							t.setId(itemIds[i]);
							t.setText(sText);
							t.setTextSize(TypedValue.COMPLEX_UNIT_SP, BALLOON_TEXT_SIZE);
							t.setTextColor(activity.getResources().getColor(ColorRes.custom_dialog_text_color_default));
							t.setClickable(true);
							t.setBackgroundResource(DrawableIds.bg_pressed_selector);
							t.setPadding(balloonItemPadding, 0, balloonItemPadding, 0);
							t.setMinWidth(balloonItemMinWidth);
							t.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, balloonItemHeight));
							t.setGravity(Gravity.CENTER);
							t.setClickable(true);
							t.setOnClickListener(buttonListener);
							itemContainer.addView(t);
						}
									
						// 4. Creating popup window
						itemContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
						int width   = itemContainer.getMeasuredWidth();
						int height  = itemContainer.getMeasuredHeight();
						int padding = scrollView.getPaddingLeft() + scrollView.getPaddingRight();
						int paddingY = scrollView.getPaddingTop() + scrollView.getPaddingBottom();
											
						setHeight(height + paddingY);
						setWidth(width + padding);
											
											
						// 5.Balloon Location setting
							
						// Correct link rectangle if link is higher or left than shape
							
						if(anchorRect.top < boundaryTop)
							anchorRect.top = boundaryTop;
								
						if(anchorRect.left < 0)
							anchorRect.left = 0;
									
						// Correct link rectangle if link is lower or further to right than shape
							
						if(anchorRect.bottom > boundaryBottom)
							anchorRect.bottom = boundaryBottom;
								
						if(anchorRect.right > screenWidth)
							anchorRect.right = screenWidth;
													
						// Calculates the left and right X coordinates relating to the balloon
						int balloonWidth  = getWidth();
						int balloonHeight = getHeight();
						// Taken after clamping, so a link cut off by the bounds is measured by its
						// visible part only.
						int linkHeight    = anchorRect.bottom - anchorRect.top;
						int linkCenterX   = ((anchorRect.right + anchorRect.left) / 2); 
						
						// Determining the Balloon X location Relating to Anchor
						int balloonLeftX = linkCenterX - (balloonWidth / 2);
						if(balloonLeftX < 0) 
							// Window is computed as outside as left display
							balloonLeftX = 0;
						else if(balloonLeftX + balloonWidth > screenWidth)
							// Window is Computed as outside as right display						
							balloonLeftX = screenWidth - balloonWidth; 
								
						// 6.Determine the desired direction for the arrow pointer: left, center, and right of the anchor.
						int arrowPosLeft   =  balloonLeftX + BALLOON_BUTTON_TOP_MARGIN; 
						int arrowPosCenter =  balloonLeftX + (balloonWidth / 2);
						int arrowPosRight  = (balloonLeftX + balloonWidth) - BALLOON_BUTTON_TOP_MARGIN;  
						// Calculate which direction the arrow pointer is going.
						float marginLeft   = -1.0f;
						float marginCenter = -1.0f;
						float marginRight  = -1.0f;
							
						// For a candidate inside the link's span, this is the larger distance to a
						// link edge divided by the smaller, so 1.0 means centered; -1 marks a
						// candidate outside the span. Example: for a link from 110 to 210, x=160
						// gives 50/50 = 1.0 and x=133 gives 77/23 ≈ 3.35.
						if(arrowPosLeft > anchorRect.left && arrowPosLeft < anchorRect.right) 
							marginLeft = (arrowPosLeft - anchorRect.left) > (anchorRect.right - arrowPosLeft) ? 
							(float)(arrowPosLeft - anchorRect.left) / (float)(anchorRect.right - arrowPosLeft) : (float)(anchorRect.right - arrowPosLeft)/((float)(arrowPosLeft - anchorRect.left));
								
						if(arrowPosCenter > anchorRect.left && arrowPosCenter < anchorRect.right) 
							marginCenter = (arrowPosCenter - anchorRect.left) > (anchorRect.right - arrowPosCenter) ? 
							(float)(arrowPosCenter - anchorRect.left) / (float)(anchorRect.right - arrowPosCenter) : (float)(anchorRect.right - arrowPosCenter) / (float)(arrowPosCenter - anchorRect.left);
								
						if(arrowPosRight > anchorRect.left && arrowPosRight < anchorRect.right) 
							marginRight = (arrowPosRight - anchorRect.left) > (anchorRect.right - arrowPosRight) ? 
							(float)(arrowPosRight - anchorRect.left) / (float)(anchorRect.right- arrowPosRight) : (float)(anchorRect.right - arrowPosRight ) / (float)(arrowPosRight - anchorRect.left);
									
						// Among the candidates inside the link, picks the one with the smallest
						// ratio, which is the one nearest the link's middle; it stays -1 when no
						// candidate is inside.
						int selectedPosition = -1; // 0: left, 1: center, 2: right
							
						if(marginLeft > 0.0f) 
						{
							if(marginCenter > 0.0f) 
							{
								if(marginRight > 0.0f) 
								{
									if(marginLeft < marginRight) 
									{
										if(marginLeft < marginCenter) 
											selectedPosition = 0;
										else 
											selectedPosition = 1;
									} 
									else 
									{
										if(marginRight < marginCenter) 
											selectedPosition = 2;
										else 
											selectedPosition = 1;
									}
								} 
								else 
								{
									if(marginLeft < marginCenter) 
										selectedPosition = 0;
									else 
										selectedPosition = 1;
								}   
							} 
							else if(marginRight > 0.0f && marginLeft >= marginRight) 
								selectedPosition = 2;
							else 
								selectedPosition = 0;
						} 
						else if(marginCenter > 0.0f) 
						{
							if(marginRight > 0.0f && marginRight < marginCenter) 
								selectedPosition = 2;
							else 
								selectedPosition = 1;
						} 
						else if(marginRight > 0.0f) 
							selectedPosition = 2;
							
						if(selectedPosition == -1) 
						{
							// No arrow position lies within the link; distances to its center.
							float diffLeft   = 0.0f;
							float diffCenter = 0.0f;    
							float diffRight  = 0.0f;
							float center = (anchorRect.right + anchorRect.left) / 2;
								
							diffLeft   = Math.abs((float)(arrowPosLeft  - center));
							diffCenter = Math.abs((float)(arrowPosCenter - center));
							diffRight  = Math.abs((float)(arrowPosRight - center));                                
						}
							
						// 7.Determine Window Height Ranges which balloon is to be located	
						int interval = 25;
							
						if(placement == 1)
							interval = 6; 
						
						// -1 means unset. The final y takes the first value that is set, in this
						// order: centered on the link, below the link, above the link.
						int balloonLeftY = -1;
						int balloonLinkBottomY = -1;
						int balloonLinkTopY = -1;
							
						// Below the link: if the link is taller than two thirds of the visible
						// height, the balloon is centered on it. If the balloon would overflow the
						// bottom, centering is tried first, then a spot just inside the link's
						// top, and last a position above the link, moved down to boundary top plus
						// interval if it would start above the visible area. Example: with
						// screenHeight 900, a 700 px link is over 600, so the balloon is centered
						// on it.
						if(placement == 2) 
						{
							// Place the balloon below the link
							balloonLinkBottomY = anchorRect.bottom + interval;
								
							if(linkHeight > (2.0f * screenHeight) / 3.0f) 
								balloonLeftY = (anchorRect.top + (linkHeight / 2)) - (balloonHeight / 2);
							else if((balloonLinkBottomY + balloonHeight) > boundaryBottom) 
							{
								balloonLeftY = (anchorRect.top + (linkHeight / 2)) - (balloonHeight / 2);
								if((balloonLeftY + balloonHeight) > boundaryBottom) 
								{
									int ty = anchorRect.top + interval;
									if((ty + balloonHeight) > boundaryBottom) 
									{
										balloonLinkTopY = anchorRect.top - interval - balloonHeight;
										
										if(balloonLinkTopY < boundaryTop)
											balloonLinkTopY = boundaryTop + interval;
													
										balloonLeftY = -1;
										balloonLinkBottomY = -1;
									}
									else
										balloonLeftY = ty;
								}
							}
						} 
						else 
						{
							// Place the balloon above the link
							balloonLinkTopY = anchorRect.top - interval - balloonHeight;
								
							// Above the link, the top is link top minus interval minus balloon
							// height, e.g. 220 - 25 - 86 = 109. A very tall link centers the
							// balloon on it instead. If the balloon would start above the visible
							// top, it moves below the link, or it is centered on the link when
							// that would overflow the bottom.
							if(linkHeight > (2.0f * screenHeight) / 3.0f) 
							{
								balloonLeftY = (anchorRect.top + (linkHeight / 2)) - (balloonHeight / 2);
								balloonLinkTopY = -1;
							} 
							else 
							{
								if(balloonLinkTopY < boundaryTop) 
								{
									// A fixed 27 px gap is used here instead of interval, so the
									// balloon lands 27 px below the link, or 31 px for placement
									// 1.
									int topY = anchorRect.bottom + 27;
									
									if(placement == 1)
										topY = topY + BALLOON_BOTTOM_PADDING;
									
									if((topY + balloonHeight) > boundaryBottom) 
									{
										balloonLeftY = (anchorRect.top + (linkHeight / 2)) - (balloonHeight / 2);
										balloonLinkTopY = -1;
									} 
									else 
									{
										balloonLinkBottomY = topY;
										balloonLinkTopY = -1;
									}
								}
							}
						}
							
						int balloonY = -1;
						if(balloonLeftY != -1) 
							balloonY= balloonLeftY;
						else if(balloonLinkBottomY != -1) 
							balloonY = balloonLinkBottomY;
						else if(balloonLinkTopY != -1)
							balloonY = balloonLinkTopY;
						
						// Shows the window with its top-left corner at the computed x and y.
						showAtLocation(anchorView, Gravity.NO_GRAVITY, balloonLeftX, balloonY);
											
							
						// Each showing restarts a 2500 ms timer; DismissTask calls dismiss(),
						// which also clears the items.
						if(dismissTask == null) 
						{
							dismissTask = new DismissTask(PopoverMenu.this);
							handler.postDelayed(dismissTask, BALLOON_CLICK_DISMISS_DELAY);
						} 
						else 
						{
							handler.removeCallbacks(dismissTask);
							handler.postDelayed(dismissTask, BALLOON_CLICK_DISMISS_DELAY);
						}				
						
					
				}
			};
			
			handler.postDelayed(showTask, SHOW_HIDE_DELAY);
			return;
		}
		
		handler.removeCallbacks(showTask);
		
		if(dismissTask != null) 
			handler.removeCallbacks(dismissTask);
		
		handler.postDelayed(showTask, SHOW_HIDE_DELAY);
	}

	
	/**
	 * Clears the items and resets placement to 0 before hiding, so callers must set placement
	 * again before the next show().
	 */
	@Override
    public void dismiss()
    {
    	clearItems();
		super.dismiss();
    }
}
