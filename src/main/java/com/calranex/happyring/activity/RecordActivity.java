/*
 * Records microphone audio into a buffer file, plays it back and saves it as a named ringtone,
 * driven by a four-state field: idle, recording, recorded and playing. The record button steps
 * through these states in toggleRecording, while a Timer posts ticks to progressHandler, which
 * reads recorder, player and recordStartTime to show a countdown or the play position. Dialog
 * listener classes in this package call the package-private stopRecording, stopPlayback,
 * showSaveDialog and saveRecording. onPause stops both recorder and player; onResume rebuilds the
 * layout and discards any take not yet recorded. finish returns RESULT_OK only after a successful
 * save.
 */
package com.calranex.happyring.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranex.database.LocalDataAccess;
import com.calranex.happyring.App;
import com.calranex.happyring.R;
import com.calranex.happyring.util.Analytics;
import com.calranex.happyring.util.FileUtils;
import com.calranex.happyring.util.FormatUtil;
import com.calranex.happyring.util.Logger;
import com.calranex.happyring.util.ToastUtil;
import com.calranex.happyring.util.ViewUtils;

import java.util.Timer;

/**
 * 录音Activity
 */
@SuppressLint("HandlerLeak")
public class RecordActivity extends BaseActivity implements
		View.OnClickListener {

	/** 日志标签 */
	private final String LOG_TAG = "RecordActivity";
	/** 录音时间 */
	TextView timeText;
	/** 播放按钮 */
	private ImageView playButton;
	/** 外部存放的缓存文件 */
	private final String outputFile = FileUtils.ensureFilePath(
			FileUtils.bufferDir, "record", ".mp3");
	/** 录音录制器 */
	MediaRecorder recorder;
	/** 音乐播放器 */
	MediaPlayer player;
	/** 是否成功录制 */
	private boolean saved = false;
	/** 定时器 */
	private Timer timer;
	/** 录制状态--空闲 */
	private final int STATE_IDLE = 0;
	/** 录制状态--录音中 */
	private final int STATE_RECORDING = 1;
	/** 录制状态--录音完毕 */
	private final int STATE_RECORDED = 2;
	/** 录制状态--播放中 */
	private final int STATE_PLAYING = 3;
	/** 当前录音状态 */
	private int state = STATE_IDLE;
	/** 录音中按钮 */
	private final int STATE_RECORDING_ACTIVE = 1;
	/** 录音后按钮 */
	private final int STATE_RECORDED_ACTIVE = 2;
	/** 录音开始时间 */
	long recordStartTime;
	/** 录音按钮 */
	private ImageView recordButton;
	/** 自定义录音完成布局 */
	private FrameLayout resetLayout;
	/** 自定义保存布局 */
	private FrameLayout saveLayout;
	/** 录音及播放进度处理 */
	Handler progressHandler = new RecordProgressHandler(this);

	/**
	 * 面板UI设置
	 */
	private void initViews() {
		// These lookups need setContentView to have run, so initViews is called from onCreate;
		// applyLayout and resetState in onResume rely on these fields being set.
		timeText = (TextView) findViewById(R.id.time_text);
		playButton = (ImageView) findViewById(R.id.play_button);
		recordButton = (ImageView) findViewById(R.id.record_button);
		resetLayout = (FrameLayout) findViewById(R.id.rerecord_layout);
		saveLayout = (FrameLayout) findViewById(R.id.save_layout);
	}

	/**
	 * 保存录制
	 * 
	 * @param ringName
	 *            铃声名称
	 * @return 是否保存成功
	 */
	final boolean saveRecording(final String ringName) {
		// Copies the buffer file into the ring directory under ringName and registers it as an own
		// ring in the local database. It returns false and shows a toast when the target already
		// exists, when the copy fails, or when an exception is thrown.
		boolean success = false;
		try {
			final String recordRingName = FileUtils.ensureFilePath(
					FileUtils.ringDir, ringName, ".mp3");
			final boolean isExist = FileUtils.isFile(recordRingName);
			// An existing file with the same name is never overwritten; the user has to choose
			// another name.
			if (isExist) {
				ToastUtil.showToast(this,
						R.string.message_record_overwrite_failed);
			} else {
				// The first argument is the new ring path and the second is the buffer file
				// written by the recorder.
				success = FileUtils.copyFile(recordRingName, outputFile);
				if (success) {
					// The duration is stored in whole seconds: for example 12500 ms from
					// getDuration becomes 12.
					LocalDataAccess.insertOwnRing(ringName, recordRingName,
							FileUtils.getFileSize(recordRingName),
							getDuration(recordRingName) / 1000);
					ToastUtil.showToastAsync(this, getString(
							R.string.message_record_overwrite_success,
							recordRingName));

					// flag to finish
					saved = true;

					// 扫描文件
					Logger.logVerbose(LOG_TAG, "扫描下载的音频文件:"
							+ recordRingName);
					// Asks the media scanner to index the new file so other apps see it as audio.
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
									.parse("file://" + recordRingName)));
				} else {
					ToastUtil.showToast(this,
							R.string.message_record_overwrite_save_failed);
				}
			}
		} catch (final Exception ignore) {
			// Any exception shows the same toast as a failed copy.
			ToastUtil.showToast(this,
					R.string.message_record_overwrite_save_failed);
		}
		return success;
	}

	/**
	 * 计算文件的播放时长
	 * 
	 * @param path
	 *            文件的路径
	 * @return 播放时长，ms
	 */
	private int getDuration(final String path) {
		// Borrows the player field as a scratch instance and always leaves it null, so any player
		// held there before the call is replaced.
		player = new MediaPlayer();
		// Stays 0 when the file cannot be opened or prepared, so callers then show or store zero
		// seconds.
		int duration = 0;
		try {
			player.setDataSource(path);
			player.prepare();
			duration = player.getDuration();
		} catch (final Exception ignore) {
		}
		// Released on both paths, so the scratch player never outlives this call.
		player.release();
		player = null;

		return duration;
	}

	/**
	 * 视图设置
	 */
	private void applyLayout() {
		// Sizes and places every view from dimension resources; it runs on each onResume, so the
		// values are applied again whenever the screen returns.
		final Resources res = this.getResources();
		// 录制
		final LinearLayout recordPanel = (LinearLayout) findViewById(R.id.record_panel);
		// Bitmaps are loaded through the activity's cache map, which BaseActivity.onDestroy hands
		// to ViewUtils.recycleCache.
		recordPanel.setBackgroundDrawable(new BitmapDrawable(
				ViewUtils.getCachedBitmap(cache, res,
						R.drawable.record_background, ViewUtils.screenWidth)));
		final int diffWidth = (int) res.getDimension(R.dimen.logo_diff_width);
		final int diffHeight = (int) res.getDimension(R.dimen.logo_diff_height);
		final ImageView background2 = (ImageView) findViewById(R.id.background2);
		background2.setImageBitmap(ViewUtils.getCachedBitmap(cache, res,
				R.drawable.record_logo_diff, ViewUtils.scale(diffWidth)));
		ViewUtils.setSize(background2, diffWidth, diffHeight);
		// The second decoration is shown only when ViewUtils.screenWidth is 720 or more; otherwise
		// background3 keeps the visibility set in the layout.
		if (ViewUtils.screenWidth >= 720) {
			final int diff2Width = (int) res
					.getDimension(R.dimen.logo_diff2_width);
			final int diff2Height = (int) res
					.getDimension(R.dimen.logo_diff2_height);
			final ImageView background3 = (ImageView) findViewById(R.id.background3);
			background3.setImageBitmap(ViewUtils.getCachedBitmap(cache, res,
					R.drawable.record_logo_diff2, ViewUtils.scale(diff2Width)));
			ViewUtils.setSize(background3, diff2Width, diff2Height);
			background3.setVisibility(View.VISIBLE);
		}

		final float jumpButtonMarginBottom = res
				.getDimension(R.dimen.button_margin_bottom);
		final FrameLayout buttonPanel = (FrameLayout) findViewById(R.id.button_panel);
		ViewUtils.setMargins(buttonPanel, 0F, jumpButtonMarginBottom, 0F, 0F);

		// 返回按钮
		final int buttonWidth = (int) res
				.getDimension(R.dimen.button_logo_width);
		final int buttonHeight = (int) res
				.getDimension(R.dimen.button_logo_height);
		final float buttonMarginLeft = res
				.getDimension(R.dimen.op_panel_margin_left);
		final Button jumpButton = (Button) findViewById(R.id.back_button);
		ViewUtils.setSize(jumpButton, buttonWidth, buttonHeight);
		ViewUtils.setMargins(jumpButton, buttonMarginLeft, 0F, 0F, 0F);
		// onClick dispatches by view id, so this activity serves as the listener for the back,
		// record, reset and save areas.
		jumpButton.setOnClickListener(this);

		// 计时器
		final int timeWidth = (int) res
				.getDimension(R.dimen.record_time_layout_width);
		final int timeHeight = (int) res
				.getDimension(R.dimen.record_time_layout_height);
		final float timeMarginLeft = res
				.getDimension(R.dimen.record_time_margin_left);
		final float timeTextSize = res
				.getDimension(R.dimen.record_time_text_size);
		ViewUtils.setSize(timeText, timeWidth, timeHeight);
		ViewUtils.setPadding(timeText, timeMarginLeft, 0, 0, 0);
		ViewUtils.setTextSize(timeText, timeTextSize);

		// 播放按钮
		final int playButtonWidth = (int) res
				.getDimension(R.dimen.record_play_button_width);
		final int playButtonHeight = (int) res
				.getDimension(R.dimen.record_play_button_height);
		final float playButtonMarginRight = res
				.getDimension(R.dimen.record_play_button_margin_right);
		ViewUtils.setSize(playButton, playButtonWidth, playButtonHeight);
		ViewUtils.setMargins(playButton, 0F, 0F, playButtonMarginRight, 0);

		// 分隔线
		final int dividerWidth = (int) res
				.getDimension(R.dimen.record_divide_line_width);
		final int dividerHeight = (int) res
				.getDimension(R.dimen.record_divide_line_height);
		final float dividerMarginTop = res
				.getDimension(R.dimen.record_divide_line_margin_top);
		final ImageView dividerLeft = (ImageView) findViewById(R.id.divider_left);
		ViewUtils.setSize(dividerLeft, dividerWidth, dividerHeight);
		ViewUtils.setMargins(dividerLeft, 0F, dividerMarginTop, 0F, 0F);

		// 录音按钮
		final int recordLayoutWidth = (int) res
				.getDimension(R.dimen.record_button_layout_width);
		final int recordLayoutHeight = (int) res
				.getDimension(R.dimen.record_button_layout_height);
		final float recordLayoutMarginTop = res
				.getDimension(R.dimen.record_button_layout_margin_top);
		final FrameLayout recordLayout = (FrameLayout) findViewById(R.id.record_layout);
		ViewUtils.setSize(recordLayout, recordLayoutWidth, recordLayoutHeight);
		ViewUtils.setMargins(recordLayout, 0F, recordLayoutMarginTop, 0F, 0F);
		// The whole record area takes the click, not just the inner button image.
		recordLayout.setOnClickListener(this);

		final int recordButtonWidth = (int) res
				.getDimension(R.dimen.record_button_width);
		final int recordButtonHeight = (int) res
				.getDimension(R.dimen.record_button_height);
		ViewUtils.setSize(recordButton, recordButtonWidth, recordButtonHeight);

		// 自定义录音完成布局
		final int buttonLayoutWidth = (int) res
				.getDimension(R.dimen.operate_button_layout_width);
		final int buttonLayoutHeight = (int) res
				.getDimension(R.dimen.operate_button_layout_height);
		final float buttonLayoutMarginRight = res
				.getDimension(R.dimen.operate_button_layout_margin_right);
		final float buttonLayoutMarginBatton = res
				.getDimension(R.dimen.operate_button_layout_margin_bottom);
		ViewUtils.setSize(resetLayout, buttonLayoutWidth, buttonLayoutHeight);
		ViewUtils.setMargins(resetLayout, buttonLayoutMarginRight, 0, 0,
				buttonLayoutMarginBatton);
		resetLayout.setOnClickListener(this);

		// 自定义保存布局
		final float buttonLayoutMarginLeft = res
				.getDimension(R.dimen.operate_button_layout_margin_left);
		ViewUtils
				.setSize(saveLayout, buttonLayoutWidth, buttonLayoutHeight);
		ViewUtils.setMargins(saveLayout, 0, 0, buttonLayoutMarginLeft,
				buttonLayoutMarginBatton);
		saveLayout.setOnClickListener(this);
		final ImageView recordBg = (ImageView) findViewById(R.id.record_rerecord_bg);
		ViewUtils.setSize(recordBg, buttonLayoutWidth, buttonLayoutHeight);
		final ImageView saveBg = (ImageView) findViewById(R.id.record_save_bg);
		ViewUtils.setSize(saveBg, buttonLayoutWidth, buttonLayoutHeight);

	}

	/**
	 * 录音控制
	 */
	private void toggleRecording() {
		// A single button drives the cycle: idle starts recording, recording stops, recorded
		// starts playback, playing stops playback.
		switch (state) {
		case STATE_IDLE:
			startRecording();
			break;
		case STATE_RECORDING:
			stopRecording();
			break;
		case STATE_RECORDED:
			startPlayback();
			break;
		case STATE_PLAYING:
			stopPlayback();
			break;
		}
	}

	/**
	 * 开始录制
	 */
	@SuppressLint("InlinedApi")
	private void startRecording() {
		// 统计录音事件
		Analytics.onEvent(this, Analytics.recording);

		recorder = new MediaRecorder();
		// Recording is capped at 40000 ms, matching the 40-second countdown shown by
		// RecordProgressHandler; RecordInfoListener receives the recorder's info events.
		recorder.setMaxDuration(40000);
		recorder.setOnInfoListener(new RecordInfoListener(this));
		recorder.setOnErrorListener(new RecordErrorListener(this));
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

		// On API level GINGERBREAD_MR1 and later the take is AAC in MPEG-4 at 48 kHz and 320 kbps;
		// on older levels it is AMR-NB in 3GPP at 8 kHz and 12.2 kbps. The buffer file keeps its
		// .mp3 name in both cases.
		if (App.isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD_MR1)) {
			recorder.setAudioSamplingRate(48000);
			recorder.setAudioEncodingBitRate(320000);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		} else {
			recorder.setAudioSamplingRate(8000);
			recorder.setAudioEncodingBitRate(12200);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		}

		recorder.setOutputFile(outputFile);
		try {
			recorder.prepare();
		} catch (final Exception ignore) {
			// State stays idle, so the next click tries to record again.
			ToastUtil.showToast(this, R.string.message_record_storage);
			// An unprepared recorder cannot be stopped, so it is not kept.
			recorder.release();
			recorder = null;
			return;
		}
		recorder.start();

		// A daemon Timer fires RecordTimerTask at once and then every 10 ms.
		timer = new Timer(true);
		timer.schedule(new RecordTimerTask(this), 0, 10);
		// recordStartTime is the reference for the countdown, and a nonzero value tells
		// stopRecording that a take exists to measure.
		recordStartTime = System.currentTimeMillis();
		state = STATE_RECORDING;
		recordButton
				.setBackgroundResource(R.drawable.button_record_recording_active);
		playButton.setBackgroundResource(R.drawable.play_normal);
	}

	/**
	 * 停止录制
	 */
	final void stopRecording() {
		// Safe to call in any state: the state and button changes apply only while recording, and
		// the timer, recorder and time reset are each guarded, so onPause can call it
		// unconditionally.
		if (STATE_RECORDING == state) {
			state = STATE_RECORDED;
			resetLayout.setVisibility(View.VISIBLE);
			saveLayout.setVisibility(View.VISIBLE);
			recordButton
					.setBackgroundResource(R.drawable.button_record_rerecord_active);
			playButton.setBackgroundResource(R.drawable.play_active);
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (recorder != null) {
			try {
				// stop throws a RuntimeException when no audio was captured; the recorder is still
				// released.
				recorder.stop();
			} catch (final RuntimeException ignore) {
				// Stopped before any audio was captured: the take is empty.
			}
			recorder.release();
			recorder = null;
		}
		// Shows the saved file's length in whole seconds, padded by FormatUtil.padLeft to width 2:
		// for example 7300 ms becomes 7. Zeroing recordStartTime keeps a second call from
		// measuring again.
		if (recordStartTime > 0) {
			timeText.setText(FormatUtil.padLeft(getDuration(outputFile) / 1000,
					2));
			recordStartTime = 0;
		}
	}

	/**
	 * 开始播放你的录制
	 * 
	 */
	private void startPlayback() {
		// Plays the buffer file on the music stream; if it cannot be opened or prepared, a toast
		// is shown, the player is released and the state stays recorded.
		player = new MediaPlayer();
		player.setOnCompletionListener(new PlaybackCompletionListener(this));
		player.setOnErrorListener(new PlaybackErrorListener(this));
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			player.setDataSource(outputFile);
			player.prepare();
		} catch (final Exception ignore) {
			ToastUtil.showToast(this, R.string.message_play_broken);
			player.release();
			player = null;
			return;
		}
		player.start();

		// PlaybackTickTask sends message 1 every 10 ms, which RecordProgressHandler turns into the
		// current position in seconds.
		timer = new Timer(true);
		timer.schedule(new PlaybackTickTask(this), 0, 10);
		// The record button shows the active artwork while playing, so a click on it reaches
		// stopPlayback through toggleRecording.
		state = STATE_PLAYING;
		recordButton
				.setBackgroundResource(R.drawable.button_record_recording_active);
		playButton.setBackgroundResource(R.drawable.play_normal);
	}

	/**
	 * 停止播放你录制的内容
	 * 
	 */
	final void stopPlayback() {
		// Guarded like stopRecording, so it can run from onPause, onResetClicked and
		// showSaveDialog in any state.
		if (STATE_PLAYING == state) {
			state = STATE_RECORDED;
			recordButton
					.setBackgroundResource(R.drawable.button_record_rerecord_active);
			playButton.setBackgroundResource(R.drawable.play_active);
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (player != null) {
			// The total length is read before stop and release, because a released player cannot
			// be queried.
			timeText.setText(FormatUtil.padLeft(player.getDuration() / 1000, 2));
			player.stop();
			player.release();
			player = null;
		}
	}

	/**
	 * 用当前录音保存新闹铃按钮响应
	 */
	private void onSaveClicked() {
		showSaveDialog();
	}

	/**
	 * 重录按钮响应，删除当前录音
	 */
	private void onResetClicked() {
		// Playback is stopped before resetState deletes the buffer file.
		stopPlayback();
		resetState();
		ToastUtil.showToast(this, R.string.record_deleted);
	}

	/**
	 * 立即停止录制，重置状态
	 */
	final void resetState() {
		// Deletes the buffer file and returns to idle with the label at 00 and the reset and save
		// areas hidden.
		FileUtils.deleteFile(outputFile);
		state = STATE_IDLE;
		recordStartTime = 0;
		timeText.setText("00");
		resetLayout.setVisibility(View.GONE);
		saveLayout.setVisibility(View.GONE);
		recordButton
				.setBackgroundResource(R.drawable.button_record_rerecording);
		playButton.setBackgroundResource(R.drawable.play_active);
	}

	/**
	 * 按返回键，如果没在录音 直接返回，如果在录音 弹出窗提示停止录音
	 */
	private void handleBackPress() {
		// A running recording first asks for confirmation; a finished take offers save or exit;
		// idle just closes.
		switch (state) {
		case STATE_RECORDING:
			showStopRecordingDialog();
			break;
		case STATE_RECORDED:
		case STATE_PLAYING:
			showExitDialog();
			break;
		default:
			this.finish();
		}
	}

	/**
	 * 是否留在录音的页面windows
	 */
	private void showExitDialog() {
		// Save closes this dialog and opens the save dialog through ShowSaveDialogListener; exit
		// finishes the activity through ExitListener.
		final AlertDialog exitDialog = new AlertDialog.Builder(this).create();
		exitDialog.setTitle(getString(R.string.dialog_warning));
		exitDialog.setMessage(getString(R.string.record_back_press_prompt));
		exitDialog.setButton(getString(R.string.action_save),
				new ShowSaveDialogListener(this));
		exitDialog.setButton2(getString(R.string.action_exit), new ExitListener(
				this));
		exitDialog.show();
	}

	/**
	 * 按返回键，停止录音弹出窗
	 */
	private void showStopRecordingDialog() {
		final AlertDialog stopRecordingDialog = new AlertDialog.Builder(this)
				.create();
		stopRecordingDialog.setTitle(getString(R.string.dialog_warning));
		stopRecordingDialog.setMessage(getString(R.string.record_press_stop));
		stopRecordingDialog.setButton(getString(R.string.action_yes),
				new FinishDialogListener(this));
		stopRecordingDialog.setButton2(getString(R.string.action_no),
				new DismissDialogListener(this));
		stopRecordingDialog.show();
	}

	/**
	 * 录音完成 窗口设置
	 */
	final void showSaveDialog() {
		// Playback is stopped before the name prompt appears.
		stopPlayback();
		final LayoutInflater layoutInflater = getLayoutInflater();
		final View view = layoutInflater.inflate(R.layout.edit, null);
		final AlertDialog saveDialog = new AlertDialog.Builder(this).create();
		saveDialog.setTitle(getString(R.string.record_save_prompt));
		saveDialog.setView(view);
		saveDialog.setButton(getString(R.string.action_yes),
				new InputConfirmListener(this));
		saveDialog.setButton2(getString(R.string.action_no),
				new DialogCloseListener(this));
		// The dialog content comes from the edit layout, and its buttons and show callback are
		// handled by the listener classes passed in here.
		saveDialog.setOnShowListener(new DialogShowListener(this));
		saveDialog.show();
	}

	/**
	 * saved is set only by a successful saveRecording; otherwise the activity keeps its default
	 * result, RESULT_CANCELED.
	 */
	@Override
	public void finish() {
		if (saved) {
			setResult(RESULT_OK);
		}
		super.finish();
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View view) {
		// Ids not listed here are ignored.
		switch (view.getId()) {
		case R.id.back_button:// 返回按钮
			handleBackPress();
			break;
		case R.id.record_layout:// 录音按钮
			toggleRecording();
			break;
		case R.id.save_layout:// 自定义保存按钮
			onSaveClicked();
			break;
		case R.id.rerecord_layout:// 重录按钮
			onResetClicked();
			break;
		}

	}

	/**
	 * @see com.calranex.happyring.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		activityName = "record";
		super.onCreate(savedInstanceState);
		// The content view must be set before initViews, or findViewById would return null.
		setContentView(R.layout.record);

		// 面板UI设置
		initViews();
	}

	/**
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result;
		switch (keyCode) {
		// The back key is consumed and routed to the same state-dependent prompt as the on-screen
		// back button, instead of finishing directly.
		case KeyEvent.KEYCODE_BACK:
			handleBackPress();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * @see com.calranex.happyring.activity.BaseActivity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Both stops are guarded, so this releases whichever of recorder and player is active; a
		// running recording becomes a recorded take.
		stopRecording();
		stopPlayback();
	}

	/**
	 * @see com.calranex.happyring.activity.BaseActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Layout is applied on each resume, after the base class storage check.
		applyLayout();
		// A recorded take, including one cut short by onPause, survives the resume; idle and
		// recording states are reset, which deletes the buffer file.
		if (state == STATE_IDLE || STATE_RECORDING == state) {
			resetState();
		}
	}
}
