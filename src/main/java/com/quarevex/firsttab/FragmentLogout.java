/*
 * Logs the user out as soon as the tab's view is created: it clears all saved preferences, stops
 * LogoutService, starts Login and finishes the host activity.
 */
package com.quarevex.firsttab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.log.LogController;
import com.lorvirio.LogoutService;
import com.norlelin.SavePref;
import com.welvavio.Login;

/**
 * The LogOut tab: clears the saved data, stops the logout timer and opens Login.
 */
public class FragmentLogout extends Fragment {

	private static final String TAG = "FragmentLogout";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogController.printInfolog(TAG, "onCreateView()");
		new SavePref(getActivity()).clearall();
		getActivity().stopService(new Intent(getActivity(), LogoutService.class));
		startActivity(new Intent(getActivity(), Login.class));
		getActivity().finish();
		// Returning null gives the fragment no view, since the activity is finishing anyway.
		return null;
	}
}
