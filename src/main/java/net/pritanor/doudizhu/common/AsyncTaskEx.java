/*
 * Runs a Runnable once on an AsyncTask background thread, and an optional cancel Runnable if the
 * task is cancelled. execute sets both fields before starting the task and returns it so the
 * caller can cancel it.
 */
package net.pritanor.doudizhu.common;

import android.os.AsyncTask;

public class AsyncTaskEx extends AsyncTask<Void, Void, Void> {

	private Runnable mRunnable = null;
	private Runnable mCancel = null;


	public static AsyncTaskEx execute(Runnable runnable, Runnable cancel) {
		AsyncTaskEx task = new AsyncTaskEx();
		task.mRunnable = runnable;
		task.mCancel = cancel;
		task.execute();
		
		return task;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		if (mRunnable != null) {
			mRunnable.run();
			mRunnable = null;
		}
		return null;
	}

	@Override
	protected void onCancelled() {
		if (mCancel != null) {
			mCancel.run();
			mCancel = null;
		}
	}
}
