/*
 * Passes replies to BrowseFragment: a message with what 102 carrying a CategoriesResult goes to
 * saveCategories(), which replaces the grid's list and rewrites the cache. Other codes and object
 * types are ignored.
 */
package com.calranex.happyring.fragment;

import android.os.Handler;
import android.os.Message;

import com.calranex.net.json.objects.CategoriesResult;
import com.calranex.net.json.objects.ErrorResult;

class BrowseHandler extends Handler {
	final BrowseFragment owner;

	BrowseHandler(BrowseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 102:
				if (msg.obj instanceof CategoriesResult) {
					owner.saveCategories((CategoriesResult) msg.obj);
				} else if (msg.obj instanceof ErrorResult) {
					// A failed request leaves the categories already shown in place.
				}

				break;
		}
	}
}
