/*
 * Shows a drop-down popup listing spreadsheet functions in an expandable list, where each group is
 * a title and definition row and its single child repeats the definition. The constructor picks
 * rows by mode: mode 1 reads recent functions from RecentFunctionDbManager, and other modes pair a
 * title string array with a definition array. It fills allItems or recentItems plus filteredItems,
 * builds one adapter over each, and attaches the first one. The search watcher and the group click
 * and expand listeners each receive the popup itself. Row state travels through view holders,
 * which the detail icon's click listener reads to expand or collapse a group.
 */
package app.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.polarisoffice6.common.ListImgRightButton;

import app.office.R;
import app.sheets.RecentFunctionDbManager;
import app.ime.util.KeyboardUtil;

import java.util.ArrayList;
import java.util.TreeMap;

public class FunctionListPopup extends PopupWindow
{
    public interface FunctionListCallback
    {
        void onFinished(String formula);
    }

    /**
     * Per-row cache for a group view; groupPosition and expanded are rewritten on every bind, so a
     * recycled row reports the group it currently shows.
     */
    public class GroupViewHolder
    {
        public RelativeLayout layout;
        public TextView       titleText;
        public TextView       definitionText;
        public ListImgRightButton detailButton;
        public int groupPosition;
        public boolean expanded;
    }

    public class ChildViewHolder
    {
        public TextView detailText;
    }

    /**
     * Adapter over rows keyed "title" and "definition"; every group has exactly one child, so
     * expanding a group shows its definition in the detail layout.
     */
    public class FunctionListAdapter extends BaseExpandableListAdapter
    {
        public ArrayList<TreeMap<String, String>> items;
        public Drawable openIcon, closeIcon;

        public LayoutInflater inflater;

        public FunctionListAdapter(Context context, ArrayList<TreeMap<String, String>> items) {
            this.inflater = ((Activity)context).getLayoutInflater();
            this.items = items;
            this.openIcon = context.getResources().getDrawable( R.drawable.sheet_function_detail_open );
            this.closeIcon = context.getResources().getDrawable( R.drawable.sheet_function_detail_close );
        }

        @Override
        public Object getChild(int groupPosition, int childPosition)
        {
            // With a single child per group, the child is simply the group's whole row map.
            return items.get(groupPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition)
        {
            return 1;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
        {
            // A holder is made only when a view is inflated; recycled views already carry one in
            // their tag, which the setText below reads in both cases.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.sheet_function_itemdetail, parent, false);

                ChildViewHolder holder = new ChildViewHolder();
                holder.detailText = (TextView)convertView.findViewById(R.id.TextFunctionDetail);
                convertView.setTag(holder);
            }
            else {
                ChildViewHolder holder = (ChildViewHolder)convertView.getTag();
            }

            ((ChildViewHolder)convertView.getTag()).detailText.setText(items.get(groupPosition).get("definition"));

            return convertView;
        }

        @Override
        public Object getGroup(int groupPosition)
        {
            return items.get(groupPosition);
        }

        @Override
        public int getGroupCount()
        {
            return items.size();
        }

        @Override
        public long getGroupId(int groupPosition)
        {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            GroupViewHolder holder;
            // The detail listener is attached only when the row is inflated; recycled rows keep
            // the one they already have.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.sheet_function_item, parent, false);

                holder = new GroupViewHolder();
                holder.titleText = (TextView)convertView.findViewById(R.id.TextFunctionTitle);
                holder.definitionText = (TextView)convertView.findViewById(R.id.TextFunctionDef);
                holder.layout = (RelativeLayout)convertView.findViewById(R.id.layout_sheet_list_popup);
                holder.detailButton = (ListImgRightButton)convertView.findViewById(R.id.icon_DetailFunction);
                holder.detailButton.setOnClickListener(detailClickListener);
                convertView.setTag(holder);
            }
            else {
                holder = (GroupViewHolder)convertView.getTag();
            }

            holder.titleText.setText(items.get(groupPosition).get("title"));
            holder.definitionText.setText(items.get(groupPosition).get("definition"));

            // The icon follows the isExpanded value the list passes in, so it flips when the list
            // rebinds the row after an expand or collapse.
            if (isExpanded)
                holder.detailButton.setBackground(openIcon);
            else
                holder.detailButton.setBackground(closeIcon);

            holder.groupPosition = groupPosition;
            holder.expanded = isExpanded;

            // The button's tag points back to the holder, letting detailClickListener read the
            // group position and state directly.
            holder.detailButton.setTag(holder);
            // A focusable child inside a list row would take focus and touches from the row;
            // keeping the button unfocusable leaves group clicks to the ExpandableListView.
            holder.detailButton.setClickable( false );
            holder.detailButton.setFocusable( false );

            return convertView;
        }

        @Override
        public boolean hasStableIds()
        {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            return true;
        }
    }

    public Activity        activity = null;
    public View            anchorView = null;

    public FunctionListCallback callback = null;

    public ExpandableListView functionList = null;
    public EditText searchEdit = null;
    public TextView emptyText = null;


    /**
     * adapter wraps recentItems in mode 1 and allItems otherwise, and is the one attached to
     * functionList; filteredAdapter wraps filteredItems.
     */
    public FunctionListAdapter adapter = null;
    public FunctionListAdapter filteredAdapter = null;

    /**
     * Selects the row source: 1 for recent functions, 0 and 2 to 12 for a string-array category;
     * it stays -1 only until the constructor assigns it.
     */
    public int mode = -1;
    /**
     * Parallel arrays where definitions[i] belongs to titles[i]; both stay null in mode 1.
     */
    public String[] titles = null;
    public String[] definitions = null;

    /**
     * In the array modes allItems and filteredItems hold the same row objects; recentItems is
     * filled only in mode 1.
     */
    public ArrayList<TreeMap<String, String>> allItems = new ArrayList<TreeMap<String, String>>();
    public ArrayList<TreeMap<String, String>> filteredItems = new ArrayList<TreeMap<String, String>>();
    public ArrayList<TreeMap<String, String>> recentItems = new ArrayList<TreeMap<String, String>>();

    public RecentFunctionDbManager   dataSource = null;

    public FunctionListPopup(Activity hostActivity, View anchorView, int mode)
    {
        super();

        this.activity = hostActivity;
        this.anchorView = anchorView;
        this.mode = mode;
        // The check comes before any call on activity, so a null host fails here with a message
        // rather than at the first resource lookup.
        if( activity == null )
        {
            throw new NullPointerException( "Sheet - FunctionList popup create failed, activity is NULL" );
        }

        setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.popover_bg_03));
        // The popup must be focusable for searchEdit to take text input, and with a background
        // drawable set, outside touches can close it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate( R.layout.sheet_selected_function_list , null );

        functionList = (ExpandableListView) view.findViewById( R.id.ListFunction );
        searchEdit = (EditText) view.findViewById( R.id.EditFunction );
        emptyText = (TextView) view.findViewById( R.id.TextNoItem );

        allItems.clear();
        filteredItems.clear();
        recentItems.clear();

        searchEdit.setOnTouchListener( touchListener );
        searchEdit.setOnFocusChangeListener( focusListener );

        if( adapter != null )
            adapter.notifyDataSetChanged();
        if( filteredAdapter != null )
            filteredAdapter.notifyDataSetChanged();


        // The watcher is given the whole popup rather than a single list or adapter.
        searchEdit.addTextChangedListener( new SearchTextWatcher( this ) );

        dataSource = new RecentFunctionDbManager( activity );
        Resources resource = activity.getResources();
        if (allItems != null)
            allItems.clear();
        if (filteredItems != null)
            filteredItems.clear();

        // Each category mode reads a titles array and its matching sub_ array of definitions; mode
        // 1 calls getRecentFunctions twice, once for recentItems and once for filteredItems.
        switch( mode )
        {
            case 1: // recently used functions
                recentItems = dataSource.getRecentFunctions();
                filteredItems = dataSource.getRecentFunctions();
                break;
            case 0:
                titles = resource.getStringArray( R.array.all );
                definitions = resource.getStringArray( R.array.sub_all );
                break;
            case 2:
                titles = resource.getStringArray( R.array.finantial );
                definitions = resource.getStringArray( R.array.sub_finantial );
                break;
            case 3:
                titles = resource.getStringArray( R.array.math );
                definitions = resource.getStringArray( R.array.sub_math );
                break;
            case 4:
                titles = resource.getStringArray( R.array.date_time );
                definitions = resource.getStringArray( R.array.sub_date_time );
                break;
            case 5:
                titles = resource.getStringArray( R.array.statistical );
                definitions = resource.getStringArray( R.array.sub_statistical );
                break;
            case 6:
                titles = resource.getStringArray( R.array.lookup );
                definitions = resource.getStringArray( R.array.sub_lookup );
                break;
            case 7:
                titles = resource.getStringArray( R.array.database );
                definitions = resource.getStringArray( R.array.sub_database );
                break;
            case 8:
                titles = resource.getStringArray( R.array.text );
                definitions = resource.getStringArray( R.array.sub_text );
                break;
            case 9:
                titles = resource.getStringArray( R.array.logical );
                definitions = resource.getStringArray( R.array.sub_logical );
                break;
            case 10:
                titles = resource.getStringArray( R.array.info );
                definitions = resource.getStringArray( R.array.sub_info );
                break;
            case 11:
                titles = resource.getStringArray( R.array.engineering );
                definitions = resource.getStringArray( R.array.sub_engineering );
                break;
            case 12:
                titles = resource.getStringArray( R.array.compatibility );
                definitions = resource.getStringArray( R.array.sub_compatibility );
                break;
            default:
                break;
        }

        // Titles and definitions are paired by index, so the definitions array must be at least as
        // long as titles; each row map is added to both lists.
        if( mode != 1 ){
            for (int index = 0, count = titles.length; index < count; index++) {
                TreeMap<String, String> row = new TreeMap<String, String>();
                row.put("title", titles[index]);
                row.put("definition", definitions[index]);

                allItems.add(row);
                filteredItems.add( row );
            }
        }else{
            // The "no item" text appears when either recent list is empty, for example on first
            // use before any function is recorded.
            if( recentItems.isEmpty() || filteredItems.isEmpty() )
                emptyText.setVisibility( View.VISIBLE );
            else
                emptyText.setVisibility( View.GONE );
        }

        if( mode == 1 )
            adapter = new FunctionListAdapter(activity, recentItems);
        else
            adapter = new FunctionListAdapter(activity, allItems);

        filteredAdapter = new FunctionListAdapter(activity, filteredItems);

        // A null group indicator hides the default expand arrow, leaving the detail icon as the
        // only expand marker.
        functionList.setGroupIndicator(null);
        functionList.setAdapter(adapter);
        functionList.setOnGroupClickListener(new GroupClickListener( this ));
        functionList.setOnGroupExpandListener( new GroupExpandListener( this ) );

        setContentView(view);
    }

    public void show()
    {
        // Anchors the popup just below anchorView, then update applies the window settings made in
        // the constructor.
        showAsDropDown( anchorView );
        update();
    }


    /**
     * Returning true consumes the touch, so the EditText's own handling is skipped; the listener
     * instead shows the keyboard, takes focus and places the cursor itself.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener( )
    {
        @Override
        public boolean onTouch( View v, MotionEvent event )
        {
            KeyboardUtil.showKeyboard(searchEdit , searchEdit) ;

            v.requestFocus();
            EditText edittext = (EditText) v ;
            // The cursor goes to the character offset KeyboardUtil derives from the touch point,
            // matching where the user tapped.
            edittext.setSelection( KeyboardUtil.getTouchOffset(edittext , event, activity)) ;

            return true;
        }
    };

    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener( )
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            // Covers focus that arrives without a touch, which touchListener would not see.
            if( hasFocus )
                KeyboardUtil.showKeyboard(searchEdit , searchEdit) ;
        }
    };


    public View.OnClickListener detailClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.icon_DetailFunction){

                GroupViewHolder holder = (GroupViewHolder) view.getTag() ;
                int groupPos = holder.groupPosition;

                // holder.expanded is the state captured at the last bind, so each toggle relies on
                // the row having been rebound after the previous one.
                if( holder.expanded )
                    functionList.collapseGroup( groupPos );
                else
                    functionList.expandGroup( groupPos );

            }
        }
    };

}//end class
