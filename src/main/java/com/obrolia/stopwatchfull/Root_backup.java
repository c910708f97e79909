/*
 * Runs a stopwatch whose elapsed time is computed from wall-clock timestamps, records cumulative
 * laps, and keeps finished runs as a capped history stored as Gson JSON in SharedPreferences.
 * onCreate loads settings and shows a start screen whose 5 ms Timer posts TimerTick.tick to the
 * main thread; after about 100 ticks it loads history and builds the restored screen. Touches,
 * volume keys and menus go through handleStateAction, changeState, resumeRun or onStopwatchTouch,
 * which move state between reset, running and stopped and persist it. The nested
 * AlertDialogFragment picks its dialog from the activity's dialogType and edits the activity's
 * fields directly.
 */
package com.obrolia.stopwatchfull;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Stopwatch activity holding run state, lap history, theme indexes and ad state. History entries
 * are stored as separate lists that share positions.
 *
 * Stopwatch activity that keeps past runs in five parallel lists: startTimes (filled from
 * startTime), endTimes, lapHistory, lapLabels and memos. Index i in each list describes the same
 * run, so every add or remove must touch all five.
 *
 * Holds the settings, history and record lists that the dialog fragment reads and changes.
 */
public class Root_backup extends AppCompatActivity {
	/**
	 * Values of state, which is persisted under "modeState". handleStateAction can also put 3 into
	 * state for one step on the way to resumeRun, and no constant names that value.
	 */
	final static int STATE_RESET=0;
	final static int STATE_RUNNING=1;
	final static int STATE_STOPPED=2;

	//Properties
	private long stopTime;
	/**
	 * Filled by the load callback in loadRewardAd and set back to null when the ad is dismissed or
	 * fails to load; showRewardedAd shows it only while it is non-null.
	 */
	private RewardedAd rewardedAd;
	/**
	 * Persisted as "stopType". dispatchPress sends presses to handleStateAction when 0 and to
	 * changeState when 1; touch and volume input are ignored when 2, and loadSettings turns a
	 * stored 2 into 0. In mode 1, onPause also stops and records a running watch.
	 */
	private int lapMode;
	/**
	 * Persisted as "use". TimerTick adds one per launch, and checkAdCounter offers the no-ads
	 * dialog when it is a multiple of 15 and no reward time is set.
	 */
	private int adCounter;
	private int state;
	/**
	 * Persisted as "setButton". When true the main screen uses the watch2 layout with a
	 * whole-screen button, and handleStateAction goes from stopped straight to reset instead of to
	 * resume.
	 */
	private boolean oneButtonMode;
	/**
	 * 0, 1 or 2 from the button size dialog. styleButton pads buttons vertically by (level + 1) *
	 * 25 px, so the default 1 gives 50 px top and bottom.
	 */
	private int buttonPaddingLevel;
	/**
	 * Set by the load callback in loadInterstitialAd and cleared when the ad is shown or fails to
	 * load, so showInterstitial never shows the same ad twice.
	 */
	private InterstitialAd mInterstitialAd;
	/**
	 * Most records kept, persisted as "setData" with default 15. saveRecord drops the oldest
	 * record once this many are stored, loadState trims to it and caps it by historyThreshold, and
	 * the history size picker sets it between 10 and historyThreshold.
	 */
	private int dataCount;
	/**
	 * 1 to 5, persisted as "setSe". setupViews maps it to intervalMillis 0, 1000, 10000, 30000 or
	 * 60000 ms, and the settings label and interval dialog read index intervalIndex - 1.
	 */
	private int intervalIndex;
	/**
	 * Which screen is built: -1 start, 0 main watch, 1 settings, 2 history list, 3 policy.
	 * onSaveInstanceState stores it, and showMonitors, updateCanvas, loadBannerAd and
	 * dispatchKeyEvent branch on it.
	 */
	private int currentScreen;
	/**
	 * Persisted as "max", default 15. It is the picker's upper bound; saveRecord opens dialog 36
	 * when the stored count equals it and raises it by 5, and the history reward sets it to the
	 * raised dataCount.
	 */
	private int historyThreshold;
	/**
	 * Lap marks of the current run as elapsed ms since startTime, in press order, so each value is
	 * cumulative and a split is the difference of two neighbours. Persisted as "lap"; saveRecord
	 * copies it into lapHistory.
	 */
	private List<Long> lapTimes;
	private ConsentForm consentForm;
	/**
	 * 0 unknown, 1 personalized, 2 non-personalized. buildAdRequest asks for non-personalized ads
	 * for any value but 1, and updateAdVisibility shows a banner only when it is not 0.
	 */
	private int consentStatus;
	/**
	 * True when the consent SDK reports the request location as in the EEA or unknown;
	 * showSettingsScreen hides the consent rows when it is false.
	 */
	private boolean howtoVisible;
	/**
	 * Durations, end minus start, of the records in the current history list, newest first,
	 * matching row order. showAllLaps and showLapsForTitle rebuild it; updateChart, the report
	 * dialog and the chart marker read it, and showMenu2Dialog hides the report row while it is
	 * empty.
	 */
	private List<Long> shownTimes = new ArrayList<>();
	private List<Long> exportTimes;
	/**
	 * Persisted as "sound". playSound plays only when true, and setupTouchFeedback and setupLayout
	 * then turn off the view's own click sound so a press gives a single sound.
	 */
	private boolean soundEnabled;
	/**
	 * Persisted as "restart", default true. When set, resumeRun adds the moment the watch was
	 * stopped as a lap, so the first split after resuming starts from there.
	 */
	private boolean lapOnResume;
	/**
	 * Label given to the next saved record, persisted as "labelFormat". saveRecord stores the
	 * default name string when it is empty, and setupViews shows it clipped on the main screen.
	 */
	private String currentTitle;
	/**
	 * Memo of the current run, persisted as "memoFormat". saveRecord copies it into memos;
	 * starting or resetting the watch clears it.
	 */
	private String memo;
	/**
	 * Chart that updateChart fills. showAllLaps, showLapsForTitle and the report dialog each point
	 * it at their own chart view before calling updateChart.
	 */
	private LineChart chart;
	/**
	 * Screen number from the saved instance state. TimerTick reads it once loading finishes to
	 * decide which screen to build; 0 or any value outside 1 to 3 gives the main layout.
	 */
	private int restoredScreen;
	/**
	 * Index chosen by the last tap or long press. For history rows it indexes the stored lists, or
	 * the filtered copies when opened from showLapsForTitle; in the label dialogs it indexes
	 * nameList.
	 */
	private int selectedIndex;
	/**
	 * Created by initSounds in onResume and released and nulled in onPause, so playSound and
	 * playSe skip while paused.
	 */
	private SoundPool soundPool;
	/**
	 * Sample ids returned by SoundPool.load: pitSoundID plays on starts, stops, laps and resets,
	 * seSoundID on interval beeps.
	 */
	private int pitSoundID, seSoundID;
	/**
	 * Reassigned from R.id.arc after layout changes, because setContentView replaces the view the
	 * field pointed at.
	 */
	private CanvasView arcView;
	/**
	 * Ms since the last full minute of the run, passed to the arc by updateCanvas and
	 * updateArcView.
	 */
	private long arcSize;
	/**
	 * Start of the minute the arc measures from: startTime plus the whole minutes already elapsed,
	 * or startTime itself at the start of a run.
	 */
	private long lastRecordTime;
	/**
	 * Adapter currently on R.id.list, for laps on the main screen or history rows on the list
	 * screen. Lap presses call notifyDataSetChanged on it after adding to lapTimes.
	 */
	private BaseAdapter lapAdapter;
	/**
	 * Shared between dialogs: it holds the name list for the label dialogs or the lap list of one
	 * record for the detail dialog, so whoever opens one of those dialogs sets it first.
	 */
	private BaseAdapter listAdapter;
	/**
	 * endDateText, historyTitle and selectedMemo describe the record shown in detail dialog 5 and
	 * are set right before that dialog is requested; exportCsv also overwrites the first two for
	 * each row it writes.
	 */
	private String endDateText;
	private String historyTitle;
	private String selectedMemo;
	/**
	 * True when dialog 5 is opened from the full history list, whose positions index the stored
	 * lists; the dialog shows its delete, label and memo buttons only then. showLapDetail clears
	 * it for filtered lists.
	 */
	private boolean detailOpen;
	/**
	 * Export folder, set in showListScreen: the app's Documents folder from Android 10 (API 29),
	 * the external storage root before that.
	 */
	private File exportDir;
	/**
	 * Frame in the current layout that hosts the banner; updateAdVisibility looks it up again on
	 * each call because layouts are rebuilt.
	 */
	private FrameLayout adContainer;
	private AdView adView;
	/**
	 * Wall-clock ms at which the run began, persisted as "startTime". resumeRun moves it forward
	 * by the stopped span so that now minus startTime stays the run's elapsed time; 0 means reset.
	 */
	private long startTime;
	/**
	 * Wall-clock ms until which ads are skipped, persisted as "reward". The ad-free reward sets it
	 * one week ahead and the ad-free dialogs put it back to 0; checkAdCounter treats 0 and a
	 * passed time differently.
	 */
	private long nextAdTime;
	private int pushState;
	/**
	 * dialogShowing is taken in onPause from alertDialog.isShowing() and decides whether
	 * onSaveInstanceState keeps dialogType. The two Held flags let dispatchKeyEvent act once per
	 * physical press of a volume key.
	 */
	private boolean dialogShowing, volumeKeysEnabled, volumeUpHeld = false, volumeDownHeld = false;
	/**
	 * Persisted as "app1" and "app2"; set when the matching promo dialog is accepted or its image
	 * tapped.
	 */
	private boolean alarmPromoAccepted, calcPromoAccepted;
	/**
	 * Set only at the end of loadState. saveState writes the history lists only while it is true
	 * and otherwise loads them, so lists still empty from construction are never written over the
	 * stored history.
	 */
	private boolean dataLoaded = false;
	/**
	 * 0 uses the first interstitial id and the ids in the testid and test_reward_id resources, any
	 * other value the release ones; loadBannerAd sets a unit id only for 0 and 1.
	 */
	private int adMode = 1;
	/**
	 * Text size percent, persisted as "size" and set by the font size dialog between 0 and 300.
	 * Text sizes are multiplied by textScale / 280, so at the default 100 a 56 px size becomes 20.
	 */
	private int textScale = 100;
	/**
	 * startTimes, endTimes, lapHistory, lapLabels and memos are parallel lists, with entry i of
	 * each belonging to the same record. Every add, remove or trim must touch all five at the same
	 * index.
	 */
	private List<List<Long>> lapHistory = new ArrayList<>();
	private List<Long> startTimes = new ArrayList<>();
	private List<Long> endTimes = new ArrayList<>();
	private List<String> lapLabels = new ArrayList<>();
	private List<String> memos = new ArrayList<>();
	/**
	 * Saved label names, stored in their own "nameList" preferences file under "name" and kept
	 * sorted when a name is added.
	 */
	private List<String> nameList = new ArrayList<>();

	//変数
	private Handler handler = new Handler();
	/**
	 * At most one Timer runs: startTimer cancels the previous one first. TimerTick checks this
	 * field, so ticks already posted before stopTimer ran do nothing.
	 */
	private Timer timer;

	//Flags
	private boolean[] flags = new boolean[6];
	//settings
	private int adSizeMode;
	/**
	 * Interval beep period in ms derived from intervalIndex; 0 turns the beep off. It is
	 * recomputed only in setupViews.
	 */
	private int intervalMillis;
	/**
	 * Text and button colour index 0 to 6, persisted as "fontColor". It picks colors, the app
	 * theme and button drawables, and the colour dialogs refuse to make it equal backColor.
	 */
	private int themeIndex;
	/**
	 * Background colour index 0 to 6, persisted as "backColor", default 1. It picks accentColors,
	 * is passed to the arc and decides legend text colour on the charts.
	 */
	private int backColor;
	/**
	 * Colour resource ids, not colour values, chosen by themeIndex: [0] for titles, digits, lines
	 * and icons, [1] for normal text, [2] for the lap time and hints. Resolve them with
	 * getResources().getColor before use.
	 */
	private int[] colors = new int[3];
	/**
	 * Colour resource ids chosen by backColor: [0] for the root background, status bar and banner
	 * frame, [1] for chart, dialog and list backgrounds.
	 */
	private int[] accentColors = new int[3];
	//dialog
	private int dialogType;
	/**
	 * Dialog built by the most recent AlertDialogFragment. dismissDialog closes it, onPause checks
	 * it, and the back key on non-main screens clears it.
	 */
	private AlertDialog alertDialog;

	/**
	 * Back action of the settings and list screens. It clears the in-memory laps, rebuilds the
	 * main layout and, for a stopped watch, writes its final time into the freshly inflated
	 * digits.
	 */
	private View.OnClickListener resetListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			vibrate();
			lapTimes.clear();
			setupLayout();
			if (state == STATE_STOPPED) {
				showMonitors(stopTime - startTime);
			}
		}
	};

	/**
	 * A new TimerTick per call restarts its counters, so arc and beep bookkeeping begin again from
	 * the first step. Ticks run at fixed 5 ms delays with the first at once, each posting its work
	 * to the main thread.
	 */
	private void startTimer() {
		stopTimer();
		timer = new Timer();
		TimerTick task = new TimerTick();
		timer.schedule(task, 0L, 5L);
	}

	/**
	 * The switch state is read directly; vibrate runs after the new flag is saved, so only
	 * switching vibration on gives a buzz.
	 */
	private void onVibrationToggled(Switch vibrationSwitch, CompoundButton button, boolean checked) {
		flags[1] = vibrationSwitch.isChecked();
		saveSettings();
		vibrate();
	}

	/**
	 * Reads the field once so cancel and clear act on the same Timer. Cancelling stops further
	 * scheduling, and nulling the field makes already-posted ticks return early.
	 */
	private void stopTimer() {
		Timer timer = this.timer;
		if (timer != null) {
			timer.cancel();
			this.timer = null;
		}
	}

	/**
	 * Shows the policy screen (screen 3) in the same colours as the other screens; its back arrow
	 * rebuilds the main layout.
	 */
	private void showPolicy() {
		setContentView(R.layout.policy);

		findViewById(R.id.line).setBackgroundColor(getResources().getColor(colors[0]));

		applyStatusBarColor();

		applyTextStyle((TextView) findViewById(R.id.settingTitle));
		applyTextStyle((TextView) findViewById(R.id.text));
		applyTextStyle((TextView) findViewById(R.id.link));
		setTextColorRes((TextView) findViewById(R.id.settingTitle), colors[0]);

		// Lets the back key and a restored instance return to this screen.
		currentScreen = 3;

		ImageView help = (ImageView) findViewById(R.id.help);
		help.setColorFilter(getResources().getColor(accentColors[0]), PorterDuff.Mode.SRC_IN);

		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(v -> onPolicyBackClick(v));
		back.setColorFilter(getResources().getColor(colors[1]), PorterDuff.Mode.SRC_IN);
	}

	/**
	 * Only writes adCounter to the log; the reset paths call it.
	 */
	private void logCount() {
		Log.e("tag", "count=" + adCounter);
	}

	private void onLapOnResumeToggled(Switch lapSwitch, CompoundButton button, boolean checked) {
		lapOnResume = lapSwitch.isChecked();
		saveSettings();
		vibrate();
	}

	/**
	 * Continues the latest stored record of a stopped watch. The record's laps come back into
	 * lapTimes and the record is removed from all five history lists, so the next stop stores it
	 * again with its full time. Without loaded data a new run starts; with no record to continue
	 * the watch resets.
	 */
	private void resumeRun() {
		// elapsed is the stopped run's length. A run stopped by stopAtTimeLimit has exactly
		// 35,999,999 ms, fails the test below and stays stopped.
		long elapsed = stopTime - startTime;
		// Resume only below 10 hours of recorded time
		if (elapsed < 35999999L) {
			if (dataLoaded) {
				try {
					// Shifting startTime back by the already elapsed time makes the clock continue
					// from where it stopped. For example, stopped at 90,000 ms and resumed at
					// 1,000,000 gives startTime 910,000. lastRecordTime gets the same value so the
					// current lap also continues.
					lastRecordTime = startTime = System.currentTimeMillis() - (stopTime - startTime);
					stopTime = 0L;
					state = STATE_RUNNING;
					// Copied from the last record before any removal; an empty lapHistory throws
					// here and the catch resets the watch.
					lapTimes = new ArrayList<>(lapHistory.get(lapHistory.size() - 1));
					// Example: stopped at 90,000 ms with laps [30,000]; the laps become [30,000,
					// 90,000], so the first split after resuming counts from the stop point.
					if (lapOnResume) {
						lapTimes.add(elapsed);
					}
					updateControls();
					// The five lists are trimmed together so index i still names one record in
					// each.
					lapHistory.remove(lapHistory.size() - 1);
					startTimes.remove(startTimes.size() - 1);
					endTimes.remove(endTimes.size() - 1);
					lapLabels.remove(lapLabels.size() - 1);
					memos.remove(memos.size() - 1);
					ListView list = (ListView) findViewById(R.id.list);
					// lapTimes now refers to a new list, so a new adapter is needed; the old one
					// still holds the previous list.
					list.setAdapter(lapAdapter = new LapListAdapter(getApplicationContext(), R.layout.list_items2, lapTimes, 2));
					startTimer();
				} catch (IndexOutOfBoundsException e) {
					// No stored record to resume: reset everything
					memo = "";
					((TextView) findViewById(R.id.memo)).setText(memo);
					stopTimer();
					state = STATE_RESET;
					showMonitors(0L);
					startTime = 0L;
					stopTime = 0L;
					lapTimes.clear();
					logCount();
					arcView.setLap(0.0F);
					refreshButtons();
					// arcView is looked up again after refreshButtons so later calls reach the
					// arc in the layout now shown.
					arcView = (CanvasView) findViewById(R.id.arc);
					arcView.setState(state);
					arcView.setSize(0.0F);
					animateLayout();
					saveSettings();
				}
			} else {
				// History is not loaded, so no record is continued and a fresh run starts at the
				// current time.
				startNew();
				updateControls();
			}
			// Writes the shortened history; saveState loads it instead when it is not loaded yet.
			saveState();
		} else {
			// Past the limit the watch stays stopped and nothing is removed from history.
			state = STATE_STOPPED;
		}
		vibrate();
		updateControls();
	}

	/**
	 * Request code 1000 is matched in onRequestPermissionsResult, which exports on a grant. The
	 * toast is shown only when no rationale is due; both branches request the permission.
	 */
	private void requestStoragePermission() {
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1000);
		} else {
			Toast.makeText(this, getString(R.string.csv5), Toast.LENGTH_SHORT).show();
			ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1000);
		}
	}

	/**
	 * rewardType 1 grants a week without ads, any other value five more history slots; both
	 * rewards are saved at once.
	 */
	private void showRewardedAd(int rewardType) {
		RewardedAd ad = rewardedAd;
		if (ad != null) {
			// The listener runs only when the user earns the reward, not when the ad is closed
			// early.
			ad.show(this, new OnUserEarnedRewardListener() {
				@Override
				public void onUserEarnedReward(RewardItem item) {
					Activity activity;
					int messageId;
					// One week is 7 * 24 * 3,600 * 1,000 = 604,800,000 ms, added to the current
					// time.
					if (rewardType == 1) {
						// One week without ads
						nextAdTime = System.currentTimeMillis() + 604800000L;
						activity = Root_backup.this;
						messageId = R.string.reward1;
					} else {
						// dataCount grows by five records per reward.
						dataCount = dataCount + 5;
						// historyThreshold takes the value before the 2000 cap. For example, 1998
						// becomes 2003 here while dataCount is capped to 2000.
						historyThreshold = dataCount;
						if (dataCount > 2000) {
							dataCount = 2000;
						}
						activity = Root_backup.this;
						messageId = R.string.reward8;
					}
					Toast.makeText(activity, activity.getString(messageId), Toast.LENGTH_LONG).show();
					// Persists nextAdTime under "reward" and dataCount and historyThreshold under
					// "setData" and "max".
					saveSettings();
					vibrate();
				}
			});
		} else {
			Log.d("TAG", "The rewarded ad wasn't ready yet.");
		}
	}

	/**
	 * Opens the background colour dialog (type 3).
	 */
	private void onBackColorClick(View v) {
		vibrate();
		showAlertDialog(3);
	}

	/**
	 * Wires a press target: every touch event becomes a press code for dispatchPress, and the
	 * view's own click sound is turned off while the app plays its own.
	 */
	private void setupTouchFeedback(View view) {
		view.setSoundEffectsEnabled(!soundEnabled);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// dispatchPress gets 1 on ACTION_DOWN, 2 on ACTION_UP and 0 for any other action.
				// Nothing is sent when lapMode is 2.
				int pressState = 2;
				// In lapMode 0, handleStateAction acts only on 1, so the watch reacts as the
				// finger goes down. In lapMode 1, changeState starts on 1 and stops on 2, so a
				// press is timed from down to up. A 0 matches no transition in either.
				if (lapMode != 2) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						pressState = 1;
					} else if (event.getAction() != MotionEvent.ACTION_UP) {
						pressState = 0;
					}
					dispatchPress(pressState);
				}
				// Returning false lets the view's own touch handling run after dispatchPress.
				return false;
			}
		});
		// An empty click listener makes the view clickable, so it keeps receiving the rest of the
		// touch sequence after ACTION_DOWN even though the touch listener returns false.
		view.setOnClickListener(v -> {});
	}

	/**
	 * Colours the root background and, from API 21, the status bar with accentColors[0]. The
	 * translucent flag must be cleared and system bar drawing enabled for setStatusBarColor to
	 * show.
	 */
	private void applyStatusBarColor() {
		((RelativeLayout) findViewById(R.id.rootView)).setBackgroundColor(getResources().getColor(accentColors[0]));
		Window window = getWindow();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(accentColors[0]));
		}
	}

	/**
	 * Opens the text colour dialog (type 29).
	 */
	private void onTextColorClick(View v) {
		vibrate();
		showAlertDialog(29);
	}

	/**
	 * Styles a dialog's back button like the other buttons of the current theme.
	 */
	private void applyBackButtonTint(View view) {
		setButtonColor((ImageView) view.findViewById(R.id.back), themeIndex);
	}

	/**
	 * Scales the text by textScale / 280 (getTextSize gives px, setTextSize reads sp), sets the
	 * font, picks the button drawable for themeIndex and pads by buttonPaddingLevel. Each call
	 * scales the current size again, so it is applied once to each freshly inflated button.
	 */
	private void styleButton(Button button) {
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
			// Indexes outside 0 to 6 keep the layout's own background but still get the colour and
			// padding.
			if (themeIndex != 6) {
				button.setTextColor(getResources().getColor(colors[0]));
				int padding = buttonPaddingLevel;
				// Example: level 2 gives 75 px top and bottom with 30 px at the sides.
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

	/**
	 * Opens the button size dialog (type 24).
	 */
	private void onButtonSizeClick(View v) {
		vibrate();
		showAlertDialog(24);
	}

	/**
	 * Sets button labels and visibility for the current state.
	 */
	private void showLapLayout() {
		updateControls();
	}

	/**
	 * Rebuilds the state-dependent parts of the main screen after its layout is inflated: buttons,
	 * timer and arc for a running watch, final time and arc for a stopped one.
	 */
	private void restoreState() {
		int state = this.state;
		if (state == STATE_RESET) {
			refreshButtons();
		} else if (state == STATE_RUNNING) {
			long currentTimeMillis = System.currentTimeMillis();
			// Example: started at 1,000,000, now 1,150,000; 150,000 ms elapsed rounds down to
			// 120,000, so lastRecordTime becomes 1,120,000 and the arc shows 30,000 ms.
			long startTime = this.startTime;
			// Align to the last full minute since start
			lastRecordTime = (currentTimeMillis - startTime) / 60000L * 60000L + startTime;
			startTimer();
			int mode = lapMode;
			// A running watch gets refreshButtons, the reset-state labels, in lapMode 1, and
			// updateControls in modes 0 and 2.
			if (mode != 0 && mode != 2) {
				refreshButtons();
			} else {
				updateControls();
			}
			if (flags[5]) {
				updateCanvas();
			}
		} else {
			int mode = lapMode;
			// A stopped watch gets updateControls in modes 0 and 1 and refreshButtons otherwise.
			if (mode != 0 && mode != 1) {
				refreshButtons();
			} else {
				updateControls();
			}
			// The timer is not running, so the final time is written once here.
			showMonitors(stopTime - startTime);
			if (flags[5]) {
				updateArcView();
			}
		}
		updateListVisibility();
	}

	private void onIntervalClick(View v) {
		showAlertDialog(4);
		vibrate();
	}

	/**
	 * Maps themeIndex to colors and backColor to accentColors, three resource ids each. An index
	 * outside 0 to 6 leaves that array as it was. Call it after either index changes and before
	 * colours are read.
	 */
	private void applyColorScheme() {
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
		int backIndex = this.backColor;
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

	/**
	 * Writes the name of colour index 0 to 6 into the view; other values leave the text unchanged.
	 */
	private void setColorLabel(TextView view, int colorIndex) {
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
			if (colorIndex != 6) {
				return;
			}
			nameId = R.string.color7;
		}
		view.setText(getString(nameId));
	}

	/**
	 * Opens the more-records reward dialog (type 19).
	 */
	private void onMoreRecordsClick(View v) {
		showAlertDialog(19);
		vibrate();
	}

	/**
	 * Empty shownTimes give two empty data sets.
	 */
	private void updateChart() {
		// shownTimes is newest first, so walking index down from the end emits points oldest
		// first. Example with shownTimes [30 s, 20 s, 10 s]: values [10, 20, 30] and averages [10,
		// 15, 20], each average taken over the point and the older ones before it.
		List<Float> values = new ArrayList<>();
		List<Float> averages = new ArrayList<>();
		// Oldest first; each point gets the average of up to 25 records ending at it
		for (int index = shownTimes.size() - 1; index > -1; index--) {
			float sum = 0.0F;
			values.add(toSeconds(shownTimes.get(index)));
			float count;
			// From the 26th point on the window is fixed: pos runs from index to index + 24, that
			// record and the 24 older ones.
			if (shownTimes.size() - 1 - index < 25) {
				for (int pos = index; pos < shownTimes.size(); pos++) {
					sum += toSeconds(shownTimes.get(pos));
				}
				count = shownTimes.size() - index;
			} else {
				for (int pos = index; pos < index + 25; pos++) {
					sum += toSeconds(shownTimes.get(pos));
				}
				count = 25.0F;
			}
			averages.add(sum / count);
		}
		ArrayList<Entry> valueEntries = new ArrayList<>();
		ArrayList<Entry> averageEntries = new ArrayList<>();
		for (int pos = 0; pos < values.size(); pos++) {
			// x is the position in time order, oldest at 0.
			float x = pos;
			valueEntries.add(new Entry(x, values.get(pos), null, null));
			averageEntries.add(new Entry(x, averages.get(pos), null, null));
		}
		LineDataSet valueSet = new LineDataSet(valueEntries, getString(R.string.label1));
		LineDataSet averageSet = new LineDataSet(averageEntries, getString(R.string.label2));
		valueSet.setDrawIcons(false);
		valueSet.setColor(getResources().getColor(colors[0]));
		valueSet.setCircleColor(getResources().getColor(colors[0]));
		int averageColor = Color.BLACK;
		valueSet.setHighLightColor(Color.BLACK);
		valueSet.setLineWidth(2.0F);
		valueSet.setCircleRadius(4.0F);
		valueSet.setDrawCircleHole(false);
		// Point labels are hidden twice over: zero text size and drawValues off.
		valueSet.setValueTextSize(0.0F);
		valueSet.setDrawFilled(false);
		valueSet.setFormLineWidth(1.0F);
		valueSet.setFormLineDashEffect(new DashPathEffect(new float[]{10.0F, 5.0F}, 0.0F));
		valueSet.setFormSize(15.0F);
		valueSet.setDrawValues(false);
		averageSet.setCircleColor(Color.WHITE);
		averageSet.setDrawIcons(false);
		int themeIndex = this.themeIndex;
		// With theme 2, averageColor is used only with backColor 0, and white otherwise. If
		// backColor is not 2, red is used. With backColor 2, averageColor is used only for
		// theme 0, and white for the rest.
		if (themeIndex == 2) {
			if (backColor == 0) {
				averageSet.setColor(averageColor);
			} else {
				averageSet.setColor(Color.WHITE);
			}
		} else if (backColor != 2) {
			averageColor = Color.RED;
			averageSet.setColor(averageColor);
		} else if (themeIndex == 0) {
			averageSet.setColor(averageColor);
		} else {
			averageSet.setColor(Color.WHITE);
		}
		averageSet.setHighLightColor(Color.TRANSPARENT);
		averageSet.setLineWidth(2.0F);
		averageSet.setCircleRadius(3.0F);
		averageSet.setDrawCircleHole(false);
		averageSet.setValueTextSize(0.0F);
		averageSet.setDrawFilled(false);
		averageSet.setFormLineWidth(1.0F);
		averageSet.setFormLineDashEffect(new DashPathEffect(new float[]{10.0F, 5.0F}, 0.0F));
		averageSet.setFormSize(15.0F);
		averageSet.setDrawValues(false);
		ArrayList<ILineDataSet> dataSets = new ArrayList<>();
		dataSets.add(averageSet);
		dataSets.add(valueSet);
		LineData lineData = new LineData(dataSets);
		// Notifying after setData recomputes the data bounds the axes use.
		chart.setData(lineData);
		chart.getData().notifyDataChanged();
		lineData.notifyDataChanged();
	}

	/**
	 * Lists every stored record newest first with date headers, fills shownTimes and, when there
	 * is data, sets up the chart axes, legend, animation and marker.
	 */
	private void showAllLaps() {

		// Loads first, since the list screen can be opened before history is loaded.
		if (!dataLoaded) {
			loadState();
		}

		List<String> dateList = new ArrayList<>();
		List<String> timeList = new ArrayList<>();
		List<String> labelList = new ArrayList<>();
		shownTimes=new ArrayList<>();
		// Example: three records ending on one day, then one on the day before, give date column
		// entries date, "", "", date.
		String prevDateStr = "";
		// Walks newest to oldest. The date is shown only on the first row of each day; prevDateStr
		// starts empty, so the first row always gets one.
		for (int i = this.startTimes.size()-1; i >=0 ; i--) {
			// The date comes from the record's end time in the device's zone, so a run that ends
			// after midnight is filed under the day it ended.
			SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
			long endTime=this.endTimes.get(i);
			String dateStr= df.format(new Date(endTime));
			// Run length in ms. Formatting it as a GMT time of day turns 3,723,456 ms into
			// "1:02:03.456"; the 10-hour cap keeps it below the 24-hour wrap.
			long time=this.endTimes.get(i)-this.startTimes.get(i);
			shownTimes.add(time);
			labelList.add(this.lapLabels.get(i));
			SimpleDateFormat sdf = new SimpleDateFormat("H:mm:ss.SSS",
					Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			String timeStr = sdf.format(time);

		    if (!dateStr.equals(prevDateStr)) {
				dateList.add(dateStr);
			} else {
				dateList.add("");
			}

			timeList.add(timeStr);
			prevDateStr=dateStr;
		}

		ListView list = findViewById(R.id.list);
		// Rows follow the reversed walk, so onHistoryItemClick maps position p back to index size
		// - p - 1.
		list.setAdapter(lapAdapter=new HistoryListAdapter(getApplicationContext(), R.layout.list_items3, dateList,labelList,timeList,colors[1],textScale,dateList.size()));
		list.setOnItemClickListener((parent, view, position, id) -> onHistoryItemClick(parent,view,position,id));

		// Sorted copy, so the last element is the longest time while shownTimes keeps the row
		// order used by the marker.
		List<Long> sortedTimes=new ArrayList<>(shownTimes);
		chart = findViewById(R.id.line_chart);

		// With no records the chart is left untouched; sortedTimes.get below needs at least one
		// element.
		if(shownTimes.size()>0){

			Collections.sort(sortedTimes);

			// 格子線を消す（Y軸は残す）
			chart.setDrawGridBackground(false);

			// 右下の説明を消す
			chart.getDescription().setEnabled(false);

			//凡例を表示
			Legend legend = chart.getLegend();//凡例の取得
			legend.setEnabled(true);//凡例を表示
			if (backColor==1||backColor==4) {

				legend.setTextColor(Color.WHITE);
			} else {
				legend.setTextColor(Color.BLACK);
			}

			// 横軸の線を消す
			chart.getXAxis().setEnabled(false);

			// 縦軸を設定
			YAxis left = chart.getAxisLeft();
			float maxValue = toSeconds(sortedTimes.get(sortedTimes.size()-1)); // 最大値

			// Axis top is the longest time plus 20 %, e.g. 50 s gives 50 + 50 / 10 * 2 = 60 s.
			left.setAxisMaximum(maxValue+maxValue/10*2);
			left.setAxisMinimum(0);

			left.setTextColor(Color.WHITE); // グラフの文字色
			left.enableGridDashedLine(10, 10, 0); //一定の周期で線を表示
			left.W(true);// 数値をグラフ内に
			left.setTextColor(getResources().getColor(colors[0])); // 縦軸の色

			// 右軸のラベルを消す
			chart.getAxisRight().setEnabled(false);
			updateChart();

			// 700 ms for more than 300 points, otherwise 400 ms plus one per point: 50 points
			// animate in 450 ms.
			chart.animateX(shownTimes.size()> 300 ? 700 : 700 - (300 - shownTimes.size()));
			TimeMarkerView mv = new TimeMarkerView(this, R.layout.dialog_hist_chart, shownTimes, 0);
			chart.setMarker(mv);
			// accentColors holds resource ids, so getColor resolves it first.
			chart.setBackgroundColor(getResources().getColor(accentColors[1]));//背景色

		}
	}


	/**
	 * The explanatory toast appears only when volume keys are switched on.
	 */
	private void onVolumeKeysToggled(Switch sw, CompoundButton buttonView, boolean isChecked) {
		volumeKeysEnabled=sw.isChecked();
		if (volumeKeysEnabled) {
			Toast.makeText(this, getString(R.string.set17), Toast.LENGTH_LONG).show();
		}
		saveSettings();
		vibrate();
	}

	/**
	 * The fragment carries no arguments; its onCreateDialog reads this.dialogType, so the type is
	 * stored before show. show commits the fragment asynchronously, so alertDialog still refers to
	 * the previous dialog right after this returns.
	 */
	private void showAlertDialog(int dialogType) {
		this.dialogType=dialogType;
		FragmentManager fragmentManager = getSupportFragmentManager();

		AlertDialogFragment dialog = new AlertDialogFragment();
		dialog.show(fragmentManager, "test alert dialog");
	}

	/**
	 * Like showAllLaps but limited to records whose label equals title exactly. Matching records
	 * are copied into parallel matched lists in stored order, and taps on the list resolve against
	 * those copies.
	 */
	private void showLapsForTitle(String title) {
		if (!dataLoaded) {
			loadState();
		}

		int recordCount=startTimes.size();

		List<String> matchedLabels = new ArrayList<>();
		List<Long> matchedStarts = new ArrayList<>();
		List<Long> matchedEnds = new ArrayList<>();
		List<List<Long>> matchedLaps =new ArrayList<>(); //タイトル一致数で成長させていく
		List<String> matchedMemos = new ArrayList<>();
		shownTimes=new ArrayList<>();


		// Example: labels [A, B, A] with title A give matched stored indexes 0 and 2, shown as
		// rows for 2 then 0.
		for(int i=0;i<recordCount;i++) {
			if (lapLabels.get(i).equals(title)) {
				matchedLabels.add(lapLabels.get(i));
				matchedStarts.add(startTimes.get(i));
				matchedEnds.add(endTimes.get(i));
				matchedLaps.add(lapHistory.get(i));
				matchedMemos.add(memos.get(i));
			}
		}



		List<String> dateList = new ArrayList<>();
		List<String> timeList = new ArrayList<>();
		String prevDateStr = "";
		// Walks the matched lists newest first with the same date-header rule as showAllLaps.
		for (int i = matchedStarts.size()-1; i >=0 ; i--) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
			String dateStr= df.format(new Date(matchedEnds.get(i)));
			long time=matchedEnds.get(i)-matchedStarts.get(i);
			shownTimes.add(time);
			SimpleDateFormat sdf = new SimpleDateFormat("H:mm:ss.SSS",
					Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			String timeStr = sdf.format(time);
			if (!dateStr.equals(prevDateStr)) {
				dateList.add(dateStr);
			} else {
				dateList.add("");
			}

			timeList.add(timeStr);
			prevDateStr=dateStr;

		}

		ListView list = findViewById(R.id.list);

		list.setAdapter(lapAdapter=new HistoryListAdapter(getApplicationContext(), R.layout.list_items3, dateList,matchedLabels,timeList,colors[1],textScale,dateList.size()));

		// Positions refer to the matched lists, so showLapDetail sets detailOpen false and dialog
		// 5 hides the buttons that act on the stored lists by selectedIndex.
		list.setOnItemClickListener((parent, view, position, id) -> showLapDetail(matchedStarts,matchedLaps,matchedEnds,matchedLabels,matchedMemos,parent,view,position,id));
		lapAdapter.notifyDataSetChanged();
		// Same chart set-up as showAllLaps, applied to the filtered shownTimes.
		List<Long> sortedTimes=new ArrayList<>(shownTimes);
		chart = findViewById(R.id.line_chart);

		if(shownTimes.size()>0){

			Collections.sort(sortedTimes);

			// 格子線を消す（Y軸は残す）
			chart.setDrawGridBackground(false);

			// 右下の説明を消す
			chart.getDescription().setEnabled(false);

			//凡例を表示
			Legend legend = chart.getLegend();//凡例の取得
			legend.setEnabled(true);//凡例を表示
			if (backColor==1||backColor==4) {

				legend.setTextColor(Color.WHITE);
			} else {
				legend.setTextColor(Color.BLACK);
			}

			// 横軸の線を消す
			chart.getXAxis().setEnabled(false);

			// 縦軸を設定
			YAxis left = chart.getAxisLeft();
			float maxValue = toSeconds(sortedTimes.get(sortedTimes.size()-1)); // 最大値

			left.setAxisMaximum(maxValue+maxValue/10*2);
			left.setAxisMinimum(0);

			left.setTextColor(Color.WHITE); // グラフの文字色
			left.enableGridDashedLine(10, 10, 0); //一定の周期で線を表示
			left.W(true);// 数値をグラフ内に
			left.setTextColor(getResources().getColor(colors[0])); // 縦軸の色

			// 右軸のラベルを消す
			chart.getAxisRight().setEnabled(false);
			updateChart();

			chart.animateX(shownTimes.size()> 300 ? 700 : 700 - (300 - shownTimes.size()));
			TimeMarkerView mv = new TimeMarkerView(this, R.layout.dialog_hist_chart, shownTimes, 0);
			chart.setMarker(mv);
			chart.setBackgroundColor(getResources().getColor(accentColors[1]));//背景色


		}

	}

	//広告
	private void setInterstitialCallback() {

		// Once shown, the ad is dropped from mInterstitialAd; showInterstitial requests the next
		// one right after showing.
		mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
			@Override
			public void onAdDismissedFullScreenContent() {
				// Called when fullscreen content is dismissed.
				Log.d("TAG", "The ad was dismissed.");
			}

			@Override
			public void onAdFailedToShowFullScreenContent(AdError adError) {
				// Called when fullscreen content failed to show.
				Log.d("TAG", "The ad failed to show.");
			}

			@Override
			public void onAdShowedFullScreenContent() {
				// Called when fullscreen content is shown.
				// Make sure to set your reference to null so you don't
				// show it a second time.
				mInterstitialAd = null;
				Log.d("TAG", "The ad was shown.");
			}
		});
	}



	/**
	 * Builds a fresh consent form and loads it; the form's load callback shows it. consentForm is
	 * assigned before load because that callback reads the field.
	 */
	private void onConsentClick(View v) {
		consentForm=buildConsentForm(this);
		consentForm.load();
		vibrate();
	}

	private void setRewardedCallback() {
		// Dropping the ad on dismiss means the next reward request loads a new one.
		rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
			@Override
			public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
			    rewardedAd=null;

            }

			@Override
			public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
            }

			@Override
			public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
            }
		});
	}

	/**
	 * Press handler for lapMode 1: reset with 1 starts, running with 2 stops and stores a record,
	 * stopped with 1 resumes. Other pairs change nothing, but every call still saves state and
	 * settings and updates list visibility.
	 */
	private void changeState(int newState) {
		if (state == STATE_RESET&& newState == STATE_RUNNING) {
			// A new run starts with empty memo and laps; animateLayout after the clear collapses
			// the lap area.
			memo="";
			TextView memoView=findViewById(R.id.memo);
			memoView.setText(memo);
			stopTimer();
			lapTimes.clear();

			animateLayout();


			// lastRecordTime starts at startTime, so the arc begins from zero.
			startTime = System.currentTimeMillis();
			lastRecordTime = startTime;
			stopTime = 0;
			startTimer();

			state = STATE_RUNNING;
			refreshButtons();
			vibrate();
			playSound();
			// The interstitial is offered when a run starts; showInterstitial skips it during the
			// ad-free period.
			showInterstitial();
		} else if (state == STATE_RUNNING && newState == STATE_STOPPED) {
			stopTimer();
			stopTime = System.currentTimeMillis();
			showMonitors(stopTime - startTime);
			if (lapTimes.size() > 0) {
				// The lap time shown at stop is the time since the last lap: stopping at 100,000
				// ms after a lap at 70,000 shows 30,000.
				long lap = (stopTime - startTime) - lapTimes.get(lapTimes.size()-1);
				showLapTime(lap);
			}
			// saveRecord reads startTime, stopTime, lapTimes, currentTitle and memo, so stopTime
			// must be set before it.
			saveRecord();
			Toast.makeText(this,getString(R.string.dataSave),Toast.LENGTH_SHORT).show();
			// state changes after the record is stored, and updateControls and updateArcView read
			// the new value.
			state = newState;
			updateControls();
			updateArcView();
			vibrate();
			playSound();
		} else if (state == STATE_STOPPED && newState == STATE_RUNNING) {
			// resumeRun sets state itself and saves state.
			resumeRun();
		}

		saveState();
		saveSettings();
		updateListVisibility();
	}

	/**
	 * Themes 0 to 6 also get their button drawable; every index gets the colors[0] tint.
	 */
	private void setButtonColor(ImageView buttonImage,int colorIndex) {
		if (colorIndex==0) {
			buttonImage.setBackgroundResource(R.drawable.button_color_white);
			buttonImage.setColorFilter(getResources().getColor(colors[0]), PorterDuff.Mode.SRC_IN );
		} else if (colorIndex==1) {
			buttonImage.setBackgroundResource(R.drawable.button_color_black);
			buttonImage.setColorFilter(getResources().getColor(colors[0]), PorterDuff.Mode.SRC_IN );
		} else if (colorIndex==2) {
			buttonImage.setBackgroundResource(R.drawable.button_color_red);
			buttonImage.setColorFilter(getResources().getColor(colors[0]), PorterDuff.Mode.SRC_IN );
		} else if (colorIndex==3) {
			buttonImage.setBackgroundResource(R.drawable.button_color_yellow);
			buttonImage.setColorFilter(getResources().getColor(colors[0]), PorterDuff.Mode.SRC_IN );
		} else if (colorIndex==4) {
			buttonImage.setBackgroundResource(R.drawable.button_color_blue);
			buttonImage.setColorFilter(getResources().getColor(colors[0]), PorterDuff.Mode.SRC_IN );
		} else if (colorIndex==5) {
			buttonImage.setBackgroundResource(R.drawable.button_color_green);
			buttonImage.setColorFilter(getResources().getColor(colors[0]), PorterDuff.Mode.SRC_IN );
		} else if (colorIndex==6) {
			buttonImage.setBackgroundResource(R.drawable.button_color_pink);
			buttonImage.setColorFilter(getResources().getColor(colors[0]), PorterDuff.Mode.SRC_IN );
		} else {
			buttonImage.setColorFilter(getResources().getColor(colors[0]), PorterDuff.Mode.SRC_IN );
		}
	}

	/**
	 * Press handler for lapMode 0. The first block advances state by one step; the second then
	 * does the work that belongs to the new state.
	 */
	private void handleStateAction(int code) {

		if (code==1) {
			// Code 1 cycles RESET, RUNNING, STOPPED, then RESET again, or state 3 when oneButtonMode is
			// false. Other codes do nothing.
			if (state==STATE_RESET) {
				state=STATE_RUNNING;
			} else if (state==STATE_RUNNING) {
				state=STATE_STOPPED;
			} else if (state==STATE_STOPPED) {
				if (!oneButtonMode) {
					// State 3 has no named constant; the first if-chain leaves it unchanged, so
					// every later call goes to resumeRun.
					state = 3;
				} else {
					state=STATE_RESET;
				}
			}


			// Reset: memo, digits, times and laps are cleared. arcView is fetched again after
			// refreshButtons so the arc in the current layout gets the reset size.
			if (state==STATE_RESET) {
				memo="";
				TextView memoView=findViewById(R.id.memo);
				memoView.setText(memo);
				showMonitors(0);
				startTime=0;
				stopTime=0;
				lapTimes.clear();

				animateLayout();
				logCount();
				arcView.setLap(0);
				refreshButtons();
				arcView = findViewById(R.id.arc);
				arcView.setState(state);
				arcView.setSize(0);

				vibrate();
				playSound();
				showInterstitial();
			} else if (state==STATE_RUNNING) {
				// Start from reset: a fresh run at the current time, as in changeState.
				stopTimer();
				startTime=System.currentTimeMillis();
				lastRecordTime=startTime;
				stopTime=0;
				updateControls();
				startTimer();
				vibrate();
				playSound();
			} else if (state==STATE_STOPPED) {
				// Stop: the same steps as changeState's stop, with state already set above.
				stopTimer();
				stopTime=System.currentTimeMillis();
				showMonitors(stopTime-startTime);
				if (lapTimes.size()>0){
					long lap=(stopTime-startTime)-lapTimes.get(lapTimes.size()-1);
					showLapTime(lap);
				}
				saveRecord();
				Toast.makeText(this,getString(R.string.dataSave),Toast.LENGTH_SHORT).show();
				updateControls();
				updateArcView();
				vibrate();
				playSound();
			} else if (state==3) {
				resumeRun();
			}

			// Every code-1 press ends by persisting state and settings and updating list
			// visibility.
			saveState();
			saveSettings();
			updateListVisibility();
		}
	}

	/**
	 * Clears all five history lists together so they stay aligned, writes them, and hides the
	 * clear button again.
	 */
	private void onClearClick(Button clearButton, View v) {
		startTimes.clear();
		endTimes.clear();
		lapHistory.clear();
		lapLabels.clear();
		memos.clear();
		saveState();
		Toast.makeText(this,getString(R.string.set7_4),Toast.LENGTH_SHORT).show();
		clearButton.setVisibility(View.INVISIBLE);
		vibrate();
	}

	/**
	 * Positions the digits block for the current lap count. Portrait: with laps it sits below the
	 * lap time; without them its BELOW rule gets anchor 0, which removes it. Landscape: the lap
	 * panel is shown only with laps.
	 */
	private void animateLayout() {
		if (!isLandscape() ){
			LinearLayout lay = findViewById(R.id.lay);
			RelativeLayout.LayoutParams laytime_params =
					(RelativeLayout.LayoutParams)lay.getLayoutParams();
			if (lapTimes.size() > 0) {
				laytime_params.addRule(RelativeLayout.BELOW, R.id.laptime);
			} else {
				laytime_params.addRule(RelativeLayout.BELOW, 0);
			}
			lay.setLayoutParams(laytime_params);

			// Animates only on the first lap, when the lap area appears.
			if(lapTimes.size()==1){
				ListView list = findViewById(R.id.list);
				TextView laptime = findViewById(R.id.laptime);
				LinearLayout unit2 = findViewById(R.id.unit2);
				Animation layAnimation = AnimationUtils.loadAnimation(this, R.anim.t_animation);
				lay.startAnimation(layAnimation);
				list.setAnimation(layAnimation);
				laptime.setAnimation(layAnimation);
				unit2.startAnimation(layAnimation);
			}
		} else {
			LinearLayout listLay=findViewById(R.id.listLay);
			listLay.setVisibility(lapTimes.size() > 0 ?View.VISIBLE:View.GONE);
			if (lapTimes.size()==1) {
				RelativeLayout countLayout = findViewById(R.id.countLay);
				Animation layAnimation = AnimationUtils.loadAnimation(this, R.anim.x_animation);
				countLayout.startAnimation(layAnimation);

				listLay.startAnimation(AnimationUtils.loadAnimation(this, R.anim.x_animation2));
			}
		}
	}


	/**
	 * ACTION_SENDTO with a mailto: URI offers only mail apps; resolveActivity returns null when
	 * none is installed, and then nothing starts instead of startActivity throwing.
	 */
	private void sendFeedbackMail() {
		String to = "feedback@stopwatch.example";
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:"));

		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mail));
		intent.putExtra(Intent.EXTRA_TEXT, "");
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		}
	}

	/**
	 * Sets the list height to the sum of its rows, capped at displayHeight. Rows are measured with
	 * spec 0, which is UNSPECIFIED, and the loop stops early once the cap is passed.
	 */
	private void fitListHeight(ListView view, int displayHeight) {
		ListAdapter adapter;
		adapter = view.getAdapter();
		if (adapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, view);
			listItem.measure(0, 0);
			// Detail dialog rows count at 110/170 of their measured height in portrait and 125/170
			// in landscape: a 120 px row counts as 77 px in portrait after integer division.
			if (dialogType==5) {
				//リストの高さは使用するオブジェクトの高さで決まるので、オブジェクトを実物基準に変更
				int percentage = (isLandscape() ? 125 : 110);
				totalHeight += listItem.getMeasuredHeight()*percentage/170;
			} else {
				totalHeight += listItem.getMeasuredHeight();
			}
			if (totalHeight > displayHeight) break;
		}
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

		// Dividers are added for every row, then the total is capped: 10 rows of 80 px with 2 px
		// dividers give 818 px, or displayHeight if smaller.
		int listHeight=totalHeight + view.getDividerHeight() * (adapter.getCount() - 1);
		layoutParams.height =  listHeight <= displayHeight ? listHeight : displayHeight;
		view.setLayoutParams(layoutParams);
	}

	/**
	 * Only on the main screen, where R.id.arc exists: sends state, ms since lastRecordTime,
	 * background index and the latest lap mark to the arc.
	 */
	private void updateCanvas() {
		if (currentScreen == 0) {
			arcView = findViewById(R.id.arc);
			long size = System.currentTimeMillis() - lastRecordTime;
			arcSize = size;
			arcView.setState(state);
			arcView.setSize(size);
			arcView.setBack(backColor);
			if (lapTimes.size() > 0) {
				arcView.setLap(lapTimes.get(lapTimes.size()-1));
			}
		}
	}

	/**
	 * Shows a short help toast.
	 */
	private void onInfoClick(View v) {
		Toast.makeText(this,getString(R.string.set7_2),Toast.LENGTH_SHORT).show();
		vibrate();
	}

	/**
	 * Prepares the main screen after its layout is set: keeps the screen on, derives
	 * intervalMillis, restores state-dependent views, attaches the lap adapter and shows title and
	 * memo clipped to fit.
	 */
	private void setupViews() {

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// intervalIndex outside 1 to 5 leaves intervalMillis as it was.
		if (intervalIndex==1) {
			intervalMillis=0;
		} else if(intervalIndex==2) {
			intervalMillis=1000;
		} else if(intervalIndex==3) {
			intervalMillis=10000;
		} else if(intervalIndex==4) {
			intervalMillis=30000;
		} else if(intervalIndex==5) {
			intervalMillis=60000;
		}
		showLapLayout();
		
		// restoreState runs before the adapter is set; it may start the timer for a running watch.
		restoreState();

		ListView bigList = findViewById(R.id.list);
		bigList.setAdapter(lapAdapter=new LapListAdapter(getApplicationContext(), R.layout.list_items2, lapTimes,2));

		updateListVisibility();
		applyStatusBarColor();

		TextView titleView = findViewById(R.id.title);
		String titleStr = currentTitle;
		if (titleStr != null && !titleStr.equals("")) {
			// Titles longer than 20 characters, 40 in landscape, are cut and end in "...": a
			// 25-character title shows its first 20 characters plus "...".
			int clipLength = (isLandscape() ? 40 : 20);
			if (titleStr.length() > clipLength) {
				titleStr = (titleStr.substring(0, clipLength)) + "...";
			}
		}
		titleView.setText(titleStr);

		TextView memoView = findViewById(R.id.memo);
		String memoText=memo;
		// The memo is clipped the same way at 25 characters, 50 in landscape; the field keeps the
		// full text.
		if(memoText!=null&&!memoText.equals("")) {
			if(isLandscape()) {
				if(memoText.length()>50){
					memoText=memoText.substring(0,50)+"...";
				}
			} else {
				if(memoText.length()>25){
					memoText=memoText.substring(0,25)+"...";
				}
			}
		}
		memoView.setText(memoText);

	}

	/**
	 * For a stopped watch: lastRecordTime becomes the last whole minute of the run. Example: a
	 * 150,000 ms run rounds down to 120,000, so lastRecordTime is startTime + 120,000 and the arc
	 * shows 30,000 ms.
	 */
	private void updateArcView() {
		arcView=findViewById(R.id.arc);
		arcSize=stopTime-startTime;
		arcSize=arcSize/60000*60000;
		lastRecordTime= startTime +arcSize;
		// 最後の区切り（1分単位）からの経過分
		arcSize=stopTime-lastRecordTime;
		arcView.setState(state);
		arcView.setSize(arcSize);
	}

	/**
	 * colorNumber is a colour resource id and is resolved here.
	 */
	private void setTextColorRes(TextView view, int colorNumber) {
		int c=getResources().getColor(colorNumber);
		view.setTextColor(c);
	}

	/**
	 * flags[5] gates the arc updates in TimerTick and restoreState.
	 */
	private void onMovingHandToggled(Switch sw, CompoundButton buttonView, boolean isChecked) {
		flags[5]=sw.isChecked();
		saveSettings();
		vibrate();
	}

	/**
	 * Same scaling as styleButton, then the font and colors[1]. Scaling compounds, so each fresh
	 * view gets it once; callers that want another colour set it afterwards.
	 */
	private void applyTextStyle(TextView tv) {
		float size = tv.getTextSize();
		tv.setTextSize(size * textScale/280);
		Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		tv.setTypeface(typeface);
		setTextColorRes(tv, colors[1]);
	}

	/**
	 * Asks the consent SDK for the status. Inside the EEA or an unknown location, a known choice
	 * sets consentStatus and an unknown one loads the form; elsewhere personalized ads are used.
	 * On failure nothing changes.
	 */
	private void requestConsent() {
		String[] publisherIds = {"pub-0000000000000000"};
		ConsentInformation consentInformation = ConsentInformation.getInstance(this);
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus status) {
				if(ConsentInformation.getInstance(getApplicationContext()).isRequestLocationInEeaOrUnknown()){
					howtoVisible=true;
					Log.e("test","eea="+ConsentInformation.getInstance(getApplicationContext()).isRequestLocationInEeaOrUnknown());
					// UNKNOWN has no break, so it also runs the default branch, which loads the
					// form and returns before updateAdVisibility; the form's close handler updates
					// ads later.
					switch (status) {
						case UNKNOWN:
							consentStatus=0;
							Log.e("cont","consentInfo=UNKNOWN");
						default:
							consentForm=buildConsentForm(Root_backup.this);
							consentForm.load();
							return;
						case PERSONALIZED:
							Log.e("cont","consentInfo=PERSONALIZED");
							consentStatus=1;
							break;
						case NON_PERSONALIZED:
							Log.e("cont","consentInfo=NON_PERSONALIZED");
							consentStatus=2;
							break;
					}
				} else {
					//eeaの国ではない場合の処理
					consentStatus=1; //パーソナライズ広告
					howtoVisible=false;
				}

				// Reached only for PERSONALIZED, NON_PERSONALIZED or a location outside the EEA.
				updateAdVisibility(false); //広告変数の設定
			}
			@Override
			public void onFailedToUpdateConsentInfo(String s) {
				// パラメタ s に理由が入っています。
			}});
	}

    /**
     * Styles every label of the settings screen plus its clear button; it runs once after each
     * setContentView(R.layout.setting).
     */
    private void styleSettingTexts() {
        int[] textIds = {R.id.settingTitle, R.id.menu2, R.id.menu9, R.id.setBack, R.id.set1,
                R.id.setCount, R.id.set3, R.id.setSe, R.id.set2, R.id.menu6, R.id.menu7,
                R.id.howto, R.id.textView7, R.id.textView8, R.id.textView9, R.id.textView10,
                R.id.menu11, R.id.menu12, R.id.textView11, R.id.menu13, R.id.setButtonSize,
                R.id.set14, R.id.menu15, R.id.set16, R.id.setFontColor};
        for (int id : textIds) {
            TextView tv = findViewById(id);
            applyTextStyle(tv);
            // Only the title uses colors[0]; every other label uses colors[1]. colors holds
            // color resource ids, not color values.
            setTextColorRes(tv, id == R.id.settingTitle ? colors[0] : colors[1]);
        }
        styleButton(findViewById(R.id.clearButton));
    }

    /**
     * The switch picks lapMode 1 or 0; lapMode 2 is never set here.
     */
    private void onHoldModeToggled(Switch sw, CompoundButton buttonView, boolean isChecked) {
        lapMode = sw.isChecked() ? 1 : 0;
        saveSettings();
        vibrate();
    }

    // TextViewスタイル適用
    private void styleLapTexts() {
        // Styles the main screen's labels and lap button; the colour rules sit in the loop.
        int[] textIds = {R.id.title, R.id.memo, R.id.laptime, R.id.monitor1, R.id.monitor2,
                R.id.monitor3, R.id.monitor4, R.id.textView, R.id.textView2, R.id.textView3,
                R.id.list_text1, R.id.list_text2, R.id.list_text3};
        for (int id : textIds) {
            TextView tv = findViewById(id);
            applyTextStyle(tv);
            // memo and the second and third list columns use colors[1], laptime uses
            // colors[2], the rest colors[0].
            setTextColorRes(tv, id == R.id.memo || id == R.id.list_text2 || id == R.id.list_text3 ? colors[1] :
                    (id == R.id.laptime ? colors[2] : colors[0]));
        }
        styleButton(findViewById(R.id.lap));
    }

    /**
     * lapMode 0 and 1 pick the handler; any other value drops the press.
     */
    private void dispatchPress(int pressCode) {
        if (lapMode == 0) handleStateAction(pressCode);
        else if (lapMode == 1) changeState(pressCode);
    }

    /**
     * setTheme only affects views inflated afterwards, so it runs before setContentView; an index
     * outside 0 to 6 keeps the current theme.
     */
    private void applyTheme() {
        int themeId;
        if (themeIndex == 0) themeId = R.style.AppTheme_white;
        else if (themeIndex == 1) themeId = R.style.AppTheme_Black;
        else if (themeIndex == 2) themeId = R.style.AppTheme_red;
        else if (themeIndex == 3) themeId = R.style.AppTheme_yellow;
        else if (themeIndex == 4) themeId = R.style.AppTheme_blue;
        else if (themeIndex == 5) themeId = R.style.AppTheme_green;
        else if (themeIndex == 6) themeId = R.style.AppTheme_pink;
        else return;
        setTheme(themeId);
    }

    /**
     * Personalized only when consentStatus is 1. Otherwise the AdMob adapter gets the extra "npa"
     * = "1", which requests non-personalized ads.
     */
    private AdRequest buildAdRequest() {
        if (consentStatus == 1) {
            return new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            return new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
    }

    /**
     * Main-screen menu: type 1 when reset, type 33 when running or stopped.
     */
    private void onModeMenuClick(View v) {
        showAlertDialog(state == STATE_RESET ? 1 : 33);
        vibrate();
    }

    /**
     * Writes all stored records to a new CSV file in exportDir and reports the outcome in a toast;
     * it returns silently when external storage is not mounted.
     */
    private void exportCsv() {
        if (!isStorageMounted()) {
            return;
        }
        String msg;
        try {
            long dateTime = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            // The file name is the local time to the second in yyyyMMddHHmmss form plus ".csv";
            // the stream opens in append mode, so a second export in the same second adds to the
            // same file.
            String fileName = sdf.format(new Date(dateTime)) + ".csv";
            // ファイル生成
            File csvFile = new File(exportDir.getPath(),
                    fileName);
            FileOutputStream fos = new FileOutputStream(csvFile, true);
            OutputStreamWriter osw = new OutputStreamWriter(fos,
                    Charset.forName("UTF-8"));
            BufferedWriter bw = new BufferedWriter(osw);
            // The three bytes written next go straight to fos while the text waits in the
            // BufferedWriter, so they land first in the file.
            PrintWriter pw = new PrintWriter(bw);
            //BOMを書き込む
            fos.write(0xef);
            fos.write(0xbb);
            fos.write(0xbf);
            //ヘッダーを書き込む
            pw.print(getString(R.string.csv1));
            pw.print(",");
            pw.print(getString(R.string.csv2));
            pw.print(",");
            pw.print(getString(R.string.csv3));
            pw.print(",");
            pw.print(getString(R.string.csv4));
            pw.print(",");
            pw.print(getString(R.string.lap));
            pw.println();
            exportTimes = new ArrayList<>();
            if (startTimes.size() > 0) {
                for (int i = 0; i < startTimes.size(); i++) {
                    // A copy, so appending the total does not change the stored laps.
                    List<Long> targetList = new ArrayList<>(lapHistory.get(i));
                    // 経過時間
                    long time = endTimes.get(i) - startTimes.get(i);
                    targetList.add(time);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
                    endDateText = dateFormat.format(new Date(endTimes.get(i)));
                    historyTitle = lapLabels.get(i);
                    int lastIndex = (targetList.size() - 1);
                    long min, sec, msec;
                    String totalText;

                    // Hours are folded into minutes: 3,723,456 ms gives 62 min, 3 s and 456 ms.
                    min = targetList.get(lastIndex) / 1000L / 60L;
                    sec = targetList.get(lastIndex) / 1000L % 60L;
                    msec = targetList.get(lastIndex) - min * 1000L * 60L - sec * 1000L;
                    // Row numbers count from 1 in stored order, oldest first.
                    pw.print(i + 1);
                    pw.print(",");
                    // Quotes inside a title are doubled and the title wrapped in quotes, so commas
                    // and quotes stay in one CSV field.
                    pw.print("\"" + historyTitle.replace("\"", "\"\"") + "\"");
                    pw.print(",");
                    totalText = String.format(getString(R.string.time_format),
                            min, sec, msec);
                    pw.print(totalText);
                    pw.print(",");
                    pw.print(endDateText);
                    // The last element is the total just added, so the loop stops before it; laps
                    // are written as cumulative times.
                    for (int lp = 0; lp < (targetList.size() - 1); lp++) {
                        long lapTime = targetList.get(lp);
                        long lapMin, lapSec, lapMsec;
                        String lapText;

                        lapMin = lapTime / 1000L / 60L;
                        lapSec = lapTime / 1000L % 60L;
                        lapMsec = lapTime - lapMin * 1000L * 60L - lapSec * 1000L;
                        lapText = String.format(getString(R.string.time_format),
                                lapMin, lapSec, lapMsec);
                        pw.print(",");
                        pw.print(lapText);
                    }
                    pw.println();
                }
            }
            //最後に処理を書いて、flushメソッドを呼び出す。
            fos.flush();
            osw.flush();
            // pw.flush pushes the buffered text through the writer chain into fos, which must
            // happen before fos is closed below.
            pw.flush();
            //終わったら閉じる
            fos.close();
            osw.close();
            pw.close();

            msg = getString(R.string.dataSave);
        } catch (Exception e) {
            // Any failure shows the error message; the file may already hold part of the data.
            msg = getString(R.string.csv8);
            e.printStackTrace();
            Log.e("error", "error=" + e);
        }
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Converts the screen width to dp for the adaptive banner: 1080 px at density 2.75 is 392 dp
     * after truncation.
     */
    private AdSize getAdBannerSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Builds settings screen 1: styles it, hides the banner, and binds each switch to a handler
     * that saves at once. Each row toggles its switch, which fires the same handler.
     */
    private void showSettingsScreen() {
        Button clear;
        LinearLayout button;
        TextView tv;
        ImageView img;
        setContentView(R.layout.setting);
        applyStatusBarColor();
        styleSettingTexts();
        currentScreen = 1;
        updateAdVisibility(false);
        clear = findViewById(R.id.clearButton);
        // The clear button stays hidden until two long presses on setMenu7.
        clear.setVisibility(View.INVISIBLE);
        findViewById(R.id.line).setBackgroundColor(getResources().getColor(colors[0]));
        findViewById(R.id.line4).setBackgroundColor(getResources().getColor(colors[0]));
        findViewById(R.id.line6).setBackgroundColor(getResources().getColor(colors[0]));
        findViewById(R.id.line7).setBackgroundColor(getResources().getColor(colors[0]));
        findViewById(R.id.line5).setBackgroundColor(getResources().getColor(colors[0]));
        tv = findViewById(R.id.howto);
        tv.setOnClickListener(this::onInfoClick);
        if (!howtoVisible) {
            tv.setVisibility(View.GONE);
            tv = findViewById(R.id.textView10);
            tv.setVisibility(View.GONE);
        }
        clear.setOnClickListener(v -> {
            onClearClick(clear, v);
        });
        button = findViewById(R.id.setMenu7);
        button.setOnClickListener(this::onInfoClick);
        // 2回長押しでクリアボタンを表示する
        button.setOnLongClickListener(new View.OnLongClickListener() {
            // The counter lives in this listener and restarts each time the screen is built; 10
            // marks that the button was revealed, after which long presses only vibrate.
            int longClickCount = 0;

            @Override
            public boolean onLongClick(View view) {
                vibrate();
                if (longClickCount != 10) {
                    longClickCount++;
                    if (longClickCount == 2) {
                        clear.setVisibility(View.VISIBLE);
                        longClickCount = 10;
                    } else {
                        Toast.makeText(Root_backup.this, getString(R.string.set7_3), Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
        img = findViewById(R.id.back);
        // The back arrow uses resetListener to rebuild the main layout.
        img.setOnClickListener(resetListener);
        img.setColorFilter(getResources().getColor(colors[1]), PorterDuff.Mode.SRC_IN);
        img = findViewById(R.id.help);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                showAlertDialog(28);
            }
        });
        img.setColorFilter(getResources().getColor(colors[1]), PorterDuff.Mode.SRC_IN);
        // flag i=5
        Switch swMovingHand = findViewById(R.id.switch2);
        swMovingHand.setChecked(flags[5]);
        swMovingHand.setOnCheckedChangeListener((buttonView, isChecked) -> onMovingHandToggled(swMovingHand, buttonView, isChecked));
        Switch swLapMode = findViewById(R.id.switch15);
        if (lapMode == 0) swLapMode.setChecked(false);
        else swLapMode.setChecked(true);
        swLapMode.setOnCheckedChangeListener((buttonView, isChecked) -> onHoldModeToggled(swLapMode, buttonView, isChecked));
        button = findViewById(R.id.setMenu15);
        button.setOnClickListener(v -> swLapMode.setChecked(!swLapMode.isChecked()));
        // sound
        Switch swSound = findViewById(R.id.switch12);
        swSound.setChecked(soundEnabled);
        swSound.setOnCheckedChangeListener((buttonView, isChecked) -> onSoundToggled(swSound, buttonView, isChecked));
        button = findViewById(R.id.setMenu12);
        button.setOnClickListener(v -> swSound.setChecked(!swSound.isChecked()));
        Switch swButton = findViewById(R.id.switch9);
        swButton.setChecked(oneButtonMode);
        swButton.setOnCheckedChangeListener((buttonView, isChecked) -> onOneButtonToggled(swButton, buttonView, isChecked));
        button = findViewById(R.id.setMenu9);
        button.setOnClickListener(v -> swButton.setChecked(!swButton.isChecked()));
        // flag i=1
        Switch swVibration = findViewById(R.id.switch3);
        swVibration.setChecked(flags[1]);
        swVibration.setOnCheckedChangeListener((buttonView, isChecked) -> onVibrationToggled(swVibration, buttonView, isChecked));
        button = findViewById(R.id.setMenu2);
        button.setOnClickListener(v -> swVibration.setChecked(!swVibration.isChecked()));
        Switch swLap = findViewById(R.id.switch13);
        swLap.setChecked(lapOnResume);
        swLap.setOnCheckedChangeListener((buttonView, isChecked) -> onLapOnResumeToggled(swLap, buttonView, isChecked));
        button = findViewById(R.id.setMenu13);
        button.setOnClickListener(v -> swLap.setChecked(!swLap.isChecked()));
        // Theme
        tv = findViewById(R.id.set1);
        setColorLabel(tv, backColor);
        button = findViewById(R.id.setMenu4);
        button.setOnClickListener(this::onBackColorClick);
        tv = findViewById(R.id.set16);
        setColorLabel(tv, themeIndex);
        button = findViewById(R.id.setMenu16);
        button.setOnClickListener(this::onTextColorClick);
        tv = findViewById(R.id.set14);
        // Level 0 shows set23_3, 1 set23_2, 2 set23_1, matching the reversed tags in the button
        // size dialog.
        tv.setText(getString(buttonPaddingLevel == 0 ? R.string.set23_3 : buttonPaddingLevel == 1 ? R.string.set23_2 : R.string.set23_1));
        button = findViewById(R.id.setMenu14);
        button.setOnClickListener(this::onButtonSizeClick);
        tv = findViewById(R.id.set2);
        String[] set = {getString(R.string.set5_1), getString(R.string.set5_2),
                getString(R.string.set5_3), getString(R.string.set5_4),
                getString(R.string.set5_5)};
        // intervalIndex must be 1 to 5 for this index.
        tv.setText(set[intervalIndex - 1]);
        button = findViewById(R.id.setMenu5);
        button.setOnClickListener(this::onIntervalClick);
        tv = findViewById(R.id.set3);
        tv.setText(String.valueOf(dataCount));
        button = findViewById(R.id.setMenu8);
        button.setOnClickListener(this::onHistorySizeClick);
        Switch swVolumeKeys = findViewById(R.id.switch11);
        swVolumeKeys.setChecked(volumeKeysEnabled);
        swVolumeKeys.setOnCheckedChangeListener((buttonView, isChecked) -> onVolumeKeysToggled(swVolumeKeys, buttonView, isChecked));
        button = findViewById(R.id.setMenu11);
        button.setOnClickListener(v -> swVolumeKeys.setChecked(!swVolumeKeys.isChecked()));
    }

    /**
     * Display size in pixels in the current orientation.
     */
    private Point getScreenSize() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point;
    }

    /**
     * Touch handler of the lap button, acting on ACTION_DOWN. Stopped: one-button mode in lapMode
     * 0 resumes, otherwise the watch resets. Running: a lap is recorded. Returning false leaves
     * the button's own handling in place.
     */
    private boolean onStopwatchTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (state == STATE_STOPPED) {
                if (lapMode == 0 && oneButtonMode) {
                    resumeRun();
                } else {
                    memo = "";
                    TextView tv = findViewById(R.id.memo);
                    tv.setText(memo);
                    showMonitors(0L);
                    arcView = findViewById(R.id.arc);
                    arcView.setSize(0f);
                    arcView.setLap(0f);
                    lapTimes.clear();
                    animateLayout();
                    stopTime = 0L;
                    startTime = 0L;
                    state = STATE_RESET;
                    logCount();
                    refreshButtons();
                    vibrate();
                    playSound();
                    showInterstitial();
                }
            } else if (state == STATE_RUNNING) {
                // Stores the cumulative mark: a lap at 75,000 ms after one at 30,000 is stored as
                // 75,000, and the adapter shows the 45,000 split.
                lapTimes.add(System.currentTimeMillis() - startTime);
                animateLayout();
                lapAdapter.notifyDataSetChanged();
                vibrate();
                playSound();
            }
            updateListVisibility();
        }
        return false;
    }

    /**
     * Plays the press sound only when enabled and the pool exists.
     */
    private void playSound() {
        if (soundEnabled && soundPool != null) soundPool.play(pitSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
    }

    /**
     * Builds history screen 2. The layout depends on the screen's long side: over 2000 px, e.g.
     * 2400, picks list_bigtype.
     */
    private void showListScreen() {
        int size = getScreenSize().y;
        if (isLandscape()) size = getScreenSize().x;
        Log.e("size", "size=" + size);
        setContentView(size > 2000 ? R.layout.list_bigtype : R.layout.list);
        applyStatusBarColor();
        currentScreen = 2;
        updateAdVisibility(false);
        applyTextStyle(findViewById(R.id.settingTitle));
        setTextColorRes(findViewById(R.id.settingTitle), colors[0]);
        // Rows and chart are filled before the icons are wired.
        showAllLaps();
        // ファイル保存
        exportDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) :
                Environment.getExternalStorageDirectory();
        ImageView settingsIcon = findViewById(R.id.set);
        settingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                showAlertDialog(25);
            }
        });
        settingsIcon.setColorFilter(getResources().getColor(colors[0]), PorterDuff.Mode.SRC_IN);
        findViewById(R.id.line).setBackgroundColor(getResources().getColor(colors[0]));
        ImageView backIcon = findViewById(R.id.back);
        backIcon.setOnClickListener(resetListener);
        backIcon.setColorFilter(getResources().getColor(colors[0]), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Start screen -1: the timer's ticks do the deferred loading in TimerTick.
     */
    private void showStartScreen() {
        setContentView(R.layout.start);
        applyStatusBarColor();
        currentScreen = -1;
        startTimer();
    }

    /**
     * Initializes the Mobile Ads SDK and loads an interstitial; it runs each time
     * updateAdVisibility runs and after an ad is shown.
     */
    private void loadInterstitialAd() {
        MobileAds.initialize(this, initializationStatus -> {
        });
        // adMode 0 selects the first ad unit id, any other value the second.
        String adUnitId = adMode == 0 ? "ca-app-pub-3940256099942544/1033173712" : "ca-app-pub-0000000000000000/0000000000";
        AdRequest adRequest = buildAdRequest();

        InterstitialAd.load(this, adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        setInterstitialCallback();
                        Log.i("TAG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Runs on each main-screen build. A launch count that is a multiple of 15, with no reward time
     * set, offers dialog 30; the increment keeps a rebuild in the same launch from offering it
     * again, e.g. 30 becomes 31. A passed reward time offers dialog 37.
     */
    private void checkAdCounter() {
        if(adCounter%15==0&&nextAdTime==0){
            showAlertDialog(30);
            adCounter++;
        }else if(nextAdTime<System.currentTimeMillis()&&nextAdTime>0) {
            showAlertDialog(37);
        }
    }

    /**
     * Shows only after the ad-free period and then loads the next ad.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null) {
            if(System.currentTimeMillis()>nextAdTime) {
                mInterstitialAd.show(this);
                loadInterstitialAd();
            }
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }
    /**
     * Reset-state buttons: start labelled, lap empty; one-button mode hides both, leaving the
     * full-screen button for presses.
     */
    private void refreshButtons() {
        Button lap = (Button) findViewById(R.id.lap);
        Button start = (Button) findViewById(R.id.start);
        lap.setText("");
        start.setText(getString(R.string.button1));
        lap.setText("");
        if (!oneButtonMode) {
            start.setVisibility(View.VISIBLE);
            lap.setVisibility(View.GONE);
        } else {
            start.setVisibility(View.INVISIBLE);
            lap.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Ms to fractional seconds: 125,250 gives totalSec 125, min 2, sec 5, msec 250, and returns
     * 125.25.
     */
    private float toSeconds(long time) {
        long min, sec, msec, totalSec;
        totalSec = (time / 1000);
        min = (totalSec / 60);
        sec = (totalSec % 60);
        msec = (time) - ((min * 1000 * 60) + (sec * 1000));
        time = min * 60 + sec;
        return (float) time + (msec / 1000.0f);
    }

    /**
     * The lap button is made visible first, and each branch may then hide it. State 2 is the state
     * stopAtTimeLimit sets after stopTimer().
     */
    private void updateControls() {

        // Running: lap button labelled, both hidden in lapMode 1. Stopped: both shown, labelled
        // reset or restart by mode. Otherwise the reset layout, as in refreshButtons.
        Button lap = (Button) findViewById(R.id.lap);
        Button start = (Button) findViewById(R.id.start);
        lap.setVisibility(View.VISIBLE);
        if (state == STATE_RUNNING) {

            start.setText(R.string.button2);
            lap.setText(getString(R.string.lap));
            if (lapMode == 1) {
                start.setVisibility(View.INVISIBLE);
                lap.setVisibility(View.INVISIBLE);
            }
        } else if (state == STATE_STOPPED) {
            if (lapMode == 0) {
                if (!oneButtonMode)
                    lap.setText(getString(R.string.reset));
                else
                    lap.setText(getString(R.string.restart));
                start.setText(R.string.restart);
            } else {
                start.setText(getString(R.string.restart));
                lap.setText(getString(R.string.reset));
            }
            start.setVisibility(View.VISIBLE);
            lap.setVisibility(View.VISIBLE);

        } else {
            start.setText(getString(R.string.button1));
            lap.setText("");
            if (!oneButtonMode) {
                start.setVisibility(View.VISIBLE);
                lap.setVisibility(View.GONE);
            } else {
                start.setVisibility(View.INVISIBLE);
                lap.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Ends a run at the 10-hour cap. startTime 0 means reset, so nothing happens then. stopTime is
     * set to exactly startTime + 35,999,999 so the run's length equals the cap whatever the real
     * time is.
     */
    private void stopAtTimeLimit() {
        if (startTime > 0) {
            // Clamp the display to the longest time the watch can show
            showMonitors(35999999L);
            stopTimer();
            state = STATE_STOPPED;
            updateControls();
            arcView = (CanvasView) findViewById(R.id.arc);
            arcView.setState(state);
            // 3.6E07 is 36,000,000 ms.
            arcView.setSize(3.6E07F);
            if (lapTimes.size() > 0) {
                arcView.setLap(lapTimes.get(lapTimes.size() - 1));
            }
            stopTime = startTime + 35999999L;
        }
    }
    private boolean isLandscape() {
        return getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
    /**
     * Removes the newest lap. When none remain, the lap views are hidden and the layout returns to
     * its no-lap form. For a stopped watch the last stored record is the current run, so its laps
     * are replaced and saved.
     */
    private void deleteLastLap(ListView lv) {
        if (lapTimes.size() > 0) {
            lapTimes.remove(lapTimes.size() - 1);
            lapAdapter.notifyDataSetChanged();

            if (lapTimes.size() == 0) {
                lv.setVisibility(View.INVISIBLE);
                ((TextView) findViewById(R.id.laptime)).setVisibility(View.INVISIBLE);
                ((LinearLayout) findViewById(R.id.unit2)).setVisibility(View.INVISIBLE);
                arcView.setLap(0);
                if (!isLandscape()) {
                    LinearLayout ll_watch = ((LinearLayout) findViewById(R.id.lay));

                    RelativeLayout.LayoutParams lp =
                            (RelativeLayout.LayoutParams) ll_watch.getLayoutParams();
                    lp.addRule(RelativeLayout.BELOW, 0);
                    ll_watch.setLayoutParams(lp);
                } else {
                    ((LinearLayout) findViewById(R.id.listLay)).setVisibility(View.GONE);
                }
            }
            // Shows the time from the new last lap to the stop: a stop at 100,000 with laps
            // [30,000, 70,000] left shows 30,000.
            if (state == STATE_STOPPED){
                if(lapTimes.size()>0)
                    showLapTime((stopTime - startTime) - lapTimes.get(lapTimes.size() - 1));
                lapHistory.set(lapHistory.size() - 1, new ArrayList<>(lapTimes));
                saveState();
            }
        }
    }
    /**
     * Formats a duration as a GMT time of day, e.g. 65,432 ms becomes "0:01:05.432".
     */
    private void showLapTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("H:mm:ss.SSS", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String strTime = sdf.format(time);
        ((TextView) findViewById(R.id.laptime)).setText(strTime);
    }
    /**
     * Net effect: the lap list, lap time and unit label are visible only when the watch is not
     * reset and has laps; every other case hides them.
     */
    private void updateListVisibility() {
        if (state != STATE_RESET && lapTimes.size() > 0) {
            ListView list = (ListView) findViewById(R.id.list);
            list.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.laptime)).setVisibility(View.VISIBLE);
            ((LinearLayout) findViewById(R.id.unit2)).setVisibility(View.VISIBLE);
        } else {

            if (lapTimes.size() == 0) {
                ListView list = (ListView) findViewById(R.id.list);
                if (list != null)
                    list.setVisibility(View.INVISIBLE);
                TextView lapTimeView = (TextView) findViewById(R.id.laptime);
                if (lapTimeView != null)
                    lapTimeView.setVisibility(View.INVISIBLE);
                ((LinearLayout) findViewById(R.id.unit2)).setVisibility(View.INVISIBLE);
            }
            if (state != STATE_RUNNING) {
                ListView list = (ListView) findViewById(R.id.list);
                if (list != null)
                    list.setVisibility(View.INVISIBLE);
                TextView lapTimeView = (TextView) findViewById(R.id.laptime);
                if (lapTimeView != null)
                    lapTimeView.setVisibility(View.INVISIBLE);
                ((LinearLayout) findViewById(R.id.unit2)).setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Same result as the "H:mm:ss.SSS" pattern, built from four separate GMT formats: 3,723,456 ms
     * gives "1:02:03.456".
     */
    private String formatTime(long time) {

        SimpleDateFormat hourFormat = new SimpleDateFormat("H", Locale.US);
        hourFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String hours = hourFormat.format(time);
        SimpleDateFormat minuteFormat = new SimpleDateFormat("mm", Locale.US);
        minuteFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String minutes = minuteFormat.format(time);
        SimpleDateFormat secondFormat = new SimpleDateFormat("ss", Locale.US);
        secondFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String seconds = secondFormat.format(time);
        SimpleDateFormat millisFormat = new SimpleDateFormat("SSS", Locale.US);
        millisFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String millis = millisFormat.format(time);
        hours = hours + ":" + minutes + ":" + seconds + "." + millis;
        return hours;
    }
    /**
     * Returns from the policy screen to the main layout.
     */
    private void onPolicyBackClick(View v) {

        setupLayout();
        vibrate();
    }
    /**
     * Reloads the interstitial on every call. The banner frame is shown only when showAd is true,
     * the ad-free period has passed and consent is known; otherwise it is hidden.
     */
    private void updateAdVisibility(boolean showAd) {
        loadInterstitialAd();
        if (showAd&&System.currentTimeMillis()>=nextAdTime&&consentStatus!=0) {
            adContainer = (FrameLayout) findViewById(R.id.adView);
            adContainer.setVisibility(View.VISIBLE);
            adContainer.setBackgroundColor(getResources().getColor(accentColors[0]));
            // Posted so the banner is built after the frame is laid out.
            adContainer.post(this::loadBannerAd);
        } else {
            adContainer = (FrameLayout) findViewById(R.id.adView);
            adContainer.setVisibility(View.GONE);
        }
    }
    /**
     * Writes hours, minutes, seconds and ms into the four digit views; other screens lack them, so
     * it does nothing there. Example: 3,723,456 ms shows 1, 02, 03 and 456.
     */
    private void showMonitors(long time) {
        if (currentScreen == 0) {
            TextView minTime = (TextView) findViewById(R.id.monitor1);
            TextView secTime = (TextView) findViewById(R.id.monitor2);
            TextView millisTime = (TextView) findViewById(R.id.monitor3);
            TextView hourTime = (TextView) findViewById(R.id.monitor4);
            SimpleDateFormat minuteFormat = new SimpleDateFormat("mm", Locale.US);
            minuteFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            String minutes = minuteFormat.format(time);
            minTime.setText(minutes);
            SimpleDateFormat secondFormat = new SimpleDateFormat("ss", Locale.US);
            secondFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            String seconds = secondFormat.format(time);
            secTime.setText(seconds);
            SimpleDateFormat millisFormat = new SimpleDateFormat("SSS", Locale.US);
            millisFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            String millis = millisFormat.format(time);
            millisTime.setText(millis);
            SimpleDateFormat hourFormat = new SimpleDateFormat("H", Locale.US);
            hourFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            String hours = hourFormat.format(time);
            hourTime.setText(hours);
        }
    }
    /**
     * Creates a banner for the current screen. adSizeMode 3 uses a smart banner. Landscape: a
     * banner on the main screen, a large banner on list and settings, adaptive otherwise.
     * Portrait: adaptive off the main screen, a large banner on a main screen taller than 2000 px,
     * else a standard banner.
     */
    private void loadBannerAd() {

        adView = new AdView(this);
        int size = getScreenSize().y;
        Log.e("size","size="+size);
        AdSize adSize;
        boolean isThinScreen;
        if(adSizeMode==3){
            adSize = AdSize.SMART_BANNER;
            isThinScreen = false;
        }else{
            if (isLandscape()) {
                if (currentScreen == 0) {
                    adSize = AdSize.BANNER;
                    isThinScreen = false;
                } else if (currentScreen == 2||currentScreen==1) {
                    adSize = AdSize.LARGE_BANNER;
                    isThinScreen = false;
                } else {
                    adSize = getAdBannerSize();
                    isThinScreen = false;
                }
            } else if (currentScreen != 0) {
                adSize = getAdBannerSize();
                isThinScreen = false;
            } else if (size > 2000) {
                adSize = AdSize.LARGE_BANNER;
                isThinScreen = true;
            } else {
                adSize = AdSize.BANNER;
                isThinScreen = false;
            }
        }


        // adMode 1 picks the release unit per screen; isThinScreen selects the tall-screen unit
        // for the main screen.
        if(adMode==0){
            adView.setAdUnitId(getString(R.string.testid));
        }else if(adMode==1) {
            String unit_release;
            if (currentScreen == 0) if(isThinScreen) unit_release = getString(R.string.release_top);
            else unit_release = getString(R.string.release_top_middle);
            else if (currentScreen == 2) unit_release = getString(R.string.release_history);
            else unit_release = getString(R.string.release_setting);

            adView.setAdUnitId(unit_release);
        }
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdRequest adRequest = buildAdRequest();
        // Size and unit id are both set before loadAd.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }
    /**
     * Builds main screen 0: layout by oneButtonMode, press wiring, consent request, names,
     * setupViews for the current state, ad checks, and the list and lap button handlers.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupLayout() {

        if (!oneButtonMode) {
            setContentView(R.layout.watch1);
            styleLapTexts();
            Button start = (Button) findViewById(R.id.start);
            // In watch1 the start button is the press target; in watch2 the full-screen buttons
            // are, with a second one in landscape.
            setupTouchFeedback(start);
            styleButton(start);
        } else {
            setContentView(R.layout.watch2);
            setupTouchFeedback((TextView) findViewById(R.id.buttonFull));
            if(isLandscape()){
                setupTouchFeedback((TextView) findViewById(R.id.buttonFull2));
            }
            styleLapTexts();
        }

        animateLayout();
        requestConsent();
        loadNames();

        currentScreen = 0;
        setupViews();
        updateAdVisibility(false);
        checkAdCounter();

        arcView = (CanvasView) findViewById(R.id.arc);
        Button lap = (Button) findViewById(R.id.lap);

        ImageView setting = ((ImageView) findViewById(R.id.set));
        setting.setColorFilter(getResources().getColor(colors[0]), PorterDuff.Mode.SRC_IN);

        final ListView list = (ListView) findViewById(R.id.list);

        // Replaces the adapter set in setupViews; both wrap lapTimes.
        lapAdapter = new LapListAdapter(getApplicationContext(), R.layout.list_items2, lapTimes, 1);
        list.setAdapter(lapAdapter);
        // Name list adapter for the label dialogs.
        listAdapter = new SimpleListAdapter(getApplicationContext(), R.layout.list_items4, nameList, colors[1], textScale);
        // Taps on laps only show a toast, and only while running.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                if (state == STATE_RUNNING) {

                    Toast.makeText(Root_backup.this, getString(R.string.set22), Toast.LENGTH_LONG).show();
                }
            }
        });
        // A long press on any row removes the newest lap, not the pressed one.
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                deleteLastLap(list);
                return true;
            }
        });
        // The empty click listener keeps the lap button clickable; the work is in
        // onStopwatchTouch.
        lap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        setting.setOnClickListener(this::onModeMenuClick);
        if (soundEnabled) {
            lap.setSoundEffectsEnabled(false);
        } else {
            lap.setSoundEffectsEnabled(true);
        }
        // Lap button presses go to onStopwatchTouch rather than dispatchPress.
        lap.setOnTouchListener((v, event) -> onStopwatchTouch(v, event));


    }
    /**
     * Builds the consent form. Personalized or non-personalized choices set consentStatus and
     * refresh ads; any other close result or a form error finishes the activity. The form shows
     * itself once loaded.
     */
    private ConsentForm buildConsentForm(Context context) {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy-policy.example/index.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        ConsentForm.Builder builder = new ConsentForm.Builder(context,privacyUrl);
        builder.withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormClosed(ConsentStatus status, Boolean userPrefersAdFree) {
                switch(status){
                    case PERSONALIZED:
                        consentStatus=1;
                        updateAdVisibility(false);
                        break;
                    case NON_PERSONALIZED:
                        consentStatus=2;
                        updateAdVisibility(false);
                        break;
                    default:
                        finish();
                }
                // The chosen status is stored with the SDK whatever the result.
                ConsentInformation.getInstance(context).setConsentStatus(status);
            }
            @Override
            public void onConsentFormError(String errorDescription) {
                finish();
            }
            @Override
            public void onConsentFormLoaded() {
                consentForm.show();
            }
            @Override
            public void onConsentFormOpened(){}
        });
        // The form offers both personalized and non-personalized ads.
        builder.withPersonalizedAdsOption();
        builder.withNonPersonalizedAdsOption();
        return builder.build();
    }
    /**
     * A 20 ms buzz when vibration is on; a missing service is skipped.
     */
    private void vibrate() {
        if (flags[1]) {
            try{
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(20);
                }
            }catch(NullPointerException e){Log.e("exception","null");}
        }
    }
    /**
     * Opens detail dialog 5 for a row of the full list. Position p maps to stored index size - p -
     * 1: with 5 records row 0 is index 4, the newest.
     */
    private void onHistoryItemClick(AdapterView parent, final View v, int position, long id) {


        try {
            // The history list is shown newest first
            selectedIndex = (startTimes.size()) - position - 1;
            ArrayList<Long> longList = new ArrayList<>(lapHistory.get(selectedIndex));
            // The last row of the detail list is the run's total time, endTimes minus
            // startTimes.
            longList.add((endTimes.get(selectedIndex)) - (startTimes.get(selectedIndex)));
            listAdapter = new LapListAdapter(getApplicationContext(),
                    R.layout.list_items2, longList, 1);
            endDateText = "  "+(new SimpleDateFormat("yyyy/MM/dd HH:mm.ss", Locale.getDefault())).format(new Date(endTimes.get(selectedIndex)));
            historyTitle = lapLabels.get(selectedIndex);
            // detailOpen true shows the edit buttons, which act on the stored lists at
            // selectedIndex.
            detailOpen = true;
            selectedMemo = memos.get(selectedIndex);
            showAlertDialog(5);
            vibrate();
        } catch (IndexOutOfBoundsException e) {
            // The lists changed since the rows were built; reloading and rebuilding the list
            // realigns them.
            loadState();
            loadSettings();
            showListScreen();
        }


    }
    /**
     * Appends the current run to the five history lists. Example: dataCount 15 with 15 records:
     * index 0 is removed from each list, then the new record is added, leaving 15.
     */
    private void saveRecord() {

        if (startTimes.size() > dataCount - 1) {
            startTimes.remove(0);
            endTimes.remove(0);
            lapHistory.remove(0);
            lapLabels.remove(0);
            memos.remove(0);
        }
        startTimes.add(startTime);
        endTimes.add(stopTime);
        // A copy, so later changes to lapTimes leave the record alone.
        lapHistory.add(new ArrayList<>(lapTimes));
        // An empty currentTitle stores the default name string instead.
        if(currentTitle.equals(""))lapLabels.add(getString(R.string.name));else lapLabels.add(currentTitle);
        memos.add(memo);
        // Example: with threshold 15, the 15th record opens dialog 36 and the threshold becomes
        // 20, so the dialog appears once per step.
        if(startTimes.size()==historyThreshold){
            showAlertDialog(36);
            historyThreshold+=5;
        }
    }
    /**
     * Replaces the five history lists with the stored JSON and lapTimes with the stored current
     * laps, then repairs and trims them. Records are read only when "when" exists. dataLoaded is
     * false while it runs and true at the end, which lets saveState write again.
     */
    private void loadState() {
        dataLoaded = false;
        startTimes = new ArrayList<>();
        endTimes = new ArrayList<>();
        lapHistory = new ArrayList<>();
        lapLabels = new ArrayList<>();
        memos = new ArrayList<>();

        Gson gson = new Gson();
        SharedPreferences settings = getSharedPreferences("state", MODE_PRIVATE);
        String json = settings.getString("when", null);
        if (json != null) {
            Type type = new TypeToken<ArrayList<Long>>() {
            }.getType();
            // startTimes leads: the other lists are padded to its length below.
            startTimes = gson.fromJson(json, type);
            json = settings.getString("time", null);
            if (json != null) {
                Type type2 = new TypeToken<ArrayList<Long>>() {
                }.getType();
                endTimes = gson.fromJson(json, type2);
            }
            json = settings.getString("group", null);
            if (json != null) {
                Type type3 = new TypeToken<ArrayList<List<Long>>>() {
                }.getType();
                lapHistory = gson.fromJson(json, type3);
            }
            json = settings.getString("name", null);
            if (json != null) {
                Type type4 = new TypeToken<ArrayList<String>>() {
                }.getType();
                lapLabels = gson.fromJson(json, type4);
            }
            json = settings.getString("memo", null);
            if (json != null) {
                Type type5 = new TypeToken<ArrayList<String>>() {
                }.getType();
                memos = gson.fromJson(json, type5);
            }
            // lapHistory, lapLabels and memos are padded with defaults up to the length of
            // startTimes. The guarding size check keeps the do-while from adding when the
            // lengths are already equal.
            if(startTimes.size()>lapHistory.size())
                do {
                    // Example: startTimes with 5 entries and lapHistory with 3 get two empty lap
                    // lists added.
                    lapHistory.add(new ArrayList<>());
                }while(startTimes.size()!=lapHistory.size());
            if(startTimes.size()>lapLabels.size())
                do {
                    lapLabels.add(getString(R.string.name));
                }while(startTimes.size()!=lapLabels.size());
            if(startTimes.size()>memos.size())
                do {
                    memos.add("");
                }while(startTimes.size()!=memos.size());

            int listST = startTimes.size();
            int listSP = endTimes.size();
            int listLA = lapHistory.size();
            int listNa = lapLabels.size();
            int listMe = memos.size();
            boolean lawful = (listST==listSP)&&(listSP==listLA)&&(listLA==listNa)&&(listNa==listMe);
            if(!lawful) {
                int smallSize;
                Log.e("sw_dataBrake","listST="+listST+" listSP="+listSP+" listLA"+listLA+" listNa="+listNa+" listMe="+listMe);
                // smallSize becomes the shortest length and listST the longest; sizes 5, 4, 5, 5,
                // 5 give 4 and 5, so one 0L is added to endTimes.
                if(listST>listSP)smallSize=listSP;else smallSize=listST;
                if(smallSize>listLA)smallSize=listLA;
                if(smallSize>listNa)smallSize=listNa;
                if(smallSize>listMe)smallSize=listMe;
                if(listST<listSP)listST=listSP;
                if(listST<listLA)listST=listLA;
                if(listST<listNa)listST=listNa;
                if(listST<listMe)listST=listMe;

                // Pad the shorter lists with placeholders so all of them have the same length
                for(;listST>smallSize;smallSize++){
                    if(listST>startTimes.size())
                        startTimes.add(0L);
                    if(listST>endTimes.size())
                        endTimes.add(0L);
                    if(listST>lapHistory.size())
                        lapHistory.add(new ArrayList());
                    if(listST>lapLabels.size())
                        lapLabels.add(getString(R.string.name));
                    if(listST>memos.size())
                        memos.add("");
                }

                Toast.makeText(this, getString(R.string.set21), Toast.LENGTH_LONG).show();

            }

            // Drops the oldest records until at most dataCount remain: 20 stored with dataCount 15
            // removes index 0 five times.
            while(startTimes.size()>dataCount){
                startTimes.remove(0);
                endTimes.remove(0);
                lapHistory.remove(0);
                lapLabels.remove(0);
                memos.remove(0);}
        }
        String lapJson = settings.getString("lap", null);
        if (lapJson != null) {
            Type type6 = new TypeToken<ArrayList<Long>>() {
            }.getType();
            lapTimes = gson.fromJson(lapJson, type6);
        }
        // Grows the limits when stored records reach the threshold: 20 records with threshold 15
        // set dataCount and historyThreshold to 30. Otherwise dataCount is capped at
        // historyThreshold.
        if(startTimes.size()>=historyThreshold){
            dataCount=startTimes.size()+10;historyThreshold=dataCount;}
        else if(dataCount>historyThreshold)
            dataCount=historyThreshold;
        dataLoaded = true;
    }

    /**
     * Settings load first because applyTheme reads themeIndex, and the theme is applied before any
     * layout is inflated. History waits for the start screen's timer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadSettings();
        applyTheme();
        adSizeMode = 2;
        // Empty until loadState restores the stored laps.
        lapTimes = new ArrayList<>();
        lapTimes.clear();
        showStartScreen();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //インスタンスの保存
        super.onSaveInstanceState(outState);
        // Screen number and open dialog type for recreation; the dialog is kept only if onPause
        // saw it showing.
        outState.putInt("bundle", currentScreen);
        outState.putInt("dialog",dialogShowing ? dialogType :0);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        //インスタンスの復元
        super.onRestoreInstanceState(savedInstanceState);
        // Both are read only once the start screen finishes loading.
        restoredScreen = savedInstanceState.getInt("bundle");
        dialogType = savedInstanceState.getInt("dialog");
    }

    @Override
    protected void onPause() {
        // No ticks run while paused. On return, setupViews in onResume restarts the timer for a
        // running watch on the main screen.
        stopTimer();
        // In lapMode 1 a running watch is stopped when the activity pauses, with the pause moment
        // as its stop time and stored as a record, like a stop. That is why state 2 is what gets
        // saved below.
        if (state == STATE_RUNNING && lapMode == 1) {
            stopTime = System.currentTimeMillis();
            state = STATE_STOPPED;
            showMonitors(stopTime - startTime);
            saveRecord();
        }

        saveState();
        saveSettings();
        // The pool is rebuilt in onResume.
        releaseSounds();


        if (adView != null) {
            adView.pause();
        }
        // Remembers whether a dialog was up for onSaveInstanceState.
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                Log.e("dialog", "dialog=show");
                dialogShowing = true;
            } else {
                Log.e("dialog", "dialog=none");
                dialogShowing = false;
            }
        } else {
            Log.e("dialog", "dialog=none2");
            dialogShowing = false;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Activityが破棄されるときに呼ばれる処理
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        //アクティビティが表示されたときに呼ばれる処理
        super.onResume();
        // Main screen views are rebuilt for the current state.
        if (currentScreen == 0) {
            setupViews();
        }
        if (adView != null) {
            adView.resume();
        }

        // Recreates the pool released in onPause.
        initSounds();

        // Loads history if the start screen is done but data is still missing.
        if (!dataLoaded && currentScreen != -1) {
            loadState();
        }
    }

    /**
     * Reads every setting and the run times from the "state" file, with defaults for a first
     * launch, then derives the colour arrays. Defaults include vibration, arc and resume-lap on,
     * 15 records, text scale 100 and background 1.
     */
    private void loadSettings() {

        SharedPreferences pref = getSharedPreferences("state", MODE_PRIVATE);
        startTime = pref.getLong("startTime", 0);
        stopTime = pref.getLong("stopTime", 0);
        lapMode = pref.getInt("stopType", 0);
        // A stored lapMode 2 starts as 0.
        if (lapMode == 2) {
            lapMode = 0;
        }
        state = pref.getInt("modeState", 0);

        flags[0] = pref.getBoolean("setUnit", true);
        flags[1] = pref.getBoolean("setVib", true);
        flags[2] = pref.getBoolean("setSleep", true);
        flags[3] = pref.getBoolean("setBack", true);
        flags[5] = pref.getBoolean("setAnimation", true);
        oneButtonMode = pref.getBoolean("setButton", false);

        adCounter = pref.getInt("use", 0);
        intervalIndex = pref.getInt("setSe", 1);
        dataCount = pref.getInt("setData", 15);
        historyThreshold = pref.getInt("max", 15);
        pushState = pref.getInt("push", 0);
        nextAdTime = pref.getLong("reward", 0L);
        textScale = pref.getInt("size", 100);
        volumeKeysEnabled = pref.getBoolean("volume", false);
        soundEnabled = pref.getBoolean("sound", false);
        lapOnResume = pref.getBoolean("restart", true);
        currentTitle = pref.getString("labelFormat", "");
        memo = pref.getString("memoFormat", "");
        buttonPaddingLevel = pref.getInt("buttonSize", 1);
        themeIndex = pref.getInt("fontColor", 0);
        backColor = pref.getInt("backColor", 1);
        alarmPromoAccepted = pref.getBoolean("app1", false);
        calcPromoAccepted = pref.getBoolean("app2", false);
        applyColorScheme();
        Log.e("use", "countUse=" + adCounter + " rewardCount=" + nextAdTime);

    }

    /**
     * Request 1000 comes from requestStoragePermission: a grant exports, a refusal shows the csv5
     * message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1000:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    exportCsv();
                } else {
                    Toast.makeText(this, getString(R.string.csv5), Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Exports when the storage permission is held, otherwise asks for it.
     */
    public void checkStoragePermission() {
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            exportCsv();
        } else {
            requestStoragePermission();
        }
    }

    /**
     * True only when external storage is mounted read-write.
     */
    public boolean isStorageMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Main screen: volume keys drive the watch when enabled. Elsewhere the back key returns to the
     * main layout, or only clears the stored dialog reference when one is set.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (currentScreen == 0) {
            // Volume keys drive the stopwatch only on the main screen, and only when the "volume"
            // preference held in volumeKeysEnabled is on.
            if (volumeKeysEnabled && lapMode != 2) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {

                    // Only the first ACTION_DOWN of a press acts. volumeDownHeld stays true through
                    // key repeats and is cleared by any other action, so holding the key records
                    // one lap, not many.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (volumeDownHeld == false) {
                            volumeDownHeld = true;
                            // With lapMode 0 and oneButtonMode on, volume-down toggles: on a stopped
                            // watch it calls resumeRun, on a running one it records a lap.
                            if (lapMode == 0 && oneButtonMode == true) {

                                if (state == STATE_STOPPED) {
                                    resumeRun();
                                } else if (state == STATE_RUNNING) {
                                    lapTimes.add(System.currentTimeMillis() - startTime);
                                    animateLayout();
                                    lapAdapter.notifyDataSetChanged();
                                    vibrate();
                                    playSound();
                                }

                            } else if (state == STATE_STOPPED) {
                                // Stopped, outside one-button lapMode 0: the watch resets, as a
                                // lap-button press does.
                                memo = "";


                                ((TextView) findViewById(R.id.memo)).setText(memo);
                                showMonitors(0L);
                                arcView = (CanvasView) findViewById(R.id.arc);
                                arcView.setSize(0);
                                arcView.setLap(0);
                                lapTimes.clear();
                                animateLayout();

                                stopTime = 0;
                                startTime = 0;
                                state = STATE_RESET;
                                logCount();
                                refreshButtons();
                                vibrate();
                                playSound();
                                showInterstitial();


                            } else if (state == STATE_RUNNING) {
                                // lapMode 0 and running: a lap is recorded, as in
                                // onStopwatchTouch.
                                if (lapMode == 0) {
                                    lapTimes.add(System.currentTimeMillis() - startTime);
                                    animateLayout();
                                    lapAdapter.notifyDataSetChanged();
                                    vibrate();
                                    playSound();
                                } else {
                                    // In other lap modes, volume-down on a running watch ends any
                                    // held volume-up and sends 2 to dispatchPress.
                                    volumeUpHeld = false;
                                    dispatchPress(2);
                                }

                            }
                            updateListVisibility();
                        }
                    } else {
                        volumeDownHeld = false;
                    }
                    // Consuming the key keeps the system volume unchanged.
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {

                    // A press sends 1 and the release sends 2. volumeUpHeld pairs them, so
                    // repeated presses or a release without a press do nothing.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && !volumeUpHeld) {
                        volumeUpHeld = true;
                        dispatchPress(1);
                    } else if (event.getAction() == KeyEvent.ACTION_UP && volumeUpHeld) {
                        volumeUpHeld = false;
                        dispatchPress(2);
                    }
                    return true;
                }
            }
        } else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (alertDialog != null) {
                    alertDialog = null;
                } else {
                    // On the start screen the event goes on to the system.
                    if (currentScreen == -1) {
                    } else {
                        setupLayout();
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Loads a rewarded ad and shows it at once with adOrder as the reward type. On failure it
     * offers dialog 31 for the ad-free reward or 35 for the history reward.
     */
    public void loadRewardAd(int adOrder) {
        RewardedAd.load(this, adMode == 0 ? getString(R.string.test_reward_id) : getString(R.string.release_reward_id),
                buildAdRequest(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;
                        setRewardedCallback();
                        showRewardedAd(adOrder);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        rewardedAd = null;
                        if (adOrder == 1) {
                            showAlertDialog(31);
                        }else{
                            showAlertDialog(35);
                        }
                    }
                });
    }


    /**
     * Reads nameList from its own preferences file; the key "name" there is separate from the
     * history's "name" key in "state".
     */
    private void loadNames() {
        nameList = new ArrayList<>();

        Gson gson = new Gson();
        SharedPreferences data = getSharedPreferences("nameList", Context.MODE_PRIVATE);
        String json = data.getString("name", null);

        if (json != null) {
            nameList = gson.fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
    }


    /**
     * Saved at once; the layout switches at the next setupLayout.
     */
    private void onOneButtonToggled(final Switch buttonSwitch, CompoundButton button, boolean isChecked) {
        oneButtonMode = buttonSwitch.isChecked();
        saveSettings();
        vibrate();
    }

    /**
     * Saved at once; setupLayout reads it to set view click sounds.
     */
    private void onSoundToggled(final Switch soundSwitch, CompoundButton button, boolean isChecked) {
        soundEnabled = soundSwitch.isChecked();
        saveSettings();
        vibrate();
    }

    /**
     * Writes the five history lists and the current laps as JSON. Before loadState has run it
     * loads instead of writing, so empty lists never replace stored history. apply writes to disk
     * in the background.
     */
    private void saveState() {
        if (dataLoaded == true) {
            Gson gson = new Gson();
            SharedPreferences pref = getSharedPreferences("state", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("when", gson.toJson(startTimes));
            editor.putString("time", gson.toJson(endTimes));
            editor.putString("memo", gson.toJson(memos));
            editor.putString("group", gson.toJson(lapHistory));
            editor.putString("name", gson.toJson(lapLabels));
            editor.putString("lap", gson.toJson(lapTimes));
            editor.apply();
        } else {
            loadState();
        }

    }

    /**
     * Every key written here must be read back in loadSettings under the same name and type. Several
     * keys differ from the field names, for example "volume" holds volumeKeysEnabled and "stopType"
     * holds lapMode.
     */
    private void saveSettings() {

        // Settings, run times and state share the "state" file with the history lists. Other keys
        // not named after their field: "use" adCounter, "setSe" intervalIndex, "setData"
        // dataCount, "max" historyThreshold, "reward" nextAdTime, "size" textScale, "restart"
        // lapOnResume.
        SharedPreferences pref = getSharedPreferences("state", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("startTime", startTime);
        editor.putLong("stopTime", stopTime);
        editor.putLong("reward", nextAdTime);
        editor.putInt("stopType", lapMode);
        editor.putInt("modeState", state);
        editor.putBoolean("volume", volumeKeysEnabled);

        editor.putBoolean("setUnit", flags[0]);
        editor.putBoolean("setVib", flags[1]);
        editor.putBoolean("setSleep", flags[2]);
        editor.putBoolean("setBack", flags[3]);
        editor.putBoolean("setAnimation", flags[5]);
        editor.putBoolean("setButton", oneButtonMode);

        editor.putInt("max", historyThreshold);
        editor.putInt("use", adCounter);
        editor.putInt("setSe", intervalIndex);
        editor.putInt("setData", dataCount);
        editor.putInt("push", pushState);
        editor.putInt("size", textScale);
        editor.putBoolean("sound", soundEnabled);
        editor.putBoolean("restart", lapOnResume);
        editor.putString("labelFormat", currentTitle);

        editor.putString("memoFormat", memo);
        editor.putInt("buttonSize", buttonPaddingLevel);
        editor.putInt("fontColor", themeIndex);
        editor.putInt("backColor", backColor);
        editor.putBoolean("app1", alarmPromoAccepted);
        editor.putBoolean("app2", calcPromoAccepted);

        editor.apply();

    }

    /**
     * Writes nameList to its own preferences file; loadNames reads it back.
     */
    private void writeNames() {
        Gson gson = new Gson();
        SharedPreferences data = getSharedPreferences("nameList", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();
        editor.putString("name", gson.toJson(nameList));
        editor.apply();
    }

    /**
     * Two streams at most; before API 21 the older constructor is used. Samples load in the
     * background, so a play right after load may be silent.
     */
    private void initSounds() {//SE(効果音)をメモリーに読み込んでおく
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        } else {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(2)
                    .build();
        }

        seSoundID = soundPool.load(this, R.raw.se, 1);
        pitSoundID = soundPool.load(this, R.raw.pit, 1);
    }

    /**
     * Interval beep; unlike playSound it does not check soundEnabled.
     */
    private void playSe() {
        if (soundPool != null) {
            soundPool.play(seSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    /**
     * Nulls the field so the play methods skip until initSounds runs again.
     */
    private void releaseSounds() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    // Opens the detail dialog for the history entry that was tapped (the list is shown newest first).
    private void showLapDetail(List startList, List groupList, List endList, List labelList, List memoList,
            AdapterView parent, View view, int position, long id) {
        // Same position mapping as onHistoryItemClick, over the matched lists: with 4 matches row
        // 0 is index 3. The total run time is appended as the last row.
        selectedIndex = startList.size() - position - 1;
        List laps = new ArrayList<>((Collection) groupList.get(selectedIndex));
        laps.add(Long.valueOf(((Long) endList.get(selectedIndex)).longValue()
                - ((Long) startList.get(selectedIndex)).longValue()));
        listAdapter = new LapListAdapter(getApplicationContext(), R.layout.list_items2, laps, 1);
        endDateText = new SimpleDateFormat("  yyyy/MM/dd HH:mm.ss", Locale.getDefault())
                .format(new Date(((Long) endList.get(selectedIndex)).longValue()));
        historyTitle = (String) labelList.get(selectedIndex);
        detailOpen = false;
        selectedMemo = (String) memoList.get(selectedIndex);
        showAlertDialog(5);
        vibrate();
    }

    // Starts a fresh run where no stored record can be continued.
    private void startNew() {
        // Unlike changeState's start, it leaves buttons to the caller and plays no sound or
        // interstitial.
        memo = "";
        ((TextView) findViewById(R.id.memo)).setText(memo);
        stopTimer();
        lapTimes.clear();
        animateLayout();
        startTime = System.currentTimeMillis();
        lastRecordTime = startTime;
        stopTime = 0;
        startTimer();
        state = STATE_RUNNING;
    }

    /**
     * Opens the history size dialog (type 10).
     */
    private void onHistorySizeClick(View v) {
        vibrate();
        showAlertDialog(10);
    }

    /**
     * True while the ad-free reward is running.
     */
    private boolean isColorIcon() {
        return System.currentTimeMillis() < nextAdTime;
    }

    /**
     * Shows a list of cumulative ms marks newest first, each row with lap number, split and
     * cumulative time. It keeps a reference to the list, so adding to that list and calling
     * notifyDataSetChanged shows the change; a new list needs a new adapter.
     */
    class LapListAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private int layoutId;
        private List<Long> lapList;
        private int[] colors = new int[3];

        LapListAdapter(Context context, int layoutId, List<Long> lapList, int textColor) {
            this.layoutId = layoutId;
            this.inflater = LayoutInflater.from(context);
            this.lapList = lapList;
            // Resource ids are resolved to colour values once here.
            colors[0] = ContextCompat.getColor(context, Root_backup.this.colors[0]);
            colors[1] = ContextCompat.getColor(context, Root_backup.this.colors[1]);
            colors[2] = ContextCompat.getColor(context, Root_backup.this.colors[2]);

        }

        @Override
        public int getCount() {
            return lapList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // セルViewを初回のみインスタンス化
            if (convertView == null) {
                // Text is styled only for a new row view, because applyTextStyle scales the
                // current size again on each call.
                convertView = this.inflater.inflate(this.layoutId, null);
                // セル要素をViewHolderで保持
                viewHolder = new ViewHolder();
                viewHolder.numberView = convertView.findViewById(R.id.list_text1);
                viewHolder.splitView = convertView.findViewById(R.id.list_text2);
                viewHolder.totalView = convertView.findViewById(R.id.list_text3);
                convertView.setTag(viewHolder);
                applyTextStyle(viewHolder.numberView);
                applyTextStyle(viewHolder.splitView);
                applyTextStyle(viewHolder.totalView);
            } else {
                // 2回目以降はViewHolderを再利用
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.numberView.setTextColor(colors[1]);
            viewHolder.splitView.setTextColor(colors[1]);
            viewHolder.totalView.setTextColor(colors[1]);

            // Row p shows mark size - 1 - p. Example with [30,000, 75,000, 100,000]: row 0 is lap
            // 3 with total 100,000 and split 25,000; row 2 is lap 1 with split 30,000, equal to
            // its total.
            viewHolder.numberView.setText(String.valueOf(lapList.size() - position));
            long lapTotal = lapList.get(lapList.size() - position - 1);
            String totalText = formatTime(lapTotal);
            viewHolder.totalView.setText(totalText);
            long splitTime;
            if (lapList.size() - 1 == position) {
                splitTime = lapTotal;
            } else {
                splitTime = lapTotal - lapList.get(lapList.size() - position - 2);
            }
            String splitText = formatTime(splitTime);
            viewHolder.splitView.setText(splitText);

            return convertView;
        }

        // セル要素保持用のViewHolder
        class ViewHolder {
            TextView numberView;
            TextView splitView;
            TextView totalView;
        }
    }

    // The dialogs built in the nested dialog fragment below cover colour, size, history, filter,
    // label and help screens, together with their click and change handlers.
    /**
     * Builds each dialog from the state held in root. Every show method inflates a layout, styles
     * it, wires its listeners, then passes the view to dialogBuilder.
     */
	public static class AlertDialogFragment extends DialogFragment {

		/**
		 * root and host are both set to the hosting activity in onCreateDialog; the methods use
		 * either name.
		 */
		private Root_backup root;
		private AlertDialog.Builder dialogBuilder;

		/**
		 * Closes any dialog still showing, builds the dialog for root.dialogType, shows it, then
		 * resizes and places its window by type.
		 */
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			if (getActivity() != null) {
				root = (Root_backup) getActivity();
				host = root;
				if (root.alertDialog != null) {
					if (root.alertDialog.isShowing())
						root.alertDialog.dismiss();
				}
				dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.custom_alert_dialog);
			}


			// Types that share a builder: 6 and 21 the label list, 7 and 23 name deletion, 10 and
			// 26 history size, 11 to 13 review, and 19, 30, 31, 35, 36 and 37 the reward offer.
			if (root.dialogType == 1) {
				showMenu1Dialog();
			} else if (root.dialogType == 2) {
				showDeleteRecordDialog();
			} else if (root.dialogType == 3) {
				showColorDialog();
			} else if (root.dialogType == 4) {
				showIntervalDialog();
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
				showExportConfirmDialog();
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

			// Menu and help types get the slide animation.
			if (root.dialogType == 1 || root.dialogType == 25 || root.dialogType == 28 || root.dialogType == 33)
				root.alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
			// The window exists after show, so its attributes are changed afterwards and applied
			// with setAttributes.
			root.alertDialog.show();
			android.view.WindowManager.LayoutParams params = root.alertDialog.getWindow().getAttributes();

			//This is set alert dialog size
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			int dialogWidth;

			if (root.isLandscape()) {
				// Width is 80 % in landscape and 90 % in portrait: 1080 px gives 972 px.
				dialogWidth = (int) (metrics.widthPixels * 0.8);
			} else {
				dialogWidth = (int) (metrics.widthPixels * 0.9);
			}

			params.width = dialogWidth;

			// Review, record deletion and ad-free reward dialogs ignore taps outside.
			if ((root.dialogType > 10 && root.dialogType < 14) || root.dialogType == 2 || root.dialogType == 30 || root.dialogType == 31) {
				root.alertDialog.setCanceledOnTouchOutside(false);
			} else if (root.dialogType == 20) {
				root.alertDialog.setCanceledOnTouchOutside(false);
				root.alertDialog.getWindow().setGravity(Gravity.BOTTOM);
			} else if (root.dialogType == 1 || root.dialogType == 25 || root.dialogType == 28 || root.dialogType == 33) {
				// Menu and help dialogs become a full-height panel at the top end. Landscape
				// width: 60 % for help, 80 % for menu 1, 50 % for the others; portrait: 80 % for
				// help, 70 % otherwise.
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
				// The report dialog takes the full width.
				dialogWidth = metrics.widthPixels;
				params.width = dialogWidth;
			}

			root.alertDialog.getWindow().setAttributes(params);
			// Consumes every key while the dialog is up. Back closes it, and from the font size
			// dialog first rebuilds the main layout and clears dialogType.
			root.alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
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
        private Root_backup host;
        /**
         * Radio ids in order; radio i gets tag i, or 2 - i in the button size dialog, and dialogs
         * use the first 3, 5 or 7.
         */
        private int[] buttonIds = new int[]{
                R.id.button1, R.id.button2, R.id.button3,
                R.id.button4, R.id.button5, R.id.button6, R.id.button7,
        };


		/**
		 * A background equal to the text colour is refused: the previous choice is checked again
		 * and a toast explains. Otherwise the choice is saved, colours recomputed and the settings
		 * screen rebuilt with the theme applied.
		 */
		private void onBackColorChosen(RadioButton[] buttons, View v) {
			if (root.themeIndex != (Integer) v.getTag()) {
				root.backColor = (Integer) v.getTag();
				root.saveSettings();
				root.applyColorScheme();

				TextView colorLabel = root.findViewById(R.id.set1);
				root.setColorLabel(colorLabel, root.backColor);

				dismissDialog();

				root.applyTheme();
				root.showSettingsScreen();
			} else {
				root.vibrate();
				buttons[root.backColor].setChecked(true);

				Toast.makeText(getActivity(), getString(R.string.colorToast), Toast.LENGTH_LONG).show();
			}
		}

		/**
		 * Types 30, 31 and 37 ask for the ad-free reward after clearing nextAdTime; others ask for
		 * extra history. The spinner replaces the buttons until loadRewardAd shows the ad or opens
		 * a failure dialog.
		 */
		private void onRewardOkClick(ProgressBar progressBar, View dialogView, View okButton) {
			if (root.dialogType == 30 || root.dialogType == 31 || root.dialogType == 37) {
				root.nextAdTime = 0;
				root.saveSettings();
				root.loadRewardAd(1);
			} else {
				root.loadRewardAd(2);
			}

			progressBar.setVisibility(View.VISIBLE);
			LinearLayout buttonLay = dialogView.findViewById(R.id.buttonLay);
			buttonLay.setVisibility(View.GONE);
		}

		// Long press on a list entry opens the follow-up dialog for that entry.
		private boolean onLabelItemLongClicked(AdapterView<?> parent, View view, int position, long id) {
			// selectedIndex now indexes nameList. From label dialog 6 the confirmation is type 7,
			// from 21 it is 23.
			root.selectedIndex = position;
			dismissDialog();

			if (root.dialogType == 6) {
				root.showAlertDialog(7);
			} else if (root.dialogType == 21) {
				root.showAlertDialog(23);
			}

			return true;
		}

		/**
		 * For the ad-free offers, cancelling also clears nextAdTime, so checkAdCounter goes back
		 * to the every-15-launches offer instead of the passed-reward one.
		 */
		private void onRewardCancelClick(View v) {
			if (root.dialogType == 30 || root.dialogType == 31 || root.dialogType == 37) {
				root.nextAdTime = 0;
				root.saveSettings();
			}

			dismissDialog();
		}

		/**
		 * Tags run 2, 1, 0 from the first radio. Rebuilding the settings screen restyles its
		 * buttons with the new padding.
		 */
		private void onButtonSizeChosen(View v) {
			root.buttonPaddingLevel = (Integer) v.getTag();
			root.saveSettings();

			TextView colorLabel = root.findViewById(R.id.set1);

			if (root.flags[3]) {
				colorLabel.setText(getString(R.string.set1_2));
			} else {
				colorLabel.setText(getString(R.string.set1_1));
			}
			root.showSettingsScreen();

			dismissDialog();
		}

		/**
		 * Help toast for the label dialog.
		 */
		private void onLabelSetClicked(View v) {
			Toast.makeText(getActivity(), getString(R.string.help5), Toast.LENGTH_SHORT).show();

			root.vibrate();
		}

		/**
		 * Type 21 relabels the stored record at selectedIndex and rebuilds the list. Type 6 makes
		 * the name the current title; when stopped, the last record, which is this run, gets it
		 * too.
		 */
		private void onLabelItemClicked(AdapterView<?> adapter, View view, int position, long id) {
			if (root.dialogType == 21) {
				root.lapLabels.set(root.selectedIndex, root.nameList.get(position));
				root.saveState();

				dismissDialog();
				root.showListScreen();
			} else if (root.dialogType == 6) {
				TextView title = root.findViewById(R.id.title);

				String name = root.nameList.get(position);
				int textLimit = root.isLandscape() ? 40 : 20;

				// Same clipping as setupViews: 20 characters, 40 in landscape.
				title.setText(name.length() > textLimit ? name.substring(0, textLimit) + "..." : name);
				root.currentTitle = root.nameList.get(position);

				if (root.state == STATE_STOPPED && root.lapLabels.size() > 0)
					root.lapLabels.set(root.lapLabels.size() - 1, root.nameList.get(position));

				root.saveState();
				root.saveSettings();

				dismissDialog();
				root.setupViews();
			}
		}

		private void onDismissReview(View v) {
			dismissDialog();
		}

		private void onLabelBack2Clicked(View v) {
			dismissDialog();
		}

		private void onLabelBackClicked(View v) {
			dismissDialog();
		}

		private void onBackFromMenu1(View v) {
			dismissDialog();
		}

		private void onPromoBackClicked(View v) {
			dismissDialog();
		}

		/**
		 * Declining the first review prompt (11) leads to prompt 12.
		 */
		private void onCancelReview(View v) {
			dismissDialog();
			if (root.dialogType == 11)
				root.showAlertDialog(12);
		}

		/**
		 * Same scaling formula as styleButton, with colors[1].
		 */
		private void styleRadioButton(RadioButton radioButton) {
			radioButton.setTextSize(radioButton.getTextSize() * root.textScale / 280.0f);
			radioButton.setTextColor(getResources().getColor(root.colors[1]));
		}

		// Cases fall through on purpose: larger dialogs style every view the smaller ones have.
		private void applyDialogScale(View v) {
			// The entry case sets how far down the chain styling runs. Type 5 styles textView4, 3,
			// 2, 1 and title, then recolours the title and stops; type 4 styles five radios, type
			// 24 three.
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
					if (root.dialogType == 8)
						root.styleButton((Button) v.findViewById(R.id.ok));
				case 16:
				case 32:
					root.applyTextStyle((TextView) v.findViewById(R.id.title));
				case 10:
				case 26:
					// Confirm-style dialogs also get their two buttons styled.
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

		/**
		 * Reward layouts (19, 30, 31, 35, 36, 37) have a RelativeLayout root and the others a
		 * LinearLayout, so each assignment's cast matches its layout.
		 */
		private void applyDialogStyle(View v) {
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

		/**
		 * Duration as a GMT time of day, e.g. 23,333 ms gives "0:00:23.333".
		 */
		private String formatDuration(long time) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("H:mm:ss.SSS", Locale.US);
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			return dateFormat.format(Long.valueOf(time));
		}

        /**
         * host.showAlertDialog commits its fragment asynchronously, so dismissDialog here still
         * closes the current dialog.
         */
        private void onMemoClick(View view) {

            host.showAlertDialog(32);
            dismissDialog();

        }

        /**
         * Opens the full history list from the list menu.
         */
        private void onAllRecordsClick(View view) {

            host.showListScreen();
            dismissDialog();

        }

        private void onCancelClick(View view) {
            dismissDialog();

        }

        private void onDeleteCancelClick(View view) {
            dismissDialog();

        }

        private void onExportCancelClick(View view) {
            dismissDialog();

        }

        /**
         * Removes the record at selectedIndex from all five lists when that index exists, saves
         * and rebuilds the list.
         */
        private void onDeleteClick(View view) {
            if (host.dataLoaded == false)
                host.loadState();

            if (host.startTimes.size() > host.selectedIndex) {
                if (host.startTimes.size() > 0) {
                    host.startTimes.remove(host.selectedIndex);
                    host.endTimes.remove(host.selectedIndex);
                    host.lapHistory.remove(host.selectedIndex);
                    host.lapLabels.remove(host.selectedIndex);
                    host.memos.remove(host.selectedIndex);
                }
            }
            host.saveState();
            host.showListScreen();
            dismissDialog();
        }

        private void onSettingsClick(View view) {

            host.showSettingsScreen();
            dismissDialog();
        }

        /**
         * Asks for confirmation (type 2) before deleting.
         */
        private void onDeleteRecordClick(View view) {
            dismissDialog();
            host.showAlertDialog(2);
        }

        /**
         * Offers the ad-free reward (type 30).
         */
        private void onNoAdsClick(View view) {
            host.showAlertDialog(30);
            dismissDialog();

        }

        /**
         * A non-empty name not already in nameList is added, sorted and saved. Then type 6 sets
         * the current title, and the last record's label when stopped; type 21 relabels the record
         * at selectedIndex. An empty input puts the default name on records.
         */
        private void saveNameInput(EditText editText, View view) {
            String inputText = editText.getText().toString();
            if (!inputText.equals("")) {
                boolean isNew = true;
                int i = 0;
                while (i < host.nameList.size()) {
                    if (host.nameList.get(i).equals(inputText)) {
                        isNew = false;
                        break;
                    }
                    i++;
                }
                if (isNew) {
                    host.nameList.add(inputText);
                    Collections.sort(host.nameList);
                    host.writeNames();
                    host.listAdapter.notifyDataSetChanged();
                }
            }
            if (host.dialogType == 6) {
                TextView textView = host.findViewById(R.id.title);

                int titleLimit = 20;


                if (host.isLandscape()) {
                    titleLimit = 40;
                }

                if (inputText.length() > titleLimit) {
                    textView.setText(inputText.substring(0, titleLimit) + "...");
                } else {
                    textView.setText(inputText);
                }
                // An empty title is kept as is; saveRecord substitutes the default name when it
                // stores a run.
                host.currentTitle = inputText;
                if (host.state == STATE_STOPPED) {
                    if (host.lapLabels.size() > 0) {
                        if (editText.getText().toString().equals("")) {
                            host.lapLabels.set(host.lapLabels.size() - 1, getString(R.string.name));
                        } else {
                            host.lapLabels.set(host.lapLabels.size() - 1, String.valueOf(editText.getText()));
                        }
                    }
                }
                host.saveSettings();
                dismissDialog();
                host.setupViews();
            } else if (host.dialogType == 21) {
                if (inputText.equals("")) {
                    host.lapLabels.set(host.selectedIndex, getString(R.string.name));
                } else {
                    host.lapLabels.set(host.selectedIndex, inputText);
                }
                host.saveState();
                dismissDialog();
                host.showListScreen();
            }
        }

        private void saveMemoInput(EditText editText, View view) {
            String inputText = editText.getText().toString();
            // While running, the new memo reaches storage through the next saveSettings, such as
            // the one in onPause.
            host.memo = inputText;

            // When the watch is stopped, the memo also goes into the latest record, the last entry
            // of memos, if one is left.
            if (host.state == STATE_STOPPED) {
                if (host.memos.size() > 0)
                    host.memos.set(host.memos.size() - 1, inputText);
                host.saveState();
                host.saveSettings();
            }
            // Only the shown text is clipped, at 25 characters or 50 in landscape; memo keeps the
            // full input.
            int memoLimit = 25;

            if (host.isLandscape()) {
                memoLimit = 50;
            }
            if (inputText.length() > memoLimit) {

                inputText = inputText.substring(0, memoLimit) + "...";
            }
            ((TextView) host.findViewById(R.id.memo)).setText(inputText);
            dismissDialog();
        }

        /**
         * Applies the picked limit and trims the oldest records to fit: 40 records with a new
         * limit of 25 removes index 0 fifteen times.
         */
        private void onDataPickerChanged(NumberPicker numberPicker, View view) {
            host.dataCount = numberPicker.getValue();
            // Only type 10 comes from the settings screen, which has the set3 label.
            if (host.dialogType == 10) {
                ((TextView) host.findViewById(R.id.set3)).setText(String.valueOf(host.dataCount));
            }

            host.saveSettings();


            while (host.dataCount < host.startTimes.size()) {
                host.startTimes.remove(0);
                host.endTimes.remove(0);
                host.lapLabels.remove(0);
                host.lapHistory.remove(0);
                host.memos.remove(0);
            }
            host.saveState();

            dismissDialog();
        }

        /**
         * From API 23 the runtime permission is checked first.
         */
        private void onStorageClick(View view) {
            dismissDialog();
            int sdk_int = Build.VERSION.SDK_INT;
            if (sdk_int >= 23) {
                host.checkStoragePermission();
            } else {
                host.exportCsv();
            }
        }

        /**
         * Hides the keyboard when the memo field loses focus.
         */
        private void onMemoInputFocusChanged(View view, boolean hasFocus) {
            if (!hasFocus) {
                InputMethodManager inputManager =
                        (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }

        /**
         * Hides the keyboard when the detail dialog's memo field loses focus.
         */
        private void onMemoFocusChanged(View view, boolean hasFocus) {

            if (!hasFocus) {
                InputMethodManager inputManager =
                        (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }

        private void onDoneClick(View view) {
            dismissDialog();
        }

        /**
         * Five radios tagged 0 to 4; radio intervalIndex - 1 is checked.
         */
        private void showIntervalDialog() {
            View dialogView = View.inflate(getContext(), R.layout.dialog_alarm_choice, null);

            applyDialogScale(dialogView);
            applyDialogStyle(dialogView);

            AlertDialogFragment.this.host.applyBackButtonTint(dialogView);

            RadioButton[] radioButtons = new RadioButton[5];
            for (int i = 0; i < radioButtons.length; ++i) {
                radioButtons[i] = dialogView.findViewById(buttonIds[i]);
                radioButtons[i].setTag(i);

                radioButtons[i].setOnClickListener(view -> onIntervalChosen(view));

            }
            radioButtons[host.intervalIndex - 1].setChecked(true);

            ((ImageView) dialogView.findViewById(R.id.back)).setOnClickListener(view -> onIntervalBackClick(view));
            dialogBuilder.setView(dialogView);
        }

        /**
         * Types 27 and 34 share this layout, type 34 with its own text and icon. Tapping the image
         * opens the app's store page and marks that promo accepted.
         */
        private void showPromoDialog() {
            View dialogView = View.inflate(getContext(), R.layout.dialog_osusume, null);
            applyDialogStyle(dialogView);
            applyDialogScale(dialogView);
            host.applyBackButtonTint(dialogView);
            if (host.dialogType == 34) {
                ((TextView) dialogView.findViewById(R.id.textView1)).setText(getString(R.string.set31));
                ((TextView) dialogView.findViewById(R.id.textView2)).setText(getString(R.string.set32));
                ((ImageView) dialogView.findViewById(R.id.imageView3)).setImageResource(R.drawable.icon_calc);
            }
            ((ImageView) dialogView.findViewById(R.id.imageView)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    host.vibrate();
                    dismissDialog();
                    String urlString = host.dialogType == 27 ? "https://play.google.com/store/apps/details?id=com.obrolia.alarmclock" : "https://play.google.com/store/apps/details?id=com.obrolia.calculator";
                    Uri uri = Uri.parse(urlString);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    if (host.dialogType == 27) host.alarmPromoAccepted = true;
                    else host.calcPromoAccepted = true;
                    host.saveSettings();
                }
            });
            ((Button) dialogView.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            ((Button) dialogView.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 34 sets calcPromoAccepted and type 27 sets alarmPromoAccepted. Any other type
                    // sets neither but still saves.
                    if (host.dialogType == 34) host.calcPromoAccepted = true;
                    else if (host.dialogType == 27) host.alarmPromoAccepted = true;
                    host.saveSettings();
                    dismissDialog();
                }
            });
            ((ImageView) dialogView.findViewById(R.id.back)).setOnClickListener(v -> onPromoBackClicked(v));
            dialogBuilder.setView(dialogView);
        }

        private void showItemList(View v) {
            dismissDialog();
            // The host's shared listAdapter is replaced here, so any later dialog that reads it,
            // such as the history and label dialogs, shows nameList.
            host.listAdapter = new SimpleListAdapter(getActivity(), R.layout.list_items4, host.nameList, host.colors[1], host.textScale);
            host.showAlertDialog(21);
        }

        private void onColorBackClicked(View v) {
            dismissDialog();
        }

        /**
         * Background colour dialog: seven radios tagged 0 to 6 with backColor checked.
         */
        private void showColorDialog() {
            View dialogView = View.inflate(getContext(), R.layout.dialog_color_choice, null);
            applyDialogStyle(dialogView);
            applyDialogScale(dialogView);
            host.applyBackButtonTint(dialogView);
            ((TextView) dialogView.findViewById(R.id.title)).setText(R.string.set1);
            RadioButton[] rads = new RadioButton[7];
            for (int i = 0; i < 7; ++i) {
                rads[i] = (RadioButton) dialogView.findViewById(buttonIds[i]);
                rads[i].setTag(i);
                rads[i].setOnClickListener(v -> onBackColorChosen(rads, v));
            }
            rads[host.backColor].setChecked(true);
            ((ImageView) dialogView.findViewById(R.id.back)).setOnClickListener(v -> onColorBackClicked(v));
            dialogBuilder.setView(dialogView);
        }

        /**
         * Radio i carries level 2 - i, so the first radio is the largest padding.
         */
        private void showButtonSizeDialog() {
            View dialogView = View.inflate(getContext(), R.layout.dialog_button_size, null);
            applyDialogStyle(dialogView);
            applyDialogScale(dialogView);
            host.applyBackButtonTint(dialogView);
            RadioButton[] rads = new RadioButton[3];
            for (int i = 0; i < 3; ++i) {
                rads[i] = (RadioButton) dialogView.findViewById(buttonIds[i]);
                rads[i].setTag(2 - i);
                rads[i].setOnClickListener(v -> onButtonSizeChosen(v));
            }
            RadioButton selected = host.buttonPaddingLevel == 0 ? rads[2] : (host.buttonPaddingLevel == 1 ? rads[1] : rads[0]);
            selected.setChecked(true);
            ((ImageView) dialogView.findViewById(R.id.back)).setOnClickListener(v -> onBackSizeClicked(v));
            dialogBuilder.setView(dialogView);
        }

        /**
         * Saves the edited memo into the stored record at selectedIndex; the button exists only
         * when detailOpen.
         */
        private void saveNoteText(EditText editText, View v) {
            host.memos.set(host.selectedIndex, editText.getText().toString());
            host.saveState();
            dismissDialog();
        }

        private void onFilterClick(View v) {
            dismissDialog();
            host.showAlertDialog(8);
        }

        /**
         * Closes the dialog held by the activity, the one most recently built.
         */
        private void dismissDialog() {
            host.alertDialog.dismiss();
            host.vibrate();
        }

        /**
         * Picker from 10 to historyThreshold. The two buttons step by 50 and clamp: with threshold
         * 100, 80 + 50 becomes 100 and 40 - 50 becomes 10. The value is applied only on OK.
         */
        private void showHistorySizeDialog() {
            View dialogView = View.inflate(getContext(), R.layout.dialog_history_size, null);
            applyDialogStyle(dialogView);
            applyDialogScale(dialogView);
            host.applyBackButtonTint(dialogView);
            final NumberPicker picker = (NumberPicker) dialogView.findViewById(R.id.numberPicker);
            picker.setMaxValue(host.historyThreshold);
            picker.setMinValue(10);
            picker.setValue(host.dataCount);
            ((ImageView) dialogView.findViewById(R.id.back)).setOnClickListener(v -> onCancelClick(v));
            ((Button) dialogView.findViewById(R.id.button3)).setVisibility(View.INVISIBLE);
            ((Button) dialogView.findViewById(R.id.button)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int newVal = picker.getValue() + 50;
                    if (newVal > host.historyThreshold) newVal = host.historyThreshold;
                    picker.setValue(newVal);
                    host.vibrate();
                }
            });
            ((Button) dialogView.findViewById(R.id.button2)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int newVal = picker.getValue() - 50;
                    if (newVal < 10) newVal = 10;
                    picker.setValue(newVal);
                    host.vibrate();
                }
            });
            ((Button) dialogView.findViewById(R.id.ok)).setOnClickListener(v -> onDataPickerChanged(picker, v));
            dialogBuilder.setView(dialogView);
        }

        private void onBackClicked(View v) {
            dismissDialog();
        }

        private void onReportClick(View v) {
            dismissDialog();
            host.showAlertDialog(14);
        }

        /**
         * Shows the export folder before exporting.
         */
        private void showExportConfirmDialog() {
            View dialogView = View.inflate(getContext(), R.layout.dialog_del, null);
            applyDialogStyle(dialogView);
            applyDialogScale(dialogView);
            ((TextView) dialogView.findViewById(R.id.title)).setText(R.string.check);
            ((TextView) dialogView.findViewById(R.id.textView1)).setText(host.exportDir + "\n\n" + getString(R.string.csv6) + "\n" + getString(R.string.csv7));
            ((Button) dialogView.findViewById(R.id.ok)).setOnClickListener(v -> onStorageClick(v));
            ((Button) dialogView.findViewById(R.id.cancel)).setOnClickListener(v -> onExportCancelClick(v));
            dialogBuilder.setView(dialogView);
        }

        private void showDeleteRecordDialog() {
            View dialogView = View.inflate(getContext(), R.layout.dialog_del, null);
            applyDialogStyle(dialogView);
            applyDialogScale(dialogView);
            Button cancelBtn = (Button) dialogView.findViewById(R.id.cancel);
            ((Button) dialogView.findViewById(R.id.ok)).setOnClickListener(v -> onDeleteClick(v));
            cancelBtn.setOnClickListener(v -> onDeleteCancelClick(v));
            dialogBuilder.setView(dialogView);
        }

        /**
         * showListScreen first rebuilds the screen with all records, then the filter replaces rows
         * and chart. uniqueLabels is the same list the adapter shows, so pos finds the tapped
         * label.
         */
        private void onFilterItemClicked(List uniqueLabels, AdapterView<?> parent, View view, int pos, long id) {
            host.showListScreen();
            host.showLapsForTitle((String) uniqueLabels.get(pos));
            dismissDialog();
        }

        /**
         * Same clearing as onClearClick, then the list is rebuilt.
         */
        private void clearAllData(Button thisBtn, View v) {
            host.startTimes.clear();
            host.endTimes.clear();
            host.lapHistory.clear();
            host.lapLabels.clear();
            host.memos.clear();
            host.saveState();
            Toast.makeText(getActivity(), getString(R.string.set7_4), Toast.LENGTH_SHORT).show();
            thisBtn.setVisibility(View.INVISIBLE);
            host.vibrate();
            host.showListScreen();
        }

        /**
         * Detail dialog 5: listAdapter holds the record's laps plus its total, prepared by the
         * caller. List height is capped at a quarter of the width in landscape or a third of the
         * height in portrait.
         */
        private void showHistoryDialog() {
            View dialogView = View.inflate(getContext(), R.layout.dialog_history_data, null);
            applyDialogStyle(dialogView);
            applyDialogScale(dialogView);
            host.applyBackButtonTint(dialogView);
            ListView listView = (ListView) dialogView.findViewById(R.id.list);
            listView.setBackgroundResource(host.accentColors[1]);
            listView.setAdapter(host.listAdapter);
            int maxH = host.isLandscape() ? host.getScreenSize().x / 4 : host.getScreenSize().y / 3;
            host.fitListHeight(listView, maxH);
            ((TextView) dialogView.findViewById(R.id.title)).setText(host.historyTitle);
            ((TextView) dialogView.findViewById(R.id.textView3)).setText(host.endDateText);
            ((TextView) dialogView.findViewById(R.id.textView1)).setText(String.valueOf(host.selectedIndex + 1));
            EditText editField = (EditText) dialogView.findViewById(R.id.editText);
            editField.setHorizontallyScrolling(false);
            editField.setMaxLines(3);
            editField.setText(host.selectedMemo);
            editField.setOnFocusChangeListener((v, hasFocus) -> onMemoFocusChanged(v, hasFocus));
            host.applyTextStyle(editField);
            
            ImageView btnList = (ImageView) dialogView.findViewById(R.id.imageButton2);
            ImageView btnEdit = (ImageView) dialogView.findViewById(R.id.imageButton);
            ImageView btnSave = (ImageView) dialogView.findViewById(R.id.imageButton3);
            
            if (!host.detailOpen) {
                btnEdit.setVisibility(View.GONE);
                btnList.setVisibility(View.GONE);
                btnSave.setVisibility(View.GONE);
            } else {
                btnEdit.setOnClickListener(v -> onDeleteRecordClick(v));
                btnList.setOnClickListener(v -> showItemList(v));
                btnSave.setOnClickListener(view -> saveNoteText(editField, view));
            }
            host.setButtonColor(btnEdit, host.themeIndex);
            host.setButtonColor(btnList, host.themeIndex);
            host.setButtonColor(btnSave, host.themeIndex);
            
            ((ImageView) dialogView.findViewById(R.id.back)).setOnClickListener(v -> onBackClicked(v));
            dialogBuilder.setView(dialogView);
        }

        /**
         * Distinct labels come through a HashSet, in no fixed order. Height is capped at 40 % of
         * the height in portrait or a quarter of the width in landscape.
         */
        private void showFilterDialog() {
            View dialogView = View.inflate(getContext(), R.layout.dialog_filter, null);
            applyDialogStyle(dialogView);
            applyDialogScale(dialogView);
            host.applyBackButtonTint(dialogView);
            List uniqueLabels = new ArrayList<String>(new HashSet<String>(host.lapLabels));
            SimpleListAdapter filterAdapter = new SimpleListAdapter(getActivity(), R.layout.list_items4, uniqueLabels, host.colors[1], host.textScale);
            ListView listView = (ListView) dialogView.findViewById(R.id.list);
            listView.setAdapter(filterAdapter);
            listView.setBackgroundResource(host.accentColors[1]);
            listView.setOnItemClickListener((parent, view, pos, id) -> onFilterItemClicked(uniqueLabels, parent, view, pos, id));
            int maxH = host.isLandscape() ? host.getScreenSize().x / 4 : host.getScreenSize().y * 10 / 25;
            host.fitListHeight(listView, maxH);
            ((ImageView) dialogView.findViewById(R.id.back)).setOnClickListener(v -> onBackFilter(v));
            ((Button) dialogView.findViewById(R.id.ok)).setOnClickListener(v -> onApplyFilter(v));
            dialogBuilder.setView(dialogView);
        }

        private void onBackFilter(View v) {
            dismissDialog();
        }

        private void onTextColorBackClick(View v) {
            dismissDialog();
        }

        private void showFontSizeDialog() {
            View dialogView = View.inflate(getContext(), R.layout.dialog_font_size, null);
            applyDialogStyle(dialogView);
            host.applyBackButtonTint(dialogView);
            // The host screen is rebuilt as soon as the dialog opens, so the preview behind it
            // already uses the current textScale and the layout that matches oneButtonMode.
            if (!host.oneButtonMode) {
                host.setContentView(R.layout.watch1);
                Button startBtn = (Button) host.findViewById(R.id.start);
                host.styleButton(startBtn);
            } else {
                host.setContentView(R.layout.watch2);
                ((LinearLayout) host.findViewById(R.id.buttonLay)).setVisibility(View.INVISIBLE);
            }
            ((ImageView) host.findViewById(R.id.set)).setColorFilter(getResources().getColor(host.colors[1]), PorterDuff.Mode.SRC_IN);
            host.styleLapTexts();
            applyDialogScale(dialogView);
            host.applyStatusBarColor();
            final TextView sizeText = (TextView) dialogView.findViewById(R.id.textView1);
            // The seek bar runs from 0 to 300 percent.
            sizeText.setText(String.format(Locale.US, "%d %%", new Object[]{host.textScale}));
            SeekBar seekBar = (SeekBar) dialogView.findViewById(R.id.seekBar);
            seekBar.setMax(300);
            seekBar.setProgress(host.textScale);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar sb, int progress, boolean fromTouch) {
                    sizeText.setText(String.format(Locale.US, "%d %%", new Object[]{progress}));
                    host.textScale = progress;
                    // Each change re-inflates the screen and styles it again, because styling
                    // scales existing sizes and a fresh layout starts from the unscaled ones.
                    if (!host.oneButtonMode) {
                        host.setContentView(R.layout.watch1);
                        Button startBtn = (Button) host.findViewById(R.id.start);
                        host.styleButton(startBtn);
                    } else {
                        host.setContentView(R.layout.watch2);
                        ((LinearLayout) host.findViewById(R.id.buttonLay)).setVisibility(View.INVISIBLE);
                    }
                    host.applyStatusBarColor();
                    ((ImageView) host.findViewById(R.id.set)).setColorFilter(getResources().getColor(host.colors[1]), PorterDuff.Mode.SRC_IN);
                    host.styleLapTexts();
                }

                @Override
                public void onStartTrackingTouch(SeekBar sb) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar sb) {
                    // Settings are saved only when a touch drag ends, not on each step. Changes
                    // made without touch reach onProgressChanged but not this callback, so they
                    // are saved only through onFontSizeBackClick.
                    host.saveSettings();
                }
            });
            ((ImageView) dialogView.findViewById(R.id.back)).setOnClickListener(v -> onFontSizeBackClick(v));
            dialogBuilder.setView(dialogView);
        }

        /**
         * Text colour dialog, tagged like the background one, with themeIndex checked.
         */
        private void showThemeColorDialog() {
            View dialogView = View.inflate(getContext(), R.layout.dialog_color_choice, null);
            applyDialogStyle(dialogView);
            applyDialogScale(dialogView);
            host.applyBackButtonTint(dialogView);
            RadioButton[] rads = new RadioButton[7];
            for (int i = 0; i < 7; ++i) {
                rads[i] = (RadioButton) dialogView.findViewById(buttonIds[i]);
                rads[i].setTag(i);
                rads[i].setOnClickListener(v -> onColorChosen(rads, v));
            }
            rads[host.themeIndex].setChecked(true);
            ((ImageView) dialogView.findViewById(R.id.back)).setOnClickListener(v -> onTextColorBackClick(v));
            dialogBuilder.setView(dialogView);
        }

        /**
         * Clears the filter: rebuilds the list screen with all records.
         */
        private void onApplyFilter(View v) {
            host.showListScreen();
            host.showAllLaps();
            host.lapAdapter.notifyDataSetChanged();
            dismissDialog();
        }

        private void onMemoRowClick(View v) {
            host.showAlertDialog(32);
            dismissDialog();
        }

        /**
         * Hides the ad note when the banner frame is gone.
         */
        private void showHelpDialog() {
            View dialogView = View.inflate(getContext(), R.layout.dialog_help, null);
            applyDialogStyle(dialogView);
            dialogView.findViewById(R.id.line2).setBackgroundColor(getResources().getColor(host.colors[0]));
            dialogView.findViewById(R.id.line3).setBackgroundColor(getResources().getColor(host.colors[0]));
            applyDialogScale(dialogView);
            
            if (((FrameLayout) host.findViewById(R.id.adView)).getVisibility() == View.GONE)
                ((TextView) dialogView.findViewById(R.id.textView0)).setVisibility(View.GONE);
            ImageView backBtn = (ImageView) dialogView.findViewById(R.id.back);
            backBtn.setOnClickListener(v -> onHelpBackClick(v));
            backBtn.setColorFilter(getResources().getColor(host.colors[1]), PorterDuff.Mode.SRC_IN);
            dialogBuilder.setView(dialogView);
        }

        /**
         * OK opens the help page in a browser.
         */
        private void showHowtoDialog() {
            View dialogView = View.inflate(getContext(), R.layout.dialog_del, null);
            applyDialogStyle(dialogView);
            applyDialogScale(dialogView);
            ((TextView) dialogView.findViewById(R.id.textView1)).setText(R.string.howto2);
            Button cancelBtn = (Button) dialogView.findViewById(R.id.cancel);
            ((Button) dialogView.findViewById(R.id.ok)).setOnClickListener(v -> openBlogPost(v));
            cancelBtn.setOnClickListener(v -> onDismissReview(v));
            dialogBuilder.setView(dialogView);
        }

        /**
         * Rebuilds the main layout with the new scale, saves, and clears dialogType so it no
         * longer names the font dialog.
         */
        private void onFontSizeBackClick(View v) {
            dismissDialog();
            host.setupLayout();
            host.saveSettings();
            host.dialogType = 0;
        }

        private void onExportClicked(View v) {
            host.showAlertDialog(30);
            dismissDialog();
        }

        /**
         * Shared by type 6, the current title, and 21, relabelling a record. With no saved names
         * the list is hidden and the second back button and line appear instead.
         */
        private void showLabelDialog() {
            View dialogView = View.inflate(getContext(), R.layout.dialog_label_choice, null);
            applyDialogStyle(dialogView);
            applyDialogScale(dialogView);
            TextView titleView = (TextView) dialogView.findViewById(R.id.title);
            host.setTextColorRes(titleView, host.colors[0]);
            TextView title2View = (TextView) dialogView.findViewById(R.id.title2);
            host.setTextColorRes(title2View, host.colors[0]);
            View line = dialogView.findViewById(R.id.line2);
            line.setVisibility(View.GONE);
            line.setBackgroundColor(getResources().getColor(host.colors[0]));
            EditText editField = (EditText) dialogView.findViewById(R.id.editText);
            editField.setImeOptions(0);
            editField.setOnFocusChangeListener((v, hasFocus) -> hideKeyboardOnFocusLost(v, hasFocus));
            editField.setHintTextColor(getResources().getColor(host.colors[2]));
            editField.setTextColor(getResources().getColor(host.colors[0]));
            ListView listView = (ListView) dialogView.findViewById(R.id.list);
            listView.setBackgroundResource(host.accentColors[1]);
            listView.setAdapter(host.listAdapter);
            int maxH = host.isLandscape() ? host.getScreenSize().x / 4 : host.getScreenSize().y * 10 / 25;
            host.fitListHeight(listView, maxH);
            listView.setOnItemClickListener((parent, view, pos, id) -> onLabelItemClicked(parent, view, pos, id));
            listView.setOnItemLongClickListener((parent, view, pos, id) -> onLabelItemLongClicked(parent, view, pos, id));
            
            ImageView btnSet = (ImageView) dialogView.findViewById(R.id.set);
            btnSet.setOnClickListener(v -> onLabelSetClicked(v));
            ImageView btnBack2 = (ImageView) dialogView.findViewById(R.id.back2);
            btnBack2.setOnClickListener(v -> onLabelBack2Clicked(v));
            ImageView btnBack = (ImageView) dialogView.findViewById(R.id.back);
            btnBack.setOnClickListener(v -> onLabelBackClicked(v));
            ImageView imageBtn = (ImageView) dialogView.findViewById(R.id.imageButton);
            imageBtn.setOnClickListener(view -> saveNameInput(editField, view));
            host.setButtonColor(btnBack2, host.themeIndex);
            host.setButtonColor(imageBtn, host.themeIndex);
            host.setButtonColor(btnBack, host.themeIndex);
            btnSet.setColorFilter(getResources().getColor(host.colors[0]), PorterDuff.Mode.SRC_IN);
            btnBack2.setVisibility(View.GONE);
            if (host.nameList.size() == 0) {
                listView.setVisibility(View.GONE);
                ((LinearLayout) dialogView.findViewById(R.id.listLay)).setVisibility(View.GONE);
                line.setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.line).setVisibility(View.GONE);
                btnBack2.setVisibility(View.VISIBLE);
            }
            dialogBuilder.setView(dialogView);
        }

        /**
         * Memo dialog for the current run, prefilled with root.memo.
         */
        private void showMemoDialog(){

            View view = View.inflate(getContext(), R.layout.dialog_memo, null);

            applyDialogScale(view);
            applyDialogStyle(view);

            TextView textView_title = (TextView) view.findViewById(R.id.title);
            textView_title.setText(R.string.menu8);

            EditText editMemo = (EditText) view.findViewById(R.id.editText);
            editMemo.setText(root.memo);
            editMemo.setHorizontallyScrolling(false);
            editMemo.setMaxLines(3);

            editMemo.setOnFocusChangeListener((focusView, hasFocus) -> onMemoInputFocusChanged(focusView, hasFocus));
            ImageView back = view.findViewById(R.id.back);
            back.setOnClickListener(this::onDoneClick);

            editMemo.setHintTextColor(getResources().getColor(root.colors[2]));
            editMemo.setTextColor(getResources().getColor(root.colors[0]));

            root.applyBackButtonTint(view);

            ImageView okButton = view.findViewById(R.id.imageButton);
            okButton.setOnClickListener(okView -> saveMemoInput(editMemo, okView));
            root.setButtonColor(okButton, root.themeIndex);

            dialogBuilder.setView(view);
        }

        /**
         * Refuses a text colour equal to the background, as onBackColorChosen does the reverse.
         */
        private void onColorChosen(RadioButton[] buttons, View view) {
            if (root.backColor != (Integer) view.getTag()) {
                root.themeIndex = (Integer) view.getTag();
                root.saveSettings();
                root.applyColorScheme();
                root.applyTheme();
                TextView colorLabel = (TextView) root.findViewById(R.id.set1);
                root.setColorLabel(colorLabel, root.themeIndex);
                root.showSettingsScreen();
                dismissDialog();
            } else {
                // the theme color may not match the background color
                root.vibrate();
                buttons[root.themeIndex].setChecked(true);
                Toast.makeText(getActivity(), getString(R.string.colorToast), Toast.LENGTH_LONG).show();
            }
        }

        private void onBackFromMenu3(View view) {
            dismissDialog();
        }

        /**
         * Main menu when reset. Rows: 0 memo, 1 filter, 2 report, 3 font size, 4 label, 5 feedback
         * mail, 6 history list, 7 hidden, 8 more records, 9 no ads.
         */
        private void showMenu1Dialog() {
            View view = View.inflate(getContext(), R.layout.dialog_menu1, null);
            applyDialogScale(view);
            view.findViewById(R.id.line).setBackgroundColor(getResources().getColor(root.colors[0]));
            int[] layoutIds = {R.id.lay1, R.id.lay2, R.id.lay3, R.id.lay4, R.id.lay5,
                    R.id.lay6, R.id.lay7, R.id.lay8, R.id.lay9, R.id.lay10};
            // Nine icons for the first nine rows; imageView3 is not among them.
            int[] iconIds = {R.id.imageView1, R.id.imageView2, R.id.imageView4, R.id.imageView5,
                    R.id.imageView6, R.id.imageView7, R.id.imageView8, R.id.imageView9, R.id.imageView10};
            LinearLayout[] layouts = new LinearLayout[10];
            ImageView[] icons = new ImageView[9];
            for (int i = 0; i < 10; i++) {
                layouts[i] = (LinearLayout) view.findViewById(layoutIds[i]);
                // the last row has no icon
                if (i != 9) {
                    icons[i] = (ImageView) view.findViewById(iconIds[i]);
                    icons[i].setColorFilter(getResources().getColor(root.colors[0]), PorterDuff.Mode.SRC_IN);
                }
            }
            applyDialogStyle(view);
            TextView title = (TextView) view.findViewById(R.id.title);
            root.setTextColorRes(title, root.colors[0]);
            layouts[0].setOnClickListener(v -> onMemoClick(v));
            layouts[9].setOnClickListener(v -> onNoAdsClick(v));
            layouts[1].setOnClickListener(v -> onFilterClick(v));
            layouts[2].setOnClickListener(v -> onReportClick(v));
            layouts[3].setOnClickListener(v -> {
                dismissDialog();
                root.showAlertDialog(20);
            });
            layouts[4].setOnClickListener(v -> {
                root.showAlertDialog(6);
                dismissDialog();
            });
            layouts[5].setOnClickListener(v -> {
                root.vibrate();
                root.sendFeedbackMail();
            });
            layouts[6].setOnClickListener(v -> {
                root.showListScreen();
                dismissDialog();
            });
            layouts[7].setOnClickListener(v -> dismissDialog());
            layouts[7].setVisibility(View.INVISIBLE);
            layouts[8].setOnClickListener(v -> {
                dismissDialog();
                root.showAlertDialog(19);
            });
            ImageView back = (ImageView) view.findViewById(R.id.back);
            back.setOnClickListener(v -> onBackFromMenu1(v));
            back.setColorFilter(getResources().getColor(root.colors[0]), PorterDuff.Mode.SRC_IN);
            dialogBuilder.setView(view);
        }

        /**
         * List screen menu. Rows: 0 all records, 1 report (hidden with no listed records), 2 info
         * with the long-press clear button, 3 export and 4 history size (both hidden), 5 no ads.
         */
        private void showMenu2Dialog() {
            View view = View.inflate(getContext(), R.layout.dialog_menu2, null);
            applyDialogScale(view);
            view.findViewById(R.id.line).setBackgroundColor(getResources().getColor(root.colors[0]));
            int[] layoutIds = {R.id.lay1, R.id.lay2, R.id.lay3, R.id.lay4, R.id.lay5, R.id.lay6};
            int[] iconIds = {R.id.imageView1, R.id.imageView2, R.id.imageView3,
                    R.id.imageView4, R.id.imageView5, R.id.imageView6};
            LinearLayout[] layouts = new LinearLayout[6];
            ImageView[] icons = new ImageView[6];
            for (int i = 0; i < 6; i++) {
                layouts[i] = (LinearLayout) view.findViewById(layoutIds[i]);
                icons[i] = (ImageView) view.findViewById(iconIds[i]);
                icons[i].setColorFilter(getResources().getColor(root.colors[0]), PorterDuff.Mode.SRC_IN);
            }
            if (((FrameLayout) root.findViewById(R.id.adView)).getVisibility() == View.GONE) {
                ((TextView) view.findViewById(R.id.textView0)).setVisibility(View.GONE);
            }
            applyDialogStyle(view);
            layouts[0].setOnClickListener(v -> onAllRecordsClick(v));
            if (root.shownTimes.size() < 1) {
                layouts[1].setVisibility(View.GONE);
            }
            layouts[5].setOnClickListener(v -> {
                dismissDialog();
                root.showAlertDialog(30);
            });
            layouts[1].setOnClickListener(v -> onReportClick(v));
            layouts[3].setOnClickListener(v -> {
                dismissDialog();
                root.showAlertDialog(18);
            });
            layouts[3].setVisibility(View.GONE);
            layouts[4].setVisibility(View.GONE);
            layouts[4].setOnClickListener(v -> {
                dismissDialog();
                root.showAlertDialog(26);
            });
            Button clearButton = (Button) view.findViewById(R.id.button);
            clearButton.setOnClickListener(v -> clearAllData(clearButton, v));
            clearButton.setVisibility(View.INVISIBLE);
            layouts[2].setOnClickListener(v -> {
                root.vibrate();
                Toast.makeText(getActivity(), getString(R.string.set7_2), Toast.LENGTH_SHORT).show();
            });
            // a second long press reveals the hidden button, after which long presses do nothing
            layouts[2].setOnLongClickListener(new View.OnLongClickListener() {
                int longClickCount = 0;

                @Override
                public boolean onLongClick(View v) {
                    root.vibrate();
                    if (longClickCount != 10) {
                        longClickCount++;
                        if (longClickCount == 2) {
                            clearButton.setVisibility(View.VISIBLE);
                            longClickCount = 10;
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.set7_3), Toast.LENGTH_SHORT).show();
                        }
                    }
                    return true;
                }
            });
            // The icon keeps its own colours only during the ad-free period.
            if (!root.isColorIcon()) {
                ((ImageView) view.findViewById(R.id.imageView))
                        .setColorFilter(getResources().getColor(root.colors[0]), PorterDuff.Mode.SRC_IN);
            }
            ImageView back = (ImageView) view.findViewById(R.id.back);
            back.setOnClickListener(v -> onBackFromMenu2(v));
            back.setColorFilter(getResources().getColor(root.colors[0]), PorterDuff.Mode.SRC_IN);
            dialogBuilder.setView(view);
        }

        private void onBackFromMenu2(View view) {
            dismissDialog();
        }

        /**
         * Deletes the name at selectedIndex and returns to label dialog 6 if the flow started
         * there.
         */
        private void onDeleteConfirmed(View view) {
            root.nameList.remove(root.selectedIndex);
            root.writeNames();
            root.listAdapter.notifyDataSetChanged();
            dismissDialog();
            if (root.dialogType == 7) {
                root.showAlertDialog(6);
            }
        }

        /**
         * Menu when running or stopped. Rows: 0 label, 1 settings, 2 delete last lap, 3 memo.
         */
        private void showMenu3Dialog() {
            View view = View.inflate(getContext(), R.layout.dialog_menu3, null);
            applyDialogScale(view);
            view.findViewById(R.id.line).setBackgroundColor(getResources().getColor(root.colors[0]));
            int[] layoutIds = {R.id.lay1, R.id.lay2, R.id.lay3, R.id.lay4};
            int[] iconIds = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4};
            LinearLayout[] layouts = new LinearLayout[4];
            ImageView[] icons = new ImageView[4];
            for (int i = 0; i < 4; i++) {
                layouts[i] = (LinearLayout) view.findViewById(layoutIds[i]);
                icons[i] = (ImageView) view.findViewById(iconIds[i]);
                // the last icon keeps its own color
                if (i != 3) {
                    icons[i].setColorFilter(getResources().getColor(root.colors[0]), PorterDuff.Mode.SRC_IN);
                }
            }
            applyDialogStyle(view);
            TextView title = (TextView) view.findViewById(R.id.title);
            root.setTextColorRes(title, root.colors[0]);
            layouts[1].setOnClickListener(v -> onSettingsClick(v));
            layouts[3].setOnClickListener(v -> onMemoRowClick(v));
            layouts[0].setOnClickListener(v -> {
                root.showAlertDialog(6);
                dismissDialog();
            });
            layouts[2].setOnClickListener(v -> {
                root.deleteLastLap((ListView) root.findViewById(R.id.list));
                dismissDialog();
            });
            ImageView back = (ImageView) view.findViewById(R.id.back);
            back.setOnClickListener(v -> onBackFromMenu3(v));
            back.setColorFilter(getResources().getColor(root.colors[0]), PorterDuff.Mode.SRC_IN);
            dialogBuilder.setView(view);
        }

        /**
         * Confirmation for deleting a saved name (types 7 and 23).
         */
        private void showDeleteDialog() {
            View view = View.inflate(getContext(), R.layout.dialog_del, null);
            applyDialogScale(view);
            applyDialogStyle(view);
            Button cancel = (Button) view.findViewById(R.id.cancel);
            ((Button) view.findViewById(R.id.ok)).setOnClickListener(v -> onDeleteConfirmed(v));
            cancel.setOnClickListener(v -> onDeleteCancelled(v));
            dialogBuilder.setView(view);
        }

        private void onBackSizeClicked(View view) {
            dismissDialog();
        }

        /**
         * Cancelling from type 7 returns to label dialog 6.
         */
        private void onDeleteCancelled(View view) {
            dismissDialog();
            if (root.dialogType == 7) {
                root.showAlertDialog(6);
            }
        }

        /**
         * Shows the shortest, longest and mean of the listed run times plus the chart. Example:
         * [10,000, 20,000, 40,000] gives 0:00:10.000, 0:00:40.000 and a mean of 23,333 ms after
         * integer division.
         */
        private void showReportDialog() {
            View view = View.inflate(getContext(), R.layout.dialog_report, null);
            applyDialogScale(view);
            applyDialogStyle(view);
            root.applyBackButtonTint(view);
            TextView minText = (TextView) view.findViewById(R.id.textView5);
            TextView maxText = (TextView) view.findViewById(R.id.textView6);
            TextView averageText = (TextView) view.findViewById(R.id.textView4);
            // Sort a copy so root.shownTimes keeps its order, since the marker below receives
            // the unsorted list.
            List<Long> times = new ArrayList<>(root.shownTimes);
            if (times.size() > 0) {
                Collections.sort(times);
                minText.setText(formatDuration(times.get(0)));
                maxText.setText(formatDuration(times.get(times.size() - 1)));
                long total = 0L;
                for (int i = 0; i < times.size(); i++) {
                    total += times.get(i);
                }
                averageText.setText(formatDuration(total / times.size()));
                // root.chart points at the dialog's chart, so updateChart fills this one.
                root.chart = (LineChart) view.findViewById(R.id.line_chart);
                root.chart.setDrawGridBackground(false);
                root.chart.getDescription().setEnabled(false);
                Legend legend = root.chart.getLegend();
                legend.setEnabled(true);
                if (root.backColor != 1 && root.backColor != 4) {
                    legend.setTextColor(Color.BLACK);
                } else {
                    legend.setTextColor(Color.WHITE);
                }
                root.chart.getXAxis().setEnabled(false);
                YAxis axisLeft = root.chart.getAxisLeft();
                float maxValue = root.toSeconds(times.get(times.size() - 1));
                axisLeft.setAxisMaximum(maxValue + maxValue / 10.0F * 2.0F);
                axisLeft.setAxisMinimum(0.0F);
                axisLeft.setTextColor(Color.WHITE);
                axisLeft.enableGridDashedLine(10.0F, 10.0F, 0.0F);
                axisLeft.W(true);
                axisLeft.setTextColor(getResources().getColor(root.colors[0]));
                root.chart.getAxisRight().setEnabled(false);
                root.updateChart();
                // shorter histories animate faster
                int duration = 700;
                if (times.size() <= 300) {
                    duration = 700 - (300 - times.size());
                }
                root.chart.animateX(duration);
                // Receives the original root.shownTimes in recorded order, not the sorted copy.
                TimeMarkerView marker = new TimeMarkerView(getActivity(), R.layout.dialog_hist_chart, root.shownTimes, 0);
                root.chart.setMarker(marker);
                root.chart.setBackgroundColor(getResources().getColor(root.accentColors[1]));
            }
            ((ImageView) view.findViewById(R.id.back)).setOnClickListener(v -> onBackFromReport(v));
            dialogBuilder.setView(view);
        }

        /**
         * Text 11, 12 or 13 by type.
         */
        private void showReviewDialog() {
            View view = View.inflate(getContext(), R.layout.dialog_del, null);
            applyDialogScale(view);
            applyDialogStyle(view);
            ((TextView) view.findViewById(R.id.title)).setText(R.string.rev);
            ((TextView) view.findViewById(R.id.textView1))
                    .setText(root.dialogType == 11 ? R.string.rev1
                    : root.dialogType == 12 ? R.string.rev2 : R.string.rev3);
            ((Button) view.findViewById(R.id.ok)).setOnClickListener(v -> onReviewOk(v));
            ((Button) view.findViewById(R.id.cancel)).setOnClickListener(v -> onCancelReview(v));
            dialogBuilder.setView(view);
        }

        /**
         * Opens the help page and closes the dialog.
         */
        private void openBlogPost(View view) {
            Uri uri = Uri.parse("https://blog.example/help");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            dismissDialog();
        }

        private void onBackFromReport(View view) {
            dismissDialog();
        }

        /**
         * Reward offer: the message depends on the type, and onRewardOkClick picks the reward from
         * the same type.
         */
        private void showRewardDialog() {
            View view = View.inflate(getContext(), R.layout.dialog_reward, null);
            applyDialogScale(view);
            applyDialogStyle(view);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            progressBar.setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.title)).setText(R.string.check);
            TextView messageText = (TextView) view.findViewById(R.id.textView1);
            String message;
            // Types 19 and 36 append historyThreshold to the message. Any type not listed here also
            // relabels both buttons.
            if (root.dialogType == 30) {
                message = getString(R.string.reward);
            } else if (root.dialogType == 19) {
                message = getString(R.string.reward7) + getString(R.string.reward11) + root.historyThreshold;
            } else if (root.dialogType == 36) {
                message = getString(R.string.reward10) + getString(R.string.reward11) + root.historyThreshold;
            } else if (root.dialogType == 37) {
                message = getString(R.string.reward3);
            } else {
                message = getString(R.string.reward4);
                ((Button) view.findViewById(R.id.ok)).setText(R.string.reward5);
                ((Button) view.findViewById(R.id.cancel)).setText(R.string.reward6);
            }
            messageText.setText(message);
            ((Button) view.findViewById(R.id.ok))
                    .setOnClickListener(v -> onRewardOkClick(progressBar, view, v));
            ((Button) view.findViewById(R.id.cancel)).setOnClickListener(v -> onRewardCancelClick(v));
            dialogBuilder.setView(view);
        }

        /**
         * Tag 0 to 4 becomes intervalIndex 1 to 5. intervalMillis follows at the next setupViews,
         * when the main screen is rebuilt.
         */
        private void onIntervalChosen(View view) {
            root.intervalIndex = (Integer) view.getTag() + 1;
            root.saveSettings();
            TextView headerText = (TextView) root.findViewById(R.id.set2);
            int labelIndex = root.intervalIndex - 1;
            headerText.setText((new int[]{R.string.set5_1, R.string.set5_2, R.string.set5_3,
                    R.string.set5_4, R.string.set5_5})[labelIndex]);

            dismissDialog();
        }

        private void onIntervalBackClick(View view) {
            dismissDialog();
        }

        /**
         * 11 leads to prompt 13, 12 opens the feedback form, 13 opens the store page.
         */
        private void onReviewOk(View view) {
            dismissDialog();
            if (root.dialogType == 11) {
                root.showAlertDialog(13);
            } else if (root.dialogType == 12) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://forms.example/feedback")));
            } else if (root.dialogType == 13) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID")));
            }
        }

        private void onHelpBackClick(View view) {
            dismissDialog();
        }

        /**
         * Hides the keyboard when the name field loses focus.
         */
        private void hideKeyboardOnFocusLost(View view, boolean hasFocus){
            if(!hasFocus) {
                InputMethodManager imm = (InputMethodManager) root.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
	}

	/**
	 * Per-timer counters: hundredthIndex limits arc updates to one per 10 ms of run time,
	 * nextBeepIndex counts interval beeps, tickCount counts start-screen ticks. They start fresh
	 * with each startTimer.
	 */
	private class TimerTick extends TimerTask {

		int hundredthIndex = 1;
		int nextBeepIndex = 1;
		int tickCount = 0;
		long elapsedMillis;

		// Runs on the timer thread; the work is posted to the main thread.
		@Override
		public void run() {
			handler.post(() -> tick());
		}

		/**
		 * Runs on the main thread. A null timer means stopTimer ran after this tick was posted.
		 */
		private void tick() {
			if (timer != null) {
				// Start screen: about 100 ticks of 5 ms pass before ads, sounds and history load;
				// loadState sets dataLoaded in the same tick, so the branch below then builds the
				// real screen.
				if (currentScreen == -1) {
					if (tickCount == 100) {
						loadInterstitialAd();
						initSounds();
						loadState();
					} else
						tickCount++;

					if (dataLoaded) {
						stopTimer();
						// Every launch counts one use. Above 10,000,000 it wraps to 101, which
						// avoids int overflow.
						adCounter++;
						if (adCounter > 10000000)
							adCounter = 101;
						// setupLayout requests consent itself, so only the other restored screens
						// ask here.
						if (restoredScreen > 0)
							requestConsent();

						// restoredScreen picks the restored screen: 1 settings, 2 list, 3 policy,
						// anything else the main layout.
						if (restoredScreen == 1) {
							showSettingsScreen();
						} else if (restoredScreen == 2) {
							showListScreen();
						} else if (restoredScreen == 3) {
							showPolicy();
						} else {
							setupLayout();
						}

						// Dialogs tied to a record or name index (2, 23, 5) reopen as list menu
						// 25, type 7 as main menu 1, and others as themselves.
						if (dialogType != 0) {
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
					// stopAtTimeLimit is called instead of updating the display.
					if (System.currentTimeMillis() - startTime > 36000000 - 1) {
						stopAtTimeLimit();
					} else {
						elapsedMillis = System.currentTimeMillis() - startTime;
						showMonitors(elapsedMillis);
						if (lapTimes.size() > 0)
							showLapTime(elapsedMillis - lapTimes.get(lapTimes.size() - 1));
						// Example: at 1,234 ms the arc updates and hundredthIndex becomes 124, so
						// the next update waits until past 1,240 ms.
						if (flags[5])
							if (hundredthIndex * 10 < elapsedMillis) {
								updateCanvas();
								hundredthIndex = (int) (elapsedMillis / 10 + 1);
							}

						// intervalMillis 0 turns the beep off.
						if (intervalMillis != 0) {
							if (nextBeepIndex * intervalMillis < elapsedMillis) {
								// Plays one sound each time elapsed time passes a multiple of the
								// interval. With a 60000 ms interval at 60005 ms, nextBeepIndex
								// becomes 2 and the next sound comes after 120000 ms. Several
								// multiples passed in one late tick still give only one sound.
								nextBeepIndex = (int) (elapsedMillis / intervalMillis + 1);
								playSe();
							}
						}
					}
				}
			}
		}
	}
}
