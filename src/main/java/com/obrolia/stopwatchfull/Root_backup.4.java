package com.obrolia.stopwatchfull;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stopwatch activity that keeps past runs in five parallel lists: elapsedTimes (filled from
 * startTime), endTimes, lapHistory, lapLabels and memos. Index i in each list describes the same
 * run, so every add or remove must touch all five.
 */
public class Root_backup extends AppCompatActivity {
    private long stopTime;
    private int lapMode;
    private int adCounter;
    private int state;
    private boolean allowPause;
    private InterstitialAd interstitialAd;
    private int dataCount;
    private int currentScreen;
    private int historyThreshold;
    private List<Long> lapTimes;
    private ConsentForm consentForm;
    private int consentStatus;
    private boolean soundEnabled;
    private String labelFormat;
    private String memo;
    private int selectedIndex;
    private CanvasView arcView;
    private BaseAdapter lapAdapter;
    private BaseAdapter listAdapter;
    private String currentLapLabel;
    private String historyTitle;
    private String exportPath;
    private boolean detailOpen;
    private FrameLayout adContainer;
    private AdView adView;
    private int adSizeMode;
    private long startTime;
    private long nextAdTime;
    private boolean[] flags = new boolean[6];
    private List<List<Long>> lapHistory = new ArrayList<>();
    private List<Long> elapsedTimes = new ArrayList<>();
    private List<Long> endTimes = new ArrayList<>();
    private List<String> lapLabels = new ArrayList<>();
    private List<String> memos = new ArrayList<>();
    private List<String> lapNames = new ArrayList<>();
    private int[] colors = new int[3];
    private int[] accentColors = new int[3];
    private boolean dataLoaded = false;
    private int adMode = 1;
    private int textScale = 100;

    /**
     * Dialog 30 shows when adCounter is a multiple of 15 and nextAdTime is still 0. Incrementing
     * the counter keeps the next call from repeating it. Dialog 37 shows only once a set
     * nextAdTime has passed.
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
     * Shows the interstitial only when one is loaded and nextAdTime has passed, then starts
     * loading the next one.
     */
    private void showInterstitial() {
        if (interstitialAd != null) {
            if(System.currentTimeMillis()>nextAdTime) {
                interstitialAd.show(this);
                loadInterstitialAd();
            }
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }
    private void refreshButtons() {
        Button lap = (Button) findViewById(R.id.lap);
        Button start = (Button) findViewById(R.id.start);
        lap.setText("");
        start.setText(getString(R.string.button1));
        lap.setText("");
        if (!allowPause) {
            start.setVisibility(View.VISIBLE);
            lap.setVisibility(View.GONE);
        } else {
            start.setVisibility(View.INVISIBLE);
            lap.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Converts milliseconds to seconds. For example, 125,250 ms gives min 2, sec 5 and msec 250,
     * which returns 125.25.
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
     * resumeTimer sets after stopTimer().
     */
    private void updateControls() {

        Button lap = (Button) findViewById(R.id.lap);
        Button start = (Button) findViewById(R.id.start);
        lap.setVisibility(View.VISIBLE);
        if (state == 1) {

            start.setText(R.string.button2);
            lap.setText(getString(R.string.lap));
            if (lapMode == 1) {
                start.setVisibility(View.INVISIBLE);
                lap.setVisibility(View.INVISIBLE);
            }
        } else if (state == 2) {
            if (lapMode == 0) {
                if (!allowPause)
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
            if (!allowPause) {
                start.setVisibility(View.VISIBLE);
                lap.setVisibility(View.GONE);
            } else {
                start.setVisibility(View.INVISIBLE);
                lap.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Caps a running watch when startTime is set. 35,999,999 ms is 9:59:59.999 in H:mm:ss.SSS. The
     * arc is sized to 3.6E07 = 36,000,000 ms (10 h), and stopTime is placed so that stopTime -
     * startTime equals the cap.
     */
    private void resumeTimer() {
        if (startTime > 0) {
            // Clamp the display to the longest time the watch can show
            showMonitors(35999999L);
            stopTimer();
            state = 2;
            updateControls();
            arcView = (CanvasView) findViewById(R.id.arc);
            arcView.setState(state);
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
     * Removes only the newest lap, whichever row was long-pressed. When the list becomes empty,
     * the list and lap readout are hidden. In portrait the BELOW anchor is dropped so the watch
     * layout moves up; in landscape the whole list panel is hidden.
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
                    // An anchor of 0 drops the BELOW rule instead of pointing at a view.
                    lp.addRule(RelativeLayout.BELOW, 0);
                    ll_watch.setLayoutParams(lp);
                } else {
                    ((LinearLayout) findViewById(R.id.listLay)).setVisibility(View.GONE);
                }
            }
            // When state is 2, lapHistory must already hold this run as its last entry. With an
            // empty lapHistory, set(-1) throws.
            if (state == 2){
                if(lapTimes.size()>0)
                    showLapTime((stopTime - startTime) - lapTimes.get(lapTimes.size() - 1));
                // Stores a copy, so later changes to lapTimes do not alter the saved run.
                lapHistory.set(lapHistory.size() - 1, new ArrayList<>(lapTimes));
                saveState();
            }
        }
    }
    /**
     * Formats a duration as a time of day in GMT so that no zone offset shifts the hours. For
     * example, 3,723,004 ms gives 1:02:03.004. Hours wrap at 24, so 86,400,000 ms shows
     * 0:00:00.000.
     */
    private void showLapTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("H:mm:ss.SSS", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String strTime = sdf.format(time);
        ((TextView) findViewById(R.id.laptime)).setText(strTime);
    }
    /**
     * The list and lap readout are shown only when state is not 0 and laps exist. In every other
     * case they end up hidden.
     */
    private void updateListVisibility() {
        if (state != 0 && lapTimes.size() > 0) {
            ListView list = (ListView) findViewById(R.id.list);
            list.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.laptime)).setVisibility(View.VISIBLE);
            ((LinearLayout) findViewById(R.id.unit2)).setVisibility(View.VISIBLE);
        } else {

            if (lapTimes.size() == 0) {
                ListView list = (ListView) findViewById(R.id.list);
                if (list != null)
                    list.setVisibility(View.INVISIBLE);
                TextView t = (TextView) findViewById(R.id.laptime);
                if (t != null)
                    t.setVisibility(View.INVISIBLE);
                ((LinearLayout) findViewById(R.id.unit2)).setVisibility(View.INVISIBLE);
            }
            if (state != 1) {
                ListView list = (ListView) findViewById(R.id.list);
                if (list != null)
                    list.setVisibility(View.INVISIBLE);
                TextView t = (TextView) findViewById(R.id.laptime);
                if (t != null)
                    t.setVisibility(View.INVISIBLE);
                ((LinearLayout) findViewById(R.id.unit2)).setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Gives the same text as the H:mm:ss.SSS pattern in GMT, with the same 24-hour wrap.
     */
    private String formatTime(long time) {

        SimpleDateFormat dh = new SimpleDateFormat("H", Locale.US);
        dh.setTimeZone(TimeZone.getTimeZone("GMT"));
        String dhs = dh.format(time);
        SimpleDateFormat dm = new SimpleDateFormat("mm", Locale.US);
        dm.setTimeZone(TimeZone.getTimeZone("GMT"));
        String dms = dm.format(time);
        SimpleDateFormat ds = new SimpleDateFormat("ss", Locale.US);
        ds.setTimeZone(TimeZone.getTimeZone("GMT"));
        String dss = ds.format(time);
        SimpleDateFormat dss2 = new SimpleDateFormat("SSS", Locale.US);
        dss2.setTimeZone(TimeZone.getTimeZone("GMT"));
        String dss2s = dss2.format(time);
        dhs = dhs + ":" + dms + ":" + dss + "." + dss2s;
        return dhs;
    }
    private void onButtonClick(View v) {

        setupLayout();
        vibrate();
    }
    /**
     * loadInterstitialAd runs on every call. The banner appears only when requested, once
     * nextAdTime has passed, and only after consent set consentStatus to 1 or 2.
     */
    private void updateAdVisibility(boolean showAd) {
        loadInterstitialAd();
        if (showAd&&System.currentTimeMillis()>=nextAdTime&&consentStatus!=0) {
            adContainer = (FrameLayout) findViewById(R.id.adView);
            adContainer.setVisibility(View.VISIBLE);
            adContainer.setBackgroundColor(getResources().getColor(accentColors[0]));
            // The post defers loading until the container is attached. loadBannerAd reads the
            // adContainer field assigned just above.
            adContainer.post(this::loadBannerAd);
        } else {
            adContainer = (FrameLayout) findViewById(R.id.adView);
            adContainer.setVisibility(View.GONE);
        }
    }
    /**
     * Updates the four monitor fields only on the main screen. For example, 35,999,999 ms shows 9,
     * 59, 59 and 999.
     */
    private void showMonitors(long time) {
        if (currentScreen == 0) {
            TextView minTime = (TextView) findViewById(R.id.monitor1);
            TextView secTime = (TextView) findViewById(R.id.monitor2);
            TextView millisTime = (TextView) findViewById(R.id.monitor3);
            TextView hourTime = (TextView) findViewById(R.id.monitor4);
            SimpleDateFormat dm = new SimpleDateFormat("mm", Locale.US);
            dm.setTimeZone(TimeZone.getTimeZone("GMT"));
            String dms = dm.format(time);
            minTime.setText(dms);
            SimpleDateFormat ds = new SimpleDateFormat("ss", Locale.US);
            ds.setTimeZone(TimeZone.getTimeZone("GMT"));
            String dss = ds.format(time);
            secTime.setText(dss);
            SimpleDateFormat dss2 = new SimpleDateFormat("SSS", Locale.US);
            dss2.setTimeZone(TimeZone.getTimeZone("GMT"));
            String dss2s = dss2.format(time);
            millisTime.setText(dss2s);
            SimpleDateFormat dh = new SimpleDateFormat("H", Locale.US);
            dh.setTimeZone(TimeZone.getTimeZone("GMT"));
            String dhs = dh.format(time);
            hourTime.setText(dhs);
        }
    }
    /**
     * Picks the banner size from adSizeMode, orientation, currentScreen and screen height. A
     * portrait main screen taller than 2000 px gets LARGE_BANNER and the thin-screen unit. With
     * adMode other than 0 or 1, no unit id is set.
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


        if(adMode==0){
            adView.setAdUnitId(getString(R.string.testid));
        }else if(adMode==1) {
            String unit_release;
            // The first else pairs with the isThinScreen check and the second with currentScreen
            // == 0. Screens other than 0 and 2 get the settings unit.
            if (currentScreen == 0) if(isThinScreen) unit_release = getString(R.string.release_top);
            else unit_release = getString(R.string.release_top_middle);
            else if (currentScreen == 2) unit_release = getString(R.string.release_history);
            else unit_release = getString(R.string.release_setting);

            adView.setAdUnitId(unit_release);
        }
        // Replaces any previous banner so only one AdView sits in the container.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdRequest adRequest = buildAdRequest();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }
    /**
     * setContentView replaces every view, so references from before it are stale and arcView is
     * fetched again. currentScreen is set to 0 before setupViews and the ad calls, which depend on
     * it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupLayout() {

        if (!allowPause) {
            setContentView(R.layout.watch1);
            styleLapTexts();
            Button start = (Button) findViewById(R.id.start);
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

        lapAdapter = new LapListAdapter(getApplicationContext(), R.layout.list_items2, lapTimes, 1);
        list.setAdapter(lapAdapter);
        listAdapter = new SimpleListAdapter(getApplicationContext(), R.layout.list_items4, lapNames, colors[1], textScale);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                if (state == 1) {

                    Toast.makeText(Root_backup.this, getString(R.string.set22), Toast.LENGTH_LONG).show();
                }
            }
        });
        // A long press on any row deletes the newest lap, whatever its position.
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                deleteLastLap(list);
                return true;
            }
        });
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
        lap.setOnTouchListener((v, event) -> onStopwatchTouch(v, event));


    }
    private ConsentForm buildConsentForm(Context context) {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy-policy.example/index.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        ConsentForm.Builder builder = new ConsentForm.Builder(context,privacyUrl);
        builder.h(new ConsentFormListener() {
            @Override
            public void a(ConsentStatus status, Boolean userPrefersAdFree) {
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
                ConsentInformation.e(context).p(status);
            }
            @Override
            public void b(String errorDescription) {
                finish();
            }
            @Override
            public void c() {
                consentForm.n();
            }
            @Override
            public void d(){}
        });
        builder.j();
        builder.i();
        return builder.g();
    }
    /**
     * A 20 ms pulse, only when flags[1] is set.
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
     * Opens the detail dialog for a history row. The list is newest first, so with 10 records
     * position 0 maps to index 9. If an index error is caught, the state is reloaded and the list
     * screen is rebuilt.
     */
    private void onHistoryItemClick(AdapterView parent, final View v, int position, long id) {


        try {
            // The history list is shown newest first
            selectedIndex = (elapsedTimes.size()) - position - 1;
            ArrayList<Long> longList = new ArrayList<>(lapHistory.get(selectedIndex));
            // The last row of the detail list is the run's total time, endTimes minus
            // elapsedTimes.
            longList.add((endTimes.get(selectedIndex)) - (elapsedTimes.get(selectedIndex)));
            listAdapter = new LapListAdapter(getApplicationContext(),
                    R.layout.list_items2, longList, 1);
            currentLapLabel = "  "+(new SimpleDateFormat("yyyy/MM/dd HH:mm.ss", Locale.getDefault())).format(new Date(endTimes.get(selectedIndex)));
            historyTitle = lapLabels.get(selectedIndex);
            detailOpen = true;
            exportPath = memos.get(selectedIndex);
            showAlertDialog(5);
            vibrate();
        } catch (ArrayIndexOutOfBoundsException e) {
            loadState();
            loadState2();
            showListScreen();
        }


    }
    /**
     * Appends the current run. When the lists already hold dataCount entries, the oldest entry is
     * first removed from all five. Only one entry is removed per call.
     */
    private void saveRecord() {

        if (elapsedTimes.size() > dataCount - 1) {
            elapsedTimes.remove(0);
            endTimes.remove(0);
            lapHistory.remove(0);
            lapLabels.remove(0);
            memos.remove(0);
        }
        elapsedTimes.add(startTime);
        endTimes.add(stopTime);
        lapHistory.add(new ArrayList<>(lapTimes));
        // An empty labelFormat stores the default name string instead.
        if(labelFormat.equals(""))lapLabels.add(getString(R.string.name));else lapLabels.add(labelFormat);
        memos.add(memo);
        // Dialog 36 fires when the count hits the threshold, which then moves up by 5, so it fires
        // at most once per threshold.
        if(elapsedTimes.size()==historyThreshold){
            showAlertDialog(36);
            historyThreshold+=5;
        }
    }
    /**
     * Rebuilds the five history lists from the "state" preferences. The lists are reset first, so
     * missing keys leave them empty. The other history keys are read only when "when" exists, but
     * "lap" is read either way.
     */
    private void loadState() {
        dataLoaded = false;
        elapsedTimes = new ArrayList<>();
        endTimes = new ArrayList<>();
        lapHistory = new ArrayList<>();
        lapLabels = new ArrayList<>();
        memos = new ArrayList<>();

        Gson gson = new Gson();
        SharedPreferences settings = getSharedPreferences("state", MODE_PRIVATE);
        String JSONobjectWhen = settings.getString("when", null);
        if (JSONobjectWhen != null) {
            Type type = new TypeToken<ArrayList<Long>>() {
            }.getType();
            elapsedTimes = gson.fromJson(JSONobjectWhen, type);
            JSONobjectWhen = settings.getString("time", null);
            if (JSONobjectWhen != null) {
                Type type2 = new TypeToken<ArrayList<Long>>() {
                }.getType();
                endTimes = gson.fromJson(JSONobjectWhen, type2);
            }
            JSONobjectWhen = settings.getString("group", null);
            if (JSONobjectWhen != null) {
                Type type3 = new TypeToken<ArrayList<List<Long>>>() {
                }.getType();
                lapHistory = gson.fromJson(JSONobjectWhen, type3);
            }
            JSONobjectWhen = settings.getString("name", null);
            if (JSONobjectWhen != null) {
                Type type4 = new TypeToken<ArrayList<String>>() {
                }.getType();
                lapLabels = gson.fromJson(JSONobjectWhen, type4);
            }
            JSONobjectWhen = settings.getString("memo", null);
            if (JSONobjectWhen != null) {
                Type type5 = new TypeToken<ArrayList<String>>() {
                }.getType();
                memos = gson.fromJson(JSONobjectWhen, type5);
            }
            // lapHistory, lapLabels and memos are padded with defaults up to the length of
            // elapsedTimes. The guarding size check keeps the do-while from adding when the
            // lengths are already equal.
            if(elapsedTimes.size()>lapHistory.size())
                do {
                    lapHistory.add(new ArrayList<>());
                }while(elapsedTimes.size()!=lapHistory.size());
            if(elapsedTimes.size()>lapLabels.size())
                do {
                    lapLabels.add(getString(R.string.name));
                }while(elapsedTimes.size()!=lapLabels.size());
            if(elapsedTimes.size()>memos.size())
                do {
                    memos.add("");
                }while(elapsedTimes.size()!=memos.size());

            int listST = elapsedTimes.size();
            int listSP = endTimes.size();
            int listLA = lapHistory.size();
            int listNa = lapLabels.size();
            int listMe = memos.size();
            // If the lengths still differ, every list is padded up to the longest one. For
            // example, sizes 5,4,5,5,5 give smallSize 4 and a longest size of 5, so one pass adds
            // a 0L to endTimes.
            boolean lawful = (listST==listSP)&&(listSP==listLA)&&(listLA==listNa)&&(listNa==listMe);
            if(!lawful) {
                int smallSize;
                Log.e("sw_dataBrake","listST="+listST+" listSP="+listSP+" listLA"+listLA+" listNa="+listNa+" listMe="+listMe);
                if(listST>listSP)smallSize=listSP;else smallSize=listST;
                if(smallSize>listLA)smallSize=listLA;
                if(smallSize>listNa)smallSize=listNa;
                if(smallSize>listMe)smallSize=listMe;
                if(listST<listSP)listST=listSP;
                if(listST<listLA)listST=listLA;
                if(listST<listNa)listST=listNa;
                if(listST<listMe)listST=listMe;

                // Pad the shorter lists with placeholders so all of them have the same length
                for(;listST>smallSize;listST--){
                    if(listST>elapsedTimes.size())
                        elapsedTimes.add(0L);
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

            // Drops the oldest runs until at most dataCount remain. This uses dataCount as it was
            // before the adjustment below, so the order of these two steps matters.
            while(elapsedTimes.size()>dataCount){
                elapsedTimes.remove(0);
                endTimes.remove(0);
                lapHistory.remove(0);
                lapLabels.remove(0);
                memos.remove(0);}
        }
        String JSONobjectLP = settings.getString("lap", null);
        if (JSONobjectLP != null) {
            Type type6 = new TypeToken<ArrayList<Long>>() {
            }.getType();
            lapTimes = gson.fromJson(JSONobjectLP, type6);
        }
        // Once the record count reaches historyThreshold, capacity grows to ten more than the
        // count. For example, 20 records with a threshold of 20 give dataCount 30 and
        // historyThreshold 30. Otherwise dataCount is capped at the threshold.
        if(elapsedTimes.size()>=historyThreshold){
            dataCount=elapsedTimes.size()+10;historyThreshold=dataCount;}
        else if(dataCount>historyThreshold)
            dataCount=historyThreshold;
        dataLoaded = true;
    }
}
