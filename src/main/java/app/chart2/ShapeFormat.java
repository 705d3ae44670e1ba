/*
 * Declares the enum vocabularies for shape formatting (bevel, text wrap, z-order, 3-D preset,
 * shadow position, reflection, fill type and alignment) and three abstract queries that concrete
 * shape formats must supply. Through DocTypeHelper it also gives subclasses document-type support;
 * ShapeStyleImpl, for example, calls getDocType from that hierarchy.
 */
package app.chart2;

import app.docs.DocTypeHelper;

/**
 * <code>ShapeFormat</code>
 * 
 */
public abstract class ShapeFormat extends DocTypeHelper {

	
	/**
	 * NONE comes first here, as in ThreeDPreset, FillType and Alignment, so its ordinal there is
	 * 0.
	 */
	public enum BevelType {
		NONE,
		CIRCLE,
		RELAXED_INSERT,
		CROSS,
		COOL_SLANT,
		ANGLE,
		SOFT_ROUND,
		CONVEX,
		SLOPE,
		DIVOT,
		RIBLET,
		HARD_EDGE,
		ART_DECO
	}
	
	public enum WrapType {
		INLINE_WITH_LINE,         
		INLINE_TOP_AND_BOTTOM,    
		INLINE_WITH_TEXT,         
		BOTTOM,                   
		RECT,                     
		THROUGH
	}
	
	/**
	 * Four stacking moves: two toward the front and two toward the back.
	 */
	public enum ZOrder {
		FIRST,	
		FRONT,	
		BACK,		
		LAST	
	}
	
	public enum ThreeDPreset {
		NONE,	
		EXITS,	
		ISOMETRIC_LEFT_DOWN,
		ISOMETRIC_RIGHT_UP,
		ISOMETRIC_TOP_UP,
		ISOMETRIC_BOTTOM_DOWN,
		AXIS_1_LEFT,		
		AXIS_1_RIGHT,		
		AXIS_1_TOP,			
		AXIS_2_LEFT,		
		AXIS_2_RIGHT,		
		AXIS_2_TOP,			
		PERSPECITVE_FRONT,			
		PERSPECITVE_LEFT,			
		PERSPECITVE_RIGHT,			
		PERSPECITVE_BELOW,			
		PERSPECITVE_ABOVE,			
		PERSPECITVE_RELAXED_MODERATELY,	
		PERSPECITVE_RELAXED,				
		PERSPECITVE_CONTRASTING_LEFT,		
		PERSPECITVE_CONTRASTING_RIGHT,		
		PERSPECITVE_HEROIC_EXTREME_LEFT,		
		PERSPECITVE_HEROIC_EXTREME_RIGHT,	
		OBLIQUE_TOP_LEFT,					
		OBLIQUE_TOP_RIGHT,					
		OBLIQUE_BOTTOM_LEFT,				
		OBLIQUE_BOTTOM_RIGHT
	}
	
	/**
	 * The constants form three groups: nine OFFSET positions, nine INSIDE positions and five
	 * PERSPECTIVE positions. NONE is last, so unlike the other enums here its ordinal is not 0 but
	 * 23.
	 */
	public enum ShadowPosition {
	    OFFSET_LEFT_TOP,                
	    OFFSET_TOP,                     
	    OFFSET_RIGHT_TOP,               
	    OFFSET_LEFT,                    
	    OFFSET_CENTER,                  
	    OFFSET_RIGHT,                   
	    OFFSET_LEFT_BOTTOM,             
	    OFFSET_BOTTOM,                  
	    OFFSET_RIGHT_BOTTOM,            
	    INSIDE_LEFT_TOP,                
	    INSIDE_TOP,                     
	    INSIDE_RIGHT_TOP,               
	    INSIDE_LEFT,                    
	    INSIDE_CENTER,                  
	    INSIDE_RIGHT,                   
	    INSIDE_LEFT_BOTTOM,             
	    INSIDE_BOTTOM,                  
	    INSIDE_RIGHT_BOTTOM,            
	    PERSPECTIVE_UPPER_LEFT,         
	    PERSPECTIVE_UPPER_RIGHT,        
	    PERSPECTIVE_BOTTOM,             
	    PERSPECTIVE_LOWER_LEFT,         
	    PERSPECTIVE_LOWER_RIGHT,        
	    NONE                            
	}
	
	/**
	 * The six numbered styles follow the NONE entry, so each numbered style's ordinal matches its
	 * number.
	 */
	public enum ReflectStyle {
		SHAPE_REFLECT_STYLE_NONE,
		SHAPE_REFLECT_STYLE1,
		SHAPE_REFLECT_STYLE2,
		SHAPE_REFLECT_STYLE3,
		SHAPE_REFLECT_STYLE4,
		SHAPE_REFLECT_STYLE5,
		SHAPE_REFLECT_STYLE6
	}
	
	/**
	 * This is the type returned by getFillType.
	 */
	public enum FillType {
		NONE,
		SOLID,
		GRADIENT,
		PICTURE,
		PATTERN,
		SLIDE_BACKGROUND
	}
	
	public enum Alignment
	{
		NONE,
		LEFT,
		CENTER,
		RIGHT,
		TOP,
		MIDDLE,
		BOTTOM,
		DISTRIBUTE_HORIZONTALLY,
		DISTRIBUTE_VERTICALLY
	}
	
	/**
	 * PictureCorrectionFormat and ShapeStyleImpl implement this by returning the
	 * ShapeFormatEditor's solid color.
	 */
	public abstract long getFlags();
	
	/**
	 * getFillType
	 * @Desc get the shape fill type
	 */
	public abstract FillType getFillType();
	
	/**
	 * setMultiSelect
	 * @Desc sets whether shapes are multi-selected
	 * @param isMultiSelect is multi-select
	 */
	public abstract void setMultiSelect(boolean isMultiSelect);
}
