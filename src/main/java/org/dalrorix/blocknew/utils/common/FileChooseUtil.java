/*
 * Gives the app a java.io.File for a picked Uri, and a MIME type for a file. getChooseFile
 * dispatches on the Uri scheme. A file Uri maps straight to its path. A content Uri is first asked
 * for a display name through the ContentResolver, then streamed into the cache directory. Any
 * other scheme, or any read failure, yields null. Each getInstance call makes a new object that
 * holds only the application context, so instances share no state; getMIMEType is static and needs
 * none.
 */
package org.dalrorix.blocknew.utils.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Turns the Uri that the system's file picker returns into a local file: a file Uri is used as it
 * is, a content Uri is copied into the app's cache under its display name.
 */
public class FileChooseUtil {

    private final Context mContext;

    private FileChooseUtil(Context context) {
        // The application context is kept rather than the caller's, so holding this object does
        // not keep an activity alive.
        mContext = context.getApplicationContext();
    }

    public static FileChooseUtil getInstance(Context context) {
        return new FileChooseUtil(context);
    }

    /**
     * null when the Uri cannot be read.
     */
    public File getChooseFile(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        // This is the fallback name when the provider gives no display name or the query returns
        // no cursor.
        String name = uri.getLastPathSegment();
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        // getName keeps only the last path component, so a display name such as "a/b.pdf" becomes
        // "b.pdf" and the copy lands directly in the cache directory. A later pick with the same
        // name overwrites the earlier copy.
        File file = new File(mContext.getCacheDir(), new File(name).getName());
        try (InputStream in = mContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            // Copies in 8 KiB chunks. read returns -1 only at end of stream, and each write uses
            // length because the last chunk is usually shorter than the buffer.
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (Exception e) {
            // Any failure to open or copy ends in null, the same result the caller gets for an
            // unreadable Uri.
            return null;
        }
        return file;
    }

    /**
     * The MIME type that the file's extension stands for, or any type when it is unknown.
     */
    public static String getMIMEType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type == null ? "*/*" : type;
    }
}
