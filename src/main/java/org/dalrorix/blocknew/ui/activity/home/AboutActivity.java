/*
 * Shows the app's About screen. initView fills the title, icon, version line, about text, service
 * mail and company name, and LocalConfig.isVersionChina decides whether the Chinese or the English
 * set of resources is used. The about text comes from the server config stored through SpDao under
 * the key "about". The bar's back icon closes the screen.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.utils.common.CommonUtils;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.bar_title)
    TextView vTitle;
    @BindView(R.id.about_icon)
    ImageView vIcon;
    @BindView(R.id.tv_version)
    TextView vVersion;
    @BindView(R.id.tv_about)
    TextView vAbout;
    @BindView(R.id.service_mail)
    TextView vMail;
    @BindView(R.id.company_name)
    TextView aboutCompanyName;

    /**
     * The binding class routes only the back icon here; any other id falls to default and does
     * nothing.
     */
    @OnClick({R.id.bar_left_iv})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            default:
                break;
        }
    }

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        vTitle.setText(getString(R.string.about_title));
        // The version string is formatted into the about_version or about_version_en pattern
        // below, so both patterns must hold a slot for it.
        String version = CommonUtils.getVersionCode(this);
        String about = SpDao.getSeverConfigByKey("about");
        if (LocalConfig.isVersionChina){
            vIcon.setImageResource(R.drawable.icon_app_china);
            vVersion.setText(String.format(getString(R.string.about_version), version));
            // An empty or missing server text leaves the layout's default text in place.
            if (!TextUtils.isEmpty(about))
                vAbout.setText(about);
            vMail.setText(CommonUtils.getString(R.string.about_mail));
            aboutCompanyName.setText(CommonUtils.getString(R.string.about_company_name));
        }else {
            vIcon.setImageResource(R.drawable.icon_app_china_not);
            vVersion.setText(String.format(getString(R.string.about_version_en), version));
            if (!TextUtils.isEmpty(about)){
                // The non-China build reuses the server text, but every occurrence of the Chinese
                // app name is swapped for its Latin-letter spelling; the rest of the text stays as
                // it came.
                String aboutEn = about.replace("区块牛","blocknew");
                vAbout.setText(aboutEn);
            }

            vMail.setText(CommonUtils.getString(R.string.about_mail_en));
            aboutCompanyName.setText(CommonUtils.getString(R.string.about_company_name_en));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initIntent() {

    }
}
