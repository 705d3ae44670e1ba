/*
 * A plain data holder for one row of ListItemAdapter: the row's type picks its layout, and title,
 * iconRes, number, enabled and state feed that layout. The adapter reads the public fields
 * directly on every bind.
 */
package app.ui.widget;

import app.ui.widget.ListItemAdapter.CheckState;
import app.ui.widget.ListItemAdapter.ItemType;

public class ListItem
{
    
    /**
     * Starts true, so a row built without an enabled argument stays enabled.
     */
    public boolean enabled = true;
    
    public ListItem( ItemType type, String title, int number)
    {
        enabled = true;
        this.type = type;
        this.title = title;
        this.number = number;
    }
    
    /**
     * Leaves enabled at its initializer value true.
     */
    public ListItem(ItemType type, int iconRes, String title, int number)
    {
        super();
        this.type = type;
        this.title = title;
        this.iconRes = iconRes;
        this.number = number;
    }
    
    public ListItem(ItemType type, int iconRes, String title, int number,
            boolean enabled)
    {
        super();
        this.type = type;
        this.title = title;
        this.iconRes = iconRes;
        this.number = number;
        this.enabled = enabled;
    }
    
    /**
     * Stores type, title, icon and enabled only, so number keeps its default 0 and state stays
     * null.
     */
    public ListItem(ItemType type, String listItemText02, int iconRes,
            int checked, boolean enable)
    {
        
        this.type = type;
        this.title = listItemText02;
        this.iconRes = iconRes;
        this.enabled = enable;
    }
    
    public ItemType type;
    public String title;
    public int iconRes;
    public int number;
    /**
     * The adapter checks the row's box only when this is SELECTED; FALSE, DISABLE and null all
     * leave it unchecked.
     */
    public CheckState state;
    
}
