package com.obrolia.stopwatchfull;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

// One part of the main activity and its nested dialog fragment; their other members are declared
// in the other parts of this class. The dialogs built here cover colour, size, history, filter,
// label and help screens, together with their click and change handlers.
// Activity members used here but declared elsewhere:
// private void applyBackButtonTint(View view)
// private void setButtonColor(ImageView view, int colorIndex)
// private void fitListHeight(ListView listView, int height)
// private void setTextColorRes(TextView view, int colorIndex)
// private void vibrate()
// Dialog fragment members used here but declared elsewhere:
// private int[] buttonIds
// private void applyDialogStyle(View view)
// private void applyDialogScale(View view)
// private void onCancelClick(View view)
// private void saveNameInput(EditText text, View view)
// private void onDataPickerChanged(NumberPicker picker, View view)
// private void onStorageClick(View view)
// private void onTitleClick(View view)
// private void onDeleteClick(View view)
// private void onResetClick(View view)
// private void onMemoFocusChanged(View view, boolean hasFocus)
// private void onSkipClick(View view)
// private void onColorChosen(RadioButton[] buttons, View view)
// private void onDismissMenu(View view)
// private void onDismissDelete(View view)
// private void openBlogPost(View view)
// private void onDismissReview(View view)
// private void hideKeyboardOnFocusLost(View view, boolean hasFocus)
// private void onPromoBackClicked(View view)
// private void onLabelItemClicked(AdapterView parent, View view, int position, long id)
// private void onThemeColorChosen(RadioButton[] buttons, View view)
// private boolean onLabelItemLongClicked(AdapterView parent, View view, int position, long id)
// private void onColorBackClicked(View view)
// private void onLabelSetClicked(View view)
// private void onButtonSizeChosen(View view)
// private void onLabelBack2Clicked(View view)
// private void onBackSizeClicked(View view)
// private void onLabelBackClicked(View view)
public class Root_backup extends AppCompatActivity
{
    private boolean allowPause;
    private RewardedAd rewardedAd;
    private List<Long> endTimes = new ArrayList<Long>();
    private List<String> historyNames = new ArrayList<String>();
    private int[] colors = new int[3];
    private int[] accentColors = new int[3];
    private String historyTitle;
    private String exportPath;
    private int adSizeMode;
    private int textScale = 100;
    private BaseAdapter listAdapter;
    private int dataCount, dialogType;
    private boolean alarmPromoAccepted, app2Flag, detailOpen;
    private int themeIndex;
    private String currentLapLabel;
    private int historyThreshold;
    private int selectedIndex;
    private long nextAdTime;

    public static class AlertDialogFragment extends androidx.fragment.app.d_2 {
        private Root_backup host;
        private androidx.appcompat.app.b_2.a dialogBuilder;

        private void showPromoDialog() {
            View daView = View.inflate(p(), R.layout.dialog_osusume, null);
            applyDialogStyle(daView);
            applyDialogScale(daView);
            host.applyBackButtonTint(daView);
            // Type 34 swaps in its own texts and icon. Every other type keeps the layout's
            // defaults.
            if (host.dialogType == 34) {
                ((TextView) daView.findViewById(R.id.textView1)).setText(O(R.string.set31));
                ((TextView) daView.findViewById(R.id.textView2)).setText(O(R.string.set32));
                ((ImageView) daView.findViewById(R.id.imageView3)).setImageResource(R.drawable.icon_calc);
            }
            ((ImageView) daView.findViewById(R.id.imageView)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    host.vibrate();
                    // The dialog closes before the store page is launched.
                    dismissDialog();
                    // Only dialogType 27 opens the first store page. Every other type opens the
                    // second one.
                    String urlString = host.dialogType == 27 ? "https://play.google.com/store/apps/details?id=com.obrolia.alarmclock" : "https://play.google.com/store/apps/details?id=com.obrolia.calculator";
                    Uri uri = Uri.parse(urlString);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    z1(intent);
                    host.alarmPromoAccepted = true;
                    host.saveSettings();
                }
            });
            ((Button) daView.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            ((Button) daView.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 34 sets app2Flag and type 27 sets alarmPromoAccepted. Any other type
                    // sets neither but still saves.
                    if (host.dialogType == 34) host.app2Flag = true;
                    else if (host.dialogType == 27) host.alarmPromoAccepted = true;
                    host.saveSettings();
                    dismissDialog();
                }
            });
            ((ImageView) daView.findViewById(R.id.back)).setOnClickListener(v -> onPromoBackClicked(v));
            dialogBuilder.i(daView);
        }

        private void showItemList(View v) {
            // The current dialog is closed before dialog 21 is requested.
            dismissDialog();
            // The host's shared listAdapter is replaced here, so any later dialog that reads it,
            // such as the history and label dialogs, shows historyNames.
            host.listAdapter = new SimpleListAdapter(i(), R.layout.list_items4, host.historyNames, host.colors[1], host.textScale);
            host.showAlertDialog(21);
        }

        private void onCancelClicked(View v) {
            dismissDialog();
        }

        private void showColorDialog() {
            View daView = View.inflate(p(), R.layout.dialog_color_choice, null);
            applyDialogStyle(daView);
            applyDialogScale(daView);
            host.applyBackButtonTint(daView);
            ((TextView) daView.findViewById(R.id.title)).setText(R.string.set1);
            RadioButton[] rads = new RadioButton[7];
            for (int i = 0; i < 7; ++i) {
                rads[i] = (RadioButton) daView.findViewById(buttonIds[i]);
                rads[i].setTag(i);
                rads[i].setOnClickListener(v -> onThemeColorChosen(rads, v));
            }
            // backColor must lie in 0..6, or indexing throws ArrayIndexOutOfBoundsException.
            // buttonIds needs at least seven entries for the loop above.
            rads[host.backColor].setChecked(true);
            ((ImageView) daView.findViewById(R.id.back)).setOnClickListener(v -> onColorBackClicked(v));
            dialogBuilder.i(daView);
        }

        private void showButtonSizeDialog() {
            View daView = View.inflate(p(), R.layout.dialog_button_size, null);
            applyDialogStyle(daView);
            applyDialogScale(daView);
            host.applyBackButtonTint(daView);
            RadioButton[] rads = new RadioButton[3];
            for (int i = 0; i < 3; ++i) {
                rads[i] = (RadioButton) daView.findViewById(buttonIds[i]);
                // Tags are reversed against position: rads[0] carries 2 and rads[2] carries 0, so
                // each button's tag equals the padding level it stands for.
                rads[i].setTag(2 - i);
                rads[i].setOnClickListener(v -> onButtonSizeChosen(v));
            }
            // Levels 0 and 1 pick their matching button. Any other value, not just 2, falls
            // through to rads[0].
            RadioButton selected = host.buttonPaddingLevel == 0 ? rads[2] : (host.buttonPaddingLevel == 1 ? rads[1] : rads[0]);
            selected.setChecked(true);
            ((ImageView) daView.findViewById(R.id.back)).setOnClickListener(v -> onBackSizeClicked(v));
            dialogBuilder.i(daView);
        }

        private void saveNoteText(EditText editText, View v) {
            // selectedIndex must be a valid index into memos, or set throws
            // IndexOutOfBoundsException. The memo is saved before the dialog closes.
            host.memos.set(host.selectedIndex, editText.getText().toString());
            host.saveState();
            dismissDialog();
        }

        private void onClearClicked(View v) {
            dismissDialog();
            host.showAlertDialog(8);
        }

        /**
         * Every close path in this fragment goes through here, so each one also vibrates.
         */
        private void dismissDialog() {
            host.alertDialog.dismiss();
            host.vibrate();
        }

        private void showHistorySizeDialog() {
            View daView = View.inflate(p(), R.layout.dialog_history_size, null);
            applyDialogStyle(daView);
            applyDialogScale(daView);
            host.applyBackButtonTint(daView);
            final NumberPicker picker = (NumberPicker) daView.findViewById(R.id.numberPicker);
            // The picker range is 10..historyThreshold, and the starting value is the current
            // dataCount.
            picker.setMaxValue(host.historyThreshold);
            picker.setMinValue(10);
            picker.setValue(host.dataCount);
            ((ImageView) daView.findViewById(R.id.back)).setOnClickListener(v -> onCancelClick(v));
            ((Button) daView.findViewById(R.id.button3)).setVisibility(View.INVISIBLE);
            ((Button) daView.findViewById(R.id.button)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Steps of 50, clamped to historyThreshold. With a threshold of 500, pressing
                    // from 480 lands on 500, not 530.
                    int newVal = picker.getValue() + 50;
                    if (newVal > host.historyThreshold) newVal = host.historyThreshold;
                    picker.setValue(newVal);
                    host.vibrate();
                }
            });
            ((Button) daView.findViewById(R.id.button2)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int newVal = picker.getValue() - 50;
                    // The lower clamp of 10 matches the picker minimum set above.
                    if (newVal < 10) newVal = 10;
                    picker.setValue(newVal);
                    host.vibrate();
                }
            });
            ((Button) daView.findViewById(R.id.ok)).setOnClickListener(v -> onDataPickerChanged(picker, v));
            dialogBuilder.i(daView);
        }

        private void onBackClicked(View v) {
            dismissDialog();
        }

        private void onResetClicked(View v) {
            dismissDialog();
            host.showAlertDialog(14);
        }

        private void showDeleteConfirm() {
            View daView = View.inflate(p(), R.layout.dialog_del, null);
            applyDialogStyle(daView);
            applyDialogScale(daView);
            ((TextView) daView.findViewById(R.id.title)).setText(R.string.check);
            ((TextView) daView.findViewById(R.id.textView1)).setText(host.exportDir + "\n\n" + O(R.string.csv6) + "\n" + O(R.string.csv7));
            ((Button) daView.findViewById(R.id.ok)).setOnClickListener(v -> onStorageClick(v));
            ((Button) daView.findViewById(R.id.cancel)).setOnClickListener(v -> onTitleClick(v));
            dialogBuilder.i(daView);
        }

        private void showConfirmDialog() {
            View daView = View.inflate(p(), R.layout.dialog_del, null);
            applyDialogStyle(daView);
            applyDialogScale(daView);
            Button cancelBtn = (Button) daView.findViewById(R.id.cancel);
            ((Button) daView.findViewById(R.id.ok)).setOnClickListener(v -> onDeleteClick(v));
            cancelBtn.setOnClickListener(v -> onResetClick(v));
            dialogBuilder.i(daView);
        }

        private void onFilterItemClicked(List uniqueLabels, AdapterView<?> parent, View view, int pos, long id) {
            host.showLapsForTitle((String) uniqueLabels.get(pos));
            dismissDialog();
        }

        /**
         * All five lists are emptied together and saved before the toast and screen refresh. The
         * button that triggered the clear is hidden so it cannot be pressed again on this dialog.
         */
        private void clearAllData(Button thisBtn, View v) {
            host.elapsedTimes.clear();
            host.endTimes.clear();
            host.lapHistory.clear();
            host.lapLabels.clear();
            host.memos.clear();
            host.saveState();
            Toast.makeText(i(), O(R.string.set7_4), Toast.LENGTH_SHORT).show();
            thisBtn.setVisibility(View.INVISIBLE);
            host.vibrate();
            host.showListScreen();
        }

        private void showHistoryDialog() {
            View daView = View.inflate(p(), R.layout.dialog_history_data, null);
            applyDialogStyle(daView);
            applyDialogScale(daView);
            host.applyBackButtonTint(daView);
            ListView listView = (ListView) daView.findViewById(R.id.list);
            listView.setBackgroundResource(host.accentColors[1]);
            listView.setAdapter(host.listAdapter);
            // The list is capped at a quarter of the screen width in landscape and a third of the
            // height in portrait. A 1080x2340 portrait screen gives 780.
            int maxH = host.isLandscape() ? host.getScreenSize().x / 4 : host.getScreenSize().y / 3;
            host.fitListHeight(listView, maxH);
            ((TextView) daView.findViewById(R.id.title)).setText(host.historyTitle);
            ((TextView) daView.findViewById(R.id.textView3)).setText(host.currentLapLabel);
            ((TextView) daView.findViewById(R.id.textView1)).setText(String.valueOf(host.selectedIndex + 1));
            EditText editField = (EditText) daView.findViewById(R.id.editText);
            // With horizontal scrolling off, long memos wrap, up to three visible lines.
            editField.setHorizontallyScrolling(false);
            editField.setMaxLines(3);
            editField.setText(host.exportPath);
            editField.setOnFocusChangeListener((v, hasFocus) -> onMemoFocusChanged(v, hasFocus));
            host.applyTextStyle(editField);
            
            ImageView btnList = (ImageView) daView.findViewById(R.id.imageButton2);
            ImageView btnEdit = (ImageView) daView.findViewById(R.id.imageButton);
            ImageView btnSave = (ImageView) daView.findViewById(R.id.imageButton3);
            
            // Without detailOpen the three action buttons are removed from layout and get no
            // listeners. Their tint is still applied below either way.
            if (!host.detailOpen) {
                btnEdit.setVisibility(View.GONE);
                btnList.setVisibility(View.GONE);
                btnSave.setVisibility(View.GONE);
            } else {
                btnEdit.setOnClickListener(v -> onSkipClick(v));
                btnList.setOnClickListener(v -> showItemList(v));
                btnSave.setOnClickListener(view -> saveNoteText(editField, view));
            }
            host.setButtonColor(btnEdit, host.themeIndex);
            host.setButtonColor(btnList, host.themeIndex);
            host.setButtonColor(btnSave, host.themeIndex);
            
            ((ImageView) daView.findViewById(R.id.back)).setOnClickListener(v -> onBackClicked(v));
            dialogBuilder.i(daView);
        }

        private void showFilterDialog() {
            View daView = View.inflate(p(), R.layout.dialog_filter, null);
            applyDialogStyle(daView);
            applyDialogScale(daView);
            host.applyBackButtonTint(daView);
            // Duplicate lap labels collapse to one entry each. An empty lapLabels gives an empty
            // list.
            List uniqueLabels = new ArrayList<String>(new HashSet<String>(host.lapLabels));
            SimpleListAdapter filterAdapter = new SimpleListAdapter(i(), R.layout.list_items4, uniqueLabels, host.colors[1], host.textScale);
            ListView listView = (ListView) daView.findViewById(R.id.list);
            listView.setAdapter(filterAdapter);
            listView.setBackgroundResource(host.accentColors[1]);
            // The click handler indexes the same uniqueLabels list the adapter displays, so a
            // clicked position always maps to the label shown on that row.
            listView.setOnItemClickListener((parent, view, pos, id) -> onFilterItemClicked(uniqueLabels, parent, view, pos, id));
            // HashSet iteration order is unspecified, so filter labels can appear in any order.
            // Height is 40% of screen height, multiplied before dividing to keep precision: 2340 *
            // 10 / 25 = 936, whereas 2340 / 25 * 10 would give 930.
            int maxH = host.isLandscape() ? host.getScreenSize().x / 4 : host.getScreenSize().y * 10 / 25;
            host.fitListHeight(listView, maxH);
            ((ImageView) daView.findViewById(R.id.back)).setOnClickListener(v -> onBackFilter(v));
            ((Button) daView.findViewById(R.id.ok)).setOnClickListener(v -> onApplyFilter(v));
            dialogBuilder.i(daView);
        }

        private void onBackFilter(View v) {
            dismissDialog();
        }

        private void onCloseDialog(View v) {
            dismissDialog();
        }

        private void showFontSizeDialog() {
            View daView = View.inflate(p(), R.layout.dialog_font_size, null);
            applyDialogStyle(daView);
            host.applyBackButtonTint(daView);
            // The host screen is rebuilt as soon as the dialog opens, so the preview behind it
            // already uses the current textScale and the layout that matches allowPause.
            if (!host.allowPause) {
                host.setContentView(R.layout.watch1);
                Button startBtn = (Button) host.findViewById(R.id.start);
                host.styleButton(startBtn);
            } else {
                host.setContentView(R.layout.watch2);
                ((LinearLayout) host.findViewById(R.id.buttonLay)).setVisibility(View.INVISIBLE);
            }
            ((ImageView) host.findViewById(R.id.set)).setColorFilter(I().getColor(host.colors[1]), PorterDuff.Mode.SRC_IN);
            host.styleLapTexts();
            applyDialogScale(daView);
            host.applyStatusBarColor();
            final TextView sizeText = (TextView) daView.findViewById(R.id.textView1);
            // Locale.US keeps the digits ASCII whatever the device locale. For example, 150 is
            // shown as "150 %".
            sizeText.setText(String.format(Locale.US, "%d %%", new Object[]{host.textScale}));
            SeekBar seekBar = (SeekBar) daView.findViewById(R.id.seekBar);
            // textScale ranges from 0 to 300 percent here, and 0 is reachable by dragging fully
            // left.
            seekBar.setMax(300);
            seekBar.setProgress(host.textScale);
            // Every progress step calls setContentView again, which replaces the host's whole view
            // hierarchy. The start button, the buttonLay row, the set icon and the lap texts must
            // therefore be looked up and styled again each time.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar sb, int progress, boolean fromTouch) {
                    sizeText.setText(String.format(Locale.US, "%d %%", new Object[]{progress}));
                    host.textScale = progress;
                    if (!host.allowPause) {
                        host.setContentView(R.layout.watch1);
                        Button startBtn = (Button) host.findViewById(R.id.start);
                        host.styleButton(startBtn);
                    } else {
                        host.setContentView(R.layout.watch2);
                        ((LinearLayout) host.findViewById(R.id.buttonLay)).setVisibility(View.INVISIBLE);
                    }
                    host.applyStatusBarColor();
                    ((ImageView) host.findViewById(R.id.set)).setColorFilter(I().getColor(host.colors[1]), PorterDuff.Mode.SRC_IN);
                    host.styleLapTexts();
                }

                @Override
                public void onStartTrackingTouch(SeekBar sb) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar sb) {
                    // Settings are saved only when a touch drag ends, not on each step. Changes
                    // made without touch reach onProgressChanged but not this callback, so they
                    // are saved only through onResetMode.
                    host.saveSettings();
                }
            });
            ((ImageView) daView.findViewById(R.id.back)).setOnClickListener(v -> onResetMode(v));
            dialogBuilder.i(daView);
        }

        private void showThemeColorDialog() {
            View daView = View.inflate(p(), R.layout.dialog_color_choice, null);
            applyDialogStyle(daView);
            applyDialogScale(daView);
            host.applyBackButtonTint(daView);
            RadioButton[] rads = new RadioButton[7];
            for (int i = 0; i < 7; ++i) {
                rads[i] = (RadioButton) daView.findViewById(buttonIds[i]);
                rads[i].setTag(i);
                rads[i].setOnClickListener(v -> onColorChosen(rads, v));
            }
            // themeIndex must lie in 0..6 for the same reason.
            rads[host.themeIndex].setChecked(true);
            ((ImageView) daView.findViewById(R.id.back)).setOnClickListener(v -> onDismissMenu(v));
            dialogBuilder.i(daView);
        }

        private void onApplyFilter(View v) {
            // The lap list is restored first, then its adapter is notified so the visible rows
            // refresh.
            host.showAllLaps();
            host.lapAdapter.notifyDataSetChanged();
            dismissDialog();
        }

        private void onSaveClicked(View v) {
            // Here the next dialog is requested before the current one is closed, the opposite
            // order to showItemList. The same applies to onExportClicked.
            host.showAlertDialog(32);
            dismissDialog();
        }

        private void showHelpDialog() {
            View daView = View.inflate(p(), R.layout.dialog_help, null);
            applyDialogStyle(daView);
            daView.findViewById(R.id.line2).setBackgroundColor(I().getColor(host.colors[0]));
            daView.findViewById(R.id.line3).setBackgroundColor(I().getColor(host.colors[0]));
            applyDialogScale(daView);
            
            // The adView frame must exist in the host's current layout. When ads are hidden, the
            // related help line is hidden too.
            if (((FrameLayout) host.findViewById(R.id.adView)).getVisibility() == View.GONE)
                ((TextView) daView.findViewById(R.id.textView0)).setVisibility(View.GONE);
            ImageView backBtn = (ImageView) daView.findViewById(R.id.back);
            backBtn.setOnClickListener(v -> onDismissDelete(v));
            backBtn.setColorFilter(I().getColor(host.colors[1]), PorterDuff.Mode.SRC_IN);
            dialogBuilder.i(daView);
        }

        private void showHowtoDialog() {
            View daView = View.inflate(p(), R.layout.dialog_del, null);
            applyDialogStyle(daView);
            applyDialogScale(daView);
            ((TextView) daView.findViewById(R.id.textView1)).setText(R.string.howto2);
            Button cancelBtn = (Button) daView.findViewById(R.id.cancel);
            ((Button) daView.findViewById(R.id.ok)).setOnClickListener(v -> openBlogPost(v));
            cancelBtn.setOnClickListener(v -> onDismissReview(v));
            dialogBuilder.i(daView);
        }

        /**
         * Closing the font size dialog rebuilds the host layout, saves settings and resets
         * dialogType to 0.
         */
        private void onResetMode(View v) {
            dismissDialog();
            host.setupLayout();
            host.saveSettings();
            host.dialogType = 0;
        }

        private void onExportClicked(View v) {
            host.showAlertDialog(30);
            dismissDialog();
        }

        private void showLabelDialog() {
            View daView = View.inflate(p(), R.layout.dialog_label_choice, null);
            applyDialogStyle(daView);
            applyDialogScale(daView);
            TextView t1 = (TextView) daView.findViewById(R.id.title);
            host.setTextColorRes(t1, host.colors[0]);
            TextView t2 = (TextView) daView.findViewById(R.id.title2);
            host.setTextColorRes(t2, host.colors[0]);
            View line = daView.findViewById(R.id.line2);
            // line2 starts hidden and appears only when the history is empty.
            line.setVisibility(View.GONE);
            line.setBackgroundColor(I().getColor(host.colors[0]));
            EditText editField = (EditText) daView.findViewById(R.id.editText);
            // Clearing IME options removes any action set on the keyboard's enter key in the
            // layout.
            editField.setImeOptions(0);
            editField.setOnFocusChangeListener((v, hasFocus) -> hideKeyboardOnFocusLost(v, hasFocus));
            editField.setHintTextColor(I().getColor(host.colors[2]));
            editField.setTextColor(I().getColor(host.colors[0]));
            ListView listView = (ListView) daView.findViewById(R.id.list);
            listView.setBackgroundResource(host.accentColors[1]);
            // The list uses whatever adapter the host currently holds.
            listView.setAdapter(host.listAdapter);
            int maxH = host.isLandscape() ? host.getScreenSize().x / 4 : host.getScreenSize().y * 10 / 25;
            host.fitListHeight(listView, maxH);
            listView.setOnItemClickListener((parent, view, pos, id) -> onLabelItemClicked(parent, view, pos, id));
            listView.setOnItemLongClickListener((parent, view, pos, id) -> onLabelItemLongClicked(parent, view, pos, id));
            
            ImageView btnSet = (ImageView) daView.findViewById(R.id.set);
            btnSet.setOnClickListener(v -> onLabelSetClicked(v));
            ImageView btnBack2 = (ImageView) daView.findViewById(R.id.back2);
            btnBack2.setOnClickListener(v -> onLabelBack2Clicked(v));
            ImageView btnBack = (ImageView) daView.findViewById(R.id.back);
            btnBack.setOnClickListener(v -> onLabelBackClicked(v));
            ImageView imageBtn = (ImageView) daView.findViewById(R.id.imageButton);
            imageBtn.setOnClickListener(view -> saveNameInput(editField, view));
            host.setButtonColor(btnBack2, host.themeIndex);
            host.setButtonColor(imageBtn, host.themeIndex);
            host.setButtonColor(btnBack, host.themeIndex);
            btnSet.setColorFilter(I().getColor(host.colors[0]), PorterDuff.Mode.SRC_IN);
            btnBack2.setVisibility(View.GONE);
            // With no history names the list area is removed, the alternate divider line2 is shown
            // in place of line, and back2 becomes the visible back control.
            if (host.historyNames.size() == 0) {
                listView.setVisibility(View.GONE);
                ((LinearLayout) daView.findViewById(R.id.listLay)).setVisibility(View.GONE);
                line.setVisibility(View.VISIBLE);
                daView.findViewById(R.id.line).setVisibility(View.GONE);
                btnBack2.setVisibility(View.VISIBLE);
            }
            dialogBuilder.i(daView);
        }
    }
}
