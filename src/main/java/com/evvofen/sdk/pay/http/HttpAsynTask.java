/*
 * Runs a request on AsyncTask's worker thread by handing the task itself and four string
 * parameters to the Lua bridge. Results, progress and cancellation are then reported on the UI
 * thread to the same bridge, tagged with flag, and results also carry pars, so setFlag and setPars
 * must be called before execute.
 */
package com.evvofen.sdk.pay.http;

import android.os.AsyncTask;

import com.evvofen.sdk.pay.logic.PayLogicMain;

public class HttpAsynTask extends AsyncTask<String, Integer, String> {
	private String pars = null;
	private String tags = null;
	private String flag = null;

	public void cancel() {
		// true asks the running worker thread to be interrupted.
		this.cancel(true);
	}

	@Override
	protected String doInBackground(String... params) {
		// execute must be given at least four strings, or reading params[3] throws.
		return PayLogicMain.getInstance().getLuarunjava()
				.doInBackground(this, params[0], params[1], params[2], params[3]);
	}

	public String getFlag() {
		return flag;
	}

	public String getPars() {
		return pars;
	}

	public String getTags() {
		return tags;
	}

	@Override
	protected void onCancelled() {
		// Runs instead of onPostExecute once the task is cancelled, so the bridge receives exactly
		// one of the two.
		PayLogicMain.getInstance().getLuarunjava().onCancelledUI(flag);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		PayLogicMain.getInstance().getLuarunjava()
				.onPostExecute(flag, result, pars);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		PayLogicMain.getInstance().getLuarunjava()
				.onProgressUpdate(flag, values[0]);
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setPars(String pars) {
		this.pars = pars;
	}

	/**
	 * publishProgress is protected, so this wrapper lets the bridge code running in doInBackground
	 * report progress, which reaches onProgressUpdate on the UI thread.
	 */
	public void setpublish(int progress) {
		this.publishProgress(progress);
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

}
