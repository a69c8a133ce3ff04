/*
 * Form for creating or editing a Project. An optional Project passed to getInstance pre-fills the
 * fields. Typing in the unit field queries Coin records and shows matches, and picking one fills
 * the unit, name, website and logo. A logo can also come from the photo picker once camera and
 * storage permissions are granted. getProject checks the required fields and builds a Project. It
 * uploads a locally picked logo before saving, so mLogoFile and icon_url decide which icon is
 * stored.
 */
package org.dalrorix.blocknew.ui.fragment.im;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhihu.matisse.Matisse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.CoinListAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.models.Coin;
import org.dalrorix.blocknew.models.Project;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.MyException;
import org.dalrorix.blocknew.utils.common.PhotoUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.permission.PermissionHelper;
import org.dalrorix.blocknew.utils.permission.PermissionInterface;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class CreateBusinessFragment extends BusinessFragment {


    @BindView(R.id.ed_unit)
    EditText editUnit;
    @BindView(R.id.ed_contact)
    EditText editContact;
    @BindView(R.id.ed_name)
    EditText editName;
    @BindView(R.id.ed_web)
    EditText editWeb;
    @BindView(R.id.ed_address)
    EditText editAddress;
    @BindView(R.id.ed_phone)
    EditText editPhone;
    @BindView(R.id.btn_logo)
    TextView btnLogo;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    private CoinListAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    private TextWatcher watcher;
    private PermissionHelper mPermissionHelper;
    /**
     * Remote icon address taken from the edited project or a chosen coin. It is set to null when a
     * local image is picked.
     */
    private String icon_url;
    /**
     * The project being edited, or null when creating one. Only its id is carried into the object
     * that getProject saves.
     */
    private Project project;
    /**
     * Local image picked in the gallery. When non-null, getProject uploads it and uses the upload
     * result as the icon instead of icon_url.
     */
    private File mLogoFile;

    /**
     * Passing null creates an empty form; passing a project puts the form in edit mode.
     */
    public static CreateBusinessFragment getInstance(Project project) {
        CreateBusinessFragment newFragment = new CreateBusinessFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("Project", project);
        newFragment.setArguments(bundle);

        return newFragment;
    }

        @Override
    public int getLayoutResId() {
        return R.layout.fragment_create_business;
    }



    @OnClick(R.id.btn_logo)
    void onClick(View view){
        // The picker opens only through the permission helper's success callback set up in
        // initPermission.
        mPermissionHelper.requestPermissions();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "Project" argument leaves project null, which means a new project.
        project = getArguments().getParcelable("Project");

    }

    @Override
    protected void initView() {
        super.initView();
        // The order matters: the watcher must exist before initRecycler and initEdit use it.
        // initEdit fills the fields before attaching the watcher, so pre-filling does not start a
        // search.
        initPermission();
        initWatcher();
        initRecycler();
        initEdit();


    }

    @Override
    public Observable<Project> getProject() {
        String unit = editUnit.getText().toString();
        String contact = editContact.getText().toString();
        // Unit and contact are required. The failure is returned as an error Observable, so it
        // reaches the subscriber instead of being thrown here.
        if (TextUtils.isEmpty(unit) || TextUtils.isEmpty(contact)) {
            return Observable.error(new MyException("请输入必填项"));
        }
        Project project = new Project();
        // When editing, the existing id is copied into the new object; otherwise id keeps its
        // default.
        if (this.project != null)
            project.id = this.project.id;
        project.unit = unit;
        project.name = editName.getText().toString();
        project.url = editWeb.getText().toString();
        project.address = editAddress.getText().toString();
        project.customer_id = BlockNewApi.getMeId();
        project.contact = editContact.getText().toString();
        project.mobile = editPhone.getText().toString();
        // Every save sets state to 0.
        project.state = 0;
        project.icon = icon_url;

        // With a local file, the upload runs first and its emitted value becomes the icon before
        // save_new. Otherwise icon_url, possibly null, is saved as it is.
        if (mLogoFile != null) {
            return BlockNewApplication.uploadQN(mLogoFile, null)
                    .flatMap(icon -> {
                        project.icon = icon;
                        return BlockNewApi.getInstance().save_new(project);
                    });
        } else
            return BlockNewApi.getInstance().save_new(project);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for RC_CHOOSE_PHOTO is handled; cancelled picks leave the logo
        // unchanged.
        if (resultCode == Activity.RESULT_OK && RC_CHOOSE_PHOTO == requestCode) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            Logger.d("Matisse", "mSelected: " + mSelected);
            // Only the first selected path is used, since selectPic asks for one image. icon_url
            // is cleared so that the local file takes precedence.
            mLogoFile = new File(mSelected.get(0));
            icon_url = null;
            ImageLoadUtil.GlideImage(getContext(), ivLogo, mLogoFile, R.drawable.image_default);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results the permission helper recognises stop here; any others go to the superclass.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    private void initPermission() {
        mPermissionHelper = new PermissionHelper(getActivity(), new PermissionInterface() {
            @Override
            public String[] getPermissions() {
                // Camera and both storage permissions are requested together, and all of them feed
                // one success or fail callback.
                return new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                };
            }

            @Override
            public void requestPermissionsSuccess() {
                selectPic();
            }

            @Override
            public void requestPermissionsFail() {
                ToastUtil.show(getString(R.string.tip_request_permissions_fail));
            }

            @Override
            public int getPermissionsRequestCode() {
                return 0;
            }
        });
    }

    private void initWatcher() {
        watcher = new TextWatcher() {


            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Clearing the text hides the suggestions and disposes pending work; any other
                // change starts a new search on each keystroke.
                if (TextUtils.isEmpty(s.toString())) {
                    recyclerView.setVisibility(View.GONE);
                    dispose();
                } else
                    search(s.toString());
            }
        };
    }

    private void initRecycler() {
        mAdapter = new CoinListAdapter(this, coin -> {
            // The watcher is detached while the fields are set in code, so the new unit text does
            // not start another search and reopen the list.
            editUnit.removeTextChangedListener(watcher);
            recyclerView.setVisibility(View.GONE);
            editUnit.setText(coin.unit);
            editName.setText(coin.name);
            editWeb.setText(coin.url);

            editUnit.addTextChangedListener(watcher);
            // A coin without an icon leaves icon_url and mLogoFile as they were. A coin with an
            // icon replaces any locally picked file.
            if (TextUtils.isEmpty(coin.icon)) {
                btnLogo.setText("上传图片");
            } else {
                btnLogo.setText("更换图片");
                ImageLoadUtil.GlideImage(getContext(), ivLogo, coin.icon, R.drawable.image_default);
                icon_url = coin.icon;
                mLogoFile = null;
            }
        });
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void initEdit() {
        if (project != null) {
            editUnit.setText(project.unit);
            editContact.setText(project.contact);
            editName.setText(project.name);
            editWeb.setText(project.url);
            editAddress.setText(project.address);
            editPhone.setText(project.mobile);

            // The button label depends on whether the project already has an icon. A non-empty
            // icon is shown and kept in icon_url.
            if (TextUtils.isEmpty(project.icon)) {
                btnLogo.setText("上传图片");
            } else {
                btnLogo.setText("更换图片");
                ImageLoadUtil.GlideImage(getContext(), ivLogo, project.icon, R.drawable.image_default);
                icon_url = project.icon;
            }
        }

        // The watcher is attached last so that the pre-filled text does not trigger a search.
        editUnit.addTextChangedListener(watcher);
    }

    void search(String unit) {
        // Disposing the previous search first means only the latest query fills the suggestion
        // list.
        dispose();
        Map map = new HashMap();
        // Builds the condition {"unit": {"$regex": text + "%"}}; typing "BT", for example, sends
        // "BT%".
        map.put("$regex", unit + "%");
        BlockNewApi.getInstance().query_new(Coin.class, Conditions.build("unit", map)).compose(this.<ArrayList<Coin>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Coin>>() {
                    @Override
                    public void _onNext(ArrayList<Coin> list) {
                        mAdapter.performFiltering(list);
                        // The suggestion list is shown only when at least one coin matched.
                        recyclerView.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void _onSubscribe(Disposable disposable) {
                        super._onSubscribe(disposable);
                        addDisposable(disposable);
                    }
                });
    }

    private void selectPic() {
        // Requests one image with RC_CHOOSE_PHOTO, so that onActivityResult can recognise the
        // result.
        PhotoUtil.photoPickerWrapper(getActivity(), 1, RC_CHOOSE_PHOTO);
    }
}
