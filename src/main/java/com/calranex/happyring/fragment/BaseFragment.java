package com.calranex.happyring.fragment;

import android.support.v4.app.Fragment;

import com.calranex.happyring.util.ViewUtils;

import java.util.Hashtable;
import java.util.Map;

public abstract class BaseFragment extends Fragment {
	/**
	 * Bitmap cache shared by subclasses; it is passed to ViewUtils.recycleCache each time onDestroy()
	 * runs.
	 */
	protected Map imageCache = new Hashtable();

	@Override
	public void onDestroy() {
		super.onDestroy();
		ViewUtils.recycleCache(imageCache);
	}

	public abstract boolean hasChildPage();

	public abstract void goBack();
}
