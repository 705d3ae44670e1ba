/*
 * Reads and writes shape formatting through EvShapeInterfaceUtil and keeps no fields of its own
 * between calls. Most methods fetch a Hashtable for one integer selector and cast that entry: 2 is
 * SHAPE_FILL, 4 SHAPE_LINE_COLOR, 8 SHAPE_LINE_STYLE, 16 SHAPE_SHADOW, 32 SHAPE_REFLECTION, 64
 * SHAPE_GLOW, 128 SHAPE_SOFTEDGE, 256 SHAPE_3D_FORMAT, 512 SHAPE_3D_ROTATION and 16384 SHAPE_SIZE.
 * Getters turn engine integer codes into ShapeFormat enums. Setters do the reverse, edit the entry
 * in place and pass the whole table to setShapeInfo with a boolean flag. Wrap type, z-order and
 * multi-object alignment skip the table and call evInterface directly.
 */
package app.chart2;

import app.docs.DocTypeHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.Hashtable;

/**
 * 
 * Shape Format 정보 Getter/Setter Helper
 */
public class ShapeFormatEditor extends DocTypeHelper implements E, E.EV_SHAPE_FORMAT_SELECTOR {
    
    /**
     * Maps each of the six numbered styles to engine preset 11 to 16. Transparency is fixed at 50,
     * and size grows by 15 per step, so STYLE1 gets 15 and STYLE6 gets 90. getReflectionStyle
     * reads these same presets back. Any other style, such as SHAPE_REFLECT_STYLE_NONE, matches no
     * case, so the entry is written back unchanged. A null argument throws NullPointerException at
     * the switch.
     */
    public void setReflectionStyle(ShapeFormat.ReflectStyle reflectStyle){
        Integer key = 32;
        Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(key);
        // The cast expects selector 32 to hold a SHAPE_REFLECTION; an entry of another type would
        // throw ClassCastException here.
        EV.SHAPE_REFLECTION reflection = (EV.SHAPE_REFLECTION) table.get(key);
        
        // The explicit check turns a missing reflection entry into an exception that names the
        // selector, before any field is touched.
        if(null == reflection)
            throw new NullPointerException("Reflection Info is NULL, request Selector = " + key);
        
        switch (reflectStyle) {
        case SHAPE_REFLECT_STYLE1 :
            reflection.nPreset = 11;
            reflection.nTransparency = 50;
            reflection.nSize = 15;
            break;
        case SHAPE_REFLECT_STYLE2 :
            reflection.nPreset = 12;
            reflection.nTransparency = 50;
            reflection.nSize = 30;
            break;
        case SHAPE_REFLECT_STYLE3 :
            reflection.nPreset = 13;
            reflection.nTransparency = 50;
            reflection.nSize = 45;
            break;
        case SHAPE_REFLECT_STYLE4 :
            reflection.nPreset = 14;
            reflection.nTransparency = 50;
            reflection.nSize = 60;
            break;
        case SHAPE_REFLECT_STYLE5 :
            reflection.nPreset = 15;
            reflection.nTransparency = 50;
            reflection.nSize = 75;
            break;
        case SHAPE_REFLECT_STYLE6 :
            reflection.nPreset = 16;
            reflection.nTransparency = 50;
            reflection.nSize = 90;
            break;
        default :
            break;    
        }
        
        // reflection is the same object read from the table, so put re-stores it under its own key
        // before the whole table is sent with the flag true.
        table.put(key, reflection);
        EvShapeInterfaceUtil.setShapeInfo(table, true);
    }
    
    /**
     * Sets preset 1 together with the given size. Because getReflectionStyle only names presets 11
     * to 16, a reflection sized this way reads back as SHAPE_REFLECT_STYLE_NONE. The entry is
     * changed in place, so it reaches setShapeInfo without a put.
     */
    public void setReflectionSize(int value){
        Integer key = 32;
        Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(key);
        EV.SHAPE_REFLECTION reflection = (EV.SHAPE_REFLECTION) table.get(key);
        
        reflection.nPreset = 1;
        reflection.nSize = value;
        
        EvShapeInterfaceUtil.setShapeInfo(table, true);
    }
    
    /**
     * Writes width, height and the aspect flag into the selector 16384 entry, together with
     * nUseMask 35 and nChangedSizeType 1. setRotation edits the same entry but writes nUseMask 4,
     * so each of the two methods overwrites the mask left by the other before sending.
     */
    public void setShapeSize(int width, int height, boolean bNoChangeAspect) {
        Integer key = 16384;
        Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(key);
        
        EV.SHAPE_SIZE size = (EV.SHAPE_SIZE)table.get(key);
        if(null == size)
            throw new NullPointerException("Size Info is NULL, request Selector = " + key);
        
        size.nUseMask = 35;
        size.nWidth = width;          // Shape의 너비 
        size.nHeight = height;        // Shape의 높이
		size.bNoChangeAspect = bNoChangeAspect; // 가로 / 세로 비율을 유지 여부
        size.nChangedSizeType = 1;
		
		EvShapeInterfaceUtil.setShapeInfo(table, true);
	}
    
    /**
     * Stores the rotation and the rotation preset exactly as given, with no range check, into the
     * selector 16384 entry that setShapeSize also uses.
     */
    public void setRotation(int rotation, int nRotationPreset) {
        Integer key = 16384;
        Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(key);
        
        EV.SHAPE_SIZE size = (EV.SHAPE_SIZE) table.get(key);
        if (null == size)
            throw new NullPointerException("Size Info is NULL, request Selector = " + key);

        size.nUseMask = 4;
        size.nRotation = rotation;
        size.nRotationPreset = nRotationPreset;

        EvShapeInterfaceUtil.setShapeInfo(table, true);
	}
    
    /**
     * Translates the position into an engine shadow code. OFFSET_LEFT to OFFSET_CENTER give 3 to
     * 11, the INSIDE values give 12 to 20 and the PERSPECTIVE values give 21 to 25. NONE or any
     * unlisted value keeps 0. getShadowPreset performs the inverse mapping.
     */
    public void setShadowPreset(ShapeFormat.ShadowPosition position){
        int preset = 0;
        Hashtable<Integer, Object> table;
        Integer key = 16;
        switch (position) {
        case OFFSET_LEFT :
            preset = 3;
            break;
        case OFFSET_RIGHT :
            preset = 4;
            break;
        case OFFSET_TOP :
            preset = 5;
            break;
        case OFFSET_BOTTOM :
            preset = 6;
            break;
        case OFFSET_RIGHT_BOTTOM :
            preset = 7;
            break;
        case OFFSET_LEFT_BOTTOM :
            preset = 8;
            break;
        case OFFSET_RIGHT_TOP :
            preset = 9;
            break;
        case OFFSET_LEFT_TOP :
            preset = 10;
            break;
        case OFFSET_CENTER :
            preset = 11;
            break;
        case INSIDE_LEFT :
            preset = 12;
            break;
        case INSIDE_RIGHT :
            preset = 13;
            break;
        case INSIDE_TOP :
            preset = 14;
            break;
        case INSIDE_BOTTOM :
            preset = 15;
            break;
        case INSIDE_RIGHT_BOTTOM :
            preset = 16;
            break;
        case INSIDE_LEFT_BOTTOM :
            preset = 17;
            break;
        case INSIDE_RIGHT_TOP :
            preset = 18;
            break;
        case INSIDE_LEFT_TOP :
            preset = 19;
            break;
        case INSIDE_CENTER :
            preset = 20;
            break;
        case PERSPECTIVE_UPPER_LEFT :
            preset = 21;
            break;
        case PERSPECTIVE_UPPER_RIGHT :
            preset = 22;
            break;
        case PERSPECTIVE_BOTTOM :
            preset = 23;
            break;
        case PERSPECTIVE_LOWER_LEFT :
            preset = 24;
            break;
        case PERSPECTIVE_LOWER_RIGHT :
            preset = 25;
            break;
        case NONE :
        default :
            break;
        }
        // The table is fetched only after the preset is computed, and the null check runs before
        // getShadowInfo receives the current shadow and the chosen code.
        table = EvShapeInterfaceUtil.getShapeInfo(key);
        EV.SHAPE_SHADOW shadow = (EV.SHAPE_SHADOW) table.get(key);
        
        if(null == shadow)
            throw new NullPointerException("Shadow Info is NULL, request Selector = " + key);
        
        // Whatever getShadowInfo returns replaces the entry read above, so setShapeInfo sends that
        // returned structure.
        EV.SHAPE_SHADOW shadow2 = EvShapeInterfaceUtil.getShadowInfo(shadow, preset);
        table.put(key, shadow2);
        
        EvShapeInterfaceUtil.setShapeInfo(table, true);
    }
    
    /**
     * Works from the enum ordinal, not its name: ordinals 0 to 5 give 1, 2, 0, 6, 3 and 5.
     * Reordering the WrapType constants therefore changes which code is sent. An ordinal above 5
     * leaves -1, which is passed to ISetTextWrapType as is.
     */
    public void setTextWrapType(ShapeFormat.WrapType wrapType){
        // 배치 종류의 순서값을 엔진의 배치 값으로 변환
        int iWrapType = -1;
        switch (wrapType.ordinal()) {
        case 0 :
            iWrapType = 1;
            break;
        case 1 :
            iWrapType = 2;
            break;
        case 2 :
            iWrapType = 0;
            break;
        case 3 :
            iWrapType = 6;
            break;
        case 4 :
            iWrapType = 3;
            break;
        case 5 :
            iWrapType = 5;
            break;
        default :
            break;
        }
        evInterface.ISetTextWrapType(iWrapType);
    }
    
    /**
     * Reads nBackDepth from the selector 256 entry and returns it widened to float; setBackDepth
     * writes the same field as an int.
     */
    public float getBackDepth() {
        Integer key = 256;
        Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(key);
        EV.SHAPE_3D_FORMAT format = (EV.SHAPE_3D_FORMAT) table.get(key);
        return format.nBackDepth;
    }
    
    /**
     * Codes 1 to 12 map to bevel types in the same order setBevelType writes them, so a set
     * followed by a get returns the same type. Code 0 or any other code yields NONE.
     */
    public ShapeFormat.BevelType getBevelType(){
        Integer key = 256;
        Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(key);
        
        EV.SHAPE_3D_FORMAT format = (EV.SHAPE_3D_FORMAT) table.get(key);
        ShapeFormat.BevelType bevelType = ShapeFormat.BevelType.NONE;
        switch (format.nBevelTopType) {
        case 1 :
            bevelType = ShapeFormat.BevelType.CIRCLE;
            break;
        case 2 :
            bevelType = ShapeFormat.BevelType.RELAXED_INSERT;
            break;
        case 3 :
            bevelType = ShapeFormat.BevelType.CROSS;
            break;
        case 4 :
            bevelType = ShapeFormat.BevelType.COOL_SLANT;
            break;
        case 5 :
            bevelType = ShapeFormat.BevelType.ANGLE;
            break;
        case 6 :
            bevelType = ShapeFormat.BevelType.SOFT_ROUND;
            break;
        case 7 :
            bevelType = ShapeFormat.BevelType.CONVEX;
            break;
        case 8 :
            bevelType = ShapeFormat.BevelType.SLOPE;
            break;
        case 9 :
            bevelType = ShapeFormat.BevelType.DIVOT;
            break;
        case 10 :
            bevelType = ShapeFormat.BevelType.RIBLET;
            break;
        case 11 :
            bevelType = ShapeFormat.BevelType.HARD_EDGE;
            break;
        case 12 :
            bevelType = ShapeFormat.BevelType.ART_DECO;
            break;
        default :
            break;
        }
        return bevelType;
    }
    
    /**
     * Only presets 1 to 11 are named. Preset 0 and any other value, including 12 to 26, which
     * setRotationPreset can write, return NONE.
     */
    public ShapeFormat.ThreeDPreset getRotationPreset(){
        Integer key = 512;
        Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(key);
        
        EV.SHAPE_3D_ROTATION rotation = (EV.SHAPE_3D_ROTATION) table.get(key);
        ShapeFormat.ThreeDPreset preset;
        switch(rotation.nPreset){
        case 1:
            preset = ShapeFormat.ThreeDPreset.EXITS;
            break;
        case 2:
            preset = ShapeFormat.ThreeDPreset.ISOMETRIC_LEFT_DOWN;
            break;
        case 3:
            preset = ShapeFormat.ThreeDPreset.ISOMETRIC_RIGHT_UP;
            break;
        case 4:
            preset = ShapeFormat.ThreeDPreset.ISOMETRIC_TOP_UP;
            break;
        case 5:
            preset = ShapeFormat.ThreeDPreset.ISOMETRIC_BOTTOM_DOWN;
            break;
        case 6:
            preset = ShapeFormat.ThreeDPreset.AXIS_1_LEFT;
            break;
        case 7:
            preset = ShapeFormat.ThreeDPreset.AXIS_1_RIGHT;
            break;
        case 8:
            preset = ShapeFormat.ThreeDPreset.AXIS_1_TOP;
            break;
        case 9:
            preset = ShapeFormat.ThreeDPreset.AXIS_2_LEFT;
            break;
        case 10:
            preset = ShapeFormat.ThreeDPreset.AXIS_2_RIGHT;
            break;
        case 11:
            preset = ShapeFormat.ThreeDPreset.AXIS_2_TOP;
            break;
        case 0:
        default:
            preset = ShapeFormat.ThreeDPreset.NONE;
            break;
        }
        return preset;
    }
    
    /**
     * Returns the stored solid color without consulting nFillSelector, so a color is returned even
     * when the fill is not solid.
     */
    public long getSolidColor(){
        Integer key = 2;
        Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(key);
        
        EV.SHAPE_FILL fill = (EV.SHAPE_FILL) table.get(key);
        return fill.nSolidColor.nColor;
    }
    
    /**
     * Maps fill selectors 0 to 5 to a fill type; for example, 3 gives PICTURE and 4 gives PATTERN.
     * Any other selector keeps the initial NONE.
     */
    public ShapeFormat.FillType getFillType(){
        Integer key = 2;
        Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(key);
        
        EV.SHAPE_FILL fill =(EV.SHAPE_FILL)table.get(key);
        ShapeFormat.FillType fillType = ShapeFormat.FillType.NONE;
        switch(fill.nFillSelector){
        case 0:
            fillType = ShapeFormat.FillType.NONE;
            break;
        case 1:    fillType = ShapeFormat.FillType.SOLID;
            break;
        case 2:
            fillType = ShapeFormat.FillType.GRADIENT;
            break;
        case 5:
            fillType = ShapeFormat.FillType.SLIDE_BACKGROUND;
            break;
        case 4:
            fillType = ShapeFormat.FillType.PATTERN;
            break;
        case 3:
            fillType = ShapeFormat.FillType.PICTURE;
            break;
        }
        return fillType;
    }
    
    /**
     * Scales nSolidTransparency by 255/100 using integer division and subtracts the result from
     * 255, so the return value rises as transparency falls. For example, 40 gives 40*255/100 =
     * 102, and 255-102 = 153 is returned. A stored 0 gives 255.
     */
    public int getFillTransparency(){
        Integer key = 2;
        Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(key);
        int transparence = 0;
        
        EV.SHAPE_FILL fill = (EV.SHAPE_FILL) table.get(key);
        if(null != fill){
            transparence = fill.nSolidTransparency * 255 / 100;
            return 255 - transparence;
        }
        // When there is no fill entry, the method returns 0, the same result a stored transparency
        // of 100 produces.
        return transparence;
    }
    
    /**
     * Only presets 11 to 16, the ones setReflectionStyle writes, map to a numbered style. Preset
     * 1, written by setReflectionSize and setReflectionTransparency, and every other preset give
     * SHAPE_REFLECT_STYLE_NONE.
     */
    public ShapeFormat.ReflectStyle getReflectionStyle(){
        Integer key = 32;
        Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(key);
        
        EV.SHAPE_REFLECTION reflection = (EV.SHAPE_REFLECTION)table.get(key);
        ShapeFormat.ReflectStyle style = ShapeFormat.ReflectStyle.SHAPE_REFLECT_STYLE_NONE;
        switch (reflection.nPreset) {
        case 11 :
            style = ShapeFormat.ReflectStyle.SHAPE_REFLECT_STYLE1;
            break;
        case 12 :
            style = ShapeFormat.ReflectStyle.SHAPE_REFLECT_STYLE2;
            break;
        case 13 :
            style = ShapeFormat.ReflectStyle.SHAPE_REFLECT_STYLE3;
            break;
        case 14 :
            style = ShapeFormat.ReflectStyle.SHAPE_REFLECT_STYLE4;
            break;
        case 15 :
            style = ShapeFormat.ReflectStyle.SHAPE_REFLECT_STYLE5;
            break;
        case 16 :
            style = ShapeFormat.ReflectStyle.SHAPE_REFLECT_STYLE6;
            break;
        default :
            break;
        }
        return style;
    }
    
    /**
     * This is the inverse of setShadowPreset for codes 3 to 25. Code 47 is listed beside default
     * and, like any unmatched code, returns NONE.
     */
    public ShapeFormat.ShadowPosition getShadowPreset(){
        Integer key = 16;
        Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(key);
        
        EV.SHAPE_SHADOW shadow = (EV.SHAPE_SHADOW)table.get(key);
        ShapeFormat.ShadowPosition position = ShapeFormat.ShadowPosition.NONE;
        switch (shadow.nPreset) {
        case 3 :
            position = ShapeFormat.ShadowPosition.OFFSET_LEFT;
            break;
        case 4 :
            position = ShapeFormat.ShadowPosition.OFFSET_RIGHT;
            break;
        case 5 :
            position = ShapeFormat.ShadowPosition.OFFSET_TOP;
            break;
        case 6 :
            position = ShapeFormat.ShadowPosition.OFFSET_BOTTOM;
            break;
        case 7 :
            position = ShapeFormat.ShadowPosition.OFFSET_RIGHT_BOTTOM;
            break;
        case 8 :
            position = ShapeFormat.ShadowPosition.OFFSET_LEFT_BOTTOM;
            break;
        case 9 :
            position = ShapeFormat.ShadowPosition.OFFSET_RIGHT_TOP;
            break;
        case 10 :
            position = ShapeFormat.ShadowPosition.OFFSET_LEFT_TOP;
            break;
        case 11 :
            position = ShapeFormat.ShadowPosition.OFFSET_CENTER;
            break;
        case 12 :
            position = ShapeFormat.ShadowPosition.INSIDE_LEFT;
            break;
        case 13 :
            position = ShapeFormat.ShadowPosition.INSIDE_RIGHT;
            break;
        case 14 :
            position = ShapeFormat.ShadowPosition.INSIDE_TOP;
            break;
        case 15 :
            position = ShapeFormat.ShadowPosition.INSIDE_BOTTOM;
            break;
        case 16 :
            position = ShapeFormat.ShadowPosition.INSIDE_RIGHT_BOTTOM;
            break;
        case 17 :
            position = ShapeFormat.ShadowPosition.INSIDE_LEFT_BOTTOM;
            break;
        case 18 :
            position = ShapeFormat.ShadowPosition.INSIDE_RIGHT_TOP;
            break;
        case 19 :
            position = ShapeFormat.ShadowPosition.INSIDE_LEFT_TOP;
            break;
        case 20 :
            position = ShapeFormat.ShadowPosition.INSIDE_CENTER;
            break;
        case 21 :
            position = ShapeFormat.ShadowPosition.PERSPECTIVE_UPPER_LEFT;
            break;
        case 22 :
            position = ShapeFormat.ShadowPosition.PERSPECTIVE_UPPER_RIGHT;
            break;
        case 23 :
            position = ShapeFormat.ShadowPosition.PERSPECTIVE_BOTTOM;
            break;
        case 24 :
            position = ShapeFormat.ShadowPosition.PERSPECTIVE_LOWER_LEFT;
            break;
        case 25 :
            position = ShapeFormat.ShadowPosition.PERSPECTIVE_LOWER_RIGHT;
            break;
        case 47 :
        default :
            break;
        }
        return position;
    }
    
	/**
	 * Writes the top bevel code in the same 1 to 12 order that getBevelType reads. A null
	 * bevelType throws NullPointerException at the switch.
	 */
	public void setBevelType(ShapeFormat.BevelType bevelType) {
		// 3D Shape Bevel 설정
		Integer key = 256;
		Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(key);
		
		EV.SHAPE_3D_FORMAT format = (EV.SHAPE_3D_FORMAT) table.get(key);
		if(null == format)
            throw new NullPointerException("3DFormat Info is NULL, request Selector = " + key);
		
		int nBevelType = 0;
		switch(bevelType){
		case NONE:
			break;
		case CIRCLE:
			nBevelType = 1;
			break;
		case RELAXED_INSERT:
			nBevelType = 2;
			break;
		case CROSS:
			nBevelType = 3;
			break;
		case COOL_SLANT:
			nBevelType = 4;
			break;
		case ANGLE:
			nBevelType = 5;
			break;
		case SOFT_ROUND:
			nBevelType = 6;
			break;
		case CONVEX:
			nBevelType = 7;
			break;
		case SLOPE:
			nBevelType = 8;
			break;
		case DIVOT:
			nBevelType = 9;
			break;
		case RIBLET:
			nBevelType = 10;
			break;
		case HARD_EDGE:
			nBevelType = 11;
			break;
		case ART_DECO:
			nBevelType = 12;
			break;
		}
		format.nBevelTopType = nBevelType;
		
		// NONE sets the back depth to 0 directly. Any other bevel instead replaces format with
		// what getDefault3DFormat returns for the current format and code, and that result is what
		// gets stored.
		if(nBevelType == 0){
			format.nBackDepth = 0;
		}else{
			format = EvShapeInterfaceUtil.getDefault3DFormat(format, nBevelType);
		}
		
		table.put(key, format);
        EvShapeInterfaceUtil.setShapeInfo(table, true);
	}
	
	/**
	 * Stores the depth as given, with no range check, and always sends with the flag true.
	 */
	public void setBackDepth(int depth) {
		// 3D Shape Depth 설정
		Integer key = 256;
		Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(key);
		
		EV.SHAPE_3D_FORMAT format = (EV.SHAPE_3D_FORMAT) table.get(key);
		if(null == format)
            throw new NullPointerException("3DFormat Info is NULL, request Selector = " + key);

		format.nBackDepth = depth;
		
		table.put(key, format);
        EvShapeInterfaceUtil.setShapeInfo(table, true);
		
	}
	
	/**
	 * Writes the preset into the selector 512 entry. When reading it back, getRotationPreset only
	 * names codes 0 to 11.
	 */
	public void setRotationPreset(ShapeFormat.ThreeDPreset rotation) {
		// 3D Shape Rotation 설정 (순서값 1~26을 그대로 Preset 값으로 사용)
		Integer key = 512;
		Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(key);
		
		EV.SHAPE_3D_ROTATION rotate = (EV.SHAPE_3D_ROTATION)table.get(key);
		if(null == rotate)
            throw new NullPointerException("3DRotation Info is NULL, request Selector = " + key);
		
		int preset = 0;
		switch(rotation.ordinal()){
		case 1:
			preset = 1;
			break;
		case 2:
			preset = 2;
			break;
		case 3:
			preset = 3;
			break;
		case 4:
			preset = 4;
			break;
		case 5:
			preset = 5;
			break;
		case 6:
			preset = 6;
			break;
		case 7:
			preset = 7;
			break;
		case 8:
			preset = 8;
			break;
		case 9:
			preset = 9;
			break;
		case 10:
			preset = 10;
			break;
		case 11:
			preset = 11;
			break;
		case 12:
			preset = 12;
			break;
		case 13:
			preset = 13;
			break;
		case 14:
			preset = 14;
			break;
		case 15:
			preset = 15;
			break;
		case 16:
			preset = 16;
			break;
		case 17:
			preset = 17;
			break;
		case 18:
			preset = 18;
			break;
		case 19:
			preset = 19;
			break;
		case 20:
			preset = 20;
			break;
		case 21:
			preset = 21;
			break;
		case 22:
			preset = 22;
			break;
		case 23:
			preset = 23;
			break;
		case 24:
			preset = 24;
			break;
		case 25:
			preset = 25;
			break;
		case 26:
			preset = 26;
			break;
		default:
			break;
		}
		
		rotate.nPreset = preset;
		// Ordinal 0, or any ordinal above 26, leaves preset 0, and only in that case are the X, Y
		// and Z rotations reset to 0. Every other preset keeps the existing angles.
		if(preset==0){
		    rotate.nXRotation = 0;
		    rotate.nYRotation = 0;
		    rotate.nZRotation = 0;
		}
		table.put(key, rotate);
        EvShapeInterfaceUtil.setShapeInfo(table, true);		
		
	}
	
    /**
     * Ordinals 0 to 8 pass through unchanged, and any higher ordinal becomes -1. The second
     * argument to ISetMultiObjectAlign starts at 4.
     */
    public void setMultiObjectAlign(ShapeFormat.Alignment nAlignType) {
        int alignType;
        int nObjAlignTo = 4;

        // 정렬 종류의 순서값을 그대로 엔진의 정렬 값으로 사용
        switch (nAlignType.ordinal()) {
        case 0:
            alignType = 0;
            break;
        case 1:
            alignType = 1;
            break;
        case 2:
            alignType = 2;
            break;
        case 3:
            alignType = 3;
            break;
        case 4:
            alignType = 4;
            break;
        case 5:
            alignType = 5;
            break;
        case 6:
            alignType = 6;
            break;
        case 7:
            alignType = 7;
            break;
        case 8:
            alignType = 8;
            break;
        default:
            alignType = -1;
            break;
        }
        // The docType field is tested before getDocType(). So docType 113 gives 1 whatever
        // getDocType() returns; otherwise getDocType() 3 gives 2; anything else keeps 4.
        if(docType==113)
            nObjAlignTo = 1;
        else if(getDocType()==3)
            nObjAlignTo = 2;
        
        evInterface.ISetMultiObjectAlign(alignType, nObjAlignTo);
    }
    
    
	// 채우기색 적용
	public void setSolidColor(long color) {
		// Forces the fill to solid, selector 1, and resets the theme palette index to 0. The flag
		// is true only when the color value itself differs, so switching a gradient fill to solid
		// with its unchanged stored color still sends false.
		Integer key = 2;
		Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(key);
		
		EV.SHAPE_FILL fill = (EV.SHAPE_FILL)table.get(key);
		fill.nFillSelector = 1;

		boolean isColorChanged = false;
		if(fill.nSolidColor.nColor != color){
			isColorChanged = true;
		}
		
		fill.nSolidColor.nColor = color;
		fill.nSolidColor.nThemePaletteIndex = 0;
		
		EvShapeInterfaceUtil.setShapeInfo(table, isColorChanged);
	}
	
	/**
	 * Color 0 sets the line color selector to 0 and stores 0. Any other color sets selector 1. The
	 * flag is true when color 0 replaces a non-zero selector, or when a non-zero color differs
	 * from the stored one. Moving from selector 0 to 1 with an unchanged stored color sends false.
	 */
	public void setLineColor(long color) {
		// 선 색 적용
		Integer key = 4;
		Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(key);
		
		EV.SHAPE_LINE_COLOR lineColor = (EV.SHAPE_LINE_COLOR)table.get(key);
        if(null == lineColor)
            throw new NullPointerException("LineColor Info is NULL, request Selector = " + key);
		
		boolean isColorChanged = false;
		
		if(color == 0){
			if(lineColor.nLineColorSelector != 0){
				isColorChanged = true;
			}
			lineColor.nLineColorSelector = 0;
			lineColor.nSolidColor.nColor = color;
		}else{
			if(lineColor.nSolidColor.nColor != color){
				isColorChanged = true;
			}
			lineColor.nLineColorSelector = 1;
			lineColor.nSolidColor.nColor = color;
		}
		lineColor.nSolidColor.nThemePaletteIndex = 0;
		
		table.put(key, lineColor);
        EvShapeInterfaceUtil.setShapeInfo(table, isColorChanged);
	}
	
	/**
	 * The flag is true only when the old dash type is non-zero and differs. For example, going
	 * from 0 to 3 stores 3 but sends false, while going from 2 to 3 sends true.
	 */
	public void setLineDashType(int nDashType) {
		// 선 Dash 설정 SHAPE_DASH_XXX 의 형태로 값 설정
		Integer key = 8;
		Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(key);
		
		EV.SHAPE_LINE_STYLE lineStyle = (EV.SHAPE_LINE_STYLE)table.get(key);
        if(null == lineStyle)
            throw new NullPointerException("LineStyle Info is NULL, request Selector = " + key);
		
		boolean isDashChanged = false;
        if(lineStyle.nDashType != 0 && lineStyle.nDashType != nDashType)
			isDashChanged = true;
		lineStyle.nDashType = nDashType;
		
		table.put(key, lineStyle);
        EvShapeInterfaceUtil.setShapeInfo(table, isDashChanged);
	}
	
	/**
	 * Changes only the solid transparency of the selector 4 entry that setLineColor also edits;
	 * the selector and the color stay as they were.
	 */
	public void setLineTransparency(int transparency) {
		// 선 투명도
		Integer key = 4;
		Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(key);
		
		EV.SHAPE_LINE_COLOR lineColor = (EV.SHAPE_LINE_COLOR) table.get(key);
        if(null == lineColor)
            throw new NullPointerException("LineColor Info is NULL, request Selector = " + key);
		
		lineColor.nSolidTransparency = transparency;
		
		table.put(key, lineColor);
        EvShapeInterfaceUtil.setShapeInfo(table, true);
	}
	
	/**
	 * Writes the compound type and the dash type together and always sends true, unlike
	 * setLineDashType, which compares against the old dash type.
	 */
	public void setLineStyle(int nCompoundType, int nDashType) {
		// 선 스타일 설정 SHAPE_COMPOUND_XXX, SHAPE_DASH_XXX 등의 형태로 값 설정
		Integer key = 8;
		Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(key);
		
		EV.SHAPE_LINE_STYLE lineStyle = (EV.SHAPE_LINE_STYLE)table.get(key);
        if(null == lineStyle)
            throw new NullPointerException("LineStyle Info is NULL, request Selector = " + key);
		
		lineStyle.nCompoundType = nCompoundType;
		lineStyle.nDashType = nDashType;
		
		table.put(key, lineStyle);
        EvShapeInterfaceUtil.setShapeInfo(table, true);
	}
	
	public void setLineWidth(int percent) {
		// 선 넓이 설정 (percent 의 20배 비율)
		Integer key = 8;
		Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(key);
		
		EV.SHAPE_LINE_STYLE lineStyle = (EV.SHAPE_LINE_STYLE)table.get(key);
        if(null == lineStyle)
            throw new NullPointerException("LineStyle Info is NULL, request Selector = " + key);
		
		// Float division keeps the fraction until the int cast truncates it. Percent 150 gives 30,
		// percent 7 gives 1.4, truncated to 1, and percent 4 gives 0.
		int width = (int) ((20 * ((float)percent / 100)));
		boolean isWidthChanged = false;
		// The flag compares the truncated width, so different percents that truncate to the stored
		// width send false.
		if(width!=lineStyle.nWidth)
			isWidthChanged = true;
				
		lineStyle.nWidth = width;
		
		table.put(key, lineStyle);
        EvShapeInterfaceUtil.setShapeInfo(table, isWidthChanged);
	}
	
	/**
	 * Color 0 sets glow preset 0 and leaves the stored color. Any other color sets preset 25 and
	 * stores the color. setGlowSize also writes preset 25, so a size change after color 0 moves
	 * the preset from 0 back to 25.
	 */
	public void setGlowColor(int color){
	    // 네온(Glow) 색 적용
		Integer key = 64;
		Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(key);
		
		EV.SHAPE_GLOW glow = (EV.SHAPE_GLOW) table.get(key);
        if(color==0)
            glow.nPreset = 0;
        else {
            glow.nPreset = 25;
            glow.nColor.nColor = color;
        }

		EvShapeInterfaceUtil.setShapeInfo(table, true);
	}

	/**
	 * Stores the size as given and sets preset 25, whatever preset was stored before.
	 */
	public void setGlowSize(int size){
	    // 네온(Glow) 크기
        Integer key = 64;
        Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(key);
        
        EV.SHAPE_GLOW glow = (EV.SHAPE_GLOW)table.get(key);
        glow.nSize = size;
        glow.nPreset = 25;
        
        EvShapeInterfaceUtil.setShapeInfo(table, true);
	}
	
	/**
	 * 채우기 투명도 설정
	 */
	public void setFillTransparency(int transparency){
		Integer key = 2;
		Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(key);

        EV.SHAPE_FILL fill = (EV.SHAPE_FILL)table.get(key);
        if(null == fill)
            throw new NullPointerException("Fill Info is NULL, request Selector = " + key);

        // The flag starts false and turns true only when a stored transparency actually changes.
        // Converting from no fill to solid leaves it false.
        boolean changed = false;
        switch (fill.nFillSelector) {
        case 0 : // 채우기 없음 -> 검정 단색 채우기로 전환
            fill.nFillSelector = 1;
            fill.nSolidColor.nColor = -16777216L;
            fill.nSolidColor.nThemePaletteIndex = 0;
            fill.nSolidTransparency = transparency;
            break;

        case 1 : // 단색 채우기
            fill.nFillSelector = 1;
            if(fill.nSolidTransparency != transparency)
                changed = true;
            fill.nSolidTransparency = transparency;
            break;

        case 2 : { // 그라데이션 채우기
            // Resets the gradient preset to 0 and gives each of the first nGradientStopNumbers
            // stops the same transparency. The flag turns true if any of those stops had a
            // different value.
            fill.stGradientFill.nPreset = 0;
            fill.nFillSelector = 2;

            int nGradientStops = fill.stGradientFill.nGradientStopNumbers;
            for (int i = 0; i < nGradientStops; i++) {
                if(fill.stGradientFill.stGradientStop[i].nGradientStopTranparency != transparency)
                   changed = true;
                fill.stGradientFill.stGradientStop[i].nGradientStopTranparency = transparency;
            }
            break;
        }

        case 3 : // 그림 채우기
            // Texture selector 2 is written on every call, but only a change in picture
            // transparency sets the flag.
            fill.nFillSelector = 3;
            if(fill.stPictureFill.nPictureTransparency != transparency)
                changed = true;
            fill.stPictureFill.nPictureTransparency = transparency;
            fill.stPictureFill.stPictureTextureDetail.nPictureTextureSelector = 2;
            break;

        // Selectors outside 0 to 3, such as 4 and 5, which getFillType reports as PATTERN and
        // SLIDE_BACKGROUND, change nothing and send false.
        default :
            break;
        }
        table.put(key, fill);
        EvShapeInterfaceUtil.setShapeInfo(table, changed);
	}
	
	/**
	 * Ordinals 0 to 3 become 3, 1, 2 and 4. Any later ordinal becomes -1, which is passed to
	 * ISetObjPos as is. A null position throws NullPointerException at ordinal().
	 */
	public void setObjPosition(ShapeFormat.ZOrder position) {
	    int nPositionType;
        
		// 순서 종류의 순서값을 엔진의 위치 값으로 변환
		switch(position.ordinal()){
		case 0:
			nPositionType = 3;
			break;
		case 1:
			nPositionType = 1;
			break;
		case 2:
			nPositionType = 2;
			break;
		case 3:
			nPositionType = 4;
			break;
		default:
		    nPositionType = -1;
		}
		
		evInterface.ISetObjPos(nPositionType);
	}
	
    /**
     * Switches the reflection to preset 1, so afterwards getReflectionStyle returns
     * SHAPE_REFLECT_STYLE_NONE even if a numbered style was set before.
     */
    public void setReflectionTransparency(int transparency) {
        Integer key = 32;
        Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(key);

        EV.SHAPE_REFLECTION reflection = (EV.SHAPE_REFLECTION) table.get(key);
        reflection.nPreset = 1;
        reflection.nTransparency = transparency;// 투명도
        EvShapeInterfaceUtil.setShapeInfo(table, true);
    }

    /**
     * Changes only the shadow size in place; the code chosen by setShadowPreset stays.
     */
    public void setShadowValue(int size) {
        Integer key = 16;
        Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(key);
        ((EV.SHAPE_SHADOW) table.get(key)).nSize = size;
        EvShapeInterfaceUtil.setShapeInfo(table, true);
    }

    /**
     * Writes the soft edge size. This is the only method here that touches the selector 128 entry.
     */
    public void setSoftEdgeValue(int size) {
        Integer key = 128;
        Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(key);
        ((EV.SHAPE_SOFTEDGE) table.get(key)).nSize = size;
        EvShapeInterfaceUtil.setShapeInfo(table, true);
    }

    /**
     * Changes only the shadow transparency in place and keeps the stored preset and size.
     */
    public void setShadowTransparency(int transparency) {
        Integer key = 16;
        Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(key);

        EV.SHAPE_SHADOW shadow = (EV.SHAPE_SHADOW) table.get(key);
        shadow.nTransparency = transparency;
        EvShapeInterfaceUtil.setShapeInfo(table, true);
    }
}
