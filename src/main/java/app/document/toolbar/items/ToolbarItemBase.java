package app.document.toolbar.items;

/**
 * Toolbar item 基类。
 */
public abstract class ToolbarItemBase {
}
