/*
 * Builds a dropdown for picking a Rank from a RankGroup, framed like ChoicePopup. The constructor
 * inflates and sizes the top cap, padded scroll panel and bottom cap. setRanks stores the group
 * and the current selection and builds one button per rank. The RankClickListener on each button
 * writes its Rank into selectedRank and dismisses the popup. getSelectedRank read after dismissal
 * gives the tapped rank, or the original selection if the popup closed some other way.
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

import java.util.Iterator;

import com.calranex.net.json.objects.Rank;
import com.calranex.net.json.objects.RankGroup;
import com.calranex.happyring.R;
import com.calranex.happyring.util.ViewUtils;

/**
 * 排行榜选择浮窗
 */
public class RankPopup extends PopupWindow {
	private LayoutInflater inflater;
	/**
	 * Package-private so RankClickListener can write the tapped Rank directly.
	 */
	Rank selectedRank;
	private Resources resources;
	private RankGroup rankGroup;

	public RankPopup(Context context) {
		super(context);
		resources = context.getResources();
		inflater = LayoutInflater.from(context);
		View popup = inflater.inflate(R.layout.view_popup_rank_list, null);
		initViews(popup); // 添加背景铺垫

		setContentView(popup);
		setWidth(ViewUtils.scale(resources.getDimension(R.dimen.topbar_content_width)));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// PopupWindow needs a background set before a touch outside the window can dismiss it.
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

	private void populateRanks() {
		Resources r = resources;
		View popup = getContentView();
		LinearLayout panel = (LinearLayout) popup.findViewById(R.id.rank_list);
		// The panel is cleared so repeated setRanks calls replace the rows. A null group or a null
		// rank list leaves the panel empty.
		panel.removeAllViews();
		if (rankGroup != null && rankGroup.ranks != null) {
			for (Iterator iter = rankGroup.ranks.iterator(); iter.hasNext();) {
				Rank rank = (Rank) iter.next();
				View button = inflater.inflate(R.layout.view_popup_button_rank, null);
				panel.addView(button);
				int width = (int) r.getDimension(R.dimen.menu_item_width);
				int height = (int) r.getDimension(R.dimen.menu_item_height);
				ViewUtils.setSize(button, width, height);
				// Ranks are matched by id, not by identity, and the match is highlighted and
				// disabled. selectedRank must be non-null whenever the group has ranks, because
				// its id is read for every row.
				if (selectedRank.id == rank.id) {
					button.setBackgroundResource(R.drawable.toolbar_selected);
					button.setEnabled(false);
				} else {
					button.setEnabled(true);
				}
				button.setOnClickListener(new RankClickListener(this, rank));

				width = (int) r.getDimension(R.dimen.menu_icon_size);
				height = (int) r.getDimension(R.dimen.menu_icon_height);
				float left = r.getDimension(R.dimen.menu_icon_left);
				ImageView icon = (ImageView) button.findViewById(R.id.rank_icon);
				ViewUtils.setSize(icon, width, height);
				ViewUtils.setMargins(icon, 0f, 0f, left, 0f);
				// Names that start with the given prefix get rank_hot, and all other names get
				// rank_time.
				int resId = rank.name.startsWith("最热") ? R.drawable.rank_hot : R.drawable.rank_time;
				icon.setBackgroundResource(resId);

				TextView text = (TextView) button.findViewById(R.id.rank_text);
				ViewUtils.setTextSize(text, r.getDimension(R.dimen.menu_text_size));
				text.setText(rank.name);
			}
		}
	}

	public Rank getSelectedRank() {
		return selectedRank;
	}

	/**
	 * Both arguments are kept by reference, and the rows are rebuilt right away.
	 */
	public void setRanks(RankGroup rankGroup, Rank selectedRank) {
		this.rankGroup = rankGroup;
		this.selectedRank = selectedRank;
		populateRanks();
	}
}
