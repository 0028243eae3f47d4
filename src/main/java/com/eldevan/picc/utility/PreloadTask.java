/*
 * Background warm-up: the task starts a separate thread that loads the work-code repository from
 * assets and then calls ImageDownloader.download on each configured image in array order.
 */
package com.eldevan.picc.utility;

import android.os.AsyncTask;

import app.health.WorkCodeRepository;

public class PreloadTask extends AsyncTask<Void, Void, String> {

	@Override
	protected String doInBackground(Void... params) {
		return preload(params);
	}

	protected String preload(Void... params) {

		Thread thread = new PreloadThread();
		thread.start();
		// Returns at once, so onPreloadDone can run while that thread is still working.
		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		
		onPreloadDone(result);
	}
	
	protected void onPreloadDone(String str) {
		
	}

	class PreloadThread extends Thread {

		@Override
		public void run() {
			WorkCodeRepository.getInstance().loadFromAssets();
			
			for(int i=0; i < com.eldevan.picc.Config.AppConfig.DIAGNOSE_MAN_IMAGES.length; i++) {
				ImageDownloader.download(com.eldevan.picc.Config.AppConfig.DIAGNOSE_MAN_IMAGES[i]);
			}
			
		}
	}
}
