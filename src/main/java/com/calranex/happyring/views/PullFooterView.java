/*
 * Provides the footer row of a pull-to-load list: a content layout that holds a hint text and a
 * progress view. hide collapses the content to zero height and show restores it to footerHeight. A
 * drag grows the bottom margin so the footer looks pulled out. setState picks the hint text and
 * decides whether the spinner shows.
 */
package com.calranex.happyring.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranex.happyring.R;
import com.calranex.happyring.util.ViewUtils;

public class PullFooterView extends LinearLayout {
	private Context context;
	private View contentLayout;
	private View loadingView;
	private TextView hintView;
	/**
	 * Set in the field initializer, which runs after the LinearLayout constructor, so getResources
	 * can already be used here.
	 */
	private int footerHeight = ViewUtils.scale(getResources().getDimension(R.dimen.pull_footer_height));

	public PullFooterView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		Resources res = getResources();
		LinearLayout contentView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.view_pull_footer,
				null);
		// The inflated layout fills this footer, and contentLayout inside it is the part that
		// later gets resized and given a margin.
		addView(contentView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		contentLayout = (LinearLayout) contentView.findViewById(R.id.footerContentlayout);
		hintView = (TextView) contentView.findViewById(R.id.footer_hint_textview);
		ViewUtils.setTextSize(hintView, res.getDimension(R.dimen.pull_footer_textSize));
		
		int width = (int) res.getDimension(R.dimen.pull_footer_progress_size);
		int height = (int) res.getDimension(R.dimen.pull_footer_progress_size);
		float margin = res.getDimension(R.dimen.pull_footer_progress_left);
		loadingView= (View) contentView.findViewById(R.id.progressBar);
		ViewUtils.setSize(loadingView, width, height);
		ViewUtils.setMargins(loadingView, margin, 0f, 0f, 0f);
	}

	/**
	 * A height of zero keeps the footer row in the list but lets it take up no space.
	 */
	public void hide() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
		lp.height = 0;
		contentLayout.setLayoutParams(lp);
	}

	public void show() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
		lp.height = this.footerHeight;
		contentLayout.setLayoutParams(lp);
	}

	/**
	 * The bottom margin holds the pull distance that PullLoadListView reads and animates.
	 */
	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * Negative values are ignored, so the margin never drops below zero; a drag that would reach
	 * -5 leaves the previous margin in place.
	 */
	public void setBottomMargin(int height) {
		if (height < 0) {
			return;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
		lp.bottomMargin = height;
		contentLayout.setLayoutParams(lp);
	}

	/**
	 * Each call first resets the hint to visible and the spinner to hidden, and only state 2 shows
	 * the spinner. State 0 and any unknown value show the same ready hint as state 1, and state 3
	 * shows the retry hint.
	 */
	public void setState(int state) {
		hintView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		switch (state) {
		case 1: // 可以加载
			hintView.setText(R.string.pull_footer_hint_ready);
			break;
		case 2: // 加载中
			hintView.setText(R.string.pull_footer_hint_loading);
			loadingView.setVisibility(View.VISIBLE);
			break;
		case 3: // 加载结束
			hintView.setText(R.string.pull_footer_hint_retry);
			break;
		default:
			hintView.setText(R.string.pull_footer_hint_ready);
			break;
		}
	}
}
