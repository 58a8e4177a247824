/*
 * Lists running apps. For each running process it finds the installed app with that process name,
 * skips unknown processes and most system apps, and makes a row from the app's icon, label and APK
 * file size. onCreate sets the content view, the package manager and the list view before
 * loadRunningApps, which reads them while building rows and wiring the adapter and click
 * listeners.
 */
package com.priroren.android.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.miretec.millionaire.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManagerTasksActivity extends Activity{
    private ListView listView; 
	PackageManager packageManager;
	
	/**
	 * The adapter is always attached afterwards; if the lookup throws part way through, only the
	 * rows gathered so far are shown.
	 */
	final void loadRunningApps(Context ctx) {
		ArrayList<HashMap<String, Object>> listViewData = new ArrayList<HashMap<String, Object>>();
		try{
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
	    final List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();
	    int i=0;
	    for(i=0;i<apps.size();i++){
	    	InstalledAppLookup appLookup=new InstalledAppLookup(ctx);
	    	// a process that no installed app is named by, such as a separate service process, is not listed
	    	ApplicationInfo app=appLookup.findAppByProcessName(apps.get(i).processName);
	    	if(app==null)
	    		continue;
	    	int flags=app.flags;
	    	appLookup.findAppByProcessName(apps.get(i).processName);
	    	// system apps are listed only when they are one of these user-facing ones
	    	if((flags&ApplicationInfo.FLAG_SYSTEM)!=0){
	    		if(!(apps.get(i).processName.equals("com.android.contacts")
	    				||apps.get(i).processName.equals("com.android.email")
	    				||apps.get(i).processName.equals("com.android.settings")
	    				||apps.get(i).processName.equals("com.android.music")
	    				||apps.get(i).processName.equals("com.android.calendar")
	    				||apps.get(i).processName.equals("com.android.calculator2")
	    				||apps.get(i).processName.equals("com.android.browser") 
	    				||apps.get(i).processName.equals("com.android.camera")
	    				||apps.get(i).processName.equals("com.cooliris.media")
	    				||apps.get(i).processName.equals("com.android.bluetooth")
	    				||apps.get(i).processName.equals("com.android.mms")))
	    		continue;
	    	}
	    	// The size shown is that of the APK file at publicSourceDir, in bytes.
	    	String str=appLookup.findAppByProcessName(apps.get(i).processName).publicSourceDir;
            File f=new File(str);
            Float size=(float) (f.length()*1.0);
            
	         HashMap<String, Object> map1= new HashMap<String,Object>();
		     map1.put("icon",appLookup.findAppByProcessName(apps.get(i).processName).loadIcon(packageManager));
		     map1.put("name", appLookup.findAppByProcessName(apps.get(i).processName).loadLabel(packageManager));
		     // Above 1 MiB the size shows in MB, otherwise in KB, as unrounded floats: 3145728
		     // bytes gives 3.0 MB, and exactly 1048576 gives 1024.0 KB.
		     if(size>(1024*1024))
		     map1.put("info",(size/1024)/1024+" MB");
		     else{
		    	 map1.put("info", size/1024+" KB");
		     }
	         // Kept with each row but bound to no view, since the adapter maps only icon, name and
	         // info.
	         map1.put("packagename", apps.get(i).processName.toString());
	         listViewData.add(map1);
	    }
		}catch(Exception e){
		}
	    SimpleAdapter simpleAdapter = new SimpleAdapter(this, listViewData, R.layout.am_adlist, new String[]{"icon","name","info"}, 
                new int[]{R.id.icon,R.id.name,R.id.info});
		                 listView.setAdapter(simpleAdapter);
		                 simpleAdapter.setViewBinder(new ListViewBinder(this));
		                 listView.setOnItemClickListener(new AppClickListener(this));
		                 listView.setOnItemLongClickListener( new AppLongClickListener(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.code2_layout);
        // Must be set before loadRunningApps, which passes it to loadIcon and loadLabel.
        packageManager = getPackageManager(); 
		listView =(ListView)this.findViewById(R.id.adlist);
		loadRunningApps(this);
	}
}
