/*
 * Holds one account book's status as parsed from the sync server's reply.
 */
package com.ixterio.moneysdk.sync.model

class SyncResult {
    var accountBookId: Long = 0
    var hasModified: Boolean = false
    var waitingTime: Long = 0
}
