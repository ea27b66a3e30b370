package models

/**
 * One scanned folder, a row of the `directories` table in cleanmaster.db (see DirectoryDao).
 * The fields after sortValue are scan bookkeeping and are not stored.
 */
data class DirectoryItem(
    var path: String,
    var thumbnail: String = "",
    var name: String = "",
    var mediaCount: Int = 0,
    var modified: Long = 0L,
    var taken: Long = 0L,
    var size: Long = 0L,
    var location: Int = 0,
    var types: Int = 0,
    var sortValue: String = "",
    var fileCount: Int = 0,
    var folderCount: Int = 0,
    var lastScanTime: Long = 0L,
    var scanTime: Long = 0L,
    var isHidden: Boolean = false
)
