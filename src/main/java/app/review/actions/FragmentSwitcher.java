/*
 * Shows one registered fragment at a time in the container view. register records a tag, class and
 * arguments. select detaches the current fragment, then reattaches the chosen one, or creates and
 * adds it the first time it is shown. A tag must be registered before select can find it in
 * fragments.
 */
package app.review.actions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import java.util.HashMap;

public class FragmentSwitcher
{
	public final Activity activity;
	public final int containerId;
	public final HashMap<String, FragmentInfo> fragments = new HashMap<String, FragmentInfo>();
	public FragmentInfo current;

	public FragmentSwitcher(Activity activity, int containerId)
	{
		this.activity = activity;
		this.containerId = containerId;
	}

	public void register(String tag, Class<?> type, Bundle args)
	{
		FragmentInfo info = new FragmentInfo(tag, type, args);
		// A fragment the FragmentManager already holds under this tag is reused and detached, so
		// it stays hidden until select attaches it.
		info.fragment = activity.getFragmentManager().findFragmentByTag(tag);

		if (info.fragment != null && !info.fragment.isDetached())
		{
			FragmentTransaction tran = activity.getFragmentManager().beginTransaction();
			tran.detach(info.fragment);
			tran.commit();
		}
		fragments.put(tag, info);
	}

	public void select(String tag)
	{
		FragmentInfo info = fragments.get(tag);

		// Selecting the current tag does nothing. An unregistered tag yields null, which detaches
		// the current fragment and leaves nothing shown.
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
			// Executing the pending transactions makes the switch complete before select returns.
			activity.getFragmentManager().executePendingTransactions();
		}
	}

	public static final class FragmentInfo
	{
		public final String tag;
		public final Class<?> type;
		public final Bundle args;
		public Fragment fragment;

		public FragmentInfo(String tag, Class<?> type, Bundle args)
		{
			this.tag = tag;
			this.type = type;
			this.args = args;
		}
	}
}
