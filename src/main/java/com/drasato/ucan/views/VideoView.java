/*
 * Plays a cloud video on this SurfaceView through one android.media.MediaPlayer, whose source is
 * PLAY_URL followed by the video id. openVideo replaces any earlier player, forwards its callbacks
 * to the listeners set here, and prepares it asynchronously. The prepared flag is set in
 * onPrepared and cleared on error or release; start, pause, seekTo and most getters check it
 * first. The surface may be created before or after the player, so surfaceCreated and openVideo
 * each attach the display when the other already exists. setVideoSize fixes the measured size,
 * capped by the parent's measure spec.
 */
package com.drasato.ucan.views;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 云视频播放视图: setVideoId 给出云端视频 id, 按 PLAY_URL 取流, 用 android.media.MediaPlayer 播放,
 * 画面画在本 SurfaceView 上. 回调类型与 MediaPlayer 相同; setVideoSize 指定画面大小(不超出父布局).
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TAG = "VideoView";

	/** 云视频的播放地址, 后接视频 id */
	public static final String PLAY_URL = "http://video.example/cc/play?vid=";

	private MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	/**
	 * True only between onPrepared and an error or release. The controls check it because
	 * MediaPlayer rejects most calls before it is prepared.
	 */
	private boolean prepared;
	/**
	 * Last percent reported by the buffering callback; release resets it to 0.
	 */
	private int bufferPercentage;
	/**
	 * If either fixed size is 0 or negative, onMeasure keeps the SurfaceView's own measurement.
	 */
	private int fixedWidth;
	private int fixedHeight;

	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnCompletionListener onCompletionListener;
	private MediaPlayer.OnInfoListener onInfoListener;
	private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;

	public VideoView(Context context) {
		this(context, null);
	}

	public VideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		getHolder().addCallback(this);
	}

	/** 播放云端视频 id 对应的视频(异步准备, 准备好后回调 OnPreparedListener) */
	public void setVideoId(String videoId) {
		openVideo(PLAY_URL + videoId);
	}

	private void openVideo(String url) {
		// Releases the old player first, so a second setVideoId drops the old stream and resets
		// prepared and bufferPercentage before the new player exists.
		release();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				requestLayout();
				if (onPreparedListener != null) {
					onPreparedListener.onPrepared(mp);
				}
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (onCompletionListener != null) {
					onCompletionListener.onCompletion(mp);
				}
			}
		});
		mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				// Reports the info as handled only when a listener is set and that listener
				// returns true.
				return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
			}
		});
		mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				if (onSeekCompleteListener != null) {
					onSeekCompleteListener.onSeekComplete(mp);
				}
			}
		});
		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				bufferPercentage = percent;
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e(TAG, "play error " + what + "," + extra);
				// Clearing prepared turns start, seekTo and the position getters into no-ops.
				// Returning false lets MediaPlayer go on to call its completion listener.
				prepared = false;
				return false;
			}
		});
		try {
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(url);
			mediaPlayer.setScreenOnWhilePlaying(true);
			// The surface may not exist yet; surfaceCreated attaches it once it does.
			if (surfaceHolder != null) {
				mediaPlayer.setDisplay(surfaceHolder);
			}
			// Returns at once; until onPrepared fires, start, pause and seekTo do nothing.
			mediaPlayer.prepareAsync();
		} catch (IOException | IllegalArgumentException | IllegalStateException e) {
			Log.e(TAG, "cannot open " + url, e);
		}
	}

	public void start() {
		if (prepared) {
			mediaPlayer.start();
		}
	}

	public void pause() {
		if (prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void seekTo(int msec) {
		if (prepared) {
			mediaPlayer.seekTo(msec);
		}
	}

	/** 停止播放并释放播放器 */
	public void stopPlayback() {
		if (mediaPlayer != null) {
			// stop is valid only after preparation, so an unprepared player is just released.
			if (prepared) {
				mediaPlayer.stop();
			}
			release();
		}
	}

	private void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		prepared = false;
		bufferPercentage = 0;
	}

	public int getCurrentPosition() {
		return prepared ? mediaPlayer.getCurrentPosition() : 0;
	}

	/** 视频时长(毫秒), 未准备好时为 -1 */
	public int getDuration() {
		return prepared ? mediaPlayer.getDuration() : -1;
	}

	public int getBufferPercentage() {
		return mediaPlayer != null ? bufferPercentage : 0;
	}

	public int getVideoWidth() {
		return prepared ? mediaPlayer.getVideoWidth() : 0;
	}

	public int getVideoHeight() {
		return prepared ? mediaPlayer.getVideoHeight() : 0;
	}

	/** 指定画面大小(像素); 测量时不超过父布局给的空间 */
	public void setVideoSize(int width, int height) {
		fixedWidth = width;
		fixedHeight = height;
		requestLayout();
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPreparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletionListener = l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		onInfoListener = l;
	}

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
		onSeekCompleteListener = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Applies only when both sizes are positive. Example: setVideoSize(640, 360) with an
		// AT_MOST 480 width spec and an UNSPECIFIED height spec measures 480 by 360.
		if (fixedWidth > 0 && fixedHeight > 0) {
			setMeasuredDimension(limit(fixedWidth, widthMeasureSpec), limit(fixedHeight, heightMeasureSpec));
		}
	}

	private static int limit(int size, int measureSpec) {
		// UNSPECIFIED gives no usable size, so the fixed size is kept; EXACTLY and AT_MOST both
		// cap it at the spec's size.
		if (MeasureSpec.getMode(measureSpec) == MeasureSpec.UNSPECIFIED) {
			return size;
		}
		return Math.min(size, MeasureSpec.getSize(measureSpec));
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Detaching the display keeps the player alive but stops it drawing to a destroyed
		// surface; the next surfaceCreated reattaches it.
		surfaceHolder = null;
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(null);
		}
	}
}
