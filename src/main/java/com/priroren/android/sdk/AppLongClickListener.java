/*
 * On a long press in the task list, shows a confirmation dialog. Its buttons pass the row's map to
 * DeleteConfirmListener, or cancel through DeleteCancelListener.
 */
package com.priroren.android.sdk;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class AppLongClickListener implements AdapterView.OnItemLongClickListener{

	final ManagerTasksActivity activity;

	AppLongClickListener(ManagerTasksActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent,View view,int position,long id){

		@SuppressWarnings("unchecked")
		HashMap<String,String> taskInfo = (HashMap<String,String>)parent.getItemAtPosition(position);
		new AlertDialog.Builder(this.activity).setTitle("Are you sure close")
		.setPositiveButton("sure",new DeleteConfirmListener(this,taskInfo))
		.setNegativeButton("cancle",new DeleteCancelListener(this))
		.show();
		// Returning false leaves the long press unconsumed, so the item click listener can still
		// fire.
		return false;
	}
}
