/*
 * Deletes one history keyword when the delete icon on its row is tapped, then reloads the
 * fragment's history list through the adapter.
 */
package com.calranex.happyring.fragment;

import android.view.View;

import com.calranex.database.LocalDataAccess;
import com.calranex.database.entity.HistoryKeyword;

class DeleteHistoryListener implements View.OnClickListener
{
    final HistoryAdapter adapter;
    private final HistoryKeyword entry;

    DeleteHistoryListener(HistoryAdapter adapter, HistoryKeyword entry)
    {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View v)
    {
        LocalDataAccess.deleteHistoryKeyword(entry.id);
        // Nulling the cache forces refreshHistory() to query again, so the removed row disappears
        // from the list.
        adapter.fragment.historyItems = null;
        adapter.fragment.refreshHistory();
    }
}
