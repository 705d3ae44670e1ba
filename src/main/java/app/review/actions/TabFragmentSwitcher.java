/*
 * Ties a TabHost to fragments. Each tab added through addTab gets an empty content view. When the
 * tab changes, onTabChanged detaches the previous tab's fragment and attaches or creates the new
 * one in the container view. The constructor installs this object as the tab change listener. A
 * tab id that was not added through addTab maps to null, which only detaches the current fragment.
 */
package app.review.actions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;

public class TabFragmentSwitcher implements TabHost.OnTabChangeListener
{
	public final Activity activity;
	public final TabHost tabHost;
	public final int containerId;
	public final HashMap<String, TabFragmentInfo> tabs = new HashMap<String, TabFragmentInfo>();
	public TabFragmentInfo current;

	public TabFragmentSwitcher(Activity activity, TabHost tabHost, int containerId)
	{
		this.activity = activity;
		this.tabHost = tabHost;
		this.containerId = containerId;
		this.tabHost.setOnTabChangedListener(this);
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> type, Bundle args)
	{
		// TabHost needs content for every tab, but the fragments live in containerId, so each tab
		// shows an empty view instead.
		tabSpec.setContent(new EmptyTabContentFactory(activity));
		String tag = tabSpec.getTag();

		TabFragmentInfo info = new TabFragmentInfo(tag, type, args);
		info.fragment = activity.getFragmentManager().findFragmentByTag(tag);
		// A fragment already held under this tag is reused, and it is detached so that only
		// onTabChanged attaches it.
		if (info.fragment != null && !info.fragment.isDetached())
		{
			FragmentTransaction tran = activity.getFragmentManager().beginTransaction();
			tran.detach(info.fragment);
			tran.commit();
		}

		// The map entry is stored before tabHost.addTab. If the TabHost switches to this tab while
		// adding it, onTabChanged already finds its info.
		tabs.put(tag, info);
		tabHost.addTab(tabSpec);
	}

	@Override
	public void onTabChanged(String tabId)
	{
		TabFragmentInfo info = tabs.get(tabId);

		if (current != info)
		{
			FragmentTransaction tran = activity.getFragmentManager().beginTransaction();

			if (current != null && current.fragment != null)
			{
				tran.detach(current.fragment);
			}

			if (info != null)
			{
				if (info.fragment == null)
				{
					info.fragment = Fragment.instantiate(activity,
							info.type.getName(), info.args);
					tran.add(containerId, info.fragment, info.tag);
				} else
				{
					tran.attach(info.fragment);
				}
			}

			current = info;
			tran.commit();
			// Executing the pending transaction at once finishes the swap before the callback
			// returns.
			activity.getFragmentManager().executePendingTransactions();
		}
	}

	public static final class TabFragmentInfo
	{
		public final String tag;
		public final Class<?> type;
		public final Bundle args;
		public Fragment fragment;

		public TabFragmentInfo(String tag, Class<?> type, Bundle args)
		{
			this.tag = tag;
			this.type = type;
			this.args = args;
		}
	}

	public static class EmptyTabContentFactory implements TabHost.TabContentFactory
	{
		public final Context context;

		public EmptyTabContentFactory(Context context)
		{
			this.context = context;
		}

		@Override
		public View createTabContent(String tag)
		{
			// A bare View with zero minimum size adds nothing of its own to the tab's content
			// area.
			View v = new View(context);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);

			return v;
		}
	}
}
