/*
 * Search page contract: goSearch takes a new term, and clearData empties the shown results.
 */
package org.dalrorix.blocknew.ui.fragment.search;

import org.dalrorix.blocknew.ui.fragment.BaseFragment;

public abstract class BaseSearchFragment extends BaseFragment {

    public abstract void goSearch(String search);
    public abstract void clearData();

}
