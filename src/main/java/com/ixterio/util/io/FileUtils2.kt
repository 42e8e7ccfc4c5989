/*
 * Helpers for creating, copying, moving and deleting local files and directories. Deletion is
 * mutually recursive: deleteDirectory empties a directory with clearDirectory, which hands each
 * child to the deleteRecursively extension, and that extension calls deleteDirectory again,
 * without renaming, for subdirectories. copyToFile relies on createFile, which builds on mkdirs
 * for missing parents. Deletion and copying report failures as IOException, while moveFiles,
 * mkdirs and createFile report through return values or silently.
 */
@file:JvmName("FileUtils2")

package com.ixterio.util.io

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * Description 文件相关工具类.

 */


/**
 * 删除整个文件夹
 *
 * @param directory 目录
 * *
 * @param rename    是否需要先重命名文件夹
 */
@Throws(IOException::class)
fun deleteDirectory(directory: File, rename: Boolean = true) {
    var actuallyDirectory = directory

    if (!actuallyDirectory.exists()) {
        return
    }
    if (rename) {
        // The rename appends the current time in milliseconds to the path. If the rename fails,
        // deletion goes on at the original path.
        val to = File("${actuallyDirectory.absolutePath}${System.currentTimeMillis()}")
        if (actuallyDirectory.renameTo(to)) {
            actuallyDirectory = to
        }
    }

    clearDirectory(actuallyDirectory)
    // delete() only succeeds on an empty directory, which is why clearDirectory runs first.
    if (!actuallyDirectory.delete()) {
        val message = "Unable to delete directory $actuallyDirectory."
        throw IOException(message)
    }
}

/**
 * 拷贝文件至指定的文件
 *
 * @param srcInputStream 源文件
 * *
 * @param distFile       目标文件.
 */
@Throws(IOException::class)
fun copyToFile(srcInputStream: InputStream, distFile: File) {
    var fos: FileOutputStream? = null
    try {
        // Nothing is written when the target cannot be created, and an existing file is truncated
        // by FileOutputStream.
        if (createFile(distFile)) {
            fos = FileOutputStream(distFile)
            copyLarge(srcInputStream, fos)
            fos.flush()

        }
    } finally {
        // Only the output stream is closed here, so the input stays open for the caller.
        closeQuietly(fos)
    }
}

/**
 * Move all files in the src dir to the dest dir.

 * @param srcDirPath source dir.
 * *
 * @param destDirPath destination dir.
 */
fun moveFiles(srcDirPath: String?, destDirPath: String?) {
    if (srcDirPath == null || srcDirPath.isEmpty() || destDirPath == null || destDirPath.isEmpty()) {
        return
    } else {
        val srcDir = File(srcDirPath)
        val distDir = File(destDirPath)
        // Both paths must be existing directories; otherwise the call returns with nothing moved.
        if (srcDir.exists() && srcDir.isDirectory && distDir.exists() && distDir.isDirectory) {
            val files = srcDir.listFiles()
            if (files != null && files.isNotEmpty()) {
                for (file in files) {
                    try {
                        file.renameTo(File(distDir, file.name))
                    } catch (e: Exception) {

                    }

                }
            }
        } else {
            return
        }
    }
}

/**
 * 创建目录，支持创建多级目录
 */
fun mkdirs(file: File?): Boolean {
    if (file == null) {
        return false
    } else if (file.exists()) {
        return true
    } else {
        var i = 0
        // Tries mkdirs up to five times: i counts failed attempts, and the loop stops at i == 5.
        while (i < 5 && !file.mkdirs()) {
            ++i
        }
        // Checking exists() instead of the result of mkdirs counts a directory created elsewhere
        // in the meantime as success.
        return file.exists()
    }
}

/**
 * 创建新文件，支持创建多级目录
 * @param file 需要创建的文件
 *
 * @return 文件是否存在
 */
@Throws(IOException::class)
fun createFile(file: File?): Boolean {
    if (file == null) {
        return false
    } else if (file.exists()) {
        return true
    } else if (file.parentFile == null) {
        return false
    } else {
        if (!file.parentFile.exists() && !mkdirs(file.parentFile)) {
            return false
        } else {
            if (!file.createNewFile()) return false
            return file.exists()
        }
    }
}

@Throws(IOException::class)
fun clearDirectory(directory: File) {
    if (!directory.exists()) {
        throw IllegalArgumentException("$directory does not exist")
    } else if (!directory.isDirectory) {
        throw IllegalArgumentException("$directory is not a directory")
    } else {
        val files = directory.listFiles()
        if (files == null) {
            throw IOException("Failed to list contents of $directory")
        } else {
            // Keeps deleting after a failure and rethrows only the last IOException once every
            // child has been tried.
            var exception: IOException? = null
            var i = 0

            val j = files.size
            while (i < j) {
                val file = files[i]

                try {
                    file.deleteRecursively()
                } catch (e: IOException) {
                    exception = e
                }

                ++i
            }

            if (exception != null) {
                throw exception
            }
        }
    }
}

@Throws(IOException::class)
fun File.deleteRecursively() {
    if (this.isDirectory) {
        deleteDirectory(this, false)
    } else {
        // Existence is captured before delete() so that a failure can be reported as either
        // undeletable or missing.
        val fileExisted = this.exists()
        if (!this.delete()) {
            if (fileExisted) {
                throw IOException("Unable to delete file: $this")
            } else {
                throw FileNotFoundException("File does not exist: $this")
            }
        }
    }
}

/**
 * A file is usable when it exists, is a plain readable file and is not empty.
 */
fun verifyFile(file: File?): Boolean = file != null && file.isFile && file.canRead() && file.length() > 0
