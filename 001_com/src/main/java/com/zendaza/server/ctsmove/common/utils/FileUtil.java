/*
 * Provides file helpers: recursive delete, recreating an empty file along with its parent
 * directories, reading a whole text file or asset into an object with Gson, and extracting a zip
 * archive into a directory. unzip checks each entry's canonical target path with isInsideDirectory
 * and skips entries that would land outside the target, then copies file contents in 1 KB chunks
 * and returns the full paths of the files it extracted. Failures are not thrown to the caller but
 * turn into false, null or a partial list, usually with a printed stack trace.
 */
package com.zendaza.server.ctsmove.common.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtil {
    /**
     * Children are removed before their directory because File.delete only removes empty
     * directories; delete results are ignored, and a path that is neither a file nor a directory,
     * e.g. a nonexistent one, is left alone.
     */
    public static void deleteRecursively(File f) {
        if (f.isFile()) {
            f.delete();
            return;
        }
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files == null || files.length == 0) {
                f.delete();
                return;
            }
            for (File child : files) {
                deleteRecursively(child);
            }
            f.delete();
        }
    }

    /**
     * Any existing file is deleted first so the result is a new empty file; returns false if that
     * delete, creating the parent directories or createNewFile fails.
     */
    public static boolean createFile(File file) {
        if (file == null) {
            return false;
        }

        if (file.exists() && !file.delete()) {
            return false;
        }

        if (!ensureDirectory(file.getParentFile())) {
            return false;
        }

        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only if the path ends up as a directory; an existing plain file at that path gives
     * false.
     */
    public static boolean ensureDirectory(File dri) {
        if (dri == null) {
            return false;
        }

        return dri.exists() ? dri.isDirectory() : dri.mkdirs();
    }

    /**
     * Lines are concatenated without their line breaks before parsing, and any error, including a
     * missing file or malformed JSON, gives null.
     */
    public static <T> T readJsonFile(String path, Class<T> clazz) {
        T result = null;
        StringBuilder builder = new StringBuilder();
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(path)))) {
            String line;
            while((line = bufferedReader.readLine())!= null) {
                builder.append(line);
            }
            String jsonStr = builder.toString();
            result = (T) new Gson().fromJson(jsonStr, clazz);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Like readJsonFile but reads from the app's assets with a Gson that has HTML escaping
     * disabled, and returns null on failure without printing anything.
     */
    public static <T> T readJsonAsset(Context context, String filePath, Class<T> clazz) {
        T result = null;
        StringBuilder builder = new StringBuilder();
        try (InputStream stream = context.getResources().getAssets().open(filePath);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream))) {

            String line;
            while((line = bufferedReader.readLine())!= null) {
                builder.append(line);
            }
            String jsonStr = builder.toString();
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            result = (T) gson.fromJson(jsonStr, clazz);
        } catch (Exception e) {
            return null;
        }
        return result;
    }

    /**
     * Returns the full paths of extracted files, not directories; an IOException stops extraction
     * and returns whatever was collected so far.
     */
    public static List<String> unzip(String filePath, String decompressTargetDir) {
        List<String> list = new ArrayList<>();
        try {
            // 这个是获取压缩文件的路径
            LogUtil.log("路径 ：" + filePath);
            // 这个是根据路径获得zip对象
            try (ZipFile zf = new ZipFile(filePath)) {

            // 获得压缩包中的所有条目 可能是文件可能是文件夹
            Enumeration<? extends ZipEntry> entries = zf.entries();
            // 遍历上边这些文件
            while (entries.hasMoreElements()) {
                // 然后取出具体的文件或者文件夹
                ZipEntry entry = (ZipEntry) entries.nextElement();
                // 获取文件或者文件夹的名字
                String zipEntryName = entry.getName();
                // An entry name may contain "..", e.g. "../x" under "/d" resolves to "/x", which
                // the check below skips.
                String fullname = decompressTargetDir + File.separator + zipEntryName;
                // getCanonicalPath can throw IOException here, which ends the whole extraction
                // through the outer catch.
                if (!isInsideDirectory(decompressTargetDir + File.separator, fullname)) {
                    LogUtil.log("跳过目标目录之外的条目 - " + zipEntryName);
                    continue;
                }
                //如果是文件夹,创建后跳过
                if (entry.isDirectory()) {
                    LogUtil.log("正在创建解压目录 - " + zipEntryName);
                    File directory = new File(fullname);
                    if(!directory.exists()) {
                        directory.mkdirs();
                    }
                    continue;
                } else {
                    LogUtil.log("正在创建解压文件 - " + zipEntryName);
                }

                // On Android File.separator is "/", so fullname always contains a "/" and this
                // yields the entry's parent directory.
                String filePathWithoutFileName = fullname.substring(0, fullname.lastIndexOf("/"));
                // The path is recorded before the copy, so if the copy fails the returned list
                // still includes it.
                list.add(fullname);

                //判断路径是否存在,不存在则创建文件路径
                File file = new File(filePathWithoutFileName);
                if (!file.exists()) {
                    file.mkdirs();
                }

                // This target equals fullname on Android; both streams close after each entry via
                // try-with-resources.
                try (OutputStream os = new BufferedOutputStream(new FileOutputStream(decompressTargetDir + "/" + zipEntryName));
                     InputStream is = new BufferedInputStream(zf.getInputStream(entry))) {
                int readLen = 0;
                // 进行一些内容复制操作
                byte[] buf = new byte[1024];
                // read returns -1 at the end of the entry, and only the readLen bytes actually
                // read are written.
                while ((readLen = is.read(buf)) != -1) {
                    os.write(buf, 0, readLen);
                }
                }
            }
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.log("faile to unzip file");
        }
        return list;
    }

    /**
     * Canonical paths resolve ".", ".." and symlinks; a target passes when it equals the base or
     * starts with the base plus a separator, so "/data/app2" does not match base "/data/app".
     */
    private static boolean isInsideDirectory(String basePath, String path) throws IOException {
        String base = new File(basePath).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }
}
