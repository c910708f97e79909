package com.obrolia.stopwatchfull;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class Root_backup extends AppCompatActivity {
	
	//Properties
	private int state;
	private boolean dataLoaded = false;
	private List<Long> lapTimes;
	private List<Long> endTimes = new ArrayList<>();
	private List<String> lapLabels = new ArrayList<>();
	private List<String> names = new ArrayList<>();
	private String labelFormat;

	private int currentScreen;
	private int pendingLapIndex;
	private int dataCount;
	private int selectedIndex;

	//変数
	private Handler handler = new Handler();
	private Timer timer;

	private long startTime;
	private long nextAdTime;
	private int adCounter;
	private RewardedAd rewardedAd;

	//Flags
	private boolean[] flags = new boolean[6];
	//settings
	private int adSizeMode;
	private int intervalMillis;
	private int themeIndex;
	private int backColor;
	private int[] colors = new int[3];
	//dialog
	private int dialogType;
	private AlertDialog alertDialog;

	public static class AlertDialogFragment extends DialogFragment {

		private Root_backup root;
		private AlertDialog.Builder dialogBuilder;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			if (getActivity() != null) {
				root = (Root_backup) getActivity();
				// Only one dialog is kept in alertDialog, so any dialog still showing is closed
				// before the new one replaces it.
				if (root.alertDialog != null) {
					if (root.alertDialog.isShowing())
						root.alertDialog.dismiss();
				}
				dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.custom_alert_dialog);
			}


			if (root.dialogType == 1) {
				showMenu1Dialog();
			} else if (root.dialogType == 2) {
				showConfirmDialog();
			} else if (root.dialogType == 3) {
				showColorDialog();
			} else if (root.dialogType == 4) {
				showAlarmChoiceDialog();
			} else if (root.dialogType == 5) {
				showHistoryDialog();
			} else if (root.dialogType == 6) {
				showLabelDialog();
			} else if (root.dialogType == 7 || root.dialogType == 23) {
				showDeleteDialog();
			} else if (root.dialogType == 8) {
				showFilterDialog();
			} else if (root.dialogType == 10 || root.dialogType == 26) {
				showHistorySizeDialog();
			} else if (root.dialogType > 10 && root.dialogType < 14) {
				showReviewDialog();
			} else if (root.dialogType == 14) {
				showReportDialog();
			} else if (root.dialogType == 15) {
				showHowtoDialog();
			} else if (root.dialogType == 18) {
				showDeleteConfirm();
			} else if (root.dialogType == 19) {
				showRewardDialog();
			} else if (root.dialogType == 20) {
				showFontSizeDialog();
			} else if (root.dialogType == 21) {
				showLabelDialog();
			} else if (root.dialogType == 24) {
				showButtonSizeDialog();
			} else if (root.dialogType == 25) {
				showMenu2Dialog();
			} else if (root.dialogType == 27 || root.dialogType == 34) {
				showPromoDialog();
			} else if (root.dialogType == 28) {
				showHelpDialog();
			} else if (root.dialogType == 29) {
				showThemeColorDialog();
			} else if (root.dialogType == 30 || root.dialogType == 31) {
				showRewardDialog();
			} else if (root.dialogType == 32) {
				showMemoDialog();
			} else if (root.dialogType == 33) {
				showMenu3Dialog();
			} else if (root.dialogType == 35 || root.dialogType == 36 || root.dialogType == 37) {
				showRewardDialog();
			}
			root.alertDialog = dialogBuilder.create();

			// Dialog types 1, 25, 28 and 33 open as full-height side panels anchored top-end, so
			// they get their own window animation.
			if (root.dialogType == 1 || root.dialogType == 25 || root.dialogType == 28 || root.dialogType == 33)
				root.alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
			root.alertDialog.show();
			android.view.WindowManager.LayoutParams params = root.alertDialog.getWindow().getAttributes();

			//This is set alert dialog size
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			int dialogWidth;

			// Default width is 80% of the screen in landscape and 90% in portrait; some types
			// below override it.
			if (root.isLandscape()) {
				dialogWidth = (int) (metrics.widthPixels * 0.8);
			} else {
				dialogWidth = (int) (metrics.widthPixels * 0.9);
			}

			params.width = dialogWidth;

			if ((root.dialogType > 10 && root.dialogType < 14) || root.dialogType == 2 || root.dialogType == 30 || root.dialogType == 31) {
				root.alertDialog.setCanceledOnTouchOutside(false);
			} else if (root.dialogType == 20) {
				root.alertDialog.setCanceledOnTouchOutside(false);
				root.alertDialog.getWindow().setGravity(Gravity.BOTTOM);
			} else if (root.dialogType == 1 || root.dialogType == 25 || root.dialogType == 28 || root.dialogType == 33) {
				// Side panels take the full screen height. Landscape widths are 60% for 28, 80%
				// for 1 and 50% otherwise; portrait widths are 80% for 28 and 70% otherwise.
				if (root.isLandscape()) {
					int width;

					if (root.dialogType == 28) {
						width = (int) (metrics.widthPixels * 0.6);
					} else if (root.dialogType != 1) {
						width = (int) (metrics.widthPixels * 0.5);
					} else {
						width = (int) (metrics.widthPixels * 0.8);
					}

					root.alertDialog.getWindow().setGravity(Gravity.TOP | Gravity.END);
					int height = metrics.heightPixels;
					dialogWidth = width;

					params.width = dialogWidth;

					params.height = height;
				} else {
					int width;

					if (root.dialogType == 28) {
						width = (int) (metrics.widthPixels * 0.8);
					} else {
						width = (int) (metrics.widthPixels * 0.7);
					}

					root.alertDialog.getWindow().setGravity(Gravity.TOP | Gravity.END);
					int height = metrics.heightPixels;
					dialogWidth = width;

					params.width = dialogWidth;

					params.height = height;
				}
			} else if (root.dialogType == 14) {
				// The report dialog spans the whole screen width.
				dialogWidth = metrics.widthPixels;
				params.width = dialogWidth;
			}

			root.alertDialog.getWindow().setAttributes(params);
			// Returns true for every key, so no key event reaches the dialog's default handling.
			// Back closes the dialog itself.
			root.alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						// Leaving the font size dialog rebuilds the layout and clears dialogType,
						// so the size change is applied.
						if (root.dialogType == 20) {
							root.setupLayout();
							root.dialogType = 0;
						}
						root.alertDialog.dismiss();
					}

					return true;
				}
			});

			return root.alertDialog;
		}

		private void onColorSelected(RadioButton[] buttons, View v) {
			// The tag is the radio index. Picking the index equal to themeIndex is refused: the
			// previous button is checked again and a toast is shown.
			if (root.themeIndex != (Integer) v.getTag()) {
				root.backColor = (Integer) v.getTag();
				root.saveSettings();
				root.applyColorScheme();

				TextView setText = root.findViewById(R.id.set1);
				root.setColorLabel(setText, root.backColor);

				dismissDialog();

				root.applyTheme();
				root.showSettingsScreen();
			} else {
				root.vibrate();
				buttons[root.backColor].setChecked(true);

				Toast.makeText(getActivity(), getString(R.string.colorToast), Toast.LENGTH_LONG).show();
			}
		}

		private void onStartClick(ProgressBar progressBar, View dialog, View buttonLayer) {
			// For types 30, 31 and 37, nextAdTime is reset and saved before the ad loads with mode
			// 1. Other types use mode 2.
			if (root.dialogType == 30 || root.dialogType == 31 || root.dialogType == 37) {
				root.nextAdTime = 0;
				root.saveSettings();
				root.loadRewardAd(1);
			} else {
				root.loadRewardAd(2);
			}

			// Hiding the buttons while the progress bar shows keeps the ad from being requested
			// twice.
			progressBar.setVisibility(View.VISIBLE);
			LinearLayout buttonLay = dialog.findViewById(R.id.buttonLay);
			buttonLay.setVisibility(View.GONE);
		}

		// Long press on a list entry opens the follow-up dialog for that entry.
		private boolean onListItemSelected(AdapterView<?> parent, View view, int position, long id) {
			root.selectedIndex = position;
			dismissDialog();

			// The long press on the label list opens delete dialog 7 from type 6, and 23 from type
			// 21.
			if (root.dialogType == 6) {
				root.showAlertDialog(7);
			} else if (root.dialogType == 21) {
				root.showAlertDialog(23);
			}

			// Returning true consumes the long press, so the item click does not also fire.
			return true;
		}

		private void onResetClick(View v) {
			if (root.dialogType == 30 || root.dialogType == 31 || root.dialogType == 37) {
				root.nextAdTime = 0;
				root.saveSettings();
			}

			dismissDialog();
		}

		private void onSetSelected(View v) {
			root.buttonPaddingLevel = (Integer) v.getTag();
			root.saveSettings();

			TextView setText = root.findViewById(R.id.set1);

			if (root.flags[3]) {
				setText.setText(getString(R.string.set1_2));
			} else {
				setText.setText(getString(R.string.set1_1));
			}

			dismissDialog();
		}

		private void onHintClick(View v) {
			Toast.makeText(getActivity(), getString(R.string.help5), Toast.LENGTH_SHORT).show();

			root.vibrate();
		}

		private void onListItemClick(AdapterView<?> adapter, View view, int position, long id) {
			if (root.dialogType == 21) {
				root.lapLabels.set(root.selectedIndex, root.names.get(position));
				root.saveState();

				dismissDialog();
				root.showListScreen();
			} else if (root.dialogType == 6) {
				TextView title = root.findViewById(R.id.title);

				String name = root.names.get(position);
				// Titles are cut to 40 characters in landscape or 20 in portrait. A 25-character
				// name in portrait shows its first 20 characters plus "...".
				int textLimit = root.isLandscape() ? 40 : 20;

				title.setText(name.length() > textLimit ? name.substring(0, textLimit) + "..." : name);
				root.labelFormat = root.names.get(position);

				// While state is 2, the newest lap also takes the chosen label.
				if (root.state == 2 && root.lapLabels.size() > 0)
					root.lapLabels.set(root.lapLabels.size() - 1, root.names.get(position));

				root.saveState();
				root.saveSettings();

				dismissDialog();
				root.setupViews();
			}
		}

		private void onRetryClick(View v) {
			dismissDialog();
		}

		private void onCloseClick(View v) {
			dismissDialog();
		}

		private void onBackClick(View v) {
			dismissDialog();
		}

		private void onCancelClick(View v) {
			dismissDialog();
		}

		private void onOkClick(View v) {
			dismissDialog();
		}

		private void onNextClick(View v) {
			dismissDialog();
			if (root.dialogType == 11)
				root.showAlertDialog(12);
		}

		private void styleRadioButton(RadioButton radioButton) {
			// Scales the current size by textScale/280. A textScale of 140 halves it.
			radioButton.setTextSize(radioButton.getTextSize() * root.textScale / 280.0f);
			radioButton.setTextColor(getResources().getColor(root.colors[1]));
		}

		// Cases fall through on purpose: larger dialogs style every view the smaller ones have.
		private void applyViewStyles(View v) {
			switch (root.dialogType) {
				case 1:
					root.applyTextStyle((TextView) v.findViewById(R.id.textView7));
					root.applyTextStyle((TextView) v.findViewById(R.id.textView8));
					root.applyTextStyle((TextView) v.findViewById(R.id.textView9));
					root.applyTextStyle((TextView) v.findViewById(R.id.textView10));
				case 14:
				case 25:
				case 28:
					root.applyTextStyle((TextView) v.findViewById(R.id.textView6));
					root.applyTextStyle((TextView) v.findViewById(R.id.textView5));
				case 5:
				case 33:
					root.applyTextStyle((TextView) v.findViewById(R.id.textView4));
					root.applyTextStyle((TextView) v.findViewById(R.id.textView3));
				case 27:
				case 34:
					root.applyTextStyle((TextView) v.findViewById(R.id.textView2));
				case 2:
				case 7:
				case 11:
				case 12:
				case 13:
				case 15:
				case 18:
				case 19:
				case 23:
				case 30:
				case 31:
				case 35:
				case 36:
				case 37:
					root.applyTextStyle((TextView) v.findViewById(R.id.textView1));
				case 8:
					// Types from above fall into this case, so the ok button is styled here only
					// for type 8 itself.
					if (root.dialogType == 8)
						root.styleButton((Button) v.findViewById(R.id.ok));
				case 16:
				case 32:
					root.applyTextStyle((TextView) v.findViewById(R.id.title));
				case 10:
				case 26:
					// Two-button dialogs that fell through style both cancel and ok.
					if (root.dialogType == 2 || root.dialogType == 7 || root.dialogType == 15 ||
							root.dialogType == 18 || root.dialogType == 30 || root.dialogType == 31 ||
							root.dialogType == 23 || root.dialogType == 27 || root.dialogType == 34 ||
							root.dialogType == 35 || root.dialogType == 36 || root.dialogType == 37 ||
							root.dialogType == 19 || (root.dialogType > 10 && root.dialogType < 14)) {
						root.styleButton((Button) v.findViewById(R.id.cancel));
						root.styleButton((Button) v.findViewById(R.id.ok));
					}

					if (root.dialogType == 10 || root.dialogType == 26) {
						root.styleButton((Button) v.findViewById(R.id.button));
						root.styleButton((Button) v.findViewById(R.id.button2));
						root.applyTextStyle((TextView) v.findViewById(R.id.title));
						root.styleButton((Button) v.findViewById(R.id.ok));
					}

					root.setTextColorRes((TextView) v.findViewById(R.id.title), root.colors[0]);
					break;
				case 3:
				case 29:
					styleRadioButton((RadioButton) v.findViewById(R.id.button6));
					styleRadioButton((RadioButton) v.findViewById(R.id.button7));
				case 4:
					styleRadioButton((RadioButton) v.findViewById(R.id.button4));
					styleRadioButton((RadioButton) v.findViewById(R.id.button5));
				case 17:
				case 24:
					styleRadioButton((RadioButton) v.findViewById(R.id.button3));
					styleRadioButton((RadioButton) v.findViewById(R.id.button1));
					styleRadioButton((RadioButton) v.findViewById(R.id.button2));
					root.applyTextStyle((TextView) v.findViewById(R.id.title));
					root.setTextColorRes((TextView) v.findViewById(R.id.title), root.colors[0]);
					break;
			}

			if (root.dialogType == 6)
				root.applyTextStyle((TextView) v.findViewById(R.id.title2));

			if (root.dialogType == 25)
				root.styleButton((Button) v.findViewById(R.id.button));

			if (root.dialogType == 20) {
				root.setTextColorRes((TextView) v.findViewById(R.id.title), root.colors[0]);
				root.setTextColorRes((TextView) v.findViewById(R.id.textView1), root.colors[1]);
				root.setTextColorRes((TextView) v.findViewById(R.id.textView2), root.colors[1]);
			}

			if (root.dialogType == 5) {
				root.applyTextStyle((TextView) v.findViewById(R.id.list_text2));
				root.setTextColorRes((TextView) v.findViewById(R.id.list_text2), root.colors[1]);

				root.applyTextStyle((TextView) v.findViewById(R.id.list_text3));
				root.setTextColorRes((TextView) v.findViewById(R.id.list_text3), root.colors[1]);
			}
		}

		private void applyDialogColors(View v) {
			if (root.dialogType == 30 || root.dialogType == 31 || root.dialogType == 19 ||
					root.dialogType == 35 || root.dialogType == 36 || root.dialogType == 37) {
				RelativeLayout buttonLay = v.findViewById(R.id.root);
				buttonLay.setBackgroundColor(getResources().getColor(root.colors[0]));
			} else {
				LinearLayout layout = v.findViewById(R.id.root);
				layout.setBackgroundColor(getResources().getColor(root.colors[0]));
			}

			LinearLayout dialog = v.findViewById(R.id.dialog);
			dialog.setBackgroundColor(getResources().getColor(root.accentColors[1]));

			View line = v.findViewById(R.id.line);
			line.setBackgroundColor(getResources().getColor(root.colors[0]));
		}

		private String formatTime(long time) {
			// GMT keeps the local offset out of a duration. 3723456 ms formats as "1:02:03.456". H
			// wraps after 24 hours.
			SimpleDateFormat dateFormat = new SimpleDateFormat("H:mm:ss.SSS", Locale.US);
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			return dateFormat.format(Long.valueOf(time));
		}
	}

	private class TimerTick extends TimerTask {

		int tenthIndex = 1;
		int intervalIndex = 1;
		int tickCount = 0;
		long elapsedMillis;

		// Runs on the timer thread; the work is posted to the main thread.
		@Override
		public void run() {
			// TimerTask runs on a background thread. Views may only be touched on the main thread,
			// so the work is posted to handler.
			handler.post(() -> tick());
		}

		private void tick() {
			// Ticks already posted can still arrive after the timer is stopped. They are ignored
			// once timer is null.
			if (timer != null) {
				// A currentScreen of -1 is the startup phase. Loading starts after 100 ticks.
				// tickCount then stays at 100, so the loads repeat on each tick until dataLoaded
				// is true.
				if (currentScreen == -1) {
					if (tickCount == 100) {
						loadInterstitialAd();
						initSounds();
						loadState();
					} else
						tickCount++;

					if (dataLoaded) {
						stopTimer();
						// Once adCounter reaches 10 it is held there. Above 10,000,000 it wraps to
						// 101, which avoids int overflow and stays clear of the held 10–11 range.
						if (adCounter < 10 || adCounter > 11) {
							adCounter++;
							if (adCounter > 10000000)
								adCounter = 101;
						}
						// Consent is requested only when a screen other than the main one is being
						// restored.
						if (pendingLapIndex > 0)
							requestConsent();

						// pendingLapIndex picks the restored screen: 1 settings, 2 list, 3 policy,
						// anything else the main layout.
						if (pendingLapIndex == 1) {
							showSettingsScreen();
						} else if (pendingLapIndex == 2) {
							showListScreen();
						} else if (pendingLapIndex == 3) {
							showPolicyScreen();
						} else {
							setupLayout();
						}

						if (dialogType != 0) {
							// Dialogs 2, 23 and 5 reopen as menu 25, and 7 reopens as menu 1.
							// Other open dialogs reopen as they were.
							if (dialogType == 2 || dialogType == 23 || dialogType == 5)
								showAlertDialog(25);
							else if (dialogType == 7)
								showAlertDialog(1);
							else
								showAlertDialog(dialogType);
						}
					}
				} else {
					// The limit is 10 hours, which is 36,000,000 ms. Past 35,999,999 ms,
					// resumeTimer is called instead of updating the display.
					if (System.currentTimeMillis() - startTime > 36000000 - 1) {
						resumeTimer();
					} else {
						elapsedMillis = System.currentTimeMillis() - startTime;
						showMonitors(elapsedMillis);
						if (lapTimes.size() > 0)
							showLapTime(elapsedMillis - lapTimes.get(lapTimes.size() - 1));
						if (flags[5])
							if (tenthIndex * 10 < elapsedMillis) {
								updateCanvas();
								tenthIndex = (int) (elapsedMillis / 10 + 1);
							}

						// An interval of 0 turns the interval sound off.
						if (intervalMillis != 0) {
							if (intervalIndex * intervalMillis < elapsedMillis) {
								// Plays one sound each time elapsed time passes a multiple of the
								// interval. With a 60000 ms interval at 60005 ms, intervalIndex
								// becomes 2 and the next sound comes after 120000 ms. Several
								// multiples passed in one late tick still give only one sound.
								intervalIndex = (int) (elapsedMillis / intervalMillis + 1);
								playSe();
							}
						}
					}
				}
			}
		}
	}

	
	
}
