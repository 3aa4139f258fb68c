/*
 * Routes replies to TopicFragment: what 108 with a RingListResult is merged by updateRingList(),
 * and an ErrorResult puts the list in its failed state. Other codes are ignored.
 */
package com.calranex.happyring.fragment;

import android.os.Handler;
import android.os.Message;

import com.calranex.net.json.objects.ErrorResult;
import com.calranex.net.json.objects.RingListResult;

class TopicHandler extends Handler {
	final TopicFragment owner;

	TopicHandler(TopicFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 108:
			if (msg.obj instanceof RingListResult) {
				owner.updateRingList((RingListResult) msg.obj);
			} else if (msg.obj instanceof ErrorResult) {
				owner.listView.setRefreshFailed(0);
			}

			break;
		}
	}
}
