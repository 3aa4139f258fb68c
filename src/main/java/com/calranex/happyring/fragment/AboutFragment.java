/*
 * Shows the about page and sizes its views at runtime from dimension resources. onStart looks up
 * the version TextView, and onResume then runs applyLayout, which reads that field; the lookup
 * must come first, and Android calls onStart before onResume. Every view is found through the host
 * Activity, so the inflated layout must already be attached there. The title bar's back button
 * pops this fragment off the fragment back stack.
 */
package com.calranex.happyring.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calranex.happyring.R;
import com.calranex.happyring.util.ViewUtils;

public class AboutFragment extends BaseFragment implements View.OnClickListener {
    private TextView versionView;

    /**
     * Stores the version view for applyLayout; the search covers the whole Activity, not just this
     * fragment's view.
     */
    private void bindViews() {
        Activity activity = getActivity();

        this.versionView = (TextView) activity
                .findViewById(R.id.current_version_name_view);
    }

    /**
     * Runs on every resume, so sizes, margins, text and the click listener are all reapplied each
     * time the page comes back.
     */
    private void applyLayout() {
        Activity activity = getActivity();
        Resources res = getResources();

        // Title Bar
        int hPadding = (int) res
                .getDimension(R.dimen.title_bar_padding_horizontal);
        int vPadding = (int) res
                .getDimension(R.dimen.title_bar_padding_vertical);
        LinearLayout titleBar = (LinearLayout) activity
                .findViewById(R.id.title_bar_layout);
        ViewUtils.setSize(titleBar, hPadding, vPadding);

        int cw = (int) res
                .getDimension(R.dimen.title_bar_padding_control_width);
        int ch = (int) res
                .getDimension(R.dimen.title_bar_padding_control_height);

        // Registering this fragment as the listener routes taps to onClick, which acts only on the
        // back button.
        ImageView button = (ImageView) titleBar
                .findViewById(R.id.back_button_view);
        ViewUtils.setSize(button, cw, ch);
        button.setOnClickListener(this);

        final ImageView empty_view = (ImageView) titleBar
                .findViewById(R.id.empty_view);
        ViewUtils.setSize(empty_view, cw, ch);

        final TextView title_view = (TextView) titleBar
                .findViewById(R.id.title_view);
        float titleSize = res.getDimension(R.dimen.title_size);
        ViewUtils.setTextSize(title_view, titleSize);

        // Description
        float descriptionMarginTop = res
                .getDimension(R.dimen.base_margin_top_size);
        ScrollView scrollView = (ScrollView) activity
                .findViewById(R.id.about_description_scroller);
        ViewUtils.setMargins(scrollView, 0F, descriptionMarginTop, 0F, 0F);
        int contentWidth = (int) res.getDimension(R.dimen.about_width);
        float contentPadding = res.getDimension(R.dimen.about_padding);
        LinearLayout contentLayout = (LinearLayout) activity
                .findViewById(R.id.about_content_layout);
        // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT.
        ViewUtils.setSize(contentLayout, contentWidth, -2);
        ViewUtils.setPadding(contentLayout, contentPadding, contentPadding,
                contentPadding, contentPadding);

        // Content
        float descriptionSize = res
                .getDimension(R.dimen.about_description_size);
        ViewUtils.setTextSize(versionView, descriptionSize);
        String baseVersion = com.calranex.net.config.ClientConfig.versionName;
        // Drops the last dot-separated part of the version name, so 1.4.2 becomes 1.4. The name
        // must contain a dot, because lastIndexOf returns -1 otherwise and substring then throws.
        baseVersion = baseVersion.substring(0, baseVersion.lastIndexOf("."));
        this.versionView.setText(this.getString(R.string.about_version,
                baseVersion));

        // Description Item
        float itemMarginTop = res.getDimension(R.dimen.about_item_margin_top);
        // One variable is reused for the four item views, and each gets the same top margin and
        // text size as the version line.
        TextView itemView = null;
        itemView = (TextView) activity.findViewById(R.id.about_content_item_1);
        ViewUtils.setMargins(itemView, 0F, itemMarginTop, 0F, 0F);
        ViewUtils.setTextSize(itemView, descriptionSize);
        itemView = (TextView) activity.findViewById(R.id.about_content_item_2);
        ViewUtils.setMargins(itemView, 0F, itemMarginTop, 0F, 0F);
        ViewUtils.setTextSize(itemView, descriptionSize);
        itemView = (TextView) activity.findViewById(R.id.about_content_item_3);
        ViewUtils.setMargins(itemView, 0F, itemMarginTop, 0F, 0F);
        ViewUtils.setTextSize(itemView, descriptionSize);
        itemView = (TextView) activity.findViewById(R.id.about_content_item_4);
        ViewUtils.setMargins(itemView, 0F, itemMarginTop, 0F, 0F);
        ViewUtils.setTextSize(itemView, descriptionSize);
    }

    @Override
    public void goBack() {
        // Returns to the previous back stack entry instead of closing the Activity.
        this.getFragmentManager().popBackStack();
    }

    @Override
    public boolean hasChildPage() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent; its views are looked up later through the Activity in onStart
        // and onResume.
        View content = inflater.inflate(R.layout.about, null);
        return content;
    }

    @Override
    public void onStart() {
        super.onStart();

        this.bindViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        this.applyLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_button_view:
            this.goBack();
            break;
        default:
            break;
        }
    }
}
