/*
 * Converts between the animation enums declared in SlideShowManager and integer codes, with one
 * encoder and one decoder for each kind of value: category, effect, direction flags, rotation
 * angle, resize value, fraction percent and trigger. Because encoders key on ordinals while
 * decoders name constants directly, reordering or inserting constants in those enums changes every
 * encoded value without any error. Effect conversion picks a separate table by category ordinal
 * first, so the category must be known before an effect is encoded or decoded. No state is kept;
 * every method is a lookup.
 */
package app.animation.legacy;

import app.docs.DocTypeHelper;
import app.animation.legacy.SlideShowManager.AnimationClass;
import app.animation.legacy.SlideShowManager.AnimationDirection;
import app.animation.legacy.SlideShowManager.AnimationEffect;
import app.animation.legacy.SlideShowManager.AnimationTrigger;
import app.animation.legacy.SlideShowManager.FractionType;
import app.animation.legacy.SlideShowManager.RotateType;
import app.animation.legacy.SlideShowManager.SizeType;

// The encoders switch on the declaration order (ordinal) of the enum constants.
public class LegacyAnimation extends DocTypeHelper
{
    /* ===================== */
    /*  Effect Type Codes    */
    /* ===================== */

    // Category Conversion
    public final int encodeCategory(AnimationClass cat)
    {
        // Ordinals 1 through 6 map to the same number, while ordinal 0 and any higher ordinal give
        // 0, which decodeCategory turns back into NONE; a null category throws
        // NullPointerException from ordinal().
        return switch (cat.ordinal())
                {
                    case 1 -> 1;
                    case 2 -> 2;
                    case 3 -> 3;
                    case 4 -> 4;
                    case 5 -> 5;
                    case 6 -> 6;
                    default -> 0;
                };
    }

    public final AnimationClass decodeCategory(int code)
    {
        // Unknown codes, negatives included, fall back to NONE instead of throwing, so a round
        // trip through encodeCategory returns the same constant only if the constant at each
        // ordinal 1 to 6 is the one named here.
        return switch (code)
                {
                    case 1 -> AnimationClass.EMPHASIS;
                    case 2 -> AnimationClass.ENTERANCE;
                    case 3 -> AnimationClass.EXIT;
                    case 4 -> AnimationClass.MEDIACALL;
                    case 5 -> AnimationClass.PATH;
                    case 6 -> AnimationClass.VERB;
                    default -> AnimationClass.NONE;
                };
    }

    /**
     * Any category, effect or, for the two floating cases, direction without an entry yields 0,
     * and resolveEffect maps code 0 back to NONE in every category.
     */
    public final int toEffectCode(AnimationClass cat, AnimationEffect effect, AnimationDirection dir)
    {
        // Only category ordinals 1, 2 and 3 have tables; every other category gives 0 whatever the
        // effect.
        return switch (cat.ordinal())
                {
                    // Within each table, unlisted effect ordinals give 0; effect ordinal 11
                    // encodes to 8 here, but to 43 under ordinal 2 and 45 under ordinal 3, so one
                    // effect can have three codes.
                    case 1 -> switch (effect.ordinal())
                            {
                                case 11 -> 8;
                                case 13 -> 26;
                                case 14 -> 27;
                                case 15 -> 32;
                                case 16 -> 6;
                                case 17 -> 25;
                                case 18 -> 24;
                                case 19 -> 30;
                                case 20 -> 9;
                                case 21 -> 19;
                                case 22 -> 21;
                                case 23 -> 7;
                                case 24 -> 1;
                                default -> 0;
                            };

                    case 2 -> switch (effect.ordinal())
                            {
                                case 1 -> 1;
                                case 2 -> 10;
                                case 3 -> 2;
                                // The direction matters only here and at effect ordinal 34 below:
                                // FLOAT_UP gives 42, FLOAT_DOWN gives 47, and any other direction
                                // gives 0, the same as an unmapped effect.
                                case 4 -> dir == AnimationDirection.FLOAT_UP ? 42 :
                                        dir == AnimationDirection.FLOAT_DOWN ? 47 :
                                                0;
                                case 5 -> 16;
                                case 6 -> 22;
                                case 7 -> 21;
                                case 8 -> 14;
                                case 9 -> 19;
                                case 10 -> 53;
                                case 11 -> 43;
                                case 12 -> 26;
                                case 42 -> 6;
                                case 43 -> 4;
                                case 44 -> 8;
                                case 45 -> 13;
                                default -> 0;
                            };

                    // This table repeats the previous table's codes for effect ordinals 2, 5 to 8,
                    // 10, 12 and 42 to 45, so edits to one of those entries usually need the same
                    // edit in both.
                    case 3 -> switch (effect.ordinal())
                            {
                                case 2 -> 10;
                                case 5 -> 16;
                                case 6 -> 22;
                                case 7 -> 21;
                                case 8 -> 14;
                                case 10 -> 53;
                                case 11 -> 45;
                                case 12 -> 26;
                                case 32 -> 1;
                                case 33 -> 2;
                                case 34 -> dir == AnimationDirection.FLOAT_UP ? 42 :
                                        dir == AnimationDirection.FLOAT_DOWN ? 47 :
                                                0;
                                case 35 -> 31;
                                case 42 -> 6;
                                case 43 -> 4;
                                case 44 -> 8;
                                case 45 -> 13;
                                default -> 0;
                            };

                    default -> 0;
                };
    }

    public final AnimationEffect resolveEffect(AnimationClass cat, int code)
    {
        // Each branch tests the code with a chain of ifs and yields on the first match; an
        // unlisted code, or a category ordinal other than 1 to 3, yields NONE.
        return switch (cat.ordinal())
                {
                    case 1 ->
                    {
                        if (code == 1) yield AnimationEffect.FILL_COLOR;
                        if (code == 7) yield AnimationEffect.LINE_COLOR;
                        if (code == 8) yield AnimationEffect.ROTATE;
                        if (code == 9) yield AnimationEffect.TRANSPARENCY;
                        if (code == 19) yield AnimationEffect.OBJECT_COLOR;
                        if (code == 21) yield AnimationEffect.COMPLEMENTARY_COLOR;
                        if (code == 24) yield AnimationEffect.DARKEN;
                        if (code == 25) yield AnimationEffect.DESATURATE;
                        if (code == 26) yield AnimationEffect.PULSE;
                        if (code == 27) yield AnimationEffect.COLOR_PULSE;
                        if (code == 30) yield AnimationEffect.LIGHTEN;
                        if (code == 32) yield AnimationEffect.TEETER;
                        if (code == 6) yield AnimationEffect.GROW_SHRINK;
                        yield AnimationEffect.NONE;
                    }

                    case 2 ->
                    {
                        if (code == 1) yield AnimationEffect.APPEAR;
                        if (code == 2) yield AnimationEffect.FLY_IN;
                        if (code == 4) yield AnimationEffect.BOX;
                        if (code == 6) yield AnimationEffect.CIRCLE;
                        if (code == 8) yield AnimationEffect.DIAMOND;
                        if (code == 16) yield AnimationEffect.BREAKS;
                        if (code == 19) yield AnimationEffect.GROW_TURN;
                        if (code == 21) yield AnimationEffect.WHEEL;
                        if (code == 13) yield AnimationEffect.PLUS;
                        if (code == 14) yield AnimationEffect.RANDOM_BARS;
                        if (code == 22) yield AnimationEffect.WIPE;
                        if (code == 10) yield AnimationEffect.FADE;
                        // Decoding is not one-to-one: 26 and 56 both give BOUNCE, 53 and 54 both
                        // give ZOOM, and 42 and 47 both give FLOAT_IN, so the direction that
                        // picked 42 or 47 is dropped.
                        if (code == 26 || code == 56) yield AnimationEffect.BOUNCE;
                        if (code == 53 || code == 54) yield AnimationEffect.ZOOM;
                        if (code == 42 || code == 47) yield AnimationEffect.FLOAT_IN;
                        // Code 43 gives ROTATE here, as 8 does in the ordinal-1 branch and 45 in
                        // the ordinal-3 branch, matching the three codes toEffectCode emits for
                        // effect ordinal 11.
                        if (code == 43) yield AnimationEffect.ROTATE;
                        yield AnimationEffect.NONE;
                    }

                    case 3 ->
                    {
                        if (code == 1) yield AnimationEffect.DISAPPEAR;
                        if (code == 2) yield AnimationEffect.FLY_OUT;
                        if (code == 4) yield AnimationEffect.BOX;
                        if (code == 6) yield AnimationEffect.CIRCLE;
                        if (code == 8) yield AnimationEffect.DIAMOND;
                        if (code == 16) yield AnimationEffect.BREAKS;
                        if (code == 31) yield AnimationEffect.SHRINK_TURN;
                        if (code == 21) yield AnimationEffect.WHEEL;
                        if (code == 13) yield AnimationEffect.PLUS;
                        if (code == 14) yield AnimationEffect.RANDOM_BARS;
                        if (code == 22) yield AnimationEffect.WIPE;
                        if (code == 10) yield AnimationEffect.FADE;
                        if (code == 42 || code == 47) yield AnimationEffect.FLOAT_OUT;
                        if (code == 26 || code == 56) yield AnimationEffect.BOUNCE;
                        // Unlike the ordinal-2 branch, 54 is not accepted for ZOOM here and
                        // decodes to NONE.
                        if (code == 53) yield AnimationEffect.ZOOM;
                        if (code == 45) yield AnimationEffect.ROTATE;
                        yield AnimationEffect.NONE;
                    }
                    default -> AnimationEffect.NONE;
                };
    }

    /**
     * The category is read only for direction ordinals 32 and 33; for every other direction the
     * result depends on the direction ordinal alone.
     */
    public final int toFlagBits(AnimationClass cat, AnimationDirection dir)
    {
        // Unlisted ordinals, including 9 to 16, give 0, and several ordinals share a value: 20 and
        // 31 give 5, 27 gives 1 like 4, 28 gives 2 like 3, 29 gives 3 like 8, and 30 gives 4 like
        // 1.
        return switch (dir.ordinal())
                {
                    case 0 -> 0;
                    case 1 -> 4;
                    case 2 -> 8;
                    case 3 -> 2;
                    case 4 -> 1;
                    case 5 -> 12;
                    case 6 -> 6;
                    case 7 -> 9;
                    case 8 -> 3;
                    case 17 -> 17;
                    case 18 -> 18;
                    case 19 -> 10;
                    case 20, 31 -> 5;
                    case 21 -> 16;
                    case 22 -> 32;
                    case 23 -> 26;
                    case 24 -> 42;
                    case 25 -> 21;
                    case 26 -> 37;
                    case 27 -> 1;
                    case 28 -> 2;
                    case 29 -> 3;
                    case 30 -> 4;

                    // The value follows the category: 16 under ENTERANCE and 32 under EXIT, the
                    // same values ordinals 21 and 22 give for any category, and 0 otherwise.
                    case 32 ->
                    {
                        if (cat == AnimationClass.ENTERANCE)
                            yield 16;
                        if (cat == AnimationClass.EXIT)
                            yield 32;
                        yield 0;
                    }

                    // 528 is 512 plus 16 and 544 is 512 plus 32, so these are the ordinal-32
                    // values with the 512 bit added; any other category still gives 0.
                    case 33 ->
                    {
                        if (cat == AnimationClass.ENTERANCE)
                            yield 528;
                        if (cat == AnimationClass.EXIT)
                            yield 544;
                        yield 0;
                    }
                    default -> 0;
                };
    }

    /* ===================== */
    /*  Rotate Types         */
    /* ===================== */
    public final int toAngle(RotateType t)
    {
        // Ordinals 1 to 4 give positive degrees and 5 to 8 the same magnitudes negated; ordinal 0
        // and anything past 8 give 0.
        return switch (t.ordinal())
                {
                    case 1 -> 90;
                    case 2 -> 180;
                    case 3 -> 360;
                    case 4 -> 720;
                    case 5 -> -90;
                    case 6 -> -180;
                    case 7 -> -360;
                    case 8 -> -720;
                    default -> 0;
                };
    }

    public final RotateType angleFromDegrees(int deg)
    {
        // Matching is exact with no wrapping or rounding, so 450 or -45 give NONE instead of an
        // equivalent or nearest angle.
        return switch (deg)
                {
                    case 90 -> RotateType.CLOCKWISE_90;
                    case 180 -> RotateType.CLOCKWISE_180;
                    case 360 -> RotateType.CLOCKWISE_360;
                    case 720 -> RotateType.CLOCKWISE_720;
                    case -90 -> RotateType.COUNTERCLOCKWISE_90;
                    case -180 -> RotateType.COUNTERCLOCKWISE_180;
                    case -360 -> RotateType.COUNTERCLOCKWISE_360;
                    case -720 -> RotateType.COUNTERCLOCKWISE_720;
                    default -> RotateType.NONE;
                };
    }

    /* ===================== */
    /*  Resize Types         */
    /* ===================== */
    public final int toSizeValue(SizeType t)
    {
        // Ordinal 0 and any ordinal past 5 encode as 0, which sizeFromValue maps back to NONE.
        return switch (t.ordinal())
                {
                    case 1 -> 25;
                    case 2 -> 50;
                    case 3 -> 100;
                    case 4 -> 150;
                    case 5 -> 400;
                    default -> 0;
                };
    }

    public final SizeType sizeFromValue(int val)
    {
        // Only the five exact values are recognised; 75 or 200, for example, give NONE.
        return switch (val)
                {
                    case 25 -> SizeType.SNIPPETY;
                    case 50 -> SizeType.SMALL;
                    case 100 -> SizeType.NORMAL;
                    case 150 -> SizeType.LARGE;
                    case 400 -> SizeType.HUGE;
                    default -> SizeType.NONE;
                };
    }

    /* ===================== */
    /*  Quarter/Half Types   */
    /* ===================== */
    public final int toPercent(FractionType t)
    {
        // Ordinal n from 1 to 4 gives 25 times n, so ordinal 3 gives 75; every other ordinal gives
        // 0.
        return switch (t.ordinal())
                {
                    case 1 -> 25;
                    case 2 -> 50;
                    case 3 -> 75;
                    case 4 -> 100;
                    default -> 0;
                };
    }

    public final FractionType fractionFromPercent(int p)
    {
        // A percent between steps, such as 60, is not rounded and gives NONE.
        return switch (p)
                {
                    case 25 -> FractionType.QUARTER;
                    case 50 -> FractionType.HALF;
                    case 75 -> FractionType.THREE_QUARTER;
                    case 100 -> FractionType.FULL;
                    default -> FractionType.NONE;
                };
    }

    /* ===================== */
    /*  Triggers             */
    /* ===================== */
    public final int toRepeatCount(AnimationTrigger t)
    {
        // Ordinals 1 and 2 return their own ordinal; ordinal 0 and anything later return 0.
        return switch (t.ordinal())
                {
                    case 1 -> 1;
                    case 2 -> 2;
                    default -> 0;
                };
    }

    public final AnimationTrigger triggerFromCode(int code)
    {
        // Unlike the other decoders this has no NONE result: any code other than 1 or 2, negatives
        // included, decodes to CLICKEFFECT, the same as code 0.
        return switch (code)
                {
                    case 0 -> AnimationTrigger.CLICKEFFECT;
                    case 1 -> AnimationTrigger.WITHEFFECT;
                    case 2 -> AnimationTrigger.AFTETEFFECT;
                    default -> AnimationTrigger.CLICKEFFECT;
                };
    }

}
