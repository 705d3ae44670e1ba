/*
 * Shows twelve tappable marker color entries, eleven colored from resources and the twelfth
 * showing a picker image, and tracks one selection among them. The constructor inflates the
 * layout, wires every entry to the shared click handler and assigns the colors. The handler moves
 * the selected state, records the entry's color in selectedColor and reports the entry's index to
 * the registered listener. setSelectedColor sets the highlight from outside without notifying
 * anyone. Lookups of the current selection compare colors, not view identity.
 */
package app.ui.colorpalette;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.core.res.ColorRes;
import app.core.res.DrawableIds;
import app.core.res.IdRes;
import app.core.res.LayoutIds;

import com.privenex.common.widget.marker.MarkerColorImageView;

/**
 * Marker 색상을 고르는 ColorPalette 임
 *
 */
public class ColorPaletteView extends LinearLayout
{
    /**
     * Told the index (0 to 11) and color of the entry the user taps.
     */
    public interface ColorPaletteListener
    {
        void onColorOption(int type, int color);
    }

	/**
	 * Entry n reaches the listener as index n minus 1; colorView12 is the picker entry, drawn from
	 * a bitmap rather than a color resource.
	 */
	public MarkerColorImageView colorView01 = null, colorView02 = null, colorView03 = null, colorView04 = null;
	public MarkerColorImageView colorView05 = null, colorView06 = null, colorView07 = null, colorView08 = null;
	public MarkerColorImageView colorView09 = null, colorView10 = null, colorView11 = null, colorView12 = null;
    
	/**
	 * Starts at -1, and setSelectedColor(-1) highlights colorView07 instead of searching by color.
	 */
	public int selectedColor = -1;
	/**
	 * Set through setOnClickListener(ColorPaletteListener); while null, taps still change the
	 * selection but report nothing.
	 */
	public ColorPaletteListener listener = null;
   
	/**
	 * The old highlight must be cleared before v is marked, because it is found by comparing
	 * selectedColor, which is overwritten right after.
	 */
	public OnClickListener colorClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Found by color match, so if two entries share a color the lower-numbered one is the
			// one cleared.
			MarkerColorImageView cur = getCurrentSelectedColorView();
			
			if( cur != null )
			{
				cur.setSelected(false);
			}
			
			v.setSelected(true);
			// For the picker entry this stores whatever that view's getColor returns, while the
			// listener below is sent 0.
			selectedColor = ((MarkerColorImageView)v).getColor();
			
			if( listener != null )
			{
				// Matching is by view equality; a view that is none of the twelve still changes
				// the selection but reaches no listener method.
				if( v.equals(colorView01) )
				{
				    listener.onColorOption(0, selectedColor);
				}
				else if( v.equals(colorView02) )
				{
				    listener.onColorOption(1, selectedColor);
				}
				else if( v.equals(colorView03) )
				{
				    listener.onColorOption(2, selectedColor);
				}
				else if( v.equals(colorView04) )
				{
				    listener.onColorOption(3, selectedColor);
				}
				else if( v.equals(colorView05) )
				{
				    listener.onColorOption(4, selectedColor);
				}
				else if( v.equals(colorView06) )
				{
				    listener.onColorOption(5, selectedColor);
				}
				else if( v.equals(colorView07) )
				{
				    listener.onColorOption(6, selectedColor);
				}
				else if( v.equals(colorView08) )
				{
				    listener.onColorOption(7, selectedColor);
				}
				else if( v.equals(colorView09) )
				{
				    listener.onColorOption(8, selectedColor);
				}
				else if( v.equals(colorView10) )
				{
				    listener.onColorOption(9, selectedColor);
				}
				else if( v.equals(colorView11) )
				{
				    listener.onColorOption(10, selectedColor);
				}
				else if( v.equals(colorView12) )
				{
				    // the color picker entry reports no color
				    listener.onColorOption(11, 0);
				}
			}
		}
	};
	
	public ColorPaletteView(Context context)
	{
        super(context);

		// Inflated with no parent and then added here, so the palette itself holds the twelve
		// entries looked up below.
		LinearLayout view = (LinearLayout)LayoutInflater.from(getContext()).inflate(LayoutIds.marker_colorpalette, null);
        addView(view);
		
        // Each entry gets the shared handler, which reads the colors assigned further down.
        colorView01 = (MarkerColorImageView)view.findViewById(IdRes.marker_color01);
	        colorView01.setOnClickListener(colorClickListener);
	    colorView02 = (MarkerColorImageView)view.findViewById(IdRes.marker_color02);
	        colorView02.setOnClickListener(colorClickListener);
	    colorView03 = (MarkerColorImageView)view.findViewById(IdRes.marker_color03);
	        colorView03.setOnClickListener(colorClickListener);
	    colorView04 = (MarkerColorImageView)view.findViewById(IdRes.marker_color04);
	        colorView04.setOnClickListener(colorClickListener);
	    colorView05 = (MarkerColorImageView)view.findViewById(IdRes.marker_color05);
	        colorView05.setOnClickListener(colorClickListener);
        colorView06 = (MarkerColorImageView)view.findViewById(IdRes.marker_color06);
	        colorView06.setOnClickListener(colorClickListener);
        colorView07 = (MarkerColorImageView)view.findViewById(IdRes.marker_color07);
	        colorView07.setOnClickListener(colorClickListener);
        colorView08 = (MarkerColorImageView)view.findViewById(IdRes.marker_color08);
	        colorView08.setOnClickListener(colorClickListener);        
        colorView09 = (MarkerColorImageView)view.findViewById(IdRes.marker_color09);
	        colorView09.setOnClickListener(colorClickListener);
        colorView10 = (MarkerColorImageView)view.findViewById(IdRes.marker_color10);
	        colorView10.setOnClickListener(colorClickListener);
        colorView11 = (MarkerColorImageView)view.findViewById(IdRes.marker_color11);
	        colorView11.setOnClickListener(colorClickListener);
        colorView12 = (MarkerColorImageView)view.findViewById(IdRes.marker_color12);
	        colorView12.setOnClickListener(colorClickListener);
	        
        // Colors must be set before any selection call, since getCurrentSelectedColorView and
        // setSelectedColor compare against these values.
        colorView01.setColor(getResources().getColor(ColorRes.marker_color01));
        colorView02.setColor(getResources().getColor(ColorRes.marker_color02));
        colorView03.setColor(getResources().getColor(ColorRes.marker_color03));
        colorView04.setColor(getResources().getColor(ColorRes.marker_color04));
        colorView05.setColor(getResources().getColor(ColorRes.marker_color05));
        colorView06.setColor(getResources().getColor(ColorRes.marker_color06));
        colorView07.setColor(getResources().getColor(ColorRes.marker_color07));
        colorView08.setColor(getResources().getColor(ColorRes.marker_color08));     
        colorView09.setColor(getResources().getColor(ColorRes.marker_color09));
        colorView10.setColor(getResources().getColor(ColorRes.marker_color10));
        colorView11.setColor(getResources().getColor(ColorRes.marker_color11));
        // The picker entry gets an image instead of a color; setSelectedColor falls back to it for
        // any color matching none of the first eleven.
        colorView12.setBitmapDrawable((BitmapDrawable)getResources().getDrawable(DrawableIds.img_color_picker));        
	}

	/**
	 * Scans entries 1 to 12 in order and returns the first whose color equals selectedColor, or
	 * null when none matches.
	 */
	private MarkerColorImageView getCurrentSelectedColorView()
	{
		if( selectedColor == colorView01.getColor() )
		{
			return colorView01;
		}
		else if( selectedColor == colorView02.getColor() )
		{
			return colorView02;
		}
		else if( selectedColor == colorView03.getColor() )
		{
			return colorView03;
		}
		else if( selectedColor == colorView04.getColor() )
		{
			return colorView04;
		}
		else if( selectedColor == colorView05.getColor() )
		{
			return colorView05;
		}
		else if( selectedColor == colorView06.getColor() )
		{
			return colorView06;
		}		
		else if( selectedColor == colorView07.getColor() )
		{
			return colorView07;
		}
		else if( selectedColor == colorView08.getColor() )
		{
			return colorView08;
		}
		else if( selectedColor == colorView09.getColor() )
		{
			return colorView09;
		}
		else if( selectedColor == colorView10.getColor())
		{
			return colorView10;
		}
		else if( selectedColor == colorView11.getColor())
		{
			return colorView11;
		}
		else if( selectedColor == colorView12.getColor() )
		{
			return colorView12;
		}

		return null;
	}
	
	/**
	 * Overloads rather than overrides View.setOnClickListener: it only stores the palette listener
	 * and registers no View click handler.
	 */
	public void setOnClickListener(ColorPaletteListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Sets the highlight without calling the listener. Example: passing the value held by
	 * colorView03 clears all twelve, stores it and selects colorView03; a color matching none of
	 * the first eleven selects colorView12.
	 */
	public void setSelectedColor(int color)
	{
		// reset to all 
		colorView01.setSelected(false);
		colorView02.setSelected(false);
		colorView03.setSelected(false);
		colorView04.setSelected(false);
		colorView05.setSelected(false);
		colorView06.setSelected(false);
		colorView07.setSelected(false);
		colorView08.setSelected(false);
		colorView09.setSelected(false);
		colorView10.setSelected(false);
		colorView11.setSelected(false);
		colorView12.setSelected(false);
		
		// Stored before matching so a later tap can find and clear this highlight through
		// getCurrentSelectedColorView.
		selectedColor = color;
		
		// -1 selects colorView07 directly and skips the color search.
		if(color == -1)
		{
			colorView07.setSelected(true);
			return ;
		}
		
		if( color == colorView01.getColor() )
		{
	       colorView01.setSelected(true);
		}
		else if( color == colorView02.getColor() )
		{
	       colorView02.setSelected(true);
		}
		else if( color == colorView03.getColor() )
		{
	       colorView03.setSelected(true);
		}
		else if( color == colorView04.getColor() )
		{
	       colorView04.setSelected(true);
		}
		else if( color == colorView05.getColor() )
		{
	       colorView05.setSelected(true);
		}
		else if( color == colorView06.getColor() )
		{
	       colorView06.setSelected(true);
		}
		else if( color == colorView07.getColor() )
		{
	       colorView07.setSelected(true);
		}
		else if( color == colorView08.getColor() )
		{
	       colorView08.setSelected(true);
		}
		else if( color == colorView09.getColor() )
		{
	       colorView09.setSelected(true);
		}
		else if( color == colorView10.getColor() )
		{
	       colorView10.setSelected(true);
		}
		else if( color == colorView11.getColor() )
		{
	       colorView11.setSelected(true);
		}
		else
		{
	       colorView12.setSelected(true);
		}
	}

}
