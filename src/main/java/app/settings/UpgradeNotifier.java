package app.settings;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.garvivo.android.pesolinestamp.R;
import org.garvivo.android.pesolinestamp.util.ConfirmDialog;

/**
 * The notice shown when the app is launched from the upgrade notification.
 */
public class UpgradeNotifier {

	public static void showUpgradeNotice(Activity activity){
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_message_1button, null);
		final ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setDialogView(view);

		((TextView) view.findViewById(R.id.TextMessage)).setText(R.string.settings_upgrade_message);
		Button button = (Button) view.findViewById(R.id.ButtonPositive);
		button.setText(R.string.close);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();
	}
}
