/*
 * Shows the options for one slide's current animation effect and lets the user pick one of three
 * effect radio buttons. onCreate reads the slide index from the launching intent and asks the
 * SlideShowManager singleton for that slide's effect and direction. It fills a fixed 20-slot table
 * through clearMenuItems and addMenuItem, then turns each row into an EffectListItem with a
 * localized label. The row whose id equals the current direction's ordinal starts selected, and
 * every row shares one SlideAnimationClickListener. Menu clicks and the back key both close the
 * activity.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.docformat.OfficeFormat;
import app.slide.ui.SlideAnimationClickListener;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;
import app.core.res.DrawableIds;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringRes;
import app.animation.legacy.SlideShowManager;
import app.core.ui.ColorBitmapActivity;
import app.ime.util.KeyboardUtil;

public class SlideAnimationEffectActivity extends ColorBitmapActivity implements RadioGroup.OnCheckedChangeListener, ActionBarPresenter.ActionBarListener {

	public Context context;

	/**
	 * The first itemCount rows of the five parallel arrays below are live, and index i in each
	 * array describes the same option; 20 is the hard capacity that addMenuItem checks.
	 */
	public int     itemCount       = 0;
	public int[]   menuIds         = new int[20];
	public int[]   itemTypes   	= new int[20];
	public boolean[] checkedFlags  = new boolean[20];
	public boolean[] enabledFlags  = new boolean[20];
	public int[]   iconResIds      = new int[20];

	/**
	 * Index of the slide whose animation is shown, taken from the INDEX_NUM intent extra; it is 1
	 * when the extra is absent.
	 */
	public int slideIndex = 0;

    public LinearLayout optionListLayout = null;
    public RadioGroup effectRadioGroup = null;
    public RadioButton effect1Radio = null;
    public RadioButton effect2Radio = null;
    public RadioButton effect3Radio = null;
	
	public SlideShowManager.EntranceEffect effectKind = SlideShowManager.EntranceEffect.NONE;
	public SlideShowManager.FlyDirection effectGroup = SlideShowManager.FlyDirection.NONE;
	
	public SlideShowManager.ShapeType motionKind = SlideShowManager.ShapeType.NONE;
	public SlideShowManager.SpokeCount speedKind = SlideShowManager.SpokeCount.NONE;

	public SlideShowManager.ScaleCenter soundKind = SlideShowManager.ScaleCenter.NONE;
		
	/**
	 * Both are copied from the slide's AnimationInfo in onCreate; selectedEffect's ordinal decides
	 * which option row starts selected.
	 */
	public SlideShowManager.AnimationEffect effectCategory = SlideShowManager.AnimationEffect.NONE;
	public SlideShowManager.AnimationDirection selectedEffect = SlideShowManager.AnimationDirection.NONE;
	
    /**
     * Set with the option rows in onCreate: 1 for direction lists, 2 for shape lists, 3 for spoke
     * counts and 4 for vanishing centers; it stays 0 when the effect has no case.
     */
    public int optionMode = 0;
    
    /**
     * One listener instance, created in onCreate with this activity, is attached to every option
     * row.
     */
    public View.OnClickListener itemClickListener	= null;

    @Override
    public void onMenuClick( int nDialogType ) {
    	// Closes the activity whatever dialog type the action bar reports.
    	finish();
    }
    
    @Override
    public void onBackPressed() {
		// finish is requested first, then the default back handling runs; either way the activity
		// closes.
		finish();
        super.onBackPressed();
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int selectedId) {
		// Only the effect group is handled. All three buttons are cleared first, so only the one
		// whose id matches selectedId ends up checked; an id matching none leaves all three
		// unchecked.
		if( group == effectRadioGroup ) {
			effect3Radio.setChecked(false);
			effect2Radio.setChecked(false);
			effect1Radio.setChecked(false);

			if( selectedId == IdRes.slide_ani_effec1 ) {
				effect1Radio.setChecked(true);
			}
			else if( selectedId == IdRes.slide_ani_effec2 ) {
				effect2Radio.setChecked(true);
			}
			else if( selectedId == IdRes.slide_ani_effec3 ) {
				effect3Radio.setChecked(true);
			}
		}
	}

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        context = this;

        int nLayout = 0;
        // Both orientations resolve to the same layout, so rotation does not change which layout
        // is used here.
        if( super.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
            nLayout = LayoutIds.slide_show_animation_effect;
        }
        else {
            nLayout = LayoutIds.slide_show_animation_effect;
        }

        // LAYOUT
        setContentView( nLayout );
        
    	// This activity is passed as both context and listener, so action bar menu clicks arrive
    	// in onMenuClick.
    	menuController = new PenDrawController(this, this, DialogType.SLIDE_ANIMATION_EFFECT, OfficeFormat.eSlide);
		menuController.show();
		
        // Animation Menu item click listener
        itemClickListener = new SlideAnimationClickListener(this);
        
        slideIndex = getIntent().getIntExtra("INDEX_NUM", 1);
        
        this.optionListLayout = (LinearLayout) this.findViewById( IdRes.slide_ani_option_list);
        // Clearing first means the list holds only the rows added below, not any views that came
        // with the inflated layout.
        this.optionListLayout.removeAllViews();

        int index = slideIndex;
        // The lookup uses the index from the intent. The effect picks which options are listed,
        // and the direction picks which row starts selected.
        SlideShowManager.AnimationInfo animation = SlideShowManager.getInstance().getAnimation(index);
        SlideShowManager.AnimationEffect currentAnimationEffect = this.effectCategory = animation.effect;
        this.selectedEffect = animation.direction;

		// Resets the table so the rows added below start at slot 0.
		clearMenuItems();        
        // Cases are chosen by the effect's ordinal. Each case stores direction ordinals as row
        // ids, with an icon and a label mode: 0 for direction, 2 for spoke and 3 for vanishing.
        // For example, ordinal 6 adds ids 1, 2, 4 and 3, and the label pass turns these into from
        // down, from left, from up and from right. Ordinals without a case add nothing and leave
        // optionMode unchanged.
        switch(currentAnimationEffect.ordinal())
        {
	        case 3:
        		this.addMenuItem(1, DrawableIds.ico_ani_option_animation_fly_01, 0, false, true);
        		this.addMenuItem(5, DrawableIds.ico_ani_option_animation_fly_02, 0, false, true);
        		this.addMenuItem(2, DrawableIds.ico_ani_option_animation_fly_03, 0, false, true);
        		this.addMenuItem(7, DrawableIds.ico_ani_option_animation_fly_04, 0, false, true);
        		this.addMenuItem(4, DrawableIds.ico_ani_option_animation_fly_05, 0, false, true);
        		this.addMenuItem(8, DrawableIds.ico_ani_option_animation_fly_06, 0, false, true);
        		this.addMenuItem(3, DrawableIds.ico_ani_option_animation_fly_07, 0, false, true);
        		this.addMenuItem(6, DrawableIds.ico_ani_option_animation_fly_08, 0, false, true);
        		optionMode = 1;
	        	break;
	        case 4:
				this.addMenuItem(17, DrawableIds.ico_ani_option_animation_fly_01, 0, false, true);
				this.addMenuItem(18, DrawableIds.ico_ani_option_animation_fly_05, 0, false, true);
				optionMode = 1;
	        	break;
	        case 5:
        		this.addMenuItem(23, DrawableIds.ico_ani_option_animation_split_01, 0, false, true);
        		this.addMenuItem(24, DrawableIds.ico_ani_option_animation_split_02, 0, false, true);
        		this.addMenuItem(25, DrawableIds.ico_ani_option_animation_split_03, 0, false, true);
        		this.addMenuItem(26, DrawableIds.ico_ani_option_animation_split_04, 0, false, true);
        		optionMode = 1;
	        	break;
	        case 6:
        		this.addMenuItem(1, DrawableIds.ico_ani_option_animation_fly_01, 0, false, true);
        		this.addMenuItem(2, DrawableIds.ico_ani_option_animation_fly_03, 0, false, true);
        		this.addMenuItem(4, DrawableIds.ico_ani_option_animation_fly_05, 0, false, true);
        		this.addMenuItem(3, DrawableIds.ico_ani_option_animation_fly_07, 0, false, true);
        		optionMode = 1;
	        	break;
	        case 7:		// Spoke Count.
	    		this.addMenuItem(27, DrawableIds.ico_ani_option_animation_wheel_01, 2, false, true);
	    		this.addMenuItem(28, DrawableIds.ico_ani_option_animation_wheel_02, 2, false, true);
	    		this.addMenuItem(29, DrawableIds.ico_ani_option_animation_wheel_03, 2, false, true);
	    		this.addMenuItem(30, DrawableIds.ico_ani_option_animation_wheel_04, 2, false, true);
	    		this.addMenuItem(31, DrawableIds.ico_ani_option_animation_wheel_05, 2, false, true);
	    		optionMode = 3;
	        	break;
	        case 8:
        		this.addMenuItem(19, DrawableIds.ico_ani_option_animation_randombar_01, 0, false, true);
        		this.addMenuItem(20, DrawableIds.ico_ani_option_animation_randombar_02, 0, false, true);
        		optionMode = 1;
	        	break;
	        case 10:
	        	// Vanishing Center.
        		this.addMenuItem(32, DrawableIds.ico_ani_option_animation_zoom_01, 3, false, true);
        		this.addMenuItem(33, DrawableIds.ico_ani_option_animation_zoom_02, 3, false, true);
        		optionMode = 4;
	        	break; 
	        case 33:
        		this.addMenuItem(9, DrawableIds.ico_ani_option_animation_fly_01, 0, false, true);
        		this.addMenuItem(13, DrawableIds.ico_ani_option_animation_fly_02, 0, false, true);
        		this.addMenuItem(10, DrawableIds.ico_ani_option_animation_fly_03, 0, false, true);
        		this.addMenuItem(15, DrawableIds.ico_ani_option_animation_fly_04, 0, false, true);
        		this.addMenuItem(12, DrawableIds.ico_ani_option_animation_fly_05, 0, false, true);
        		this.addMenuItem(16, DrawableIds.ico_ani_option_animation_fly_06, 0, false, true);
        		this.addMenuItem(11, DrawableIds.ico_ani_option_animation_fly_07, 0, false, true);
        		this.addMenuItem(14, DrawableIds.ico_ani_option_animation_fly_08, 0, false, true);
        		optionMode = 1;
	        	break;
	        case 34:
				this.addMenuItem(17, DrawableIds.ico_ani_option_animation_fly_01, 0, false, true);
				this.addMenuItem(18, DrawableIds.ico_ani_option_animation_fly_05, 0, false, true);
				optionMode = 1;
	        	break;
	        case 42:
	        case 43:
	        case 44:
	        case 45:
				this.addMenuItem(21, DrawableIds.ico_ani_option_animation_shape_01, 0, false, true);
				this.addMenuItem(22, DrawableIds.ico_ani_option_animation_shape_02, 0, false, true);
	        	optionMode = 2;
	        	break; 
	        default:
	        	break;
        }
        
		// Each table row becomes one EffectListItem; with itemCount 0 the list stays empty.
		if(itemCount != 0) {
			for(int i = 0; i < itemCount; i++) {
				View v = null;

				int itemID = menuIds[i];
				int stringRID = 0;
				int itemIcon = iconResIds[i];
				String viewText = null;
				
				// The row id is used as an index into the enum's constants. Since
				// values()[n].ordinal() equals n, each switch below compares the stored id itself,
				// and an id at or past the constant count would throw.
				int animationEffect = menuIds[i];
				Resources r = context.getResources();
				
				// Mode 0 maps direction ids 1 to 26 to a direction label; any other id gets the
				// none label.
				if(itemTypes[i] == 0){
					switch( SlideShowManager.AnimationDirection.values()[animationEffect].ordinal() )
					{
					case 1 :
						stringRID = StringRes.slide_ani_menu_from_down;
						break;
					case 2 :
						stringRID = StringRes.slide_ani_menu_from_left;
						break;
					case 3 :
						stringRID = StringRes.slide_ani_menu_from_right;
						break;
					case 4 :
						stringRID = StringRes.slide_ani_menu_from_up;
						break;
					case 5 :
						stringRID = StringRes.slide_ani_menu_from_left_down;
						break;
					case 6 :
						stringRID = StringRes.slide_ani_menu_from_right_down;
						break;
					case 7 :
						stringRID = StringRes.slide_ani_menu_from_left_up;
						break;
					case 8 :
						stringRID = StringRes.slide_ani_menu_from_right_up;
						break;
					case 9 :
						stringRID = StringRes.slide_ani_menu_down;
						break;
					case 10 :
						stringRID = StringRes.cm_action_bar_hori_left;
						break;
					case 11 :
						stringRID = StringRes.cm_action_bar_hori_right;
						break;
					case 12 :
						stringRID = StringRes.slide_ani_menu_up;
						break;
					case 13 :
						stringRID = StringRes.slide_ani_menu_left_down;
						break;
					case 14 :
						stringRID = StringRes.slide_ani_menu_right_down;
						break;
					case 15 :
						stringRID = StringRes.slide_ani_menu_left_up;
						break;
					case 16 :
						stringRID = StringRes.slide_ani_menu_right_up;
						break;
					case 17 :
						stringRID = StringRes.slide_ani_menu_float_up;
						break;
					case 18 :
						stringRID = StringRes.slide_ani_menu_float_down;
						break;
					case 19 :
						stringRID = StringRes.dm_direction_horizontal;
						break;
					case 20 :
						stringRID = StringRes.dm_direction_vertical;
						break;
					case 21 :
						stringRID = StringRes.slide_ani_menu_in;
						break;
					case 22 :
						stringRID = StringRes.slide_ani_menu_out;
						break;
					case 23 :
						stringRID = StringRes.slide_ani_menu_horizonal_in;
						break;
					case 24 :
						stringRID = StringRes.slide_ani_menu_horizonal_out;
						break;
					case 25 :
						stringRID = StringRes.slide_ani_menu_vertical_in;
						break;
					case 26 :
						stringRID = StringRes.slide_ani_menu_vertical_out;
						break;
					default :
						stringRID = StringRes.dm_none;
					}
				}
				else if(itemTypes[i] == 1){
					switch( SlideShowManager.AnimationEffect.values()[animationEffect].ordinal() )
					{
					case 42 :
						stringRID = StringRes.slide_ani_menu_round;
						break;
					case 43 :
						stringRID = StringRes.slide_show_transition_exciting_txt14;
						break;
					case 44 :
						stringRID = StringRes.slide_ani_frame_diamond;
						break;
					case 45 :
						stringRID = StringRes.slide_ani_menu_shape_plus;
						break;
					default :
						stringRID = StringRes.dm_none;
					}
				}
				else if(itemTypes[i] == 2){
					switch( SlideShowManager.AnimationDirection.values()[animationEffect].ordinal() )
					{
					case 27 :
						stringRID = StringRes.slide_ani_menu_spoke_1;
						break;
					case 28 :
						stringRID = StringRes.slide_ani_menu_spoke_2;
						break;
					case 29 :
						stringRID = StringRes.slide_ani_menu_spoke_3;
						break;
					case 30 :
						stringRID = StringRes.slide_ani_menu_spoke_4;
						break;
					case 31 :
						stringRID = StringRes.slide_ani_menu_spoke_8;
						break;
					default :
						stringRID = StringRes.dm_none;
					}
				}
				else if(itemTypes[i] == 3){
					// Mode 3 ids 32 and 33 label the two vanishing-center choices, object and
					// slide.
					switch( SlideShowManager.AnimationDirection.values()[animationEffect].ordinal() )
					{
					case 32 :
						stringRID = StringRes.slide_ani_menu_vashing_object;
						break;
					case 33 :
						stringRID = StringRes.slide_ani_menu_vashing_slide;
						break;
					default :
						stringRID = StringRes.dm_none;
					}
				}

				// stringRID stays 0 only when the mode is outside 0 to 3; that row then gets a
				// null label.
				if( stringRID != 0 ) {
					viewText = r.getString( stringRID );
				}
				
				boolean isSelected = checkedFlags[i];
				boolean isEnable = enabledFlags[i];
				
				v = new EffectListItem( this, itemID, itemIcon, viewText );
				v.setId( menuIds[i] );
				// Example: for effect ordinal 7 the rows have ids 27 to 31. If the slide's
				// direction ordinal is 29, only the third row, with the wheel_03 icon and the
				// spoke 3 label, starts selected.
				if(menuIds[i] == this.selectedEffect.ordinal()){ 
					v.setSelected(true);
				}
				v.setBackgroundResource( DrawableIds.common_default_btn );

				// Every row gets the same listener; rows differ only by the view id and menuId
				// they carry.
				v.setOnClickListener( itemClickListener );
				this.optionListLayout.addView( v );	
			}
		}
		
		// The listener is attached only after all three button fields are set, so onCheckedChanged
		// can clear them without null checks.
		this.effect1Radio = (RadioButton) this.findViewById( IdRes.slide_ani_effec1 );
		this.effect2Radio = (RadioButton) this.findViewById( IdRes.slide_ani_effec2 );
		this.effect3Radio = (RadioButton) this.findViewById( IdRes.slide_ani_effec3 );

        this.effectRadioGroup = (RadioGroup) this.findViewById( IdRes.slide_ani_group);
        this.effectRadioGroup.setOnCheckedChangeListener(this);
    }
    
    @Override
	public void onDestroy() {
    	// optionListLayout is null only if onCreate never reached its lookup. Otherwise its root
    	// view is used to dismiss any soft keyboard before teardown.
    	if(optionListLayout != null)
    		KeyboardUtil.hideKeyboard(optionListLayout.getRootView());
		super.onDestroy();
	}

	// Adds an option entry; entries beyond 20 are ignored.
    public void addMenuItem( int _itemId, int _iconResId, int _mode, boolean _checked, boolean _enabled ) {
        // itemCount is both the row count and the next free slot; the largest case in onCreate
        // adds 8 rows.
        if( itemCount < 20 ) {
            menuIds[itemCount]         = _itemId;
            checkedFlags[itemCount]    = _checked;
            enabledFlags[itemCount]    = _enabled;
            iconResIds[itemCount]      = _iconResId;
            itemTypes[itemCount]	   = _mode;
            itemCount++;
        }
    }

    public void clearMenuItems() {
        // ( 0 & false & false ) 을 기본으로 초기화 한다.
        for( int i = 0; i < itemCount; i++ ) {
            menuIds[i]          = 0;
            checkedFlags[i]     = false;
            enabledFlags[i]     = false;
            iconResIds[i]       = 0;
            itemTypes[i]		= 0;
        }

        itemCount = 0;
    }
    
	/**
	 * One tappable row of the option list, made of an icon, a label and a check image inflated
	 * from the list-item layout into this LinearLayout.
	 */
	public class EffectListItem extends LinearLayout {
		
		public TextView  nameText    = null;
		public ImageView beforeImage = null;
		public ImageView afterCheck  = null;

		public int menuId = 0;
		public int getMenuId() {
			return this.menuId;
		}
		
		public EffectListItem( Activity _context, int _id, int _nBeforeImageResID, String _name ) {
			
			super( _context );

			LayoutInflater li = _context.getLayoutInflater();
			// With attachToRoot set to true, the inflated views become children of this row, which
			// is why the findViewById calls below find them.
			li.inflate( LayoutIds.slide_show_animation_effect_list_item, this, true );


			beforeImage	= (ImageView) findViewById( IdRes.before_image );
			afterCheck  = (ImageView) findViewById( IdRes.after_check );
			nameText    = (TextView)  findViewById( IdRes.middle_text );
			
			this.menuId = _id;
			
			// An icon id of 0 hides the image completely instead of leaving an empty slot.
			if( _nBeforeImageResID == 0 ) 
				beforeImage.setVisibility( View.GONE );
			else								
				beforeImage.setImageResource( _nBeforeImageResID );
			// A null name, which happens when no label resource was resolved, leaves the label
			// blank.
			nameText.setText( _name );

			setClickable( true );
		}
		
		@Override
		public void setEnabled( boolean enabled ) {
			super.setEnabled( enabled );
			beforeImage.setEnabled( enabled );
			afterCheck.setEnabled( enabled );
			nameText.setEnabled( enabled );
		}
	}
}
