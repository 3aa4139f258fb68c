/*
 * Feeds the history ListView of SearchFragment, reading rows straight from the fragment's
 * historyItems, which refreshHistory() fills and the delete and clear listeners reset. Each row is
 * inflated once, sized from dimension resources and tagged with a HistoryViewHolder. Recycled rows
 * reuse that holder and only get new text and a new delete listener.
 */
package com.calranex.happyring.fragment;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranex.database.entity.HistoryKeyword;
import com.calranex.happyring.R;
import com.calranex.happyring.util.ViewUtils;

class HistoryAdapter extends BaseAdapter
{

    final SearchFragment fragment;

    HistoryAdapter(SearchFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public int getCount()
    {
        // A null historyItems, which the listeners set just before reloading, counts as zero rows
        // instead of failing.
        return fragment.historyItems != null ? fragment.historyItems.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position, not the entry; getView and SearchFragment.onItemClick read
        // historyItems by index themselves.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        Resources res = fragment.getResources();

        // Rows are read by index from the shared list; getCount keeps position below its size.
        HistoryKeyword entry = (HistoryKeyword) fragment.historyItems.get(position);
        if(entry != null)
        {
            HistoryViewHolder holder;
            // Sizes and padding are applied only when a row is first inflated; a recycled row
            // already carries them, along with the holder stored as its tag.
            if(convertView == null)
            {
                // 通过convertView，可以避免每次新建View
                convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.history_list_item, null);
                holder = new HistoryViewHolder(this);

                // 整项大小
                int w = (int) res.getDimension(R.dimen.search_history_item_width);
                int h = (int) res.getDimension(R.dimen.search_history_item_height);
                holder.container = (LinearLayout) convertView.findViewById(R.id.history_item_container);
                ViewUtils.setSize(holder.container, w, h);

                // 关键词文字
                float marginLeft = res.getDimension(R.dimen.search_history_text_margins_left);
                float marginRight = res.getDimension(R.dimen.search_history_text_margins_right);
                float textSize = res.getDimension(R.dimen.search_history_text_size);
                holder.keywordText = (TextView) convertView.findViewById(R.id.history_item_text);
                ViewUtils.setPadding(holder.keywordText, marginLeft, 0, marginRight, 0);
                ViewUtils.setTextSize(holder.keywordText, textSize);

                // 删除按钮
                w = (int) res.getDimension(R.dimen.search_history_delete_btn_width);
                h = (int) res.getDimension(R.dimen.search_history_delete_btn_height);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.history_item_delete);
                ViewUtils.setSize(holder.deleteButton, w, h);

                convertView.setTag(holder);
            }
            else
            {
                holder = (HistoryViewHolder) convertView.getTag();
            }

            // 填入内容
            holder.keywordText.setText(entry.keyword);
            // A fresh listener on every bind ties the delete button to the entry now shown, so a
            // recycled row never deletes the keyword it displayed before.
            holder.deleteButton.setOnClickListener(new DeleteHistoryListener(this, entry));

        }
        return convertView;
    }
}
