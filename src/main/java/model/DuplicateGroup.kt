package model

/**
 * Files with the same content (MD5). type, title and coverPath come from the oldest copy;
 * totalSize counts every copy. key (the MD5) and isSelected are the names the duplicate-file
 * page uses for md5 and isChecked.
 */
class DuplicateGroup(
    var type: Int,
    var title: String,
    var totalSize: Long,
    var isChecked: Boolean,
    var coverPath: String,
    var files: List<FileItem>,
    var md5: String?
) {
    val key: String?
        get() = md5

    var isSelected: Boolean
        get() = isChecked
        set(value) {
            isChecked = value
        }
}
