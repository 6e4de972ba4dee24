/*
 * Reads and writes a binary plugin table file: an 8-byte header of two fixed ints, followed by
 * entries that each hold five length-prefixed strings (a name, package, channel, host version and
 * sdk version). parseFile checks the header and walks the entries with a shared AtomicInteger
 * cursor through readInt and readString. It keeps only the entries whose stored name matches the
 * requested plugin name, and resolveWithFallback wraps it with a backup file and repair steps.
 * resetFile, writeFile and appendEntry all produce the same layout, the last two through
 * encodeEntry, so the header must be written before any entry. groupByPluginName and simplify
 * build or reshape PluginTable objects without touching files, and a few small helpers write or
 * read text and format dates.
 */
package com.norvarel.cydarex.plugin.debug;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.norvarel.cydarex.plugin.RemotePlugin;
import com.norvarel.cydarex.plugin.exception.ResolveMainMetadataException;
import com.norvarel.cydarex.plugin.utils.FileUtils;
import com.norvarel.cydarex.plugin.utils.IoUtils;
import com.norvarel.cydarex.plugin.utils.PluginLog;
import com.norvarel.cydarex.plugin.utils.Preconditions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * All members are static and keep no state between calls.
 */
public class MainMetadataResolver {

    private static final String TAG = "QkAndPlugin";

    /**
     * Returns the table from mainFile, or from backupFile when the main parse throws. A main file
     * shorter than 8 bytes yields null without an exception, so no fallback happens in that case.
     */
    @Nullable
    public static PluginTable resolveWithFallback(
            File mainFile,
            File backupFile,
            String pluginName) throws ResolveMainMetadataException
    {
        PluginTable mainTable;

        try {
            mainTable = parseFile(mainFile, pluginName);
        } catch (ResolveMainMetadataException e) {
            e.printStackTrace();

            try {
                mainTable = parseFile(backupFile, pluginName);
            } catch (ResolveMainMetadataException ex) {
                // Both copies are unreadable, so both are reset to a header-only file; the next
                // call then parses two empty tables instead of failing again, and this caller
                // still gets the backup's exception.
                resetFile(mainFile);
                resetFile(backupFile);
                throw ex;
            }

            try {
                // The backup parsed, so it overwrites the damaged main file; if the copy fails,
                // the main file is reset instead and the backup's table is still returned.
                IoUtils.copyFile(backupFile, mainFile);
            } catch (IOException ex) {
                resetFile(mainFile);
                ex.printStackTrace();
            }
        }

        return mainTable;
    }

    /**
     * Returns null when the read yields no bytes or fewer than 8, and an empty table for a
     * header-only file. Otherwise it returns a table holding only the entries whose stored name
     * equals pluginName, ignoring case. A bad header value, an out-of-range length or a truncated
     * entry throws rather than returning a partial table.
     */
    @Nullable
    public static PluginTable parseFile(File file, String pluginName) throws ResolveMainMetadataException {
        PluginTable pluginTable = null;

        Preconditions.checkNotNull(pluginName);

        byte[] bytes;

        try {
            bytes = IoUtils.readFileToBytes(file);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ResolveMainMetadataException(e);
        }

        if (bytes != null && bytes.length >= 8) {
            pluginTable = new PluginTable();

            // The first 4 bytes must hold the same constant that resetFile and writeFile write
            // first; any other value rejects the file.
            pluginTable.hashSeed = ByteUtils.bytesToInt(bytes, 0);

            if (pluginTable.hashSeed != 169815765) {
                throw new ResolveMainMetadataException("BOM un-match! No Support Now!");
            }

            // The second int must equal 128 * 1024, that is 131072, matching what the writers
            // emit.
            pluginTable.bufferSize = ByteUtils.bytesToInt(bytes, 4);

            if (pluginTable.bufferSize != 128 * 1024) {
                throw new ResolveMainMetadataException("SOFTWARE_VERSION un-match! No Support Now!");
            }

            // Shared cursor: readInt and readString read at its value and advance it past what
            // they consume, so the five reads below must stay in the order encodeEntry writes
            // them.
            AtomicInteger offset = new AtomicInteger(8);

            // The loop stops once fewer than 4 bytes remain. A truncated entry is not skipped: its
            // reads fail the bounds check and the whole file is rejected.
            while (offset.intValue() < bytes.length - 3) {
                // The entry's total length is range-checked and then discarded; the field lengths
                // that follow are what move the cursor.
                readInt(bytes, offset);
                String name = readString(bytes, offset);
                String packageName = readString(bytes, offset);
                String channel = readString(bytes, offset);
                String hostVersion = readString(bytes, offset);
                String sdkVersion = readString(bytes, offset);

                if (pluginName.equalsIgnoreCase(name)) {
                    PluginTable.PluginEntry entry = new PluginTable.PluginEntry();
                    // The requested name is stored rather than the file's spelling, so a match
                    // found ignoring case carries the caller's casing.
                    entry.pluginName = pluginName;
                    entry.packageName = packageName;
                    entry.channel = channel;
                    entry.setHostVersion(hostVersion);
                    entry.setSdkVersion(sdkVersion);
                    pluginTable.entries.add(entry);
                } else {
                    // Entries for other names are dropped, but their fields were still fully read
                    // and checked, so a bad entry for another plugin still rejects the whole file.
                    PluginLog.info(TAG, "Invalidate plugin " + packageName + ", " + channel);
                }
            }
        }

        return pluginTable;
    }

    /**
     * Groups the entries by package name, not by plugin name, and sorts each group newest version
     * first with VersionComparator on the channel field. A null or empty table gives an empty map.
     * Entries are prepended while grouping and the sort is stable, so channels 1.0, 2.0, 1.0 for
     * one package come out as 2.0, then the third entry, then the first.
     */
    public static Map<String, List<PluginTable.PluginEntry>> groupByPluginName(PluginTable table) {
        Map<String, List<PluginTable.PluginEntry>> entryMap = new HashMap<>(8);

        if (null == table || table.entries.isEmpty()) {
            return entryMap;
        }

        for (PluginTable.PluginEntry entry : table.entries) {
            List<PluginTable.PluginEntry> entries = entryMap.get(entry.packageName);

            if (entries == null) {
                entries = new LinkedList<>();
            }

            entries.add(0, entry);
            entryMap.put(entry.packageName, entries);
        }

        VersionComparator comparator = new VersionComparator();

        for (PluginTable.PluginEntry entry : table.entries) {
            List<PluginTable.PluginEntry> entries = entryMap.get(entry.packageName);

            if (entries != null && entries.size() > 1) {
                Collections.sort(entries, comparator);
            }
        }

        return entryMap;
    }

    /**
     * Builds a table from PluginTable.createDefault plus one entry per remote plugin. Each
     * plugin's name becomes packageName, its version becomes channel, and every entry is tagged
     * with pluginName. Null or empty input returns just the default table. An exception while
     * reading a plugin is logged and rethrown, so no partial table is returned.
     */
    @NonNull
    public static PluginTable simplify(String pluginName, List<RemotePlugin> plugins) throws Exception {
        Preconditions.checkNotNull(pluginName);

        PluginTable pluginTable = PluginTable.createDefault();

        if (plugins == null || plugins.isEmpty()) {
            return pluginTable;
        }

        try {
            for (RemotePlugin plugin : plugins) {
                PluginTable.PluginEntry entry = new PluginTable.PluginEntry();
                entry.pluginName = pluginName;
                entry.packageName = plugin.name;
                entry.channel = plugin.version;
                entry.setHostVersion(plugin.hostVersion());
                entry.setSdkVersion(plugin.sdkVersion());
                pluginTable.entries.add(entry);
            }
        } catch (Exception e) {
            PluginLog.info(TAG, "MainMetadataResolver.simplify exception " + e.getMessage() + ", do nothing!");
            throw e;
        }

        return pluginTable;
    }

    /**
     * Overwrites the file with only the 8-byte header, creating the file first if needed;
     * parseFile reads the result back as an empty table. Every failure is printed and swallowed,
     * so callers cannot tell whether the reset happened.
     */
    public static void resetFile(File file) {
        FileOutputStream fos = null;

        try {
            FileUtils.makeFile(file);
            PluginLog.info(TAG, "开始重置MainMetadata文件");
            fos = new FileOutputStream(file, false);
            fos.write(ByteUtils.intToBytes(169815765));
            fos.write(ByteUtils.intToBytes(128 * 1024));
            fos.flush();
            PluginLog.info(TAG, "MainMetadata文件重置完成！");
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fos);
        }
    }

    /**
     * Replaces the file with the header followed by every entry of pluginTable, each written under
     * the given pluginName rather than the entry's own pluginName field. An IOException is printed
     * and rethrown, and the stream is closed in every case.
     */
    public static void writeFile(File file, String pluginName, PluginTable pluginTable) throws IOException {
        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(file, false);
            fileOutputStream.write(ByteUtils.intToBytes(169815765));
            fileOutputStream.write(ByteUtils.intToBytes(128 * 1024));
            fileOutputStream.flush();

            for (PluginTable.PluginEntry entry: pluginTable.entries) {
                byte[] entryBytes = encodeEntry(pluginName,
                        entry.packageName, entry.channel, entry.getHostVersion(), entry.getSdkVersion());

                if (entryBytes != null && entryBytes.length > 0) {
                    fileOutputStream.write(entryBytes);
                }
            }

            fileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            IoUtils.closeQuietly(fileOutputStream);
        }
    }

    /**
     * Appends one encoded entry at the end of the file. A missing file is first created and reset
     * so that the header comes before the entry; otherwise the entry would sit where parseFile
     * expects the header, and the file would be rejected.
     */
    public static void appendEntry(File file, String pluginName, String packageName, String channel,
                                   String hostVersion, String sdkVersion) throws IOException {
        if (!FileUtils.checkIsFile(file)) {
            PluginLog.info(TAG, "新建MainMetadata文件：" + file);
            FileUtils.makeFile(file);
            resetFile(file);
        }

        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(file, true);
            byte[] entryBytes = encodeEntry(pluginName, packageName, channel, hostVersion, sdkVersion);
            fileOutputStream.write(entryBytes);
            fileOutputStream.flush();
        } finally {
            IoUtils.closeQuietly(fileOutputStream);
        }
    }

    /**
     * Overwrites the file with dataValue in the platform default charset, creating the file when
     * it is absent; null or empty input leaves an empty file. Any failure is ignored and nothing
     * is reported.
     */
    public static void writeReduceTime(File file, String dataValue) {
        FileOutputStream fileOutputStream = null;

        try {
            if (!FileUtils.checkIsFile(file)) {
                PluginLog.info(TAG, "新建ReduceTime文件：" + file);
                FileUtils.makeFile(file);
            }

            if (TextUtils.isEmpty(dataValue)) {
                dataValue = "";
            }

            fileOutputStream = new FileOutputStream(file, false);
            fileOutputStream.write(dataValue.getBytes(Charset.defaultCharset()));
            fileOutputStream.flush();
        } catch (Throwable th) {
            // nothing todo
        } finally {
            IoUtils.closeQuietly(fileOutputStream);
        }
    }

    /**
     * Returns the file content decoded with the default charset, or an empty string when reading
     * throws.
     */
    public static String readText(File file) {
        String text = "";

        try {
            byte[] bytes = IoUtils.readFileToBytes(file);
            text = new String(bytes);
        } catch (Throwable th) {
            th.printStackTrace();
        }

        return text;
    }

    /**
     * Formats the date as eight digits: four for the year, then two each for month and day, in the
     * default time zone. A null date means the current time, and the result is an empty string if
     * formatting throws.
     */
    public static String formatDate(Date date) {
        String pattern = "yyyyMMdd";
        String todayFormat = "";

        Date dateValue = date;

        if (dateValue == null) {
            dateValue = new Date();
        }

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            todayFormat = sdf.format(dateValue);
        } catch (Throwable th) {
        }

        return todayFormat;
    }

    /**
     * Entry layout: int total, then five fields, each an int byte length followed by its bytes, in
     * the order name, package, channel, host version, sdk version. A field may be empty.
     */
    private static byte[] encodeEntry(String pluginName, String packageName, String channel,
                                      String hostVersion, String sdkVersion) {
        // The PackageHeader fields serve only as holders here: each byte array is paired with an
        // int set from its own length, so the five length prefixes always match the bytes written
        // after them.
        PluginTable.PackageHeader packageHeader = new PluginTable.PackageHeader();
        packageHeader.version = 0;
        packageHeader.signature = pluginName.getBytes(Charset.defaultCharset());
        packageHeader.flags = packageHeader.signature.length;
        packageHeader.payload = packageName.getBytes(Charset.defaultCharset());
        packageHeader.length = packageHeader.payload.length;
        packageHeader.nonce = channel.getBytes(Charset.defaultCharset());
        packageHeader.offset = packageHeader.nonce.length;
        packageHeader.digest = hostVersion.getBytes(Charset.defaultCharset());
        packageHeader.count = packageHeader.digest.length;
        packageHeader.salt = sdkVersion.getBytes(Charset.defaultCharset());
        packageHeader.checksum = packageHeader.salt.length;

        // The total counts every byte after itself: the five field lengths plus 4 for each length
        // prefix. With name a, package bc, channel 1.0 and empty versions, that is 1 + 2 + 3 + 0 +
        // 0 + 20 = 26, and the whole entry is 30 bytes.
        byte[] totalLength = ByteUtils.intToBytes(
                packageHeader.flags
                        + 4 + packageHeader.length
                        + 4 + packageHeader.offset
                        + 4 + packageHeader.count
                        + 4 + packageHeader.checksum + 4
        );

        return concat(totalLength,
                ByteUtils.intToBytes(packageHeader.flags),
                packageHeader.signature,
                ByteUtils.intToBytes(packageHeader.length),
                packageHeader.payload,
                ByteUtils.intToBytes(packageHeader.offset),
                packageHeader.nonce,
                ByteUtils.intToBytes(packageHeader.count),
                packageHeader.digest,
                ByteUtils.intToBytes(packageHeader.checksum),
                packageHeader.salt
        );
    }

    /**
     * Arrays.copyOf sizes the result to the total length and zero-fills past first, then each
     * array in rest is copied in at the running offset. For example, [1, 2] with [3] and [] gives
     * [1, 2, 3]. A null array throws NullPointerException.
     */
    public static byte[] concat(byte[] first, byte[]... rest) {
        int totalLength = first.length;

        for (byte[] array: rest) {
            totalLength += array.length;
        }

        byte[] result = Arrays.copyOf(first, totalLength);

        int offset = first.length;

        for (byte[] array: rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }

        return result;
    }

    /**
     * Reads the int at the cursor, range-checks it, then advances 4. It does no bounds check of
     * its own; in parseFile the loop condition guarantees that 4 bytes remain.
     */
    private static int readInt(byte[] bytes, AtomicInteger offset) throws ResolveMainMetadataException {
        int intVal = ByteUtils.bytesToInt(bytes, offset.intValue());
        checkSerializedSize(intVal);
        offset.addAndGet(4);
        return intVal;
    }

    /**
     * Advances past the 4-byte length and the string bytes. The length must be in the range 0 to
     * 1048575.
     */
    private static String readString(byte[] bytes, AtomicInteger offset) throws ResolveMainMetadataException {
        // Both bounds checks run before any decoding, so a length prefix larger than the data
        // throws ResolveMainMetadataException instead of an index exception. For example, at
        // offset 20 in a 26-byte array, a length of 3 needs 7 bytes, and 27 > 26 fails.
        checkRemaining(bytes, offset.intValue(), 4);
        int valueLength = ByteUtils.bytesToInt(bytes, offset.intValue());

        checkSerializedSize(valueLength);
        checkRemaining(bytes, offset.intValue(), 4 + valueLength);

        // Decodes with the default charset, the same one encodeEntry uses to write.
        String strValue = new String(bytes, offset.intValue() + 4, valueLength);

        offset.addAndGet(valueLength + 4);

        return strValue;
    }

    /**
     * Fails when fewer than needed bytes remain after offset; offset + needed equal to the length
     * passes, because it consumes exactly the last byte.
     */
    private static void checkRemaining(byte[] bytes, int offset, int needed) throws ResolveMainMetadataException {
        if (offset + needed > bytes.length) {
            throw new ResolveMainMetadataException("Truncated entry at offset " + offset);
        }
    }

    private static void checkSerializedSize(int checkValue) throws ResolveMainMetadataException {
        // Zero is accepted, so an empty string field reads back as "".
        if (checkValue < 0 || checkValue >= 1048576) {
            throw new ResolveMainMetadataException("checkSerializedSize exception with value " + checkValue);
        }
    }
}
