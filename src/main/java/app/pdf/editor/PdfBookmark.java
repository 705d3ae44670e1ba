/*
 * Holds one bookmark entry copied from a bookmark list item: title and URL with their lengths,
 * type, font style, a three-component color, and a destination page with left and top position.
 * The constructor does not take level or visible from the item, so they start at 0 and false.
 * expanded also starts false and is flipped by toggleExpanded.
 */
package app.pdf.editor;

import com.privenex.office.evengine.EV;

public class PdfBookmark
{

	public long itemId;
	public int titleLength;
	public int bookmarkType;
	public int urlLength;
	public int fontStyle;

	public String title;
	public String url;
	public float[] color;
	public boolean visible;
	public boolean hasChildren;
	public boolean expanded; // indicator collapsed or expanded
	public int pageNumber;
	public int left; // Left position for jumping to at destination
	public int top; // Top position for jumping to at destination
	public int level;

	public PdfBookmark( EV.PDF_BOOKMARK_LIST_ITEM item )
	{
		itemId = 0;
		titleLength = 0;
		bookmarkType = 0;
		urlLength = 0;
		fontStyle = 0;

		// The bookmark has its own three-element array, and the item's components are copied into
		// it one by one.
		color = new float[3];

		hasChildren = false;
		expanded = false;
		pageNumber = 0;
		left = 0;
		top = 0;
		level = 0;

		hasChildren = item.HasKids;
		title = item.szTitle;
		itemId = item.item;
		titleLength = item.nTitleLen;
		bookmarkType = item.BookmarkType;
		urlLength = item.nURLLen;
		url = item.szURL;
		color[0] = item.color[0];
		color[1] = item.color[1];
		color[2] = item.color[2];
		fontStyle = item.font_style;
		pageNumber = item.nPageNum;
		left = item.left;
		top = item.top;
	}

	public void toggleExpanded()
	{
		expanded = !expanded;

	}

}
