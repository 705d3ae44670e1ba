/*
 * Lets a controller hand out its ActionBarManager; PenDrawController implements it by casting
 * barController.
 */
package app.document.toolbar.items;

public interface PresenterHost {
    ActionBarManager getPresenter();
}
