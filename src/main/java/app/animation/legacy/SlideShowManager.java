/*
 * Declares the abstract slide-show and animation contract together with the value types its
 * methods exchange. Callers get the single shared SlideShowEngine from getInstance, read and write
 * per-page transitions as TransitionInfo, read and apply animations as AnimationInfo, and change
 * pages through movePage with a PageMove. AnimationInfo and TransitionInfo are non-static inner
 * classes, so every instance belongs to an enclosing SlideShowManager. The enums declare constants
 * only, with no explicit codes, so each constant's ordinal is simply its position in the list.
 */
package app.animation.legacy;

import app.docs.DocTypeHelper;
import com.privenex.office.evengine.EV;


public abstract class SlideShowManager extends DocTypeHelper {
	
	public enum PageMove {
		PREV, NEXT, FIRST, LAST, PAGE
	}

	/**
	 * Mutable record of one animation; because it is inner, creating one outside the class needs a
	 * manager instance, as in manager.new AnimationInfo().
	 */
	public class AnimationInfo {
		public long id;
		/**
		 * state is the only field with an initializer; every other field starts as 0 or null.
		 */
		public int state = 0;
		public AnimationTrigger trigger;
		public AnimationEffect effect;
		public AnimationClass animClass;
		public AnimationGroup animGroup;
		
		public EntranceEffect  effectType;
		public AnimationDirection direction;
		public ShapeType shapeType;
		public FlyDirection flyDirection;
		public ScaleCenter centerType;
		public SpokeCount spokeCount;
		public int delay, duration, repeat,order, flags;
		public FractionType fraction;
		public SizeType size, sizeAfter;
		public RotateType rotation;
	}
	
	/**
	 * Per-page transition settings returned by getTransition and accepted by setTransition; all
	 * fields start as 0 or null.
	 */
	public class TransitionInfo {
		public TransitionDirection direction;
		public int duration;
		public TransitionType type;
		public int delay;		
		public int sound;
		public int loop;
	}
	

	/**
	 * Values for TransitionInfo.direction, kept as one flat list rather than one list per
	 * TransitionType.
	 */
	public enum TransitionDirection {
		NONE, 
		SOFTEN, 
		THROUGH_BLACK, 
		FROM_RIGHT, 
		FROM_TOP,
		FROM_LEFT, 
		FROM_BOTTOM, 
		FROM_TOPRIGHT, 
		FROM_TOPLEFT, 
		FROM_BOTTOMLEFT, 
		FROM_BOTTOMRIGHT, 
		CENTER,
		RIGHT, 
		LEFT, 
		SMOOTHLY_FROM_RIGHT, 
		SMOOTHLY_FROM_LEFT, 
		THROUGH_BLACK_FROM_RIGHT,
		THROUGH_BLACK_FROM_LEFT,
		HEXAGONS_FROM_RIGHT,
		HEXAGONS_FROM_TOP,
		HEXAGONS_FROM_BOTTOM,
		HEXAGONS_FROM_LEFT,
		DIAMONDS_FROM_RIGHT,
		DIAMONDS_FROM_TOP,
		DIAMONDS_FROM_BOTTOM,
		DIAMONDS_FROM_LEFT,
		VERTICAL,
		HORIZONTAL,
		VERTICAL_IN,
		VERTICAL_OUT,
		HORIZONTAL_IN,
		HORIZONTAL_OUT,
		STRIPS_IN,
		STRIPS_OUT,
		PARTICLES_IN,
		PARTICLES_OUT,
		IN,
		OUT,
		IN_WITH_BOUNCE,
		OUT_WITH_BOUNCE, 
		CIRCLE,
		DIAMOND,
		PLUS, 
		CLOCKWISE,
		COUNTER_CLOCKWISE,
		WEDGE,
		PAGECURLDOUBLE_LEFT,
		PAGECURLDOUBLE_RIGHT,
		PAGECURLSINGLE_LEFT,
		PAGECURLSINGLE_RIGHT
	}

	public enum TransitionType {
		NONE, 
		CROP, 
		FADE, 
		PUSH, 
		WIPE, 
		BREAKS, 
		APPEAR, 
		RANDOMBARS, 
		SHAPES, 
		UNCOVER, 
		COVER, 
		BLINK, 
		DISSOLVE, 
		CHECKERBOARD, 
		BLINDS, 
		CLOCK, 
		WATER, 
		HONEYCOMB, 
		GLITTER, 
		MAIZE,
		SHRED,
		SWITCH, 
		FLIP, 
		GALLERY, 
		CUBE, 
		DOORS,
		BOX, 
		ZOOM, 
		GOTO,  
		FERRISWHEEL, 
		CONVEYOR, 
		ROTATE, 
		WINDOW,  
		ORBIT, 
		FLYTHROUGH, 
		FALLOVER, 
		DRAPE, 
		CURTAINS, 
		WIND, 
		PRESTIGE, 
		FRACTURE, 
		CRUSH, 
		PEELOFF, 
		PAGECURL, 
		AIRPLANE, 
		ORIGAMI, 
		COMB,
		RANDOM,
		ETC,
	}

	/**
	 * Chooses what getSelectionCount counts on a page.
	 */
	public enum SelectionMode {
		LIST, FRAME, FRAME_INDEX
	}

	public enum AdvanceMode {
		NORMAL, NEXT_WAITING, PREV_WAITING, END_WAITING
	}

	public enum RotateType {
		NONE, 
		CLOCKWISE_90, CLOCKWISE_180, CLOCKWISE_360, CLOCKWISE_720, 
		COUNTERCLOCKWISE_90, COUNTERCLOCKWISE_180, COUNTERCLOCKWISE_360, COUNTERCLOCKWISE_720
	}
	
	public enum SizeType {
		NONE, SNIPPETY, SMALL, NORMAL, LARGE, HUGE
	}
	
	public enum FractionType {
		NONE,QUARTER,HALF,THREE_QUARTER,FULL
	}
	
	public enum AnimationTrigger {
		CLICKEFFECT,WITHEFFECT,AFTETEFFECT
	}
	
	/**
	 * Begins with exactly the FlyDirection constants in the same order, so those shared names have
	 * equal ordinals, then appends the SpokeCount and ScaleCenter names, whose ordinals here
	 * differ from those in their own enums.
	 */
	public enum AnimationDirection {
		NONE,FROM_BOTTOM,FROM_LEFT,FROM_RIGHT,FROM_TOP,
		FROM_BOTTOMLEFT,FROM_BOTTOMRIGHT,FROM_TOPLEFT,FROM_TOPRIGHT,
		TO_BOTTOM,LEFT,RIGHT,TO_TOP,
		TO_BOTTOMLEFT,TO_DOWNRIGHT,TO_TOPLEFT,TO_TOPRIGHT,
		FLOAT_UP,FLOAT_DOWN,
		HORIZONTAL ,VERTICAL,IN, OUT,HORIZONTAL_IN, HORIZONTAL_OUT, VERTICAL_IN, VERTICAL_OUT,
		SPOKES_1,SPOKES_2,SPOKES_3,SPOKES_4,SPOKES_8,
		OBJECT_CENTER,SLIDE_CENTER,
	}
	
	/**
	 * Same list as EntranceEffect minus SHAPES, plus the ShapeType names CIRCLE, BOX, DIAMOND and
	 * PLUS at the end; ordinals diverge from WHEEL on, which is 7 here but 8 in EntranceEffect.
	 */
	public enum AnimationEffect {
		NONE,APPEAR, FADE, FLY_IN, FLOAT_IN,BREAKS,WIPE, WHEEL,
		RANDOM_BARS, GROW_TURN,ZOOM, ROTATE, BOUNCE,PULSE, COLOR_PULSE,
		TEETER, GROW_SHRINK, DESATURATE,DARKEN, LIGHTEN, TRANSPARENCY,
		OBJECT_COLOR, COMPLEMENTARY_COLOR,LINE_COLOR, FILL_COLOR, BRUSH_COLOR,
		FONT_COLOR, UNDERLINE, BOLD_FLASH, BOLD_REVEAL, WAVES, BLINK,
		DISAPPEAR, FLY_OUT,  FLOAT_OUT, SHRINK_TURN,LINEDOWN, OVALDOWN,
		ROTATEDOWN,REPEATHORIZONTALFIGU, BUZZSAW,NOT_SUPPORT,
		CIRCLE,
		BOX,
		DIAMOND,
		PLUS,
	}

	/**
	 * Same as AnimationGroup without CUSTOM_PATH, so VERB is ordinal 6 here and 7 there.
	 */
	public enum AnimationClass {
		NONE,EMPHASIS, ENTERANCE, EXIT, MEDIACALL, PATH, VERB
	}
	public enum AnimationGroup {
		NONE,EMPHASIS, ENTERANCE, EXIT, MEDIACALL, PATH, CUSTOM_PATH,VERB
	}
	
	public enum ScaleCenter{
		NONE,OBJECT_CENTER,SLIDE_CENTER
	}
	public enum SpokeCount{
		NONE,SPOKES_1,SPOKES_2,SPOKES_3,SPOKES_4,SPOKES_8
	}
	public enum ShapeType{
		NONE,CIRCLE, BOX, DIAMOND,PLUS
	}
	public enum  FlyDirection{
		NONE,FROM_BOTTOM,FROM_LEFT,FROM_RIGHT,FROM_TOP,
		FROM_BOTTOMLEFT,FROM_BOTTOMRIGHT,FROM_TOPLEFT,FROM_TOPRIGHT,
		TO_BOTTOM,LEFT,RIGHT,TO_TOP,
		TO_BOTTOMLEFT,TO_DOWNRIGHT,TO_TOPLEFT,TO_TOPRIGHT,
		FLOAT_UP,FLOAT_DOWN,
		HORIZONTAL ,VERTICAL,IN, OUT,HORIZONTAL_IN, HORIZONTAL_OUT, VERTICAL_IN, VERTICAL_OUT
	}
	public enum EntranceEffect {
		NONE,APPEAR, FADE, FLY_IN, FLOAT_IN,BREAKS,WIPE, SHAPES, WHEEL,
		RANDOM_BARS, GROW_TURN,ZOOM, ROTATE, BOUNCE,PULSE, COLOR_PULSE,
		TEETER, GROW_SHRINK, DESATURATE,DARKEN, LIGHTEN, TRANSPARENCY,
		OBJECT_COLOR, COMPLEMENTARY_COLOR,LINE_COLOR, FILL_COLOR, BRUSH_COLOR,
		FONT_COLOR, UNDERLINE, BOLD_FLASH, BOLD_REVEAL, WAVES, BLINK,
		DISAPPEAR, FLY_OUT,  FLOAT_OUT, SHRINK_TURN,LINEDOWN, OVALDOWN,
		ROTATEDOWN,REPEATHORIZONTALFIGU, BUZZSAW,NOT_SUPPORT
	}
	/**
	 * Converts the engine's EV.ANIMATION_INFO record into this class's AnimationInfo.
	 */
	public abstract AnimationInfo createAnimation(EV.ANIMATION_INFO aniInfo);
	

	public abstract boolean setEnabled(boolean enabled);
	
	
	public abstract int getSelectionCount(SelectionMode mode, int nPageIndex);
	
	
	public abstract TransitionInfo getTransition(int nPageIndex);

	
	public abstract void setTransition(int nPageIndex, TransitionInfo updatedInfo);
	

	public abstract void applyAnimation(AnimationInfo targetInfo, boolean isSelected);
	
	public abstract AnimationInfo getAnimation(int nSlide);

	public abstract void updateAnimation(int bldIndex, int delay, int repeat, boolean trigger);

	public abstract boolean movePage(PageMove direction, int nReserve);

	public abstract void setAdvanceMode(AdvanceMode mode);
	
	public abstract void clearAnimations();


	/**
	 * Lazily creates the one SlideShowEngine; volatile together with the second null test under
	 * the lock stops two threads from each building one.
	 */
	public static volatile SlideShowManager instance;
	public static SlideShowManager getInstance() {
		if (instance == null) {
			synchronized (SlideShowManager.class) {
				if (instance == null) {
					instance = new SlideShowEngine();
				}
			}
		}
		return instance;
	}
	
	
}
