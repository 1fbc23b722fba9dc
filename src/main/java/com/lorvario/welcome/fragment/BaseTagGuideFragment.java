/*
 * Abstract UserBaseFragment subtype that declares no members of its own.
 */
package com.lorvario.welcome.fragment;

import com.lorvario.fragment.UserBaseFragment;

public abstract class BaseTagGuideFragment extends UserBaseFragment {
}
