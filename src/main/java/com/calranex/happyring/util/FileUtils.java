/*
 * Static helpers for the app's folders under external storage and for reading, writing, copying
 * and deleting files. Most failures are swallowed and reported through a null, false or 0 return,
 * so callers must check those values rather than catch exceptions. The text readers decode UTF-8
 * line by line and join the lines with no separator.
 */
package com.calranex.happyring.util;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class FileUtils {

	/**
	 * Read once when the class loads. Every folder below is built from it and ends with a slash,
	 * so a file name can be appended directly.
	 */
	public static final String sdcardPath = Environment
			.getExternalStorageDirectory().getPath();

	public static final String appDir = sdcardPath + "/HappyRing/";

	public static final String musicDir = appDir + "music/";

	public static final String lrcDir = appDir + "lrc/";

	public static final String coverDir = appDir + "cover/";

	public static final String userDir = appDir + "user/";

	public static final String contentDir = appDir + "content/";

	public static final String bufferDir = appDir + "buffer/";

	public static final String ringDir = appDir + "ring/";

	/**
	 * Returns 0 both for a missing file and for an empty one.
	 */
	public static long getFileSize(String path) {
		try {
			File file = new File(path);
			if (file.exists()) {
				return file.length();
			}
		} catch (Exception e) {
		}

		return 0;
	}

	/**
	 * Line breaks are dropped, so lines "a" and "b" give "ab". Returns null if reading fails.
	 * Closing the reader also closes the given stream.
	 */
	public static String readStream(InputStream stream) {
		String data = null;

		InputStreamReader inputReader = null;
		BufferedReader bufferedReader = null;
		try {
			StringBuffer atr = new StringBuffer();
			inputReader = new InputStreamReader(stream, "UTF-8");
			bufferedReader = new BufferedReader(inputReader);
			String inputString = null;

			while ((inputString = bufferedReader.readLine()) != null) {
				atr.append(inputString);
			}

			data = atr.toString();
		} catch (Exception e) {
		} finally {
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
				if (inputReader != null) {
					inputReader.close();
				}
			} catch (Exception e) {
			}
		}

		return data;
	}

	/**
	 * Builds dir + url + suffix and creates missing parent folders but not the file; for example,
	 * musicDir, "x/y" and ".mp3" give .../music/x/y.mp3. The url is used as it stands, so its
	 * slashes become subfolders. A blank url gives null.
	 */
	public static String ensureFilePath(String dir, String url, String suffix) {
		String path = null;
		try {
			if (!StringUtils.isBlank(url)) {
				String name = url + suffix;
				File file = new File(dir + name);
				File parentFile = file.getParentFile();
				if (!parentFile.exists()) {
					parentFile.mkdirs();
				}

				path = file.getPath();
			}
		} catch (Exception e) {
		}

		return path;
	}

	/**
	 * Only regular files are deleted; a folder or a missing file gives false.
	 */
	public static boolean deleteFile(File file) {
		if (file.exists() && file.isFile()) {
			return file.delete();
		}
		return false;
	}

	/**
	 * Copies in 1024-byte chunks until read returns 0 or -1, then closes both streams even on
	 * failure, so the caller must not use them afterwards.
	 */
	public static boolean copyStream(InputStream input, OutputStream output) {
		boolean ret = false;
		OutputStream out = output;
		InputStream in = input;

		try {
			byte[] bytes = new byte[1024];
			int size = 0;
			while ((size = in.read(bytes)) > 0) {
				out.write(bytes, 0, size);
			}
			out.flush();

			ret = true;
		} catch (Exception e) {
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}

		return ret;
	}

	/**
	 * Replaces any existing file and writes with the platform default charset. The parent folder
	 * must already exist; createFile or ensureFilePath can make it.
	 */
	public static boolean writeString(String path, String content) {
		boolean ret = true;
		FileOutputStream output = null;
		try {
			FileUtils.deleteFile(path);
			File file = new File(path);
			output = new FileOutputStream(file);
			OutputStreamWriter writer = new OutputStreamWriter(output);
			writer.write(content);
			writer.close();
		} catch (Exception e) {
			ret = false;
			try {
				if (output != null) {
					output.close();
				}
			} catch (Exception e2) {
			}
		}

		return ret;
	}

	/**
	 * Creates missing parent folders and an empty file, and leaves an existing file untouched.
	 * Returns null if an I/O error occurs.
	 */
	public static File createFile(String path) {
		File file;
		try {
			file = new File(path);
			if (!file.exists()) {
				File parentFile = file.getParentFile();
				if (!parentFile.exists()) {
					parentFile.mkdirs();
				}

				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		}

		return file;
	}

	/**
	 * Overwrites dest rather than appending. Returns false on any failure, which can leave dest
	 * partly written.
	 */
	public static boolean copyFile(String dest, String src) {
		boolean ret = false;
		InputStream input = null;
		OutputStream output = null;

		try {
			input = new FileInputStream(src);
			output = new FileOutputStream(dest, false);
			byte[] bytes = new byte[1024];
			int size = 0;
			while ((size = input.read(bytes)) > 0) {
				output.write(bytes, 0, size);
			}
			output.flush();

			ret = true;
		} catch (Exception e) {
		} finally {
			try {
				if (output != null) {
					output.close();
				}
				if (input != null) {
					input.close();
				}
			} catch (Exception e) {
			}
		}

		return ret;
	}

	/**
	 * False for a blank path, a missing path or a folder.
	 */
	public static boolean isFile(String path) {
		boolean ret = false;
		try {
			if (!StringUtils.isBlank(path)) {
				File file = new File(path);
				if (file.exists() && file.isFile()) {
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * A null or empty path counts as success and returns true, unlike deleteFile(File), which
	 * returns false for anything it did not delete.
	 */
	public static boolean deleteFile(String path) {
		boolean ret = false;
		if (null == path || 0 == path.length()) {
			ret = true;
		} else {
			File file = new File(path);
			if (file.exists() && file.isFile()) {
				ret = file.delete();
			}
		}

		return ret;
	}

	/**
	 * Joins lines the same way as readStream. Returns null for a missing path, a folder or a read
	 * error, and an empty string for an empty file.
	 */
	public static String readFile(String path) {
		String data = null;

		InputStream ins = null;
		BufferedInputStream bins = null;
		InputStreamReader inputReader = null;
		BufferedReader bufferedReader = null;

		try {
			File file = new File(path);
			if (file.exists() && file.isFile()) {
				StringBuffer atr = new StringBuffer();
				ins = new FileInputStream(file);
				bins = new BufferedInputStream(ins);
				inputReader = new InputStreamReader(bins, "UTF-8");
				bufferedReader = new BufferedReader(inputReader);
				String inputString = null;
				while ((inputString = bufferedReader.readLine()) != null) {
					atr.append(inputString);
				}

				data = atr.toString();
			}
		} catch (Exception e) {
		} finally {
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
				if (inputReader != null) {
					inputReader.close();
				}
				if (bins != null) {
					bins.close();
				}
				if (ins != null) {
					ins.close();
				}
			} catch (Exception e) {
			}
		}

		return data;
	}
}
