/*
 * Checks the SDK's start-up update against the SDK server. A logic.lua on the server that differs
 * from the shipped asset arrives as a patch, which is applied to the copy in the SDK's file folder
 * and loaded into the Lua state; a patch that doesn't fit the local file leaves that file
 * untouched, and in both cases init still reports 0. The other tests call FileUtils directly, on
 * the patcher with a hand-built patch, on the copy helpers and on the image lookup, with the
 * folder taken from lastValue.
 */
package com.evvofen.sdk.pay.util;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.SeekBar;

import com.evvofen.sdk.pay.config.UpdateConfig;

import com.evvofen.sdk.pay.http.HttpAsynTask;
import com.evvofen.sdk.pay.logic.PayLogicMain;
import com.evvofen.sdk.pay.luajava.LuaState;
import com.evvofen.sdk.pay.ui.MyDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import net.pritanor.doudizhu.feiyu.GameTestBase;
import net.pritanor.doudizhu.feiyu.YCFightLandlord;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import servers.SdkServer;

/** The SDK's update at the start: a newer file on the SDK server comes as a patch. */
public class UpdateTest extends GameTestBase {
	/**
	 * The script as shipped in the assets; it is both the base of the server's files and the
	 * expected copy.
	 */
	private static final Path SHIPPED = Paths.get("src/main/assets/makebeans/logic.lua");

	@Test
	public void newerScriptIsPatchedLoadedAndInitGoesOn() throws Exception {
		String shipped = new String(Files.readAllBytes(SHIPPED), UTF_8);
		// The newer script differs only by a version global set before the "-- kept when" line, so
		// after loading it Lua holds version "2".
		byte[] newer = shipped.replace("-- kept when", "version = \"2\"\n-- kept when").getBytes(UTF_8);
		SdkServer.files.put("logic.lua", newer);
		startGame();
		assertEquals("0", YCFightLandlord.initSDKStatus);
		assertArrayEquals(newer, Files.readAllBytes(Paths.get(lastValue() + "logic.lua")));
		LuaState L = PayLogicMain.getInstance().getLuarunjava().getmLuaState();
		// The state is shared with the SDK, so its stack is touched under the state's lock; pop(1)
		// removes the pushed global and leaves the stack as it was.
		synchronized (L) {
			L.getGlobal("version");
			assertEquals("2", L.toString(-1));
			L.pop(1);
		}
		// The progress dialog is the first MyDialog shown; its private seekBar is read by
		// reflection and must have reached 100 before the dialog closed.
		MyDialog progress = (MyDialog) ShadowDialog.getShownDialogs().stream()
				.filter(d -> d instanceof MyDialog).findFirst().get();
		Field bar = MyDialog.class.getDeclaredField("seekBar");
		bar.setAccessible(true);
		assertEquals(100, ((SeekBar) bar.get(progress)).getProgress());
		assertFalse(progress.isShowing());
	}

	@Test
	public void patchNotMatchingTheFileLeavesItAndInitGoesOn() throws Exception {
		// The local copy and the server's file each add a different line to the shipped script, so
		// a patch made for one can't apply to the other.
		byte[] local = (new String(Files.readAllBytes(SHIPPED), UTF_8) + "\n-- local\n").getBytes(UTF_8);
		Files.createDirectories(Paths.get(DATA_DIR, "makebeans"));
		Files.write(Paths.get(DATA_DIR, "makebeans", "logic.lua"), local);
		SdkServer.files.put("logic.lua", (new String(Files.readAllBytes(SHIPPED), UTF_8) + "\n-- new\n").getBytes(UTF_8));
		startGame();
		// Request 1, the second one the server got, is the patch request.
		assertEquals("patch", SdkServer.requests.get(1).get("gameparam"));
		assertEquals("0", YCFightLandlord.initSDKStatus);
		// The local file stays exactly as written.
		assertArrayEquals(local, Files.readAllBytes(Paths.get(lastValue() + "logic.lua")));
	}

	@Test
	public void patcherAppliesEachTagAndStopsAtAnUnknownOne() throws Exception {
		startGame();
		Path old = Paths.get(lastValue() + "t.bin");
		Files.write(old, "0123456789".getBytes(UTF_8));
		// The patch starts with two four-byte ints, 8 (the length passed to applyPatchSDSDS) and
		// 10 (the old file's length). Tag 2 with ints 2 and 3 copies "234" from the old file, tag
		// 1 with a one-byte length 2 inserts "ab", tag 3 with an int length 3 inserts "xyz", and
		// the unknown tag 9 ends the work with "junk" never read.
		ByteArrayOutputStream patch = new ByteArrayOutputStream();
		ints(patch, 8, 10);
		patch.write(2);
		ints(patch, 2, 3);
		patch.write(1);
		patch.write(2);
		patch.write("ab".getBytes(UTF_8));
		patch.write(3);
		ints(patch, 3);
		patch.write("xyz".getBytes(UTF_8));
		patch.write(9);
		patch.write("junk".getBytes(UTF_8));
		Files.write(Paths.get(lastValue() + "t.patch"), patch.toByteArray());
		assertTrue(FileUtils.applyPatchSDSDS(new HttpAsynTask(), "t.bin", "t.patch", 8));
		assertEquals("234abxyz", new String(Files.readAllBytes(old), UTF_8));
		// A patch that succeeds deletes its patch file.
		assertFalse(new File(lastValue() + "t.patch").exists());

		// This header's second int, 5, isn't the 8 bytes the file now holds, so the patch is
		// refused and the file keeps "234abxyz".
		ByteArrayOutputStream wrong = new ByteArrayOutputStream();
		ints(wrong, 3, 5);
		wrong.write(3);
		ints(wrong, 3);
		wrong.write("new".getBytes(UTF_8));
		Files.write(Paths.get(lastValue() + "t.patch"), wrong.toByteArray());
		assertFalse(FileUtils.applyPatchSDSDS(new HttpAsynTask(), "t.bin", "t.patch", 3));
		assertEquals("234abxyz", new String(Files.readAllBytes(old), UTF_8));
		// no file to patch
		assertFalse(FileUtils.applyPatchSDSDS(new HttpAsynTask(), "none.bin", "t.patch", 3));
	}

	@Test
	public void sdCardHoldsTheSdkFiles() {
		// With external storage mounted, the SDK folder is makebeans under it and the script is
		// copied there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		startGame();
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/makebeans/", lastValue());
		assertTrue(new File(lastValue() + "logic.lua").exists());
		assertEquals("0", YCFightLandlord.initSDKStatus);
	}

	@Test
	public void fileHelpersCopyIntoNewFoldersAndReportMissingFiles() throws Exception {
		startGame();
		byte[] script = Files.readAllBytes(SHIPPED);
		// copyAssetsToFiles with UpdateConfig.baseDir writes the asset into the app's files
		// folder.
		FileUtils.copyAssetsToFiles(UpdateConfig.baseDir, "logic.lua");
		assertArrayEquals(script, Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "logic.lua").toPath()));
		// The true flag lets copyFile create the missing new folder.
		assertTrue(FileUtils.copyFile(SHIPPED.toString(), lastValue() + "new/logic.lua", true));
		assertArrayEquals(script, Files.readAllBytes(Paths.get(lastValue() + "new/logic.lua")));
		assertThrows(FileNotFoundException.class, () -> FileUtils.readFile(lastValue() + "none"));
		// an image whose resource pack is gone is missing
		assertNotNull(FileUtils.decompressBytes("0.png"));
		// Deleting the file named by the game arguments' package name removes the pack the image
		// came from, so the same lookup then gives null.
		Files.delete(Paths.get(lastValue() + PayLogicMain.getInstance().getGameargs().getPkgName()));
		assertNull(FileUtils.decompressBytes("0.png"));
	}

	/**
	 * Writes each value as four bytes, lowest first, e.g. 10 as 0A 00 00 00; write(int) keeps only
	 * the low eight bits of each shift.
	 */
	private static void ints(ByteArrayOutputStream out, int... values) {
		for (int v : values) {
			for (int i = 0; i < 4; i++) {
				out.write(v >> (8 * i));
			}
		}
	}
}
