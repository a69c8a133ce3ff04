/*
 * Shows the content text from the version-check library's UIData in the update layout; outside
 * taps do not close it, though the back key still can.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.builder.UIData;

import org.dalrorix.blocknew.R;

public class VersionUpdateDialog extends Dialog {
    public VersionUpdateDialog(@NonNull Context context, UIData data) {
        super(context, R.style.VersionDialog);
        setContentView(R.layout.dialog_version_update);
        TextView tv_msg = findViewById(R.id.tv_msg);
        tv_msg.setText(data.getContent());
        setCanceledOnTouchOutside(false);
    }
}
