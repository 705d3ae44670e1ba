/*
 * Builds an editing panel lazily: the first time it is made visible, a one-shot AsyncTask runs.
 * Its onPreExecute inflates the layout on the UI thread and its onPostExecute wires the scroll
 * view, attaches the inflated root and calls onLoaded. The shared lock and initialized flag keep
 * that setup to a single run. Subclasses override inflateScrollView, setupViews, onLoaded and
 * updateLabels to add their own controls. release undoes the listeners, handler and runnable that
 * setupViews installs. Up to five labels take their text from string resource ids stored with
 * setLabelIds.
 */
package app.editor.panel;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import com.privenex.office.evengine.E;
import com.privenex.polarisoffice6.panel.EditPanelBodyScrollView;

import app.office.editor.R;
import app.office.viewer.theme.LayoutInflaterHelper;
import ui.keyboard.DisplayUtil;
import app.editor.core.DocumentFragmentBase;
import app.docformat.OfficeFormat;
import app.ui.style.UiUtils;

public class EditPanelBase extends LinearLayout implements E.EV_DOCTYPE, E.EV_EDIT_OBJECT_TYPE
{
	/**
	 * Found inside rootView by inflateScrollView and stays null if the layout lacks that id, so
	 * every method here that uses it checks for null first.
	 */
	public EditPanelBodyScrollView scrollView = null;
	public DocumentFragmentBase host = null;
	public Activity activity = null;
	public BasePopup panelState = null;
	
	public TextView firstLabel;
	public TextView secondLabel;
	public TextView thirdLabel;
	public TextView fourthLabel;
	public TextView fifthLabel;
	
	/**
	 * String resource ids for the five labels; 0 means unset and updateLabels then leaves that
	 * label alone.
	 */
	public int firstTextRes = 0;
	public int secondTextRes = 0;
	public int thirdTextRes = 0;
	public int fourthTextRes = 0;
	public int fifthTextRes = 0;
	
	public LoadTask loadTask;
	
	public PanelListener inflateListener;
	
	/**
	 * Guards initialized inside onPostExecute, so the views are built and onLoaded runs at most
	 * once even if that path is reached again.
	 */
	public Object lock = new Object();
	public boolean initialized = false;
	public int layoutId = 0;
	public View rootView = null;
	public OfficeFormat styleType = OfficeFormat.eCOMMON;
	
	/**
	 * doInBackground does nothing; the work is split between onPreExecute, which inflates, and
	 * onPostExecute, which builds and attaches the views. Both run on the UI thread.
	 */
	public class LoadTask extends AsyncTask<Integer, Integer, Void>
	{
		@Override
		public Void doInBackground(Integer... params)
		{
			return null;
		}

		@Override
		public void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			
			synchronized (lock)
			{	
				if ( !initialized )
				{
					try
					{
						Thread.sleep(500);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					
					// setupViews must run before initialized is set, because subclass onLoaded and
					// updateLabels return early while initialized is false.
					setupViews();
					initialized = true;
					onLoaded();
					
					// inflateListener must also be an EditPanelMain, or this cast throws.
					if ( inflateListener != null )
						((EditPanelMain) inflateListener).hideLoading();
				}
			}
			
		}
		
		@Override
		public void onPreExecute()
		{
			super.onPreExecute();
			
			inflateScrollView();
		}
	};
	
	/**
	 * Tears down what setupViews installed on the scroll view: it removes any pending snap-scroll
	 * callback before dropping the handler, then clears the touch and gesture listeners and the
	 * tab click listeners.
	 */
	public void release()
	{
		if ( scrollView != null )
		{
			DisplayUtil.releaseView(scrollView);
			
			EditPanelBodyScrollView view = scrollView;
			Handler handler = view.handler;
			if ( handler != null )
			{
				handler.removeCallbacks(view.scrollRunnable);
				view.scrollRunnable = null;
				view.handler = null;
			}
			view.setOnTouchListener(null);
			view.touchListener = null;
			view.gestureListener = null;
			view.gestureDetector = null;
			
			// Assumes tabButtons holds at least five entries; a shorter array would throw here.
			for ( int i = 0; i < 5; i++ )
			{
				if ( view.tabButtons[i] != null )
					view.tabButtons[i].setOnClickListener(null);
			}
			
			view.tabButtons = null;
			view.labelViews = null;
			view.childViews = null;
		}	
	}
	
	/**
	 * Inflates layoutId without a parent, so rootView is not attached until setupViews adds it to
	 * this layout.
	 */
	public void inflateScrollView()
	{
		rootView = LayoutInflaterHelper.getInflater(activity.getLayoutInflater(), this.host).inflate(layoutId, null);
		scrollView = (EditPanelBodyScrollView) rootView.findViewById(R.id.panel_edit_scroll_view);
	}
	
	/**
	 * An id of 0 or less skips that slot and keeps whatever label was found earlier.
	 */
	public void findLabels(int firstLabelId, int secondLabelId, int thirdLabelId, int fourthLabelId, int fifthLabelId)
	{
		if ( scrollView == null )
			return;
		
		if ( firstLabelId > 0 )
			firstLabel = (TextView)scrollView.findViewById(firstLabelId);
		
		if ( secondLabelId > 0 )
			secondLabel = (TextView)scrollView.findViewById(secondLabelId);
		
		if ( thirdLabelId > 0 )
			thirdLabel = (TextView)scrollView.findViewById(thirdLabelId);
		
		if ( fourthLabelId > 0 )
			fourthLabel = (TextView)scrollView.findViewById(fourthLabelId);
		
		if ( fifthLabelId > 0 )
			fifthLabel = (TextView)scrollView.findViewById(fifthLabelId);
	}
	
	/**
	 * A value of 0 or less keeps the previous resource id, so callers can update single labels by
	 * passing 0 for the rest.
	 */
	public void setLabelIds(int firstString, int secondString, int thirdString, int fourthString, int fifthString)
	{
		if ( firstString > 0 )
			this.firstTextRes = firstString;
		if ( secondString > 0 )
			this.secondTextRes = secondString;
		if ( thirdString > 0 )
			this.thirdTextRes = thirdString;
		if ( fourthString > 0 )
			this.fourthTextRes = fourthString;
		if ( fifthString > 0 )
			this.fifthTextRes = fifthString;
	}
	
	// 나중에 호출 하는건 모두 이쪽에서 호출 하도록 함.
	public void onLoaded()
	{

	}
	
	public void updateLabels()
	{
		if ( firstTextRes != 0 && firstLabel != null )
			firstLabel.setText(firstTextRes);
		
		if ( secondTextRes != 0 && secondLabel != null )
			secondLabel.setText(secondTextRes);
		
		if ( thirdTextRes != 0 && thirdLabel != null )
		{
			// The third label swaps between dm_number and dm_display_format by language: Korean
			// gets dm_display_format, other languages get dm_number. The swapped id is written
			// back to thirdTextRes, so the choice holds until the next locale check.
			Locale locale = activity.getResources().getConfiguration().locale;
			if ( TextUtils.equals(locale.getLanguage(), "ko") )
			{
				if ( thirdTextRes == R.string.dm_number )
					thirdTextRes = R.string.dm_display_format;
			}
			else
			{
				if ( thirdTextRes == R.string.dm_display_format )
					thirdTextRes = R.string.dm_number;
			}
			
			thirdLabel.setText(thirdTextRes);
		}
		
		if ( fourthTextRes != 0 && fourthLabel != null )
			fourthLabel.setText(fourthTextRes);
		
		if ( fifthTextRes != 0 && fifthLabel != null )
			fifthLabel.setText(fifthTextRes);
	}
	
	public void setupViews()
	{
		if ( scrollView != null )
		{
			scrollView.gestureDetector = new GestureDetector(scrollView.getContext(), scrollView.gestureListener);
			scrollView.touchListener = new ScrollViewTouchListener(scrollView);
			scrollView.setOnTouchListener(scrollView.touchListener);
			scrollView.handler = new Handler();
			scrollView.scrollRunnable = new SnapScrollRunnable(scrollView);
		}

		if ( rootView != null )
			addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public PanelListener getInflateListener()
	{
		return inflateListener;
	}

	public void setInflateListener(PanelListener inflateListener)
	{
		this.inflateListener = inflateListener;
	}
	
	/**
	 * Only records the host, document style type and layout id; nothing is inflated until the
	 * panel is first shown.
	 */
	public EditPanelBase(DocumentFragmentBase fragment, int layoutId)
	{
		super(fragment.getActivity());
		
		this.host = fragment;
		this.styleType = UiUtils.getDocTypeByCode(fragment.docInfo.docType);
		this.activity = this.host.getActivity();
		
		this.loadTask = new LoadTask();
		this.layoutId = layoutId;
	}
	
	public EditPanelBase(DocumentFragmentBase fragment, BasePopup state, int layoutId)
	{
		super(fragment.getActivity());

		this.host = fragment;
		this.styleType = UiUtils.getDocTypeByCode(fragment.docInfo.docType);
		this.activity = this.host.getActivity();
		this.panelState = state;

		this.loadTask = new LoadTask();
		this.layoutId = layoutId;
	}
	
	/**
	 * The first call with VISIBLE shows the host's loading bar and starts the load task. Calls
	 * made while it is still running only keep the bar visible. Once the task has finished, each
	 * call hides the loading indicator.
	 */
	@Override
	public void setVisibility(int visibility)
	{
		if (loadTask.getStatus() == AsyncTask.Status.FINISHED)
		{
			loadTask.cancel(true);
			if ( inflateListener != null )
				((EditPanelMain) inflateListener).hideLoading();
		}	
		else if ( visibility == View.VISIBLE )
		{
			if ( inflateListener != null )
			{
				EditPanelMain loadingHost = (EditPanelMain) inflateListener;
				if ( loadingHost.loadingBar.getVisibility() != View.VISIBLE )
					loadingHost.loadingBar.setVisibility(View.VISIBLE);
			}

			// An AsyncTask can execute only once, so only the PENDING state starts it; layoutId is
			// passed but doInBackground ignores it.
			if (loadTask.getStatus() == AsyncTask.Status.PENDING)
				loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, layoutId);
		}

		
		// Visibility is applied in every branch, whether or not loading has finished.
		super.setVisibility(visibility);
	}
}
