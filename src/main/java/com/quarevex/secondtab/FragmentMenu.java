/*
 * Dashboard menu whose six rows each open another screen in realtabcontent. Building its view also
 * resets shared state: it clears Constants.questionsResult, copies the stored user id into
 * Constants.userID, and empties the saved search text and the cached managed-folder JSON, so the
 * screens opened from here start from that state. Each transaction replaces the menu and is added
 * to the back stack, so Back returns to it.
 */
package com.quarevex.secondtab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.welvavio.R;
import com.quarevex.QuestionListFragment;
import com.log.LogController;
import com.norlelin.ReadPref;
import com.norlelin.SavePref;
import com.utill.Constants;

/**
 * Fragment class contain the Menu layout id and action.
 * */
public class FragmentMenu extends Fragment implements View.OnClickListener{

	private static final String TAG = "FRAGMENT >> MENU" ;
	private View view;
	private RelativeLayout info, chpass , filenfolder , search ,storage , questionAnswer,headerlbl;
	private ReadPref readPref;
	private SavePref savePref;
	
	/** Called when the fragment is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogController.printInfolog(TAG, "OnRESUME>>FagmentMenu");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogController.printInfolog(TAG, "onCreateView()");
		// Keeps the keyboard hidden while the menu shows; onResume sets this again when a screen
		// is popped off the back stack.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		savePref = new SavePref(getActivity());
		readPref = new ReadPref(getActivity());
		
		Constants.questionsResult = null;
		// Refreshed from preferences each time the menu view is built.
		Constants.userID  = readPref.getuserid();
		savePref.saveSearchText("");
		view = inflater.inflate(R.layout.dashboard_menu_items, container, false);
		info = (RelativeLayout) view.findViewById(R.id.edt_inf);
		chpass = (RelativeLayout) view.findViewById(R.id.chng_pass);
		filenfolder = (RelativeLayout) view.findViewById(R.id.manage_filenfolder);
		questionAnswer = (RelativeLayout) view.findViewById(R.id.questionAnswer);
		search = (RelativeLayout) view.findViewById(R.id.searchsort);
		storage = (RelativeLayout) view.findViewById(R.id.storage);
		
		info.setOnClickListener(this);
		chpass.setOnClickListener(this);
		filenfolder.setOnClickListener(this);
		questionAnswer.setOnClickListener(this);
		search.setOnClickListener(this);
		storage.setOnClickListener(this);
		// With the cache empty, FragmentManageFilesAndFolder requests the inventory from the
		// server when it is opened.
		savePref.saveManageFolder("");
		return view;
	}

	/**
	 * Chooses the screen by the clicked row's id; an id not bound in onCreateView falls through to
	 * default and does nothing.
	 */
	@Override
	public void onClick(View v) {
	
		switch (v.getId()) {
		case R.id.edt_inf:	
			FragmentEditInfo fragmentEditInfo = new FragmentEditInfo();
			getFragmentManager()
			.beginTransaction()
			.replace(R.id.realtabcontent, fragmentEditInfo, "FragmentEditInfo")
			.addToBackStack(null)
			.commit();
		    break;
		case R.id.chng_pass:
			
			FragmentChangePass fragmentChangePass = new FragmentChangePass();
			getFragmentManager()
			.beginTransaction()
			.replace(R.id.realtabcontent, fragmentChangePass, "FragmentChangePass")
			.addToBackStack(null)
			.commit();		
		
			break;
		case R.id.manage_filenfolder:
			Bundle bundle = new Bundle();
			bundle.putString("data", "");
			// Opens the file manager under the tag "FragmentManageFilesAndFolder", passing an
			// empty "data" argument.
			FragmentManageFilesAndFolder fragmentManageFilesAndFolder = new FragmentManageFilesAndFolder(); 
			fragmentManageFilesAndFolder.setArguments(bundle);
			getFragmentManager()
			.beginTransaction()
			.replace(R.id.realtabcontent, fragmentManageFilesAndFolder, "FragmentManageFilesAndFolder")
			.addToBackStack(null)
			.commit();
			break;
		case R.id.searchsort:
			
			FragmentSearchNSortFiles fragmentSearchNSortFiles = new FragmentSearchNSortFiles();
			getFragmentManager()
			.beginTransaction()
			.replace(R.id.realtabcontent, fragmentSearchNSortFiles, "FragmentSearchNSortFiles")
			.addToBackStack(null)
			.commit();
			
			break;
		case R.id.storage:
			
			FragmentStorageSpace fragmentStorageSpace = new FragmentStorageSpace();
			getFragmentManager()
			.beginTransaction()
			.replace(R.id.realtabcontent, fragmentStorageSpace, "FragmentStorageSpace")
			.addToBackStack(null)
			.commit();
			
			break;
		case R.id.questionAnswer:
			
			// The question list is given the tag "FragmentQuestionList" instead of its class name.
			QuestionListFragment qstFragment =  new QuestionListFragment();
			getFragmentManager().beginTransaction().replace(R.id.realtabcontent, qstFragment, "FragmentQuestionList")
					.addToBackStack(null).commit();
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		LogController.printInfolog(TAG, "OnRESUME>>FagmentMenu");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogController.printInfolog(TAG, "OnDESTROY>>FagmentMenu");
	}
}
