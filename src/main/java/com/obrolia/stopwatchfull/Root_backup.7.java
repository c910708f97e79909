package com.obrolia.stopwatchfull;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the settings, history and record lists that the dialog fragment reads and changes.
 */
public class Root_backup extends AppCompatActivity {
    private RewardedAd rewardedAd;
    private int rewardCount;
    private List<Long> historyTimes;
    private String memo;
    private int themeIndex;
    private int backColor;
    private int currentMode;
    private List<Long> recordTimes = new ArrayList<>();
    private List<String> recordLabels = new ArrayList<>();
    /**
     * Index 0 tints text, icons, lines and back buttons across the dialogs; index 2 tints the memo
     * hint.
     */
    private int[] colors = new int[3];

    /**
     * Builds each dialog from the state held in root. Every show method inflates a layout, styles
     * it, wires its listeners, then passes the view to Main.
     */
    public static class AlertDialogFragment extends androidx.fragment.app.d_2 {

        private Root_backup root;
        private androidx.appcompat.app.b_2.a Main;

        private void showMemoDialog(){

            View view = View.inflate(p(), R.layout.dialog_memo, null);

            setupDialogView(view);
            applyDialogStyle(view);

            TextView textView_title = (TextView) view.findViewById(R.id.title);
            textView_title.setText(R.string.menu8);

            EditText editName = (EditText) view.findViewById(R.id.editText);
            editName.setText(root.memo);
            // Turning off horizontal scrolling lets the memo wrap onto up to three lines.
            editName.setHorizontallyScrolling(false);
            editName.setMaxLines(3);

            editName.setOnFocusChangeListener((focusView, hasFocus) -> onNameFocusChanged(focusView, hasFocus));
            ImageView back = view.findViewById(R.id.back);
            back.setOnClickListener(this::onDoneClick);

            // colors[2] is used for the hint and colors[0] for the typed text.
            editName.setHintTextColor(I().getColor(root.colors[2]));
            editName.setTextColor(I().getColor(root.colors[0]));

            root.applyBackButtonTint(view);

            ImageView okButton = view.findViewById(R.id.imageButton);
            okButton.setOnClickListener(okView -> saveMemoInput(editName, okView));
            root.setButtonColor(okButton, root.themeIndex);

            Main.i(view);
        }

        private void onColorChosen(RadioButton[] buttons, View view) {
            // A non-Integer tag throws ClassCastException, and a null tag throws
            // NullPointerException on unboxing.
            if (root.backColor != (Integer) view.getTag()) {
                root.themeIndex = (Integer) view.getTag();
                // Settings are saved before the scheme and theme are applied, and the label and
                // views are refreshed before the dialog closes.
                root.saveSettings();
                root.applyColorScheme();
                root.applyTheme();
                TextView colorLabel = (TextView) root.findViewById(R.id.set1);
                root.setColorLabel(colorLabel, root.themeIndex);
                root.updateViews();
                dismissDialog();
            } else {
                // the theme color may not match the background color
                root.vibrate();
                // themeIndex is unchanged on this path, so this re-checks the previous choice;
                // buttons must hold at least themeIndex + 1 entries.
                buttons[root.themeIndex].setChecked(true);
                Toast.makeText(i(), O(R.string.colorToast), Toast.LENGTH_LONG).show();
            }
        }

        private void onBackFromMenu3(View view) {
            dismissDialog();
        }

        private void showMenu1Dialog() {
            View view = View.inflate(p(), R.layout.dialog_menu1, null);
            setupDialogView(view);
            view.findViewById(R.id.line).setBackgroundColor(I().getColor(root.colors[0]));
            int[] layoutIds = {R.id.lay1, R.id.lay2, R.id.lay3, R.id.lay4, R.id.lay5,
                    R.id.lay6, R.id.lay7, R.id.lay8, R.id.lay9, R.id.lay10};
            // Only 9 icon ids exist for 10 rows, and imageView3 is not among them, so icons[i]
            // lines up with layouts[i] only through index 8.
            int[] iconIds = {R.id.imageView1, R.id.imageView2, R.id.imageView4, R.id.imageView5,
                    R.id.imageView6, R.id.imageView7, R.id.imageView8, R.id.imageView9, R.id.imageView10};
            LinearLayout[] layouts = new LinearLayout[10];
            ImageView[] icons = new ImageView[9];
            for (int i = 0; i < 10; i++) {
                layouts[i] = (LinearLayout) view.findViewById(layoutIds[i]);
                // the last row has no icon
                if (i != 9) {
                    icons[i] = (ImageView) view.findViewById(iconIds[i]);
                    icons[i].setColorFilter(I().getColor(root.colors[0]), PorterDuff.Mode.SRC_IN);
                }
            }
            applyDialogStyle(view);
            TextView title = (TextView) view.findViewById(R.id.title);
            root.setTitleColor(title, root.colors[0]);
            layouts[0].setOnClickListener(v -> onTipClick(v));
            layouts[9].setOnClickListener(v -> onHelpClick(v));
            layouts[1].setOnClickListener(v -> onClearClicked(v));
            layouts[2].setOnClickListener(v -> onResetClicked(v));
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
                root.runMenuAction();
            });
            layouts[6].setOnClickListener(v -> {
                root.onMenuItemSelected();
                dismissDialog();
            });
            layouts[7].setOnClickListener(v -> dismissDialog());
            // INVISIBLE keeps the row's space but stops it from receiving clicks.
            layouts[7].setVisibility(View.INVISIBLE);
            layouts[8].setOnClickListener(v -> {
                dismissDialog();
                root.showAlertDialog(19);
            });
            ImageView back = (ImageView) view.findViewById(R.id.back);
            back.setOnClickListener(v -> onBackFromMenu1(v));
            back.setColorFilter(I().getColor(root.colors[0]), PorterDuff.Mode.SRC_IN);
            Main.i(view);
        }

        private void showMenu2Dialog() {
            View view = View.inflate(p(), R.layout.dialog_menu2, null);
            setupDialogView(view);
            view.findViewById(R.id.line).setBackgroundColor(I().getColor(root.colors[0]));
            int[] layoutIds = {R.id.lay1, R.id.lay2, R.id.lay3, R.id.lay4, R.id.lay5, R.id.lay6};
            int[] iconIds = {R.id.imageView1, R.id.imageView2, R.id.imageView3,
                    R.id.imageView4, R.id.imageView5, R.id.imageView6};
            LinearLayout[] layouts = new LinearLayout[6];
            ImageView[] icons = new ImageView[6];
            for (int i = 0; i < 6; i++) {
                layouts[i] = (LinearLayout) view.findViewById(layoutIds[i]);
                icons[i] = (ImageView) view.findViewById(iconIds[i]);
                icons[i].setColorFilter(I().getColor(root.colors[0]), PorterDuff.Mode.SRC_IN);
            }
            // The textView0 line is hidden whenever the adView frame is GONE.
            if (((FrameLayout) root.findViewById(R.id.adView)).getVisibility() == View.GONE) {
                ((TextView) view.findViewById(R.id.textView0)).setVisibility(View.GONE);
            }
            applyDialogStyle(view);
            layouts[0].setOnClickListener(v -> onUpdateClick(v));
            // With no history the report entry is hidden, so the report dialog is only reached
            // with at least one time.
            if (root.historyTimes.size() < 1) {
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
            // GONE removes these rows from layout and from clicks, so their listeners only matter
            // if the rows are shown again.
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
                Toast.makeText(i(), O(R.string.set7_2), Toast.LENGTH_SHORT).show();
            });
            // a second long press reveals the hidden button, after which long presses do nothing
            layouts[2].setOnLongClickListener(new View.OnLongClickListener() {
                // The count lives in this listener instance, so it restarts at 0 each time the
                // menu is built. The value 10 marks that the button is already shown.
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
                            Toast.makeText(i(), O(R.string.set7_3), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Returning true consumes the long press, so the short-click toast does not
                    // also fire.
                    return true;
                }
            });
            // Only tinted when isColorIcon is false; otherwise the image keeps its own colors.
            if (!root.isColorIcon()) {
                ((ImageView) view.findViewById(R.id.imageView))
                        .setColorFilter(I().getColor(root.colors[0]), PorterDuff.Mode.SRC_IN);
            }
            ImageView back = (ImageView) view.findViewById(R.id.back);
            back.setOnClickListener(v -> onBackFromMenu2(v));
            back.setColorFilter(I().getColor(root.colors[0]), PorterDuff.Mode.SRC_IN);
            Main.i(view);
        }

        private void onCloseDialog(View view) {
            dismissDialog();
        }

        private void onDeleteConfirmed(View view) {
            // Labels are removed, persisted, then the adapter is notified, so the list never shows
            // an entry that is no longer stored.
            root.recordLabels.remove(root.selectedIndex);
            root.saveRecordLabels();
            root.listAdapter.notifyDataSetChanged();
            dismissDialog();
            // Confirm and cancel both return to dialog 6 when dialogType is 7, so these two paths
            // must stay in step.
            if (root.dialogType == 7) {
                root.showAlertDialog(6);
            }
        }

        private void showMenu3Dialog() {
            View view = View.inflate(p(), R.layout.dialog_menu3, null);
            setupDialogView(view);
            view.findViewById(R.id.line).setBackgroundColor(I().getColor(root.colors[0]));
            int[] layoutIds = {R.id.lay1, R.id.lay2, R.id.lay3, R.id.lay4};
            int[] iconIds = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4};
            LinearLayout[] layouts = new LinearLayout[4];
            ImageView[] icons = new ImageView[4];
            for (int i = 0; i < 4; i++) {
                layouts[i] = (LinearLayout) view.findViewById(layoutIds[i]);
                icons[i] = (ImageView) view.findViewById(iconIds[i]);
                // the last icon keeps its own color
                if (i != 3) {
                    icons[i].setColorFilter(I().getColor(root.colors[0]), PorterDuff.Mode.SRC_IN);
                }
            }
            applyDialogStyle(view);
            TextView title = (TextView) view.findViewById(R.id.title);
            root.setTitleColor(title, root.colors[0]);
            layouts[1].setOnClickListener(v -> onExportClick(v));
            layouts[3].setOnClickListener(v -> onSaveClicked(v));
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
            back.setColorFilter(I().getColor(root.colors[0]), PorterDuff.Mode.SRC_IN);
            Main.i(view);
        }

        private void showDeleteDialog() {
            View view = View.inflate(p(), R.layout.dialog_del, null);
            setupDialogView(view);
            applyDialogStyle(view);
            Button cancel = (Button) view.findViewById(R.id.cancel);
            ((Button) view.findViewById(R.id.ok)).setOnClickListener(v -> onDeleteConfirmed(v));
            cancel.setOnClickListener(v -> onDeleteCancelled(v));
            Main.i(view);
        }

        private void onCancelClicked(View view) {
            dismissDialog();
        }

        private void onDeleteCancelled(View view) {
            dismissDialog();
            if (root.dialogType == 7) {
                root.showAlertDialog(6);
            }
        }

        private void showReportDialog() {
            View view = View.inflate(p(), R.layout.dialog_report, null);
            setupDialogView(view);
            applyDialogStyle(view);
            root.applyBackButtonTint(view);
            TextView minText = (TextView) view.findViewById(R.id.textView5);
            TextView maxText = (TextView) view.findViewById(R.id.textView6);
            TextView averageText = (TextView) view.findViewById(R.id.textView4);
            // Sort a copy so root.historyTimes keeps its order, since the marker below receives
            // the unsorted list.
            List<Long> times = new ArrayList<>(root.historyTimes);
            // With an empty history the min, max and average texts keep their layout defaults and
            // the chart is left unconfigured.
            if (times.size() > 0) {
                Collections.sort(times);
                minText.setText(formatDuration(times.get(0)));
                maxText.setText(formatDuration(times.get(times.size() - 1)));
                // The average truncates: times 1000, 1500 and 2001 sum to 4501, and 4501 / 3 gives
                // 1500. The sum is a long, and size is at least 1 here, so the division is never
                // by zero.
                long total = 0L;
                for (int i = 0; i < times.size(); i++) {
                    total += times.get(i);
                }
                averageText.setText(formatDuration(total / times.size()));
                root.chart = (LineChart) view.findViewById(R.id.line_chart);
                root.chart.setDrawGridBackground(false);
                root.chart.getDescription().g(false);
                d.a.a.a.c.b_2 legend = root.chart.getLegend();
                legend.g(true);
                // backColor values 1 and 4 take white; every other value takes black.
                if (root.backColor != 1 && root.backColor != 4) {
                    legend.h(Color.BLACK);
                } else {
                    legend.h(Color.WHITE);
                }
                root.chart.getXAxis().g(false);
                d.a.a.a.c.j axisLeft = root.chart.getAxisLeft();
                float maxValue = root.toChartValue(times.get(times.size() - 1));
                // The argument is the largest time plus a fifth of it (maxValue / 10 * 2), so a
                // maxValue of 50 gives 60.
                axisLeft.D(maxValue + maxValue / 10.0F * 2.0F);
                axisLeft.E(0.0F);
                axisLeft.h(Color.WHITE);
                axisLeft.j(10.0F, 10.0F, 0.0F);
                axisLeft.W(true);
                axisLeft.h(I().getColor(root.colors[0]));
                root.chart.getAxisRight().g(false);
                root.updateChart();
                // shorter histories animate faster
                int duration = 700;
                // With n entries, where 1 <= n <= 300, the duration is 700 - (300 - n): 1 entry
                // gives 401, 300 give 700, and more than 300 stay at 700.
                if (times.size() <= 300) {
                    duration = 700 - (300 - times.size());
                }
                root.chart.f(duration);
                // Receives the original root.historyTimes in recorded order, not the sorted copy.
                TimeMarkerView marker = new TimeMarkerView(i(), R.layout.dialog_hist_chart, root.historyTimes, 0);
                root.chart.setMarker(marker);
                root.chart.setBackgroundColor(I().getColor(root.backColors[1]));
            }
            ((ImageView) view.findViewById(R.id.back)).setOnClickListener(v -> onBackFromReport(v));
            Main.i(view);
        }

        private void showReviewDialog() {
            View view = View.inflate(p(), R.layout.dialog_del, null);
            setupDialogView(view);
            applyDialogStyle(view);
            ((TextView) view.findViewById(R.id.title)).setText(R.string.rev);
            ((TextView) view.findViewById(R.id.textView1))
                    .setText(root.dialogType == 11 ? R.string.rev1
                    : root.dialogType == 12 ? R.string.rev2 : R.string.rev3);
            ((Button) view.findViewById(R.id.ok)).setOnClickListener(v -> onReviewOk(v));
            ((Button) view.findViewById(R.id.cancel)).setOnClickListener(v -> onCancelReview(v));
            Main.i(view);
        }

        private void onBlogLinkClick(View view) {
            Uri uri = Uri.parse("https://blog.example/help");
            z1(new Intent(Intent.ACTION_VIEW, uri));
            dismissDialog();
        }

        private void onBackFromReport(View view) {
            dismissDialog();
        }

        private void showRewardDialog() {
            View view = View.inflate(p(), R.layout.dialog_reward, null);
            setupDialogView(view);
            applyDialogStyle(view);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            // Hidden at first and handed to the OK handler along with the view.
            progressBar.setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.title)).setText(R.string.check);
            TextView messageText = (TextView) view.findViewById(R.id.textView1);
            String message;
            // Types 19 and 36 append rewardCount to the message. Any type not listed here also
            // relabels both buttons.
            if (root.dialogType == 30) {
                message = O(R.string.reward);
            } else if (root.dialogType == 19) {
                message = O(R.string.reward7) + O(R.string.reward11) + root.rewardCount;
            } else if (root.dialogType == 36) {
                message = O(R.string.reward10) + O(R.string.reward11) + root.rewardCount;
            } else if (root.dialogType == 37) {
                message = O(R.string.reward3);
            } else {
                message = O(R.string.reward4);
                ((Button) view.findViewById(R.id.ok)).setText(R.string.reward5);
                ((Button) view.findViewById(R.id.cancel)).setText(R.string.reward6);
            }
            messageText.setText(message);
            ((Button) view.findViewById(R.id.ok))
                    .setOnClickListener(v -> onRewardOkClick(progressBar, view, v));
            ((Button) view.findViewById(R.id.cancel)).setOnClickListener(v -> onRewardCancelClick(v));
            Main.i(view);
        }

        private void onIntervalChosen(View view) {
            // Tags are 0-based and intervalIndex is stored 1-based. Tag 2 stores 3, which maps
            // back to set5_3. A tag outside 0..4 throws on the label array.
            root.intervalIndex = (Integer) view.getTag() + 1;
            root.saveSettings();
            TextView headerText = (TextView) root.findViewById(R.id.set2);
            int labelIndex = root.intervalIndex - 1;
            headerText.setText((new int[]{R.string.set5_1, R.string.set5_2, R.string.set5_3,
                    R.string.set5_4, R.string.set5_5})[labelIndex]);

            dismissDialog();
        }

        private void onCloseClicked(View view) {
            dismissDialog();
        }

        private void onReviewOk(View view) {
            dismissDialog();
            // Type 11 leads to type 13 instead of opening a link, so the store page is only
            // reached from the second review dialog. Other types just close.
            if (root.dialogType == 11) {
                root.showAlertDialog(13);
            } else if (root.dialogType == 12) {
                z1(new Intent(Intent.ACTION_VIEW, Uri.parse("https://forms.example/feedback")));
            } else if (root.dialogType == 13) {
                z1(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID")));
            }
        }

        private void onDismissClick(View view) {
            dismissDialog();
        }

        private void hideKeyboardOnFocusLost(View view, boolean hasFocus){
            if(!hasFocus) {
                // The keyboard is hidden only when focus is lost; with HIDE_NOT_ALWAYS, a keyboard
                // that was force-shown stays up.
                InputMethodManager imm = (InputMethodManager) root.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // getSystemService may return null, in which case nothing is hidden.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }
}
