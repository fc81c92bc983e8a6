/*
 * Sets a storage root in UpdateConfig.lastValue, rebuilds files from binary patches under that
 * root while reporting progress to an HttpAsynTask, and loads images either from a compressed
 * package described by the PayLogicMain header list or from one of four stream sources chosen by
 * mode. ExistSDCard must run before the patch methods and the stateDone source, since they build
 * paths by plain concatenation onto lastValue. The remaining helpers print or swallow I/O errors
 * rather than throwing, except readFile and writeDataToFile.
 */
package com.evvofen.sdk.pay.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.evvofen.sdk.pay.config.UpdateConfig;
import com.evvofen.sdk.pay.http.HttpAsynTask;
import com.evvofen.sdk.pay.http.LoaderManager;
import com.evvofen.sdk.pay.logic.PayLogicMain;
import com.evvofen.sdk.pay.model.RequestConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;
import java.util.zip.InflaterInputStream;

public class FileUtils {

	/**
	 * SD卡相关的
	 * 
	 * @param context
	 */
	public static void ExistSDCard(Context context) {
		// With external storage mounted, the root is its directory plus UpdateConfig.fullBaseDir,
		// created if absent, and LoaderManager.SDEx is set to true.
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			File sdDir = null;
			sdDir = android.os.Environment.getExternalStorageDirectory();// 获取跟目录
			UpdateConfig.debug = true;
			UpdateConfig.lastValue = sdDir.getAbsolutePath()
					+ UpdateConfig.fullBaseDir;
			final File targetDir = new File(UpdateConfig.lastValue);
			if (!targetDir.exists()) {
				targetDir.mkdirs();
			}
			LoaderManager.SDEx = true;
		} else {
			// Without mounted storage the second pair of assignments replaces the first, so the
			// root ends as /data/data/<package> followed by fullBaseDir with debug true, and that
			// directory is not created here.
			UpdateConfig.debug = false;
			UpdateConfig.lastValue = "/data/data/" + context.getPackageName()
					+ "/files/";
			UpdateConfig.debug = true;
			UpdateConfig.lastValue = "/data/data/" + context.getPackageName()
					+ UpdateConfig.fullBaseDir;
		}

	}

	/**
	 * Rebuilds oldAPK from patchAPK into the app's private files as oldAPK plus "new", then
	 * deletes both inputs and renames lastValue + oldAPK + "new" over oldFile. Patch layout: bytes
	 * 4 to 7 hold the old length little-endian, then tag 1 is a one-byte count n and n literal
	 * bytes, tag 2 a 4-byte offset and 4-byte length copied from the old file, tag 3 a 4-byte
	 * length and that many literal bytes; any other tag ends the loop. Returns false on mismatch
	 * or I/O failure.
	 */
	public static boolean applyPatchFiles(final HttpAsynTask task,
			final String oldAPK, final String patchAPK, final long newLength) {
		File oldFile = new File(UpdateConfig.lastValue + oldAPK);
		File patchFile = new File(UpdateConfig.lastValue + patchAPK);
		FileOutputStream newWrite = null;
		try {
			newWrite = PayLogicMain.getInstance().getGamecontext()
					.openFileOutput(oldAPK + "new", Context.MODE_PRIVATE);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		RandomAccessFile read = null;
		RandomAccessFile patchRead = null;
		int tag;
		long i = 0;
		byte[] lenb = new byte[4];
		boolean flag = true;
		try {
			read = new RandomAccessFile(oldFile, "r");
			patchRead = new RandomAccessFile(patchFile, "r");
			patchRead.seek(4);
			patchRead.read(lenb, 0, 4);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			close(read, patchRead, newWrite);
			return false;
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Checks that the patch was made for this base, e.g. an old file of 1,048,576 bytes needs
		// header bytes 00 00 10 00.
		if (oldFile.length() != bytesToIntLittle(lenb)) {
			LogUtils.e("SYSERR", "补丁文件不匹配啊");
			close(read, patchRead, newWrite);
			return false;
		}

		LogUtils.d("升级文件开始 ", oldFile.getName());

		try {
			while ((tag = patchRead.read()) != -1 && flag) {
				if (tag < 0) {
					tag += 256;
				}
				switch (tag) {
				// 替换
				case 1:
					int sumNew = patchRead.read();
					if (sumNew < 0) {
						sumNew += 256;
					}
					for (int j = 0; j != sumNew; j++) {
						newWrite.write(patchRead.read());
						i++;
					}
					// Progress is bytes written as a percentage of newLength, e.g. 500 of 2000
					// gives 25; newLength must be non-zero or the long division throws.
					task.setpublish((int) (i * 100 / newLength));
					break;
				case 2:
					byte[] bufPos = new byte[4];
					patchRead.read(bufPos, 0, 4);

					int pos = bytesToIntLittle(bufPos);
					byte[] bufLen = new byte[4];
					patchRead.read(bufLen, 0, 4);

					int len = bytesToIntLittle(bufLen);
					// Copy records may point anywhere in the old file, so each one reseeks before
					// reading len bytes.
					read.seek(pos);
					for (int j = 0; j != len; j++) {
						newWrite.write(read.read());
						i++;
					}
					task.setpublish((int) (i * 100l / newLength));
					break;
				case 3:
					byte[] bufNewLen = new byte[4];
					patchRead.read(bufNewLen, 0, 4);

					int newLen = bytesToIntLittle(bufNewLen);
					for (int j = 0; j != newLen; j++) {
						newWrite.write(patchRead.read());
						i++;
					}
					task.setpublish((int) (i * 100 / newLength));

					break;
				default:
					flag = false;
				}
			}
			// The inputs are deleted only after the whole patch is consumed and every stream is
			// closed.
			patchRead.close();
			read.close();
			newWrite.close();
			patchFile.delete();
			oldFile.delete();
			File newFile = new File(UpdateConfig.lastValue + oldAPK + "new");
			newFile.renameTo(oldFile);

		} catch (IOException e) {
			e.printStackTrace();
			close(read, patchRead, newWrite);
			return false;
		}

		LogUtils.d("升级文件结束files", patchFile.getName());

		return true;

	}

	/**
	 * Same patch format as applyPatchFiles, but the output is written with RandomAccessFile
	 * directly at lastValue + oldAPK + "new", so input, output and rename all share the chosen
	 * root.
	 */
	public static boolean applyPatchSDSDS(final HttpAsynTask task,
			final String oldAPK, final String patchAPK, final long newLength) {
		File oldFile = new File(UpdateConfig.lastValue + oldAPK);
		File newFile = new File(UpdateConfig.lastValue + oldAPK + "new");
		File patchFile = new File(UpdateConfig.lastValue + patchAPK);

		LogUtils.d("ROOT", UpdateConfig.lastValue);

		RandomAccessFile read = null;
		RandomAccessFile newWrite = null;
		RandomAccessFile patchRead = null;

		int tag;
		long i = 0;
		byte[] lenb = new byte[4];
		boolean flag = true; // 只是为了循环
		try {
			// A leftover output is deleted first because a RandomAccessFile opened in "rw" mode is
			// not truncated, so stale bytes past the new end would survive.
			if (newFile.exists()) {
				newFile.delete();
			}
			read = new RandomAccessFile(oldFile, "r");
			newWrite = new RandomAccessFile(newFile, "rw");
			patchRead = new RandomAccessFile(patchFile, "r");
			patchRead.seek(4);
			patchRead.read(lenb, 0, 4);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			close(read, newWrite, patchRead);
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			close(read, newWrite, patchRead);
			return false;
		}

		if (oldFile.length() != bytesToIntLittle(lenb)) {
			LogUtils.e("SYSERR", oldFile.length() + "补丁文件不匹配啊" + bytesToIntLittle(lenb));
			close(read, newWrite, patchRead);
			return false;
		}

		LogUtils.d("升级文件开始 ", oldFile.getName());

		try {
			while ((tag = patchRead.read()) != -1 && flag) {
				if (tag < 0) {
					tag += 256;
				}
				switch (tag) {
				// 替换
				case 1:
					int sumNew = patchRead.read();
					if (sumNew < 0) {
						sumNew += 256;
					}
					for (int j = 0; j != sumNew; j++) {
						newWrite.write(patchRead.read());
						i++;
						// Publishes only while the integer percentage is even: with newLength
						// 1000, i = 20 gives 2 and publishes, i = 10 gives 1 and does not; every
						// byte within an even band publishes.
						if ((int) (i * 100 / newLength) % 2 == 0)
						{
							task.setpublish((int) (i * 100 / newLength));
						}
					}
					break;
				// 添加一个int类型的起始跳转的位置 然后一个int的读取长度
				case 2:
					byte[] bufPos = new byte[4];
					patchRead.read(bufPos, 0, 4);

					int pos = bytesToIntLittle(bufPos);
					byte[] bufLen = new byte[4];
					patchRead.read(bufLen, 0, 4);

					int len = bytesToIntLittle(bufLen);
					read.seek(pos);
					for (int j = 0; j != len; j++) {
						newWrite.write(read.read());
						i++;
						if ((int) (i * 100 / newLength) % 2 == 0)
						{
							task.setpublish((int) (i * 100 / newLength));
						}
					}
					break;
				case 3:
					byte[] bufNewLen = new byte[4];
					patchRead.read(bufNewLen, 0, 4);

					int newLen = bytesToIntLittle(bufNewLen);
					for (int j = 0; j != newLen; j++) {
						newWrite.write(patchRead.read());
						i++;
						if ((int) (i * 100 / newLength) % 2 == 0) {
							task.setpublish((int) (i * 100 / newLength));
						}
					}
					break;
				default:
					flag = false;
				}
			}
			patchRead.close();
			read.close();
			newWrite.close();
			// The old file is removed before the rename so the rebuilt file takes its exact name.
			oldFile.delete();
			patchFile.delete();
			newFile.renameTo(oldFile);
			LogUtils.d("SIZE", oldFile.length() + "");

		} catch (IOException e) {
			e.printStackTrace();
			close(read, newWrite, patchRead);
			return false;
		}

		LogUtils.d("升级文件结束SD", patchFile.getName());
		return true;
	}

	/** Closes each stream that was opened; a failure to close is only printed. */
	private static void close(Closeable... streams) {
		for (Closeable c : streams) {
			if (c != null) {
				try {
					c.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public native int patch(String oldAPK, String newAPK, String patchAPK);

	/**
	 * Reads the first four bytes as a little-endian int, each byte widened to 0-255, e.g. {0x01,
	 * 0x02, 0x00, 0x00} gives 1 + (2 << 8) = 513; fewer than four bytes gives -1.
	 */
	public static int bytesToIntLittle(final byte[] buf) {
		if (buf.length >= 4) {
			int s = 0;

			for (int i = 0; i < 4; i++) {
				int t = (buf[i] < 0) ? buf[i] + 256 : buf[i];

				s += t << (i * 8);
			}
			return s;
		}
		return -1;
	}

	/**
	 * Big-endian form: {0x00, 0x00, 0x02, 0x01} gives (2 << 8) + 1 = 513; fewer than four bytes
	 * gives -1.
	 */
	public static int bytesToIntBig(final byte[] buf) {
		if (buf.length >= 4) {
			int s = 0;

			for (int i = 0; i < 4; i++) {
				int t = (buf[i] < 0) ? buf[i] + 256 : buf[i];

				s += t << ((3 - i) * 8);
			}
			return s;
		}
		return -1;
	}

	/**
	 * 检查指定文件是否存在于目录及其子目录中
	 * 
	 * @param path
	 *            路径
	 * @param fileName
	 *            文件名
	 * @return 存在返回 true, 不存在返回 false
	 */
	public static boolean checkFileExist(File path, String fileName) {
		// Depth-first: a subdirectory is searched fully before later entries, and a null listing,
		// for a non-directory or unreadable path, counts as not found.
		File tempFiles[] = path.listFiles();
		if (tempFiles != null) {
			for (int i = 0; i < tempFiles.length; i++) {
				if (tempFiles[i].isDirectory()) {
					if (checkFileExist(tempFiles[i], fileName)) {
						return true;
					}
				} else {
					if (tempFiles[i].getName().equals(fileName)) {
						return true;
					}
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Delegates to the resource helper from PayLogicMain with the current UpdateConfig.mode.
	 */
	public static BitmapDrawable getDrawableS(final String image) {
		final PayLogicMain logicMain = PayLogicMain.getInstance();
		return logicMain.getRes().getDrawable(
				logicMain.getGamecontext(), image, UpdateConfig.mode);
	}

	public static Bitmap getBitmap(final String image, final int mode) {
		Bitmap b = null;
		// In default mode only the last path segment is kept, e.g. "skin/a/btn.png" becomes
		// "btn.png", and that name is looked up by decompressBytes; no entry leaves the result
		// null.
		if (UpdateConfig.useDefaultMode) {
			String fileName = image;
			if (fileName.contains("/")) {// 只取文件名
				String[] pathParts = fileName.split("/");
				fileName = pathParts[pathParts.length - 1];
			}

			final byte[] bt = decompressBytes(fileName);
			if (bt != null) {

				b = BitmapFactory.decodeByteArray(bt, 0, bt.length);
			}
		} else {
			InputStream is = getFileStream(PayLogicMain
					.getInstance().getGamecontext(), image, mode);
			b = BitmapFactory.decodeStream(is);
			close(is);
		}
		return b;
	}

	/**
	 * 
	 * 读取多媒体文件为input stream 文件
	 * 
	 * @param context
	 * @param filename
	 * @return
	 */
	public static InputStream getFileStream(final Context context,
			final String filename, final int mode) {
		InputStream is = null;
		try {
			// stateIdle reads a classpath resource under the skin package, stateBusy an asset
			// under UpdateConfig.baseDir, stateDone a file under lastValue, stateFailed the app's
			// private files; another mode or an open failure returns null, and the caller must
			// close the stream.
			if (mode == UpdateConfig.stateIdle) {
				is = FileUtils.class.getClassLoader().getResourceAsStream(
						"com/evvofen/sdk/pay/res/skin/" + filename);
			} else if (mode == UpdateConfig.stateBusy) {
				is = context.getResources().getAssets()
						.open(UpdateConfig.baseDir + filename);
			} else if (mode == UpdateConfig.stateDone) {
				is = new FileInputStream(UpdateConfig.lastValue + filename);
			} else if (mode == UpdateConfig.stateFailed) {
				is = context.openFileInput(filename);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return is;
	}

	/**
	 * Copies the asset in 1 KB chunks into the app's private files under the same name, replacing
	 * any earlier file; a missing asset does nothing and errors are only printed.
	 */
	public static void copyAssetsToFiles(final String folder,
			final String filename) {
		try {
			final InputStream in = getFileStream(PayLogicMain
					.getInstance().getGamecontext(), filename,
					UpdateConfig.stateBusy);
			if (in != null) {
				final FileOutputStream out = PayLogicMain.getInstance()
						.getGamecontext()
						.openFileOutput(filename, Context.MODE_PRIVATE); // 当前应用的files文件夹下
				byte[] bt = new byte[1024];
				for (int i = in.read(bt); i != -1; i = in
						.read(bt)) {
					out.write(bt, 0, i);
				}
				out.close();
				in.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same copy, but into the root lastValue, so ExistSDCard must have run first.
	 */
	public static void copyAssetsToSDFiles(final String folder,
			final String filename) {
		try {
			final InputStream in = getFileStream(PayLogicMain
					.getInstance().getGamecontext(), filename,
					UpdateConfig.stateBusy);
			if (in != null) {
				final FileOutputStream out = new FileOutputStream(
						UpdateConfig.lastValue + filename);
				// 从assets下读
				byte[] bt = new byte[1024];
				for (int i = in.read(bt); i != -1; i = in
						.read(bt)) {
					out.write(bt, 0, i);
				}
				out.close();
				in.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得SD卡剩余空间的方法
	 * 
	 * @return 剩余空间，M为单位
	 */
	public static long getSDFreeSize() {
		// E.g. 262,144 free blocks of 4,096 bytes is 1,073,741,824 bytes, or 1024 MB; the value is
		// also cached in UpdateConfig.sdFreeSize.
		final File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
		final StatFs sf = new StatFs(path.getPath());
		final long blockSize = sf.getBlockSize();
		final long freeBlocks = sf.getAvailableBlocks();
		UpdateConfig.sdFreeSize = (freeBlocks * blockSize / 1024 / 1024); // MB
		return UpdateConfig.sdFreeSize;
	}

	/**
	 * 把inputstream转成为字符串
	 * 
	 * @param is
	 * @return
	 */
	public static String readStream(final InputStream is) {
		// Reads to end of stream and decodes with the platform default charset; the stream is left
		// open and a read failure returns null.
		final byte[] buffer = new byte[1024];
		try {
			final ByteArrayOutputStream bos = new ByteArrayOutputStream();
			for (int len = is.read(buffer, 0, 1024); len != -1; len = is.read(
					buffer, 0, 1024)) {
				bos.write(buffer, 0, len);
			}
			return bos.toString();
		} catch (final IOException e) {
			Log.e("ReadStream", "读取文件流失败");
			return null;
		}
	}

	/**
	 * The first header entry whose url equals name supplies code as byte offset, attempt as
	 * compressed length and length as unpacked size, used only as buffer capacity. The package
	 * file named by getPkgName is opened with the current mode, that span is read whole and
	 * inflated as zlib data.
	 */
	public static byte[] decompressBytes(final String name) {
		final PayLogicMain papMain = PayLogicMain.getInstance();
		final List<RequestConfig> headerlist = papMain.getLuarunjava()
				.getHeaderlist();
		final String filename = papMain.getGameargs().getPkgName();
		int pos = 0;
		int packedLen = 0;
		int unpackedLen = 0;
		for (int i = 0; i < headerlist.size(); i++) {
			if (headerlist.get(i).url.equals(name)) {
				pos = headerlist.get(i).code;
				packedLen = headerlist.get(i).attempt;
				unpackedLen = headerlist.get(i).length;
				break;
			}
		}
		// An unknown name, an offset of 0 or a zero compressed length all return null.
		if ((pos == 0) || (packedLen == 0)) {
			return null;
		}

		final byte[] packed = new byte[packedLen];
		final byte[] buffer = new byte[1024];
		final InputStream is = getFileStream(papMain.getGamecontext(),
				filename, UpdateConfig.mode);
		if (is == null) {
			return null;
		}
		final ByteArrayOutputStream bos = new ByteArrayOutputStream(unpackedLen);
		try {

			final DataInputStream dis = new DataInputStream(is);
			// Skipping must come before the read so it starts at the entry's offset; a file too
			// short for the span makes readFully throw.
			dis.skipBytes(pos);
			dis.readFully(packed, 0, packedLen);
			final ByteArrayInputStream bai = new ByteArrayInputStream(packed);
			final InflaterInputStream iis = new InflaterInputStream(bai);
			for (int n = iis.read(buffer, 0, 1024); n != -1; n = iis.read(
					buffer, 0, 1024)) {
				bos.write(buffer, 0, n);
			}
			is.close();
			iis.close();
			bai.close();
		} catch (final IOException e) {
			// After a read failure the bytes inflated so far, possibly none, are still returned.
			e.printStackTrace();
		}

		byte[] data = bos.toByteArray();
		try {
			bos.close();

		} catch (final IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 删除文件夹及其下所有文件
	 * 
	 * @param filepath
	 *            文件夹路径
	 * @return
	 */
	public static boolean deleteDir(String filepath) {
		// Breadth-first walk: files are deleted when found and directories pushed in discovery
		// order, so popping removes deeper directories before their parents and the root last;
		// true is returned even if some deletions fail.
		File file = new File(filepath);
		if (!file.exists() || !file.isDirectory()) {
			return false;
		}
		Stack<File> dirs = new Stack<File>();
		dirs.add(file);
		LinkedList<File> dirQueue = new LinkedList<File>();
		dirQueue.add(file);
		while (!dirQueue.isEmpty()) {
			File dir = dirQueue.poll();
			File[] tmp = dir.listFiles();
			if (tmp != null) {
				for (int i = 0; i < tmp.length; i++) {
					if (tmp[i].isDirectory()) {
						dirQueue.offer(tmp[i]);
						dirs.push(tmp[i]);
					} else {
						tmp[i].delete();
					}
				}
			}
		}
		while (!dirs.isEmpty()) {
			dirs.pop().delete();
		}
		return true;
	}

	public static boolean deleteFile(String fileName) {

		File deleteFile = new File(fileName);
		if (deleteFile.exists() == false) {
			return false;
		}
		return deleteFile.delete();
	}

	public static boolean isExist(String filePath) {

		File f = new File(filePath);
		return f.exists();
	}

	/**
	 * An existing path returns true whether or not it is a directory.
	 */
	public static boolean makeDirAll(String filePath) {

		File dir = new File(filePath);
		if (dir.exists() == false) {
			return dir.mkdirs();
		}
		return true;
	}

	public static byte[] readFile(String filePath) throws IOException {

		FileInputStream in = null;
		byte[] data = null;
		try {
			File file = new File(filePath);
			in = new FileInputStream(file);
			// The array is sized from available() and filled by one read.
			data = new byte[in.available()];
			in.read(data);
		} catch (Exception e) {
			throw e;
		} finally {

			if (in != null) {
				in.close();
			}
		}
		return data;
	}

	/**
	 * 移动一个文件
	 * 
	 * @param modelPath
	 * @param newPath
	 */
	public static boolean moveFile(String modelPath, String newPath) {
		File fileModel = new File(modelPath);
		File fileNew = new File(newPath);
		if (fileModel.exists()) {
			// The target is deleted first so the rename does not meet an existing file; a missing
			// source returns false.
			fileNew.delete();
			return fileModel.renameTo(fileNew);
		}
		return false;
	}

	public static void writeDataToFile(byte[] data, String filePath, boolean add)
			throws IOException {

		FileOutputStream fos = null;
		File file = new File(filePath);
		// 创建文件路径
		String fileDir = filePath.substring(0, filePath.lastIndexOf("/"));

		File dir = new File(fileDir);
		if (dir.exists() == false) {
			dir.mkdirs();
		}
		fos = new FileOutputStream(file, add);

		try {

			fos.write(data);
			fos.flush();

		} catch (IOException e) {
			throw e;
		}

		finally {

			fos.close();
		}
	}

	/**
	 * 复制一个文件
	 * 
	 * @param fromUrl
	 * @param mTargetPath
	 * @return
	 */
	public static boolean copyFile(String fromUrl, String mTargetPath,
			boolean isSkip) {

		try {
			byte[] data = readFile(fromUrl);
			// isSkip true overwrites the target and false appends to it; any exception returns
			// false.
			FileUtils.writeDataToFile(data, mTargetPath, !isSkip);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 释放所有bitmap
	 * 
	 * @param bitmaps
	 */
	public static void releaseBitmap(List<Bitmap> bitmaps) {
		// Recycles each live bitmap, then empties the list so it holds no recycled bitmaps.
		if (bitmaps != null) {
			for (int k = 0; k < bitmaps.size(); k++) {
				if (bitmaps.get(k) != null) {
					if (!(bitmaps.get(k).isRecycled()))
						bitmaps.get(k).recycle();
				}
			}
			bitmaps.clear();
		}
	}

	/**
	 * 释放所有bitmap
	 * 
	 * @param bitmaps
	 */
	public static void releaseBitmap(Bitmap... bitmaps) {
		if (bitmaps != null) {
			for (int k = 0; k < bitmaps.length; k++) {
				if (bitmaps[k] != null) {
					// Recycled entries are nulled in the array itself, visible to a caller who
					// passed an array; entries already recycled are left in place.
					if (!(bitmaps[k].isRecycled())) {
						bitmaps[k].recycle();
						bitmaps[k] = null;
					}
				}
			}
		}
	}

}
