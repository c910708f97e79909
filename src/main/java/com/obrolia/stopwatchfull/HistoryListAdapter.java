/*
 * Shows stopwatch history rows in a list. Row i takes its date, title and time from the three
 * parallel lists at index i and shows the number totalCount - i. getView inflates the row layout
 * only for a new view and keeps its four TextViews in a holder stored as the view tag. Text sizes
 * are scaled once at inflate time, and color and texts are set again on every bind, so a recycled
 * row shows the new position's data.
 */
package com.obrolia.stopwatchfull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class HistoryListAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    private int layoutId;
    private List<String> dates;
    private List<String> titles;
    private List<String> times;
    private int textColor;
    private Context context;
    private int totalCount;
    private int textScale;

    /**
     * The lists are kept as given, not copied, so changes to them show on the next getView; color
     * is a color resource id, resolved on each bind.
     */
    HistoryListAdapter(Context context, int layoutId, List<String> dates, List<String> titles, List<String> times, int color, int scale, int totalCount) {
        this.layoutId = layoutId;
        this.inflater = LayoutInflater.from(context);
        this.context=context;
        this.dates=dates;
        this.titles=titles;
        this.times=times;
        this.textColor=color;
        this.textScale=scale;
        this.totalCount=totalCount;
    }

    @Override
    public int getCount() {
        // Row count comes from dates, so titles and times must be at least as long.
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the row's texts.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Worked number: a 42 px text with scale 140 becomes 42 * 140 / 280 = 21 sp; the math stays in
     * float, so nothing is truncated.
     */
    private void applyTextSize(TextView textView){
        // getTextSize is in pixels and setTextSize takes sp, so scale 280 keeps the pixel number
        // and reads it as sp.
        textView.setTextSize(textView.getTextSize()*textScale/280);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;
        if(convertView==null){
            convertView = inflater.inflate(layoutId, null);
            holder=new HistoryViewHolder();
            holder.dateText = convertView.findViewById(R.id.list_text1);
            holder.titleText = convertView.findViewById(R.id.list_text2);
            holder.timeText = convertView.findViewById(R.id.list_text3);
            holder.indexText=convertView.findViewById(R.id.textView1);
            // Scaled only on inflate: rescaling a recycled row would multiply the size again.
            applyTextSize(holder.dateText);
            applyTextSize(holder.titleText);
            applyTextSize(holder.timeText);
            applyTextSize(holder.indexText);
            convertView.setTag(holder);
        }else{
            // A recycled view must have come from this adapter, since its tag is cast to the
            // holder set at inflate time.
            holder=(HistoryViewHolder)convertView.getTag();
        }
        // The resource id is resolved through getResources().getColor on every bind, once for each
        // of the four views.
        holder.dateText.setTextColor(context.getResources().getColor(textColor));
        holder.titleText.setTextColor(context.getResources().getColor(textColor));
        holder.timeText.setTextColor(context.getResources().getColor(textColor));
        holder.indexText.setTextColor(context.getResources().getColor(textColor));
        // Rows are numbered downward from totalCount, so position 0 shows totalCount.
        holder.indexText.setText(String.valueOf(totalCount-position));
        holder.dateText.setText(dates.get(position));
        // Titles of up to 15 characters are shown whole.
        String title = titles.get(position);
        // A 20-character detail shows its first 15 characters plus "...", 18 in all.
        if(title.length()>15){
            title=title.substring(0,15)+"...";
            holder.titleText.setText(title);
        }else {
            holder.titleText.setText(titles.get(position));
        }
        holder.timeText.setText(times.get(position));
        return convertView;
    }

    /**
     * Caches the four TextViews found once at inflate time, so binding a recycled row skips
     * findViewById.
     */
    class HistoryViewHolder {
        TextView dateText;
        TextView titleText;
        TextView timeText;
        TextView indexText;
    }
}
