/*
 * Builds two Android input filters that cap a name at maxLength characters and report each
 * rejection through a shared Toast. The first filter also strips characters not allowed in file
 * names and stops at line breaks; the second only shortens the text. Both filters read maxLength
 * and the mode flags when they run, so a change to those fields applies from the next edit.
 * showError picks the message from those flags and the error code.
 */
package app.activity.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import app.core.res.StringRes;
import app.ui.style.UiUtils;

public class InputLengthLimiter {
    public Context context;
    /**
     * Index 0 drops disallowed characters and line breaks and caps length; index 1 only caps
     * length.
     */
    public InputFilter filters[] = new InputFilter[2];
    public Toast toast = null;
    public boolean fileLengthMode = false; 
    public boolean folderLengthMode = false;
    public int maxLength = 60;
    
    // code -10: name too long, any other code is resolved to a file error message
    public static void showError(InputLengthLimiter limiter, int code) {
        
        String error = "";
        
        // fileLengthMode is tested before folderLengthMode, so if both are set the file message
        // wins. With neither set, a third file-length message is used, and each one is formatted
        // with maxLength.
        if (code == -10) {
            if (limiter.fileLengthMode) {
                error = String.format(limiter.context.getResources().getString(StringRes.fm_err_limit_filelength), limiter.maxLength);
            } else if (limiter.folderLengthMode) {
                error = String.format(limiter.context.getResources().getString(StringRes.fm_err_invalid_folder_length), limiter.maxLength);
            } else {
                error = String.format(limiter.context.getResources().getString(StringRes.fm_err_invalid_file_length), limiter.maxLength);
            }
            
        } else {
            error = UiUtils.getFileErrorMessage(limiter.context, code);
        }

        // One Toast is created on first use and then reused, with its text replaced on later
        // errors.
        if(limiter.toast == null) {
            limiter.toast = Toast.makeText(limiter.context,
                    error,
                    Toast.LENGTH_SHORT);
        } else {
            limiter.toast.setText(error);
        }
        
        limiter.toast.show();
    }
    
    public InputLengthLimiter(Context context) {
        
        this.context = context;
        
        filters[0] = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                // This is the room left after the edit; the replaced range dend-dstart is left out
                // because it disappears. Example: maxLength 60, dest length 60 and five selected
                // characters typed over give keep 5.
                int keep = maxLength - (dest.length() - (dend - dstart));
                
                // The field is already over the limit, so null accepts the source unchanged.
                if (keep < 0) return null;
                
                int count = end - start;
                if(count > 0) {
                    for (int i = 0; i < count; i++) {
                        
                        //줄바꿈금지
                        if((source.charAt(i) == '\n')
                                || (source.charAt(i) == '\r')) {
                            // A line break ends the insertion and keeps only what was accepted
                            // before it, with no error shown.
                            return sb.toString();
                        }
                        
                        //10자릿 패턴
                        if((source.charAt(i)!='"'
                            && source.charAt(i)!='*'
                                && source.charAt(i)!='/'
                                    && source.charAt(i)!=':'
                                        && source.charAt(i)!='<'
                                            && source.charAt(i)!='\\'
                                                && source.charAt(i)!='|'
                                                    && source.charAt(i)!='\u20A9'
                                                        && source.charAt(i)!='>'
                                                            && source.charAt(i)!='?')) {
                            
                            // This is checked before appending, so at most keep characters are
                            // accepted; the first one past that shows the name-too-long message.
                            if(sb.length() >= keep) {
                                showError(InputLengthLimiter.this, -10);
                                return sb.toString();
                            }
                            sb.append(source.charAt(i));
                        }
                    }
                    
                    // This is reached only when no length cut happened; a difference here means
                    // some characters were dropped, which is reported with code -9.
                    if(!sb.toString().equals(source.toString())) {
                        showError(InputLengthLimiter.this, -9);
                        return sb.toString();
                    }
                }
                // Null tells the framework to accept the source as typed.
                return null;
            }
        };
        
        filters[1] = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend) {
                
                int sourceLength = source.length();
                int keep = maxLength - (dest.length() - (dend - dstart));
                
                if (keep < 0) return null; 

                if (sourceLength <= keep)
                    return null;
                else {
                    showError(InputLengthLimiter.this, -10);
                    // Example: with keep 2, pasting "abcde" inserts "ab" and shows the
                    // name-too-long message.
                    return source.subSequence(0, keep);
                }
            }
        };
    }
}
