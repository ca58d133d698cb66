package com.selrotor.core.io;

import com.selrotor.core.Exceptions.CaughtExceptionManager;
import com.selrotor.core.log.ILogger;
import com.selrotor.core.log.Logger;
import com.selrotor.core.storage.IPersistence;
import com.selrotor.core.storage.SecuredFilePersistence;
import com.selrotor.core.util.SerializeException;

import text.codec.charset.decode.CharsDecoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A Restricted Folder implementation that uses files to store cached items.
 * <p/>
 * This implementation provides capabilites like storing objects in a size limited folder using an IPersistence. Upon
 * insert of an object, the folder is checked for size restrictions. If new objects are too large to fit into the
 * folder, removal by date will be performed for oldest dated items.
 *
 * @param <T> the type of items managed in this folder.
 */
public class BaseRestrictedFolder<T extends IRestrictedFolderItem> implements IRestrictedFolder<T> {


    public static final long CAPACITY_100B = 100L;
    public static final long CAPACITY_1KB = 1024L;
    public static final long CAPACITY_10KB = 10240L;
    public static final long CAPACITY_100KB = 102400L;
    public static final long CAPACITY_1MB = 1048576L;
    public static final long CAPACITY_10MB = 10485760L;
    public static final long CAPACITY_100MB = 104857600L;
    public static final long CAPACITY_1GB = 1073741824L;
    public static char[] encodedChars;
    public static long stringKey;

    static {
        loadEncodedChars();
    }

    public static final ILogger logger = new Logger();
    public final Object lock = new Object();
    public final long capacity;
    public final File folder;
    public long currentSize;

    /**
     * Constructs a new Restricted Folder instance using a java.io.File object.
     * <p/>
     * If the specified folder File does not exist it will be created.
     *
     * @param folderName the folder name to use. If it doesn't exist it will be created.
     * @param capacity   a size capacity for limiting the restricted folder
     * @throws IOException in case of failing to create the folder.
     */
    public BaseRestrictedFolder(String folderName, long capacity) throws IOException {
        this(new File(folderName), capacity);
    }

    public static long folderSize(File directory) {
        long length = 0;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile())
                    length += file.length();
            }
        }
        return length;
    }

    /**
     * Constructs a new Restricted Folder instance using a java.io.File object.
     * <p/>
     * If the specified folder File does not exist it will be created.
     *
     * @param folder   the folder to use.
     * @param capacity the capacity for the folder
     * @throws IOException in case of failing to create the folder.
     */
    public BaseRestrictedFolder(File folder, long capacity) throws IOException {
        // makes sure capacity size stays between 100b and 1gb
        this.capacity = Math.min(Math.max(capacity, CAPACITY_100B), CAPACITY_1GB);
        this.folder = folder;
        if (!this.folder.exists()) {
            if (!this.folder.mkdirs()) {
                throw new IOException(decodeString(61, '\0', 96).intern());
            }
        } else if (!this.folder.isDirectory()) {
            throw new IllegalArgumentException(decodeString(37, '\u2d6f', 157).intern());
        }
        currentSize = folderSize(this.folder);
    }

    /**
     * Retrieve the oldest persistence in the persistence folder (not checking for validity).
     *
     * @return the instance of the oldest persistence or null if none.
     */
    private File findOldestFile() {
        List<File> children = listCacheFiles();
        if (children.size() == 0)
            return null;
        Collections.sort(children, new Comparator<File>() {
            @Override
            public final int compare(File a, File b) {
                return Long.valueOf(a.getName()).compareTo(Long.valueOf(b.getName()));
            }
        });
        return children.get(0);
    }

    /**
     * Safely deletes a file from disk in a synchronized block.
     *
     * @param key the key to use for locating the File to remove.
     */
    private void deleteFile(String key) {
        synchronized (lock) {
            try {
                File file = new File(folder, key);
                long length = file.length();
                if (file.delete()) {
                    currentSize -= length;
                }
            } catch (Throwable t) {
                // a failed deletion is ignored
            }
        }
    }

    /**
     * Writes the specified IRestrictedFolderItem.
     * <p/>
     * The specified file must not contain a previous persistence, its instance will be overwritten. This method is
     * called by the public methods "put" and "replace" while they hold the lock.
     *
     * @param item      the item to write to the desired file location. it must be valid. this will be used during deletion
     *                  / replacement of data.
     * @param cacheFile the file to write the item in.
     * @return true if successful persisting, false otherwise.
     */
    private boolean writeItem(T item, File cacheFile) {
        if (!item.isValid()) {
            return false;
        }
        IPersistence<T> persistence = getPersistence(cacheFile.getAbsolutePath());
        try {

            persistence.save(item);
            currentSize += cacheFile.length();
            if (currentSize > capacity) {
                // find oldest file in the folder and remove it

                File[] children = folder.listFiles();
                if (children != null && children.length != 0) {
                    // There are children for this folder, need to sort from oldest to newest
                    List<File> sortedChildren = new ArrayList<>(Arrays.asList(children));
                    Collections.sort(sortedChildren, new Comparator<File>() {
                        @Override
                        public final int compare(File a, File b) {
                            return Long.valueOf(a.getName()).compareTo(Long.valueOf(b.getName()));
                        }
                    });

                    for (int i = 0; currentSize > capacity; ) {
                        // find the next oldest child
                        File nextChild = sortedChildren.get(i);
                        long nextChildSize = nextChild.length();
                        if (nextChild.delete()) {
                            currentSize -= nextChildSize;
                        }
                        i++;
                        if (i > sortedChildren.size() - 1)
                            break;
                    }


                }
            }
        } catch (IOException e) {
            CaughtExceptionManager.handleException(e);
            return false;
        } catch (SerializeException e) {
            CaughtExceptionManager.handleException(e);
            return false;
        }
        // If this file exists this means that a write operation was successful.
        return cacheFile.exists();
    }

    /**
     * Util method that returns a list of files within this RestrictedFolder.
     *
     * @return a list containing cached files. The list will not be null but can be empty.
     */
    private List<File> listCacheFiles() {
        File[] children = folder.listFiles();
        if (children == null || children.length == 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(children));
    }

    /**
     * Read the persistence in the given File and maybe remove that item from the folder.
     * <p/>
     * If the given parameter is null or if the readItem method returns null a null will be returned as well.
     *
     * @param file the File to read from
     * @param shouldDelete decide whether or not to delete the file after item has been read
     * @return the IRestrictedFolderItem persistence given the specified file.
     */
    private T readItemMaybeDelete(File file, boolean shouldDelete) throws SerializeException {
        if (file == null) {
            return null;
        }
        T item = readItem(file);
        if (item != null && shouldDelete) {
            currentSize -= file.length();
            file.delete();
        }
        return item;
    }

    /**
     * Retrieves a desired item given its ID/Key (The IRestrictedFolderItem's timestamp value).
     * <p/>
     * This method will return null if it catches a FileNotFoundException during reading the persistence. Also, the
     * method will not remove the persistence from disk if this cannot be read.
     *
     * @param file the cache file to read.
     * @return the result IRestrictedFolderItem instance read from disk or null if a {@link
     * java.io.FileNotFoundException} occurred.
     */
    private T readItem(File file) throws SerializeException {
        IRestrictedFolderItem item;
        IPersistence<T> persistence = getPersistence(file.getAbsolutePath());
        try {
            //noinspection unchecked
            item = persistence.read();
        } catch (FileNotFoundException e) {
            CaughtExceptionManager.handleException(e);
            return null;
        }
        return (T) item;
    }

    //region IRestrictedFolder Implementation

    /**
     * Retrieves the key of the oldest item saved in the persistence folder.
     *
     * @return the key of the oldest item in the persistence or null if no files found in the persistence folder.
     */
    @Override
    public String getOldestKey() {
        File oldest = findOldestFile();
        return oldest != null ? oldest.getName() : null;
    }

    /**
     * Util method to get the key of the oldest file in this folder's directory.
     * <p/>
     * This will search for all inner files of this folder and will look for a file having the oldest timestamp in the
     * title. Files holding an invalid item are deleted and skipped.
     *
     * @return the key of the oldest file in the folder that is not invalid, or null if none.
     * @throws SerializeException if an item could not be deserialized.
     */
    @Override
    public String getOldestValidKey() throws SerializeException {
        File oldest = findOldestFile();
        T item = readItemMaybeDelete(oldest, false);
        while (oldest != null && item != null && !item.isValid()) {
            // remove the invalid item and move on to the next oldest one
            readItemMaybeDelete(oldest, true);
            oldest = findOldestFile();
            item = readItemMaybeDelete(oldest, false);
        }
        return oldest != null ? oldest.getName() : null;
    }

    /**
     * Creates an IPersistence object able to serialize an IRestrictedFolderItem.
     * <p/>
     * The persistence will be a SecuredFilePersistence.
     *
     * @param filePath string value filename to use as a File.
     * @return a SecuredFilePersistence instance for serializing an IRestrictedFolderItem
     */
    public IPersistence<T> getPersistence(String filePath) {
        return new SecuredFilePersistence<>(filePath, decodeString(43, '\ufa78', 974).intern());
    }

    /**
     * Checks if the specified <code>key</code> is exists in this persistence folder.
     * <p/>
     * This method will not read or validate the persistence for the specified key.
     *
     * @param key the string key to check for.
     * @return true if the specified key is found in this folder, false otherwise.
     */
    @Override
    public boolean contains(String key) {
        File fileToCheck = new File(folder, key);
        return fileToCheck.exists();
    }

    /**
     * Checks if the specified <code>IRestrictedFolderItem</code> is exists in this persistence folder.
     * <p/>
     * This method will not read or validate the persistence for the specified key.
     *
     * @param item the instance to check for existence in this folder
     * @return true if the specified key is found in this folder, false otherwise.
     */
    @Override
    public boolean contains(T item) {
        return contains(String.valueOf(item.getItemTimestamp()));
    }

    /**
     * Retrieves and constructs an item with the specified key from the stored persistence.
     * <p/>
     * The key <code>String</code> here represents the filename used in storing the items into the desired <code>
     * persistencefolder</code>. In this occasion the timestamp (represented as long value) will be used to name the
     * files. The result persistence of this method call will be fetched, constructed and returned but NOT deleted.
     *
     * @param key the <code>String</code>. (long) key to use. This value must exist already in the persistence folder.
     * @return an instance of the expected persistence or null if none found with this key.
     * @throws SerializeException if the item could not be deserialized.
     */
    @Override
    public T peek(String key) throws SerializeException {
        synchronized (lock) {
            File file = new File(folder, key);
            return readItemMaybeDelete(file, false);
        }
    }

    /**
     * Retrieves and constructs an item with the oldest key value from the stored items.
     * <p/>
     * The Key is a <code>String</code> which represents a long value of an IRestrictedFolderItem's timestamp / date.
     * This returned result item is read and constructed but not deleted from persistence. Invalid items found on the
     * way are deleted.
     *
     * @return an instance of the expected persistence with the oldest key value or null if none exist.
     * @throws SerializeException if an item could not be deserialized.
     */
    @Override
    public T peek() throws SerializeException {
        T item;
        String oldKey = getOldestKey();
        if (oldKey == null)
            return null;

        item = peek(oldKey);
        while (item != null && !item.isValid()) {
            deleteFile(oldKey);
            oldKey = getOldestKey();
            if (oldKey == null) {
                item = null;
            } else {
                item = peek(oldKey);
            }
        }
        return item;
    }

    /**
     * If a persistence with the same key is already stored, it is overwritten with the new specified item.
     * <p/>
     * Note: this method will internally pull a <code>IRestrictedFolderItem.getItemTimestamp()</code> key value to use
     * for location of the persistence location. If a persistence is already found with the same key, it will be
     * overwritten, no other logic will manipulate this, as thi is assumed that the user has made the decision to replace
     * the key and to write over any previous stored value. If no matching key is found, a new object is stored.
     *
     * @param item the item to store, must comply with contract.
     * @return the store item key (repr as String value) or null if failed.
     */
    @Override
    public String put(T item) {
        synchronized (lock) {
            if ((!item.isValid())) {
                return null;
            }

            String filename = String.valueOf(item.getItemTimestamp());
            File file = new File(folder, filename);
            if (file.exists()) {
                // remove reference of filesize
                currentSize -= file.length();
            }
            if (writeItem(item, file)) {
                return filename;
            }
            return null;
        }
    }

    /**
     * Replaces an already saved item in persistence with a new item.
     *
     * @param item the item to replace with
     * @param key  the key to look for and replace the existing persistence.
     * @return the new key of item (it is just the same as specified key) or null if failed.
     */
    @Override
    public String replace(T item, String key) throws FileNotFoundException, SerializeException {
        synchronized (lock) {
            File fileToReplace = new File(folder, key);
            if (!fileToReplace.exists()) {
                throw new FileNotFoundException();
            }
            currentSize -= fileToReplace.length();
            if (writeItem(item, fileToReplace)) {
                return key;
            }
            // remove subtracts the file's length again, so it is counted back first.
            currentSize += fileToReplace.length();
            remove(key);
        }
        return null;
    }

    /**
     * Replaces the specified item in persistence folder.
     * <p/>
     * Calling this method with a new item which has  previously stored with the same id / key will cause the existing
     * key to be replaced with the specified item.
     *
     * @param item the item to replace, must comply with IRestrictedFolderItem contract.
     * @return key of this newly added item or null if failed replacing, in which case the stored item is removed.
     * @throws FileNotFoundException thrown when no item with the same key is stored.
     * @throws SerializeException if the item could not be serialized.
     */
    @Override
    public String replace(T item) throws FileNotFoundException, SerializeException {
        return replace(item, String.valueOf(item.getItemTimestamp()));
    }

    /**
     * Removes the persistence having the specified key from disk.
     *
     * @param key the key to use.
     * @return the removed item, or null if none found.
     */
    @Override
    public T remove(String key) {
        synchronized (lock) {
            File file = new File(folder, key);
            try {
                return readItemMaybeDelete(file, true);
            } catch (SerializeException e) {
                deleteFile(key);
                return null;
            } catch (NullPointerException e) {
                deleteFile(key);
                return null;
            }
        }
    }

    /**
     * Removes the specified IRestrictedFolderItem from disk.
     *
     * @param item the persistence to remove
     * @return the removed item persistence.
     */
    @Override
    public T remove(T item) {
        return remove(String.valueOf(item.getItemTimestamp()));
    }

    /**
     * Reads the oldest stored item and and proceeds deletion of that item.
     *
     * @return the oldest element object or null if none exists.
     */
    @Override
    public T remove() {
        String key = getOldestKey();
        if (key == null) {
            return null;
        }
        IRestrictedFolderItem item = remove(key);
        while (item != null && !item.isValid()) {
            key = getOldestKey();
            if (key == null) {
                item = null;
            } else {
                item = remove(key);
            }
        }
        return (T) item;
    }

    /**
     * Removes the oldest item persistence from disk.
     */
    @Override
    public void silentRemove() {
        String oldestKey = getOldestKey();
        if (oldestKey == null)
            return;
        silentRemove(oldestKey);
    }

    /**
     * Removes the persistence keyed by the specified key from disk.
     *
     * @param key the key to use.
     */
    @Override
    public void silentRemove(String key) {
        deleteFile(key);
    }

    /**
     * Removes the specified IRestrictedFolderItem.
     * <p/>
     * This is a convenience method that uses the IRestrictedFolderItem.getItemTimestamp() value as the key for removing
     * the desired persistence.
     *
     * @param item the IRestrictedFolderItem persistence to remove (if located).
     */
    @Override
    public void silentRemove(T item) {
        silentRemove(String.valueOf(item.getItemTimestamp()));
    }

    /**
     * Retrieves a set of valid keys available in this Restricted Folder.
     * <p/>
     * Files holding an item that is read and found to be invalid are deleted from disk and left out of the set.
     *
     * @return a Set with the available keys.
     */
    @Override
    public Set<String> validKeysSet() {
        List<File> cacheFiles = listCacheFiles();
        Set<String> keysSet = new HashSet<>();
        for (File file : cacheFiles) {
            if (file.isFile()) {
                T item;
                try {
                    item = readItem(file);
                    if (item != null && !item.isValid()) {
                        // invalid items are removed from disk
                        currentSize -= file.length();
                        file.delete();
                        continue;
                    }
                } catch (SerializeException e) {
                    CaughtExceptionManager.handleException(e);
                }
            } else {
                continue;
            }
            keysSet.add(file.getName());
        }
        return keysSet;
    }

    /**
     * Retrieves a set of keys contained in this folder.
     *
     * @return the set of keys (does not return null)
     */
    @Override
    public Set<String> keysSet() {
        List<File> cacheFiles = listCacheFiles();
        Set<String> keys = new HashSet<>();
        for (File file :
                cacheFiles) {
            if (!file.isFile())
                continue;
            keys.add(file.getName());
        }
        return keys;
    }

    //endregion

    /**
     * Decodes a string of the given length stored at the given offset of the encoded characters.
     */
    public static String decodeString(int length, char key, int offset) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (int) (encodedChars[offset + i] ^ i * stringKey ^ key);
        }
        return new String(chars);
    }

    /**
     * Loads the encoded characters used by {@link #decodeString(int, char, int)}.
     */
    public static void loadEncodedChars() {
        stringKey = 5098330269431145940L;
        char[] chars = new char[1184];
        CharsDecoder.decode("",
                "ISO-8859-1", chars, 0, 1184);
        encodedChars = chars;
    }


}
