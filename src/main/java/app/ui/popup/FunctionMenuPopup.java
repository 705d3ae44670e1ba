/*
 * Shows a popup for a SheetFragment with five buttons wired by id to sum, average, count, max and
 * min, above a list of names taken from the function string array. A button maps to a code from 1
 * to 5, and a list row goes through PopupItemClickListener with its position. Both paths dismiss
 * the popup and, when callback is set, pass the choice on with false for buttons and true for list
 * rows. show sizes the popup from the sheet's layoutType and shows it after a short delay.
 */
package app.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ui.keyboard.DisplayUtil;
import app.office.R;
import app.sheet.cf.SheetFragment;
import app.sheet.cf.SheetFragment.FunctionSelectListener;

import java.util.ArrayList;

public class FunctionMenuPopup extends PopupWindow
{
    public interface SelectionCallback
    {
    }

    public SheetFragment sheet = null;
    public Activity        activity = null;

    public View            anchor = null;
    /**
     * Both click paths cast this to SheetFragment.FunctionSelectListener, so any callback set here
     * must also implement that interface or the click throws ClassCastException.
     */
    public SelectionCallback callback = null;

    public ImageButton sumButton = null;
    public ImageButton avgButton = null;
    public ImageButton countButton = null;
    public ImageButton maxButton = null;
    public ImageButton minButton = null;

    public FunctionMenuPopup( SheetFragment sheet, View anchor )
    {
        super();

        this.sheet = sheet;
        this.activity = sheet.getActivity();
        this.anchor = anchor;
        if( activity == null )
        {
            throw new NullPointerException( "Sheet - FunctionList popup create failed, activity is NULL" );
        }

        setWindowLayoutMode( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        setBackgroundDrawable( activity.getResources().getDrawable( R.drawable.popover_bg_03 ) );
        setFocusable( true );
        setTouchable( true );
        setOutsideTouchable( true );

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View view = inflater.inflate( R.layout.sheet_function_popup , null );

        Resources resource = activity.getResources();

        String[] titles = resource.getStringArray(R.array.function);

        sumButton = (ImageButton) view.findViewById( R.id.sheet_function_button_sum );
        avgButton = (ImageButton) view.findViewById( R.id.sheet_function_button_avg );
        countButton = (ImageButton) view.findViewById( R.id.sheet_function_button_count );
        maxButton = (ImageButton) view.findViewById( R.id.sheet_function_button_max );
        minButton = (ImageButton) view.findViewById( R.id.sheet_function_button_min );

        sumButton.setOnClickListener( buttonClickListener );
        avgButton.setOnClickListener( buttonClickListener );
        countButton.setOnClickListener( buttonClickListener );
        maxButton.setOnClickListener( buttonClickListener );
        minButton.setOnClickListener( buttonClickListener );

        // Names are copied in array order, so a list position equals its index in the function
        // array, and that index is what the list click forwards.
        final int nFunction = titles.length;
        ArrayList<String> arrItem = new ArrayList<String>();
        for( int i = 0; i < nFunction; i++ ){
            arrItem.add( i, titles[i] );
        }
        FunctionNameAdapter adapter = new FunctionNameAdapter( view.getContext(), arrItem );

        ListView listView = (ListView) view.findViewById( R.id.sheet_function_popup_list );
        listView.setAdapter( adapter );
        listView.setOnItemClickListener( new PopupItemClickListener( this ) );

        setContentView( view );
    }

    public void show()
    {
    	// layoutType 2 gives a height of 291.33 dp and every other value gives 424 dp, converted
    	// to pixels for the current display.
    	this.setHeight( sheet.layoutType == 2 ? DisplayUtil.dipToPixel( activity, 291.33f ) : DisplayUtil.dipToPixel( activity, 424.00f ) );
        
        final Handler handler = new Handler();
        // showAsDropDown is posted to run 50 ms later on the looper of the calling thread, while
        // the update below runs at once, before the popup is showing.
        handler.postDelayed( new Runnable() {
            @Override
            public void run() {
            	showAsDropDown( anchor , 0 , 0 );
            }
        }, 50);

        update();
    }

    public class FunctionNameAdapter extends BaseAdapter {
    	
    	public ArrayList<String> names = new ArrayList<String>();
    	public TextView label = null;
    	public RelativeLayout layout;
    	public LayoutInflater inflater;
    	
    	public FunctionNameAdapter( Context context, ArrayList<String> names )
    	{
    		inflater = LayoutInflater.from( context );
    		this.names = names;
    	}
    	
		@Override
		public int getCount() 
		{
			return names.size();
		}

		@Override
		public Object getItem(int position) 
		{
			// An empty list yields null instead of letting get throw.
			if( names.size() == 0 ) return null;
            
            return names.get( position );
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View v = convertView;
			if( convertView == null )
			{
				v = inflater.inflate( R.layout.sheet_list_popup , null );
			}
			
			// layout and label are overwritten on every call, so afterwards they refer to
			// whichever row was bound last.
			layout = (RelativeLayout)v.findViewById( R.id.layout_sheet_list_popup );
			label = (TextView)v.findViewById( R.id.tv_sheet_list_popup );
			label.setText( (String) getItem(position) );
			

            return v;
		}
    }
    
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {

            // -1 stays for an unrecognised id; the popup is still dismissed, but the callback is
            // skipped.
            int nSelected = -1;
            int nId = view.getId();
            if( nId == R.id.sheet_function_button_sum )
                nSelected = 1;
            else if( nId == R.id.sheet_function_button_avg )
                nSelected = 2;
            else if( nId == R.id.sheet_function_button_count )
                nSelected = 3;
            else if( nId == R.id.sheet_function_button_max )
                nSelected = 4;
            else if( nId == R.id.sheet_function_button_min )
                nSelected = 5;


            // The popup closes before the callback runs, so the callback sees it already
            // dismissed.
            dismiss();

            if( callback != null && nSelected > 0)
                ((FunctionSelectListener) callback).onFunctionSelected( nSelected , false);
        }
	};
    
}//end class
