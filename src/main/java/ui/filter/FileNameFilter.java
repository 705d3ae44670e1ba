/*
 * Supplies two InputFilters for a file or folder name field; each limits the resulting text to
 * maxLength characters. The first stops the input at a line break, a rejected character or the
 * length limit, showing a toast for the last two. The second only cuts the input to the room left.
 * isFolder picks the folder or file wording of the length message.
 */
package ui.filter;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import app.res.StringRes;
import app.toast.ToastManager;
import app.ui.style.UiUtils;

public class FileNameFilter
{
	public Context context;
	public InputFilter[] filters = new InputFilter[2];
	public int maxLength = 60;
	public boolean isFolder;

	public FileNameFilter( Context context )
	{
		this.context = context;

		filters[0] = new InputFilter()
		{
			public CharSequence filter( CharSequence source, int start, int end, Spanned dest, int dstart, int dend )
			{
				// Room left after the edit: for maxLength 60, 58 characters in the field and 2 of
				// them replaced, keep is 60-56=4. A negative keep lets the input through
				// unchanged.
				int keep = maxLength - ( dest.length() - ( dend - dstart ) );

				if ( keep < 0 )
					return null;

				// Returning buf replaces the whole input with the characters accepted before the
				// stopping point; an empty buf drops the input.
				String buf = "";
				int cnt = end - start;

				if ( cnt > 0 )
				{
					for ( int i = start; i < end; i++ )
					{
						// A line break is dropped, and so is the input after it.
						if ( isChangePage( source.charAt( i ) ) )
							return buf;

						// Rejects backslash, slash, colon, asterisk, question mark, double quote,
						// angle brackets, vertical bar and the won sign.
						if ( false == isValidChar( source.charAt( i ) ) )
						{
							ToastManager.instance.showResource( FileNameFilter.this.context, StringRes.err_special_character_name );
							return buf;
						}

						// Example: with keep 4, typing "abcdef" yields "abcd" plus the length
						// toast.
						if ( buf.length() < keep )
						{
							buf = buf + source.charAt( i );
						}
						else
						{
							showError( -10 );
							return buf;
						}
					}

					if ( false == buf.equals( source.subSequence( start, end ).toString() ) )
					{
						showError( -9 );
						return buf;
					}
				}

				// null accepts the input as typed.
				return null;
			}
		};

		filters[1] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Same room calculation as the first filter. With keep 3, pasting "report" yields
				// "rep" and the length toast.
				int keep = maxLength - (dest.length() - (dend - dstart));

				if (keep < 0)
					return null;
				else if ((end - start) > keep) {
					showError(-10);
					return source.subSequence(start, start + keep);
				} else
					return null;
			}
		};
	}

	private boolean isValidChar( char ch )
	{
		if ( ch == '\\' || ch == '/' || ch == ':' || ch == '*' || ch == '?' || ch == '"' || ch == '<' || ch == '>' || ch == '|' || ch == '\u20A9' )
		{
			return false;
		}

		return true;
	}

	private boolean isChangePage( char ch )
	{
		if ( ch == '\n' || ch == '\r' )
		{
			return true;
		}

		return false;
	}

	private void showError(int errorCode) {
		String message;

		if (errorCode == -10) {
			// The length message formats maxLength into the folder or file resource string.
			if (isFolder)
				message = String.format(context.getResources().getString(StringRes.fm_err_invalid_folder_length), maxLength);
			else
				message = String.format(context.getResources().getString(StringRes.fm_err_invalid_file_length), maxLength);
		} else
			message = UiUtils.getFileErrorMessage(context, errorCode);

		// Codes other than -10 take their message from UiUtils.getFileErrorMessage.
		ToastManager.instance.showText(context, message);
	}
}
