/*
 * Opens the dialog that sets a local ring as the phone's ringtone, notification or alarm sound.
 * onClick records an analytics event, creates and shows the dialog, then sizes the container, the
 * message and four buttons from dimension resources. Each type button gets its own listener, which
 * reads the ring and closes the dialog held here. The cancel listener only closes it.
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
import com.calranex.happyring.util.Analytics;
import com.calranex.happyring.util.ViewUtils;

/**
 * 设铃声
 */
class LocalRingSetDialogListener implements View.OnClickListener {
	
	final LocalRingListView listView;
    /**
     * Created again on each click; the type and cancel listeners cancel it and reset it to null.
     */
    Dialog dialog;
    LocalRing ring;
    
    public LocalRingSetDialogListener(LocalRingListView listView, LocalRing ring) {
        this.listView = listView;
        this.ring = ring;
    }
	
	public void onClick(View v) {
		Analytics.onEvent(listView.context, Analytics.cInstall);
		
		Resources r = listView.getResources();
		
		dialog = new Dialog(listView.context, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.dialog_set_ring);
        dialog.show();
        
        // 布局
        int dialogWidth = (int) r.getDimension(R.dimen.dialog_width);
        LinearLayout parent = (LinearLayout)dialog.findViewById(R.id.parent);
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
        
        // Spacing for the middle buttons; the first button instead uses dialog_button_margin_top,
        // and cancel uses dialog_3button_margin_top.
        float buttonTopMargin = r.getDimension(R.dimen.dialog_button_spacing);
        float firstButtonTopMargin = r.getDimension(R.dimen.dialog_button_margin_top);
        
        float buttonBottomMargin = r.getDimension(R.dimen.dialog_button_margin_bottom);
        float lastButtonTopMargin = r.getDimension(R.dimen.dialog_3button_margin_top);
        
        // ring_type_one sets the call ringtone through RingTypeOneClickListener.
        Button oneRing = (Button)dialog.findViewById(R.id.ring_type_one);
        ViewUtils.setSize(oneRing, buttonWidth, buttonHeight);
        ViewUtils.setMargins(oneRing, 0, firstButtonTopMargin, 0, 0);
        ViewUtils.setTextSize(oneRing, buttonTextSize);
        oneRing.setOnClickListener(new RingTypeOneClickListener(this));
        
        // ring_type_two sets the notification sound through RingTypeTwoClickListener.
        Button twoRing = (Button)dialog.findViewById(R.id.ring_type_two);
        ViewUtils.setSize(twoRing, buttonWidth, buttonHeight);
        ViewUtils.setMargins(twoRing, 0, buttonTopMargin, 0, 0);
        ViewUtils.setTextSize(twoRing, buttonTextSize);
        twoRing.setOnClickListener(new RingTypeTwoClickListener(this));
        
        Button threeRing = (Button)dialog.findViewById(R.id.ring_type_three);
        ViewUtils.setSize(threeRing, buttonWidth, buttonHeight);
        ViewUtils.setMargins(threeRing, 0, buttonTopMargin, 0, 0);
        ViewUtils.setTextSize(threeRing, buttonTextSize);
        // The third button is wired to RingTypeFourClickListener, which sets the alarm sound.
        threeRing.setOnClickListener(new RingTypeFourClickListener(this));
        
        Button cancel = (Button)dialog.findViewById(R.id.cancel);
        ViewUtils.setSize(cancel, buttonWidth, buttonHeight);
        // Cancel alone carries a bottom margin, and it takes its top margin from
        // dialog_3button_margin_top.
        ViewUtils.setMargins(cancel, 0, lastButtonTopMargin, 0, buttonBottomMargin);
        ViewUtils.setTextSize(cancel, buttonTextSize);
        cancel.setOnClickListener(new SetDialogCancelListener(this));
	}
	
}
