/* Stand-in for the AndFTP app that LoginActivity hands its database transfers to: in a run it takes the transfer
   request the activity started, downloads or uploads the named file over FTP (commons-net), and answers the
   activity's request with RESULT_OK, as the app does when the transfer ends. */
package andftp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.robolectric.shadows.ShadowActivity;

public class AndFtp {

	/** Plays the app's part for the next transfer the activity asked for; returns the request. */
	public static Intent prenesi(Activity activity) throws Exception {
		ShadowActivity.IntentForResult zahtev = shadowOf(activity).getNextStartedActivityForResult();
		if (zahtev == null || !"vnd.android.cursor.dir/lysesoft.andftp.uri".equals(zahtev.intent.getType()))
			throw new IllegalStateException("no transfer was asked for: " + (zahtev == null ? null : zahtev.intent));
		Intent i = zahtev.intent;
		Uri uri = i.getData();
		FTPClient ftp = new FTPClient();
		ftp.connect(uri.getHost(), uri.getPort() < 0 ? 21 : uri.getPort());
		try {
			if (!ftp.login(i.getStringExtra("ftp_username"), i.getStringExtra("ftp_password")))
				throw new IllegalStateException("FTP login refused");
			ftp.enterLocalPassiveMode();
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			boolean ok;
			if ("download".equals(i.getStringExtra("command_type"))) {
				String ime = i.getStringExtra("remote_file1");
				new File(i.getStringExtra("local_folder")).mkdirs();
				try (OutputStream os = new FileOutputStream(new File(i.getStringExtra("local_folder"), ime))) {
					ok = ftp.retrieveFile(ime, os);
				}
			} else {
				File f = new File(i.getStringExtra("local_file1"));
				try (InputStream is = new FileInputStream(f)) {
					ok = ftp.storeFile(f.getName(), is);
				}
			}
			if (!ok)
				throw new IllegalStateException("FTP transfer failed: " + ftp.getReplyString());
		} finally {
			ftp.disconnect();
		}
		shadowOf(activity).receiveResult(i, Activity.RESULT_OK, new Intent());
		return i;
	}
}
