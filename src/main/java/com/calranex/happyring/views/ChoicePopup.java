/*
 * Builds a focusable dropdown of text options, each with an icon. The constructor inflates the
 * frame and sizes its top cap, padded scroll panel and bottom cap. setOptions then stores the
 * labels and the selected index and builds one button per label. Each button's ChoiceClickListener
 * writes its index into selectedIndex and dismisses the popup, so getSelectedIndex read after
 * dismissal returns the tapped row. Rows are built only in setOptions, so it must run before the
 * popup is shown.
 */
package com.calranex.happyring.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calranex.happyring.R;
import com.calranex.happyring.util.ViewUtils;

/**
 * 热门推荐分类选择浮窗
 */
public class ChoicePopup extends PopupWindow {
	private LayoutInflater inflater;
	/**
	 * Package-private so ChoiceClickListener can write the tapped index directly before
	 * dismissing.
	 */
	int selectedIndex;
	private String[] options;
	private Resources resources;

	public ChoicePopup(Context context) {
		super(context);
		resources = context.getResources();
		inflater = LayoutInflater.from(context);
		View popup = inflater.inflate(R.layout.view_popup_list, null);
		initViews(popup); // 添加背景铺垫

		setContentView(popup);
		setWidth(ViewUtils.scale(resources.getDimension(R.dimen.topbar_content_width)));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// PopupWindow needs a background set before a touch outside the window can dismiss it, so
		// an empty drawable is given here.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
	}

	private void initViews(View popup) {
		Resources r = resources;
		int width = (int) r.getDimension(R.dimen.topbar_content_width);
		int height = (int) r.getDimension(R.dimen.menu_top_height);
		ImageView top = (ImageView) popup.findViewById(R.id.menu_top);
		ViewUtils.setSize(top, width, height);

		float padding = r.getDimension(R.dimen.menu_list_padding);
		ScrollView sv = (ScrollView) popup.findViewById(R.id.list_panel);
		ViewUtils.setSize(sv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ViewUtils.setPadding(sv, 0f, padding, 0f, padding);

		width = (int) r.getDimension(R.dimen.topbar_content_width);
		height = (int) r.getDimension(R.dimen.menu_bottom_height);
		ImageView bottom = (ImageView) popup.findViewById(R.id.menu_bottom);
		ViewUtils.setSize(bottom, width, height);
	}

	private void populateOptions() {
		Resources r = resources;
		View popup = getContentView();
		LinearLayout panel = (LinearLayout) popup.findViewById(R.id.list);
		// Old rows are removed first, so calling setOptions again replaces the buttons instead of
		// appending to them.
		panel.removeAllViews();
		for (int n = 0, len = options.length; n < len; n++) {
			View button = inflater.inflate(R.layout.view_popup_button, null);
			panel.addView(button);
			int width = (int) r.getDimension(R.dimen.menu_item_width);
			int height = (int) r.getDimension(R.dimen.menu_item_height);
			ViewUtils.setSize(button, width, height);

			// The selected row gets the highlight background and is disabled, so tapping the
			// current choice again does nothing.
			if (n == selectedIndex) {
				button.setBackgroundResource(R.drawable.toolbar_selected);
				button.setEnabled(false);
			} else {
				button.setEnabled(true);
			}
			button.setOnClickListener(new ChoiceClickListener(this, n));

			width = (int) r.getDimension(R.dimen.menu_icon_size);
			height = (int) r.getDimension(R.dimen.menu_icon_height);
			float left = r.getDimension(R.dimen.menu_icon_left);
			ImageView icon = (ImageView) button.findViewById(R.id.menu_icon);
			ViewUtils.setSize(icon, width, height);
			ViewUtils.setMargins(icon, 0f, 0f, left, 0f);
			// The icon depends on position: index 0 gets menu_recommend, index 1 gets menu_newest,
			// and every later index gets menu_pophots. Three options therefore show recommend,
			// newest and pophots.
			int resId = R.drawable.menu_pophots;
			if (n == 0) {
				resId = R.drawable.menu_recommend;
			} else if (n == 1) {
				resId = R.drawable.menu_newest;
			}
			icon.setBackgroundResource(resId);

			TextView text = (TextView) button.findViewById(R.id.menu_text);
			ViewUtils.setTextSize(text, r.getDimension(R.dimen.menu_text_size));
			text.setText(options[n]);
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * The array is kept by reference. A selectedIndex outside 0..length-1 highlights no row.
	 */
	public void setOptions(String[] options, int selectedIndex) {
		this.options = options;
		this.selectedIndex = selectedIndex;
		populateOptions();
	}
}
