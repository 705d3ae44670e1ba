/*
 * Abstract page-navigation contract with one lazily created shared instance, a PageNavigatorImpl.
 */
package app.animation.legacy;

import app.docs.DocTypeHelper;


public abstract class PageNavigator  extends DocTypeHelper{

	public abstract void setPage(int nPage);


	public abstract boolean isActive();


	
	/**
	 * Double-checked locking: volatile plus the second null test inside the lock stop two threads
	 * from both constructing one.
	 */
	public static volatile PageNavigator instance;
	public static PageNavigator getInstance() {
		if (instance == null) {
			synchronized (PageNavigator.class) {
				if (instance == null) {
					instance = new PageNavigatorImpl();
				}
			}
		}
		return instance;
	}
	
}
