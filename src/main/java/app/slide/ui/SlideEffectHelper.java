/*
 * Holds a list of effect index/value pairs plus two helpers: a network URL test and an engine
 * query whether a slide show effect has bAdvClick equal to 1.
 */
package app.slide.ui;

import android.webkit.URLUtil;

import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;

public class SlideEffectHelper
{
    public class EffectList
    {
        public class EffectItem
        {
            public int index = 0;
            public int value = 0;

            public EffectItem()
            {
                super();
            }
        }


        public ArrayList<EffectItem> items;

        public EffectList()
        {
            super();
            items = new ArrayList<>();
        }

        public int getItemValue(int i)
        {
            ArrayList<EffectItem> list = items;
            // Callers must pass i >= 0; a null list or an index at or past the end gives 0.
            if (list != null && list.size() > i)
            {
                return items.get(i).value;
            }
            return 0;
        }
    }


    public EffectList effects;

    public SlideEffectHelper()
    {
        effects = new EffectList();
    }

    public boolean isNetworkUrl(String s)
    {
        boolean flag;
        // A null string returns false before URLUtil is called.
        if (s != null && URLUtil.isNetworkUrl(s))
        {
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }

    public boolean isAdvClick(int i)
    {
        return EvInterface.getInterface().IGetSlideShowEffect(i).bAdvClick == 1;
    }
}
