/*
 * Aligns the transaction-photo and icon folders with the names the database references for one
 * account book. syncPhotos clears the photo caches, then runs the transaction pass followed by the
 * icon pass. Each pass lists its folder, deletes files the database no longer names, and fetches
 * missing ones from the server in batches through uploadInBatches and uploadZipBatch, which post
 * the wanted names or ids and unpack the zip that comes back. The transaction pass then posts each
 * new local photo through uploadPhoto, which renames both the file and its database row to the
 * name the server returns.
 */
package com.ixterio.moneysdk.sync

import com.ixterio.util.io.deleteDirectory
import com.ixterio.util.io.moveFiles
import com.ixterio.util.io.unzip
import com.ixterio.moneysdk.config.ApiHosts
import com.ixterio.moneysdk.database.MoneyDatabase
import com.ixterio.moneysdk.database.account.AccountDao
import com.ixterio.moneysdk.database.account.CategoryDao
import com.ixterio.moneysdk.database.account.TransactionDao
import com.ixterio.moneysdk.helper.AppPaths
import com.ixterio.moneysdk.http.RestfulHttpClient
import com.ixterio.moneysdk.sync.exception.NetworkException
import com.ixterio.moneysdk.sync.photo.PhotoManager
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger
import java.io.File
import java.io.IOException
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object SyncPhotoManager {

    @JvmStatic
    fun syncPhotos(bookId: Long) {
        // Zero means no bound book, so no cache or file is touched.
        if (bookId == 0L) {
            return
        }

        try {
            PhotoManager.clearPhotoCaches()

            val db: MoneyDatabase = MoneyDatabase.getInstance()

            syncTransactionPhotos(bookId, db)

            syncIconPhotos(bookId, db)
        } catch (ex: Exception) {
            // Failures from either pass are logged and not rethrown, so a failed transaction pass
            // also skips the icon pass.
            ErrorLogger.log("SyncPhotoManager", ex)
        }
    }

    private fun uploadPhoto(
        accountBookId: Long,
        transactionDao: TransactionDao,
        transactionId: Long,
        file: File
    ) {
        if (!file.exists()) {
            return
        }

        // The multipart post carries the transaction id as JSON next to the file. The server's
        // photo_name becomes both the new file name in the same folder and the transaction's
        // stored photo name.
        val jsonObject = JSONObject()
        jsonObject.put("transaction_id", transactionId)

        val responseData = RestfulHttpClient.getInstance()
            .url(
                ApiHosts.apiHost
                        + "/v1/accountbooks/" + accountBookId
                        + "/resources/transaction_photos"
            )
            .withAuthorization()
            .postMultipart(jsonObject.toString(), file)
            .executeForString()

        val jsonResult = JSONObject(responseData)
        val photoName = jsonResult.getString("photo_name")
        val target = File(file.getParent(), photoName)
        // A returned name that resolves outside the folder, such as "../x" or "a/b", leaves both
        // the file and the row unchanged.
        if (!isDirectChild(File(file.getParent()), target)) {
            return
        }
        file.renameTo(target)

        transactionDao.updatePhotoName(transactionId, photoName)
    }

    private fun isDirectChild(dir: File, target: File): Boolean {
        // Canonical paths resolve "." and ".." segments and symlinks before the parents are
        // compared; a target with no parent counts as outside.
        val parent = target.canonicalFile.parentFile ?: return false
        return parent == dir.canonicalFile
    }

    private fun uploadPhotos(
        accountBookId: Long,
        transactionDao: TransactionDao,
        photoPath: String,
        photos: Map<String, Long>
    ) {
        // Keys are file names in photoPath and values are transaction ids, taken in the caller's
        // map order.
        for ((key, value) in photos) {
            val file = File(photoPath, key)
            uploadPhoto(accountBookId, transactionDao, value, file)
        }
    }

    @Throws(NetworkException::class, IOException::class, JSONException::class)
    private fun syncTransactionPhotos(accountBookId: Long, db: MoneyDatabase) {
        val transactionDao: TransactionDao = db.transDao
        val photoPath = AppPaths.getTransDirPath()

        // getPhotoIds maps each photo name to its id. Any file whose name is a key is kept
        // whatever its id, and every other file in the folder is deleted.
        val photoIds = transactionDao.getPhotoIds()

        // A null listing, from a missing or unreadable folder, is treated as empty, so every
        // referenced photo counts as missing.
        val array = File(photoPath).listFiles()
        // "local_" photos that are on disk and have a positive id are uploaded; for example,
        // "local_a.jpg" with id 5 is uploaded, but with id 0 it is skipped. "group" photos absent
        // from disk with a positive id are fetched by id, not by name, and this fetch runs before
        // the uploads.
        val files = if (array != null) {
            ArrayList<String>(array.size).apply {
                array.forEach { add(it.name) }
            }.toSet()
        } else {
            emptySet()
        }

        // Local photos present in the photo dir that still need uploading
        val localPhotos = photoIds.asSequence()
            .filter { (name, id) ->
                name.startsWith("local_")
                        && files.contains(name)
                        && id > 0
            }
            .associateTo(LinkedHashMap<String, Long>()) { (name, id) ->
                name to id
            }


        // Group photos missing from the photo dir
        val groupPhotos = photoIds.asSequence()
            .filter { (name, id) ->
                name.startsWith("group")
                        && !files.contains(name)
                        && id > 0
            }
            .map { it.value.toString() }
            .toList()

        // Delete local photos no longer referenced
        PhotoManager.deletePhotos(files - photoIds.keys)

        // Download missing photos in batches
        uploadInBatches(
            accountBookId,
            "transaction_photos",
            photoPath,
            groupPhotos
        )
        // Upload new photos
        uploadPhotos(
            accountBookId,
            transactionDao,
            photoPath,
            localPhotos
        )
    }

    @Throws(NetworkException::class, IOException::class, JSONException::class)
    private fun syncIconPhotos(accountBookId: Long, db: MoneyDatabase) {
        val iconPath = AppPaths.getIconDirPath()

        val accountDao: AccountDao = db.accountDao
        val accountIcons = accountDao.groupIcons
        val categoryDao: CategoryDao = db.categoryDao
        val categoryIcons = categoryDao.findGroupIdsByIconName()

        // Icons are fetched by name. Names already on disk or with a non-positive id are left out,
        // and files named by no account or category icon are deleted.
        val iconNames = accountIcons + categoryIcons

        val array = File(iconPath).listFiles()
        val files = if (array != null) {
            ArrayList<String>(array.size).apply {
                array.forEach { add(it.name) }
            }.toSet()
        } else {
            emptySet()
        }

        val logos = iconNames.asSequence()
            .filter { (name, id) ->
                !files.contains(name)
                        && id > 0
            }
            .associateTo(LinkedHashMap<String, Long>()) { (name, id) ->
                name to id
            }
            .asSequence()
            .map { it.key }
            .toList()

        // Delete unused icons
        PhotoManager.deleteIconPhotos(files - iconNames.keys)

        // Download missing icons in batches
        uploadInBatches(
            accountBookId,
            "icon_names",
            iconPath,
            logos
        )
    }

    @Throws(NetworkException::class, IOException::class, JSONException::class)
    private fun uploadInBatches(
        bookId: Long,
        photoType: String,
        photoPath: String,
        photos: List<String>
    ) {
        // The first request holds up to 20 entries and later ones up to 100. For example, 250
        // entries go out as [0,20), [20,120), [120,220) and [220,250).
        val total = photos.size
        if (total <= 20) {
            uploadZipBatch(bookId, photoType, photoPath, photos)
        } else {
            uploadZipBatch(bookId, photoType, photoPath, photos.subList(0, 20))

            // Int.MAX_VALUE only bounds the progression; the break on i >= total ends the loop.
            for (i in 20..Int.MAX_VALUE step 100) {
                if (i >= total) {
                    break
                }

                val off = i
                val len = 100.coerceAtMost(total - off)
                val range = photos.subList(off, off + len)

                uploadZipBatch(
                    bookId,
                    photoType,
                    photoPath, range
                )
            }
        }
    }

    @Throws(NetworkException::class, IOException::class, JSONException::class)
    private fun uploadZipBatch(
        bookId: Long,
        photoType: String,
        photoPath: String,
        photos: List<String>
    ) {
        if (photos.isEmpty()) {
            return
        }

        // The body is one JSON array under photoType, and the reply is saved as tmp.zip in a temp
        // folder under photoPath.
        val jsonObject = JSONObject()

        val array = JSONArray()
        photos.forEach { array.put(it) }
        jsonObject.put(photoType, array)

        val tempDir = "$photoPath/temp"
        try {
            val zipFile = RestfulHttpClient.getInstance()
                .url(ApiHosts.apiHost + "/v1/accountbooks/" + bookId + "/resources")
                .withAuthorization()
                .postJson(jsonObject.toString())
                .download("$tempDir/tmp.zip")

            // Unzip and move failures are logged and swallowed, while download failures propagate;
            // either way the finally block removes the temp folder.
            try {
                unzip(zipFile.absolutePath, tempDir)

                var filteredZipFile: File? = null
                val tmpDir = File(tempDir).listFiles()
                if (null != tmpDir) {
                    val result = ArrayList<File>()
                    // tmp.zip sits in the same folder, so it is skipped, and only the first other
                    // listed entry is moved.
                    for (entry in tmpDir) {
                        if (entry.name != "tmp.zip") result.add(entry)
                    }

                    val ret: List<File>? = if (result.isEmpty()) null else result
                    if (null != ret) {
                        filteredZipFile = ret[0]
                    }
                }
                // Move the first unzipped file to the photo dir
                if (filteredZipFile != null && filteredZipFile.exists()) {
                    moveFiles(filteredZipFile.absolutePath, photoPath)
                }
            } catch (ioe: Exception) {
                ErrorLogger.log("SyncPhotoManager", ioe)
            }
        } finally {
            try {
                val externalDir = File(tempDir)
                deleteDirectory(externalDir)
            } catch (ex: Exception) {
                ErrorLogger.log("SyncPhotoManager", ex)
            }
        }
    }
}
