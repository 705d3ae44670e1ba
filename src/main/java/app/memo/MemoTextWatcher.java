/*
 * Marks the owning dialog's text as changed on every edit; text set before show() attaches this
 * watcher does not count.
 */
package app.memo;

import android.text.Editable;
import android.text.TextWatcher;

public class MemoTextWatcher implements TextWatcher {
	public final MemoDialog owner;

	public MemoTextWatcher(MemoDialog owner) 
	{
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		owner.textChanged = true;
	}
}
