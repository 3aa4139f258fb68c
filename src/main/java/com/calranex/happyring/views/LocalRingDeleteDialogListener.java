/*
 * Opens the delete-confirmation dialog for one local ring when its button is tapped. onClick
 * creates and shows the dialog, then sizes the container, the message and both buttons from
 * dimension resources through ViewUtils. The dialog and the ring are kept in package-visible
 * fields, so the confirm and cancel listeners attached here can read the ring and then close and
 * clear the dialog.
 */
package com.calranex.happyring.views;

import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranex.database.entity.LocalRing;
import com.calranex.happyring.R;
import com.calranex.happyring.util.ViewUtils;

/**
 * 删除
 */
class LocalRingDeleteDialogListener implements View.OnClickListener {
	
	final LocalRingListView listView;
    /**
     * Replaced on each click and set back to null by the confirm or cancel listener after
     * cancel(); it is null while no dialog is open.
     */
    Dialog dialog;
    LocalRing ring;
    
    public LocalRingDeleteDialogListener(LocalRingListView listView, LocalRing ring) {
        this.listView = listView;
        this.ring = ring;
    }
    
	@Override
	public void onClick(View v) {
		Resources r = listView.getResources();
		
		dialog = new Dialog(listView.context, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.dialog_delete_ring);
        // setContentView has already inflated the layout, so the findViewById lookups below find
        // the dialog's views.
        dialog.show();
        
        // 布局
        int dialogWidth = (int) r.getDimension(R.dimen.dialog_width);
        LinearLayout parent = (LinearLayout)dialog.findViewById(R.id.parent);
        // Width comes from a dimension resource truncated to int; height wraps the content.
        ViewUtils.setSize(parent, dialogWidth, LayoutParams.WRAP_CONTENT);
        
        // Info
        float infoSize = r.getDimension(R.dimen.dialog_text_size);
        float infoTopMargin = r.getDimension(R.dimen.dialog_text_margin_top);
        TextView info = (TextView)dialog.findViewById(R.id.info);
        ViewUtils.setTextSize(info, infoSize);
        ViewUtils.setMargins(info, 0, infoTopMargin, 0, 0);
        
        // button
        float  buttonTextSize = r.getDimension(R.dimen.dialog_button_text_size);
        int buttonWidth = (int) r.getDimension(R.dimen.dialog_button_width);
        int buttonHeight = (int) r.getDimension(R.dimen.dialog_button_height);
        float buttonTopMargin = r.getDimension(R.dimen.dialog_button_margin_top);
        float buttonSpacing = r.getDimension(R.dimen.dialog_button_spacing);
        float buttonBottomMargin = r.getDimension(R.dimen.dialog_button_margin_bottom);
        
        Button confirm = (Button)dialog.findViewById(R.id.confirm);
        ViewUtils.setSize(confirm, buttonWidth, buttonHeight);
        ViewUtils.setMargins(confirm, 0, buttonTopMargin, 0, 0);
        ViewUtils.setTextSize(confirm, buttonTextSize);
        confirm.setOnClickListener(new DeleteRingConfirmListener(this));
        
        Button cancel = (Button)dialog.findViewById(R.id.cancel);
        ViewUtils.setSize(cancel, buttonWidth, buttonHeight);
        // Cancel takes the spacing value as its top margin and is the only button given a bottom
        // margin.
        ViewUtils.setMargins(cancel, 0, buttonSpacing, 0, buttonBottomMargin);
        ViewUtils.setTextSize(cancel, buttonTextSize);
        cancel.setOnClickListener(new DeleteDialogCancelListener(this));
	}
}
