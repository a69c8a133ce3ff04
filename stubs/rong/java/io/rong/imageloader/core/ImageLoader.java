// Small in-process replacement of the IM SDK: the disk cache of the images the picture pager downloads.
package io.rong.imageloader.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.rong.imkit.RongContext;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    private final DiskCache diskCache = new DiskCache();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public DiskCache getDiskCache() {
        return diskCache;
    }

    /** Files under the app's cache folder, named after the image's URI. */
    public static class DiskCache {

        private File fileOf(String uri) {
            return new File(new File(RongContext.getInstance().getCacheDir(), "rong_images"), Integer.toHexString(uri.hashCode()));
        }

        /** The cached file of the URI, or null. */
        public File get(String uri) {
            File file = fileOf(uri);
            return file.exists() ? file : null;
        }

        public File save(String uri, InputStream data) throws IOException {
            File file = fileOf(uri);
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = data.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            return file;
        }
    }
}
