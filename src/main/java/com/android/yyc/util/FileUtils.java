/*
 * Checks whether a path exists, sums file sizes in a directory tree by recursion, and formats a
 * byte count as B, KB, MB or GB text.
 */
package com.android.yyc.util;

import java.io.File;
import java.text.DecimalFormat;

/** 缓存目录大小的计算与显示 */
public class FileUtils {

	public static boolean checkFilePathExists(String path) {
		return new File(path).exists();
	}

	/** 目录（含子目录）下所有文件的字节数 */
	public static long getDirSize(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		// listFiles returns null for a non-directory or an unreadable one, so such a path counts
		// as 0 bytes.
		if (files == null) {
			return 0;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				size += getDirSize(file);
			} else {
				size += file.length();
			}
		}
		return size;
	}

	/** 字节数转成 B/KB/MB/GB 文字 */
	public static String formatFileSize(long size) {
		// Two fixed decimals: 1536 gives 1536/1024 = 1.5, shown as "1.50KB". 1023 stays "1023B".
		DecimalFormat df = new DecimalFormat("#.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1048576) {
			return df.format((double) size / 1024) + "KB";
		} else if (size < 1073741824) {
			return df.format((double) size / 1048576) + "MB";
		} else {
			return df.format((double) size / 1073741824) + "GB";
		}
	}
}
