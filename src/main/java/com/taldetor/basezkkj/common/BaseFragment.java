package com.taldetor.basezkkj.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

public abstract class BaseFragment extends Fragment {

	/**
	 * Tracks whether onCreateView injected the view, so a subclass that overrides onCreateView
	 * without calling super still gets injection in onViewCreated.
	 */
	private boolean viewInjected = false;
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		
		viewInjected = true;
		return x.view().inject(this, inflater, container);
	}
	
	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		if (!viewInjected) {
			x.view().inject(this, getView());
		}
	}
}
