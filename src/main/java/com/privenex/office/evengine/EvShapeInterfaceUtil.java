/*
 * Moves shape formatting data between callers and the object returned by
 * EvInterface.getInterface(). The data travels in a Hashtable whose Integer keys are single-bit
 * values (1, 2, 4 … 131072), and each key is also the matching bit of a format selector.
 * getShapeInfo turns a selector into such a table by calling one engine getter per set bit.
 * setShapeInfo goes the other way: it rebuilds the selector from the keys present and sends every
 * category in one ISetShapeProperty call, so a table read by one method can be edited and passed
 * to the other. TraceLog prints a table for debugging, and the three preset helpers fill a
 * caller-supplied 3D format, 3D rotation or shadow object from a small index and return that same
 * object.
 */
package com.privenex.office.evengine;

import app.ui.style.UiUtils;

import app.text.StringHelper;

import java.util.Hashtable;

/**
 * All members are static and the class keeps no state; each method calls
 * EvInterface.getInterface() again rather than holding a reference between calls.
 */
public class EvShapeInterfaceUtil implements E.EV_SHAPE_FORMAT_SELECTOR, E.EV_SHAPE_SHADOW_PRESET, 
											E.EV_SHAPE_3DFORMAT_BEVELTYPE_PRESET, E.EV_SHAPE_3DROTATION_PRESET{
	/**
	 * Tag passed to every logging call in TraceLog, so all of its output can be filtered together.
	 */
	public static final String	LOG_TAG = "SHAPE";
	public static final boolean	LOG_TRACE = false;
	
	/**
	 * Logs one line for each recognised key of a shape table, between START and END markers,
	 * visiting keys in ascending bit order and skipping absent ones. Each value is cast to the
	 * type getShapeInfo stores under that key, so a value of another type under a known key throws
	 * ClassCastException. A null table returns without logging anything, while an empty table
	 * still logs both markers.
	 */
	public static void TraceLog( Hashtable<Integer, Object> shapeInfo ){
		if( shapeInfo == null) 	return;
		
		UiUtils.logInfo( LOG_TAG, "---------- [ShapeInfo] START ----------" );	
		
		if( shapeInfo.get( 1 ) != null )
		{
			// Key 1 holds the quick style entry; getShapeInfo and setShapeInfo use the same key
			// and type pairing, so changing a key here means changing it in all three methods.
			EV.SHAPE_QUICK_STYLE tempShapeQuickStyleInfo = (EV.SHAPE_QUICK_STYLE) shapeInfo.get( 1 );
			UiUtils.logDebug( LOG_TAG, StringHelper.startBuilder( "QuickStyleInfo [nQuickStyleFrameType : " ).append( tempShapeQuickStyleInfo.nQuickStyleFrameType ) 
												.append( " , nShapePreset : " ).append( tempShapeQuickStyleInfo.nShapePreset ) 
												.append( " , nLinePreset : " ).append( tempShapeQuickStyleInfo.nLinePreset ) 
												.append( " , nPicturePreset : " ).append( tempShapeQuickStyleInfo.nPicturePreset ).append( "]" ).toString() );	
		}
		
		// Fill (2) and line color (4) entries are cast but not printed, so a wrong type under
		// those keys still throws ClassCastException even though nothing is logged for them.
		if( shapeInfo.get( 2 ) != null )
		{
			@SuppressWarnings("unused")
			EV.SHAPE_FILL tempShapeFillInfo = (EV.SHAPE_FILL) shapeInfo.get( 2 );
		}
		
		if( shapeInfo.get( 4 ) != null )
		{
			@SuppressWarnings("unused")
			EV.SHAPE_LINE_COLOR tempShapeLineColorInfo = (EV.SHAPE_LINE_COLOR) shapeInfo.get( 4 );
		}
		
		if( shapeInfo.get( 8 ) != null )
		{
			EV.SHAPE_LINE_STYLE tempShapeLineStyleInfo = (EV.SHAPE_LINE_STYLE) shapeInfo.get( 8 );	
			UiUtils.logDebug( LOG_TAG, StringHelper.startBuilder( "LineStyleInfo [nWidth : " ).append( tempShapeLineStyleInfo.nWidth )
													.append( " , nCompoundType : " ).append( tempShapeLineStyleInfo.nCompoundType ) 
													.append( " , nDashType : " ).append( tempShapeLineStyleInfo.nDashType ) 
													.append( " , nCapType : " ).append( tempShapeLineStyleInfo.nCapType ) 
													.append( " , nJoinType : " ).append( tempShapeLineStyleInfo.nJoinType ) 
													.append( "]" ).toString() );
			// Reads the nested stArrow object directly, so it must be non-null whenever a line
			// style entry is present, or this line throws NullPointerException.
			UiUtils.logDebug( LOG_TAG, "LineStyleInfo ArrowInfo [nBeginType : " + tempShapeLineStyleInfo.stArrow.nBeginType
																	+ " , nEndType : " + tempShapeLineStyleInfo.stArrow.nEndType
																	+ " , nBeginSize : " + tempShapeLineStyleInfo.stArrow.nBeginSize
																	+ " , nEndSize : " + tempShapeLineStyleInfo.stArrow.nEndSize
																	+ "]" );	
		}
		
		if( shapeInfo.get( 16 ) != null )
		{
			EV.SHAPE_SHADOW tempShapeShadowInfo = (EV.SHAPE_SHADOW) shapeInfo.get( 16 );
			// Colors are printed with Long.toHexString, so they appear in unsigned hex without
			// leading zeros; a color value of 255, for example, is logged as ff.
			UiUtils.logDebug( LOG_TAG, StringHelper.startBuilder( "ShadowInfo [bPreset : " ).append( tempShapeShadowInfo.nPreset )
													.append( " , nColor : " ).append( Long.toHexString( tempShapeShadowInfo.nColor.nColor ) )
													.append( " , nTransparency : " ).append( tempShapeShadowInfo.nTransparency ) 
													.append( " , nSize : " ).append( tempShapeShadowInfo.nSize ) 
													.append( " , nBlur : " ).append( tempShapeShadowInfo.nBlur ) 
													.append( " , nAngle : " ).append( tempShapeShadowInfo.nAngle )
													.append( " , nDistance : " ).append( tempShapeShadowInfo.nDistance )
													.append( "]" ).toString() );	
		}
		
		if( shapeInfo.get( 32 ) != null )
		{
			EV.SHAPE_REFLECTION tempShapeReflectionInfo = (EV.SHAPE_REFLECTION) shapeInfo.get( 32 );
			UiUtils.logDebug( LOG_TAG, StringHelper.startBuilder( "ReflectionInfo [bPreset : " ).append( tempShapeReflectionInfo.nPreset )
													.append( " , nTransparency : " ).append( tempShapeReflectionInfo.nTransparency )
													.append( " , nSize : " ).append( tempShapeReflectionInfo.nSize ) 
													.append( " , nDistance : " ).append( tempShapeReflectionInfo.nDistance ) 
													.append( " , nBlur : " ).append( tempShapeReflectionInfo.nBlur ) 
													.append( "]" ).toString() );	
		}
		
		if( shapeInfo.get( 64 ) != null ){
			EV.SHAPE_GLOW tempShapeGolowInfo = (EV.SHAPE_GLOW) shapeInfo.get( 64 );
			UiUtils.logDebug( LOG_TAG, StringHelper.startBuilder( "GlowInfo [bPreset : " ).append( tempShapeGolowInfo.nPreset )
													.append( " , nColor : " ).append( Long.toHexString( tempShapeGolowInfo.nColor.nColor ) )
													.append( " , nSize : " ).append( tempShapeGolowInfo.nSize ) 
													.append( " , nTransparency : " ).append( tempShapeGolowInfo.fTransparency ) 
													.append( "]" ).toString() );	
		}
		
		if( shapeInfo.get( 128 ) != null )
		{
			EV.SHAPE_SOFTEDGE tempShapeSoftEdgeInfo = (EV.SHAPE_SOFTEDGE) shapeInfo.get( 128 );
			UiUtils.logDebug( LOG_TAG, StringHelper.startBuilder( "SoftEdgeInfo [bPreset : " ).append( tempShapeSoftEdgeInfo.nPreset )
													.append( " , nSize : " ).append( tempShapeSoftEdgeInfo.nSize ) 
													.append( "]" ).toString() );	
		}
		
		if( shapeInfo.get( 256 ) != null ){
			EV.SHAPE_3D_FORMAT tempShape3DFormatInfo = (EV.SHAPE_3D_FORMAT) shapeInfo.get( 256 );
			// The depth and contour colors come from nested objects, and both must be non-null
			// whenever a 3D format entry is present.
			UiUtils.logDebug( LOG_TAG, StringHelper.startBuilder( "3DFormatInfo [nBevelTopType : " ).append( tempShape3DFormatInfo.nBevelTopType )
													.append( " , nBevelTopWidth : " ).append( tempShape3DFormatInfo.nBevelTopWidth ) 
													.append( " , nBevelTopHeight : " ).append( tempShape3DFormatInfo.nBevelTopHeight ) 
													.append( " , nBevelBottomType : " ).append( tempShape3DFormatInfo.nBevelBottomType )
													.append( " , nBevelBottomWidth : " ).append( tempShape3DFormatInfo.nBevelBottomWidth ) 
													.append( " , nBevelBottomHeight : " ).append( tempShape3DFormatInfo.nBevelBottomHeight ) 
													.append( " , nDepthColor : " ).append( Long.toHexString( tempShape3DFormatInfo.nDepthColor.nColor ) )
													.append( " , nBackDepth : " ).append( tempShape3DFormatInfo.nBackDepth ) 
													.append( " , nContourColor : " ).append( Long.toHexString( tempShape3DFormatInfo.nContourColor.nColor ) )
													.append( " , nContourSize : " ).append( tempShape3DFormatInfo.nContourSize ) 
													.append( " , nSurfaceMaterial : " ).append( tempShape3DFormatInfo.nSurfaceMaterial ) 
													.append( " , nSurfaceLight : " ).append( tempShape3DFormatInfo.nSurfaceLight ) 
													.append( " , nSurfaceAngle : " ).append( tempShape3DFormatInfo.nSurfaceAngle ) 
													.append( "]" ).toString() );
		}
		
		if( shapeInfo.get( 512 ) != null )
		{
			EV.SHAPE_3D_ROTATION tempShape3DRotationInfo = (EV.SHAPE_3D_ROTATION) shapeInfo.get( 512 );				
			
			UiUtils.logDebug( LOG_TAG, StringHelper.startBuilder( "3DRotationInfo [bPreset : " ).append( tempShape3DRotationInfo.nPreset )
													.append( " , n3DCameraType : " ).append( tempShape3DRotationInfo.n3DCameraType ) 
													.append( " , nXRotation : " ).append( tempShape3DRotationInfo.nXRotation ) 
													.append( " , nYRotation : " ).append( tempShape3DRotationInfo.nYRotation )
													.append( " , nZRotation : " ).append( tempShape3DRotationInfo.nZRotation )
													.append( " , nPerspectiveAngle : " ).append( tempShape3DRotationInfo.nPerspectiveAngle )
													.append( " , nObjectPos : " ).append( tempShape3DRotationInfo.nObjectPos )
													.append( "]" ).toString() );		
		}
	
		if( shapeInfo.get( 1024 ) != null )
		{
			EV.SHAPE_PICTURE_CORRECTION tempShapePictureCorrectionInfo = (EV.SHAPE_PICTURE_CORRECTION) shapeInfo.get( 1024 );
			
			
			UiUtils.logDebug( LOG_TAG, StringHelper.startBuilder( "PictureCorrectionInfo [nSoftenSharpen : " ).append( tempShapePictureCorrectionInfo.nSoftenSharpen )
													.append( " , nBrightness : " ).append( tempShapePictureCorrectionInfo.nBrightness ) 
													.append( " , nContrast : " ).append( tempShapePictureCorrectionInfo.nContrast ) 
													.append( "]" ).toString() );		
		}

		if( shapeInfo.get( 2048 ) != null )
		{
			EV.SHAPE_PICTURE_COLOR tempShapePictureColorInfo = (EV.SHAPE_PICTURE_COLOR) shapeInfo.get( 2048 );
			
			UiUtils.logDebug( LOG_TAG, StringHelper.startBuilder( "PictureColorInfo [nSaturationPreset : " ).append( tempShapePictureColorInfo.nSaturationPreset )
													.append( " , nColorScalePreset : " ).append( tempShapePictureColorInfo.nColorScalePreset ) 
													.append( " , nRecolorPreset : " ).append( tempShapePictureColorInfo.nRecolorPreset ) 
													.append( " , nSaturation : " ).append( tempShapePictureColorInfo.nSaturation ) 
													.append( " , nColorScale : " ).append( tempShapePictureColorInfo.nColorScale ) 
													.append( " , nRecolorInfo : " ).append( Long.toHexString( tempShapePictureColorInfo.nRecolorInfo.nColor ) )
													.append( "]" ).toString() );						
		}
		
		if( shapeInfo.get( 4096 ) != null )
		{
			
			// For keys 4096, 8192, 32768 and 65536 only a label is logged; their values are never
			// read or cast, so an object of any type under those keys passes through.
			UiUtils.logDebug( LOG_TAG, "ArtisticEffectInfo ");				
		}
		
		if( shapeInfo.get( 8192 ) != null )
		{
			UiUtils.logDebug( LOG_TAG, "CroppingInfo ");		
		}
		
		if( shapeInfo.get( 16384 ) != null )
		{
			// The size entry is logged with its flip and mirror flags as the raw field values.
			EV.SHAPE_SIZE tempShapeSizeInfo = (EV.SHAPE_SIZE) shapeInfo.get( 16384 );
			UiUtils.logDebug( LOG_TAG, StringHelper.startBuilder( "SizeInfo [nWidth : " ).append( tempShapeSizeInfo.nWidth )
													.append( " , nHeight : " ).append( tempShapeSizeInfo.nHeight ) 
													.append( " , bFlip : " ).append( tempShapeSizeInfo.bFlip )
													.append( " , bMirror : " ).append( tempShapeSizeInfo.bMirror )
													.append( " , nRotation : " ).append( tempShapeSizeInfo.nRotation )
													.append( "]" ).toString() );						
		}
		
		if( shapeInfo.get( 32768 ) != null )
		{
			UiUtils.logDebug( LOG_TAG, "LocationInfo ");					
		}
		
		if( shapeInfo.get( 65536 ) != null )
		{
			UiUtils.logDebug( LOG_TAG, "TextboxInfo ");					
		}
		// Key 131072 has no branch above, so an edit entry is never printed even when the table
		// holds one.
		UiUtils.logInfo( LOG_TAG, "---------- [ShapeInfo] END ----------" );			
	}
	
	/**
	 * Builds a table holding one engine snapshot per requested bit, keyed by that bit's value. For
	 * example, flag 0x18 (8 | 16) calls IGetShapeLineStyleInfo and IGetShapeShadowInfo and returns
	 * a table with keys 8 and 16. Bits without a branch below, namely 0x1000, 0x2000, 0x8000 and
	 * any above 0x20000, are ignored, so flag 0x1000 alone yields an empty table rather than null.
	 */
	public static Hashtable<Integer, Object> getShapeInfo( int flag )
	{
		// A zero flag selects nothing and returns null rather than an empty table, so callers must
		// check for null; setShapeInfo and TraceLog both accept null.
		if( flag == 0 )	return null;
		
		// Hashtable rejects null values, so if any getter below returned null, its put would throw
		// NullPointerException.
		Hashtable<Integer, Object> tempHashTable = new Hashtable<Integer, Object>();
		
		// QuickStyle	
		if( (flag & 0x1) > 0 )
		{
			// Every mask tested here is below bit 31, so each "> 0" check behaves like "!= 0"; a
			// mask of 0x80000000 would never pass this form of test.
			EV.SHAPE_QUICK_STYLE shapeQuickStyleInfo = EvInterface.getInterface().IGetShapeQuickStyleInfo();
			tempHashTable.put( 1, shapeQuickStyleInfo );
		}
		// Fill
		if( (flag & 0x2) > 0 )
		{
			EV.SHAPE_FILL shapeFillInfo = EvInterface.getInterface().IGetShapeFillInfo();
			tempHashTable.put( 2, shapeFillInfo );
		}
		// LineColor
		if( (flag & 0x4) > 0 )
		{
			EV.SHAPE_LINE_COLOR shapeLineColorInfo = EvInterface.getInterface().IGetShapeLineColorInfo();
			tempHashTable.put( 4, shapeLineColorInfo );
		}
		// LineStyle
		if( (flag & 0x8) > 0 )
		{
			EV.SHAPE_LINE_STYLE shapeLineStyleInfo = EvInterface.getInterface().IGetShapeLineStyleInfo();
			tempHashTable.put( 8, shapeLineStyleInfo );											
		}
		// Shadow
		if( (flag & 0x10) > 0 )
		{
			EV.SHAPE_SHADOW shapeShadowInfo = EvInterface.getInterface().IGetShapeShadowInfo();
			tempHashTable.put( 16, shapeShadowInfo );
		}
		// Reflection
		if( (flag & 0x20) > 0 )
		{
			EV.SHAPE_REFLECTION shapeReflectionInfo = EvInterface.getInterface().IGetShapeReflectionInfo();
			tempHashTable.put( 32, shapeReflectionInfo );
		}
		// Glow
		if( (flag & 0x40) > 0 )
		{	
			EV.SHAPE_GLOW shapeGlowInfo = EvInterface.getInterface().IGetShapeGlowInfo();
			tempHashTable.put( 64, shapeGlowInfo );
		}
		// SoftEdge
		if( (flag & 0x80) > 0 )
		{
			EV.SHAPE_SOFTEDGE shapeSoftEdgeInfo = EvInterface.getInterface().IGetShapeSoftEdgeInfo();
			tempHashTable.put( 128, shapeSoftEdgeInfo );
		}
		// 3DFormat
		if( (flag & 0x100) > 0 )
		{
			EV.SHAPE_3D_FORMAT shape3DFormatInfo = EvInterface.getInterface().IGetShape3DFormatInfo();
			tempHashTable.put( 256, shape3DFormatInfo );
		}
		// 3DRotation
		if( (flag & 0x200) > 0 )
		{
			EV.SHAPE_3D_ROTATION shape3DRotationInfo = EvInterface.getInterface().IGetShape3DRotationInfo();
			tempHashTable.put( 512, shape3DRotationInfo );
		}
		// PictureCorrection
		if( (flag & 0x400) > 0 )
		{
			EV.SHAPE_PICTURE_CORRECTION shapePictureCorrectionInfo = EvInterface.getInterface().IGetShapePictureCorrectionInfo();
			tempHashTable.put( 1024, shapePictureCorrectionInfo );
		}
		// PictureColor
		if( (flag & 0x800) > 0 )
		{
			EV.SHAPE_PICTURE_COLOR shapePictureColorInfo = EvInterface.getInterface().IGetShapePictureColorInfo();
			tempHashTable.put( 2048, shapePictureColorInfo );
		}
		// Size
		if( (flag & 0x4000) > 0 )
		{
			EV.SHAPE_SIZE shapeSizeInfo = EvInterface.getInterface().IGetShapeSizeInfo();
			tempHashTable.put( 16384, shapeSizeInfo );
		}
		// Textbox
		if( (flag & 0x10000) > 0 )
		{
			
			EV.SHAPE_TEXTBOX shapeTextBoxInfo = EvInterface.getInterface().IGetShapeTextBoxInfo();
			
			tempHashTable.put( 65536, shapeTextBoxInfo );	
		}
		
		// Edit
		if( (flag & 0x20000) > 0 )
		{
			// The edit entry comes from getShapeEdit() on the interface's Ev member rather than
			// from an IGet method, and it is stored under 131072 (0x20000).
			EV.SHAPE_EDIT shapeEditInfo = EvInterface.getInterface().Ev.getShapeEdit();
			
			tempHashTable.put( 131072, shapeEditInfo );
		}
		
		return tempHashTable;
	}
	
	/**
	 * Applies a shape table to the engine in a single ISetShapeProperty call. The selector is
	 * rebuilt from the keys actually present rather than passed in, so it always matches the
	 * entries: a table with keys 16 and 16384 yields 0x10 | 0x4000 = 0x4010. bView is handed to
	 * the engine unchanged.
	 */
	public static void setShapeInfo( Hashtable<Integer, Object> shapeInfo, boolean bView ){	
		// A null or empty table returns before the engine is touched, so no property object is
		// fetched.
		if( shapeInfo == null || shapeInfo.isEmpty() )	return;
		
		int nFormatSelector = 0;

		// Every category starts as null so that the property object below receives null for
		// anything the table lacks.
		EV.SHAPE_QUICK_STYLE 			shapeQuickStyleInfo = null;
		EV.SHAPE_FILL					shapeFillInfo = null;
		EV.SHAPE_LINE_COLOR				shapeLineColorInfo = null;
		EV.SHAPE_LINE_STYLE				shapeLineStyleInfo = null;
		EV.SHAPE_SHADOW					shapeShadowInfo = null;
		EV.SHAPE_REFLECTION				shapeReflectionInfo = null;
		EV.SHAPE_GLOW					shapeGlowInfo = null;
		EV.SHAPE_SOFTEDGE				shapeSoftEdgeInfo = null;
		EV.SHAPE_3D_FORMAT				shape3DFormatInfo = null;
		EV.SHAPE_3D_ROTATION			shape3DRotationInfo = null;
		EV.SHAPE_PICTURE_CORRECTION		shapePictureCorrectionInfo = null;
		EV.SHAPE_PICTURE_COLOR			shapePictureColorInfo = null;
		EV.SHAPE_ARTISTIC_EFFECT		shapeArtisticEffectInfo = null;
		EV.SHAPE_CROPPING				shapeCroppingInfo = null;
		EV.SHAPE_SIZE					shapeSizeInfo = null;
		EV.SHAPE_LOCATION				shapeLocationInfo = null;
		EV.SHAPE_TEXTBOX				shapeTextboxInfo = null;
		EV.SHAPE_EDIT					shapeEditInfo = null;
		
		// QuickStyle
		if( shapeInfo.get( 1 ) != null )
		{
			// Each present key sets the bit of equal value and casts its entry. A value of the
			// wrong type under a known key throws ClassCastException before anything reaches the
			// engine.
			nFormatSelector = nFormatSelector | 0x1;
			shapeQuickStyleInfo = (EV.SHAPE_QUICK_STYLE) shapeInfo.get( 1 );
		}
		// Fill
		if( shapeInfo.get( 2 ) != null )
		{
			nFormatSelector = nFormatSelector | 0x2;
			shapeFillInfo = (EV.SHAPE_FILL) shapeInfo.get( 2 );
		}
		// LineColor
		if( shapeInfo.get( 4 ) != null )
		{
			nFormatSelector = nFormatSelector | 0x4;
			shapeLineColorInfo = (EV.SHAPE_LINE_COLOR) shapeInfo.get( 4 );
		}
		// LineStyle
		if( shapeInfo.get( 8 ) != null )
		{
			nFormatSelector 	= nFormatSelector | 0x8;
			shapeLineStyleInfo 	= (EV.SHAPE_LINE_STYLE) shapeInfo.get( 8 );
		}
		// Shadow
		if( shapeInfo.get( 16 ) != null )
		{
			nFormatSelector  = nFormatSelector | 0x10;
			shapeShadowInfo  = (EV.SHAPE_SHADOW) shapeInfo.get( 16 );
		}
		// Reflection
		if( shapeInfo.get( 32 ) != null )
		{
			nFormatSelector 	= nFormatSelector | 0x20;
			shapeReflectionInfo  = (EV.SHAPE_REFLECTION) shapeInfo.get( 32 );
		}
		// Glow
		if( shapeInfo.get( 64 ) != null )
		{
			nFormatSelector = nFormatSelector | 0x40;
			shapeGlowInfo = (EV.SHAPE_GLOW) shapeInfo.get( 64 );
		}
		// SoftEdge
		if( shapeInfo.get( 128 ) != null )
		{
			nFormatSelector = nFormatSelector | 0x80;
			shapeSoftEdgeInfo = (EV.SHAPE_SOFTEDGE) shapeInfo.get( 128 );
		}
		// 3DFormat
		if( shapeInfo.get( 256 ) != null )
		{
			nFormatSelector 	= nFormatSelector | 0x100;
			shape3DFormatInfo  = (EV.SHAPE_3D_FORMAT) shapeInfo.get( 256 );
		}
		// 3DRotation
		if( shapeInfo.get( 512 ) != null )
		{		
			nFormatSelector = nFormatSelector | 0x200;
			shape3DRotationInfo = (EV.SHAPE_3D_ROTATION) shapeInfo.get( 512 );
		}	
		// PictureCorrection
		if( shapeInfo.get( 1024 ) != null )
		{
			nFormatSelector 			= nFormatSelector | 0x400;
			shapePictureCorrectionInfo 	= (EV.SHAPE_PICTURE_CORRECTION) shapeInfo.get( 1024 );
		}
		// PictureColor
		if( shapeInfo.get( 2048 ) != null )
		{
			nFormatSelector 		= nFormatSelector | 0x800;
			shapePictureColorInfo = (EV.SHAPE_PICTURE_COLOR) shapeInfo.get( 2048 );
		}
		// ArtisticEffect
		if( shapeInfo.get( 4096 ) != null )
		{
			// Unlike getShapeInfo, this method also accepts artistic effect (4096), cropping
			// (8192) and location (32768) entries. getShapeInfo never produces these, so the
			// caller must put them into the table itself.
			nFormatSelector 			= nFormatSelector | 0x1000;
			shapeArtisticEffectInfo = (EV.SHAPE_ARTISTIC_EFFECT) shapeInfo.get( 4096 );
		}
		// Cropping
		if( shapeInfo.get( 8192 ) != null )
		{
			nFormatSelector = nFormatSelector | 0x2000;
			shapeCroppingInfo = (EV.SHAPE_CROPPING) shapeInfo.get( 8192 );
		}
		// Size
		if( shapeInfo.get( 16384 ) != null )
		{	
			nFormatSelector 	= nFormatSelector | 0x4000;
			shapeSizeInfo 	= (EV.SHAPE_SIZE) shapeInfo.get( 16384 );
		}
		// Location
		if( shapeInfo.get( 32768 ) != null )
		{
			nFormatSelector = nFormatSelector | 0x8000;
			shapeLocationInfo = (EV.SHAPE_LOCATION) shapeInfo.get( 32768 );
		}
		// Textbox
		if( shapeInfo.get( 65536 ) != null )
		{		
			nFormatSelector = nFormatSelector | 0x10000;
			shapeTextboxInfo = (EV.SHAPE_TEXTBOX) shapeInfo.get( 65536 );
		}	
		// Edit
		if( shapeInfo.get( 131072 ) != null )
		{
			nFormatSelector = nFormatSelector | 0x20000;
			shapeEditInfo = (EV.SHAPE_EDIT) shapeInfo.get( 131072 );
		}
		// A non-empty table whose keys are all unrecognised, such as one holding only key 3,
		// leaves the selector at zero and returns here without calling the engine.
		if( nFormatSelector == 0)	return;
		
		// Every field is assigned below, nulls included, so nothing set on this object by an
		// earlier call carries over if the same object is returned again.
		EV.SHAPE_PROPERTY shapeProperty = EvInterface.getInterface().Ev.getShapeProperty();

		shapeProperty.nFormatSelector = nFormatSelector;
		shapeProperty.shapeQuickStyleInfo = shapeQuickStyleInfo;
		shapeProperty.shapeFillInfo = shapeFillInfo;
		shapeProperty.shapeLineColorInfo = shapeLineColorInfo;
		shapeProperty.shapeLineStyleInfo = shapeLineStyleInfo;
		shapeProperty.shapeShadowInfo = shapeShadowInfo;
		shapeProperty.shapeReflectionInfo = shapeReflectionInfo;
		shapeProperty.shapeGlowInfo = shapeGlowInfo;
		shapeProperty.shapeSoftEdgeInfo = shapeSoftEdgeInfo;
		shapeProperty.shape3DFormatInfo = shape3DFormatInfo;
		shapeProperty.shape3DRotationInfo = shape3DRotationInfo;
		shapeProperty.shapePictureCorrectionInfo = shapePictureCorrectionInfo;
		shapeProperty.shapePictureColorInfo = shapePictureColorInfo;
		shapeProperty.shapeArtisticEffectInfo = shapeArtisticEffectInfo;
		shapeProperty.shapeCroppingInfo = shapeCroppingInfo;
		shapeProperty.shapeSizeInfo = shapeSizeInfo;
		shapeProperty.shapeLocationInfo = shapeLocationInfo;
		shapeProperty.shapeTextboxInfo = shapeTextboxInfo;
		shapeProperty.shapeEditInfo = shapeEditInfo;
		
		// The selector is sent both as an argument and inside shapeProperty; both come from the
		// same local variable, so they always agree.
		EvInterface.getInterface().ISetShapeProperty( nFormatSelector, bView, shapeProperty );
	}
	
	/**
	 * Fills the top bevel of the given 3D format object from a bevel preset index and returns that
	 * same object. Every non-zero index, in range or not, ends with nBevelTopType equal to
	 * nPreset, because cases 1 to 12 and the default all copy it; nPreset 5, for example, gives
	 * type 5, width 10 and height 10. The bottom bevel, depth, contour and surface fields are
	 * never touched.
	 */
	public static EV.SHAPE_3D_FORMAT getDefault3DFormat( EV.SHAPE_3D_FORMAT temp3DFormatInfo, int nPreset )
	{
		switch( nPreset )
		{
			// Index 0 changes nothing, so a null argument with nPreset 0 comes back as null
			// without error, while any other index dereferences the argument and throws
			// NullPointerException on null.
			case 0:
				break;
			case 1:
				temp3DFormatInfo.nBevelTopType = 1;
				break;
			case 2:
				temp3DFormatInfo.nBevelTopType = 2;
				break;
			case 3:
				temp3DFormatInfo.nBevelTopType = 3;
				break;
			case 4:
				temp3DFormatInfo.nBevelTopType = 4;
				break;
			case 5:
				temp3DFormatInfo.nBevelTopType = 5;
				break;
			case 6:
				temp3DFormatInfo.nBevelTopType = 6;
				break;
			case 7:
				temp3DFormatInfo.nBevelTopType = 7;
				break;
			case 8:
				temp3DFormatInfo.nBevelTopType = 8;
				break;
			case 9:
				temp3DFormatInfo.nBevelTopType = 9;
				break;
			case 10:
				temp3DFormatInfo.nBevelTopType = 10;
				break;
			case 11:
				temp3DFormatInfo.nBevelTopType = 11;
				break;
			case 12:
				temp3DFormatInfo.nBevelTopType = 12;
				break;
			default: 
				temp3DFormatInfo.nBevelTopType = nPreset;
				break;
		}
		
		// Width and height are reset to 10 for every non-zero index, overwriting any custom
		// values; with index 0 they keep whatever the caller had.
		if( nPreset != 0 ){
			temp3DFormatInfo.nBevelTopWidth = 10;
			temp3DFormatInfo.nBevelTopHeight = 10;
		}
		return temp3DFormatInfo;
	}
	/**
	 * Maps an index from 0 to 10 onto an engine rotation preset and X, Y and Z angles on the given
	 * object, then returns that object. The stored nPreset differs from the index: index 3, for
	 * example, stores preset 2 with angles 45, 35 and 0. Camera type, perspective angle and object
	 * position are never set here, and an index outside 0 to 10 leaves the object unchanged.
	 */
	public static EV.SHAPE_3D_ROTATION getDefault3DRotation( EV.SHAPE_3D_ROTATION shape3DRotationInfo, int nPreset )
	{
		StringHelper.logInfoWithInt("3DRoatation bPreset ", nPreset, "EvShapeInterfaceUtil");
		// Maps the selected index to the engine's rotation preset and its default angles
		switch( nPreset )
		{
			// Index 0 resets the preset and all three angles to 0, whatever the object held
			// before.
			case 0:
				shape3DRotationInfo.nPreset = 0;
				shape3DRotationInfo.nXRotation = 0;
				shape3DRotationInfo.nYRotation = 0;
				shape3DRotationInfo.nZRotation = 0;
				break;
			case 1:
				shape3DRotationInfo.nPreset = 9;
				shape3DRotationInfo.nXRotation = 26;
				shape3DRotationInfo.nYRotation = 18;
				shape3DRotationInfo.nZRotation = 0;
				break;
			// Angles here stay between 0 and 359. Index 2's X of 334 equals 360 − 26, mirroring
			// index 1's X of 26 with the same Y of 18.
			case 2:
				shape3DRotationInfo.nPreset = 7;
				shape3DRotationInfo.nXRotation = 334;
				shape3DRotationInfo.nYRotation = 18;
				shape3DRotationInfo.nZRotation = 0;
				break;
			case 3:
				shape3DRotationInfo.nPreset = 2;
				shape3DRotationInfo.nXRotation = 45;
				shape3DRotationInfo.nYRotation = 35;
				shape3DRotationInfo.nZRotation = 0;
				break;
			case 4:
				shape3DRotationInfo.nPreset = 3;
				shape3DRotationInfo.nXRotation = 315;
				shape3DRotationInfo.nYRotation = 35;
				shape3DRotationInfo.nZRotation = 0;
				break;
			// Indexes 5 and 6 form another mirrored pair around Y 18: X 64 against 296 = 360 − 64.
			// Indexes 3 and 4 pair the same way around Y 35, with 45 against 315.
			case 5:
				shape3DRotationInfo.nPreset = 6;
				shape3DRotationInfo.nXRotation = 64;
				shape3DRotationInfo.nYRotation = 18;
				shape3DRotationInfo.nZRotation = 0;
				break;
			case 6:
				shape3DRotationInfo.nPreset = 10;
				shape3DRotationInfo.nXRotation = 296;
				shape3DRotationInfo.nYRotation = 18;
				shape3DRotationInfo.nZRotation = 0;
				break;
			// Indexes 7 to 10 are the only ones with a non-zero Z angle, so they are the only
			// mappings that change all three axes.
			case 7:
				shape3DRotationInfo.nPreset = 4;
				shape3DRotationInfo.nXRotation = 314;
				shape3DRotationInfo.nYRotation = 324;
				shape3DRotationInfo.nZRotation = 60;
				break;
			case 8:
				shape3DRotationInfo.nPreset = 5;
				shape3DRotationInfo.nXRotation = 314;
				shape3DRotationInfo.nYRotation = 35;
				shape3DRotationInfo.nZRotation = 299;
				break;
			case 9:
				shape3DRotationInfo.nPreset = 11;
				shape3DRotationInfo.nXRotation = 53;
				shape3DRotationInfo.nYRotation = 301;
				shape3DRotationInfo.nZRotation = 302;
				break;
			case 10:
				shape3DRotationInfo.nPreset = 8;
				shape3DRotationInfo.nXRotation = 306;
				shape3DRotationInfo.nYRotation = 301;
				shape3DRotationInfo.nZRotation = 57;
				break;
			default: 
				break;
		}
		return shape3DRotationInfo;
	}
	
	/**
	 * Overwrites every field of the given shadow object from a preset index and returns it.
	 * Indexes 1 to 25 select fixed metrics with color 0xFF000000. Indexes 0 and 47 mean no shadow
	 * but keep that same color, while any other index also means no shadow but leaves the color at
	 * 0. nPreset is stored exactly as given, so an unknown index such as 99 is kept as 99 with
	 * every metric at 0.
	 */
	public static EV.SHAPE_SHADOW getShadowInfo(EV.SHAPE_SHADOW shapeShadowInfo, int nPreset)
	{
		// The locals start at zero, so any case that does not assign a metric passes 0 for it.
		float fAngle = 0;
		long nColor = 0;
		float fBlur = 0;
		int nTransparency = 0;
		float fSize = 0;
		float fDistance = 0;
		
		boolean bIsNone = false;
		
		switch(nPreset)
		{
			case 0:
			case 47:
				// No shadow, but the color stays black
				nColor = 0xFF000000;
				bIsNone = true;
				break;
			case 1:
				nColor = 0xFF000000;
				nTransparency = 57;
				fSize = 100;
				fBlur = 4;
				fAngle = 90;
				fDistance = 4;
				break;
			case 2:
				nColor = 0xFF000000;
				nTransparency = 50;
				fSize = 0;
				fBlur = 9;
				fAngle = 0;
				fDistance = 9;
				break;
			// Indexes 3 to 10 share transparency 60, size 100, blur 4 and distance 3, and differ
			// only in angle: 180, 0, 270, 90, 45, 135, 315, 225 in order.
			case 3:
				nColor = 0xFF000000;
				nTransparency = 60;
				fSize = 100;
				fBlur = 4;
				fAngle = 180;
				fDistance = 3;
				break;
			case 4:
				nColor = 0xFF000000;
				nTransparency = 60;
				fSize = 100;
				fBlur = 4;
				fAngle = 0;
				fDistance = 3;
				break;
			case 5:
				nColor = 0xFF000000;
				nTransparency = 60;
				fSize = 100;
				fBlur = 4;
				fAngle = 270;
				fDistance = 3;
				break;
			case 6:
				nColor = 0xFF000000;
				nTransparency = 60;
				fSize = 100;
				fBlur = 4;
				fAngle = 90;
				fDistance = 3;
				break;
			case 7:
				nColor = 0xFF000000;
				nTransparency = 60;
				fSize = 100;
				fBlur = 4;
				fAngle = 45;
				fDistance = 3;
				break;
			case 8:
				nColor = 0xFF000000;
				nTransparency = 60;
				fSize = 100;
				fBlur = 4;
				fAngle = 135;
				fDistance = 3;
				break;
			case 9:
				nColor = 0xFF000000;
				nTransparency = 60;
				fSize = 100;
				fBlur = 4;
				fAngle = 315;
				fDistance = 3;
				break;
			case 10:
				nColor = 0xFF000000;
				nTransparency = 60;
				fSize = 100;
				fBlur = 4;
				fAngle = 225;
				fDistance = 3;
				break;
			case 11:
				nColor = 0xFF000000;
				nTransparency = 60;
				fSize = 102;
				fBlur = 5;
				fAngle = 0;
				fDistance = 0;
				break;
			// Indexes 12 to 19 repeat that angle order with transparency 50, size 0, blur 5 and
			// distance 4; index 16, for example, gives angle 45 and distance 4.
			case 12:
				nColor = 0xFF000000;
				nTransparency = 50;
				fSize = 0;
				fBlur = 5;
				fAngle = 180;
				fDistance = 4;
				break;
			case 13:
				nColor = 0xFF000000;
				nTransparency = 50;
				fSize = 0;
				fBlur = 5;
				fAngle = 0;
				fDistance = 4;
				break;
			case 14:
				nColor = 0xFF000000;
				nTransparency = 50;
				fSize = 0;
				fBlur = 5;
				fAngle = 270;
				fDistance = 4;
				break;
			case 15:
				nColor = 0xFF000000;
				nTransparency = 50;
				fSize = 0;
				fBlur = 5;
				fAngle = 90;
				fDistance = 4;
				break;
			case 16:
				nColor = 0xFF000000;
				nTransparency = 50;
				fSize = 0;
				fBlur = 5;
				fAngle = 45;
				fDistance = 4;
				break;
			case 17:
				nColor = 0xFF000000;
				nTransparency = 50;
				fSize = 0;
				fBlur = 5;
				fAngle = 135;
				fDistance = 4;
				break;
			case 18:
				nColor = 0xFF000000;
				nTransparency = 50;
				fSize = 0;
				fBlur = 5;
				fAngle = 315;
				fDistance = 4;
				break;
			case 19:
				nColor = 0xFF000000;
				nTransparency = 50;
				fSize = 0;
				fBlur = 5;
				fAngle = 225;
				fDistance = 4;
				break;
			// Index 20 is the only listed preset with transparency 0, and it also has size, angle
			// and distance 0, leaving blur 9 as its only non-zero metric.
			case 20:
				nColor = 0xFF000000;
				nTransparency = 0;
				fSize = 0;
				fBlur = 9;
				fAngle = 0;
				fDistance = 0;
				break;
			case 21:
				nColor = 0xFF000000;
				nTransparency = 80;
				fSize = 100;
				fBlur = 6;
				fAngle = 225;
				fDistance = 0;
				break;
			case 22:
				nColor = 0xFF000000;
				nTransparency = 80;
				fSize = 100;
				fBlur = 6;
				fAngle = 315;
				fDistance = 0;
				break;
			// Index 23 has the largest size-independent values in the table: blur 12, distance 25
			// and transparency 85, with size 90 instead of the usual 100.
			case 23:
				nColor = 0xFF000000;
				nTransparency = 85;
				fSize = 90;
				fBlur = 12;
				fAngle = 90;
				fDistance = 25;
				break;
			case 24:
				nColor = 0xFF000000;
				nTransparency = 80;
				fSize = 100;
				fBlur = 6;
				fAngle = 135;
				fDistance = 1;
				break;
			case 25:
				nColor = 0xFF000000;
				nTransparency = 80;
				fSize = 100;
				fBlur = 6;
				fAngle = 45;
				fDistance = 1;
				break;
			// Any index not listed falls here, including negatives and 26 to 46. It is flagged as
			// no shadow, with nColor left at its initial 0, unlike indexes 0 and 47.
			default:
				bIsNone = true;
				break;
		}
		
		// Forces every metric back to zero for a no-shadow preset, whatever a case assigned before
		// setting the flag. The color is not reset, so it keeps the value chosen above.
		if( bIsNone )
		{
			nTransparency = 0;
			fSize = 0;
			fBlur = 0;
			fAngle = 0;
			fDistance = 0;
		}
		
		// The preset, color and metrics are written every time, so the caller's previous values
		// are always replaced. The nested nColor object must be non-null, or this throws
		// NullPointerException.
		shapeShadowInfo.nPreset			= nPreset;
		shapeShadowInfo.nColor.nColor 	= nColor;
		shapeShadowInfo.nTransparency 	= nTransparency;
		shapeShadowInfo.nSize 			= fSize;
		shapeShadowInfo.nBlur 			= fBlur;
		shapeShadowInfo.nAngle			= fAngle;
		shapeShadowInfo.nDistance			= fDistance;
		
		return shapeShadowInfo;
	}
}
