/*
 * Starts a LocationAsyncTask at most once per run and lets that task read this provider's context
 * and callback through the static accessors. stop cancels the task, drops the callback and clears
 * the running flag, so a later start launches a fresh task.
 */
package com.quararex.location;

import android.content.Context;

import com.quararex.location.CallbackSetter;
import com.quararex.location.util.Logger;

public final class CustomLocationProvider {

	private Context context;

	private LocationAsyncTask asyncTask;
	
	private CallbackSetter callback;
	
	boolean running;

	static CallbackSetter getCallback(CustomLocationProvider provider) {
		return provider.callback;
	}

	static Context getContext(CustomLocationProvider provider) {
		return provider.context;
	}

	public CustomLocationProvider(Context context) {
		this.context = context;

	}

	public final void start(CallbackSetter callback) {
		if (callback != null) {
			Logger.info("CustomLocationProvider",
					"Custom Location location start....");
			this.callback=callback;
			Logger.debug("CustomLocationProvider", "startTask....");
			// A repeated start while running only replaces the callback the running task reads,
			// without launching a second task.
			if(!running){
				running=true;
				asyncTask=new LocationAsyncTask(this);
				asyncTask.execute();
			}

		}
	}

	public final void stop() {
		if(asyncTask!=null){
			asyncTask.cancel(true);
			asyncTask=null;
		}
		callback=null;
		running=false;
	}

}
