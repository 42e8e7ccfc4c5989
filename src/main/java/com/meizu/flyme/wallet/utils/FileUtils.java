/*
 * Provides static helpers for file work: locating or creating cache and bill-backup folders,
 * copying, deleting, zipping and unzipping files, reading and writing text, copying assets out,
 * and downloading a file. Most methods catch IOException, print the stack trace and return
 * normally, so callers get no signal of failure. The two unzip methods share newEntryFile, which
 * keeps every extracted path inside the target folder. downloadFile ties the pieces together: it
 * queues a network request, writes the bytes on a background handler, and hands any ".zip" result
 * to unzipFile.
 */
package com.meizu.flyme.wallet.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.meizu.flyme.wallet.network.InputStreamRequest;
import com.meizu.flyme.wallet.network.VolleyManager;
import com.meizu.open.pay.sdk.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileUtils {

    /**
     * Folder path relative to external storage root; getBillBackupCacheDir creates it on demand.
     */
    public static final String BACKUP_BILL_FOLD_NAME = "MzWallet/BillBackUp";
    /**
     * Pattern for timestamped backup subfolder names: 14 digits, year through second.
     */
    public static final String BACKUP_BILL_FILENAME_FORMAT = "yyyyMMddHHmmss";

    /**
     * Builds "<data dir>/data/<package>/cache" from Environment.getDataDirectory(), creating it if
     * missing; an UnsupportedOperationException is thrown only when it is absent and mkdirs fails.
     */
    public static File getInternalCacheDir(Context context) {
        File baseDir = new File(new File(Environment.getDataDirectory().getAbsolutePath(), "data"), context.getPackageName());
        File cacheDir = new File(baseDir, "cache");
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new UnsupportedOperationException("Can't create internal cache dir.");
        }
        return cacheDir;
    }

    /**
     * Builds "<external storage>/Android/data/<package>/cache" and creates it on demand, with the
     * same throw-on-failure rule as the internal variant.
     */
    public static File getExternalCacheDir(Context context) {
        File baseDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File cacheDir = new File(new File(baseDir, context.getPackageName()), "cache");
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new UnsupportedOperationException("Can't create external cache dir.");
        }
        return cacheDir;
    }

    /**
     * With dirTime > 0, returns a subfolder of the backup folder named by formatting dirTime with
     * BACKUP_BILL_FILENAME_FORMAT in the default time zone, so two calls within the same second
     * share one folder; zero or negative dirTime returns the backup folder itself.
     */
    public static File getBillBackupCacheDir(long dirTime) {
        File cacheDir = new File(Environment.getExternalStorageDirectory(), BACKUP_BILL_FOLD_NAME);
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new UnsupportedOperationException("Can't create bill cache dir.");
        } else {
            if (dirTime > 0) {
                SimpleDateFormat sDateFormat = new SimpleDateFormat(BACKUP_BILL_FILENAME_FORMAT);
                String dateStr = sDateFormat.format(new Date(dirTime));
                File dirFile = new File(cacheDir, dateStr);
                if (!dirFile.exists() && !dirFile.mkdirs()) {
                    throw new UnsupportedOperationException("Can't create bill cache dir.");
                } else {
                    return dirFile;
                }
            } else {
                return cacheDir;
            }

        }
    }

    /**
     * Copies bytes in 1024-byte chunks; a null or missing source or a null destination returns
     * without doing anything, and I/O errors are printed, not thrown.
     */
    public static void copyFile(File srcFile, File destFile) {
        if (srcFile == null || !srcFile.exists() || destFile == null)
            return;
        InputStream fis = null;
        OutputStream fos = null;
        try {
            // The destination is opened, and so created or truncated, before the source is opened.
            fos = new FileOutputStream(destFile);
            fis = new FileInputStream(srcFile);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns false for a directory; otherwise returns File.delete's result, which is false if the
     * file did not exist.
     */
    public static final boolean deleteFile(String keyfile) {
        FileUtil.makeParentPath(keyfile);
        File file = new File(keyfile);
        if (file.isDirectory()) {
            return false;
        } else {
            return file.delete();
        }
    }

    /**
     * First tries a plain delete, which succeeds for files and empty folders; only if that fails
     * are the children removed, with subfolders handled recursively, before the folder is deleted
     * again.
     */
    public static final void deleteDirectory(String dir) {
        File file = new File(dir);
        if (!file.exists()) return;

        if (!file.delete()) {
            File files[] = file.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].isDirectory()) {
                    if (!files[i].delete()) {
                        deleteDirectory(files[i].getAbsolutePath());
                    }
                } else {
                    files[i].delete();
                }
            }

            file.delete();
        }

    }

    /**
     * Extracts each entry under aimDir, creating parent folders as needed; directory entries only
     * create folders, and failure to create a needed folder throws FileNotFoundException.
     */
    public static void unzipFile(File zipfile, String aimDir) throws IOException {
        if (zipfile == null || !zipfile.exists())
            return;
        try (FileInputStream fInputStream = new FileInputStream(zipfile); BufferedInputStream bfs = new BufferedInputStream(fInputStream); ZipInputStream zInputStream = new ZipInputStream(bfs)) {
            ZipEntry zipEntry = null;
            byte[] buffer = new byte[8192];

            // aimDir
            File entrydir = new File(aimDir);
            // Only aimDir itself is created with mkdir, so its parent must already exist; a plain
            // file at that path is deleted first.
            if (!entrydir.exists()) {
                entrydir.mkdir();
            }else if (!entrydir.isDirectory()) {
                entrydir.delete();
                entrydir.mkdir();
            }
            while ((zipEntry = zInputStream.getNextEntry()) != null) {
                entrydir = newEntryFile(aimDir, zipEntry.getName());
                File dir = zipEntry.isDirectory() ? entrydir : entrydir.getParentFile();
                if ((!dir.isDirectory() && !dir.mkdirs())) {
                    throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                }

                if (zipEntry.isDirectory()) {
                    continue;
                }

                try (FileOutputStream fos = new FileOutputStream(entrydir)) {
                    int count;
                    // ZipInputStream.read returns -1 at the end of the current entry, not the
                    // whole archive, so this copies exactly one entry.
                    while ((count = zInputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                }
            }
        }
    }

    /**
     * Resolves entryName under aimDir and compares canonical paths: with aimDir "/d/out", entry
     * "../x" resolves to "/d/x", which matches neither "/d/out" nor the "/d/out/" prefix, so an
     * IOException is thrown.
     */
    private static File newEntryFile(String aimDir, String entryName) throws IOException {
        String basePath = new File(aimDir).getCanonicalPath();
        File target = new File(aimDir, entryName);
        String targetPath = target.getCanonicalPath();
        // Adding the separator keeps a sibling such as "/d/outside" from passing the prefix test
        // for "/d/out".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target dir: " + entryName);
        }
        return target;
    }

    /**
     * Zips only the regular files directly inside the folder, each stored under its bare name;
     * subfolders and their contents are skipped. A null or non-directory argument returns
     * silently.
     */
    public static void zipFolder(File file, String zipfilename) {

        if (file == null)
            return;
        if (!file.isDirectory()) {
            return;
        }

        File zipfile = new File(zipfilename);
        // An existing archive is replaced, and the FileOutputStream below truncates it anyway.
        if (zipfile.exists()) {
            zipfile.delete();
            try {
                zipfile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        try (FileOutputStream fileOutputStream = new FileOutputStream(zipfilename); ZipOutputStream zip = new ZipOutputStream(fileOutputStream)) {

            File needzip[] = file.listFiles();

            for (int i = 0; i < needzip.length; i++) {
                if (!needzip[i].isFile()) {
                    continue;
                }
                byte[] b = new byte[1024];
                try (FileInputStream fis = new FileInputStream(needzip[i])) {
                    zip.putNextEntry(new ZipEntry(needzip[i].getName()));
                    int read;
                    while ((read = (fis.read(b))) > 0) {
                        zip.write(b, 0, read);
                    }
                    zip.closeEntry();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites targetFile with the string encoded in the platform default charset; errors are
     * printed and swallowed.
     */
    public static void writeStringToFile(File targetFile, String text) {
        try (FileOutputStream fileOutputStream = new FileOutputStream(targetFile)) {
            fileOutputStream.write(text.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file and decodes it with the platform default charset; returns "" if the
     * file cannot be opened or read.
     */
    public static String readStringFromFile(File targetFile) {
        String result = "";
        try (InputStream inputStream = new FileInputStream(targetFile)) {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            {
                int readSize = 1024;
                int len = 0;
                byte[] buffer = new byte[readSize];
                while ((len = inputStream.read(buffer)) != -1) {
                    content.write(buffer, 0, len);
                }
                result = content.toString();
                content.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static boolean checkFileExistsByPath(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * checkDelete runs outside the try block, so a SecurityException from it reaches the caller;
     * returns true only when a regular file was deleted.
     */
    public static boolean deleteFile(File file) {
        SecurityManager securityManager = new SecurityManager();
        securityManager.checkDelete(file.toString());
        if (file.isFile()) {
            try {
                return file.delete();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 安装APK
     *
     * @param ctx     : 上下文
     * @param newPath : 文件路径
     */
    public static void installAPK(Context ctx, String newPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + newPath), "application/vnd.android.package-archive");
        ctx.startActivity(intent);
    }

    /**
     * Copies an asset to an absolute path, overwriting any existing file; errors are printed, not
     * thrown.
     */
    public static void copyFileFromAssertToSdcard(Context mCtx, String fileNameOrig,
                                                  String fileNameNew) {
        File cacheFile = new File(fileNameNew);
        try (InputStream inputStream = mCtx.getAssets().open(fileNameOrig);
             FileOutputStream fileOutputStream = new FileOutputStream(cacheFile)) {
            int byteCount = 0;
            byte[] buffer = new byte[1024];
            while ((byteCount = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, byteCount);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * readLine drops line terminators, so the lines are joined with no newline between them;
     * returns whatever was read before any error.
     */
    public static String getAssetsString(Context context, String assertsPath) {
        StringBuffer stringBuffer = new StringBuffer();
        try (InputStream in = context.getAssets().open(assertsPath); BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }

    /**
     * Same extraction as unzipFile, but from an already-open stream, which is closed when
     * extraction ends.
     */
    public static void unzipFileInAssets(InputStream in, String aimDir) throws IOException {
        try (BufferedInputStream bfs = new BufferedInputStream(in); ZipInputStream zInputStream = new ZipInputStream(bfs)) {
            ZipEntry zipEntry = null;
            byte[] buffer = new byte[8192];

            // aimDir
            File entrydir = new File(aimDir);
            if (!entrydir.exists()) {
                entrydir.mkdir();
            }else if (!entrydir.isDirectory()) {
                entrydir.delete();
                entrydir.mkdir();
            }

            while ((zipEntry = zInputStream.getNextEntry()) != null) {

                entrydir = newEntryFile(aimDir, zipEntry.getName());
                File dir = zipEntry.isDirectory() ? entrydir : entrydir.getParentFile();
                if ((!dir.isDirectory() && !dir.mkdirs())) {
                    throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                }

                if (zipEntry.isDirectory()) {
                    continue;
                }

                try (FileOutputStream fos = new FileOutputStream(entrydir)) {
                    int count;
                    while ((count = zInputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                }
            }
        }
    }

    /**
     * Downloads url asynchronously through the shared Volley queue and returns before anything is
     * written.
     */
    public static void downloadFile(String url, final String fileName) {
        // If the wallet folder path is not a directory, any file there is removed and a
        // single-level folder is created.
        File file = new File(Constants.WALLET_ABSOLUTE_PATH);
        if (!file.isDirectory()) {
            file.delete();
            file.mkdir();
        }
        InputStreamRequest InputStreamRequest = new InputStreamRequest(url,
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(final byte[] response) {
                        // File writing and unzipping run on BackgroundHandler, not on the response
                        // callback's thread.
                        BackgroundHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    File file = new File(fileName);
                                    // A previous file of the same name is replaced; the output
                                    // stream below creates the file when absent.
                                    if (file.exists()) {
                                        file.delete();
                                        file.createNewFile();
                                    }
                                    ByteArrayInputStream in = new ByteArrayInputStream(response);
                                    try (OutputStream output = new FileOutputStream(file)) {
                                        byte buffer[] = new byte[1024];
                                        int len = 0;
                                        while ((len = in.read(buffer)) != -1) {
                                            output.write(buffer, 0, len);
                                        }
                                        in.close();
                                        output.flush();
                                    }
                                    // The extraction folder is the name up to the first ".zip":
                                    // "/w/pack.zip" unzips into "/w/pack", and "a.zip.zip" into
                                    // "a".
                                    if (fileName.contains(".zip")) {
                                        int index = fileName.indexOf(".zip");
                                        String targetDir = fileName.substring(0, index);
                                        FileUtils.unzipFile(file, targetDir);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleyManager.getInstance().addToRequestQueue(InputStreamRequest);
    }
}
