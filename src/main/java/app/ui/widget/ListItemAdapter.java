/*
 * Turns a list of ListItem rows into views for a list or popover, with one layout per ItemType.
 * getItemViewType gives each type its own view-type number, so a recycled view reaching getView
 * always has the layout of the row being bound. getView fills in title, icon, checkbox and enabled
 * look; for LIST_TYPE_02 rows it also routes touches to the right-hand button and posts a Message
 * to the shared handler when that button is clicked. isEnabled decides which rows the list itself
 * treats as selectable. The two hover listeners recolor a text and highlight an icon that point at
 * each other through view tags.
 */
package app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnHoverListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.text.StringHelper;
import app.ui.res.ColorRes;
import app.ui.res.DrawableIds;
import app.ui.res.IdRes;
import app.ui.res.LayoutIds;
import app.docformat.OfficeFormat;
import app.ui.style.UiUtils;

import java.util.ArrayList;

public class ListItemAdapter extends BaseAdapter
{
    /**
     * Selection of a checkbox row; only SELECTED shows as checked.
     */
    public enum CheckState
    {
        FALSE, SELECTED, DISABLE
    }
    
    /**
     * Each value maps to one layout in getView and one view-type number in getItemViewType; adding
     * a value needs both switches and isEnabled updated.
     */
    public enum ItemType
    {
        POPOVER_TYPE_01, POPOVER_TYPE_03, POPOVER_TYPE_03_TEXT_EDITOR, LIST_TYPE_02
    }
    
    /**
     * Shared by reference with the caller, so changes to the list show only after the adapter is
     * told the data changed.
     */
    public ArrayList<ListItem> items;
    
    public LayoutInflater inflater;
    
    /**
     * Reassigned on every getView call, so these hold the views of the most recently bound row,
     * not of any one row.
     */
    public TextView titleView;
    public ImageView iconView;
    
    /**
     * Passed to UiUtils.getPopoverBackground to pick the background of POPOVER_TYPE_03 rows.
     */
    public OfficeFormat style = OfficeFormat.eCOMMON;
    public boolean roundedLast;
    /**
     * Target of the right-button messages of LIST_TYPE_02 rows; when null those buttons get no
     * click listener.
     */
    public Handler handler;
    
    public ListItemAdapter(Context context, ArrayList<ListItem> items,
                           Handler handler)
    {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        this.items = items;
        this.handler = handler;
    }
    
    /**
     * This constructor stores the handler and also records whether the last row is rounded.
     */
    public ListItemAdapter(Context context, ArrayList<ListItem> items,
                           Handler handler, boolean roundedLast)
    {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        this.items = items;
        this.handler = handler;
        this.roundedLast = roundedLast;
    }
    
    @Override
    public int getCount()
    {
        return items.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public int getViewTypeCount()
    {
        // The list requires every value from getItemViewType to lie in 0 to this count minus one;
        // the values used, 0, 2, 5, 7 and 8, all do.
        return 9; // 列表项appearance的种类
    }
    
    /**
     * Distinct numbers per ItemType keep the list from handing a view of one layout to a row of
     * another type.
     */
    @Override
    public int getItemViewType(int position)
    {
        switch (items.get(position).type)
        {
            case LIST_TYPE_02:
            {
                return 5;
            }
            case POPOVER_TYPE_01:
            {
                return 2;
            }
            case POPOVER_TYPE_03:
            {
                return 7;
            }
            case POPOVER_TYPE_03_TEXT_EDITOR:
            {
                return 8;
            }
            default:
                return 0;
        }
    }
    
    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        // Only POPOVER_TYPE_03 rows use a holder; for the other types it stays null and views are
        // looked up by id each time.
        ItemHolder itemHolder = null;
        
        if (view == null)
        {// 初始化itemLayout并显示
        
            // Every ItemType has a case, so the 0 left here is reached only if the switch falls to
            // default.
            int typrLayoutId = 0;
            switch (items.get(position).type)
            {
                case POPOVER_TYPE_01:
                {
                    typrLayoutId = LayoutIds.listitem_2_icon;
                    break;
                }
                case POPOVER_TYPE_03:
                {
                    typrLayoutId = LayoutIds.listitem_1_checkbox;
                    break;
                }
                case POPOVER_TYPE_03_TEXT_EDITOR:
                {
                    typrLayoutId = LayoutIds.listitem_1_btn_checkbox;
                    break;
                }
                case LIST_TYPE_02:
                {
                    typrLayoutId = LayoutIds.listitem_1_btn;
                    break;
                }
                default:
                    break;
            }
            // Inflated with no parent, so the list attaches it itself when getView returns it.
            view = inflater.inflate(typrLayoutId, null, false);
            
            // The holder is stored as the tag so a recycled POPOVER_TYPE_03 view can skip the
            // findViewById lookup.
            if (items.get(position).type == ItemType.POPOVER_TYPE_03)
            {
                itemHolder = new ItemHolder();
                itemHolder.itemLayout = (RelativeLayout)view.findViewById(IdRes.find_item_layout);
                view.setTag(itemHolder);
            }
        }
        else
        {// 设置view相关属性
            // Recycled views come only from rows of the same view type, so a POPOVER_TYPE_03 row
            // gets back a view whose tag is an ItemHolder.
            if (items.get(position).type == ItemType.POPOVER_TYPE_03)
            {
                itemHolder = (ItemHolder)view.getTag();
            }
        }
        
        // Binding runs on both new and recycled views, so every property one state can change must
        // be reset for the other state below.
        switch (items.get(position).type)
        {
            case POPOVER_TYPE_01:
            {
                this.titleView = (TextView)view.findViewById(IdRes.ListItemText1);
                if (titleView != null)
                {
                    titleView.setText(items.get(position).title);
                    if (items.get(position).enabled)
                    {
                        titleView.setEnabled(true);
                    }
                    else
                    {
                        titleView.setEnabled(false);
                    }
                    titleView.setSelected(true);
                }
                
                iconView = (ImageView)view.findViewById(IdRes.ListItemIcon1);
                if (iconView != null)
                {
                    iconView.setBackgroundResource(items.get(position).iconRes);
                    if (items.get(position).enabled)
                    {
                        iconView.setEnabled(true);
                    }
                    else
                    {
                        iconView.setEnabled(false);
                    }
                }
                break;
            }
            case POPOVER_TYPE_03:
            {
                
                this.titleView = (TextView)view.findViewById(IdRes.ListItemText1);
                RelativeLayout itemLayout = itemHolder.itemLayout;
                // The background is set on every bind before the enabled check, which restores it
                // on a recycled view whose earlier disabled bind cleared it.
                final int itemBackgroundResId = UiUtils.getPopoverBackground(style);
                if (position == 0)
                {
                    itemLayout.setBackgroundResource(itemBackgroundResId);
                }
                else if (position == this.getCount() - 1)
                {
                    if (roundedLast)
                    {
                        itemLayout.setBackgroundResource(itemBackgroundResId);
                    }
                    else
                    {
                        itemLayout.setBackgroundResource(itemBackgroundResId);
                    }
                }
                else
                {
                    itemLayout.setBackgroundResource(itemBackgroundResId);
                }
                
                if (titleView != null)
                {
                    titleView.setText(items.get(position).title);
                    // A focusable child would take focus from the row, so the title is made
                    // non-focusable and clicks reach the list item.
                    titleView.setFocusable(false);
                    titleView.setFocusableInTouchMode(false);
                }
                
                // Looked up by the id CheckBox01, which differs from the checkBox01 id of the
                // text-editor layout.
                CheckBox mCheckBox = (CheckBox)view.findViewById(IdRes.CheckBox01);
                if (items.get(position).enabled)
                {
                    View listitem = view;
                    listitem.setEnabled(true);
                    listitem.setActivated(true);
                    if (mCheckBox != null)
                    {
                        // Not clickable or focusable, so taps go to the row and the box only
                        // mirrors item state.
                        mCheckBox.setClickable(false);
                        mCheckBox.setFocusable(false);
                        mCheckBox.setChecked(true);
                        // Overrides the setChecked(true) just above, so the state alone decides:
                        // SELECTED checks the box, anything else unchecks it.
                        if (items.get(position).state == CheckState.SELECTED)
                        {
                            mCheckBox.setChecked(true);
                        }
                        else
                        {
                            mCheckBox.setChecked(false);
                        }
                    }
                    titleView.setEnabled(true);
                    // With the button drawable removed, the item's iconRes is drawn as the box
                    // background in its place.
                    mCheckBox.setButtonDrawable(null);
                    mCheckBox.setBackgroundResource(items.get(position).iconRes);
                }
                else
                {
                    // A disabled row shows a plain off radio drawable and no backgrounds on box or
                    // row.
                    if (mCheckBox != null)
                    {
                        mCheckBox.setClickable(false);
                        mCheckBox.setFocusable(false);
                        mCheckBox.setChecked(false);
                        mCheckBox.setBackground(null);
                    }
                    titleView.setEnabled(false);
                    View listitem = view;
                    listitem.setEnabled(false);
                    listitem.setActivated(false);
                    itemLayout.setBackground(null);
                    mCheckBox.setButtonDrawable(DrawableIds.btn_radio_off_n);
                }
                break;
            }
            case POPOVER_TYPE_03_TEXT_EDITOR:
            {
                
                this.titleView = (TextView)view.findViewById(IdRes.ListItemText1);
                if (titleView != null)
                {
                    titleView.setText(items.get(position).title);
                    // Set on every bind, so a recycled view takes this row's enabled flag.
                    titleView.setEnabled(items.get(position).enabled);
                }
                iconView = (ImageView)view.findViewById(IdRes.ListItemIcon1);
                if (iconView != null)
                {
                    iconView.setBackgroundResource(items.get(position).iconRes);
                    if (items.get(position).enabled)
                    {
                        iconView.setEnabled(true);
                    }
                    else
                    {
                        iconView.setEnabled(false);
                    }
                }
                CheckBox checkBox = (CheckBox)view.findViewById(IdRes.checkBox01);
                TextView right = (TextView)view.findViewById(IdRes.rightButton);
                if (checkBox != null)
                {
                    checkBox.setClickable(false);
                    checkBox.setFocusable(false);
                    checkBox.setChecked(true);
                    // As in POPOVER_TYPE_03, only SELECTED leaves the box checked.
                    if (items.get(position).state == CheckState.SELECTED)
                    {
                        checkBox.setChecked(true);
                    }
                    else
                    {
                        checkBox.setChecked(false);
                    }
                    // Unlike POPOVER_TYPE_03, the icon becomes the checkbox button drawable rather
                    // than its background.
                    checkBox.setButtonDrawable(items.get(position).iconRes);
                }
                
                // The right-hand text always mirrors the title so either view can show the label.
                right.setText(titleView.getText());
                
                // The icon view is always hidden here; its image lives on the checkbox instead.
                iconView.setVisibility(View.GONE);
                // Row index 2 alone shows only the right-hand text; every other row shows title
                // and checkbox. Both branches set all three visibilities so recycled views are
                // reset.
                if (position == 2)
                {
                    titleView.setVisibility(View.GONE);
                    checkBox.setVisibility(View.GONE);
                    right.setVisibility(View.VISIBLE);
                }
                else
                {
                    titleView.setVisibility(View.VISIBLE);
                    checkBox.setVisibility(View.VISIBLE);
                    right.setVisibility(View.GONE);
                }
                
                break;
            }
            case LIST_TYPE_02:
            {
                this.titleView = (TextView)view.findViewById(IdRes.ListItemText1);
                if (titleView != null)
                {
                    titleView.setText(items.get(position).title);
                }
                
                // The right-hand icon button; its click posts the row position to the handler
                // below.
                final ImageView iconbtn = (ImageView)view.findViewById(IdRes.RightButton);
                iconbtn.setImageResource(items.get(position).iconRes);
                // 触摸点落在第二个子视图内时，将事件交给该子视图处理
                view.setOnTouchListener(new OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        // Moves are not forwarded, so only down, up and other actions reach the
                        // child.
                        if (event.getAction() == MotionEvent.ACTION_MOVE)
                        {
                            return false;
                        }
                        // Raw screen coordinates are used because getGlobalVisibleRect also
                        // returns screen-relative bounds.
                        final int x = (int)event.getRawX();
                        final int y = (int)event.getRawY();
                        // Only a LinearLayout root is handled, and its child at index 1 is taken
                        // as the button.
                        if (v instanceof LinearLayout)
                        {
                            final LinearLayout parent = (LinearLayout)v;
                            final View child = parent.getChildAt(1);
                            if (child == null)
                            {
                                return false;
                            }
                            final Rect rect = new Rect();
                            child.getGlobalVisibleRect(rect);
                            // Inside the child's visible bounds the event goes to the child and is
                            // consumed; outside, the child is made unclickable and false lets the
                            // row handle it.
                            if (rect.contains(x, y))
                            {
                                child.setClickable(true);
                                child.dispatchTouchEvent(event);
                                return true;
                            }
                            else
                            {
                                child.setClickable(false);
                            }
                            
                        }
                        return false;
                    }
                });
                
                if (items.get(position).enabled)
                {
                    iconbtn.setVisibility(View.VISIBLE);
                    // The position is kept in the tag because the click handler reads it from the
                    // view, not from the getView argument.
                    iconbtn.setTag(position);
                    iconbtn.setImageResource(items.get(position).iconRes);
                    // Without a handler no listener is set, and a listener from an earlier bind of
                    // a recycled view stays in place.
                    if (handler != null)
                    {
                        iconbtn.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Parses the tag set above; for example a tap on row 3 sends
                                // BUTTON_POS 3.
                                int position = Integer.parseInt(v.getTag().toString());
                                StringHelper.logInfoWithInt("position = ",
                                                            position,
                                                            "MulitiAdapter");
                                Message m = handler.obtainMessage();
                                Bundle b = new Bundle();
                                // The receiver can tell a right-button message by LIST_RIGHT_BTN
                                // being true.
                                b.putBoolean("LIST_RIGHT_BTN", true);
                                b.putInt("BUTTON_POS", position);
                                m.setData(b);
                                handler.sendMessage(m);
                            }
                        });
                    }
                }
                else
                {
                    iconbtn.setVisibility(View.GONE);
                }
                
                break;
            }
            
            default:
                break;
        }
        
        return view;
    }
    
    @Override
    public boolean isEnabled(int position)
    {
        // Only POPOVER_TYPE_01 rows can be non-selectable in the list; other types always report
        // enabled and show their disabled look through getView alone.
        if (items.get(position).type != ItemType.POPOVER_TYPE_01)
        {
            return true;
        }
        else
        {
            return items.get(position).enabled;
        }
    }
    
    /**
     * the view holder of POPOVER_TYPE_03 items
     */
    public class ItemHolder
    {
        
        /**
         * The row layout of a POPOVER_TYPE_03 item, whose background getView sets per row.
         */
        public RelativeLayout itemLayout;
    }
    
    /**
     * Hover feedback for a TextView whose tag may hold a paired ImageView; returning false leaves
     * the event for other handlers.
     */
    public OnHoverListener textHoverListener = new OnHoverListener()
    {
        
        @Override
        public boolean onHover(View v, MotionEvent event)
        {
            // Disabled views get no hover feedback at all.
            if (!v.isEnabled())
            {
                return false;
            }
            // Casts are guarded, so a view that is not a TextView or has no ImageView tag simply
            // skips that half of the feedback.
            TextView textView = (v instanceof TextView) ? (TextView)v : null;
            ImageView imageView = (v.getTag() instanceof ImageView) ? (ImageView)v.getTag()
                    : null;
            switch (event.getAction())
            {
                case MotionEvent.ACTION_HOVER_ENTER:
                {
                    // enter
                    if (textView != null)
                    {
                        textView.setTextColor(v.getResources().getColor(ColorRes.cm_menu_item_name_hovered));
                    }
                    if (imageView != null)
                    {
                        imageView.setHovered(true);
                    }
                    
                    break;
                }
                case MotionEvent.ACTION_HOVER_EXIT:
                {
                    if (textView != null)
                    {
                        // On exit, a ListItemText1 view returns to the plain normal color, while
                        // any other text view gets the color state list so it follows its own
                        // state again.
                        if (v.getId() == IdRes.ListItemText1)
                        {
                            textView.setTextColor(v.getResources().getColor(ColorRes.actionbar_menu_text_color_normal));
                        }
                        else
                        {
                            textView.setTextColor(v.getResources().getColorStateList(ColorRes.actionbar_menu_text_color));
                        }
                    }
                    
                    if (imageView != null)
                    {
                        imageView.setHovered(false);
                    }
                    break;
                }
                
                default:
                    break;
            }
            return false;
        }
    };
    
    /**
     * Mirror of textHoverListener for an ImageView whose tag may hold a paired TextView.
     */
    public OnHoverListener iconHoverListener = new OnHoverListener()
    {
        
        @Override
        public boolean onHover(View v, MotionEvent event)
        {
            if (!v.isEnabled())
            {
                return false;
            }
            ImageView imageView = (v instanceof ImageView) ? (ImageView)v : null;
            TextView textView = (v.getTag() instanceof TextView) ? (TextView)v.getTag()
                    : null;
            switch (event.getAction())
            {
                case MotionEvent.ACTION_HOVER_ENTER:
                {
                    // enter
                    if (textView != null)
                    {
                        textView.setTextColor(v.getResources().getColor(ColorRes.cm_menu_item_name_hovered));
                    }
                    if (imageView != null)
                    {
                        imageView.setHovered(true);
                    }
                    
                    break;
                }
                case MotionEvent.ACTION_HOVER_EXIT:
                {
                    if (textView != null)
                    {
                        
                        // On exit the paired text always goes back to the color state list, with
                        // no id check.
                        textView.setTextColor(v.getResources().getColorStateList(ColorRes.actionbar_menu_text_color));
                        
                    }
                    
                    if (imageView != null)
                    {
                        imageView.setHovered(false);
                    }
                    break;
                }
                
                default:
                    break;
            }
            return false;
        }
    };
    
}
