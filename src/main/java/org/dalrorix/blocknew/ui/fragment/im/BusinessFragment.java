/*
 * Abstract base for project form fragments: subclasses build and save a Project through
 * getProject, and RC_CHOOSE_PHOTO identifies the photo picker result.
 */
package org.dalrorix.blocknew.ui.fragment.im;

import io.reactivex.Observable;

import org.dalrorix.blocknew.models.Project;
import org.dalrorix.blocknew.ui.fragment.BaseFragment;

/**
 * <pre>
 *     desc   : 新建项目
 * </pre>
 */
public abstract class BusinessFragment extends BaseFragment {

    public static final int RC_CHOOSE_PHOTO = 1001;

    public abstract Observable<Project> getProject();
}
