/*
 * Lets the task list's SimpleAdapter put Drawable values into ImageViews. Returning false leaves
 * every other view to the adapter's default binding.
 */
package com.priroren.android.sdk;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

class ListViewBinder implements SimpleAdapter.ViewBinder{

	final ManagerTasksActivity activity;

	ListViewBinder(ManagerTasksActivity activity){
		this.activity = activity;
	}

    @Override
    public boolean setViewValue(View view,Object data,String textRepresentation) {
        // The non-short-circuit & runs both instanceof tests, but the result is the same as with
        // &&.
        if( (view instanceof ImageView) & (data instanceof Drawable) ) {
        ImageView iv=(ImageView)view;
        iv.setImageDrawable((Drawable)data);
        return true;
        }
        else
        return false;
        }
}
