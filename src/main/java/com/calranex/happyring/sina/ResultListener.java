/*
 * Single-method callback that receives the true or false outcome of a Weibo login.
 */
package com.calranex.happyring.sina;

public abstract class ResultListener {

	public abstract void onResult(boolean result);
}
