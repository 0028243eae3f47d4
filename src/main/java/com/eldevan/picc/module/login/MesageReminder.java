/*
 * A reminder settings screen with three toggle images, where a tag of "1" means on (img48) and "2"
 * means off (img49). mImag01 is the master: turning it off switches all three off, cancels
 * vibration and pauses the ring, and turning it on switches all on, vibrates once and plays the
 * ring. mImag02 toggles sound and mImag03 toggles vibration, each only while the master's tag is
 * "1". The ring's MediaPlayer is rebuilt after each pause and released in onDestroy.
 */
package com.eldevan.picc.module.login;

import android.app.Service;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;

import java.io.IOException;

@InjectView(R.layout.activity_mesage_reminder)
public class MesageReminder extends BaseControl {

	@InjectView(R.id.mImag01)
	ImageView mImag01;
	@InjectView(R.id.mImag02)
	ImageView mImag02;
	@InjectView(R.id.mImag03)
	ImageView mImag03;
	Vibrator vibrator;
	MediaPlayer mp;
	@Override
	protected void onRequest() {

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mp != null){
			mp.stop();
			mp.release();
		}

	}
	@Override
	protected void onInitEvent() {

	}

	@Override
	protected void onInitUI() {
		// Every image starts with the off image; the click logic reads only the tags to decide
		// state.
		mImag01.setImageResource(R.drawable.img49);
		mImag02.setImageResource(R.drawable.img49);
		mImag03.setImageResource(R.drawable.img49);
		
		vibrator = (Vibrator) getApplication().getSystemService(
				Service.VIBRATOR_SERVICE);
		initMplayer();
		
		mImag01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mImag01.getTag().toString().equals("1")) {
					mImag01.setImageResource(R.drawable.img49);
					mImag02.setImageResource(R.drawable.img49);
					mImag03.setImageResource(R.drawable.img49);
					mImag01.setTag("2");
					mImag02.setTag("2");
					mImag03.setTag("2");

					vibrator.cancel();
					if(mp.isPlaying()){
						mp.pause();
						// A fresh player replaces the paused one, so the next start plays the ring
						// from the beginning.
						initMplayer();
					}
				} else {
					mImag01.setImageResource(R.drawable.img48);
					mImag02.setImageResource(R.drawable.img48);
					mImag03.setImageResource(R.drawable.img48);
					mImag01.setTag("1");
					mImag02.setTag("1");
					mImag03.setTag("1");

					// Pattern: wait 1000 ms, vibrate 1100, wait 1200, vibrate 1300; repeat index
					// -1 plays it once.
					vibrator.vibrate(new long[] { 1000, 1100, 1200, 1300 }, -1); // 震动

					if(!mp.isPlaying()){
						mp.start();
					}

				}
			}
		});
		mImag02.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// When the master is off, taps on this image are ignored.
				if (mImag01.getTag().toString().equals("1")) {
					if (mImag02.getTag().toString().equals("1")) {
						mImag02.setImageResource(R.drawable.img49);
						mImag02.setTag("2");
						if(mp.isPlaying()){
							mp.pause();
							initMplayer();
						}
					} else {
						mImag02.setImageResource(R.drawable.img48);
						mImag02.setTag("1");
						if(!mp.isPlaying()){
							mp.start();
						}
					}

				}

			}
		});
		mImag03.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mImag01.getTag().toString().equals("1")) {
					if (mImag03.getTag().toString().equals("1")) {
						mImag03.setImageResource(R.drawable.img49);
						mImag03.setTag("2");
						vibrator.cancel();
					} else {
						mImag03.setImageResource(R.drawable.img48);
						mImag03.setTag("1");
						vibrator.vibrate(new long[] { 1000, 1100, 1200, 1300 }, -1); // 震动
					}
				}
			}
		});
	}
	
	public void initMplayer() {
		if (mp != null) {
			// The old player is released before a new one is created, so only one player is held
			// at a time.
			mp.release();
		}
		mp = MediaPlayer.create(this, R.raw.fallbackring);// 重新设置要播放的音频
		try {
			mp.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
