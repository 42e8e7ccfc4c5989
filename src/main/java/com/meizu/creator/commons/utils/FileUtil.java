/*
 * Provides file and storage helpers: creating directories under the app cache or files dir,
 * splitting paths and extensions, resolving content and file URIs to paths, downloading a URL to
 * disk, copying files, reading entries from a ZIP stream as text or bitmaps, and recursive
 * deletion. Most helpers are static, and the instance ones are reached through a lazily created
 * singleton that holds no other state. getCacheDir and getFilesDir go through ensureDir and
 * mkdirs, so they return null when the directory cannot be made. The ZIP readers walk entries in
 * order through one ZipInputStream and close the caller's stream when done. The list variant
 * reports each match, and each name left unmatched, through onParseZipCallBack.
 */
package com.meizu.creator.commons.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.meizu.logger.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {

	private static FileUtil INSTANCE;

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized FileUtil getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new FileUtil();
		}
		return INSTANCE;
	}

	public File getCacheDir(Context context, String dir) {
		return ensureDir(new File(context.getCacheDir(), dir));
	}

	public File getFilesDir(Context context, String dir) {
		return ensureDir(new File(context.getFilesDir(), dir));
	}

	/**
	 * Returns null when mkdirs fails, so callers of getCacheDir and getFilesDir must check for
	 * null before using the result.
	 */
	private File ensureDir(File file) {
		if (!mkdirs(file)) {
			return null;
		}
		return file;
	}

	public String getFileExtension(File file) {
		String fileName = file.getName();
		// The extension keeps its dot and is taken after the last one: "a.tar.gz" gives ".gz" and
		// "README" gives "". This differs from isImage, which expects the extension without the
		// dot.
		int index = fileName.lastIndexOf('.');
		if (index >= 0) {
			return fileName.substring(index);
		}
		return "";
	}

	/**
	 * True when the directory already exists or was created; false when creation fails or the path
	 * exists as a regular file.
	 */
	public boolean mkdirs(File dir) {
		if (!dir.exists()) {
			// Checking exists() again after a failed mkdirs() treats a directory created at the
			// same moment by another caller as success.
			if (!dir.mkdirs() && !dir.exists()) {
				return false;
			}
		} else if (!dir.isDirectory()) {
			return false;
		}
		return true;
	}

	//  /sdcard
	//  /sdcard/
	//  /sdcard/1.jpg
	//  /sdcard/1/1.jpg
	public File getMediaPath(String path, int type) {
		// A path with no dot is treated as a directory and gets a timestamped name ending in
		// ".jpg" when type is 1 and ".mp4" otherwise. For "/sdcard", length 7 is greater than
		// index 0 + 1, so a "/" is appended and the result is "/sdcard/<millis>.jpg". For
		// "/sdcard/", length 8 equals index 7 + 1, so nothing is appended.
		int length = path.length();
		int index = path.lastIndexOf("/");
		File file;
		String filename;
		if (!path.contains(".")) {
			if (length > (index + 1)) {
				path += "/";
			}
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String suffix;
			if (type == 1) {
				suffix = ".jpg";
			} else {
				suffix = ".mp4";
			}
			file = new File(dir, System.currentTimeMillis() + suffix);
		} else if (path.indexOf(".") < index) {
			return null;
		} else {
			filename = path.substring(index + 1);
			path = path.substring(0, index);
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			file = new File(dir, filename);
		}
		return file;
	}

	/**
	 * 获取文件路径
	 *
	 * @param context
	 * @param uri
	 * @return
	 */
	public static String getFilePath(Context context, Uri uri) throws URISyntaxException {

		// Content URIs are resolved by querying their data column, file URIs return their path,
		// and any other scheme returns null.
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] projection = { MediaStore.Files.FileColumns.DATA };
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri, projection, null, null, null);
				// A null cursor or a missing column throws inside the try; the catch swallows it,
				// and the method falls through to return null.
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (cursor.moveToFirst()) {
					String value = cursor.getString(column_index);
					cursor.close();
					return value;
				}
				cursor.close();
			} catch (Exception e) {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		
		return null;
	}

	public static File downloadFile(String mUrl, String dirName, String fileName) {
		URL url;
		int len;
		int size = 0;
		URLConnection connection = null;
		File file = null;
		int fileSize = 0;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		BufferedInputStream bis = null;
		try {
			url = new URL(mUrl);
			connection = url.openConnection();
			// getContentLength() gives -1 when the length is unknown, and the fileSize > 0 check
			// below then skips progress output.
			fileSize = connection.getContentLength();
			String filePath = connection.getURL().getFile();
			if(TextUtils.isEmpty(fileName)) {
				// With no name given, the last path segment of the URL is used:
				// ".../files/app.zip" gives "app.zip".
				fileName = filePath.substring(filePath.lastIndexOf(File.separatorChar) + 1);
			}
			String fullFileName = dirName + File.separatorChar + fileName;
			// The File is assigned before streaming; an IOException that interrupts the transfer
			// makes the method return null.
			file = new File(fullFileName);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			inputStream = connection.getInputStream();
			bis = new BufferedInputStream(inputStream);
			fileOutputStream = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			while ((len = bis.read(buf)) != -1) {
				size += len;
				fileOutputStream.write(buf, 0, len);
				if (fileSize > 0) {
					// Progress is bytes read times 100 divided by the total, in integer math: 512
					// of 2048 bytes prints 25%.
					System.out.println("下载进度：" + size * 100 / fileSize + "%\n");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		} finally {
			Utils.closeQuietly(fileOutputStream);
			Utils.closeQuietly(bis);
			Utils.closeQuietly(inputStream);
		}

		return file;
	}

	/**
	 * Returns null when context is null. When the query yields several rows, the value from the
	 * last row is kept.
	 */
	public static String getImagePath(Context content, Uri uri) {
		String filePath = null;
		if (content == null) {
			return null;
		}

		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = content.getContentResolver().query(uri, proj, null, null, null);
		while (cursor.moveToNext()) {
			filePath = cursor.getString(cursor.getColumnIndex(proj[0]));
		}
		cursor.close();
		return filePath;
	}

	/**
	 * Returns null for a missing source and the destination File otherwise. A directory that
	 * cannot be created throws an IOException that the catch below absorbs, and descFile is then
	 * still null. Any other IOException is printed, and the destination File is returned whether
	 * or not the copy finished.
	 */
	public static File copyFile(File file , String targetDir , String fileName) throws IOException{
		if(file == null || !file.exists()){
			return null;
		}
		FileInputStream in = null;
		FileOutputStream out = null;
		File descFile = null;
		try {
			in = new FileInputStream(file);
			File desDir = new File(targetDir);
			if(!desDir.exists() && !desDir.mkdirs()){
				throw new IOException("can not create dir :" + targetDir);
			}
			descFile = new File(targetDir, fileName);

			// When source and target are the same file, it is returned before the output stream
			// opens, because opening a FileOutputStream on it would truncate the source.
			if(file.getAbsoluteFile().equals(descFile.getAbsoluteFile())){
				return file;
			}

			out = new FileOutputStream(descFile);

			// Passing false for ownerOnly makes the copy readable and executable for all users,
			// not just the owner.
			descFile.setReadable(true ,false);
			descFile.setExecutable(true ,false);

			int bufSIze = 1444;
			byte[] buffer = new byte[bufSIze];
			int count = 0;
			while((count = in.read(buffer)) != -1){
				out.write(buffer , 0 , count);
			}

		}catch (IOException e){
			e.printStackTrace();
		} finally {
			Utils.closeQuietly(in);
			Utils.closeQuietly(out);
		}

		return descFile;
	}

	/**
	 * 读取zip中指定文件的文本内容
	 * @param is
	 * @param fileNameInZIP
	 * @return
	 */
	public static String parseZIP(InputStream is, String fileNameInZIP){
		// Returns the text of the entry whose name equals fileNameInZIP. Returns null when the
		// stream is null or reading fails, and "" when no entry matches. Each line gets a trailing
		// "\n", so "\r\n" endings come back as "\n".
		BufferedReader br = null ;
		if (is!=null){
			ZipInputStream zin = null;
			try {
				zin = new ZipInputStream(is);
				ZipEntry ze;
				String content = "";
				while ((ze = zin.getNextEntry()) != null) {
					if(ze.isDirectory()){
					}else{
						if(ze.getName().equals(fileNameInZIP)){
							// readLine reaches end of input at the end of the current entry, so
							// only that entry's bytes are read. If the name appears twice, the
							// later entry's text wins.
							br = new BufferedReader(new InputStreamReader(zin, "utf-8"));
							String line;
							StringBuffer sb = new StringBuffer();
							while ((line = br.readLine()) != null) {
								sb.append(line).append("\n");
							}
							content = sb.toString();
						}
					}
					zin.closeEntry();
				}
				zin.close();
				is.close();
				if (br!=null){
					br.close();
				}

				return content;
			} catch (IOException e) {
				Logger.e("parse zip file IOException:"+e.getMessage());
				Utils.closeQuietly(br);
				Utils.closeQuietly(zin);
				Utils.closeQuietly(is);
				return null;
			}
		}else{
			return null;
		}

	}

	/**
	 * Decodes the matching entry straight from the ZIP stream. The result is null when the stream
	 * is null, reading fails, nothing matches, or BitmapFactory cannot decode the bytes.
	 */
	public static Bitmap parseZIPBitmap(InputStream is, String fileNameInZIP){
		Bitmap bitmap = null ;
		if (is!=null){
			ZipInputStream zin = null;
			try {
				zin = new ZipInputStream(is);
				ZipEntry ze;
				while ((ze = zin.getNextEntry()) != null) {
					if(ze.isDirectory()){
					}else{
						if(ze.getName().equals(fileNameInZIP)){
							bitmap = BitmapFactory.decodeStream(zin);
						}
					}
					zin.closeEntry();
				}
				zin.close();
				is.close();

				return bitmap;
			} catch (IOException e) {
				Logger.e("parse zip file IOException:"+e.getMessage());
				Utils.closeQuietly(zin);
				Utils.closeQuietly(is);
				return null;
			}
		}else{
			return null;
		}

	}


	/**
	 * Each requested entry is delivered as a String for text or as a Bitmap for png, jpg and jpeg.
	 * The caller's list is changed: matched names are removed from it.
	 */
	public static void parseZIP(InputStream is, List<String> fileNames ,onParseZipCallBack onParseZipCallBack){
		if(is==null || fileNames==null){
			return;
		}
		String content = "";
		Object unused[] = new Object[fileNames.size()];

		BufferedReader br = null ;
		ZipInputStream zin = null;
		try {
			zin = new ZipInputStream(is);
			ZipEntry ze;

			while ((ze = zin.getNextEntry()) != null) {
				String entryName = ze.getName();
				if(ze.isDirectory()){
				}else{
					if(fileNames.contains(entryName)){
						// The extension is taken after the last dot; a name with no dot gives
						// lastIndexOf -1, so the whole name is tested.
						String fileType = entryName.substring(entryName.lastIndexOf(".")+1);
						if(!FileUtil.isImage(fileType)){
							br = new BufferedReader(new InputStreamReader(zin, "utf-8"));
							String line;
							StringBuffer sb = new StringBuffer();
							while ((line = br.readLine()) != null) {
								sb.append(line).append("\n");
							}
							content = sb.toString();
							if(onParseZipCallBack!=null){
								onParseZipCallBack.onResult(entryName,content);
							}
						}else{
							if(onParseZipCallBack!=null){
								onParseZipCallBack.onResult(entryName,BitmapFactory.decodeStream(zin));
							}
						}
						// Removing the name stops a later entry with the same name from being
						// delivered a second time. It also leaves only the unmatched names in the
						// list.
						fileNames.remove(entryName);
					}
				}
				zin.closeEntry();
			}
			zin.close();
			is.close();
			if (br!=null){
				br.close();
			}
		} catch (IOException e) {
			Logger.e("parse zip file IOException:"+e.getMessage());
			Utils.closeQuietly(br);
			Utils.closeQuietly(zin);
			Utils.closeQuietly(is);
		}

		// For each name still left, including names never reached because of an IOException, the
		// callback receives an empty name and null content.
		for (String name : fileNames) {
			if(onParseZipCallBack!=null){
				onParseZipCallBack.onResult("",null);
			}
		}
	}

	/**
	 * content is a String for text entries, a Bitmap that may be null for image entries, and null
	 * with an empty name for requested entries that were not found.
	 */
	public interface onParseZipCallBack{
		void onResult(String name, Object content);
	}

	/**
	 * 获取sd卡根目录路径，sd卡不存在时返回空字符串
	 * @return
	 */
	public static String getSDPath() {
		// Returns "" unless external storage reports MEDIA_MOUNTED.
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}

		if (sdDir == null) {
			return "";
		}
		return sdDir.toString();
	}

	// 判断是否是图片
	public static boolean isImage(String imgFormat){
		// The match ignores case but wants the extension without its dot: "PNG" gives true, and
		// ".png" gives false.
		String format = imgFormat.toLowerCase();
		if(TextUtils.equals(format,"png") || TextUtils.equals(format,"jpeg") || TextUtils.equals(format,"jpg")){
			return true;
		}else {
			return false;
		}
	}

	// 判断文件是否存在
	public static boolean isExist(File file){
		return file.exists();
	}


	// 判断文件是否存在
	public static boolean isFileExistByPath(String path){
		File file = new File(path);
		return file.exists();
    }

	// 删除文件夹以及目录下的文件

	//dirPath  文件的路径
	public static void deleteDir(String dirPath){
		File dir = new File(dirPath) ;
		deleteDirWihtFile(dir);
	}

	/**
	 * Files are deleted first and subdirectories are emptied by recursion, because File.delete()
	 * only removes a directory once it is empty. Returns quietly when dir is null, missing, not a
	 * directory, or cannot be listed.
	 */
	public static void deleteDirWihtFile(File dir){
		if (dir == null || !dir.exists() || !dir.isDirectory())
			return;
		if (dir.listFiles() == null){
			return;
		}
		for (File file : dir.listFiles()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				deleteDirWihtFile(file); // 递规的方式删除文件夹
			}
		}
		// Runs last, after every child has been deleted, so the now-empty directory can be
		// removed.
		dir.delete();// 删除目录本身
	}

}
