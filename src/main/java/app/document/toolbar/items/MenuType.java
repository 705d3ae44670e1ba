/*
 * Kinds of toolbar menu, including PDF annotation and header-footer menus.
 */
package app.document.toolbar.items;

public enum MenuType {
	LEFT_MENU, RIGHT_MENU, INSERT_MENU, PRINT_MENU, PDF_ANNOT_TEXT, PDF_ANNOT_SHAPE, SETTING_HEADERFOOTER, USER_OPTION_MENU;
}
