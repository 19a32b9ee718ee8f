/* Stand-in for the easypermission library (com.sachinvarma.easypermission), which no reachable registry serves:
   asks Android for the given permissions and answers the calling activity with request code 100 and the
   boolean extra IS_GOT_ALL_PERMISSION. */
package com.sachinvarma.easypermission;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;

public class EasyPermissionInit {
	public static final int REQUEST_CODE = 100;

	public EasyPermissionInit(Activity activity, List<String> permissions) {
		Intent intent = new Intent(activity, EasyPermission.class);
		intent.putStringArrayListExtra(EasyPermission.PERMISSIONS, new ArrayList<String>(permissions));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
