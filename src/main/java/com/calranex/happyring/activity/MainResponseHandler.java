/*
 * Response handler for the main screen that keeps a reference to its MainActivity and handles
 * every message exactly as ResponseHandler does.
 */
package com.calranex.happyring.activity;

import android.os.Message;

/**
 * 主页面的网络响应处理器
 */
class MainResponseHandler extends ResponseHandler {
	/** 主页面 */
	final MainActivity owner;

	/**
	 * 构造函数
	 * 
	 * @param owner
	 *            主页面
	 */
	MainResponseHandler(final MainActivity owner) {
		this.owner = owner;
	}

	/**
	 * @see com.calranex.happyring.activity.ResponseHandler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(final Message msg) {
		// The base class handles the error, download finished and progress codes.
		super.handleMessage(msg);
	}
}
