/*
 * Binds a list of DataHotCold items to rows of the hotandcold_row layout, with three "last" text
 * fields and three "all" text fields per row. getView reuses recycled row views through a
 * ViewHolder kept as the view's tag, so the six findViewById lookups happen only when a row is
 * first inflated.
 */
package com.evdevo.lotto.radar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomAdapterHotCold extends ArrayAdapter<DataHotCold> {
    private ArrayList<DataHotCold> dataSet;
    Context mContext;

    String LOG_TAG = "CustomAdapterHotCold";

    /**
     * Caches the six TextViews of one inflated row; it is stored with setTag on inflation and read
     * back with getTag when the row is reused.
     */
    private static class ViewHolder {
        TextView lastsorsz;
        TextView lastnum;
        TextView lastdb;
        TextView allsorsz;
        TextView allnum;
        TextView alldb;
    }

    public CustomAdapterHotCold(Context context, ArrayList<DataHotCold> data) {
        super(context, 0, data);
        this.dataSet = data;
        this.mContext=context;

    }

    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataHotCold dataModel = getItem(position);

        ViewHolder viewHolder;
        final View result;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.hotandcold_row, parent, false);
            viewHolder.lastsorsz = convertView.findViewById(R.id.lastsorsz);
            viewHolder.lastnum = convertView.findViewById(R.id.lastnum);
            viewHolder.lastdb = convertView.findViewById(R.id.lastdb);
            viewHolder.allsorsz = convertView.findViewById(R.id.allsorsz);
            viewHolder.allnum = convertView.findViewById(R.id.allnum);
            viewHolder.alldb = convertView.findViewById(R.id.alldb);
            result = convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }
        // The else branch must clear the field, because a recycled row may still show the previous
        // item's text; a lastSorsz of 3 shows as "3.".
        if(dataModel.lastNum.length() != 0)
            viewHolder.lastsorsz.setText(Integer.toString(dataModel.lastSorsz) + ".");
        else
            viewHolder.lastsorsz.setText("");
        viewHolder.lastnum.setText(dataModel.lastNum);
        viewHolder.lastdb.setText(dataModel.lastDb);
        viewHolder.allsorsz.setText(Integer.toString(dataModel.allSorsz) + ".");
        viewHolder.allnum.setText(dataModel.allNum);
        viewHolder.alldb.setText(dataModel.allDb);

        // When allSorsz is 0, both sorsz fields and both db fields are blanked, overriding what
        // was just set, while both num fields keep their text.
        if(dataModel.allSorsz == 0){
            viewHolder.lastsorsz.setText("");
            viewHolder.allsorsz.setText("");
            viewHolder.lastdb.setText("");
            viewHolder.alldb.setText("");
        }


        return result;
    }

}
