/*
 * Implements PageNavigator through the inherited evInterface.
 */
package app.animation.legacy;

public class PageNavigatorImpl extends PageNavigator {
	@Override
	public boolean isActive() {
		return evInterface.IBrGetFlag(0) == 1;
	}

	@Override
	public void setPage(int nPage) {
		// Moves only when nPage differs from the config's nCurPage.
		if (evInterface.IGetConfig().nCurPage != nPage)
			evInterface.IMovePage(6, nPage);
	}
}
