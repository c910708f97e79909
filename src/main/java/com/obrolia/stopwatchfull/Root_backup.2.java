package com.obrolia.stopwatchfull;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.n;

import com.github.mikephil.charting.charts.LineChart;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Root_backup extends androidx.appcompat.app.c_2 {

	final static int STATE_STOP=0;
	final static int STATE_RUNNING=1;
	final static int STATE_LAP=2;

	private long stopTime;
	private RewardedAd rewardedAd;
	private int state;
	private boolean isAdLoaded;
	private boolean allowPause;
	private InterstitialAd mInterstitialAd;
	private int intervalIndex;
	private int currentScreen;
	private List<Long> lapTimes;
	private ConsentForm consentForm;
	private int consentStatus;
	private boolean howtoVisible;
	private List<Long> exportRows;
	private String labelFormat;
	private String memo;
	private LineChart chart;
	private int dialogType;
	private int backColor;
	private int intervalMillis;
	private CanvasView arcView;
	private long arcSize;
	private long lastRecordTime;
	private BaseAdapter lapAdapter;
	private long startTime;
	private boolean[] flags =new boolean[6];
	private List<List<Long>> list2d=new ArrayList<>();
	/**
	 * startList, endList, list2d, labelList and memoList are parallel: index i of each is the same
	 * record, so they must grow and be cleared together.
	 */
	private List<Long> startList=new ArrayList<>();
	private List<Long> endList=new ArrayList<>();
	private List<String> labelList=new ArrayList<>();
	private List<String> memoList=new ArrayList<>();
	private int colors[]=new int[3];
	private int accColors[]=new int[3];
	private boolean dataLoaded = false;
	private int textScale = 100;



	private void showAllLaps() {

		// History lists are loaded lazily on first use.
		if (!dataLoaded) {
			loadState();
		}

		List<String> startList = new ArrayList<>();
		List<String> timeList = new ArrayList<>();
		List<String> labelList = new ArrayList<>();
		exportRows=new ArrayList<>();
		String labelStr = "";
		// Walks newest to oldest. The date is shown only on the first row of each day; labelStr
		// starts empty, so the first row always gets one.
		for (int i = this.startList.size()-1; i >=0 ; i--) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
			long endTime=this.endList.get(i);
			String startStr= df.format(new Date(endTime));
			long time=this.endList.get(i)-this.startList.get(i);
			exportRows.add(time);
			labelList.add(this.labelList.get(i));
			SimpleDateFormat sdf = new SimpleDateFormat("H:mm:ss.SSS",
					Locale.US);
			// GMT keeps the time zone offset out, so a duration prints as a clock time, e.g.
			// 3723456 ms gives "1:02:03.456".
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			String str = sdf.format(time);

		    if (!startStr.equals(labelStr)) {
				startList.add(startStr);
			} else {
				startList.add("");
			}

			timeList.add(str);
			labelStr=startStr;
		}

		ListView list = findViewById(R.id.list);
		list.setAdapter(lapAdapter=new HistoryListAdapter(getApplicationContext(), R.layout.list_items3, startList,labelList,timeList,colors[1],textScale,startList.size()));
		list.setOnItemClickListener((parent, view, position, id) -> onHistoryItemClick(parent,view,position,id));

		// Sorted copy, so the last element is the longest time while exportRows keeps the row
		// order used by the marker.
		List<Long> histExportRows=new ArrayList<>(exportRows);
		chart = findViewById(R.id.line_chart);

		if(exportRows.size()>0){

			Collections.sort(histExportRows);

			// 格子線を消す（Y軸は残す）
			chart.setDrawGridBackground(false);

			// 右下の説明を消す
			chart.getDescription().g(false);

			//凡例を表示
			d.a.a.a.c.b_2 l = chart.getLegend();//凡例の取得
			l.g(true);//凡例を表示
			if (backColor==1||backColor==4) {

				l.h(Color.WHITE);
			} else {
				l.h(Color.BLACK);
			}

			// 横軸の線を消す
			chart.getXAxis().g(false);

			// 縦軸を設定
			d.a.a.a.c.j left = chart.getAxisLeft();
			float maxValue = toSeconds(histExportRows.get(histExportRows.size()-1)); // 最大値

			// Longest time plus 20%, e.g. 50 s gives 60.
			left.D(maxValue+maxValue/10*2);
			left.E(0);

			left.h(Color.WHITE); // グラフの文字色
			left.j(10, 10, 0); //一定の周期で線を表示
			left.W(true);// 数値をグラフ内に
			left.h(getResources().getColor(colors[0])); // 縦軸の色

			// 右軸のラベルを消す
			chart.getAxisRight().g(false);
			updateChart();

			// 700 once there are more than 300 rows, otherwise 400 plus the row count, e.g. 50
			// rows give 450.
			chart.f(exportRows.size()> 300 ? 700 : 700 - (300 - exportRows.size()));
			TimeMarkerView mv = new TimeMarkerView(this, R.layout.dialog_hist_chart, exportRows, 0);
			chart.setMarker(mv);
			chart.setBackgroundColor(getResources().getColor(accColors[1]));//背景色

		}
	}


	private void onSwitchToggled(Switch sw, CompoundButton buttonView, boolean isChecked) {
		// Reads the switch itself rather than isChecked. The toast appears only when it is turned
		// on.
		isAdLoaded=sw.isChecked();
		if (isAdLoaded) {
			Toast.makeText(this, getString(R.string.set17), Toast.LENGTH_LONG).show();
		}
		saveSettings();
		vibrate();
	}

	private void showAlertDialog(int dialogType) {
		this.dialogType=dialogType;
		n fragmentManager = s();

		AlertDialogFragment dialog = new AlertDialogFragment();
		dialog.M1(fragmentManager, "test alert dialog");
	}

	private void showLapsForTitle(String titl) {
		if (!dataLoaded) {
			loadState();
		}

		int dnum=startList.size();

		List<String> labelList2 = new ArrayList<>();
		List<Long> startList2 = new ArrayList<>();
		List<Long> endList2 = new ArrayList<>();
		List<List<Long>> lapList2 =new ArrayList<>(); //タイトル一致数で成長させていく
		List<String> memoList2 = new ArrayList<>();
		exportRows=new ArrayList<>();


		for(int i=0;i<dnum;i++) {
			// Exact, case-sensitive label match. The inner lap lists are added by reference, not
			// copied.
			if (labelList.get(i).equals(titl)) {
				labelList2.add(labelList.get(i));
				startList2.add(startList.get(i));
				endList2.add(endList.get(i));
				lapList2.add(list2d.get(i));
				memoList2.add(memoList.get(i));
			}
		}



		List<String> startList2Str = new ArrayList<>();
		List<String> timeList = new ArrayList<>();
		String labelStr = "";
		// Same newest-first order and per-day date grouping as in showAllLaps.
		for (int i = startList2.size()-1; i >=0 ; i--) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
			String startStr= df.format(new Date(endList2.get(i)));
			long time=endList2.get(i)-startList2.get(i);
			exportRows.add(time);
			SimpleDateFormat sdf = new SimpleDateFormat("H:mm:ss.SSS",
					Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			String str = sdf.format(time);
			if (!startStr.equals(labelStr)) {
				startList2Str.add(startStr);
			} else {
				startList2Str.add("");
			}

			timeList.add(str);
			labelStr=startStr;

		}

		ListView list = findViewById(R.id.list);

		list.setAdapter(lapAdapter=new HistoryListAdapter(getApplicationContext(), R.layout.list_items3, startList2Str,labelList2,timeList,colors[1],textScale,startList2Str.size()));

		list.setOnItemClickListener((parent, view, position, id) -> showLapDetail(startList2,lapList2,endList2,labelList2,memoList2,parent,view,position,id));
		lapAdapter.notifyDataSetChanged();
		List<Long> histExportRows=new ArrayList<>(exportRows);
		chart = findViewById(R.id.line_chart);

		if(exportRows.size()>0){

			Collections.sort(histExportRows);

			// 格子線を消す（Y軸は残す）
			chart.setDrawGridBackground(false);

			// 右下の説明を消す
			chart.getDescription().g(false);

			//凡例を表示
			d.a.a.a.c.b_2 l = chart.getLegend();//凡例の取得
			l.g(true);//凡例を表示
			if (backColor==1||backColor==4) {

				l.h(Color.WHITE);
			} else {
				l.h(Color.BLACK);
			}

			// 横軸の線を消す
			chart.getXAxis().g(false);

			// 縦軸を設定
			d.a.a.a.c.j left = chart.getAxisLeft();
			float maxValue = toSeconds(histExportRows.get(histExportRows.size()-1)); // 最大値

			left.D(maxValue+maxValue/10*2);
			left.E(0);

			left.h(Color.WHITE); // グラフの文字色
			left.j(10, 10, 0); //一定の周期で線を表示
			left.W(true);// 数値をグラフ内に
			left.h(getResources().getColor(colors[0])); // 縦軸の色

			// 右軸のラベルを消す
			chart.getAxisRight().g(false);
			updateChart();

			chart.f(exportRows.size()> 300 ? 700 : 700 - (300 - exportRows.size()));
			TimeMarkerView mv = new TimeMarkerView(this, R.layout.dialog_hist_chart, exportRows, 0);
			chart.setMarker(mv);
			chart.setBackgroundColor(getResources().getColor(accColors[1]));//背景色


		}

	}

	//広告
	private void setInterstitialCallback() {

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



	private void onConsentClick(View v) {
		consentForm=buildConsentForm(this);
		consentForm.m();
		vibrate();
	}

	private void setRewardedCallback() {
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

	private void changeState(int newState) {
		// Starting from stop clears the memo and the laps, and resets lastRecordTime so the arc
		// counts from zero.
		if (state == STATE_STOP&& newState == STATE_RUNNING) {
			memo="";
			TextView labelView=findViewById(R.id.memo);
			labelView.setText(memo);
			stopTimer();
			lapTimes.clear();

			animateLayout();


			startTime = System.currentTimeMillis();
			lastRecordTime = startTime;
			stopTime = 0;
			startTimer();

			state = STATE_RUNNING;
			refreshButtons();
			vibrate();
			playSound();
			showInterstitial();
		} else if (state == STATE_RUNNING && newState == STATE_LAP) {
			stopTimer();
			stopTime = System.currentTimeMillis();
			showMonitors(stopTime - startTime);
			if (lapTimes.size() > 0) {
				// The lap is the time since start minus the last entry of lapTimes, and is shown
				// only once at least one entry exists.
				long lap = (stopTime - startTime) - lapTimes.get(lapTimes.size()-1);
				showLapTime(lap);
			}
			saveRecord();
			Toast.makeText(this,getString(R.string.dataSave),Toast.LENGTH_SHORT).show();
			state = newState;
			updateControls();
			updateArcView();
			vibrate();
			playSound();
		} else if (state == STATE_LAP && newState == STATE_RUNNING) {
			onActionClicked();
		}

		// Runs for every call, including state pairs that match no branch above.
		saveState();
		saveSettings();
		updateListVisibility();
	}

	private void setButtonColor(ImageView buttonImage,int color) {
		// Values 0 to 6 choose the background. Any other value keeps the current background, and
		// the tint from colors[0] is always applied.
		if (color==0) {
			buttonImage.setBackgroundResource(R.drawable.button_color_white);
			buttonImage.setColorFilter(getResources().getColor(colors[0]), PorterDuff.Mode.SRC_IN );
		} else if (color==1) {
			buttonImage.setBackgroundResource(R.drawable.button_color_black);
			buttonImage.setColorFilter(getResources().getColor(colors[0]), PorterDuff.Mode.SRC_IN );
		} else if (color==2) {
			buttonImage.setBackgroundResource(R.drawable.button_color_red);
			buttonImage.setColorFilter(getResources().getColor(colors[0]), PorterDuff.Mode.SRC_IN );
		} else if (color==3) {
			buttonImage.setBackgroundResource(R.drawable.button_color_yellow);
			buttonImage.setColorFilter(getResources().getColor(colors[0]), PorterDuff.Mode.SRC_IN );
		} else if (color==4) {
			buttonImage.setBackgroundResource(R.drawable.button_color_blue);
			buttonImage.setColorFilter(getResources().getColor(colors[0]), PorterDuff.Mode.SRC_IN );
		} else if (color==5) {
			buttonImage.setBackgroundResource(R.drawable.button_color_green);
			buttonImage.setColorFilter(getResources().getColor(colors[0]), PorterDuff.Mode.SRC_IN );
		} else if (color==6) {
			buttonImage.setBackgroundResource(R.drawable.button_color_pink);
			buttonImage.setColorFilter(getResources().getColor(colors[0]), PorterDuff.Mode.SRC_IN );
		} else {
			buttonImage.setColorFilter(getResources().getColor(colors[0]), PorterDuff.Mode.SRC_IN );
		}
	}

	private void handleStateAction(int code) {

		if (code==1) {
			// Code 1 cycles STOP, RUNNING, LAP, then STOP again, or state 3 when allowPause is
			// false. Other codes do nothing.
			if (state==STATE_STOP) {
				state=STATE_RUNNING;
			} else if (state==STATE_RUNNING) {
				state=STATE_LAP;
			} else if (state==STATE_LAP) {
				if (!allowPause) {
					// State 3 has no named constant; the first if-chain leaves it unchanged, so
					// every later call goes to onActionClicked.
					state = 3;
				} else {
					state=STATE_STOP;
				}
			}


			if (state==STATE_STOP) {
				memo="";
				TextView labelView=findViewById(R.id.memo);
				labelView.setText(memo);
				showMonitors(0);
				startTime=0;
				stopTime=0;
				lapTimes.clear();

				animateLayout();
				logCount();
				// This still uses the previous arcView reference; it is looked up again two lines
				// below.
				arcView.setLap(0);
				refreshButtons();
				arcView = findViewById(R.id.arc);
				arcView.setState(state);
				arcView.setSize(0);

				vibrate();
				playSound();
				showInterstitial();
			} else if (state==STATE_RUNNING) {
				stopTimer();
				startTime=System.currentTimeMillis();
				lastRecordTime=startTime;
				stopTime=0;
				updateControls();
				startTimer();
				vibrate();
				playSound();
			} else if (state==STATE_LAP) {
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
				onActionClicked();
			}

			saveState();
			saveSettings();
			updateListVisibility();
		}
	}

	private void onClearClick(Button b, View v) {
		// Clears all five parallel lists together and saves, keeping their indexes aligned.
		startList.clear();
		endList.clear();
		list2d.clear();
		labelList.clear();
		memoList.clear();
		saveState();
		Toast.makeText(this,getString(R.string.set7_4),Toast.LENGTH_SHORT).show();
		b.setVisibility(View.INVISIBLE);
		vibrate();
	}

	private void animateLayout() {
		if (!isLandscape() ){
			LinearLayout lay = findViewById(R.id.lay);
			RelativeLayout.LayoutParams laytime_params =
					(RelativeLayout.LayoutParams)lay.getLayoutParams();
			if (lapTimes.size() > 0) {
				laytime_params.addRule(RelativeLayout.BELOW, R.id.laptime);
			} else {
				// An anchor of 0 turns the BELOW rule off, so the layout no longer sits under the
				// lap time.
				laytime_params.addRule(RelativeLayout.BELOW, 0);
			}
			lay.setLayoutParams(laytime_params);

			// The entry animation plays only when the first lap appears.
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


	private void sendFeedbackMail() {
		String to = "feedback@stopwatch.example";
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:"));

		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mail));
		intent.putExtra(Intent.EXTRA_TEXT, "");
		// Without a mail app to handle ACTION_SENDTO nothing is started, which avoids
		// ActivityNotFoundException.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		}
	}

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
			// For dialog 5 each item counts at 110/170 (125/170 in landscape) of its measured
			// height, e.g. 170 px counts as 110.
			if (dialogType==5) {
				//リストの高さは使用するオブジェクトの高さで決まるので、オブジェクトを実物基準に変更
				int percentage = (isLandscape() ? 125 : 110);
				totalHeight += listItem.getMeasuredHeight()*percentage/170;
			} else {
				totalHeight += listItem.getMeasuredHeight();
			}
			// Measuring stops once the sum passes displayHeight, because the result is capped at
			// displayHeight anyway.
			if (totalHeight > displayHeight) break;
		}
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

		// The divider count uses every adapter item, even when the loop stopped early.
		int tempH=totalHeight + view.getDividerHeight() * (adapter.getCount() - 1);
		layoutParams.height =  tempH <= displayHeight ? tempH : displayHeight;
		view.setLayoutParams(layoutParams);
	}

	private void updateCanvas() {
		// The arc is updated only on screen 0. It shows the time since lastRecordTime, not since
		// start.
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

	private void onInfoClick(View v) {
		Toast.makeText(this,getString(R.string.set7_2),Toast.LENGTH_SHORT).show();
		vibrate();
	}

	private void setupViews() {

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Values outside 1..5 leave intervalMillis as it was.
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
		refreshDisplay();
		
		updateTimerState();

		ListView bigList = findViewById(R.id.list);
		bigList.setAdapter(lapAdapter=new LapListAdapter(getApplicationContext(), R.layout.list_items2, lapTimes,2));

		updateListVisibility();
		applyStatusBarColor();

		TextView labelView = findViewById(R.id.title);
		String titleStr = labelFormat;
		if (titleStr != null && !titleStr.equals("")) {
			// Titles over 20 characters (40 in landscape) are cut and get "...". The memo below
			// uses 25 and 50.
			int clipLength = (isLandscape() ? 40 : 20);
			if (titleStr.length() > clipLength) {
				titleStr = (titleStr.substring(0, clipLength)) + "...";
			}
		}
		labelView.setText(titleStr);

		TextView labelView2 = findViewById(R.id.memo);
		String str=memo;
		if(str!=null&&!str.equals("")) {
			if(isLandscape()) {
				if(str.length()>50){
					str=str.substring(0,50)+"...";
				}
			} else {
				if(str.length()>25){
					str=str.substring(0,25)+"...";
				}
			}
		}
		labelView2.setText(str);

	}

	private void updateArcView() {
		arcView=findViewById(R.id.arc);
		arcSize=stopTime-startTime;
		// Whole minutes only: 150000 ms elapsed becomes 120000, lastRecordTime moves to
		// start+120000 and the arc gets the remaining 30000.
		arcSize=arcSize/60000*60000;
		lastRecordTime= startTime +arcSize;
		// 最後の区切り（1分単位）からの経過分
		arcSize=stopTime-lastRecordTime;
		arcView.setState(state);
		arcView.setSize(arcSize);
	}

	private void setTextColorRes(TextView view, int colorNumber) {
		int c=getResources().getColor(colorNumber);
		view.setTextColor(c);
	}

	private void onFlagSwitchChanged(Switch sw, CompoundButton buttonView, boolean isChecked) {
		flags[5]=sw.isChecked();
		saveSettings();
		vibrate();
	}

	private void applyTextStyle(TextView tv) {
		float size = tv.getTextSize();
		// At the default textScale of 100 the size becomes 100/280 of the current one, e.g. 56
		// becomes 20.
		tv.setTextSize(size * textScale/280);
		Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		tv.setTypeface(typeface);
		setTextColorRes(tv, colors[1]);
	}

	private void requestConsent() {
		String[] publisherIds = {"pub-0000000000000000"};
		ConsentInformation consentInformation = ConsentInformation.e(this);
		consentInformation.m(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void b(ConsentStatus status) {
				if(ConsentInformation.e(getApplicationContext()).h()){
					howtoVisible=true;
					Log.e("test","eea="+ConsentInformation.e(getApplicationContext()).h());
					// UNKNOWN sets 0 and then falls through into default, so both show the consent
					// form and return before updateAdVisibility runs.
					switch (status) {
						case UNKNOWN:
							consentStatus=0;
							Log.e("cont","consentInfo=UNKNOWN");
						default:
							consentForm=buildConsentForm(Root_backup.this);
							consentForm.m();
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

				// Reached only for PERSONALIZED, NON_PERSONALIZED or outside the EEA.
				updateAdVisibility(false); //広告変数の設定
			}
			@Override
			public void a(String s) {
				// パラメタ s に理由が入っています。
			}});
	}

}
