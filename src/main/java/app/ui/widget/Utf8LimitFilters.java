/*
 * Builds an input filter array that caps text at maxLength bytes in UTF-8 and a CharFilter that
 * runs after it. The first filter forms the text as it would be after the edit, counts its UTF-8
 * bytes, and either accepts the insertion, rejects it, or keeps only its leading part with a toast
 * naming the limit.
 */
package app.ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import app.text.StringHelper;
import ui.keyboard.CharFilter;
import app.ui.res.StringRes;
import app.toast.ToastManager;
import app.ui.style.UiUtils;

import java.nio.charset.StandardCharsets;

public class Utf8LimitFilters
{
    /**
     * Read each time the filter runs, so a change made after construction takes effect on the next
     * edit.
     */
    public int maxLength = 60;
    public InputFilter[] filters;

    public Utf8LimitFilters(final Context context)
    {
        filters = new InputFilter[2];
        filters[0] = new InputFilter()
        {
            
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend)
            {
                // The text after the edit is the kept prefix, the new source range and the kept
                // suffix.
                String preTargetStr = dest.subSequence(0, dstart).toString();
                String selectedStr = source.subSequence(start, end).toString();
                String suffixTargetStr = dest.subSequence(dend, dest.length()).toString();
                StringBuilder strBuilder = StringHelper.startBuilder(
                                                                     preTargetStr);
                strBuilder = strBuilder.append(selectedStr);
                strBuilder = StringHelper.startBuilder(strBuilder.toString());
                strBuilder = strBuilder.append(suffixTargetStr);
                
                String targetStr = strBuilder.toString();
                int shouldSelectedStrCount = maxLength;
                
                int UTF8StrByteCount = 0;
                try
                {
                    UTF8StrByteCount =  targetStr.getBytes(StandardCharsets.UTF_8).length;
                }
                catch (Exception e)
                {
                    UiUtils.logStackTrace(e.getStackTrace());
                }
                
                // Subtracts the extra bytes of multi-byte chars, then the chars kept from dest;
                // algebraically this leaves maxLength minus total UTF-8 bytes plus the inserted
                // length.
                shouldSelectedStrCount = shouldSelectedStrCount - (UTF8StrByteCount - targetStr.length());
                shouldSelectedStrCount = shouldSelectedStrCount - (dest.length() - (dend - dstart));
                
                // Example with maxLength 60: 58 ASCII chars in dest and "xyz" typed at the end
                // give 61 bytes, so 60 - 61 + 3 = 2 and only "xy" is kept. Typing "é" after "abc"
                // gives 60 - 5 + 1 = 56, at least 1, so the input stays whole.
                if (shouldSelectedStrCount <= 0)
                {
                    return "";
                }
                else if (shouldSelectedStrCount >= end - start)
                {
                    return null; // keep original
                }
                else
                {
                    ToastManager.instance.showText(
                                                   context,
                                                   String.format( context.getResources().getString(
                                                                                                   StringRes.dm_edittext_maxlength),
                                                                 maxLength));
                    int keepEnd = start + shouldSelectedStrCount;
                    // Dropping a trailing high surrogate keeps a surrogate pair from being split
                    // across the cut.
                    if (Character.isHighSurrogate(source.charAt(keepEnd - 1)))
                    {
                        keepEnd--;
                    }
                    return source.subSequence(start, keepEnd);
                }
            }
            
        };
        
        filters[1] = new CharFilter();// 字符过滤
    }

}
