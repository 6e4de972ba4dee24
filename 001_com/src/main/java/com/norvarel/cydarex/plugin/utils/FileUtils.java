/*
 * File-system helpers check, create, delete, clear and move files and directories, compare a
 * file's MD5 digest with an expected string, and read a text entry from a zip archive. Deletion is
 * depth-first: delete and the clear methods recurse through clearDirectory, which empties each
 * subdirectory before removing it. makeFile relies on makeDir to build missing parent directories
 * first. Most methods report failure with IOException, while the Silently variants catch any
 * Throwable and print its stack trace instead.
 */
package com.norvarel.cydarex.plugin.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 与系统文件相关的工具方法
 */
public class FileUtils {

    /**
     * 检查文件是否可用的文件，非空普通文件
     *
     * @param file
     * @return
     */
    public static boolean isValidFile(final File file) {
        // All four checks must pass, so a missing, unreadable or zero-length file returns false,
        // and so does a directory.
        if (file.exists() && file.canRead() && file.isFile() && file.length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 删除文件，静默出错
     *
     * @param f
     */
    public static void deleteSilently(File f) {
        try {
            delete(f);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件
     *
     * @param toDelete
     * @throws IOException
     */
    public static void delete(File toDelete) throws IOException {
        // A null or missing target is treated as already deleted and returns quietly.
        if (toDelete == null || !toDelete.exists()) return;
        if (toDelete.isFile()) {
            if (!toDelete.delete()) throw new IOException("delete failed");
        }
        // A directory is emptied first because File.delete only removes empty directories.
        if (toDelete.isDirectory()) {
            clearDirectory(toDelete);
            toDelete.delete();
        }
    }

    /**
     * 清空文件夹
     *
     * @param directory
     * @throws IOException
     */
    public static void clearDirectory(File directory) throws IOException {
        File[] files = directory.listFiles();
        if (files == null) {
            // directory is not a directory or directory does not exists
            throw new IOException("not a readable directory: " + directory);
        }

        // Each child is cleared before it is deleted. The first failure throws, and the entries
        // already removed stay removed, so the directory can be left partly cleared.
        for (File file : files) {
            if (file.isDirectory()) {
                clearDirectory(file);
            }
            if (!file.delete()) {
                throw new IOException("failed to delete file: " + file);
            }
        }
    }

    public static void clearDirectorySilently(File directory) {
        try {
            clearDirectory(directory);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a directory recursively.
     *
     * @param directory directory to delete
     * @throws IOException in case deletion is unsuccessful
     */
    public static void deleteDirectory(File directory) throws IOException {
        clearDirectory(directory);

        if (!directory.delete()) {
            String message =
                    "Unable to delete directory " + directory + ".";
            throw new IOException(message);
        }
    }

    /**
     * 清空文件夹，保留指定的文件
     *
     * @param directory 需要清的文件夹
     * @param except1   保留的文件或文件夹 no1
     * @param except2   保留的文件或文件夹 no2
     * @throws IOException
     */
    public static void clearDirectoryExcept(File directory, File except1, File except2) throws IOException {
        File[] files = directory.listFiles();
        if (files == null) {
            // directory is not a directory or directory does not exists
            throw new IOException("not a readable directory: " + directory);
        }

        // Both exceptions must be non-null. The path test is a plain string prefix, so for /a it
        // also accepts /ab/x. The kept entries are then matched by name only against direct
        // children, so keeping /a/b/keep protects the top-level entry /a/keep.
        if (!except1.getPath().startsWith(directory.getPath())) {
            except1 = null;
        }
        if (!except2.getPath().startsWith(directory.getPath())) {
            except2 = null;
        }

        for (File file : files) {
            if (except1 != null && except1.getName().equals(file.getName())) continue;
            if (except2 != null && except2.getName().equals(file.getName())) continue;

            if (file.isDirectory()) {
                clearDirectory(file);
            }
            if (!file.delete()) {
                throw new IOException("failed to delete file: " + file);
            }
        }
    }

    /**
     * 移动单个文件
     *
     * @param source
     * @param target
     * @throws IOException
     */
    public static void moveFile(File source, File target, boolean deleteIfExist) throws IOException {
        // With deleteIfExist, an existing target is removed first, whether it is a file or a whole
        // directory tree. A false from renameTo becomes an IOException with no message.
        if (deleteIfExist)
            FileUtils.delete(target);

        if (!source.renameTo(target))
            throw new IOException();
    }


    /**
     * 验证文件的md5是否与指定的值相同
     *
     * @param name 需要验证的md5值
     * @return
     */
    public static boolean matchesFileName(File targetFile, String name) {
        // 如果存在文件名为null或null则不校验文件
        if (TextUtils.isEmpty(name) || name.equalsIgnoreCase("null")) return true;

        // 与文件的cmd5做校验
        String cmd5 = Md5Utils.getMd5(targetFile);
        // An empty expected value, or the literal text null in any case, skips verification and
        // returns true. Otherwise the comparison with the digest string from Md5Utils ignores
        // letter case.
        return name.equalsIgnoreCase(cmd5);
    }

    /**
     * 创建文件夹，文件夹不存在的情况下
     *
     * @param makeDir
     * @throws IOException
     */
    public static void makeDir(File makeDir) throws IOException {
        // A null argument is an error. An existing directory returns at once, and an existing
        // non-directory throws.
        if (makeDir == null) {
            throw new IOException("makeDir is null!");
        }

        if (makeDir.exists()) {
            if (!makeDir.isDirectory())
                throw new IOException("File " + makeDir.getAbsolutePath() + " is exists but not a dir!");
            return;
        }

        // 先递归创建父目录
        if (makeDir.getParentFile() != null && !makeDir.getParentFile().exists())
            makeDir(makeDir.getParentFile());

        // 目录为创建成功或者已经存在, 创建文件夹
        if (!makeDir.exists() && !makeDir.mkdir()) {
            throw new IOException("makeDir failed " + makeDir);
        }

        // The final check catches a path that exists after the steps above but is not a directory,
        // such as a file that appeared there meanwhile.
        if (!makeDir.isDirectory()) throw new IOException("File " + makeDir.getAbsolutePath() + " is not a dir!");

    }

    /**
     * 检查当前的文件是否为文件夹
     *
     * @param isDir
     * @return
     */
    public static boolean checkIsDirectory(File isDir) {
        // Exceptions here only route null and non-directory input to a false result, and nothing
        // escapes.
        try {
            if (isDir == null) throw new IOException("isDir is null!");
            if (!isDir.isDirectory())
                throw new IOException("File " + isDir.getAbsolutePath() + " is not a dir!");
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * 检查当前的文件是否为普通文件
     *
     * @param isFile
     * @return
     */
    public static boolean checkIsFile(File isFile) {
        // Same pattern as checkIsDirectory: null, or anything that is not a regular file, gives
        // false.
        try {
            if (isFile == null) throw new IOException("isFile is null!");
            if (!isFile.isFile())
                throw new IOException("File " + isFile.getAbsolutePath() + " is not a Normal File!");
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * 创建文件，文件不存在时
     *
     * @param makeFile
     * @throws IOException
     */
    public static void makeFile(File makeFile) throws IOException {
        // Mirrors makeDir: missing parents are built through makeDir, then createNewFile makes an
        // empty file. An existing regular file is left unchanged.
        if (makeFile == null) {
            throw new IOException("makeFile is null!");
        }

        if (makeFile.exists()) {
            if (!makeFile.isFile())
                throw new IOException("File " + makeFile.getAbsolutePath() + " is exists but not a Normal File!");
            return;
        }

        // 先递归创建父目录
        if (makeFile.getParentFile() != null && !makeFile.getParentFile().exists())
            makeDir(makeFile.getParentFile());

        // 目录为创建成功或者已经存在, 创建新文件
        if (!makeFile.exists() && !makeFile.createNewFile()) {
            throw new IOException("Create File " + makeFile.getAbsolutePath() + " Failed!");
        }

        if (!makeFile.isFile())
            throw new IOException("File " + makeFile.getAbsolutePath() + " is not a Normal File!");

    }


    /**
     * The dir argument is opened as the path of a zip archive, and file is the entry name inside
     * it. A missing entry throws.
     */
    public static String readZipEntry(String dir, String file) throws Exception {
        ZipFile zipFile = new ZipFile(dir);
        ZipEntry config = zipFile.getEntry(file);
        if (config == null) {
            throw new Exception("no entry of " + file);
        }

        // The entry's bytes are read fully and decoded as UTF-8.
        return IoUtils.readStreamToString(zipFile.getInputStream(config), Charset.forName("utf-8"));
    }
}
