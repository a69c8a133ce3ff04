/* Replacement of the version checker's callback: the user turned the update down. */
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {

    void onShouldForceUpdate();
}
