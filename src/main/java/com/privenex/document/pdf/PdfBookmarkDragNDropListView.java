/*
 * Lets the user reorder bookmark rows by long-pressing a row's move handle and dragging, and
 * handles taps that fold, unfold, select or open a bookmark. A long press posts message 1 to
 * dragHandler, which sets dragState to DRAG and posts message 2 so startDrag shows a
 * half-transparent snapshot of the row in its own window. Each later move goes through
 * moveDragView, which auto-scrolls, moves the snapshot and places indicatorView through
 * updateIndicator. On release, dispatchTouchEvent either treats a PRE_DRAG touch as a tap or,
 * after stopDrag, sends a move command to EvInterface and reloads the fragment's bookmarks. The
 * listener is cast to PdfBookmarkFragment.DragNDropListener wherever it is used, and indicatorView
 * must be set before any drag because stopDrag hides it without a null check.
 */
package com.privenex.document.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.pdf.editor.PdfBookmark;
import app.pdf.editor.TocAdapter;
import app.core.res.IdRes;
import ui.keyboard.DisplayUtil;

import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;
import java.util.List;

public class PdfBookmarkDragNDropListView extends ListView {
	public interface DragListener {}
	public enum ScrollSpeed {
		SLOW( 8 ), FAST( 32 );
		public final int speed;
		private ScrollSpeed( int s ) {
			speed = s;
		}
	};

	public ImageView dragImage;

	/**
	 * Each use casts this to PdfBookmarkFragment.DragNDropListener to reach its fragment, the
	 * adapter and onItemClick.
	 */
	public DragListener listener;

	// modes
	private static final int NONE = 0;
	/**
	 * PRE_DRAG marks a touch that may still become a tap or a drag, and a release in this state
	 * runs the tap handling. The long-press message sets DRAG, and DRAGGING is set once the
	 * snapshot window is shown. A move past the slop that is neither of these sets the literal 3,
	 * which a release ignores.
	 */
	private static final int PRE_DRAG = 1;
	private static final int DRAG = 2;
	private static final int DRAGGING = 4;
	/**
	 * This equals NONE, so a stopped drag reads the same as no touch in progress.
	 */
	private static final int STOP_DRAG = 0;
	// the current drag Mode
	public int dragState = 0;
	/**
	 * The adapter position under the finger at touch down, or -1 when no row was hit. The handler
	 * and startDrag do nothing while it is -1.
	 */
	public int touchPosition = 0;
	/**
	 * Set by updateIndicator during a drag and adjusted again on release.
	 */
	public int targetPosition = 0;

	/**
	 * Both start at 0, and moveDragView arms them from the list height.
	 */
	public int scrollUpZone = 0;
	public int scrollDownZone = 0;
	/**
	 * These are the touch-down coordinates. moveDragView overwrites downY with each new y, so
	 * afterwards it holds the previous move's y, which is used to tell the direction.
	 */
	public int downX = 0;
	public int downY = 0;

	// X, Y offsets for dragimage
	public int offsetX = 0;
	/**
	 * Set in the constructor from 30.67dp and 13.33dp, so the snapshot is drawn this far to the
	 * right of and above the row it came from.
	 */
	public int offsetY = 0;

	/**
	 * The list-local touch point at ACTION_DOWN. The snapshot moves by the finger's distance from
	 * this point.
	 */
	public int touchX = 0;
	public int touchY = 0;

	public int touchSlop = 0;

	// cache on view boundaries for layout check
	public int leftEdge = -1;
	/**
	 * The horizontal span of the first visible row's item layout. isPosInLayout fills it lazily,
	 * and onSizeChanged resets it to -1.
	 */
	public int rightEdge = -1;

	// screen location of the dragged item layout
	public int[] dragOrigin = {0,0};

	public View indicatorView;
	
	// in mode 2 the items are not dragged
	public int listManagerMode = 1;
	
	/**
	 * True after a release that lands within the target row's text, which makes the drop send
	 * command 7 instead of 6.
	 */
	public boolean dropOnTarget = false;

	/**
	 * Message 1 turns a long press into a drag, and message 2 starts the drag. The switch on
	 * defaultMode() always reaches default, because defaultMode returns 1 and no other case
	 * exists.
	 */
	public Handler dragHandler = new Handler( ) {
		public void handleMessage(Message msg) {
			int what = msg.what;

			switch ( defaultMode( ) ) {
			
			default:
				if (what == 1 && touchPosition != -1) {
					stopDrag();
					if ( listener != null  ) {
						PdfBookmarkFragment.DragNDropListener listener = (PdfBookmarkFragment.DragNDropListener)PdfBookmarkDragNDropListView.this.listener;
						BaseAdapter lstAdapter = listener.fragment.bookmarkAdapter;
						if( lstAdapter instanceof TocAdapter ) {
							((TocAdapter) lstAdapter).notifyDataSetChanged();
						}
					}
					// stopDrag above has just reset the state to 0, so setting DRAG here is what
					// lets startDrag go ahead.
					dragState = DRAG;
					dragHandler.sendEmptyMessage( 2 );
				} else if (msg.what == 2) {
					startDrag();
				}
				break;	
			}
		};
	};

	public PdfBookmarkDragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Moves shorter than this slop on both axes are swallowed without changing dragState.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		offsetX = DisplayUtil.dpToPx( getContext(), 30.67f );
		offsetY = DisplayUtil.dpToPx( getContext(), 13.33f );
	}

	/**
	 * Returns true when x lies within the cached edges. For example, a layout spanning 16 to 700
	 * accepts x 300. With no visible rows the edges stay -1, so only x of -1 passes.
	 */
	public final boolean isPosInLayout(int x) {

		if (leftEdge == -1 && rightEdge == -1) {
			View line1 = getChildAt( 0 );
			if ( line1 != null ) {
				View itemLayout = line1.findViewById( IdRes.toc_item_layout );
				leftEdge = itemLayout.getLeft( );
				rightEdge = itemLayout.getRight( );
			}
		}
		
		return ( leftEdge <= x && x <= rightEdge );
	}

	/**
	 * Places the drop indicator and sets targetPosition from the snapshot's window y. timeInterval
	 * is this step's scroll amount and is subtracted so that the indicator keeps up with rows that
	 * are scrolling.
	 */
	public final void updateIndicator( int y, int timeInterval ) {
		if ( indicatorView == null )
			return;

		int[] location = new int[2];
		PdfBookmarkDragNDropListView.this.getLocationOnScreen( location );
		// Subtracting the list's screen y turns the window y into the list-local y that
		// pointToPosition expects.
		int relOffset = location[1];

		int startTargetPosition = -1;
		int endTargetPosition = -1;

		// These are the rows under the top edge and the bottom edge of the snapshot. If neither
		// edge is over a row, the indicator is left where it is.
		startTargetPosition = pointToPosition( 0, y - relOffset );
		endTargetPosition = pointToPosition( 0, y + dragImage.getHeight( ) - relOffset );

		if( startTargetPosition == -1 && endTargetPosition == -1 ) {
			return;
		}

		View startTargetView = getChildAt( startTargetPosition - getFirstVisiblePosition( ) );
		View endTargetView = getChildAt( endTargetPosition - getFirstVisiblePosition( ) );
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicatorView.getLayoutParams( );
		LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) this.getLayoutParams( );
		
		// When the top edge is over a row, the drop goes after that row and the indicator is
		// centred on its bottom. Otherwise the drop goes before the row under the bottom edge,
		// with the indicator centred on that row's top. Both add the list's top margin, because
		// the indicator's margin is measured in the parent they share.
		if( startTargetView != null ) {
			// Example: when dragging row 2 with the top edge over row 4, this gives 5, and the
			// later adjustment for touchPosition < targetPosition makes it 4.
			this.targetPosition = startTargetPosition + 1;
			params.topMargin = startTargetView.getBottom( ) - indicatorView.getHeight( ) / 2 + listParams.topMargin - timeInterval;
		} else {
			this.targetPosition = endTargetPosition;
			params.topMargin = endTargetView.getTop( ) - indicatorView.getHeight( ) / 2 + listParams.topMargin - timeInterval;
		}
		
		// 검색된 targetPosition 값이 touchPosition보다 클 경우 targetPosition을 강제적으로 조정한다 (-1)
		if( touchPosition < targetPosition )
			targetPosition = targetPosition - 1;
		
		indicatorView.setLayoutParams( params );
		indicatorView.setVisibility( VISIBLE );
	}

	/**
	 * Takes list-local touch coordinates for each drag move. It checks whether the list is already
	 * at an end, scrolls when near the top or bottom, and then moves the snapshot window and the
	 * indicator.
	 */
	public final void moveDragView(int x, int y) {

		dropOnTarget = false;

		boolean isFirstListed = false;
		boolean isLastListed = false;
		int scrollValue = 0;
		ScrollSpeed ss = ScrollSpeed.SLOW;

		if ( dragImage == null )
			return;

		LinearLayout.LayoutParams dragImgParams = (LinearLayout.LayoutParams) this.getLayoutParams( );
		int first = getFirstVisiblePosition( );
		int last = getLastVisiblePosition( );
		int width = getWidth( );
		int height = getHeight( );

		// The list counts as already at the top only when the finger moves up and row 0's top
		// equals the list's top minus its top margin. The bottom check works the same way. In
		// either case no scroll is tried.
		if( first == 0 && downY > y ) {
			View firstVisibleItem = getChildAt( 0 );
			if( firstVisibleItem.getTop( ) == this.getTop( ) - dragImgParams.topMargin ) {
				isFirstListed = true;
			}
		} else if( last == getCount( ) - 1 && downY < y ) {
			View lastVisibleItem = getChildAt( last - first );
			if( lastVisibleItem.getBottom( ) == this.getBottom( ) - dragImgParams.bottomMargin ) {
				isLastListed = true;
			}
		}

		if( y < 0 ) {
			y = 0;
		}

		if( isFirstListed == false && isLastListed == false ) {
			int listHeight = getHeight( );
			// The up zone, a fifth of the height, is set once y reaches a third of the height. The
			// down zone, four fifths, is set once y is at most two thirds. Before the down zone
			// has been set it is 0, so any downward move counts as inside it.
			if( y >= listHeight / 3 ) {
				scrollUpZone = listHeight / 5;
			}
			if( y <= listHeight * 2 / 3 ) {
				scrollDownZone = listHeight * 4 / 5;
			}
			if( y >= scrollDownZone && y > downY ) {
				// With a down zone of 480 and height 600, the midpoint is 540. So y 500 scrolls
				// SLOW (8) and y 560 scrolls FAST (32). In the up zone, the upper half is FAST.
				if( y > ( scrollDownZone + height ) / 2 ) {
					ss = ScrollSpeed.FAST;
				} else {
					ss = ScrollSpeed.SLOW;
				}
				scrollValue = ss.speed;
			} else if( y <= scrollUpZone && y < downY ) {
				// Example with a height of 600: the up zone is 120, so a move up at y 100 scrolls
				// SLOW and a move up at y 40 scrolls FAST.
				if( y < scrollUpZone / 2 ) {
					ss = ScrollSpeed.FAST;
				} else {
					ss = ScrollSpeed.SLOW;
				}
				scrollValue = -ss.speed;
			}
			// Scrolls by re-pinning the row at the list's centre: setSelectionFromTop moves that
			// row up by scrollValue pixels, so a positive value scrolls toward later rows. If the
			// centre falls on a divider, the point one divider lower is tried.
			if( scrollValue != 0 ) {
				int centerY = height / 2;
				int pos = pointToPosition( 0, centerY );
				if( pos == AdapterView.INVALID_POSITION ) {
					pos = pointToPosition( 0, centerY + getDividerHeight( ) );
				}
				View v = getChildAt( pos - first );
				if( v != null ) {
					setSelectionFromTop( pos, v.getTop( ) - scrollValue );
				}
			}
		}
		// Stored so the next call compares its y against this move.
		downY = y;

		int[] location = new int[2];
		this.getLocationOnScreen( location );

		WindowManager wm = (WindowManager) getContext( ).getSystemService( "window" );
		WindowManager.LayoutParams wmParams = (WindowManager.LayoutParams) dragImage.getLayoutParams( );
		// The snapshot starts at the row's screen position plus the fixed offsets and then follows
		// the finger's distance from the touch-down point.
		wmParams.x = ( x - touchX + dragOrigin[0] ) + offsetX;
		wmParams.y = ( y - touchY + dragOrigin[1] ) - offsetY;
		wm.updateViewLayout( dragImage, wmParams );
		// The window y is passed here rather than the finger's y, so targetPosition follows the
		// snapshot's edges.
		updateIndicator( wmParams.y, scrollValue );
	}

	/**
	 * Handles every touch on the list itself and ends by calling the list's onTouchEvent rather
	 * than dispatching, so row views are not sent these events.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		
		// Masking with 0xFF removes the pointer index bits, so ACTION_POINTER_DOWN and
		// ACTION_POINTER_UP match for any finger, and extra fingers are swallowed.
		int action = ev.getAction( )&0xFF;
		
		switch( action ) {
		
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP : 
				return true;
			
			case MotionEvent.ACTION_DOWN:
				touchX = x;
				touchY = y;
				downX = x;
				downY = y;

				touchPosition = pointToPosition( x, y );
				int touchPosition2View = touchPosition - getFirstVisiblePosition( );

				if( touchPosition == AdapterView.INVALID_POSITION ) {
					return true;
				}
				View itemView = getChildAt( touchPosition2View );
				
				if(itemView == null) {
					return true;
				}
				
				ImageView listMoveBtn = ( (ImageView) itemView.findViewById( IdRes.toc_item_list_move ) );

				int [] offset = new int [] {0,0};
				// Get the absolute location of this view's on screen position
				this.getLocationOnScreen( offset );
				this.getRootView().getBottom( );
				
				Rect listMoveRect = new Rect();
						
				listMoveBtn.getGlobalVisibleRect( listMoveRect );
				
				// Set for every touch on a row, so a release that did not become a drag is handled
				// as a tap.
				dragState = PRE_DRAG;
				
				// outside the move handle, or in mode 2, the list handles the touch itself
				if ( !listMoveRect.contains( (int)ev.getX( ) + offset[0], (int)ev.getY( ) + offset[1] ) || listManagerMode == 2 ) {
					return super.onTouchEvent( ev );
				}
				
				// Removes messages left from an earlier touch, so only this touch can start a
				// drag.
				dragHandler.removeMessages(1);
				dragHandler.removeMessages(2);
				
				// a long press on the move handle starts the drag
				if( isPosInLayout( touchX ) ) {
					// The message is timed from the event's down time on the uptime clock that
					// Handler uses, so the drag starts at the system long-press timeout unless a
					// move or a release removes the message first.
					dragHandler.sendEmptyMessageAtTime(1, ev.getDownTime( ) + ViewConfiguration.getLongPressTimeout( ) );
				}
				break;
			case MotionEvent.ACTION_MOVE:
				
				if ( listManagerMode == 2 ) {
					return super.onTouchEvent( ev );
				} 
				
				if( Math.abs( downX - x ) < touchSlop && Math.abs( downY - y ) < touchSlop ) {
					return true;
				}

				// Any move beyond the slop cancels a pending long press, so moving early scrolls
				// the list instead of dragging.
				dragHandler.removeMessages( 1 );
				dragHandler.removeMessages( 2 );
					
				// Reached when the long press has already set DRAG but message 2 has not run yet.
				if( dragState == DRAG ) {
					startDrag( );
					return true;
				}
					
				if ( dragState == DRAGGING ) {
					moveDragView( x, y );
					return true;
				}
					
				// moved beyond the touch slop without dragging
				dragState = 3;
				break;
			default:
				
				// Release, cancel and every other action end the gesture.
				dragHandler.removeMessages(1);
				dragHandler.removeMessages(2);

				if( dragState == PRE_DRAG ) {
					dragState = NONE;

					if ( listener == null )
						break;

					touchX = x;
					touchY = y;
					targetPosition = pointToPosition(x, y);
					touchPosition2View = targetPosition - getFirstVisiblePosition();

					// A tap counts only when it is released on the same row it started on.
					if ( touchPosition != targetPosition || targetPosition == AdapterView.INVALID_POSITION )
						break;

					itemView = getChildAt(touchPosition2View);
					offset = new int [] {0,0};
					// Get the absolute location of this view's on screen position
					this.getLocationOnScreen( offset );
					ImageView iconView = (ImageView) itemView.findViewById( IdRes.toc_item_icon );
					Rect iconRect = new Rect( );
					// check to see if the finger is in the bookmark image area
					iconView.getGlobalVisibleRect( iconRect );
					if( iconRect.contains( (int) ev.getX( ) + offset[0], (int) ev.getY( ) + offset[1] ) ) {
						// collapse or expand the children of the bookmark
						PdfBookmarkFragment fragment = ((PdfBookmarkFragment.DragNDropListener) listener).fragment;
						PdfBookmark item = fragment.bookmarkAdapter.getItem( targetPosition );
						// Folding removes from bookmarkItems every following entry with a deeper
						// level, and stops at the first entry with the same or a shallower level.
						// Example: a level-1 item at index 3 followed by levels 2, 3 and 1 loses
						// indices 4 and 5.
						if( item.visible ) {
							item.visible = false;
							int index = fragment.bookmarkItems.indexOf( item );
							ArrayList<PdfBookmark> children = new ArrayList<PdfBookmark>( );
							while( true ) {
								index++;
								if( index >= fragment.bookmarkItems.size( ) || item.level >= fragment.bookmarkItems.get( index ).level )
									break;
								children.add( fragment.bookmarkItems.get( index ) );
							}
							fragment.bookmarkItems.removeAll( children );
						} else {
							fragment.addChildBookmarks( item );
						}
						fragment.bookmarkAdapter.notifyDataSetChanged( );
					} else if (listManagerMode == 2) {
						TextView textView = (TextView) itemView.findViewById( IdRes.toc_item_text );
						Rect textRect = new Rect( );
						textView.getGlobalVisibleRect( textRect );
						
						if( textRect.contains( (int) ev.getX( ) + offset[0], (int) ev.getY( ) + offset[1] ) ) {
							((PdfBookmarkFragment.DragNDropListener) listener).onItemClick(itemView, targetPosition);
						} else  {
							// in edit mode a tap beside the text toggles the selection of the bookmark
							PdfBookmarkFragment fragment = ((PdfBookmarkFragment.DragNDropListener) listener).fragment;
							if( fragment.editMode == 2 ) {
								TocAdapter adapter = fragment.bookmarkAdapter;
								List<PdfBookmark> items = adapter.tocItems;
								// Only a position that still lies inside tocItems is toggled.
								if( items != null && items.size( ) - 1 >= targetPosition ) {
									adapter.getItem( targetPosition ).toggleExpanded( );
								}
								fragment.bookmarkAdapter.notifyDataSetChanged( );
								fragment.updateActionBarState( );
							}
						}
					} else {
						((PdfBookmarkFragment.DragNDropListener) listener).onItemClick(itemView, targetPosition);
					}
				
				} else if(  dragState == DRAGGING ) {
						// stopDrag removes the snapshot first, and the drop is then judged against
						// the row at targetPosition.
						stopDrag( );
						
						touchPosition2View = targetPosition - getFirstVisiblePosition( );
						offset = new int [] {0, 0};
						getLocationOnScreen( offset );
						
						TextView textView = (TextView) getChildAt( touchPosition2View ).findViewById( IdRes.toc_item_text );
						Rect textRect = new Rect( );

						textView.getGlobalVisibleRect( textRect );
						dropOnTarget = false;

						// The release point is taken in screen terms and moved down by half the
						// indicator's height. If it falls within the target text's vertical span,
						// the bookmark is dropped onto that row; if the text starts below it, the
						// target moves up one row.
						int calcY = (int) ev.getY( ) + offset[1] + indicatorView.getHeight( ) / 2;

						if( textRect.contains( textRect.left, calcY ) ) {
							dropOnTarget = true;
						} else if( textRect.top > calcY ) {
							--targetPosition;
						}
						
						if ( listener != null && touchPosition != AdapterView.INVALID_POSITION && targetPosition != AdapterView.INVALID_POSITION ) {
							// move the dragged bookmark into or next to the target bookmark
							PdfBookmarkFragment fragment = ((PdfBookmarkFragment.DragNDropListener) listener).fragment;
							BaseAdapter adapter = fragment.bookmarkAdapter;
							if( adapter instanceof TocAdapter ) {
								TocAdapter tocAdapter = (TocAdapter) adapter;
								// A drop on the same row, or with a negative position, sends no
								// command, but the bookmarks are still reloaded below.
								if( touchPosition != targetPosition && touchPosition >= 0 && targetPosition >= 0 ) {
									PdfBookmark srcItem = tocAdapter.getItem( touchPosition );
									PdfBookmark dstItem = tocAdapter.getItem( targetPosition );
									// The command is skipped when containsBookmark reports the
									// destination as being under the source.
									if( !tocAdapter.containsBookmark( srcItem.itemId, dstItem.itemId ) ) {
										if( dropOnTarget ) {
											EvInterface.getInterface().IPDFBmkCmd( 7, srcItem.itemId, null, dstItem.itemId );
										} else {
											EvInterface.getInterface().IPDFBmkCmd( 6, srcItem.itemId, null, dstItem.itemId );
										}
									}
								}
								// The fragment's bookmarks are rebuilt after every drop, whether
								// or not a command was sent.
								fragment.reloadBookmarks( );
								fragment.bookmarkAdapter.notifyDataSetChanged( );
							}
						}
				}

				// Every release path ends with no gesture in progress.
				dragState = NONE;
				break;
		}
		
		return super.onTouchEvent(ev);
	}
	
	/**
	 * Runs only in DRAG state with the touched row visible. It copies the row's drawing cache into
	 * a bitmap shown in a separate window, so the list can scroll underneath it.
	 */
	public final void startDrag() {
		
		if ( touchPosition == -1 || dragState != DRAG )
			return;

		WindowManager wm = null;
		WindowManager.LayoutParams wmParams = null;
		View itemView = getChildAt( touchPosition - getFirstVisiblePosition( ) );

		if( itemView == null ) {
			return;
		}
		dragState = DRAGGING;

		View itemLayout = itemView.findViewById( IdRes.toc_item_layout );

		itemLayout.getLocationOnScreen( dragOrigin );
		itemLayout.setDrawingCacheEnabled( true );
		itemLayout.setPressed( true );

		Context context = getContext( );
		dragImage = new ImageView( context );
		Bitmap bmp = Bitmap.createBitmap( itemLayout.getDrawingCache( true ) );
		dragImage.setImageBitmap( bmp );
		// alpha is given as a raw value in the range of [0..255]
		dragImage.setImageAlpha( 127 );
		dragImage.measure(0, 0);
		wm = (WindowManager) context.getSystemService("window");
		wmParams = new WindowManager.LayoutParams();
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;

		wmParams.x = dragOrigin[0] + offsetX;
		wmParams.y = ( dragOrigin[1] - offsetY );
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// FLAG_NOT_TOUCHABLE lets touches pass through the snapshot window to the list, which
		// keeps driving the drag.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		wmParams.format = PixelFormat.TRANSPARENT;
		wmParams.windowAnimations = 0;

		wm.addView(dragImage, wmParams);
		// Uses the touch-down point, so no finger offset applies yet and the snapshot and
		// indicator appear at the row's own position.
		moveDragView(touchX, touchY);
	}

	public static int defaultMode( ) {
		return 1;
	}
	
	/**
	 * Resets the state to 0 and removes the snapshot window if one is showing. indicatorView is
	 * hidden in every case, so it must already be set.
	 */
	public void stopDrag() {

		dragState = STOP_DRAG;

		if ( dragImage != null ) {
			View childView = getChildAt( touchPosition - getFirstVisiblePosition( ) );
			
			if( listener != null  ) {
				if( childView != null ) {
					((PdfBookmarkFragment.DragNDropListener) listener).fragment.bookmarkAdapter.notifyDataSetChanged( );
				}
			}
		
			dragImage.setVisibility( GONE );
			dragImage.setImageDrawable( null );

			WindowManager wm = (WindowManager) getContext( ).getSystemService( "window" );
			wm.removeView( dragImage );
			dragImage = null;
		}

		indicatorView.setVisibility( GONE );
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Row edges depend on the view's size, so they are cleared and isPosInLayout reads them
		// again.
		leftEdge = -1;
		rightEdge = -1;
		super.onSizeChanged( w, h, oldw, oldh );
	}

	public void setPdfBookmarkDragNDropListener( DragListener listener ) {
		this.listener = listener;
	}

	public void setIndicatorView( View indicatorView ) {
		this.indicatorView = indicatorView;
	}
	
	/**
	 * Starts a drag of row index from code. Unlike a touch, message 1 is sent at once rather than
	 * after the long-press timeout, and the layout check uses the touchX of the last touch. An
	 * index of -1 is only stored.
	 */
	public void setMove( int index) {
		this.touchPosition = index;
		if ( index == -1 ) {
			return;
		}
		dragState = PRE_DRAG;
		dragHandler.removeMessages(1);
		dragHandler.removeMessages(2);

		if( isPosInLayout( touchX ) ) {
			dragHandler.sendEmptyMessage(1);
		}
	}
	
	public void setListManagerMode( int mode ) {
		this.listManagerMode = mode;
	}

}
