package com.obrolia.stopwatchfull;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Root_backup extends AppCompatActivity {
    private long time;//時間を格納するロング型の変数
    private int lapMode;
    private int state;//ボタンの状態を格納
    private boolean adPreLoad;
    private int buttonPaddingLevel;
    private boolean isButton;
    private InterstitialAd mInterstitialAd;
    private int dataCount;
    private int intervalIndex;
    private int currentScreen;//start, set, list
    private List<Long> lapTimes;
    private int consentStatus;
    private boolean showHowto;
    private List<Long> exportTimes;
    private boolean isSound;
    private boolean isLap;
    private String memo;
    private int themeIndex;
    private int colorIndex;
    private SoundPool soundPool;
    private int soundId;
    private CanvasView cv;
    private BaseAdapter adapter;//ラップ計測の時間を表示するリスト
    private String time2;
    private String title2;//タイトル用
    private File file;//ファイル保存用
    private long startTime;
    private boolean[] flags = new boolean[6];
    private List<List<Long>> timeList2 = new ArrayList<>();
    private List<Long> timeList = new ArrayList<>();
    private List<Long> timeList3 = new ArrayList<>();
    private List<String> title = new ArrayList<>();
    private List<String> timeList4 = new ArrayList<>();
    private int[] setColor = new int[3];
    private int adStatus = 1;// 0,test 1,main

    private void styleSettingTexts() {
        int[] textIds = {R.id.settingTitle, R.id.menu2, R.id.menu9, R.id.setBack, R.id.set1,
                R.id.setCount, R.id.set3, R.id.setSe, R.id.set2, R.id.menu6, R.id.menu7,
                R.id.howto, R.id.textView7, R.id.textView8, R.id.textView9, R.id.textView10,
                R.id.menu11, R.id.menu12, R.id.textView11, R.id.menu13, R.id.setButtonSize,
                R.id.set14, R.id.menu15, R.id.set16, R.id.setFontColor};
        for (int id : textIds) {
            TextView tv = findViewById(id);
            applyTextStyle(tv);
            // Only the title uses setColor[0]; every other label uses setColor[1]. setColor holds
            // color resource ids, not color values.
            setTextColorRes(tv, id == R.id.settingTitle ? setColor[0] : setColor[1]);
        }
        styleButton(findViewById(R.id.clearButton));
    }

    private void onSwitch15Changed(Switch sw, CompoundButton buttonView, boolean isChecked) {
        lapMode = sw.isChecked() ? 1 : 0;
        // Saved before vibrating so the new mode is stored even if feedback fails.
        saveSettings();
        vibrate();
    }

    // TextViewスタイル適用
    private void styleLapTexts() {
        int[] textIds = {R.id.title, R.id.memo, R.id.laptime, R.id.monitor1, R.id.monitor2,
                R.id.monitor3, R.id.monitor4, R.id.textView, R.id.textView2, R.id.textView3,
                R.id.list_text1, R.id.list_text2, R.id.list_text3};
        for (int id : textIds) {
            TextView tv = findViewById(id);
            applyTextStyle(tv);
            // memo and the second and third list columns use setColor[1], laptime uses
            // setColor[2], the rest setColor[0].
            setTextColorRes(tv, id == R.id.memo || id == R.id.list_text2 || id == R.id.list_text3 ? setColor[1] :
                    (id == R.id.laptime ? setColor[2] : setColor[0]));
        }
        styleButton(findViewById(R.id.lap));
    }

    private void showByMode(int buttonId) {
        // Any lapMode other than 0 or 1 ignores the button.
        if (lapMode == 0) handleStateAction(buttonId);
        else if (lapMode == 1) changeState(buttonId);
    }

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
        // A theme set here affects only views inflated afterwards, so this has to run before
        // setContentView. Values outside 0 to 6 keep the current theme.
        setTheme(themeId);
    }

    private AdRequest buildAdRequest() {
        if (consentStatus == 1) {
            return new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            // With consentStatus other than 1, the AdMob "npa" extra asks for non-personalized ads
            // only.
            extras.putString("npa", "1");
            return new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
    }

    private void onModeMenuClick(View v) {
        // Dialog 1 is shown in state 0 and dialog 33 in every other state.
        showAlertDialog(state == 0 ? 1 : 33);
        vibrate();
    }

    private void exportCsv() {
        // Returns without any message when storage is not mounted.
        if (!isStorageMounted()) {
            return;
        }
        String msg;
        try {
            long dateTime = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            String csvfile = sdf.format(new Date(dateTime)) + ".csv";
            // ファイル生成
            File f = new File(Environment.getExternalStorageDirectory().getPath(),
                    csvfile);
            // Opened in append mode, so an export in the same second as an earlier one adds to
            // that file.
            FileOutputStream fos = new FileOutputStream(f, true);
            OutputStreamWriter osw = new OutputStreamWriter(fos,
                    Charset.forName("UTF-8"));
            BufferedWriter bw = new BufferedWriter(osw);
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
            if (timeList.size() > 1) {
                for (int i = 0; i < timeList.size(); i++) {
                    // Copied so that appending the elapsed total below does not change the stored
                    // lap list for this entry.
                    List<Long> targetList = new ArrayList<>(timeList2.get(i));
                    // 経過時間
                    long time = timeList3.get(i) - timeList.get(i);
                    targetList.add(time);
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm.ss", Locale.getDefault());
                    time2 = sdf2.format(new Date(timeList3.get(i)));
                    title2 = title.get(i);
                    int mm = (targetList.size() - 1);
                    long min, sec, sep;
                    String str;

                    // Splits milliseconds into minutes, seconds and remainder: 125340 ms gives 2
                    // min, 5 s, 340 ms.
                    min = targetList.get(mm) / 1000L / 60L;
                    sec = targetList.get(mm) / 1000L % 60L;
                    sep = targetList.get(mm) - min * 1000L * 60L - sec * 1000L;
                    pw.print(i + 1);
                    pw.print(",");
                    pw.print(title2);
                    pw.print(",");
                    str = String.format(getString(R.string.time_format),
                            min, sec, sep);
                    pw.print(str);
                    pw.print(",");
                    pw.print(time2);
                    // Stops before the last element, because that one is the total already printed
                    // in the third column.
                    for (int lp = 0; lp < (targetList.size() - 1); lp++) {
                        long time3 = targetList.get(lp);
                        long min2, sec2, msec2;
                        String str2;

                        min2 = time3 / 1000L / 60L;
                        sec2 = time3 / 1000L % 60L;
                        msec2 = time3 - min2 * 1000L * 60L - sec2 * 1000L;
                        str2 = String.format(getString(R.string.time_format),
                                min2, sec2, msec2);
                        pw.print(",");
                        pw.print(str2);
                    }
                    pw.println();
                }
            }
            //最後に処理を書いて、flushメソッドを呼び出す。
            fos.flush();
            osw.flush();
            pw.flush();
            //終わったら閉じる
            fos.close();
            osw.close();
            pw.close();

            // Reached only when every write and close succeeded; any exception shows csv8 instead,
            // and a toast is shown either way.
            msg = getString(R.string.dataSave);
        } catch (Exception e) {
            msg = getString(R.string.csv8);
            e.printStackTrace();
            Log.e("error", "error=" + e);
        }
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    private AdSize getAdBannerSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        // Converts the pixel width to dp for the adaptive banner: 1080 px at density 2.625 gives
        // 411 dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void showSettingsScreen() {
        Button clear;
        LinearLayout button;
        TextView tv;
        ImageView img;
        setContentView(R.layout.setting);
        applyStatusBarColor();
        styleSettingTexts();
        // Screen codes are -1 start, 1 settings, 2 list.
        currentScreen = 1;
        updateAdVisibility(false);
        clear = findViewById(R.id.clearButton);
        // Hidden each time the screen is built; the long press on setMenu7 reveals it.
        clear.setVisibility(View.INVISIBLE);
        findViewById(R.id.line).setBackgroundColor(getResources().getColor(setColor[0]));
        findViewById(R.id.line4).setBackgroundColor(getResources().getColor(setColor[0]));
        findViewById(R.id.line6).setBackgroundColor(getResources().getColor(setColor[0]));
        findViewById(R.id.line7).setBackgroundColor(getResources().getColor(setColor[0]));
        findViewById(R.id.line5).setBackgroundColor(getResources().getColor(setColor[0]));
        tv = findViewById(R.id.howto);
        tv.setOnClickListener(this::onInfoClick);
        if (!showHowto) {
            tv.setVisibility(View.GONE);
            tv = findViewById(R.id.textView10);
            tv.setVisibility(View.GONE);
        }
        clear.setOnClickListener(v -> {
            onClearClick(clear, v);
        });
        button = findViewById(R.id.setMenu7);
        button.setOnClickListener(this::onBackgroundSelected);
        // 2回長押しでクリアボタンを表示する
        button.setOnLongClickListener(new View.OnLongClickListener() {
            int i = 0;

            @Override
            public boolean onLongClick(View view) {
                vibrate();
                // The counter is 10 once the clear button is shown, so later long presses only
                // vibrate; the first long press shows the hint toast and the second reveals the
                // button. A new listener is made each time this screen is built, so the count
                // starts over.
                if (i != 10) {
                    i++;
                    if (i == 2) {
                        clear.setVisibility(View.VISIBLE);
                        i = 10;
                    } else {
                        Toast.makeText(Root_backup.this, getString(R.string.set7_3), Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
        img = findViewById(R.id.back);
        img.setOnClickListener(resetListener);
        img.setColorFilter(getResources().getColor(setColor[1]), PorterDuff.Mode.SRC_IN);
        img = findViewById(R.id.help);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                showAlertDialog(28);
            }
        });
        img.setColorFilter(getResources().getColor(setColor[1]), PorterDuff.Mode.SRC_IN);
        // flag i=5
        Switch swFlag5 = findViewById(R.id.switch2);
        swFlag5.setChecked(flags[5]);
        swFlag5.setOnCheckedChangeListener((buttonView, isChecked) -> onFlagSwitchChanged(swFlag5, buttonView, isChecked));
        Switch swLapMode = findViewById(R.id.switch15);
        if (lapMode == 0) swLapMode.setChecked(false);
        else swLapMode.setChecked(true);
        swLapMode.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitch15Changed(swLapMode, buttonView, isChecked));
        button = findViewById(R.id.setMenu15);
        // Each row toggles its switch, which fires the switch listener, so a row tap and a switch
        // tap take the same save path.
        button.setOnClickListener(v -> swLapMode.setChecked(!swLapMode.isChecked()));
        // sound
        Switch swSound = findViewById(R.id.switch12);
        swSound.setChecked(isSound);
        swSound.setOnCheckedChangeListener((buttonView, isChecked) -> onSoundToggled(swSound, buttonView, isChecked));
        button = findViewById(R.id.setMenu12);
        button.setOnClickListener(v -> swSound.setChecked(!swSound.isChecked()));
        Switch swButton = findViewById(R.id.switch9);
        swButton.setChecked(isButton);
        swButton.setOnCheckedChangeListener((buttonView, isChecked) -> onButtonToggled(swButton, buttonView, isChecked));
        button = findViewById(R.id.setMenu9);
        button.setOnClickListener(v -> swButton.setChecked(!swButton.isChecked()));
        // flag i=1
        Switch swFlag1 = findViewById(R.id.switch3);
        swFlag1.setChecked(flags[1]);
        swFlag1.setOnCheckedChangeListener((buttonView, isChecked) -> onSettingOneChanged(swFlag1, buttonView, isChecked));
        button = findViewById(R.id.setMenu2);
        button.setOnClickListener(v -> swFlag1.setChecked(!swFlag1.isChecked()));
        Switch swLap = findViewById(R.id.switch13);
        swLap.setChecked(isLap);
        swLap.setOnCheckedChangeListener((buttonView, isChecked) -> onSettingTwoChanged(swLap, buttonView, isChecked));
        button = findViewById(R.id.setMenu13);
        button.setOnClickListener(v -> swLap.setChecked(!swLap.isChecked()));
        // Theme
        tv = findViewById(R.id.set1);
        setColorLabel(tv, colorIndex);
        button = findViewById(R.id.setMenu4);
        button.setOnClickListener(this::onThemeSelected);
        tv = findViewById(R.id.set16);
        setColorLabel(tv, themeIndex);
        button = findViewById(R.id.setMenu16);
        button.setOnClickListener(this::onFontSizeSelected);
        tv = findViewById(R.id.set14);
        // Level 0 shows set23_3, level 1 shows set23_2, any other value shows set23_1.
        tv.setText(getString(buttonPaddingLevel == 0 ? R.string.set23_3 : buttonPaddingLevel == 1 ? R.string.set23_2 : R.string.set23_1));
        button = findViewById(R.id.setMenu14);
        button.setOnClickListener(this::onButtonSizeSelected);
        tv = findViewById(R.id.set2);
        String[] set = {getString(R.string.set5_1), getString(R.string.set5_2),
                getString(R.string.set5_3), getString(R.string.set5_4),
                getString(R.string.set5_5)};
        // intervalIndex is 1-based and must be 1 to 5 to match the five labels.
        tv.setText(set[intervalIndex - 1]);
        button = findViewById(R.id.setMenu5);
        button.setOnClickListener(this::onAlignSelected);
        tv = findViewById(R.id.set3);
        tv.setText(String.valueOf(dataCount));
        button = findViewById(R.id.setMenu8);
        button.setOnClickListener(this::onTextColorSelected);
        Switch sw2 = findViewById(R.id.switch11);
        sw2.setChecked(adPreLoad);
        sw2.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchToggled(sw2, buttonView, isChecked));
        button = findViewById(R.id.setMenu11);
        button.setOnClickListener(v -> sw2.setChecked(!sw2.isChecked()));
    }

    private Point getScreenSize() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point;
    }

    private boolean onStopwatchTouch(View view, MotionEvent event) {
        // Only the press is handled; the false return leaves the event unconsumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (state == 2) {
                // In state 2 with lapMode 0 and buttons on, the tap goes to the action handler;
                // otherwise it resets the display, laps and times to zero and returns to state 0.
                if (lapMode == 0 && isButton) {
                    onActionClicked();
                } else {
                    memo = "";
                    TextView tv = findViewById(R.id.memo);
                    tv.setText(memo);
                    showMonitors(0L);
                    cv = findViewById(R.id.arc);
                    cv.setSize(0f);
                    cv.setLap(0f);
                    lapTimes.clear();
                    animateLayout();
                    time = 0L;
                    startTime = 0L;
                    state = 0;
                    logCount();
                    refreshButtons();
                    vibrate();
                    playSound();
                    showInterstitial();
                }
            } else if (state == 1) {
                // A lap is stored as milliseconds since startTime, not since the previous lap.
                lapTimes.add(System.currentTimeMillis() - startTime);
                animateLayout();
                adapter.notifyDataSetChanged();
                vibrate();
                playSound();
            }
            updateListVisibility();
        }
        return false;
    }

    private void playSound() {
        // Plays once at full volume on both channels, normal rate, no loop; nothing happens with
        // sound off or before the pool exists.
        if (isSound && soundPool != null) soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
    }

    private void showListScreen() {
        int size = getScreenSize().y;
        if (isLandscape()) size = getScreenSize().x;
        Log.e("size", "size=" + size);
        // In landscape the width is measured instead of the height; above 2000 px the larger list
        // layout is used.
        setContentView(size > 2000 ? R.layout.list_bigtype : R.layout.list);
        applyStatusBarColor();
        currentScreen = 2;
        updateAdVisibility(false);
        applyTextStyle(findViewById(R.id.settingTitle));
        setTextColorRes(findViewById(R.id.settingTitle), setColor[0]);
        showAllLaps();
        // ファイル保存
        file = Build.VERSION.SDK_INT >= 29 ?
                getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) :
                Environment.getExternalStorageDirectory();
        ImageView imgList = findViewById(R.id.set);
        imgList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                showAlertDialog(25);
            }
        });
        imgList.setColorFilter(getResources().getColor(setColor[0]), PorterDuff.Mode.SRC_IN);
        findViewById(R.id.line).setBackgroundColor(getResources().getColor(setColor[0]));
        ImageView imgList2 = findViewById(R.id.back);
        imgList2.setOnClickListener(resetListener);
        imgList2.setColorFilter(getResources().getColor(setColor[0]), PorterDuff.Mode.SRC_IN);
    }

    private void showStartScreen() {
        setContentView(R.layout.start);
        applyStatusBarColor();
        currentScreen = -1;
        startTimer();
    }

    private void loadInterstitialAd() {
        MobileAds.initialize(this, initializationStatus -> {
        });
        // adStatus 0 selects the first ad unit id, any other value the second.
        String adUnitId = adStatus == 0 ? "ca-app-pub-3940256099942544/1033173712" : "ca-app-pub-0000000000000000/0000000000";
        AdRequest adRequest = buildAdRequest();

        InterstitialAd.load(this, adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // mInterstitialAd stays null until a load succeeds and is set back to null
                        // on failure, so it must be checked before showing.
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
}
