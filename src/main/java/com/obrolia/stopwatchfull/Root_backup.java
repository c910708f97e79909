package com.obrolia.stopwatchfull;

import android.app.Activity;
import android.graphics.DashPathEffect;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.ads.consent.ConsentForm;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Stopwatch activity holding run state, lap history, theme indexes and ad state. History entries
 * are stored as separate lists that share positions.
 */
public class Root_backup extends AppCompatActivity {
	private long stopTime;
	private RewardedAd rewardedAd;
	private int displayMode;
	private int adCounter;
	private int historyCount;
	private int state;
	private boolean adsRemoved;
	private AlertDialog alertDialog;
	private int buttonPaddingLevel;
	private boolean adsEnabled;
	private boolean soundMode;
	private InterstitialAd interstitialAd;
	private int dataLimit;
	private int interstitialCount;
	private int intervalIndex;
	private boolean interstitialShown;
	private int currentScreen;
	private boolean consentShown;
	private int rewardedDataLimit;
	private List<Long> currentLapList;
	private ConsentForm consentForm;
	private int textColorIndex;
	private boolean autoStart;
	private List<Long> recordTimes;
	private boolean silentMode;
	private boolean isLapRecording;
	private String memoLabel;
	private String memoText;
	private LineChart lineChart;
	private int soundIndex;
	private int alignIndex;
	private int themeIndex;
	private int backIndex;
	private SoundPool soundPool;
	private int goodSE;
	private int tickSE;
	private Timer timer;
	private int tickCount;
	private CanvasView canvasView;
	private long pauseTime;
	private long lapBaseTime;
	private BaseAdapter lapAdapter;
	private BaseAdapter historyAdapter;
	private String titleText;
	private String exportText;
	private String noticeText;
	private boolean settingsChanged;
	private File exportDir;
	private FrameLayout adContainer;
	private AdView adView;
	private int launchCount;
	private long startTime;
	private long adFreeUntil;
	private boolean[] flags = new boolean[6];
	private List<List<Long>> lapHistory = new ArrayList<>();
	private List<Long> historyStartTimes = new ArrayList<>();
	private List<Long> historyStopTimes = new ArrayList<>();
	private List<String> historyDates = new ArrayList<>();
	private List<String> historyMemos = new ArrayList<>();
	private List<String> historyLabels = new ArrayList<>();
	private int[] colors = new int[3];
	private int[] accentColors = new int[3];
	private Handler handler = new Handler();
	private boolean canResume = false;
	private int adMode = 1;
	private int textScale = 100;
	private boolean autoSaveEnabled = false;
	private boolean showLapList = false;

	private View.OnClickListener resetListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			vibrate();
			currentLapList.clear();
			setupLayout();
			// After a reset while stopped (state 2), the monitors show the final stopped duration
			// again.
			if (state == 2) {
				showMonitors(stopTime - startTime);
			}
		}
	};

	private void startTimer() {
		// Any running timer is cancelled first, so only one tick task is ever scheduled.
		stopTimer();
		timer = new Timer();
		TimerTick task = new TimerTick();
		// The first tick runs at once, then one every 5 ms.
		timer.schedule(task, 0L, 5L);
	}

	private void onSamplingChecked(Switch samplingSwitch, CompoundButton button, boolean checked) {
		flags[1] = samplingSwitch.isChecked();
		saveSettings();
		vibrate();
	}

	private void stopTimer() {
		Timer timer = this.timer;
		if (timer != null) {
			timer.cancel();
			// Clearing the field makes a second stopTimer call do nothing.
			this.timer = null;
		}
	}

	private void showPolicy() {
		setContentView(R.layout.policy);

		findViewById(R.id.line).setBackgroundColor(getResources().getColor(colors[0]));

		applyStatusBarColor();

		applyTextStyle((TextView) findViewById(R.id.settingTitle));
		applyTextStyle((TextView) findViewById(R.id.text));
		applyTextStyle((TextView) findViewById(R.id.link));
		setTextColorRes((TextView) findViewById(R.id.settingTitle), colors[0]);

		currentScreen = 3;

		ImageView help = (ImageView) findViewById(R.id.help);
		help.setColorFilter(getResources().getColor(accentColors[0]), PorterDuff.Mode.SRC_IN);

		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(v -> onBackClick(v));
		back.setColorFilter(getResources().getColor(colors[1]), PorterDuff.Mode.SRC_IN);
	}

	private void logCount() {
		Log.e("tag", "count=" + adCounter);
	}

	private void onLapRecordingChecked(Switch lapSwitch, CompoundButton button, boolean checked) {
		isLapRecording = lapSwitch.isChecked();
		saveSettings();
		vibrate();
	}

	private void resumeLast() {
		long elapsed = stopTime - startTime;
		// Resume only below 10 hours of recorded time
		if (elapsed < 35999999L) {
			if (canResume) {
				try {
					// Shifting startTime back by the already elapsed time makes the clock continue
					// from where it stopped. For example, stopped at 90,000 ms and resumed at
					// 1,000,000 gives startTime 910,000. lapBaseTime gets the same value so the
					// current lap also continues.
					lapBaseTime = startTime = System.currentTimeMillis() - (stopTime - startTime);
					stopTime = 0L;
					state = 1;
					// The last stored lap list is copied before the history entries are removed
					// below, so this step must stay ahead of those removals.
					currentLapList = new ArrayList<>(lapHistory.get(lapHistory.size() - 1));
					if (isLapRecording) {
						currentLapList.add(elapsed);
					}
					setupLapLayout();
					// The last entry of each history list is dropped so the resumed run is not
					// kept both as history and as the live run.
					lapHistory.remove(lapHistory.size() - 1);
					historyStartTimes.remove(historyStartTimes.size() - 1);
					historyStopTimes.remove(historyStopTimes.size() - 1);
					historyDates.remove(historyDates.size() - 1);
					historyMemos.remove(historyMemos.size() - 1);
					ListView list = (ListView) findViewById(R.id.list);
					list.setAdapter(lapAdapter = new LapAdapter(getApplicationContext(), R.layout.list_items2, currentLapList, 2));
					startTimer();
				} catch (ArrayIndexOutOfBoundsException e) {
					// No stored record to resume: reset everything
					memoText = "";
					((TextView) findViewById(R.id.memo)).setText(memoText);
					stopTimer();
					state = 0;
					showMonitors(0L);
					startTime = 0L;
					stopTime = 0L;
					currentLapList.clear();
					logCount();
					canvasView.setLap(0.0F);
					setupMainLayout();
					// canvasView is looked up again after setupMainLayout so later calls reach the
					// arc in the layout now shown.
					canvasView = (CanvasView) findViewById(R.id.arc);
					canvasView.setState(state);
					canvasView.setSize(0.0F);
					refreshList();
					saveSettings();
				}
			} else {
				startNew();
				updateControls();
			}
			saveData();
		} else {
			// When the recorded time is over the limit, the run is not resumed. It is only marked
			// stopped (state 2).
			state = 2;
		}
		vibrate();
		refreshButtons();
	}

	private void requestStoragePermission() {
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			// Both branches request code 1000, and the result handling has to match it. Only the
			// second branch also shows the csv5 toast.
			ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1000);
		} else {
			Toast.makeText(this, getString(R.string.csv5), Toast.LENGTH_SHORT).show();
			ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1000);
		}
	}

	private void showRewardedAd(int rewardType) {
		RewardedAd ad = rewardedAd;
		if (ad != null) {
			ad.show(this, new OnUserEarnedRewardListener() {
				@Override
				public void onUserEarnedReward(RewardItem item) {
					Activity activity;
					int messageId;
					if (rewardType == 1) {
						// One week without ads
						adFreeUntil = System.currentTimeMillis() + 604800000L;
						activity = Root_backup.this;
						messageId = R.string.reward1;
					} else {
						dataLimit = dataLimit + 5;
						// rewardedDataLimit takes the value before the 2000 cap. For example, 1998
						// becomes 2003 here while dataLimit is capped to 2000.
						rewardedDataLimit = dataLimit;
						if (dataLimit > 2000) {
							dataLimit = 2000;
						}
						activity = Root_backup.this;
						messageId = R.string.reward8;
					}
					Toast.makeText(activity, activity.getString(messageId), Toast.LENGTH_LONG).show();
					saveSettings();
					vibrate();
				}
			});
		} else {
			// With no loaded ad, nothing is shown and no reward is granted.
			Log.d("TAG", "The rewarded ad wasn't ready yet.");
		}
	}

	private void onHistoryCountClick(View v) {
		vibrate();
		showAlertDialog(3);
	}

	private void setupTouchFeedback(View view) {
		view.setSoundEffectsEnabled(!silentMode);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// handlePress gets 1 on ACTION_DOWN, 2 on ACTION_UP and 0 for any other action.
				// Nothing is sent when displayMode is 2.
				int pressState = 2;
				if (displayMode != 2) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						pressState = 1;
					} else if (event.getAction() != MotionEvent.ACTION_UP) {
						pressState = 0;
					}
					handlePress(pressState);
				}
				// Returning false lets the view's own touch handling run after handlePress.
				return false;
			}
		});
		// The empty click listener makes the view clickable, so normal click handling and the
		// click sound set above still happen.
		view.setOnClickListener(v -> {});
	}

	private void applyStatusBarColor() {
		((RelativeLayout) findViewById(R.id.rootView)).setBackgroundColor(getResources().getColor(accentColors[0]));
		Window window = getWindow();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.clearFlags(0x04000000);
			window.addFlags(Integer.MIN_VALUE);
			window.setStatusBarColor(getResources().getColor(accentColors[0]));
		}
	}

	private void onExportClick(View v) {
		vibrate();
		showAlertDialog(29);
	}

	private void tintBackButton(View view) {
		tintImage((ImageView) view.findViewById(R.id.back), themeIndex);
	}

	private void addButtonBackGround(Button button) {
		// getTextSize returns pixels and this setter takes scaled units, so the size is rescaled.
		// For example, 56 px at textScale 100 gives 56 × 100 / 280 = 20.
		button.setTextSize(button.getTextSize() * textScale / 280.0F);
		button.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf"));
		int themeIndex = this.themeIndex;
		int background;
		if (themeIndex == 0) {
			background = R.drawable.button_color_white;
		} else if (themeIndex == 1) {
			background = R.drawable.button_color_black;
		} else if (themeIndex == 2) {
			background = R.drawable.button_color_red;
		} else if (themeIndex == 3) {
			background = R.drawable.button_color_yellow;
		} else if (themeIndex == 4) {
			background = R.drawable.button_color_blue;
		} else if (themeIndex == 5) {
			background = R.drawable.button_color_green;
		} else {
			// A theme index outside 0–6 keeps the button's current background but still gets text
			// colour and padding.
			if (themeIndex != 6) {
				button.setTextColor(getResources().getColor(colors[0]));
				int padding = buttonPaddingLevel;
				// Vertical padding grows by 25 px per level: level 0 gives 25 and level 2 gives
				// 75.
				button.setPadding(30, (padding + 1) * 25, 30, (padding + 1) * 25);
				return;
			}
			background = R.drawable.button_color_pink;
		}
		button.setBackgroundResource(background);
		button.setTextColor(getResources().getColor(colors[0]));
		int padding = buttonPaddingLevel;
		button.setPadding(30, (padding + 1) * 25, 30, (padding + 1) * 25);
	}

	private void onBackgroundColorClick(View v) {
		vibrate();
		showAlertDialog(24);
	}

	private void showLapLayout() {
		setupLapLayout();
	}

	private void restoreState() {
		int state = this.state;
		if (state == 0) {
			setupMainLayout();
		} else if (state == 1) {
			long currentTimeMillis = System.currentTimeMillis();
			long startTime = this.startTime;
			// Align to the last full minute since start
			lapBaseTime = (currentTimeMillis - startTime) / 60000L * 60000L + startTime;
			startTimer();
			int mode = displayMode;
			// While running, display modes 0 and 2 use the lap layout. Any other value uses the
			// main layout.
			if (mode != 0 && mode != 2) {
				setupMainLayout();
			} else {
				setupLapLayout();
			}
			// flags[5] decides whether the arc animation follows the run state.
			if (flags[5]) {
				startArcAnimation();
			}
		} else {
			int mode = displayMode;
			// While stopped, display modes 0 and 1 use the lap layout, unlike the running case
			// above.
			if (mode != 0 && mode != 1) {
				setupMainLayout();
			} else {
				setupLapLayout();
			}
			showMonitors(stopTime - startTime);
			if (flags[5]) {
				stopArcAnimation();
			}
		}
		updateDisplay();
	}

	private void onLapSettingClick(View v) {
		showAlertDialog(4);
		vibrate();
	}

	/**
	 * An index outside 0–6 leaves the matching array unchanged from its previous entries.
	 */
	private void applyThemeColors() {
		int themeIndex = this.themeIndex;
		if (themeIndex == 0) {
			int[] colors = this.colors;
			colors[0] = R.color.colorWhite1;
			colors[1] = R.color.colorWhite2;
			colors[2] = R.color.colorWhite3;
		} else if (themeIndex == 1) {
			int[] colors = this.colors;
			colors[0] = R.color.colorBlack1;
			colors[1] = R.color.colorBlack2;
			colors[2] = R.color.colorBlack3;
		} else if (themeIndex == 2) {
			int[] colors = this.colors;
			colors[0] = R.color.colorRed1;
			colors[1] = R.color.colorRed2;
			colors[2] = R.color.colorRed3;
		} else if (themeIndex == 3) {
			int[] colors = this.colors;
			colors[0] = R.color.colorYellow1;
			colors[1] = R.color.colorYellow2;
			colors[2] = R.color.colorYellow3;
		} else if (themeIndex == 4) {
			int[] colors = this.colors;
			colors[0] = R.color.colorBlue1;
			colors[1] = R.color.colorBlue2;
			colors[2] = R.color.colorBlue3;
		} else if (themeIndex == 5) {
			int[] colors = this.colors;
			colors[0] = R.color.colorGreen1;
			colors[1] = R.color.colorGreen2;
			colors[2] = R.color.colorGreen3;
		} else if (themeIndex == 6) {
			int[] colors = this.colors;
			colors[0] = R.color.colorPink1;
			colors[1] = R.color.colorPink2;
			colors[2] = R.color.colorPink3;
		}
		int backIndex = this.backIndex;
		if (backIndex == 0) {
			int[] accentColors = this.accentColors;
			accentColors[0] = R.color.colorWhite1;
			accentColors[1] = R.color.colorWhite2;
			accentColors[2] = R.color.colorWhite3;
		} else if (backIndex == 1) {
			int[] accentColors = this.accentColors;
			accentColors[0] = R.color.colorBlack1;
			accentColors[1] = R.color.colorBlack2;
			accentColors[2] = R.color.colorBlack3;
		} else if (backIndex == 2) {
			int[] accentColors = this.accentColors;
			accentColors[0] = R.color.colorRed1;
			accentColors[1] = R.color.colorRed2;
			accentColors[2] = R.color.colorRed3;
		} else if (backIndex == 3) {
			int[] accentColors = this.accentColors;
			accentColors[0] = R.color.colorYellow1;
			accentColors[1] = R.color.colorYellow2;
			accentColors[2] = R.color.colorYellow3;
		} else if (backIndex == 4) {
			int[] accentColors = this.accentColors;
			accentColors[0] = R.color.colorBlue1;
			accentColors[1] = R.color.colorBlue2;
			accentColors[2] = R.color.colorBlue3;
		} else if (backIndex == 5) {
			int[] accentColors = this.accentColors;
			accentColors[0] = R.color.colorGreen1;
			accentColors[1] = R.color.colorGreen2;
			accentColors[2] = R.color.colorGreen3;
		} else if (backIndex == 6) {
			int[] accentColors = this.accentColors;
			accentColors[0] = R.color.colorPink1;
			accentColors[1] = R.color.colorPink2;
			accentColors[2] = R.color.colorPink3;
		}
	}

	private void setColorName(TextView view, int colorIndex) {
		int nameId;
		if (colorIndex == 0) {
			nameId = R.string.color1;
		} else if (colorIndex == 1) {
			nameId = R.string.color2;
		} else if (colorIndex == 2) {
			nameId = R.string.color3;
		} else if (colorIndex == 3) {
			nameId = R.string.color4;
		} else if (colorIndex == 4) {
			nameId = R.string.color5;
		} else if (colorIndex == 5) {
			nameId = R.string.color6;
		} else {
			// An index outside 0–6 leaves the text unchanged.
			if (colorIndex != 6) {
				return;
			}
			nameId = R.string.color7;
		}
		view.setText(getString(nameId));
	}

	private void onThemeClick(View v) {
		showAlertDialog(19);
		vibrate();
	}

	/**
	 * Empty recordTimes give two empty data sets.
	 */
	private void drawChart() {
		List<Float> values = new ArrayList<>();
		List<Float> averages = new ArrayList<>();
		// Oldest first; each point gets the average of up to 25 records ending at it
		for (int index = recordTimes.size() - 1; index > -1; index--) {
			float sum = 0.0F;
			values.add(toSeconds(recordTimes.get(index)));
			float count;
			// The window is this record plus up to 24 at higher indexes. With 30 records, index 29
			// averages 1 value, and index 5 averages positions 5–29, which is exactly 25.
			if (recordTimes.size() - 1 - index < 25) {
				for (int pos = index; pos < recordTimes.size(); pos++) {
					sum += toSeconds(recordTimes.get(pos));
				}
				// Here the count is at most 25, the number of records from index to the end.
				count = recordTimes.size() - index;
			} else {
				for (int pos = index; pos < index + 25; pos++) {
					sum += toSeconds(recordTimes.get(pos));
				}
				count = 25.0F;
			}
			averages.add(sum / count);
		}
		ArrayList<Entry> valueEntries = new ArrayList<>();
		ArrayList<Entry> averageEntries = new ArrayList<>();
		for (int pos = 0; pos < values.size(); pos++) {
			float x = pos;
			valueEntries.add(new Entry(x, values.get(pos), null, null));
			averageEntries.add(new Entry(x, averages.get(pos), null, null));
		}
		LineDataSet valueSet = new LineDataSet(valueEntries, getString(R.string.label1));
		LineDataSet averageSet = new LineDataSet(averageEntries, getString(R.string.label2));
		valueSet.m0(false);
		valueSet.l0(getResources().getColor(colors[0]));
		valueSet.y0(getResources().getColor(colors[0]));
		int averageColor = -16777216;
		valueSet.B0(-16777216);
		valueSet.z0(2.0F);
		valueSet.C0(4.0F);
		valueSet.D0(false);
		valueSet.q0(0.0F);
		valueSet.x0(false);
		valueSet.o0(1.0F);
		valueSet.n0(new DashPathEffect(new float[]{10.0F, 5.0F}, 0.0F));
		valueSet.p0(15.0F);
		valueSet.E0(false);
		averageSet.y0(-1);
		averageSet.m0(false);
		int themeIndex = this.themeIndex;
		// With theme 2, averageColor is used only with backIndex 0, and -1 is used otherwise. If
		// backIndex is not 2, -65536 is used. With backIndex 2, averageColor is used only for
		// theme 0, and -1 for the rest.
		if (themeIndex == 2) {
			if (backIndex == 0) {
				averageSet.l0(averageColor);
			} else {
				averageSet.l0(-1);
			}
		} else if (backIndex != 2) {
			averageColor = -65536;
			averageSet.l0(averageColor);
		} else if (themeIndex == 0) {
			averageSet.l0(averageColor);
		} else {
			averageSet.l0(-1);
		}
		averageSet.B0(0);
		averageSet.z0(2.0F);
		averageSet.C0(3.0F);
		averageSet.D0(false);
		averageSet.q0(0.0F);
		averageSet.x0(false);
		averageSet.o0(1.0F);
		averageSet.n0(new DashPathEffect(new float[]{10.0F, 5.0F}, 0.0F));
		averageSet.p0(15.0F);
		averageSet.E0(false);
		ArrayList<ILineDataSet> dataSets = new ArrayList<>();
		// averageSet is placed before valueSet in the data set list.
		dataSets.add(averageSet);
		dataSets.add(valueSet);
		LineData lineData = new LineData(dataSets);
		lineChart.setData(lineData);
		((LineData) lineChart.getData()).q();
		lineData.q();
	}
}
