/*
 * Copies color resource ids from R, which resolves to the R class of this same package because
 * none is imported.
 */
package app.ui.ids;

public final class ColorIds {
    public static final int notification_action_color_filter = R.color.notification_action_color_filter;
    public static final int notification_icon_bg_color = R.color.notification_icon_bg_color;
    public static final int notification_material_background_media_default_color;
    public static final int primary_text_default_material_dark = R.color.primary_text_default_material_dark;
    public static final int ripple_material_light = R.color.ripple_material_light;
    public static final int secondary_text_default_material_dark = R.color.secondary_text_default_material_dark;
    public static final int secondary_text_default_material_light = R.color.secondary_text_default_material_light;
    static {
        // Assigned here instead of at the declaration; the resulting value is the same R constant.
        notification_material_background_media_default_color  = R.color.notification_material_background_media_default_color;
    }
}
