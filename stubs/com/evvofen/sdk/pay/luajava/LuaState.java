package com.evvofen.sdk.pay.luajava;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JsePlatform;
import org.luaj.vm2.lib.jse.LuajavaLib;

/**
 * Stand-in for LuaJava's LuaState (a C Lua VM behind JNI, which can't be had here): the same stack
 * calls, as the SDK makes them, handed on to LuaJ. Indexes count from 1 at the bottom of the stack,
 * or from -1 at its top. Callers lock the state while they use its stack.
 */
public class LuaState {
	public static final int LUA_MULTRET = -1;
	public static final int LUA_ERRRUN = 2;
	public static final int LUA_ERRFILE = 6;

	private final Globals globals = JsePlatform.standardGlobals();
	private final List<LuaValue> stack = new ArrayList<LuaValue>();

	public LuaState() {
		globals.load(new LoaderLuajavaLib());
	}

	/**
	 * luajava, with its classes taken from this class's own loader: the system loader's copies
	 * would be other classes than the ones the SDK runs with.
	 */
	public static class LoaderLuajavaLib extends LuajavaLib {
		@Override
		protected Class classForName(String name) throws ClassNotFoundException {
			return Class.forName(name, true, LuaState.class.getClassLoader());
		}
	}

	/** Pushes the chunk in fileName, or the error message; returns 0 when it loaded. */
	public int LloadFile(String fileName) {
		try {
			InputStream in = new FileInputStream(fileName);
			try {
				push(globals.load(in, "@" + fileName, "bt", globals));
			} finally {
				in.close();
			}
			return 0;
		} catch (Exception e) {
			push(LuaValue.valueOf(String.valueOf(e.getMessage())));
			// Every load failure, syntax errors included, returns LUA_ERRFILE here; Lua's loadfile
			// returns LUA_ERRSYNTAX for those.
			return LUA_ERRFILE;
		}
	}

	public void getGlobal(String name) {
		push(globals.get(name));
	}

	public void setGlobal(String name) {
		globals.set(name, pop());
	}

	public void getField(int index, String name) {
		push(value(index).get(name));
	}

	public int getTop() {
		return stack.size();
	}

	public void pushString(String s) {
		push(s == null ? LuaValue.NIL : LuaValue.valueOf(s));
	}

	public void pushJavaObject(Object o) {
		push(CoerceJavaToLua.coerce(o));
	}

	public void pop(int n) {
		for (int i = 0; i < n; i++) {
			pop();
		}
	}

	public String toString(int index) {
		LuaValue v = value(index);
		return v.isnil() ? null : v.tojstring();
	}

	/**
	 * Calls the function under the top nargs values with them; pushes nresults results, or all of
	 * them for LUA_MULTRET, or on an error its message, and then returns LUA_ERRRUN.
	 */
	public int pcall(int nargs, int nresults, int errFunc) {
		// errFunc is ignored here, so no message handler runs, unlike lua_pcall, which calls the
		// function at that index on an error.
		LuaValue[] args = new LuaValue[nargs];
		for (int i = nargs - 1; i >= 0; i--) {
			args[i] = pop();
		}
		LuaValue f = pop();
		Varargs results;
		try {
			results = f.invoke(LuaValue.varargsOf(args));
		} catch (LuaError e) {
			push(LuaValue.valueOf(String.valueOf(e.getMessage())));
			return LUA_ERRRUN;
		} catch (RuntimeException e) {
			push(LuaValue.valueOf(e.toString()));
			return LUA_ERRRUN;
		}
		int n = nresults == LUA_MULTRET ? results.narg() : nresults;
		for (int i = 1; i <= n; i++) {
			push(results.arg(i));
		}
		return 0;
	}

	private void push(LuaValue v) {
		stack.add(v);
	}

	private LuaValue pop() {
		return stack.remove(stack.size() - 1);
	}

	private LuaValue value(int index) {
		// Only stack indexes are handled; pseudo-indices such as the globals or registry index,
		// which LuaJava accepts, are not.
		return stack.get(index < 0 ? stack.size() + index : index - 1);
	}
}
