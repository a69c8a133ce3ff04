/*
 * Loads the user's Project, then puts either an editable form or a read-only view for it into
 * R.id.frame; the submit button in the top bar shows only with the form. Submitting asks the
 * fragment for the saved Project, shows a notice and closes the screen once that succeeds.
 */
package org.dalrorix.blocknew.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.Project;
import org.dalrorix.blocknew.ui.fragment.im.BusinessFragment;
import org.dalrorix.blocknew.ui.fragment.im.CreateBusinessFragment;
import org.dalrorix.blocknew.ui.fragment.im.ShowBusinessFragment;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * The user's application to become a merchant (a Project). Without one, or while it is unsent,
 * refused or failed, the form (CreateBusinessFragment) edits and submits it; under review, passed
 * or issued, it is shown (ShowBusinessFragment).
 */
public class ApplyBusinessActivity extends BaseActivity {

    private TextView vState;
    private View vSubmit;
    /**
     * Set only in showProject, so it stays null until the query succeeds, which is why the methods
     * that pass results on check it.
     */
    private BusinessFragment fragment;

    public static void openActivity(Activity activity) {
        // A user who is not signed in is sent to login instead, because the screen's query needs
        // the user's id.
        if (CommonUtils.isLogin()) {
            activity.startActivity(new Intent(activity, ApplyBusinessActivity.class));
        } else {
            CommonUtils.goLogin(activity);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_business;
    }

    /**
     * No extras are read; the screen needs only the signed-in user.
     */
    @Override
    public void initIntent() {

    }

    @Override
    protected void initView() {
        vState = findViewById(R.id.tv_state);
        vSubmit = findViewById(R.id.bar_right_tv);
        findViewById(R.id.bar_left_iv).setOnClickListener(v -> finish());
        vSubmit.setOnClickListener(v -> submit());

        // The loading indicator stays until the query succeeds or fails.
        showLoading();
        // Asks for Project rows of this customer with Filters.buildLastestLimit(1), so at most one
        // row comes back, and that row is taken as the application.
        BlockNewApi.getInstance().query_new(Project.class,
                Conditions.build("customer_id", BlockNewApi.getMeId()), Filters.buildLastestLimit(1))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Project>>() {
                    @Override
                    public void _onNext(ArrayList<Project> projects) {
                        hintLoading();
                        // An empty list gives null, which opens a blank form for a first
                        // application.
                        showProject(projects.isEmpty() ? null : projects.get(0));
                    }

                    @Override
                    public void _onError(Throwable e) {
                        super._onError(e);
                        hintLoading();
                    }
                });
    }

    private void showProject(Project project) {
        // Example: states 0, 2 and 5 open the form, and any other state, such as 1, opens the
        // read-only view.
        boolean editable = project == null || project.state == 0 || project.state == 2 || project.state == 5;
        // State 0 and a missing project show no label. state is used as an index into the
        // business_state array, so that array needs an entry for every state the server can send.
        if (project != null && project.state > 0) {
            String state = CommonUtils.getStringArray(R.array.business_state)[project.state];
            // Example: the label for a state with the reason "logo unclear" reads the state text,
            // a full-width colon, then "logo unclear".
            vState.setText(TextUtils.isEmpty(project.reject_reason) ? state : state + "：" + project.reject_reason);
            vState.setVisibility(View.VISIBLE);
        }
        vSubmit.setVisibility(editable ? View.VISIBLE : View.GONE);
        // For a new application, getInstance receives null.
        fragment = editable ? CreateBusinessFragment.getInstance(project) : ShowBusinessFragment.getInstance(project);
        // add is enough because showProject is called only from the query's single result.
        getSupportFragmentManager().beginTransaction().add(R.id.frame, fragment).commit();
    }

    /**
     * The form picks its logo through this activity (the picker and the permission request are
     * started from it), so their results are handed on to the form.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            // Passed on after super, so the form receives the result of the picker it started
            // through this activity.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (fragment != null) {
            // Passed on the same way, so the form learns whether its permission request was
            // granted.
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void submit() {
        showLoading();
        // The fragment builds and sends the Project; bindToLifecycle stops delivery once the
        // activity is destroyed.
        fragment.getProject()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Project>() {
                    @Override
                    public void _onNext(Project project) {
                        hintLoading();
                        ToastUtil.show(getString(R.string.business_submitted));
                        // The screen closes only after the server accepts the application.
                        finish();
                    }

                    @Override
                    public void _onError(Throwable e) {
                        super._onError(e);
                        // On failure the screen stays open with the form, so the user can try
                        // again.
                        hintLoading();
                    }
                });
    }
}
