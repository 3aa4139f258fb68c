/*
 * Gives fragment-based activities the same bitmap cache as BaseActivity and recycles it through
 * ViewUtils when the activity is destroyed, without the analytics or storage checks.
 */
package com.calranex.happyring.activity;

import java.util.Hashtable;
import java.util.Map;

import android.support.v4.app.FragmentActivity;

import com.calranex.happyring.util.ViewUtils;

/**
 * <code>BaseFragmentActivity</code>
 * <p>
 * 此类为所有FragmentActivity的基类。无论从哪个页面进去当前页面，此类的onCreate方法都会被调用一次。<br/>
 * 当页面被销毁时，调用onDestroy方法。<br/>
 * 当页面被另外一个页面覆盖时，调用onPause方法。<br/>
 * 当页面被覆盖后又重新被加载时，调用onResume方法。<br/>
 * 子类不用重写以上方法。需重新以上方法时，在重写方法中调用super.XXX();<br/>
 * </p>
 * 
 * @see BaseActivity
 */
public class BaseFragmentActivity extends FragmentActivity {

	/** 用于存放页面控件的缓存 */
	protected Map cache = new Hashtable();

	/**
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Entries put in cache by subclasses are released here, after the fragments and views have
		// been torn down by super.onDestroy.
		ViewUtils.recycleCache(this.cache);
	}
}
