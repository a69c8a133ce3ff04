/* Replacement of the banner library's click listener: hears the position of the tapped image. */
package com.youth.banner.listener;

public interface OnBannerListener {

    void onBannerClick(int position);
}
