/*
 * Fragment base for this app; adds no members to BaseFragment.
 */
package com.taldetor.haidiaoyouque.common;

import com.taldetor.basezkkj.common.BaseFragment;

public class AppBaseHelper extends BaseFragment {
}
