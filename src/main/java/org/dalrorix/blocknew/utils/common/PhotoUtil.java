/*
 * Starts the Matisse image picker and the app's full-screen preview. The picker limits the choice
 * to images, caps the count at maxSelectable and reports under requestCode. The preview sends the
 * path list and the start index as extras on an explicit intent to PhotoPreviewActivity.
 */
package org.dalrorix.blocknew.utils.common;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.ArrayList;

import org.dalrorix.blocknew.ui.activity.home.PhotoPreviewActivity;

/**
 * Picking pictures (the result comes back to the activity's onActivityResult, read with
 * Matisse.obtainPathResult) and showing them full screen.
 */
public class PhotoUtil {

    public static void photoPickerWrapper(Activity activity, int maxSelectable, int requestCode) {
        // requestCode is the value the activity matches in onActivityResult to recognise this
        // picker's answer.
        Matisse.from(activity)
                .choose(MimeType.ofImage())
                .maxSelectable(maxSelectable)
                .imageEngine(new MyImageEngine())
                .forResult(requestCode);
    }

    /**
     * Opens the preview at paths[position].
     */
    public static void photoPreviewWrapper(Activity activity, int position, ArrayList<String> paths) {
        activity.startActivity(new Intent(activity, PhotoPreviewActivity.class)
                .putStringArrayListExtra(PhotoPreviewActivity.EXTRA_PREVIEW_PATHS, paths)
                .putExtra(PhotoPreviewActivity.EXTRA_POS, position));
    }

    public static void photoPreviewWrapper(Activity activity, String path) {
        // Wraps the single path in a one-element list and opens it at index 0.
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        photoPreviewWrapper(activity, 0, paths);
    }
}
