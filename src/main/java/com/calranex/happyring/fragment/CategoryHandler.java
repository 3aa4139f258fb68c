/*
 * Routes replies to CategoryFragment: what 103 with a RingListResult goes to showPage(), which
 * merges the page, and an ErrorResult puts the list in its failed state. Other codes are ignored.
 */
package com.calranex.happyring.fragment;

import android.os.Handler;
import android.os.Message;

import com.calranex.net.json.objects.ErrorResult;
import com.calranex.net.json.objects.RingListResult;

class CategoryHandler extends Handler {
	final CategoryFragment owner;

	CategoryHandler(CategoryFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 103:
				if (msg.obj instanceof RingListResult) {
					owner.showPage((RingListResult) msg.obj);
				} else if (msg.obj instanceof ErrorResult) {
					owner.listView.setRefreshFailed(0);
				}

				break;
		}
	}
}
