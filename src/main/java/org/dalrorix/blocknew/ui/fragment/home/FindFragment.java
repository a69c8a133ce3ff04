/*
 * An empty fragment whose layout resource id is 0, with nothing else defined.
 */
package org.dalrorix.blocknew.ui.fragment.home;

import org.dalrorix.blocknew.ui.fragment.BaseFragment;

/*发现*/
public class FindFragment extends BaseFragment {

    @Override
    public int getLayoutResId() {
        return 0;
    }
}
