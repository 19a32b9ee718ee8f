/* Stand-in for the easypermission library's screen that asks for the permissions and returns the answer. */
package com.sachinvarma.easypermission;

import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class EasyPermission extends Activity {
	static final String PERMISSIONS = "PERMISSIONS";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> permissions = getIntent().getStringArrayListExtra(PERMISSIONS);
		requestPermissions(permissions.toArray(new String[0]), EasyPermissionInit.REQUEST_CODE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		boolean all = true;
		for (String p : permissions)
			all &= checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
		setResult(RESULT_OK, new Intent().putExtra("IS_GOT_ALL_PERMISSION", all));
		finish();
	}
}
