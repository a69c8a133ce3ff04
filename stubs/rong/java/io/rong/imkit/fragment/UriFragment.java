// Small in-process replacement of the IM SDK: a fragment driven by a rong:// URI; initFragment(uri) runs once its view exists.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public class UriFragment extends Fragment {
    private Uri uri;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
        if (getView() != null) initFragment(uri);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (uri != null) initFragment(uri);
    }

    /** Loads what the URI names. */
    protected void initFragment(Uri uri) {
    }

    protected View findViewById(View parent, int id) {
        return parent.findViewById(id);
    }
}
