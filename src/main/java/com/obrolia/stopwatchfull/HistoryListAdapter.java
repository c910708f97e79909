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
    private List<String> texts1;
    private List<String> texts2;
    private List<String> texts3;
    private int textColor;
    private Context context;
    private int totalCount;
    private int textScale;

    HistoryListAdapter(Context context, int layoutId, List<String> texts1, List<String> texts2, List<String> texts3, int color, int scale, int totalCount) {
        this.layoutId = layoutId;
        this.inflater = LayoutInflater.from(context);
        this.context=context;
        this.texts1=texts1;
        this.texts2=texts2;
        this.texts3=texts3;
        this.textColor=color;
        this.textScale=scale;
        this.totalCount=totalCount;
    }

    @Override
    public int getCount() {
        // Row count comes from texts1, so texts2 and texts3 must be at least as long.
        return texts1.size();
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

    private void applyTextSize(TextView textView){
        // getTextSize is in pixels and setTextSize takes sp, so scale 280 keeps the pixel number
        // and reads it as sp.
        textView.setTextSize(textView.getTextSize()*textScale/280);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LapViewHolder holder;
        if(convertView==null){
            convertView = inflater.inflate(layoutId, null);
            holder=new LapViewHolder();
            holder.titleText = convertView.findViewById(R.id.list_text1);
            holder.detailText = convertView.findViewById(R.id.list_text2);
            holder.timeText = convertView.findViewById(R.id.list_text3);
            holder.indexText=convertView.findViewById(R.id.textView1);
            // Scaled only on inflate: rescaling a recycled row would multiply the size again.
            applyTextSize(holder.titleText);
            applyTextSize(holder.detailText);
            applyTextSize(holder.timeText);
            applyTextSize(holder.indexText);
            convertView.setTag(holder);
        }else{
            holder=(LapViewHolder)convertView.getTag();
        }
        holder.titleText.setTextColor(context.getResources().getColor(textColor));
        holder.detailText.setTextColor(context.getResources().getColor(textColor));
        holder.timeText.setTextColor(context.getResources().getColor(textColor));
        holder.indexText.setTextColor(context.getResources().getColor(textColor));
        // Rows are numbered downward from totalCount, so position 0 shows totalCount.
        holder.indexText.setText(String.valueOf(totalCount-position));
        holder.titleText.setText(texts1.get(position));
        String string = texts2.get(position);
        // A 20-character detail shows its first 15 characters plus "...", 18 in all.
        if(string.length()>15){
            string=string.substring(0,15)+"...";
            holder.detailText.setText(string);
        }else {
            holder.detailText.setText(texts2.get(position));
        }
        holder.timeText.setText(texts3.get(position));
        return convertView;
    }

    class LapViewHolder {
        TextView titleText;
        TextView detailText;
        TextView timeText;
        TextView indexText;
    }
}
