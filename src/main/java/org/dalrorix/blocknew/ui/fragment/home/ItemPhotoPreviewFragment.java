/*
 * Shows one image, named by a path string, in a zoomable view. newInstance stores the path in the
 * fragment's arguments and onCreateView inflates the layout. onViewCreated then reads the path
 * back, sets the zoom limits and starts loading the image at the application's window size.
 */
package org.dalrorix.blocknew.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;

public class ItemPhotoPreviewFragment extends Fragment {

    public static final String STRING_PATH = "string_path";

    /**
     * Passing the path through arguments rather than a field lets it survive the system recreating
     * the fragment.
     */
    public static ItemPhotoPreviewFragment newInstance(String path){
        final ItemPhotoPreviewFragment f = new ItemPhotoPreviewFragment();
        final Bundle args = new Bundle();
        args.putString(STRING_PATH, path);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo_preview_item, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing path leaves the view empty. getArguments() is non-null when the fragment comes
        // from newInstance.
        final String path = getArguments().getString(STRING_PATH);
        if (path == null)
            return;

        final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) view.findViewById(R.id.image_view);
        // Zoom ranges from 1x to 10x, and a double tap jumps to 3x over 200 ms.
        imageView.setDoubleTapZoomDuration(200);
        imageView.setMinScale(1.0f);
        imageView.setMaxScale(10.0f);
        imageView.setDoubleTapZoomScale(3.0f);

        ImageLoadUtil.GlideImage(this,imageView,path, BlockNewApplication.windWidth,BlockNewApplication.windHeight);

    }
}
