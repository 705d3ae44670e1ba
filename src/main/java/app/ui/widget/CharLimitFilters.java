package app.ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import ui.keyboard.DisplayUtil;
import app.ui.res.StringRes;
import app.toast.ToastManager;

/**
 * Caps a text field at maxLength UTF-16 characters, after passing typed or pasted text through
 * DisplayUtil.sanitize.
 */
public class CharLimitFilters
{
    public int maxLength = 60;
    public InputFilter[] filters;
    public Context context;

    public CharLimitFilters(Context context)
    {
        this.context = context;
        filters = new InputFilter[1];
        filters[0] = new InputFilter()
        {
            
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend)
            {
                
                if (source.length() == 0)
                {
                    return source;// 删除等特殊字符，直接返回
                }
                String dstr = DisplayUtil.sanitize(source, start, end);
                
                // source与处理后的字符串不同时，返回处理后的字符串
                if (!source.toString().equals(dstr))
                {
                    // The sanitized text is returned as the replacement, so the length check below
                    // runs only on input that sanitize leaves unchanged.
                    return dstr;
                }
                
                int destLength = dest.length();
                int sourceLength = source.length();
                int selectedLength = dend - dstart;
                // Room left after the dest characters that are kept. Example: maxLength 60, 58
                // chars in dest, 3 of them selected: 60 - 55 = 5, so an 8-character paste is cut
                // to its first 5 and a toast is shown.
                int shouldSelectedStrCount = maxLength;
                
                // 获取允许的输入长度
                shouldSelectedStrCount -= destLength - selectedLength;
                
                if (shouldSelectedStrCount < 0)// 这一说明要选中的字符串长度已经超过可以选中的null
                {
                    return null;
                }
                
                else if (sourceLength <= shouldSelectedStrCount)// 选中的字符串长度少于剩余可以选中的长度，保持源字符串
                {
                    return null;// keep original
                }
                else
                
                {
                    ToastManager.instance.showText(
                                                   CharLimitFilters.this.context,
                                                   String.format( CharLimitFilters.this.context.getResources().getString(
                                                                                                                        StringRes.dm_edittext_maxlength),
                                                                 maxLength));
                    return source.subSequence(0, shouldSelectedStrCount);
                }
            }
            
        };
        
    }
    
}
