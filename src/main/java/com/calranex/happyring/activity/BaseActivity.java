/*
 * Base class for the app's activities that wires lifecycle callbacks to analytics and keeps a
 * per-activity map of cached view bitmaps, recycled through ViewUtils when the activity is
 * destroyed. Each resume checks that external storage is mounted and, if not, shows the blocking
 * dialog from DialogUtils. Subclasses such as RecordActivity fill the cache, for example through
 * ViewUtils.getCachedBitmap, and must call the super methods so that analytics, storage checks and
 * recycling still run.
 */
package com.calranex.happyring.activity;

import android.app.Activity;
import android.os.Bundle;

import com.calranex.happyring.App;
import com.calranex.happyring.util.Analytics;
import com.calranex.happyring.util.ViewUtils;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;

import java.util.Hashtable;
import java.util.Map;

/**
 * <code>BaseActivity</code>
 * <p>
 * 此类为所有Activity的基类。无论从哪个页面进去当前页面，此类的onCreate方法都会被调用一次。<br/>
 * 当页面被销毁时，调用onDestroy方法。<br/>
 * 当页面被另外一个页面覆盖时，调用onPause方法。<br/>
 * 当页面被覆盖后又重新被加载时，调用onResume方法。<br/>
 * 子类不用重写以上方法。需重新以上方法时，在重写方法中调用super.XXX();<br/>
 * </p>
 */
public abstract class BaseActivity extends Activity {

	/** Activity的引用 */
	protected Activity activityRef;

	/** 用于存放页面控件的缓存 */
	protected Map cache = new Hashtable();

	/** Activity名称 */
	protected String activityName;

	/**
	 * 本次方法为基类的onCreate方法
	 * 
	 * @param savedInstanceState
	 *            Bundle
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pending analytics events are flushed on every creation, before the feedback reply alert
		// is turned on.
		Analytics.flushEvents(this);
		
		// 友盟反馈新回复提醒
		UMFeedbackService.enableNewReplyNotification(this, NotificationType.AlertDialog);
		
		// Lets helpers that receive this object reach the activity through activityRef.
		this.activityRef = this;
	}

	/**
	 * 本次方法为基类的onDestroy方法，回收页面缓存
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy, once the views are gone, so recycled bitmaps are no longer
		// drawn.
		ViewUtils.recycleCache(this.cache);
	}

	/**
	 * 本次方法为基类的onPause方法
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPause(this);
	}

	/**
	 * 本次方法为基类的onResume方法
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onResume(this);
		
		// Runs on every resume, so storage that was unmounted while the activity was hidden is
		// caught as soon as it returns to the front.
		if (!App.getInstance().isExternalStorageMounted()) {
			DialogUtils.showBlockingDialog(this);
		}
	}
}
