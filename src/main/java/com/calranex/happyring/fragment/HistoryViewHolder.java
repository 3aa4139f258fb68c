/*
 * Caches the three child views of one history row so getView can rebind a recycled row without
 * looking them up again.
 */
package com.calranex.happyring.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class HistoryViewHolder
{
    final HistoryAdapter adapter;

    public LinearLayout container;
    public TextView keywordText;
    public ImageView deleteButton;

    HistoryViewHolder(HistoryAdapter adapter)
    {
        this.adapter = adapter;
    }
}
