/*
 * Copies a drawable resource into an app cache directory as a PNG and returns the cached file's
 * path, writing the file only when it is not already present. saveImage picks the folder through
 * getCacheFolder, builds the path with createCacheFile, encodes the bitmap into memory and passes
 * the bytes to writeFile. Each File and stream is created through the FileFactory held in factory.
 */
package com.valnerio.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCacheManager {

    private Context context;
    private FileFactory factory;

    public FileCacheManager(Context context) {
        this.context = context;
        this.factory = new FileFactory();
    }

    /**
     * The file name is fixed, so once defaultImage.png exists, any later call returns its path
     * without decoding idRes at all, whatever resource id is passed.
     */
    public String saveImage(int idRes) {
        File cacheFolder = getCacheFolder();
        File f = createCacheFile(cacheFolder, "defaultImage.png");
        if (!f.exists()) {
            Bitmap b = BitmapFactory.decodeResource(context.getResources(), idRes);
            ByteArrayOutputStream stream = factory.createByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 does not change the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] bytes = stream.toByteArray();
            writeFile(bytes, f);
        }
        return f.getPath();
    }

    /**
     * The external cache is used only when the state equals MEDIA_MOUNTED; any other state, such
     * as read-only or removed media, falls back to the internal cache.
     */
    private File getCacheFolder() {
        File cacheFolder;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            cacheFolder = context.getExternalCacheDir();
        } else {
            cacheFolder = context.getCacheDir();
        }
        return cacheFolder;
    }

    private File createCacheFile(File cacheFolder, String name) {
        return factory.createFile(cacheFolder.getPath() + File.separator + name);
    }

    private void writeFile(byte[] image, File f) {
        FileOutputStream fos = null;
        try {

            fos = factory.createFileOutputStream(f);
            fos.write(image);

        } catch (FileNotFoundException e) {
            // The stream could not be opened, so no file was written and nothing is deleted; this
            // catch must come before IOException because FileNotFoundException is its subclass.
            Log.e("FileCacheManager", "Ignored in TUT", e);
        } catch (IOException ex) {
            Log.e("FileCacheManager", "Ignored in TUT", ex);
            // Deletes the partly written file so the exists check in saveImage does not take it
            // for a finished image, and the next call writes it again.
            f.delete();
        } finally {
            // Runs whether or not the write failed; an error from close is swallowed.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) { /* ignored */ }
        }
    }

    /**
     * Inner class, so each instance belongs to an enclosing FileCacheManager.
     */
    public class FileFactory {
        public File createFile(String name) {
            return new File(name);
        }

        public FileOutputStream createFileOutputStream(File f) throws FileNotFoundException {
            return new FileOutputStream(f);
        }

        public ByteArrayOutputStream createByteArrayOutputStream() {
            return new ByteArrayOutputStream();
        }
    }
}
