/*
 * Plays the video at the path extra, full screen, with standard media controls. A progress bar
 * stays visible until the player is prepared or fails. Playback starts only once the player is
 * prepared, pauses in onPause and is stopped when the screen is destroyed.
 */
package com.example.polytb.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;

/**
 * 商品视频播放：播放传入的视频地址(path)
 */
public class VideoViewPaly extends BaseActivity {
	private VideoView videoView;
	private ProgressBar probar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both window settings come before setContentView, since requestWindowFeature is rejected
		// once content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_videoview_play);
		initView();
	}

	private void initView() {
		videoView = (VideoView) findViewById(R.id.surface_view);
		probar = (ProgressBar) findViewById(R.id.probar);
		findViewById(R.id.video_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		videoView.setMediaController(new MediaController(this));
		// Playback starts in onPrepared because the video loads asynchronously after setVideoURI.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				probar.setVisibility(View.GONE);
				videoView.start();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				probar.setVisibility(View.GONE);
				showShortToast("视频无法播放");
				// Returning true marks the error as handled, so VideoView shows no dialog of its
				// own and the toast is the only message.
				return true;
			}
		});
		// The listeners are attached before this call so that they receive the preparation or the
		// error it triggers.
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("path")));
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoView.pause();
	}

	@Override
	protected void onDestroy() {
		// stopPlayback releases the player before the activity is torn down.
		videoView.stopPlayback();
		super.onDestroy();
	}
}
