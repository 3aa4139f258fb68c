package com.calranex.happyring.sina;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows in the word counter how many of the 140 characters are left. A negative number means the
 * text is too long.
 */
class ContentTextWatcher implements TextWatcher {

	final SinaShareActivity activity;

	ContentTextWatcher(SinaShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.wordCountView.setText(String.valueOf(140 - s.length()));
	}
}
