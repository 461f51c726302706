/*
 * Hosts the signed-in screen. It holds a three-tab FragmentTabHost (log out, menu, documents) that
 * opens on the menu tab. It also registers two broadcast receivers: one for connectivity changes,
 * and one that returns to Login when the logout broadcast arrives. onCreate builds all of this
 * through setUpDashBoard before asking for storage permissions, so the tabs exist whether or not
 * access is granted. Permission answers, the app-settings screen and file-picker results come back
 * through onRequestPermissionsResult and onActivityResult, using request codes 127 and 12.
 */
package com.welvavio;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.LogoutService;
import com.quarevex.firsttab.FragmentLogout;
import com.quarevex.secondtab.FragmentAddFiles;
import com.quarevex.secondtab.FragmentMenu;
import com.quarevex.thirstab.FragmentDocument;
import com.log.LogController;
import com.bravaRia.ConnectionChangeReceiver;
import com.norlelin.ReadPref;
import com.norlelin.SavePref;

import java.util.List;

/***
 * 
 * DashBoard activity hosts the log out, menu and documents tabs.
 * 
 */
public class DashBoard extends FragmentActivity{

	/**
	 * Created in setTheTabs. onBackPressed and the tab click listeners read it, and a null value
	 * tells onRequestPermissionsResult that setup has not run.
	 */
	private FragmentTabHost mTabHost;
	/**
	 * Created in setTheTabs, so onUserLeaveHint relies on setup having run before it can clear the
	 * stored preferences.
	 */
	SavePref savePref;
	/**
	 * Passed to requestPermissions in checkPermissionWrite and matched in
	 * onRequestPermissionsResult.
	 */
	public static final int MY_PERMISSIONS_REQUEST_MEDIA = 127;
	private static final String TAG = "DashBoard";
	BroadcastReceiver mReceiver;
	TextView txtnointernet;
	Button btnMenu,btnDoc,btnLogout;
	ReadPref readPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		LogController.printInfolog(TAG, "onAttach()");
		// Setup runs before the permission check, so the tabs and receivers are ready while the
		// permission dialog is on screen, and also if access is denied.
		setUpDashBoard();
		// The boolean result is ignored here; a missing permission leads to the system dialog,
		// whose answer arrives in onRequestPermissionsResult.
		checkPermissionWrite(DashBoard.this);

	}

	public void setUpDashBoard() {
		
		// Must be found before initNetworkDetector, which hands this view to the connectivity
		// receiver.
		txtnointernet = (TextView) findViewById(R.id.txtnointernet);		
		initNetworkDetector();
		setTheTabs();
		
		// receiver to receive the broadcast of logout from log-out service.
		logoutReceiver = new BroadcastReceiver() {
			@Override
		  public void onReceive(Context context, Intent intent) {
				// Finishing before starting Login removes the dashboard from the task, so Back
				// from Login cannot return here.
				Intent in = new Intent(DashBoard.this, Login.class);
				DashBoard.this.finish();
				DashBoard.this.startActivity(in);
		  }
		};
		
		// start the service that handles the logout.
		startService(new Intent(this, LogoutService.class));

		// The receiver only fires for broadcasts carrying this exact action string, so the sender
		// must use the same one.
		IntentFilter filter = new IntentFilter("SOMEACTION");
			registerReceiver(logoutReceiver,filter);

	}


	/**
	 * Adds the tabs in a fixed order: index 0 is LogOut, 1 is Menu and 2 is Documents.
	 * setCurrentTab, onBackPressed and the click listeners all depend on these index numbers. Each
	 * tab's Bundle is handed to its fragment.
	 */
	private void setTheTabs() {

		savePref = new SavePref(getApplicationContext());
		// Clears any stored folder choice each time the tabs are built.
		savePref.saveManageFolder("");
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must come before any addTab call; R.id.realtabcontent is the container for the tab
		// fragments and for those swapped in by the listeners below.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);


		/***Log out button **/
		Bundle logoutArgs = new Bundle();
		logoutArgs.putString("tabTab", "tab1");
		mTabHost.addTab(mTabHost.newTabSpec("tab1")
				.setIndicator(createTab("LogOut", R.drawable.sl_logout)), FragmentLogout.class, logoutArgs);

		/**Menu button  **/
		Bundle menuArgs = new Bundle();
		menuArgs.putString("tabTab", "tab2");
		mTabHost.addTab(mTabHost.newTabSpec("tab2")
				.setIndicator(createTab("Menu", R.drawable.sl_menu)), FragmentMenu.class, menuArgs);

		/**Documents button  **/
		Bundle documentsArgs = new Bundle();
		documentsArgs.putString("tabTab", "tab2");
		mTabHost.addTab(mTabHost.newTabSpec("tab3")
				.setIndicator(createTab("Documents", R.drawable.sl_document)), FragmentDocument.class, documentsArgs);
		// Opens on the menu tab rather than the first (log out) tab.
		mTabHost.setCurrentTab(1);
	// Listens for clicks on the host view itself and re-selects whatever tab is current.
	mTabHost.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					int  tabIndex  =mTabHost.getCurrentTab();
					setCurrentTab(tabIndex);
				}
			});
		// A listener set on a tab indicator replaces the tab widget's own click handling, so
		// tapping Menu no longer switches tabs by itself. Instead this listener swaps in a new
		// FragmentMenu and then calls setCurrentTab.
		mTabHost.getTabWidget().getChildAt(1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentMenu  menuFragment = new FragmentMenu();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // replace removes whatever fragment is in the container, and addToBackStack lets
                // popping the back stack undo that.
                fragmentTransaction.replace(R.id.realtabcontent, menuFragment,"FragmentMenu");
                fragmentTransaction.addToBackStack(null).commit();
                setCurrentTab(1);
			
			}
		});
		// Same pattern as the menu tab: each tap builds a new FragmentDocument rather than reusing
		// the one the tab host created.
		mTabHost.getTabWidget().getChildAt(2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentDocument	documentFragment = new FragmentDocument();
               FragmentManager fragmentManager = getSupportFragmentManager();
               FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
               fragmentTransaction.replace(R.id.realtabcontent, documentFragment,"FragmentDocument");
               fragmentTransaction.addToBackStack(null).commit();
               setCurrentTab(2);
			}
		});
	}
	
	/**
	 * Looks the tab host up again before switching; the index follows the order from setTheTabs,
	 * so 1 is Menu and 2 is Documents.
	 */
	public void setCurrentTab(int tab){
		
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setCurrentTab(tab);
		
	}


	private void initNetworkDetector() {
		// ///registering a receiver to check network is connected or not.
		mReceiver = new ConnectionChangeReceiver(getApplicationContext(), txtnointernet);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, filter);
	}


	/**
	 * Inflates R.layout.tab without a parent, so its root layout parameters are not applied, then
	 * fills in the label and icon.
	 */
	private View createTab(final String text, final int drawableId) {
		View view;
		view = LayoutInflater.from(this).inflate(R.layout.tab, null);
		TextView tv = (TextView) view.findViewById(R.id.tab_text);
		tv.setText(text);
		ImageView image = (ImageView) view.findViewById(R.id.tab_icon);
		
		image.setImageResource(drawableId);
		return view;
	}
	


	@Override
	public void onBackPressed() {

		// The default handler is never called, so Back never closes this activity: from Documents
		// it moves to Menu, and on any other tab it does nothing.
		final int  tab  =mTabHost.getCurrentTab();
		
		if(tab ==2 ){
			
			mTabHost.setCurrentTab(1);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	
		 // While the stored accept-or-decline flag is false, every resume sends the user to Login.
		 if(new ReadPref(DashBoard.this).getAcceptOrDeclined()==false){
			   
			   Intent in = new Intent(DashBoard.this, Login.class);
			   DashBoard.this.finish();
			   startActivity(in);
			   
		   }
	}
	   @Override
	   protected void onUserLeaveHint() {
	    super.onUserLeaveHint();
	    Log.e("onUserLeaveHint()", "Yes");
	    ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	    List< ActivityManager.RunningTaskInfo > runningTaskInfo = activityManager.getRunningTasks(Integer.MAX_VALUE);

	    for(int i = 0 ; i < runningTaskInfo.size(); i++){
	     // Only the entry at index 1 is tested. If its base activity's short name contains this
	     // package name, the stored preferences are cleared and the loop stops.
	     if(i==1 && runningTaskInfo.get(i).baseActivity.toShortString().indexOf(getPackageName())>-1){

	      Log.e("Home Pressed", "Yes");
	      savePref.clearall();
	     
	      break;
	     }

	    }
	   }
	   
	   /**
	    * Created in setUpDashBoard and registered for the logout action; it finishes this activity
	    * and opens Login.
	    */
	   private BroadcastReceiver logoutReceiver;
	   
	   @Override
	    public void onDestroy() {
	        super.onDestroy();
	        unregisterReceiver(logoutReceiver);
	        unregisterReceiver(mReceiver);
	    }

	   @Override
		public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
			switch (requestCode)
			{
				case MY_PERMISSIONS_REQUEST_MEDIA:
					// Only the first result is checked; it belongs to READ_EXTERNAL_STORAGE, the
					// first permission requested in checkPermissionWrite.
					if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
					{
						// onCreate has already set up the tabs, service and receivers.
						if (mTabHost == null)
							setUpDashBoard();
					}
					else
					{
						// Both branches end in the same settings dialog, since
						// showStoragePermissionRationale only calls dialog.
						if (ActivityCompat.shouldShowRequestPermissionRationale(DashBoard.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							showStoragePermissionRationale();
						} else {
							dialog();
						}
					}
			}
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

		private void showStoragePermissionRationale() {
			dialog();
		}
		
		/**
		 * To show the alert dialog -- for redirect to settings
		 */
		public void dialog()
		{
			final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(DashBoard.this, android.R.style.Theme_Material_Dialog_Alert));
			builder.setCancelable(true);
			builder.setTitle("Permission necessary");
			builder.setMessage("Media permission is necessary");
			// This later call overrides setCancelable(true), so the dialog can only be left
			// through its button.
			builder.setCancelable(false);
			builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
			{
				@TargetApi(16)
				public void onClick(DialogInterface dialog, int which)
				{
					Intent intent = new Intent();
					intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.fromParts("package", getPackageName(), null);
					intent.setData(uri);
					// Request code 12 brings the user back to onActivityResult, which checks the
					// permissions again and may ask a second time.
					startActivityForResult(intent, 12);
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
		
		
		/**
		 * Used to check permission
		 */
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
		public static boolean checkPermissionWrite(Context context)
		{
			// Below API 23 permissions are granted at install time, so the method returns true
			// without asking. From API 23 it returns true only when both storage permissions are
			// held; otherwise it starts the request and returns false. The context must be an
			// Activity because of the cast.
			int currentAPIVersion = Build.VERSION.SDK_INT;
			if (currentAPIVersion >= Build.VERSION_CODES.M)
			{
				if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
				{
					return true;
				}
				else
				{
					ActivityCompat.requestPermissions((Activity) context, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_MEDIA);
					return false;
				}
			}
			else
			{
				return true;
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			// Coming back from the app settings screen, re-check and, if still missing, request
			// the permissions again.
			if(requestCode == 12)
			{
				checkPermissionWrite(DashBoard.this);
			}
			else if (requestCode == FragmentAddFiles.PICK_FILE || requestCode == 1001)
			{
				// PICK_FILE and 1001 results are forwarded only if the fragment now in the tab
				// container is a FragmentAddFiles; otherwise they are dropped, like every other
				// request code.
				Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
				if (fragment instanceof FragmentAddFiles)
				{
					fragment.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
}
