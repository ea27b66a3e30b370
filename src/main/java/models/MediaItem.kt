package models

/**
 * One file of the storage scan, a row of the `media` table in cleanmaster.db (see
 * MediumDao_Impl). type: 1 image, 2 video, 8 audio, 16 document, 32 other. Two items are equal
 * when they name the same path, which is the table's key.
 */
class MediaItem(
    var id: Long?,
    var name: String,
    var path: String,
    var parentPath: String,
    var modified: Long,
    var taken: Long,
    var size: Long,
    var type: Int,
    var videoDuration: Int,
    var isFavorite: Boolean,
    var deletedTS: Long,
    var md5: String
) {
    val isImage: Boolean
        get() = type == 1
    val isVideo: Boolean
        get() = type == 2
    val isAudio: Boolean
        get() = type == 8
    val isDoc: Boolean
        get() = type == 16

    override fun equals(other: Any?): Boolean = other is MediaItem && other.path == path

    override fun hashCode(): Int = path.hashCode()

    override fun toString(): String = "MediaItem(path=$path, type=$type, size=$size, modified=$modified)"
}
