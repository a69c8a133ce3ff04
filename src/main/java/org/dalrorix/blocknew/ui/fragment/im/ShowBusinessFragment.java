/*
 * Shows a Project's business details read-only, as a BusinessFragment subclass with its own
 * layout. getInstance stores the project in the arguments, onCreate reads it back, and getProject
 * hands it to callers as a one-item Observable. initView fills the text fields and hides each
 * optional row whose value is empty.
 */
package org.dalrorix.blocknew.ui.fragment.im;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import io.reactivex.Observable;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.models.Project;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;

public class ShowBusinessFragment extends BusinessFragment {
    /**
     * Create the fragment through this method, since onCreate reads the "Project" argument and
     * expects it to be there.
     */
    public static ShowBusinessFragment getInstance(Project project) {
        ShowBusinessFragment fragment = new ShowBusinessFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("Project", project);
        fragment.setArguments(bundle);
        return fragment;
    }

    private Project project;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        project = getArguments().getParcelable("Project");
    }

    /**
     * Emits the stored project at once instead of loading it.
     */
    @Override
    public Observable<Project> getProject() {
        return Observable.just(project);
    }


    @BindView(R.id.rl_logo)
    RelativeLayout rlLogo;
    @BindView(R.id.rl_name)
    RelativeLayout rlName;
    @BindView(R.id.rl_web)
    RelativeLayout rlWeb;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.ed_name)
    TextView editName;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.ed_web)
    TextView editWeb;
    @BindView(R.id.ed_address)
    TextView editAddress;
    @BindView(R.id.ed_contact)
    TextView editContact;
    @BindView(R.id.rl_contact)
    RelativeLayout rlContact;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;
    @BindView(R.id.ed_phone)
    TextView editPhone;
    @BindView(R.id.rl_unit)
    RelativeLayout rlUnit;
    @BindView(R.id.ed_unit)
    TextView editUnit;


    @Override
    protected void initView() {
        // Base setup runs before the fields are filled.
        super.initView();

        // Unit and contact are set even when empty, and their rows are never hidden.
        editUnit.setText(project.unit);

        editContact.setText(project.contact);

        // The name, web, address and phone rows are hidden when their text is null or empty, which
        // TextUtils.isEmpty treats alike.
        if(TextUtils.isEmpty(project.name)) {
            rlName.setVisibility(View.GONE);
        }else {
            rlName.setVisibility(View.VISIBLE);
            editName.setText(project.name);
        }

        if(TextUtils.isEmpty(project.url)) {
            rlWeb.setVisibility(View.GONE);
        }else {
            rlWeb.setVisibility(View.VISIBLE);
            editWeb.setText(project.url);
        }
        if(TextUtils.isEmpty(project.address)) {
            rlAddress.setVisibility(View.GONE);
        }else {
            rlAddress.setVisibility(View.VISIBLE);
            editAddress.setText(project.address);
        }
        if(TextUtils.isEmpty(project.mobile)) {
            rlPhone.setVisibility(View.GONE);
        }else {
            rlPhone.setVisibility(View.VISIBLE);
            editPhone.setText(project.mobile);
        }

        // The logo row shows only when there is an icon, which is loaded with a default image
        // resource passed along.
        if(!TextUtils.isEmpty(project.icon)) {
            rlLogo.setVisibility(View.VISIBLE);
            ImageLoadUtil.GlideImage(getContext(), ivLogo, project.icon, R.drawable.image_default);
        }else {
            rlLogo.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_show_business;
    }
}
