/*
 * Builds a cancelable list dialog for memo deletion in a ViewerFragment. The given strings are
 * copied into a list for TraceListAdapter, and taps go to TraceDialogItemClickListener. Back or an
 * outside touch cancels the dialog. It stays registered in the host's configListeners until
 * dismiss. Rows use white text when DisplayUtil reports dark mode for the host activity.
 */
package app.review.actions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.database.AppFeatures;
import app.dialog.ConfigurationListener;
import app.docview.ui.ViewerFragment;
import app.res.IdRes;
import app.res.LayoutIds;
import app.ui.style.UiUtils;
import ui.keyboard.DisplayUtil;

public class TraceListDialog extends AlertDialog implements ConfigurationListener {

    public ViewerFragment				host						= null;

    public int							title;
    public	String[]					items;
    public Context						context						= null;

    public TraceListDialog(ViewerFragment viewer, int title, String[] items)
    {
        super(viewer.getActivity());
        this.host =viewer;
        // context is the host's activity. The click listener loads its comparison strings from it,
        // and the adapter checks dark mode with it.
        context = host.getActivity();
        this.title = title;
        this.items = items;

        UiUtils.logDebug("UiTraceListDialog ", " ");


        LayoutInflater factory_with_title = LayoutInflater.from(getContext());
        LinearLayout facebook_slide_view = (LinearLayout) factory_with_title.inflate( LayoutIds.layout_dlg, null );
        setView(facebook_slide_view);

        // The layout must provide android.R.id.list; otherwise setAdapter is called on null.
        ListView listView = ( ListView )facebook_slide_view.findViewById( android.R.id.list );

        ArrayList<String> list = new ArrayList<String>();
        Collections.addAll( list, items );
        this.setTitle(title);
        TraceListAdapter adapter = new TraceListAdapter(this.getContext(), list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TraceDialogItemClickListener(this));


        this.setCancelable( true );
        this.setCanceledOnTouchOutside( true );

        // configListeners may be null on the host, so registration and the unregister in dismiss
        // are both guarded.
        if( host.configListeners != null )
            host.configListeners.register( this );
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
        if( host.configListeners != null )
            host.configListeners.unregister( this );

    }

    /**
     * This method is called while the dialog is registered and changes nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {



    }


    public class TraceListAdapter extends BaseAdapter {

        public LayoutInflater			inflater	= null;
        public List<String> items = new ArrayList<String>();
        public TraceListAdapter(Context ctx, List<String> items){
            inflater = LayoutInflater.from(ctx);

            this.items = items;
            for(int i=0; i<items.size(); i++){
            }
        }


        @Override
        public int getCount()
        {

            return items.size();
        }

        @Override
        public Object getItem( int pos )
        {
            // An empty list returns null; any other out-of-range position throws from List.get.
            if(items.size()==0) return null;
            return items.get(pos);
        }


        @Override
        public long getItemId( int pos )
        {
            return pos;
        }

        @Override
        public View getView( int pos, View view, ViewGroup parent )
        {
            View rowView = view;
            // The white text color is set only when a row is first inflated. A recycled row keeps
            // the color it got then, and only its label text is replaced.
            if( rowView == null ) {
                rowView = inflater.inflate( LayoutIds.layout_item, null );

                TraceListViewHolder vh = new TraceListViewHolder(null);
                vh.label = (TextView) rowView.findViewById( IdRes.txt );
                vh.label.setText( (String)getItem(pos) );
                if( DisplayUtil.isDarkMode( context ))
                    vh.label.setTextColor( Color.WHITE );

                // The holder is kept in the row's tag so that reused rows skip findViewById.
                rowView.setTag(vh);
            }else{
                TraceListViewHolder vh = (TraceListViewHolder)rowView.getTag();
                vh.label.setText( (String)getItem(pos) );

            }


            return rowView;
        }


    }

    public class TraceListViewHolder {

        public TextView label;

        public TraceListViewHolder(TraceDialogItemClickListener listener) {
        }
    }



}
