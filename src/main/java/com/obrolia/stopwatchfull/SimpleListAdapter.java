/*
 * Binds a list of strings to rows inflated from a given layout, showing each string in a colour
 * resource at a scaled text size. A holder stored in each row's tag keeps its TextView, so
 * recycled rows skip the lookup.
 */
package com.obrolia.stopwatchfull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class SimpleListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int layoutId;
    private List<String> items;
    private int textColor;
    private Context context;
    /**
     * Scale factor with 280 as the neutral value; for example, 140 halves the text size read from
     * the layout and 560 doubles it.
     */
    private int textScale;

    SimpleListAdapter(Context context, int layoutId, List<String> items, int color, int scale) {
        this.context=context;
        this.layoutId = layoutId;
        this.inflater = LayoutInflater.from(context);
        this.items=items;
        this.textColor=color;
        this.textScale=scale;
    }

    private void applyTextSize(TextView textView){
        textView.setTextSize(textView.getTextSize()*textScale/280);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the string at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleViewHolder holder;
        if(convertView==null){
            convertView = inflater.inflate(layoutId, null);
            holder=new SimpleViewHolder();
            holder.label= convertView.findViewById(R.id.list_text1);
            // Scaling happens only when a row is first inflated; doing it again on recycled rows
            // would compound the size on every bind.
            applyTextSize(holder.label);
            convertView.setTag(holder);
        }else{
            holder=(SimpleViewHolder)convertView.getTag();
        }
        // The colour resource is resolved on every bind, so recycled rows always take the
        // adapter's colour.
        holder.label.setTextColor(context.getResources().getColor(textColor));
        holder.label.setText(items.get(position));
        return convertView;
    }

    class SimpleViewHolder {
        TextView label;
    }
}
