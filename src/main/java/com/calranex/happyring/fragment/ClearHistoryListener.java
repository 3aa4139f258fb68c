/*
 * Handles the "yes" button of the clear-history dialog by deleting every stored keyword and
 * redrawing the fragment's history list.
 */
package com.calranex.happyring.fragment;

import android.content.DialogInterface;

import com.calranex.database.LocalDataAccess;

class ClearHistoryListener implements DialogInterface.OnClickListener
{

    final SearchFragment fragment;

    ClearHistoryListener(SearchFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        LocalDataAccess.deleteAllHistoryKeywords();
        // Nulling the cache makes refreshHistory() query the database again, which now yields an
        // empty list.
        fragment.historyItems = null;
        fragment.refreshHistory();
        dialog.cancel();
    }
}
