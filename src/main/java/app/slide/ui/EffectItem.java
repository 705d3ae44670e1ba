/*
 * Turns one AnimationInfo from the slide show model into a display item for an effect list. The
 * constructor copies the animation class, preset, order and repeat number into public fields. It
 * then derives a label string resource from the repeat number, and an icon drawable resource from
 * the animation class together with the preset's enum ordinal. All derivation happens once, in the
 * constructor, so writing shapeType, effectType or presetKind afterwards leaves labelRes and
 * iconRes unchanged. The fields are public and mutable, and toggleReversed only flips one flag.
 */
package app.slide.ui;

import app.animation.legacy.SlideShowManager;
import app.core.DrawableIds;
import app.core.StringRes;

/**
 * List item describing one slide animation effect: its label, icon and settings.
 */
public class EffectItem {
    /** Drawable resource for the effect's icon. */
    public int iconRes = 0;

    /** String resource naming the animated shape. */
    public int labelRes = 0;

    /**
     * The constructor never assigns this, so it stays EntranceEffect.NONE unless a caller writes
     * it; it plays no part in choosing the label or icon.
     */
    public SlideShowManager.EntranceEffect pathKind = SlideShowManager.EntranceEffect.NONE;

    /**
     * Like pathKind, the constructor leaves this at AnimationGroup.NONE, and nothing here reads it
     * when deriving labelRes or iconRes.
     */
    public SlideShowManager.AnimationGroup categoryKind = SlideShowManager.AnimationGroup.NONE;

    /** Animation class: entrance, emphasis, exit or path. */
    public SlideShowManager.AnimationClass effectType = SlideShowManager.AnimationClass.NONE;

    /** Effect preset; selects the icon together with {@link #effectType}. */
    public SlideShowManager.AnimationEffect presetKind = SlideShowManager.AnimationEffect.NONE;

    /**
     * The constructor fills this from info.order, so it holds the animation's order number as the
     * model gives it.
     */
    public int speed = 0;

    /** Shape type; selects the label. */
    public int shapeType = 0;

    /** Flipped by {@link #toggleReversed()}. */
    public boolean reversed = false;

    /**
     * The constructor does not store its enabled argument here, so a new item reports false until
     * a caller sets this field directly.
     */
    public boolean enabled = false;

    /**
     * Constructs new effect item with icon and label from animation info.
     *
     * @param enabled not used
     * @param info    Animation metadata from slide show data model
     */
    public EffectItem(boolean enabled, SlideShowManager.AnimationInfo info) {
        // info must be non-null, or this first dereference throws NullPointerException before any
        // field is set. The values are copied once, so later changes to info are not seen by this
        // item.
        this.effectType = info.animClass;
        // presetKind is copied as given, null included. A null preset only fails later, when
        // effectType is one of the four classes whose branch calls ordinal().
        this.presetKind = info.effect;
        this.speed = info.order;
        // shapeType and the switch below read the same info.repeat, so at construction labelRes
        // always matches shapeType. Setting shapeType later does not relabel the item.
        this.shapeType = info.repeat;
        // Maps repeat numbers 1 to 181 to one string resource each, and every other value,
        // including 0 and negatives, to the generic dm_shape label. The mapping is not one-to-one:
        // repeat 15 and 16 both give slide_ani_frame_text_box, for example. A label therefore
        // cannot be turned back into a shape number; read shapeType for that.
        switch (info.repeat) {
            // Cases 1 and 2 use general dm_ strings rather than slide_ani_frame_ ones, and several
            // later cases do the same, so their text is whatever those shared resources hold.
            case 1:
                labelRes = StringRes.dm_line;
                break;
            case 2:
                labelRes = StringRes.dm_arrow;
                break;
            case 3:
                labelRes = StringRes.slide_ani_frame_elbow_connector;
                break;
            case 4:
                labelRes = StringRes.slide_ani_frame_curved_connector;
                break;
            case 5:
                labelRes = StringRes.slide_ani_frame_freeform;
                break;
            case 6:
                labelRes = StringRes.dm_shape_rectangle;
                break;
            case 7:
                labelRes = StringRes.slide_ani_frame_rounded_rectangle;
                break;
            case 8:
                labelRes = StringRes.slide_ani_frame_snip_single_coner_rectangle;
                break;
            case 9:
                labelRes = StringRes.slide_ani_frame_snip_same_side_coner_rectangle;
                break;
            case 10:
                labelRes = StringRes.slide_ani_frame_snip_diagonal_coner_rectangle;
                break;
            case 11:
                labelRes = StringRes.slide_ani_frame_snip_and_round_single_coner_rectangle;
                break;
            case 12:
                labelRes = StringRes.slide_ani_frame_round_single_coner_rectangle;
                break;
            case 13:
                labelRes = StringRes.slide_ani_frame_round_same_side_coner_rectangle;
                break;
            case 14:
                labelRes = StringRes.slide_ani_frame_round_diagonal_coner_rectangle;
                break;
            case 15:
                labelRes = StringRes.slide_ani_frame_text_box;
                break;
            // Same label as case 15, so the two repeat numbers are told apart only through
            // shapeType.
            case 16:
                labelRes = StringRes.slide_ani_frame_text_box;
                break;
            case 17:
                labelRes = StringRes.dm_PDFOval;
                break;
            case 18:
                labelRes = StringRes.slide_ani_frame_isosceles_triangle;
                break;
            case 19:
                labelRes = StringRes.slide_ani_frame_right_triangle;
                break;
            case 20:
                labelRes = StringRes.slide_ani_frame_parallelogram;
                break;
            case 21:
                labelRes = StringRes.slide_ani_frame_trapezoid;
                break;
            case 22:
                labelRes = StringRes.slide_ani_frame_diamond;
                break;
            case 23:
                labelRes = StringRes.slide_ani_frame_regular_pentagon;
                break;
            case 24:
                labelRes = StringRes.slide_ani_frame_heptagon;
                break;
            // Same resource as case 24, so repeats 24 and 25 show identical labels.
            case 25:
                labelRes = StringRes.slide_ani_frame_heptagon;
                break;
            case 26:
                labelRes = StringRes.slide_ani_frame_octagon;
                break;
            case 27:
                labelRes = StringRes.slide_ani_frame_decagon;
                break;
            case 28:
                labelRes = StringRes.slide_ani_frame_dodecagon;
                break;
            case 29:
                labelRes = StringRes.slide_ani_frame_pie;
                break;
            case 30:
                labelRes = StringRes.slide_ani_frame_chord;
                break;
            case 31:
                labelRes = StringRes.slide_ani_frame_teardrop;
                break;
            case 32:
                labelRes = StringRes.slide_ani_frame_frame;
                break;
            case 33:
                labelRes = StringRes.slide_ani_frame_half_frame;
                break;
            case 34:
                labelRes = StringRes.slide_ani_frame_l_shape;
                break;
            case 35:
                labelRes = StringRes.slide_ani_frame_diagonal_stripe;
                break;
            case 36:
                labelRes = StringRes.slide_ani_frame_plus;
                break;
            case 37:
                labelRes = StringRes.slide_ani_frame_plaque;
                break;
            case 38:
                labelRes = StringRes.slide_ani_frame_can;
                break;
            case 39:
                labelRes = StringRes.slide_ani_frame_cube;
                break;
            case 40:
                labelRes = StringRes.slide_ani_frame_bevel;
                break;
            case 41:
                labelRes = StringRes.slide_ani_frame_donut;
                break;
            case 42:
                labelRes = StringRes.slide_ani_frame_no_symbol;
                break;
            case 43:
                labelRes = StringRes.slide_ani_frame_block_arc;
                break;
            case 44:
                labelRes = StringRes.slide_ani_frame_folded_corner;
                break;
            case 45:
                labelRes = StringRes.slide_ani_frame_smiley_face;
                break;
            case 46:
                labelRes = StringRes.slide_ani_frame_heart;
                break;
            case 47:
                labelRes = StringRes.slide_ani_frame_lightning_bolt;
                break;
            case 48:
                labelRes = StringRes.slide_ani_frame_sun;
                break;
            case 49:
                labelRes = StringRes.slide_ani_frame_moon;
                break;
            // Takes its text from a po_ resource rather than a slide_ani_frame_ one.
            case 50:
                labelRes = StringRes.po_title_clouds;
                break;
            case 51:
                labelRes = StringRes.slide_ani_frame_arc;
                break;
            case 52:
                labelRes = StringRes.slide_ani_frame_double_bracket;
                break;
            case 53:
                labelRes = StringRes.slide_ani_frame_double_brace;
                break;
            case 54:
                labelRes = StringRes.slide_ani_frame_left_bracket;
                break;
            case 55:
                labelRes = StringRes.slide_ani_frame_right_bracket;
                break;
            case 56:
                labelRes = StringRes.slide_ani_frame_left_brace;
                break;
            case 57:
                labelRes = StringRes.slide_ani_frame_right_brace;
                break;
            case 58:
                labelRes = StringRes.slide_ani_frame_right_arrow;
                break;
            case 59:
                labelRes = StringRes.slide_ani_frame_left_arrow;
                break;
            case 60:
                labelRes = StringRes.slide_ani_frame_up_arrow;
                break;
            case 61:
                labelRes = StringRes.slide_ani_frame_down_arrow;
                break;
            case 62:
                labelRes = StringRes.slide_ani_frame_left_right_arrow;
                break;
            case 63:
                labelRes = StringRes.slide_ani_frame_up_down_arrow;
                break;
            case 64:
                labelRes = StringRes.slide_ani_frame_quad_arrow;
                break;
            case 65:
                labelRes = StringRes.slide_ani_frame_left_right_up_arrow;
                break;
            case 66:
                labelRes = StringRes.slide_ani_frame_bent_arrow;
                break;
            case 67:
                labelRes = StringRes.slide_ani_frame_u_turn_arrow;
                break;
            case 68:
                labelRes = StringRes.slide_ani_frame_left_up_arrow;
                break;
            case 69:
                labelRes = StringRes.slide_ani_frame_bent_up_arrow;
                break;
            case 70:
                labelRes = StringRes.slide_ani_frame_curved_right_arrow;
                break;
            case 71:
                labelRes = StringRes.slide_ani_frame_curved_left_arrow;
                break;
            case 72:
                labelRes = StringRes.slide_ani_frame_curved_up_arrow;
                break;
            case 73:
                labelRes = StringRes.slide_ani_frame_curved_down_arrow;
                break;
            case 74:
                labelRes = StringRes.slide_ani_frame_striped_right_arrow;
                break;
            case 75:
                labelRes = StringRes.slide_ani_frame_notched_right_arrow;
                break;
            case 76:
                labelRes = StringRes.slide_ani_frame_pentagon;
                break;
            case 77:
                labelRes = StringRes.slide_ani_frame_chevron_up;
                break;
            case 78:
                labelRes = StringRes.slide_ani_frame_right_arrow_callout;
                break;
            case 79:
                labelRes = StringRes.slide_ani_frame_down_arrow_callout;
                break;
            case 80:
                labelRes = StringRes.slide_ani_frame_left_arrow_callout;
                break;
            case 81:
                labelRes = StringRes.slide_ani_frame_up_arrow_callout;
                break;
            case 82:
                labelRes = StringRes.slide_ani_frame_left_right_arrow_callout;
                break;
            case 83:
                labelRes = StringRes.slide_ani_frame_quad_arrow_callout;
                break;
            case 84:
                labelRes = StringRes.slide_ani_frame_circular_arrow_callout;
                break;
            // Reuses slide_ani_frame_plus, the same resource as case 36.
            case 85:
                labelRes = StringRes.slide_ani_frame_plus;
                break;
            case 86:
                labelRes = StringRes.slide_ani_frame_equation_minus;
                break;
            case 87:
                labelRes = StringRes.slide_ani_frame_equation_multiply;
                break;
            case 88:
                labelRes = StringRes.slide_ani_frame_equation_division;
                break;
            case 89:
                labelRes = StringRes.dm_conditional_format_equal;
                break;
            case 90:
                labelRes = StringRes.slide_ani_frame_equation_not_equal;
                break;
            case 91:
                labelRes = StringRes.slide_ani_frame_process;
                break;
            case 92:
                labelRes = StringRes.slide_ani_frame_alternate_process;
                break;
            case 93:
                labelRes = StringRes.slide_ani_frame_decision;
                break;
            // Labelled with the general dm_chart_data string instead of a frame string.
            case 94:
                labelRes = StringRes.dm_chart_data;
                break;
            case 95:
                labelRes = StringRes.slide_ani_frame_predefined_process;
                break;
            case 96:
                labelRes = StringRes.slide_ani_frame_internal_storage;
                break;
            case 97:
                labelRes = StringRes.slide_ani_frame_document;
                break;
            case 98:
                labelRes = StringRes.slide_ani_frame_multi_document;
                break;
            case 99:
                labelRes = StringRes.slide_ani_frame_terminator;
                break;
            case 100:
                labelRes = StringRes.slide_ani_frame_preparation;
                break;
            case 101:
                labelRes = StringRes.slide_ani_frame_manual_input;
                break;
            case 102:
                labelRes = StringRes.slide_ani_frame_manual_operation;
                break;
            case 103:
                labelRes = StringRes.slide_ani_frame_connector;
                break;
            case 104:
                labelRes = StringRes.slide_ani_frame_off_page_connector;
                break;
            case 105:
                labelRes = StringRes.slide_ani_frame_card;
                break;
            case 106:
                labelRes = StringRes.slide_ani_frame_punched_tape;
                break;
            case 107:
                labelRes = StringRes.slide_ani_frame_summing_junction;
                break;
            case 108:
                labelRes = StringRes.slide_ani_frame_or;
                break;
            case 109:
                labelRes = StringRes.slide_ani_frame_collate;
                break;
            // Cases 110 to 112 use dm_sort, cm_btn_extract and dm_merge instead of dedicated frame
            // strings.
            case 110:
                labelRes = StringRes.dm_sort;
                break;
            case 111:
                labelRes = StringRes.cm_btn_extract;
                break;
            case 112:
                labelRes = StringRes.dm_merge;
                break;
            case 113:
                labelRes = StringRes.slide_ani_frame_stored_data;
                break;
            case 114:
                labelRes = StringRes.slide_ani_frame_delay;
                break;
            case 115:
                labelRes = StringRes.slide_ani_frame_sequential_access_storagey;
                break;
            case 116:
                labelRes = StringRes.slide_ani_frame_magnetic_disk;
                break;
            case 117:
                labelRes = StringRes.slide_ani_frame_direct_access_storage;
                break;
            case 118:
                labelRes = StringRes.slide_ani_frame_display;
                break;
            // Cases 119 to 130 each have their own frame string; none is shared within that run.
            case 119:
                labelRes = StringRes.slide_ani_frame_explosion_1;
                break;
            case 120:
                labelRes = StringRes.slide_ani_frame_explosion_2;
                break;
            case 121:
                labelRes = StringRes.slide_ani_frame_4_point_star;
                break;
            case 122:
                labelRes = StringRes.slide_ani_frame_5_point_star;
                break;
            case 123:
                labelRes = StringRes.slide_ani_frame_6_point_star;
                break;
            case 124:
                labelRes = StringRes.slide_ani_frame_7_point_star;
                break;
            case 125:
                labelRes = StringRes.slide_ani_frame_8_point_star;
                break;
            case 126:
                labelRes = StringRes.slide_ani_frame_10_point_star;
                break;
            case 127:
                labelRes = StringRes.slide_ani_frame_12_point_star;
                break;
            case 128:
                labelRes = StringRes.slide_ani_frame_16_point_star;
                break;
            case 129:
                labelRes = StringRes.slide_ani_frame_24_point_star;
                break;
            case 130:
                labelRes = StringRes.slide_ani_frame_32_point_star;
                break;
            case 131:
                labelRes = StringRes.slide_ani_frame_up_ribbon;
                break;
            case 132:
                labelRes = StringRes.slide_ani_frame_down_ribbon;
                break;
            case 133:
                labelRes = StringRes.slide_ani_frame_curved_up_ribbon;
                break;
            case 134:
                labelRes = StringRes.slide_ani_frame_curved_down_ribbon;
                break;
            case 135:
                labelRes = StringRes.slide_ani_frame_vertical_scroll;
                break;
            case 136:
                labelRes = StringRes.slide_ani_frame_horizontal_scroll;
                break;
            case 137:
                labelRes = StringRes.slide_ani_frame_waves;
                break;
            case 138:
                labelRes = StringRes.slide_ani_frame_double_waves;
                break;
            case 139:
                labelRes = StringRes.slide_ani_frame_rectangular_callout;
                break;
            case 140:
                labelRes = StringRes.slide_ani_frame_rounded_rectangular_callout;
                break;
            case 141:
                labelRes = StringRes.slide_ani_frame_oval_callout;
                break;
            case 142:
                labelRes = StringRes.slide_ani_frame_cloud_callout;
                break;
            case 143:
                labelRes = StringRes.slide_ani_frame_line_callout_1;
                break;
            case 144:
                labelRes = StringRes.slide_ani_frame_line_callout_2;
                break;
            case 145:
                labelRes = StringRes.slide_ani_frame_line_callout_3;
                break;
            case 146:
                labelRes = StringRes.slide_ani_frame_line_callout_1_accent_bar;
                break;
            case 147:
                labelRes = StringRes.slide_ani_frame_line_callout_2_accent_bar;
                break;
            case 148:
                labelRes = StringRes.slide_ani_frame_line_callout_3_accent_bar;
                break;
            case 149:
                labelRes = StringRes.slide_ani_frame_line_callout_1_no_border;
                break;
            case 150:
                labelRes = StringRes.slide_ani_frame_line_callout_2_no_border;
                break;
            case 151:
                labelRes = StringRes.slide_ani_frame_line_callout_3_no_border;
                break;
            case 152:
                labelRes = StringRes.slide_ani_frame_line_callout_1_border_and_accent_bar;
                break;
            case 153:
                labelRes = StringRes.slide_ani_frame_line_callout_2_border_and_accent_bar;
                break;
            case 154:
                labelRes = StringRes.slide_ani_frame_line_callout_3_border_and_accent_bar;
                break;
            case 155:
                labelRes = StringRes.slide_ani_frame_back_or_previous;
                break;
            case 156:
                labelRes = StringRes.slide_ani_frame_forward_or_next;
                break;
            case 157:
                labelRes = StringRes.slide_ani_frame_beginning;
                break;
            case 158:
                labelRes = StringRes.slide_ani_frame_end;
                break;
            // Cases 159 and 160 take their text from fm_ and cm_ resources.
            case 159:
                labelRes = StringRes.fm_root_folder_name;
                break;
            case 160:
                labelRes = StringRes.cm_information;
                break;
            case 161:
                labelRes = StringRes.slide_ani_frame_return;
                break;
            case 162:
                labelRes = StringRes.slide_ani_frame_movie;
                break;
            // Same resource as case 97, so repeats 97 and 163 share the slide_ani_frame_document
            // label.
            case 163:
                labelRes = StringRes.slide_ani_frame_document;
                break;
            case 164:
                labelRes = StringRes.slide_ani_frame_sound;
                break;
            // Cases 165 to 176 mix dedicated frame strings with dm_, po_ and fm_ resources.
            case 165:
                labelRes = StringRes.po_menu_item_help;
                break;
            case 166:
                labelRes = StringRes.dm_custom;
                break;
            case 167:
                labelRes = StringRes.dm_table;
                break;
            case 168:
                labelRes = StringRes.slide_ani_frame_picture;
                break;
            case 169:
                labelRes = StringRes.slide_ani_frame_diagram;
                break;
            case 170:
                labelRes = StringRes.dm_chart;
                break;
            case 171:
                labelRes = StringRes.dm_video;
                break;
            case 172:
                labelRes = StringRes.slide_ani_frame_audio;
                break;
            case 173:
                labelRes = StringRes.dm_group;
                break;
            case 174:
                labelRes = StringRes.slide_ani_frame_object;
                break;
            case 175:
                labelRes = StringRes.fm_property_item_title;
                break;
            case 176:
                labelRes = StringRes.dm_font_text_style_6;
                break;
            case 177:
                labelRes = StringRes.slide_ani_frame_placeholder_object;
                break;
            case 178:
                labelRes = StringRes.slide_ani_frame_placeholder_text;
                break;
            case 179:
                labelRes = StringRes.slide_ani_frame_placeholder_picture;
                break;
            case 180:
                labelRes = StringRes.slide_ani_frame_placeholder_vertical_title;
                break;
            // Case 181 is the highest number mapped; anything above it falls through to default.
            case 181:
                labelRes = StringRes.slide_ani_frame_placeholder_vertical_text;
                break;
            // Covers 0, negatives and values above 181. Since every path through the switch
            // assigns labelRes, it is never left at its initial 0 after construction.
            default:
                labelRes = StringRes.dm_shape;
                break;
        }
        // Icons are picked by the preset's position in its enum; unlisted presets keep no icon.
        if (this.effectType == SlideShowManager.AnimationClass.EMPHASIS) {
            // An ordinal is the constant's position in AnimationEffect's declaration, so inserting
            // or reordering constants there changes which icon each preset gets, with no compile
            // error. presetKind must be non-null in this branch and the next three, because
            // ordinal() on null throws NullPointerException.
            switch (presetKind.ordinal()) {
                // The icon numbers do not follow ordinal order here: ordinal 11 takes icon 04,
                // while 13 to 15 take 01 to 03.
                case 11:
                    iconRes = DrawableIds.ico_ani_emphasis_04;
                    break;
                case 13:
                    iconRes = DrawableIds.ico_ani_emphasis_01;
                    break;
                case 14:
                    iconRes = DrawableIds.ico_ani_emphasis_02;
                    break;
                case 15:
                    iconRes = DrawableIds.ico_ani_emphasis_03;
                    break;
                // From ordinal 16 to 24 the icon number is the ordinal minus 11; for example, 20
                // gives ico_ani_emphasis_09 and 24 gives ico_ani_emphasis_13.
                case 16:
                    iconRes = DrawableIds.ico_ani_emphasis_05;
                    break;
                case 17:
                    iconRes = DrawableIds.ico_ani_emphasis_06;
                    break;
                case 18:
                    iconRes = DrawableIds.ico_ani_emphasis_07;
                    break;
                case 19:
                    iconRes = DrawableIds.ico_ani_emphasis_08;
                    break;
                case 20:
                    iconRes = DrawableIds.ico_ani_emphasis_09;
                    break;
                case 21:
                    iconRes = DrawableIds.ico_ani_emphasis_10;
                    break;
                case 22:
                    iconRes = DrawableIds.ico_ani_emphasis_11;
                    break;
                case 23:
                    iconRes = DrawableIds.ico_ani_emphasis_12;
                    break;
                case 24:
                    iconRes = DrawableIds.ico_ani_emphasis_13;
                    break;
                // Ordinals 25 to 30 and 41 get the generic unknown icon rather than being left
                // without one.
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 41:
                    iconRes = DrawableIds.ico_ani_unknown;
                    break;
                // Unlisted ordinals, including 12 and 0, leave iconRes at 0, meaning no drawable
                // was chosen for this emphasis preset.
                default:
                    break;
            }
        } else if (this.effectType == SlideShowManager.AnimationClass.ENTERANCE) {
            // Entrance icons follow the ordinal for 1 to 6. For 7 to 12 the icon number is the
            // ordinal plus one, skipping ico_ani_entrance_07, which goes to ordinals 42 to 45
            // instead. Ordinal 0 matches no case and leaves iconRes at 0.
            switch (presetKind.ordinal()) {
                case 1:
                    iconRes = DrawableIds.ico_ani_entrance_01;
                    break;
                case 2:
                    iconRes = DrawableIds.ico_ani_entrance_02;
                    break;
                case 3:
                    iconRes = DrawableIds.ico_ani_entrance_03;
                    break;
                case 4:
                    iconRes = DrawableIds.ico_ani_entrance_04;
                    break;
                case 5:
                    iconRes = DrawableIds.ico_ani_entrance_05;
                    break;
                case 6:
                    iconRes = DrawableIds.ico_ani_entrance_06;
                    break;
                case 7:
                    iconRes = DrawableIds.ico_ani_entrance_08;
                    break;
                case 8:
                    iconRes = DrawableIds.ico_ani_entrance_09;
                    break;
                case 9:
                    iconRes = DrawableIds.ico_ani_entrance_10;
                    break;
                case 10:
                    iconRes = DrawableIds.ico_ani_entrance_11;
                    break;
                case 11:
                    iconRes = DrawableIds.ico_ani_entrance_12;
                    break;
                case 12:
                    iconRes = DrawableIds.ico_ani_entrance_13;
                    break;
                // Ordinal 41 gets the unknown icon in the emphasis, entrance and exit branches
                // alike.
                case 41:
                    iconRes = DrawableIds.ico_ani_unknown;
                    break;
                // These four ordinals share one icon, so different presets in this range look the
                // same in the list.
                case 42:
                case 43:
                case 44:
                case 45:
                    iconRes = DrawableIds.ico_ani_entrance_07;
                    break;
                default:
                    break;
            }
        } else if (this.effectType == SlideShowManager.AnimationClass.EXIT) {
            // Exit icons cover fewer low ordinals than entrance: 1, 3, 4 and 9 are absent and
            // leave iconRes at 0. Ordinals 2, 5 and 6 keep their own number, while 7, 8, 10, 11
            // and 12 map to the number plus one; for example, 8 gives ico_ani_exit_09.
            switch (presetKind.ordinal()) {
                case 2:
                    iconRes = DrawableIds.ico_ani_exit_02;
                    break;
                case 5:
                    iconRes = DrawableIds.ico_ani_exit_05;
                    break;
                case 6:
                    iconRes = DrawableIds.ico_ani_exit_06;
                    break;
                case 7:
                    iconRes = DrawableIds.ico_ani_exit_08;
                    break;
                case 8:
                    iconRes = DrawableIds.ico_ani_exit_09;
                    break;
                case 10:
                    iconRes = DrawableIds.ico_ani_exit_11;
                    break;
                case 11:
                    iconRes = DrawableIds.ico_ani_exit_12;
                    break;
                case 12:
                    iconRes = DrawableIds.ico_ani_exit_13;
                    break;
                // Ordinals 32 to 35 supply the exit icons the low range skips: 01, 03, 04 and 10,
                // in that order.
                case 32:
                    iconRes = DrawableIds.ico_ani_exit_01;
                    break;
                case 33:
                    iconRes = DrawableIds.ico_ani_exit_03;
                    break;
                case 34:
                    iconRes = DrawableIds.ico_ani_exit_04;
                    break;
                case 35:
                    iconRes = DrawableIds.ico_ani_exit_10;
                    break;
                case 41:
                    iconRes = DrawableIds.ico_ani_unknown;
                    break;
                // The same 42 to 45 grouping as in the entrance branch, all sharing
                // ico_ani_exit_07.
                case 42:
                case 43:
                case 44:
                case 45:
                    iconRes = DrawableIds.ico_ani_exit_07;
                    break;
                default:
                    break;
            }
        } else if (this.effectType == SlideShowManager.AnimationClass.PATH) {
            // Path presets match only ordinals 36 to 40. Every other ordinal, including those that
            // give icons in the other branches, leaves iconRes at 0.
            switch (presetKind.ordinal()) {
                case 36:
                    iconRes = DrawableIds.ico_ani_route_01;
                    break;
                case 37:
                    iconRes = DrawableIds.ico_ani_route_02;
                    break;
                case 38:
                    iconRes = DrawableIds.ico_ani_route_03;
                    break;
                // Ordinals 39 and 40 take route icons 05 and 04, the reverse of their order.
                case 39:
                    iconRes = DrawableIds.ico_ani_route_05;
                    break;
                case 40:
                    iconRes = DrawableIds.ico_ani_route_04;
                    break;
                default:
                    break;
            }
        } else if (presetKind == SlideShowManager.AnimationEffect.NONE) {
            iconRes = DrawableIds.ico_ani_unknown;
        } else {
            // Both this and the previous branch assign the unknown icon, so an item with an
            // unrecognised class always gets an icon, whereas a known class with an unlisted
            // preset gets none.
            iconRes = DrawableIds.ico_ani_unknown;
        }
    }

    /**
     * Flips reversed in place, so two calls restore the original value. Nothing else is
     * recomputed, and labelRes and iconRes stay as the constructor set them.
     */
    public void toggleReversed() {
        reversed = !reversed;
    }
}
