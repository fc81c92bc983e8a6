/*
 * Wraps java.util.Properties to load key=value text from a file, a byte array or a string and to
 * write it back to a file. Callers create it, call one load method, then read with getString;
 * ActivationLogic uses it both for its local ini file and for the decrypted channel text. Load and
 * save errors are printed and otherwise ignored, leaving whatever was already loaded.
 */
package com.evvofen.sdk.activate;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class IniFile {
	private Properties properties;
	
	/**构造函数
	 * 创建该对象后要调用loadxxx函数加载配置数据
	 */
	public IniFile() {
		properties = new Properties();
	}
	
	/**获取数据
	 * @param key
	 * @param defaultValue 数据不存在时的默认值
	 * @return key不存在或值为空时返回defaultValue参数
	 */
	public String getString(String key, String defaultValue) {
		// An empty value counts as absent: for a line "URL=", getString("URL", "x") returns "x".
		if (properties.get(key) == null
				|| "".equals(properties.get(key))) {
			return defaultValue;
		} else {
			return properties.getProperty(key);
		}
	}
	
	/**从输入流读入配置数据源
	 * @param inStream
	 */
	public void load(InputStream inStream) {
		try {
			properties.load(inStream);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**读取配置文件
	 * @param path
	 */
	public void loadFile(String path) {
		File f = new File(path);
		// A missing file leaves the properties unchanged and raises nothing.
		if (f.exists()) {
			try {
				InputStream inStream = new FileInputStream(f);
				load(inStream);
				inStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**加载字节数组
	 * @param b          ini配置文件字节数据源
	 * @param encoding   字节数组的编码方式
	 */
	public void loadBytes(byte[] b, String encoding) {
		String str = "";
		try {
			if (!"".equals(encoding) && encoding != null) {
				str = new String(b, encoding);
			} else {
				str = new String(b);
			}
			
		} catch (UnsupportedEncodingException e) {
			// On an unsupported encoding str stays empty, so nothing new is loaded.
			e.printStackTrace();
		}
		load(new ByteArrayInputStream(str.getBytes()));
	}
	
	/**
	 * @description:加载文本
	 */
	public void loadText(String text) {
		loadBytes(text.getBytes(), null);
	}

	/**
	 * 将内存中的数据保存到文件（不存在则自动创建）
	 * @param filename
	 */
	public void saveFile(String filename) {
		if (filename == null || filename.equals("")) {
			return;
		}
		try {
			// Parent folders are created first; a name with no "/" makes lastIndexOf return -1,
			// substring throws, and the error is printed.
			String folderName = filename.substring(0, filename.lastIndexOf("/"));
			File file = new File(folderName);
			if (!file.exists()) {
				file.mkdirs();
			}	
			file = new File(filename);
			FileOutputStream outputStream = new FileOutputStream(file);
			properties.save(outputStream, "");
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
