/*
 * Shows the Sina Weibo share screen. initViews sizes and wires the views once in onCreate,
 * prepareContent refreshes the login label and message text on every onResume, and the share
 * button posts the text plus a ring link through NetTasks.shareToSina. The ShareHandler given to
 * that task closes the screen on message 502 with arg1 0. ContentTextWatcher keeps the word
 * counter current, and shareContent reads it back to block the share when it is negative. Activity
 * results are passed on to WeiboShare so an SSO login can finish.
 */
package com.calranex.happyring.sina;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranex.happyring.R;
import com.calranex.happyring.activity.BaseActivity;
import com.calranex.happyring.util.Logger;
import com.calranex.happyring.util.ToastUtil;
import com.calranex.happyring.util.ViewUtils;
import com.calranex.net.task.NetTasks;
import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * 新浪分享
 *
 */
@SuppressLint("HandlerLeak")
public class SinaShareActivity extends BaseActivity implements OnClickListener {

	private final String tag="SinaShareActivity";
	
	private final int messageWhat = 98;
	private TextView authStatusView;
	TextView wordCountView;
	EditText contentEdit;
	
	/**
	 * Passed to NetTasks.shareToSina; its ShareHandler finishes this activity on message 502 with
	 * arg1 0.
	 */
	private Handler handler = new ShareHandler(this);
	private final ContentTextWatcher contentWatcher = new ContentTextWatcher(this);
	
	/**
	 * Replaces layout sizes, paddings, margins and text sizes with dimension resources; it must
	 * run after setContentView, or the view lookups return null.
	 */
	private void initViews() {
		
		Resources r=getResources();
    	
		//fullView
		int w= (int)r.getDimension(R.dimen.sina_share_full_view_width);
		int h= (int)r.getDimension(R.dimen.sina_share_full_view_height);
		LinearLayout fullView= (LinearLayout)this.findViewById(R.id.sina_share_full_view);
		ViewUtils.setSize(fullView, w, h);
		
		//closeButton
		w= (int)r.getDimension(R.dimen.sina_share_close_button_width);
		h= (int)r.getDimension(R.dimen.sina_share_close_button_height);
		ImageView closeButton= (ImageView)this.findViewById(R.id.sina_share_close_button);
		ViewUtils.setSize(closeButton, w, h);
		
		float size= r.getDimension(R.dimen.sina_share_title_text_size);
		TextView titleTextView= (TextView)this.findViewById(R.id.sina_share_title_text_view);
		ViewUtils.setTextSize(titleTextView, size);
		
		closeButton.setOnClickListener(this);
		
		//logoffBtn
		w= (int)r.getDimension(R.dimen.sina_share_logoff_button_width);
		h= (int)r.getDimension(R.dimen.sina_share_full_view_height);
		// This frame is the share button: onClick calls shareContent for its id.
		FrameLayout contentView = (FrameLayout)this.findViewById(R.id.sina_share_logoff_button);
		ViewUtils.setSize(contentView, w, h);
		contentView.setOnClickListener(this);
		
		//authStatusView
		w= (int)r.getDimension(R.dimen.sina_share_auth_status_width);
		h= (int)r.getDimension(R.dimen.sina_share_auth_status_height);
		float leftMargin=r.getDimension(R.dimen.sina_share_auth_status_to_logoff_button_margin);
		size=r.getDimension(R.dimen.sina_share_auth_status_text_size);
		authStatusView= (TextView)this.findViewById(R.id.sina_share_auth_status);
		ViewUtils.setSize(authStatusView, w, h);
		ViewUtils.setPadding(authStatusView, 0, 0, leftMargin, 0);
		ViewUtils.setTextSize(authStatusView, size);
		
		//contentEdit
		leftMargin=r.getDimension(R.dimen.sina_share_content_edit_text_padding);
		size=r.getDimension(R.dimen.sina_share_content_edit_text_size);
		contentEdit= (EditText)this.findViewById(R.id.sina_share_content_edit_text);
		ViewUtils.setPadding(contentEdit, leftMargin, leftMargin, leftMargin, leftMargin);
		ViewUtils.setTextSize(contentEdit, size);
		
		//wordCountView
		w= (int)r.getDimension(R.dimen.sina_share_word_count_view_width);
		h= (int)r.getDimension(R.dimen.sina_share_word_count_view_height);
		leftMargin=r.getDimension(R.dimen.sina_share_word_count_view_left_margin);
		float topMargin=r.getDimension(R.dimen.sina_share_word_count_view_top_margin);
		size=r.getDimension(R.dimen.sina_share_word_count_view_text_size);
		wordCountView= (TextView)this.findViewById(R.id.sina_share_word_count_view);
		ViewUtils.setSize(wordCountView, w, h);
		ViewUtils.setMargins(wordCountView, 0, 0, leftMargin, topMargin);
		ViewUtils.setTextSize(wordCountView, size);
	}
	
	/**
	 * Runs on each resume, so the login label follows the stored token; loadToken always returns
	 * an object, so no null check is needed here.
	 */
	private void prepareContent() {
		Oauth2AccessToken token=SinaTokenStore.loadToken(SinaShareActivity.this.activityRef);
		
		if(token.isSessionValid()) {
			authStatusView.setText(R.string.sina_share_logined_at_sina);
		} else {
			authStatusView.setText(R.string.sina_share_never_login);
		}
		
		// The watcher is added before setText below, so setting the text fires it and the counter
		// updates even when the text is unchanged. It is added once, however often this runs.
		contentEdit.removeTextChangedListener(contentWatcher);
		contentEdit.addTextChangedListener(contentWatcher);
		
		String content=contentEdit.getText().toString();
		// Empty text gets a default: with intent extras the title extra is put into the extra
		// template, and without extras the plain default is used.
		if(content.length()== 0) {
			Bundle pars=this.getIntent().getExtras();
			if(pars!=null){
				String extraInfo=pars.getString("title");
				contentEdit.setText(this.getString(R.string.sina_share_default_content_with_extra, extraInfo));
			}else{
				contentEdit.setText(R.string.sina_share_default_content);
			}
		} else {
			contentEdit.setText(content);
		}
		// Puts the cursor after the text so typing continues at its end.
		contentEdit.setSelection(contentEdit.getText().length()); 
	}
	
	
	/**
	 * Builds the post as the typed text followed directly by a link, with no separator. Example:
	 * music_id 42 appends the ring link string plus app=RBT_HAPPY&pt=100&id=42; a missing music_id
	 * gives id=0, and no extras use the default share text.
	 */
	private void shareContent() {
		// The counter must hold an integer, or parseInt throws. A negative value shows a
		// warning, and nothing is shared.
		if(Integer.parseInt(wordCountView.getText().toString())<0){
			ToastUtil.showToast(this, R.string.toast_sina_share_word_count_greater_than_140);
			return;
		}
		
		String shareInfoStr;
		String content=contentEdit.getText().toString();
		Bundle pars=this.getIntent().getExtras();
		if(pars!=null){
			int ringId=pars.getInt("music_id", 0);
			StringBuilder str = new StringBuilder(activityRef.getString(R.string.sina_share_ring_tone_link));
			str.append("app=").append("RBT_HAPPY").append("&pt=").append("100").append("&id=").append(ringId);
			shareInfoStr=str.toString();
		}else{
			shareInfoStr=this.getString(R.string.default_share_info);
		}
	    NetTasks.shareToSina(this, handler,new StringBuilder(content).append(shareInfoStr).toString());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Needed so an SSO login started from here can finish; WeiboShare drops the result unless
		// SSO is in use.
		WeiboShare.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sina_share_logoff_button:
				shareContent();
				break;
			case R.id.sina_share_close_button:
				finish();
				break;
		}	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Logger.logDebug(tag, "初始化新浪分享界面");
		
		setContentView(R.layout.sina_share_view_layout);
		initViews();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		
		prepareContent();
	}
}
