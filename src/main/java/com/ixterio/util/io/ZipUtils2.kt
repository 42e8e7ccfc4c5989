/*
 * Extracts zip entries into a target directory, creating parent directories and writing file
 * contents through copyToFile. Entries that would land outside the target are skipped.
 */
@file:JvmName("ZipUtils2")

package com.ixterio.util.io

import java.util.zip.ZipEntry
import java.util.zip.ZipFile

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.Enumeration

/**
 * 解压zip文件，只能解压zip格式文件，其他格式会抓异常

 * @param zipFilePath zip文件的绝对路径
 * *
 * @param unzipDirPath 解压后的文件夹路径
 * *
 * @throws IOException 解压失败
 */
@Throws(IOException::class)
fun unzip(zipFilePath: String, unzipDirPath: String) {
    var zipFile = File(zipFilePath)

    if (!zipFile.exists()) {
        throw FileNotFoundException("待解压的文件不存在,path:${zipFile.absolutePath}")
    }
    val unzipDir = File(unzipDirPath)
    if (!unzipDir.exists()) {
        unzipDir.mkdirs()
    }

    // ZipFile throws ZipException, which is an IOException, when the file is not a zip archive.
    val zipInput = ZipFile(zipFile)
    try {
        @Suppress("UNCHECKED_CAST")
        val entries = zipInput.entries() as Enumeration<ZipEntry>

        while (entries.hasMoreElements()) {
            val entry = entries.nextElement()
            val unzipFile = File(unzipDir, entry.name)
            // skip entries whose path would resolve outside the target directory
            if (!unzipFile.canonicalPath.startsWith(unzipDir.canonicalPath + File.separator)) continue
            // Parents are created here because a zip archive need not contain entries for its
            // directories.
            if (!unzipFile.parentFile.exists()) unzipFile.parentFile.mkdirs()
            if (entry.isDirectory) {
                unzipFile.mkdir()
            } else {
                var inputStream: InputStream? = null
                try {
                    inputStream = zipInput.getInputStream(entry)
                    copyToFile(inputStream, unzipFile)
                } finally {
                    closeQuietly(inputStream)
                }
            }
        }


    } finally {
        zipInput.close()
    }
}
