/*
 * Dialog fragment that shows itemCount choices as radio rows for one list widget and sends the
 * chosen row back through evInterface. Labels come from IGetPDFListWidgetString, with one call per
 * index, when MenuAdapter is built in onStart, and the row at checkedIndex starts checked. A tap
 * calls ISetPDFListWidgetAnnotation with the row position and then dismisses the dialog. onStart
 * builds the list view and puts it on the dialog before the base onStart runs. onDestroy drops
 * evInterface, so any later tap only dismisses.
 */
package app.pdf.editor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.dialog.BaseDialogFragment;
import app.dialog.DialogTarget;
import app.docformat.OfficeFormat;
import app.resources.ColorRes;
import app.resources.DrawableIds;
import app.resources.IdRes;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint check is suppressed because the fragment gets its state through a non-default
 * constructor rather than through fragment arguments.
 */
@SuppressLint("ValidFragment")
public class PdfListDialog extends BaseDialogFragment
{

	public EvInterface evInterface = null;
	/**
	 * Row whose radio button starts checked; a value outside 0..itemCount-1 leaves every row
	 * unchecked.
	 */
	public int checkedIndex;
	public long widgetId;
	/**
	 * Sets both the row count and the number of labels fetched; 0 gives an empty list.
	 */
	public int itemCount;

	public PdfListDialog( EvInterface i, int selected_index, long w_id, int item_count )
	{
		evInterface = i;
		checkedIndex = selected_index;
		widgetId = w_id;
		itemCount = item_count;
	}

	/**
	 * Nothing to configure here, because the constructor supplies everything.
	 */
	@Override
	public void configure(DialogTarget target, Object... extraInfo) { }
	
	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState )
	{
		titleResId = StringRes.cm_btn_select;
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// From here on, label fetches and taps skip the engine calls.
		evInterface = null;
	}

	/**
	 * Labels are fetched once, in the constructor, and getItem and getItemId simply return the
	 * position.
	 */
	public class MenuAdapter extends BaseAdapter
	{

		public LayoutInflater inflater = null;
		public Context context = null;
		public List<String> labels = new ArrayList<String>();

		public MenuAdapter()
		{
			// Needs an attached activity, which is why the adapter is only built in onStart.
			context = getActivity();
			inflater = LayoutInflater.from( context );

			for ( int i = 0; i < itemCount; i++ )
			{
				String label = "";

				// Without the interface each label is an empty string, so the label count still
				// matches itemCount.
				if ( evInterface != null )
					label = evInterface.IGetPDFListWidgetString( widgetId, i );

				labels.add( label );
			}
		}

		@Override
		public int getCount()
		{
			return itemCount;
		}

		@Override
		public Object getItem( int position )
		{
			return position;
		}

		@Override
		public long getItemId( int position )
		{
			return position;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent )
		{
			View view = convertView;

			if ( view == null )
			{
				// A new row is inflated only when there is no recycled view to reuse.
				view = inflater.inflate( LayoutIds.cm_menu_item, null );
			}

			TextView name = null;
			RadioButton content = null;

			// The icon and status views are hidden so each row shows only the label and the radio
			// button.
			View icon = view.findViewById( IdRes.cm_menu_icon );
			icon.setVisibility( View.GONE );

			View img = view.findViewById( IdRes.cm_menu_stat );
			img.setVisibility( View.GONE );

			name = ( TextView ) view.findViewById( IdRes.cm_menu_name );
			content = ( RadioButton ) view.findViewById( IdRes.cm_menu_radio );
			
			// Stops the radio button from copying the row's pressed state.
			content.setDuplicateParentStateEnabled( false );
			
			// The check is set both ways on every bind, because a recycled row keeps the previous
			// row's checked state.
			if(position == checkedIndex)
				content.setChecked( true );
			else
				content.setChecked( false );

			// A transparent background lets the list selector show through.
			int color = context.getResources().getColor(ColorRes.officeview_transparent  );
			view.setBackgroundColor( color );
			
			name.setTextColor( Color.BLACK );
	
			name.setText( labels.get( position ) );
			return view;
		}
	}

	@Override
	public void onStart()
	{
		// This runs on every start, so labels are fetched again and a new content view replaces
		// the old one.
		MenuAdapter adapter = new MenuAdapter();

		LayoutInflater inflater = LayoutInflater.from( getActivity() );
		View content = inflater.inflate( LayoutIds.cm_menu_popup, null );

		ListView list = (ListView) content.findViewById( IdRes.cm_menu_list );
		list.setAdapter( adapter );
		list.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id )
			{

				if ( evInterface != null )
				{
					// The tapped position is the index sent back for the widget.
					evInterface.ISetPDFListWidgetAnnotation( widgetId, position );
				}

				dismiss();

			}
		} );

		list.setDivider( new ColorDrawable( getActivity().getResources().getColor(ColorRes.custom_dialog_content_bg_color  ) ) );
		list.setSelector( DrawableIds.cm_dialog_list_bg_selector );

		// titleView may be absent; when it is present it gets the PDF title background and white
		// text.
		if ( titleView != null )
		{
			UiUtils.setTitleBackground( titleView, OfficeFormat.ePDF );
			titleView.setTextColor( Color.WHITE );
		}

		dialog.setView( content );
		super.onStart();
	}
}
