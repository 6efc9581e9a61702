/*
 * Plays one audio source at a time with a single MediaPlayer created in onCreate. openFile resets
 * the player and prepares it asynchronously. onPrepared marks it ready, starts playback and
 * broadcasts completion 0. End of playback, a player error or a failed open broadcasts completion
 * 1. The binder's controls check isPrepared, so before preparation or after an error they do
 * nothing or report false or 0.
 */
package com.drasato.ucan.ui.material;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.evtevia.utils.AppLog;

/**
 * 资料里的音频(mp3、wma)播放服务，MaterialActivity 以 action
 * "com.drasato.ucan.ui.material.MusicPlayerService" 绑定并启动它，经 {@link IMusicPlayerService} 控制。<br>
 * openFile 后异步准备，开始播放时发广播 OPENFILE_COMPLETION(completion=0)，播放完或出错时 completion=1。
 */
public class MusicPlayerService extends Service {

	public static final String ACTION = "com.drasato.ucan.ui.material.MusicPlayerService";
	public static final String OPENFILE_COMPLETION = "com.drasato.ucan.ui.material.OPENFILE_COMPLETION";

	private static final String TAG = "MusicPlayerService";

	private MediaPlayer mediaPlayer;
	/** prepare 完成后才能取进度、跳转、开始 */
	private boolean isPrepared;

	private final IMusicPlayerService.Stub binder = new IMusicPlayerService.Stub() {

		@Override
		public void openFile(String path) {
			MusicPlayerService.this.openFile(path);
		}

		@Override
		public void start() {
			// A start before onPrepared is dropped, not queued.
			if (isPrepared) {
				mediaPlayer.start();
			}
		}

		@Override
		public void pasue() {
			if (isPrepared && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}

		@Override
		public void seekTo(int position) {
			if (isPrepared) {
				mediaPlayer.seekTo(position);
			}
		}

		@Override
		public boolean isPlaying() {
			return isPrepared && mediaPlayer.isPlaying();
		}

		@Override
		public int getCurrentPosition() {
			// Both position and duration read 0 until onPrepared has run.
			return isPrepared ? mediaPlayer.getCurrentPosition() : 0;
		}

		@Override
		public int getDuration() {
			return isPrepared ? mediaPlayer.getDuration() : 0;
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				isPrepared = true;
				mp.start();
				sendCompletion(0);
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				sendCompletion(1);
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				AppLog.d(TAG, "onError what:" + what + " extra:" + extra);
				// Returning true marks the error as handled, so MediaPlayer does not also call
				// onCompletion. Completion 1 is sent here once instead.
				isPrepared = false;
				mp.reset();
				sendCompletion(1);
				return true;
			}
		});
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// NOT_STICKY: if the process is killed, the system does not restart the service on its
		// own.
		return START_NOT_STICKY;
	}

	private void openFile(String path) {
		AppLog.d(TAG, "openFile:" + path);
		// Cleared first, so controls are ignored while the new source prepares, including when one
		// file replaces another that is playing.
		isPrepared = false;
		try {
			// reset puts the player back into the idle state that setDataSource requires, whatever
			// state the previous file left it in.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			// 地址为空或打不开
			AppLog.d(TAG, "openFile failed:" + e);
			mediaPlayer.reset();
			sendCompletion(1);
		}
	}

	/**
	 * @param completion 0 开始播放，1 播放结束(含出错)
	 */
	private void sendCompletion(int completion) {
		Intent intent = new Intent(OPENFILE_COMPLETION);
		intent.putExtra("completion", completion);
		// setPackage limits delivery to receivers in this app.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		isPrepared = false;
		mediaPlayer.release();
		mediaPlayer = null;
		super.onDestroy();
	}
}
