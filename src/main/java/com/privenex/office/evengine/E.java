package com.privenex.office.evengine;

/** Engine constants, grouped as the engine groups them. */
public interface E {
	interface EV_AREA_SUB_CHART_TYPE {
	}
	interface EV_BAR_SUB_CHART_TYPE {
	}
	interface EV_BOOKMARK_EDITOR_MODE {
	}
	interface EV_BORDER_LINE_WIDTH_PREFIX {
	}
	interface EV_BORDER_STYLE {
	}
	interface EV_BUBBLE_SUB_CHART_TYPE {
	}
	interface EV_BULLET_NUMBERING {
	}
	interface EV_CARET_DIRECTION_TYPE {
	}
	interface EV_CARET_MARK {
	}
	interface EV_CELL_DELETE_MODE {
	}
	interface EV_CELL_INSERT_DELETE {
	}
	interface EV_CELL_INSERT_MODE {
	}
	interface EV_CHART_BAR_TYPE {
	}
	interface EV_CHART_EFFECT {
	}
	interface EV_CHART_LEGEND {
	}
	interface EV_CHART_SERIES {
	}
	interface EV_CHART_TYPE {
	}
	interface EV_CHAR_INPUT {
	}
	interface EV_CLIPBOARD_MODE {
	}
	interface EV_COLUMN_SUB_CHART_TYPE {
	}
	interface EV_CORENOTIFY2 {
	}
	interface EV_DOCTYPE {
	}
	interface EV_DOUGHNUT_SUB_CHART_TYPE {
	}
	interface EV_EDIT_CURSOR_MODE {
	}
	interface EV_EDIT_OBJECT_BASE_TYPE {
	}
	interface EV_EDIT_OBJECT_POINT_TYPE {
	}
	interface EV_EDIT_OBJECT_TYPE {
	}
	interface EV_ERROR_CODE {
	}
	interface EV_GUI_EVENT {
	}
	interface EV_HEADER_FOOTER_ACTION {
	}
	interface EV_HEADER_FOOTER_NAVIGATION {
	}
	interface EV_HEADER_FOOTER_TEMPLATE {
	}
	interface EV_HEADER_FOOTER_TYPE {
	}
	interface EV_HID_ACTION {
	}
	interface EV_IMAGE_MASK {
	}
	interface EV_INDENTATION {
	}
	interface EV_KEY_TYPE {
	}
	interface EV_LINE_SUB_CHART_TYPE {
	}
	interface EV_MASK_ATT {
	}
	interface EV_MOVE_TYPE {
	}
	interface EV_PAGEBREAK_TYPE {
	}
	interface EV_PAGELAYOUT_SCOPE {
	}
	interface EV_PAGE_BORDER_APPLY_TO {
	}
	interface EV_PARAGRAPH_ALIGN {
	}
	interface EV_PARAGRAPH_MASK {
	}
	interface EV_PEN_MODE {
	}
	interface EV_PIE_SUB_CHART_TYPE {
	}
	interface EV_RADAR_SUB_CHART_TYPE {
	}
	interface EV_REDO_UNDO {
	}
	interface EV_ROTATE_TYPE {
	}
	interface EV_SCATTER_SUB_CHART_TYPE {
	}
	interface EV_SCREENMODE_TYPE {
	}
	interface EV_SCROLL_COMMAND_TYPE {
	}
	interface EV_SCROLL_FACTOR_TYPE {
	}
	interface EV_SELECT_CELL_MODE {
	}
	interface EV_SHAPE_3DFORMAT_BEVELTYPE_PRESET {
	}
	interface EV_SHAPE_3DROTATION_PRESET {
	}
	interface EV_SHAPE_CROPPING_SELECTOR {
	}
	interface EV_SHAPE_FILL_SELECTOR {
	}
	interface EV_SHAPE_FORMAT_SELECTOR {
	}
	interface EV_SHAPE_GRADIENT_DIRECTION {
	}
	interface EV_SHAPE_GRADIENT_TYPE {
	}
	interface EV_SHAPE_LINE_ARROW_TYPE {
	}
	interface EV_SHAPE_LINE_COLOR_SELECTOR {
	}
	interface EV_SHAPE_LINE_STYLE_DASH {
	}
	interface EV_SHAPE_REFLECTION_PRESET {
	}
	interface EV_SHAPE_SHADOW_PRESET {
	}
	interface EV_SHEERT_CHART_DIMENSIONS {
	}
	interface EV_SHEET_CHART_AXIS {
	}
	interface EV_SHEET_EDIT {
	}
	interface EV_SHEET_FORMAT {
	}
	interface EV_SLIDESHOW_PLAY_TYPE {
	}
	interface EV_SLIDE_TEMPLATE_TYPE {
	}
	interface EV_STATUS {
	}
	interface EV_STATUS_EX {
	}
	interface EV_STOCK_SUB_CHART_TYPE {
	}
	interface EV_SURFACE_SUB_CHART_TYPE {
	}
	interface EV_TABLE_STYLE_TYPE {
	}
	interface EV_TEXTMARK_DIRECTION_TYPE {
	}
	interface EV_TTS_REQUEST_TYPE {
	}
	interface EV_VKEYS {
	}
	interface EV_WORD_BORDER_SELECTOR {
	}
	interface EV_WORD_BULLET_TYPE {
	}
	interface EV_WORD_CELL_EQUAL_WIDTH_HEIGHT {
	}
	interface EV_WORD_CELL_MERGE_SEP {
	}
	interface EV_ZOOM_TYPE {
	}
}
