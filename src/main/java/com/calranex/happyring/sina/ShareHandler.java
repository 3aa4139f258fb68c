/*
 * Handler for SinaShareActivity that closes the activity when a message with what 502 arrives with
 * arg1 0; other messages are ignored.
 */
package com.calranex.happyring.sina;

import android.os.Handler;
import android.os.Message;

class ShareHandler extends Handler {

	final SinaShareActivity activity;

	ShareHandler(SinaShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 502:
			if (msg.arg1 == 0) {
				activity.finish();
			} 
			break;
		}
	}
}
