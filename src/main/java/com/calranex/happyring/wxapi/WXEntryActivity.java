/*
 * Shows a panel with chat, moments and Sina share entries and a cancel button, and also acts as
 * the WeChat SDK listener through interface f. onCreate sizes the views, builds wxApi in
 * registerApp, and then hands the launching intent to wxApi. A tap on a WeChat entry sends a music
 * message built from the intent extras, or a fixed webpage message when there are no extras. The
 * Sina entry forwards those extras to SinaShareActivity. A response reaching the f callback
 * becomes a toast, and the activity then finishes.
 */
package com.calranex.happyring.wxapi;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranex.happyring.R;
import com.calranex.happyring.activity.BaseActivity;
import com.calranex.happyring.util.BitmapUtil;
import com.calranex.happyring.util.IntentUtils;
import com.calranex.happyring.util.TimeUtils;
import com.calranex.happyring.util.ToastUtil;
import com.calranex.happyring.util.ViewUtils;
import com.calranex.happyring.sina.SinaShareActivity;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.mm.sdk.openapi.f;
import com.tencent.mm.sdk.openapi.j;
import com.tencent.mm.sdk.openapi.n;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends BaseActivity implements OnClickListener,f{

	/**
	 * Assigned only in registerApp, so it stays null until onCreate has called that method; the
	 * intent hand-off and both WeChat click paths dereference it.
	 */
	private e wxApi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903047);
		
		initViews();
		// Must run before the next line, which dereferences wxApi; swapping the two throws a
		// NullPointerException.
		registerApp();
		// Passes the launching intent with this activity as the f listener; the two a overloads
		// below are this class's f implementations.
		wxApi.a(getIntent(), this);
	}
	
	/**
	 * Reads sizes from dimension resources and applies them through ViewUtils to the three share
	 * entries and the cancel button, then registers this activity as their click listener so
	 * onClick can dispatch by view id.
	 */
	private void initViews()
	{
		Resources res = getResources();
		final float chatDrawablePaddingLeft = res.getDimension(2131099776);
		final float iconLayoutMarginLeft = res.getDimension(2131099777);
		final float iconLayoutMarginBottom = res.getDimension(2131099752);
		LinearLayout chatShareLayout = (LinearLayout)findViewById(R.id.wxentry_chat_share_layout);
		ViewUtils.setMargins(chatShareLayout, iconLayoutMarginLeft, chatDrawablePaddingLeft, 0, 0);
		chatShareLayout.setOnClickListener(this);
		// Width and height read the same dimension, so every share icon is square; the moments and
		// Sina icons reuse these two values.
		final int chatIconWidth = (int) res.getDimension(2131099778);
		final int chatIconHeight = (int) res.getDimension(2131099778);
		ImageView chatImg = (ImageView)findViewById(R.id.wxentry_chat_share_img);
		ViewUtils.setSize(chatImg, chatIconWidth, chatIconHeight);
		// The three entry labels all read this same top-margin dimension and the same text-size
		// dimension.
		final float chatTxtMarginTop = res.getDimension(2131099779);
		final float chatTxtSize = res.getDimension(2131099774);
		TextView chatTxt = (TextView)findViewById(R.id.wxentry_chat_share_txt);
		ViewUtils.setMargins(chatTxt, 0, chatTxtMarginTop, 0, 0);
		ViewUtils.setTextSize(chatTxt, chatTxtSize);
		
		final float momentsPaddingLeft = res.getDimension(2131099776);
		LinearLayout momentsShareLayout = (LinearLayout)findViewById(R.id.wxentry_moments_share_layout);
		ViewUtils.setMargins(momentsShareLayout, iconLayoutMarginLeft, momentsPaddingLeft, 0, 0);
		momentsShareLayout.setOnClickListener(this);
		ImageView momentsImg = (ImageView)findViewById(R.id.wxentry_moments_share_img);
		ViewUtils.setSize(momentsImg, chatIconWidth, chatIconHeight);
		final float momentTxtMarginTop = res.getDimension(2131099779);
		final float momentTxtSize = res.getDimension(2131099774);
		TextView momentTxt = (TextView)findViewById(R.id.wxentry_moments_share_txt);
		ViewUtils.setMargins(momentTxt, 0, momentTxtMarginTop, 0, 0);
		ViewUtils.setTextSize(momentTxt, momentTxtSize);
		
		final float sinaPaddingLeft = res.getDimension(2131099776);
		final float sinaLayoutMarginRight = res.getDimension(2131099777);
		LinearLayout sinaShareLayout = (LinearLayout)findViewById(R.id.wxentry_sina_share_layout);
		// Only the Sina layout passes a non-zero third argument; the chat and moments layouts pass
		// 0 there.
		ViewUtils.setMargins(sinaShareLayout, iconLayoutMarginLeft, sinaPaddingLeft, sinaLayoutMarginRight, 0);
		sinaShareLayout.setOnClickListener(this);
		ImageView sinaImg = (ImageView)findViewById(R.id.wxentry_sina_share_img);
		ViewUtils.setSize(sinaImg, chatIconWidth, chatIconHeight);
		final float sinaTxtMarginTop = res.getDimension(2131099779);
		final float sinaTxtSize = res.getDimension(2131099774);
		TextView sinaTxt = (TextView)findViewById(R.id.wxentry_sina_share_txt);
		ViewUtils.setMargins(sinaTxt, 0, sinaTxtMarginTop, 0, 0);
		ViewUtils.setTextSize(sinaTxt, sinaTxtSize);
		
		final int cancelButtonWidth = (int) res.getDimension(2131099754);
		final int cancelButtonHeight = (int) res.getDimension(2131099755);
		final float cancelButtonMarginTop = res.getDimension(2131099759);
		final float cancelButtonMarginBottom = res.getDimension(2131099760);
		final float cancelButtonTextSize = res.getDimension(2131099752);
		Button cancelButton = (Button)findViewById(R.id.wxentry_cancel_btn);
		ViewUtils.setSize(cancelButton, cancelButtonWidth, cancelButtonHeight);
		ViewUtils.setMargins(cancelButton, 0, cancelButtonMarginTop, 0, cancelButtonMarginBottom);
		ViewUtils.setTextSize(cancelButton, cancelButtonTextSize);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// After finish, the event still goes to super on the return line, so the base class
			// handling also runs.
			finish();
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.wxentry_chat_share_layout:
			shareMusicToSession();
			break;
		case R.id.wxentry_sina_share_layout:
			shareToSina();
			break;
		case R.id.wxentry_moments_share_layout:
			shareMusicToTimeline();
			break;
		case R.id.wxentry_cancel_btn:
			finish();
			break;
		default:
			break;
		}
	}
	 @Override
	    public void a(com.tencent.mm.sdk.openapi.a req)
	    {
	        // Only request types 3 and 4 produce a toast; any other type is ignored, and the
	        // activity stays open.
	        switch (req.a())
	        {
	        case 3:
	        	ToastUtil.showToast(this, "微信获取信息");
	            break;
	        case 4:
	        	ToastUtil.showToast(this, "微信显示信息");
	            break;
	        default:
	            break;
	        }
	    }

	    @Override
	    public void a(com.tencent.mm.sdk.openapi.b resp)
	    {
	        int result = 0;

	        // Each listed code selects its own string resource, and any unlisted code falls back
	        // to a default one; for example, code -2 selects 2131165288.
	        switch (resp.a)
	        {
	        case 0:
	            result = 2131165285;
	            break;
	        case -2:
	            result = 2131165288;
	            break;
	        case -4:
	            result = 2131165283;
	            break;
	        case -3:
	            result = 2131165286;
	            break;
	        case -5:
	            result = 2131165287;
	            break;
	        case -1:
	            result = 2131165284;
	            break;
	        default:
	            result = 2131165289;
	            break;
	        }
	        // The activity finishes after the toast for every response code, whether it reports
	        // success or not.
	        ToastUtil.showToastAsync(this, result);
	        finish();
	    }

		@Override
		protected void onResume() {
			super.onResume();
		}
		
		
		private void shareToSina()
		{
			// Any extras are forwarded unchanged, so SinaShareActivity receives the same music
			// fields; this activity finishes right after starting it.
			final Bundle bundle = getIntent().getExtras();
			if(null != bundle){
				IntentUtils.startActivity(this, SinaShareActivity.class, bundle);
			}else{
				IntentUtils.startActivity(this, SinaShareActivity.class);
			}
			WXEntryActivity.this.finish();
		}
		
		private void shareMusicToSession()
		{
			// This entry uses scene 0. If sending returns false the panel stays open; when
			// wxApi.a() is false, no message is built and only a toast appears.
			if (wxApi.a()) {
				boolean shareResult = false;
				final Bundle bundle = getIntent().getExtras();
				if (null != bundle) {
					shareResult = shareMusic(0, bundle);
				} else {
					shareResult = shareWebpage(0);
				}
				if(shareResult){
					WXEntryActivity.this.finish();
				}
			} else {
				ToastUtil.showToast(this, 2131165291);
			}
		}
		
		private void shareMusicToTimeline()
		{
			if (wxApi.a()) {
				// Besides the wxApi.a() gate, wxApi.b() must be at least
				// TIMELINE_SUPPORTED_VERSION; below that a different toast is shown and nothing is
				// sent.
				if (wxApi.b() >= TIMELINE_SUPPORTED_VERSION) {
					boolean shareResult = false;
					final Bundle bundle = getIntent().getExtras();
					if (null != bundle) {
						shareResult = shareMusic(1, bundle);
					} else {
						shareResult = shareWebpage(1);
					}
					if (shareResult) {
						WXEntryActivity.this.finish();
					}
				} else {
					ToastUtil.showToast(this, 2131165279);
				}
			} else {
				ToastUtil.showToast(this, 2131165291);
			}
		}

		private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
		private void registerApp() {
			// n.a builds the API object from the app id with a true flag, and the same id is then
			// passed to wxApi.a.
			wxApi = n.a(this, "YOUR_WECHAT_APP_ID", true);
			wxApi.a("YOUR_WECHAT_APP_ID");
		}

		/**
		 * Every field comes from string resources and a cached drawable, so the message never
		 * depends on the intent. req.c receives 0 from the chat path and 1 from the moments path,
		 * and the boolean from wxApi.a(req) decides whether the caller finishes.
		 */
		private boolean shareWebpage(int targetScene) {
			WXWebpageObject webPage = new WXWebpageObject();
			webPage.webpageUrl = getString(2131165280);
			WXMediaMessage msg = new WXMediaMessage(webPage);
			msg.title = getString(2131165281);
			msg.description = getString(2131165282);
			Bitmap bitmap = ViewUtils.getCachedBitmap(cache, this.getResources(), 2130837537, 114);
			msg.thumbData = BitmapUtil.compressToPng(bitmap, true);
			j req = new j();
			// Set to TimeUtils.now() as decimal text; shareMusic fills this field the same way.
			req.a_3 = String.valueOf(TimeUtils.now());
			req.b = msg;
			req.c = targetScene;
			return wxApi.a(req);
		}
		
		private boolean shareMusic(int targetScene,Bundle bundle) {
			// A missing music_id yields 0, so the link ends in id=0. For ring id 42, the link is
			// the prefix string resource followed by app=RBT_HAPPY&pt=100&id=42.
			int ringId = bundle.getInt("music_id", 0);
			StringBuilder sb = new StringBuilder(activityRef.getString(2131165262));
			sb.append("app=").append("RBT_HAPPY").append("&pt=").append("100").append("&id=").append(ringId);
			WXMusicObject music = new WXMusicObject();
			music.musicUrl = sb.toString();
			// Bundle.getString returns null for an absent key, so a missing music_url, title or
			// description leaves that message field null.
			music.musicDataUrl = bundle.getString("music_url");
			
			WXMediaMessage msg = new WXMediaMessage(music);
			msg.title = bundle.getString("title");
			msg.description = bundle.getString("description");
			// Reuses the same cached drawable as shareWebpage, so every music message carries the
			// same thumbnail regardless of ring.
			Bitmap bitmap = ViewUtils.getCachedBitmap(cache, this.getResources(), 2130837537, 114);
			msg.thumbData = BitmapUtil.compressToPng(bitmap, true);
			
			j req = new j();
			req.a_3 = String.valueOf(TimeUtils.now());
			req.b = msg;
			req.c = targetScene;
			return wxApi.a(req);
		}
}
