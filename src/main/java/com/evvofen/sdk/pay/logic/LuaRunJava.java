/*
 * Connects the SDK's Java side to its Lua script through a single LuaState. The constructor
 * publishes itself, the core and the game arguments as script globals, then runs the script. After
 * that, task results, progress, touches and activation reach functions in the script's protocol
 * table through call. Every use of the state locks the state object, because tasks and timers
 * report from other threads. The class also caches the resource pack's index and applies patches
 * that tasks flagged patchFlag fetch.
 */
package com.evvofen.sdk.pay.logic;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.evvofen.sdk.activate.ActivationLogic;
import com.evvofen.sdk.pay.config.UpdateConfig;
import com.evvofen.sdk.pay.http.HttpAsynTask;
import com.evvofen.sdk.pay.http.HttpUtils;
import com.evvofen.sdk.pay.luajava.LuaState;
import com.evvofen.sdk.pay.model.RequestConfig;
import com.evvofen.sdk.pay.util.Base64Codec;
import com.evvofen.sdk.pay.util.FileUtils;
import com.evvofen.sdk.pay.util.LuaTools;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bridge between the SDK's Java side and its script: views' touches, HTTP tasks' answers and
 * progress, and activation go to the script's protocol table; the script fills btnidmap with its
 * view ids (decimal strings) and its server's address.
 */
public class LuaRunJava implements View.OnTouchListener {
	/** The flag of a task that fetches a patch of one of the SDK's files. */
	public static final String patchFlag = "patch";

	private final PayLogicMain paymain;
	/**
	 * Every method here locks this object before using it; getmLuaState hands it out without a
	 * lock, so outside users must lock it themselves.
	 */
	private final LuaState mLuaState = new LuaState();
	/**
	 * Raw map shared with the script; nothing in this class writes to it.
	 */
	private final Map btnidmap = new HashMap();
	/**
	 * Filled lazily by getHeaderlist; null means the index must be read again, which load forces
	 * after a reload.
	 */
	private List<RequestConfig> headerlist = null;

	public LuaRunJava(PayLogicMain paymain) {
		this.paymain = paymain;
		// The globals are set before load runs the script, so the script's top-level code can
		// already use them.
		setObjtoLua("luarunjava", this);
		setObjtoLua("paymain", paymain);
		setObjtoLua("gameargs", paymain.getGameargs());
		load();
	}

	/** Runs the SDK's script, again after an update, and reads the resource pack's index anew. */
	public void load() {
		synchronized (mLuaState) {
			// A result of 0 means the chunk compiled and was pushed. Otherwise the error message
			// is on top of the stack; it is logged and then popped so the stack stays balanced.
			if (mLuaState.LloadFile(UpdateConfig.lastValue + PayLogicMain.scriptName) == 0) {
				// Runs the chunk with no arguments and no results; a runtime error is logged and
				// reported by dbcall, not thrown.
				LuaTools.dbcall(mLuaState, 0, 0);
			} else {
				Log.e("LuaRunJava", "can't load the script: " + mLuaState.toString(-1));
				mLuaState.pop(1);
			}
			// Drops the cached index, since an update may have replaced the pack.
			headerlist = null;
		}
	}

	/** Calls protocol[name](args...) in the script. */
	public void call(String name, Object... args) {
		synchronized (mLuaState) {
			// The stack becomes protocol, then the function, then the arguments. dbcall consumes
			// the function and its arguments, which leaves protocol for the pop below.
			mLuaState.getGlobal("protocol");
			mLuaState.getField(mLuaState.getTop(), name);
			for (Object arg : args) {
				mLuaState.pushJavaObject(arg);
			}
			LuaTools.dbcall(mLuaState, args.length, 0);
			// Pops the protocol table, so every call leaves the stack as it found it.
			mLuaState.pop(1);
		}
	}

	public LuaState getmLuaState() {
		return mLuaState;
	}

	public void setObjtoLua(String name, Object obj) {
		synchronized (mLuaState) {
			mLuaState.pushJavaObject(obj);
			mLuaState.setGlobal(name);
		}
	}

	public Map getBtnidmap() {
		return btnidmap;
	}

	/** The resource pack's index: a count, then name, offset, packed and unpacked length each. */
	public synchronized List<RequestConfig> getHeaderlist() {
		if (headerlist == null) {
			List<RequestConfig> list = new ArrayList<RequestConfig>();
			try {
				InputStream pack = FileUtils.getFileStream(paymain.getGamecontext(),
						paymain.getGameargs().getPkgName(), UpdateConfig.mode);
				if (pack == null) {
					throw new FileNotFoundException(paymain.getGameargs().getPkgName());
				}
				DataInputStream in = new DataInputStream(pack);
				// The count is read first, then each entry as a UTF string and three big-endian
				// ints. For example, a count of 2 reads two entries; a count of 0 or less gives an
				// empty list.
				for (int i = in.readInt(); i > 0; i--) {
					RequestConfig entry = new RequestConfig();
					entry.url = in.readUTF();
					entry.code = in.readInt();
					entry.attempt = in.readInt();
					entry.length = in.readInt();
					list.add(entry);
				}
				in.close();
			} catch (IOException e) {
				Log.e("LuaRunJava", "bad resource pack: " + e);
			}
			headerlist = list;
		}
		return headerlist;
	}

	/**
	 * A task's work: posts pars, and for a patch applies it to the file named in pars, answering
	 * "1" when the file was patched.
	 */
	public String doInBackground(HttpAsynTask task, String url, String pars, String charset, String flag) {
		// One retry, so up to two POST attempts; failures come back as "".
		String result = HttpUtils.postMethod(task, url, pars, charset, 1);
		if (!patchFlag.equals(flag)) {
			return result;
		}
		// Takes the text after the first "file=" up to the next "&". For example,
		// "a=1&file=res.pak&v=2" gives "res.pak". Patch tasks must therefore carry file= in pars.
		String name = pars.substring(pars.indexOf("file=") + 5).split("&")[0];
		byte[] patch = Base64Codec.decodeBase64(result);
		try {
			// Anything under 8 bytes is refused with "0", including an empty answer after failed
			// posts.
			if (patch == null || patch.length < 8) {
				return "0";
			}
			// The raw patch is stored under the SDK folder as the target's name plus ".patch"
			// before it is applied.
			FileUtils.writeDataToFile(patch, UpdateConfig.lastValue + name + ".patch", false);
			// The first bytes of the patch, read little-endian by bytesToIntLittle, go to the
			// patcher along with the task; the script gets "1" only on success.
			return FileUtils.applyPatchSDSDS(task, name, name + ".patch", FileUtils.bytesToIntLittle(patch)) ? "1" : "0";
		} catch (IOException e) {
			Log.e("LuaRunJava", "patch of " + name + ": " + e);
			return "0";
		}
	}

	public void onPostExecute(String flag, String result, String pars) {
		// Task callbacks become script calls with the task's flag first, so the script can tell
		// the tasks apart.
		call("onPostExecute", flag, result, pars);
	}

	public void onCancelledUI(String flag) {
		call("onCancelled", flag);
	}

	public void onProgressUpdate(String flag, Integer value) {
		call("onProgressUpdate", flag, value);
	}

	public void startActivate(ActivationLogic logic, String softwareId, String channelId, String code, String url,
			String cmd) {
		call("activate", logic, softwareId, channelId, code, url, cmd);
	}

	/** A tap (the finger lifted) on one of the SDK's views goes to the script with the view's id. */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only lifting the finger is forwarded. Returning true for every event consumes the whole
		// gesture, so the view's own click handling never runs.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			call("onTouch", v, v.getId());
		}
		return true;
	}
}
