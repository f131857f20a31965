package app.settings;

import android.app.Activity;

import org.garvivo.android.pesolinestamp.R;
import org.garvivo.android.pesolinestamp.util.ConfirmDialog;

/**
 * The notice shown when the app is launched from the upgrade notification.
 */
public class UpgradeNotifier {

	public static void showUpgradeNotice(Activity activity){
		ConfirmDialog.showMessage(activity, R.string.settings_upgrade_message);
	}
}
