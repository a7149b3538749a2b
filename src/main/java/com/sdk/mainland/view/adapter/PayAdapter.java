/*
 * Backs the pay sheet's list: one row per pay method with its icon, name and description. update
 * replaces the rows; getItem gives the PayMethod of a row.
 */
package com.sdk.mainland.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.mainland.model.entity.PayMethod;
import com.sdk.official.mainland.R;

import java.util.ArrayList;
import java.util.List;

/**
 * getItem returns the same PayMethod<String> that getView draws at that position, so callers can
 * cast it back to that type.
 */
public class PayAdapter extends BaseAdapter {
    /**
     * update copies the caller's rows into this list, so later changes to the caller's list do not
     * reach the rows until update runs again.
     */
    private final List<PayMethod<String>> data = new ArrayList<>();

    /**
     * clear empties the rows before addAll reads the list, so a null list throws and leaves the
     * sheet empty. notifyDataSetChanged must follow the change so the list redraws.
     */
    public void update(List<PayMethod<String>> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so a row's id can change after update.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its inflated views, and the icon, name and description are all set
        // again below, so nothing from the row's earlier method shows through.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.official_pay_item, parent, false);
        }
        PayMethod<String> method = data.get(position);
        ((ImageView) convertView.findViewById(R.id.image_icon)).setImageResource(method.getIcon());
        ((TextView) convertView.findViewById(R.id.text_name)).setText(method.getName());
        ((TextView) convertView.findViewById(R.id.text_desc)).setText(method.getDesc());
        return convertView;
    }
}
