package com.obrolia.stopwatchfull;
import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Root_backup extends AppCompatActivity {

    private AlertDialog alertDialog;
    private List<Long> lapTimes;
    /**
     * elapsedTimes, endTimes, lapHistory, lapLabels and memos are parallel lists, with entry i of
     * each belonging to the same record. Every add, remove or trim must touch all five at the same
     * index.
     */
    private List<List<Long>> lapHistory = new ArrayList<>();
    private List<Long> elapsedTimes = new ArrayList<>();
    private List<Long> endTimes = new ArrayList<>();
    private List<String> lapLabels = new ArrayList<>();
    private List<String> memos = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();
    private boolean detailOpen, dataLoaded = false, allowPause, dialogShowing, rewardOrder, soundEnabled, isLapRecording, isAutoSave = false, isLapsVisible = false;
    private int adCounter, pushState, state, adMode = 1, dialogOrder, fontSize = 100, selectedItem, currentScreen, selectedIndex, intervalIndex, dataCount, historyThreshold, buttonPaddingLevel, pitSoundID, clickSoundID, themeIndex, backColor;
    private long startTime, stopTime, nextAdTime;
    private String labelFormat;
    private String memo2;
    private String historyDate;
    private String historyName;
    private String historyMemo;
    private int lapMode, adSize;
    private int[] colorScheme = new int[3];
    private boolean[] flag = new boolean[6];
    private boolean AppFlag1, appFlag;
    private AdView adView;
    private RewardedAd rewardedAd;
    private CanvasView arcView;
    private SoundPool soundPool;
    private BaseAdapter lapAdapter;
    private BaseAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are read before applyTheme because the theme and color scheme come from
        // them.
        loadState2();
        applyTheme();
        adSize = 2;
        lapTimes = new ArrayList<>();
        lapTimes.clear();
        showStartScreen();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //インスタンスの保存
        super.onSaveInstanceState(outState);
        outState.putInt("bundle", currentScreen);
        // The dialog id is kept only if a dialog was showing at the last onPause, otherwise 0 is
        // stored.
        outState.putInt("dialog",dialogShowing ? dialogOrder :0);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        //インスタンスの復元
        super.onRestoreInstanceState(savedInstanceState);
        selectedItem = savedInstanceState.getInt("bundle");
        dialogOrder = savedInstanceState.getInt("dialog");
    }

    @Override
    protected void onPause() {
        stopTimer();
        // In lapMode 1 a running watch is stopped when the activity pauses, with the pause moment
        // as its stop time. That is why state 2 is what gets saved below.
        if (state == 1 && lapMode == 1) {
            stopTime = System.currentTimeMillis();
            state = 2;
            showMonitors(stopTime - startTime);
        }

        // The history is saved before the settings. Sounds are released here because onResume
        // builds the pool again.
        saveState();
        writeSettings();
        releaseSounds();


        if (adView != null) {
            adView.pause();
        }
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
        if (currentScreen == 0) {
            setupViews();
        }
        if (adView != null) {
            adView.resume();
        }

        // The pool is rebuilt on every resume since onPause always releases it.
        initSounds();

        // The history loads only once, and screen -1 skips it.
        if (!dataLoaded && currentScreen != -1) {
            loadState();
        }
    }

    private void loadState2() {

        SharedPreferences pref = getSharedPreferences("state", MODE_PRIVATE);
        startTime = pref.getLong("startTime", 0);
        stopTime = pref.getLong("stopTime", 0);
        lapMode = pref.getInt("stopType", 0);
        // A saved lapMode of 2 is never restored and comes back as 0.
        if (lapMode == 2) {
            lapMode = 0;
        }
        state = pref.getInt("modeState", 0);

        flag[0] = pref.getBoolean("setUnit", true);
        flag[1] = pref.getBoolean("setVib", true);
        flag[2] = pref.getBoolean("setSleep", true);
        flag[3] = pref.getBoolean("setBack", true);
        flag[5] = pref.getBoolean("setAnimation", true);
        allowPause = pref.getBoolean("setButton", false);

        adCounter = pref.getInt("use", 0);
        intervalIndex = pref.getInt("setSe", 1);
        dataCount = pref.getInt("setData", 15);
        historyThreshold = pref.getInt("max", 15);
        pushState = pref.getInt("push", 0);
        nextAdTime = pref.getLong("reward", 0L);
        fontSize = pref.getInt("size", 100);
        rewardOrder = pref.getBoolean("volume", false);
        soundEnabled = pref.getBoolean("sound", false);
        isLapRecording = pref.getBoolean("restart", true);
        labelFormat = pref.getString("labelFormat", "");
        memo2 = pref.getString("memoFormat", "");
        buttonPaddingLevel = pref.getInt("buttonSize", 1);
        themeIndex = pref.getInt("fontColor", 0);
        backColor = pref.getInt("backColor", 1);
        AppFlag1 = pref.getBoolean("app1", false);
        appFlag = pref.getBoolean("app2", false);
        applyColorScheme();
        Log.e("use", "countUse=" + adCounter + " rewardCount=" + nextAdTime);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1000:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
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
     * When the permission is already granted, the export runs at once. Otherwise it waits for the
     * permission result handled under request code 1000.
     */
    public void checkStoragePermission() {
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            exportCsv();
        } else {
            requestStoragePermission();
        }
    }

    public boolean isStorageMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (currentScreen == 0) {
            // Volume keys drive the stopwatch only on the main screen, and only when the "volume"
            // preference held in rewardOrder is on.
            if (rewardOrder && lapMode != 2) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {

                    // Only the first ACTION_DOWN of a press acts. isLapsVisible stays true through
                    // key repeats and is cleared by any other action, so holding the key records
                    // one lap, not many.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (isLapsVisible == false) {
                            isLapsVisible = true;
                            // With lapMode 0 and allowPause on, volume-down toggles: on a stopped
                            // watch it calls onActionClicked, on a running one it records a lap.
                            if (lapMode == 0 && allowPause == true) {

                                if (state == 2) {
                                    onActionClicked();
                                } else if (state == 1) {
                                    // A lap stores the time since start, so laps are cumulative,
                                    // not splits.
                                    lapTimes.add(System.currentTimeMillis() - startTime);
                                    animateLayout();
                                    lapAdapter.notifyDataSetChanged();
                                    vibrate();
                                    playSound();
                                }

                            } else if (state == 2) {
                                // In the other cases volume-down on a stopped watch resets it. The
                                // memo, display, arc, laps, both times and the state all go back
                                // to zero.
                                memo2 = "";


                                ((TextView) findViewById(R.id.memo)).setText(memo2);
                                showMonitors(0L);
                                arcView = (CanvasView) findViewById(R.id.arc);
                                arcView.setSize(0);
                                arcView.setLap(0);
                                lapTimes.clear();
                                animateLayout();

                                stopTime = 0;
                                startTime = 0;
                                state = 0;
                                logCount();
                                refreshButtons();
                                vibrate();
                                playSound();
                                showInterstitial();


                            } else if (state == 1) {
                                if (lapMode == 0) {
                                    lapTimes.add(System.currentTimeMillis() - startTime);
                                    animateLayout();
                                    lapAdapter.notifyDataSetChanged();
                                    vibrate();
                                    playSound();
                                } else {
                                    // In other lap modes, volume-down on a running watch ends any
                                    // held volume-up and shows mode 2.
                                    isAutoSave = false;
                                    showByMode(2);
                                }

                            }
                            updateListVisibility();
                        }
                    } else {
                        isLapsVisible = false;
                    }
                    // The volume key events are consumed so the system volume does not change
                    // while the keys drive the stopwatch.
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {

                    // A press shows mode 1 and the release shows mode 2. isAutoSave pairs them, so
                    // repeated presses or a release without a press do nothing.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && !isAutoSave) {
                        isAutoSave = true;
                        showByMode(1);
                    } else if (event.getAction() == KeyEvent.ACTION_UP && isAutoSave) {
                        isAutoSave = false;
                        showByMode(2);
                    }
                    return true;
                }
            }
        } else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back with a dialog reference only drops the reference and lets the system handle
                // the key. Otherwise back returns to the main layout, except on screen -1, where
                // the system handles it.
                if (alertDialog != null) {
                    alertDialog = null;
                } else {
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


    public void loadRewardAd(int adOrder) {
        // adMode 0 loads the test unit and any other value loads the release unit; adMode starts
        // at 1.
        RewardedAd.load(this, adMode == 0 ? getString(R.string.test_reward_id) : getString(R.string.release_reward_id),
                buildAdRequest(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;
                        setRewardedCallback();
                        // The ad is shown as soon as it loads, so each call ends in a show or, on
                        // failure, a dialog: 31 for order 1 and 35 otherwise.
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


    private void loadNames() {
        nameList = new ArrayList<>();

        Gson gson = new Gson();
        SharedPreferences data = getSharedPreferences("nameList", Context.MODE_PRIVATE);
        // When no list has been saved, nameList stays empty.
        String list = data.getString("name", null);

        if (list != null) {
            nameList = gson.fromJson(list, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
    }


    private void onButtonToggled(final Switch buttonSwitch, CompoundButton button, boolean isChecked) {
        allowPause = buttonSwitch.isChecked();
        writeSettings();
        vibrate();
    }

    private void onSoundToggled(final Switch soundSwitch, CompoundButton button, boolean isChecked) {
        soundEnabled = soundSwitch.isChecked();
        writeSettings();
        vibrate();
    }

    private void saveState() {
        // Writing only after the history was loaded keeps empty in-memory lists from overwriting
        // the stored history. When nothing is loaded yet, this call loads instead and writes
        // nothing.
        if (dataLoaded == true) {
            Gson gson = new Gson();
            SharedPreferences pref = getSharedPreferences("state", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("when", gson.toJson(elapsedTimes));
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
     * Every key written here must be read back in loadState2 under the same name and type. Several
     * keys differ from the field names, for example "volume" holds rewardOrder and "stopType"
     * holds lapMode.
     */
    private void writeSettings() {

        SharedPreferences pref = getSharedPreferences("state", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("startTime", startTime);
        editor.putLong("stopTime", stopTime);
        editor.putLong("reward", nextAdTime);
        editor.putInt("stopType", lapMode);
        editor.putInt("modeState", state);
        editor.putBoolean("volume", rewardOrder);

        editor.putBoolean("setUnit", flag[0]);
        editor.putBoolean("setVib", flag[1]);
        editor.putBoolean("setSleep", flag[2]);
        editor.putBoolean("setBack", flag[3]);
        editor.putBoolean("setAnimation", flag[5]);
        editor.putBoolean("setButton", allowPause);

        editor.putInt("max", historyThreshold);
        editor.putInt("use", adCounter);
        editor.putInt("setSe", intervalIndex);
        editor.putInt("setData", dataCount);
        editor.putInt("push", pushState);
        editor.putInt("size", fontSize);
        editor.putBoolean("sound", soundEnabled);
        editor.putBoolean("restart", isLapRecording);
        editor.putString("labelFormat", labelFormat);

        editor.putString("memoFormat", memo2);
        editor.putInt("buttonSize", buttonPaddingLevel);
        editor.putInt("fontColor", themeIndex);
        editor.putInt("backColor", backColor);
        editor.putBoolean("app1", AppFlag1);
        editor.putBoolean("app2", appFlag);

        editor.apply();

    }

    private void writeNames() {
        Gson gson = new Gson();
        SharedPreferences data = getSharedPreferences("nameList", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();
        editor.putString("name", gson.toJson(nameList));
        editor.apply();
    }

    private void initSounds() {//SE(効果音)をメモリーに読み込んでおく
        // Before Lollipop only the legacy constructor exists. Both paths allow two streams at
        // once.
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

        // SoundPool loads asynchronously, so a play right after resume may be silent until the
        // samples have finished loading.
        clickSoundID = soundPool.load(this, R.raw.se, 1);
        pitSoundID = soundPool.load(this, R.raw.pit, 1);
    }

    private void playSe() {
        if (soundPool != null) {
            soundPool.play(clickSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    private void releaseSounds() {
        if (soundPool != null) {
            // Setting the pool to null makes playSe skip playback until initSounds runs again.
            soundPool.release();
            soundPool = null;
        }
    }

    // Opens the detail dialog for the history entry that was tapped (the list is shown newest first).
    private void onHistoryItemClick(List startList, List groupList, List endList, List labelList, List memoList,
            AdapterView parent, View view, int position, long id) {
        // The history list is shown newest first, so the tapped row is counted from the end. With
        // 5 entries, position 0 maps to index 4 and position 4 maps to index 0.
        selectedIndex = startList.size() - position - 1;
        // The stored laps are copied so the total appended below goes only into the dialog's list
        // and never into lapHistory.
        List laps = new ArrayList<>((Collection) groupList.get(selectedIndex));
        // The last row of the detail list is the whole run, end minus start. A start of 1000 and
        // an end of 61000 adds 60000.
        laps.add(Long.valueOf(((Long) endList.get(selectedIndex)).longValue()
                - ((Long) startList.get(selectedIndex)).longValue()));
        listAdapter = new LapListAdapter(getApplicationContext(), R.layout.list_items2, laps, 1);
        historyDate = new SimpleDateFormat("  yyyy/MM/dd HH:mm.ss", Locale.getDefault())
                .format(new Date(((Long) endList.get(selectedIndex)).longValue()));
        historyName = (String) labelList.get(selectedIndex);
        detailOpen = false;
        historyMemo = (String) memoList.get(selectedIndex);
        showAlertDialog(5);
        vibrate();
    }

    class LapListAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private int layoutId;
        private List<Long> lapList;
        private int[] colors = new int[3];

        LapListAdapter(Context context, int layoutId, List<Long> lapList, int TextColor) {
            this.layoutId = layoutId;
            this.inflater = LayoutInflater.from(context);
            this.lapList = lapList;
            // Colors are resolved once here from the current scheme, so a later theme change needs
            // a new adapter.
            colors[0] = ContextCompat.getColor(context, Root_backup.this.colorScheme[0]);
            colors[1] = ContextCompat.getColor(context, Root_backup.this.colorScheme[1]);
            colors[2] = ContextCompat.getColor(context, Root_backup.this.colorScheme[2]);

        }

        @Override
        public int getCount() {
            return lapList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position, not the lap value.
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

            viewHolder.numberView.setText(String.valueOf(lapList.size() - position));
            // Rows run newest lap first. With laps [1000, 2500, 4000], position 0 shows number 3
            // and total 4000.
            long startTime = lapList.get(lapList.size() - position - 1);
            String startTextLong = formatTime(startTime);
            viewHolder.totalView.setText(startTextLong);
            long startTime2;
            // The oldest lap has no earlier lap, so its split equals its total. Every other split
            // subtracts the previous cumulative time, for example 4000 - 2500 = 1500.
            if (lapList.size() - 1 == position) {
                startTime2 = startTime;
            } else {
                startTime2 = startTime - lapList.get(lapList.size() - position - 2);
            }
            String startTextLong2 = formatTime(startTime2);
            viewHolder.splitView.setText(startTextLong2);

            return convertView;
        }

        // セル要素保持用のViewHolder
        class ViewHolder {
            TextView numberView;
            TextView splitView;
            TextView totalView;
        }
    }

    public static class AlertDialogFragment extends androidx.fragment.app.d_2 {
        private Root_backup host;
        private AlertDialog.Builder dialogBuilder;
        private int[] buttonIds = new int[]{
                R.id.button1, R.id.button2, R.id.button3,
                R.id.button4, R.id.button5, R.id.button6, R.id.button7,
        };

        private void onTipClick(View view) {

            host.showAlertDialog(32);
            dismissDialog();

        }

        private void onUpdateClick(View view) {

            host.showListScreen();
            dismissDialog();

        }

        private void onCancelClick(View view) {
            dismissDialog();

        }

        private void onResetClick(View view) {
            dismissDialog();

        }

        private void onTitleClick(View view) {
            dismissDialog();

        }

        private void onDeleteClick(View view) {
            // The history is loaded first so that selectedIndex points into the stored records
            // rather than into empty lists.
            if (host.dataLoaded == false)
                host.loadState();

            // An out-of-range index removes nothing, but the state is still saved and the list
            // redrawn.
            if (host.elapsedTimes.size() > host.selectedIndex) {
                if (host.elapsedTimes.size() > 0) {
                    host.elapsedTimes.remove(host.selectedIndex);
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

        private void onExportClick(View view) {

            host.showSettingsScreen();
            dismissDialog();
        }

        private void onSkipClick(View view) {
            dismissDialog();
            host.showAlertDialog(2);
        }

        private void onHelpClick(View view) {
            host.showAlertDialog(30);
            dismissDialog();

        }

        private void saveNameInput(EditText editText, View view) {
            String inputText = editText.getText().toString();
            // Empty input adds no name. A new name is added only once, and the list is kept sorted
            // and saved.
            if (!inputText.equals("")) {
                boolean isNew = true;
                int i2 = 0;
                while (i2 < host.nameList.size()) {
                    if (host.nameList.get(i2).equals(inputText)) {
                        isNew = false;
                        break;
                    }
                    i2++;
                }
                if (isNew) {
                    host.nameList.add(inputText);
                    Collections.sort(host.nameList);
                    host.writeNames();
                    host.listAdapter.notifyDataSetChanged();
                }
            }
            if (host.dialogOrder == 6) {
                TextView textView = host.findViewById(R.id.title);

                // The title shows at most 20 characters, or 40 in landscape, followed by "...". A
                // 25-character name in portrait shows its first 20.
                int titleLimit = 20;


                if (host.isLandscape()) {
                    titleLimit = 40;
                }

                if (inputText.length() > titleLimit) {
                    textView.setText(inputText.substring(0, titleLimit) + "...");
                } else {
                    textView.setText(inputText);
                }
                host.labelFormat = inputText;
                // Only a stopped watch has its latest record, the last entry of lapLabels,
                // renamed. An empty name stores the default name string.
                if (host.state == 2) {
                    if (host.lapLabels.size() > 0) {
                        if (editText.getText().toString().equals("")) {
                            host.lapLabels.set(host.lapLabels.size() - 1, O(R.string.name));
                        } else {
                            host.lapLabels.set(host.lapLabels.size() - 1, String.valueOf(editText.getText()));
                        }
                    }
                }
                host.writeSettings();
                dismissDialog();
                host.setupViews();
            } else if (host.dialogOrder == 21) {
                if (inputText.equals("")) {
                    host.lapLabels.set(host.selectedIndex, O(R.string.name));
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
            host.memo2 = inputText;

            // When the watch is stopped, the memo also goes into the latest record, the last entry
            // of memos.
            if (host.state == 2) {
                host.memos.set(host.memos.size() - 1, inputText);
                host.saveState();
                host.writeSettings();
            }
            // The memo shows at most 25 characters, or 50 in landscape, followed by "...".
            int i4 = 25;

            if (host.isLandscape()) {
                i4 = 50;
            }
            if (inputText.length() > i4) {

                inputText = inputText.substring(0, i4) + "...";
            }
            ((TextView) host.findViewById(R.id.memo)).setText(inputText);
            dismissDialog();
        }

        private void onDataPickerChanged(NumberPicker numberPicker, View view) {
            host.dataCount = numberPicker.getValue();
            if (host.dialogOrder == 10) {
                ((TextView) host.findViewById(R.id.set3)).setText(String.valueOf(host.dataCount));
            }

            host.writeSettings();


            // Trimming starts at index 0, the oldest record, and runs until the count fits the new
            // limit. With 18 records and a limit of 15, the three oldest go, and all five lists
            // shrink together to stay aligned.
            while (host.dataCount < host.elapsedTimes.size()) {
                host.elapsedTimes.remove(0);
                host.endTimes.remove(0);
                host.lapLabels.remove(0);
                host.lapHistory.remove(0);
                host.memos.remove(0);
            }
            host.saveState();

            dismissDialog();
        }

        private void onStorageClick(View view) {
            dismissDialog();
            int sdk_int = Build.VERSION.SDK_INT;
            // Before API 23 storage permission is granted at install, so the export runs directly.
            if (sdk_int >= 23) {
                host.checkStoragePermission();
            } else {
                host.exportCsv();
            }
        }

        private void onNameFocusChanged(View view, boolean hasFocus) {
            // The keyboard is hidden once the field loses focus.
            if (!hasFocus) {
                InputMethodManager inputManager =
                        (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }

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

        private void showAlarmChoiceDialog() {
            View dialogView = View.inflate(p(), R.layout.dialog_alarm_choice, null);

            prepareDialogView(dialogView);
            decorateDialogView(dialogView);

            AlertDialogFragment.this.host.applyBackButtonTint(dialogView);

            // The five choices use the first five of the seven button ids, and each tag is the
            // button's 0-based index.
            RadioButton[] radioButtons = new RadioButton[5];
            for (int i = 0; i < radioButtons.length; ++i) {
                radioButtons[i] = dialogView.findViewById(buttonIds[i]);
                radioButtons[i].setTag(i);

                radioButtons[i].setOnClickListener(view -> onIntervalChosen(view));

            }
            // intervalIndex is 1-based and must be between 1 and 5, so a value of 1 checks the
            // first button.
            radioButtons[host.intervalIndex - 1].setChecked(true);

            ((ImageView) dialogView.findViewById(R.id.back)).setOnClickListener(view -> onDismissReward(view));
            dialogBuilder.i(dialogView);
        }
    }

}
