/*
 * Reads a hardware id from the first line of hid.dat in a hidden .com.taobao.dp folder on external
 * storage, creating the folder and an empty file when missing. It yields "" when storage is
 * unmounted, the file cannot be made or read, or the file is empty.
 */
package com.taobao.dp.cache;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileUtils {
	public static String readHardwareId() {
		String str;
		try {
			String path = createFilePath("hid.dat");
			str = readFirstLine(path);
		} catch (IOException e) {
			e.printStackTrace();
			str = "";
		}
		return str;
	}

	/**
	 * 在SDCard创建文件
	 *
	 * @param str
	 *            文件名
	 * @return 文件的文件绝对路径 ； 如果创建是sdCard无效，返回 ""
	 * @throws java.io.IOException
	 */
	public static String createFilePath(String str) throws IOException {
		File file;
		String str1 = null;
		if (Environment.getExternalStorageState().equals("mounted")) {
			file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/.com.taobao.dp");
			if ((file.exists()) || (file.mkdir()))
				str1 = file.getAbsolutePath();
		}

		// When "" is returned, readFirstLine fails to open that path and also gives "".
		if (str1 != null) {
			file = new File(str1, str);
			if (file.exists() || file.createNewFile())
				return file.getAbsolutePath();
		}
		return "";
	}

	private static String readFirstLine(String str) {
		StringBuilder builder = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(new FileInputStream(new File(str))));
			String str1 = reader.readLine();
			// A newly created empty file gives null here, which is read as "".
			builder.append(str1 == null ? "" : str1);
			reader.close();
		} catch (IOException e) {
		}
		return builder.toString();
	}
}
