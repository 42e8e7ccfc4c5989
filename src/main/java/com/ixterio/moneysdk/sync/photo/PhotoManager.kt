/*
 * Deletes image files from the directories given by AppPaths.getTransDirPath and getIconDirPath.
 * Single and batch deletes build a File from directory and name and remove it only if it exists.
 * Each attempt catches and logs its own exception, so one failure does not stop the rest of a
 * batch. clearPhotoCaches scans both directories and removes every zero-length file in them.
 */
package com.ixterio.moneysdk.sync.photo

import com.ixterio.moneysdk.helper.AppPaths
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger
import java.io.File

/**
 * 统一图片管理：
 * <p>删除图片，包括单个和多个图片以及空的图片文件;</p>
 * <p>删除时的异常在内部捕获，所以在调用的时候不必进行异常处理。</p>
 *<br/>
 */
object PhotoManager {
    @JvmStatic
    fun clearPhotoCaches() {
        try {
            // Both scans share one try block, so a failure in the first directory skips the
            // second.
            deleteEmptyPhotoFiles(AppPaths.getTransDirPath())
            deleteEmptyPhotoFiles(AppPaths.getIconDirPath())
        } catch (e: Exception) {
            ErrorLogger.error("PhotoManager", e)
        }

    }

    @JvmStatic
    fun deletePhoto(name: String) {
        deleteFile(AppPaths.getTransDirPath(), name)
    }


    @JvmStatic
    private fun deleteFile(filePath: String, fileName: String) {
        try {
            val file = File(filePath, fileName)
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            ErrorLogger.error("PhotoManager", e)
        }

    }

    @JvmStatic
    fun deletePhotos(photoNames: Set<String>) {
        val dirPath = AppPaths.getTransDirPath()
        val it = photoNames.iterator()
        while (it.hasNext()) {
            val photo = it.next()
            deleteFile(dirPath, photo)
        }

    }

    @JvmStatic
    private fun deleteEmptyPhotoFiles(pathStr: String) {
        val path = File(pathStr)
        // listFiles returns null when the path is missing or is not a directory, and then nothing
        // is deleted.
        val files = path.listFiles()
        if (files != null) {
            val emptyFiles = ArrayList<File>()
            for (file in files) {
                if (file.length() == 0L) {
                    emptyFiles.add(file)
                }
            }
            // Empty files are collected first and deleted afterwards, so the array being iterated
            // is not changed mid-loop; delete results are not checked.
            for (file in emptyFiles) {
                file.delete()
            }
        }
    }

    @JvmStatic
    fun deleteIconPhotos(photoNames: Set<String>) {
        val dirPath = AppPaths.getIconDirPath()
        val it = photoNames.iterator()
        while (it.hasNext()) {
            val photo = it.next()
            deleteFile(dirPath, photo)
        }

    }
}
