/*
 * Backs the drop-down list of saved accounts. update replaces the adapter's own copy of the list
 * and redraws. getView inflates a row or reuses one, then lets a ViewHolder fill in the account's
 * icon, name and last-login date. Each row's delete button carries its AccountEntity as a tag. A
 * click on it removes that account from DbHelper and from the in-memory list, redraws the rows,
 * and hands the shortened list to the OnDeleteItemListener given at construction.
 */
package com.sdk.mainland.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.mainland.model.db.AccountEntity;
import com.sdk.mainland.model.db.DbHelper;
import com.sdk.official.base.OpenType;
import com.sdk.official.mainland.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NameAdapter extends BaseAdapter {
    /**
     * The adapter's own row list: update copies entries into it, so later changes to the caller's
     * list don't show here, while delete clicks shrink it directly.
     */
    private final List<AccountEntity> data = new ArrayList<>();
    private final OnDeleteItemListener deleteItemListener;

    public NameAdapter(OnDeleteItemListener deleteItemListener) {
        this.deleteItemListener = deleteItemListener;
    }

    /**
     * 更新数据
     */
    public void update(List<AccountEntity> list) {
        // Clearing before adding makes update a full replacement. An empty list leaves no rows;
        // the argument must not be null, since addAll needs a collection.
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
        // The position doubles as the id, so an account's id shifts after any update or delete.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The ViewHolder constructor stores itself as the row's tag, so a recycled row skips
        // inflation and view lookups and only rebinds.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.official_pop_item, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(data.get(position));
        return convertView;
    }

    private class ViewHolder implements View.OnClickListener {
        private final ImageView icImg;
        private final TextView textName;
        private final TextView textTime;
        private final ImageView imgButton;

        private ViewHolder(View view) {
            textName = view.findViewById(R.id.text_name);
            textTime = view.findViewById(R.id.text_time);
            icImg = view.findViewById(R.id.ic_img);
            imgButton = view.findViewById(R.id.btn_img);
            imgButton.setOnClickListener(this);
            view.setTag(this);
        }

        private void bind(AccountEntity entity) {
            // valueOf throws if the stored open type names no OpenType constant; any constant
            // other than the four listed gets the phone icon.
            switch (OpenType.valueOf(entity.getOpenType())) {
                case WX:
                    icImg.setImageResource(R.drawable.ic_history_wx);
                    break;
                case QQ:
                    icImg.setImageResource(R.drawable.ic_history_qq);
                    break;
                case TAP:
                    icImg.setImageResource(R.drawable.ic_history_tap);
                    break;
                case DOUYIN:
                    icImg.setImageResource(R.drawable.ic_history_douyin);
                    break;
                default:
                    icImg.setImageResource(R.drawable.ic_history_phone);
                    break;
            }

            textName.setText(entity.getOpenName());
            String time = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(entity.getLastLoginDate());
            textTime.setText(textName.getContext().getString(R.string.login_last) + " " + time);
            // Rebinding a recycled row replaces this tag, so onClick always deletes whichever
            // account the row shows at the moment of the click.
            imgButton.setTag(entity);
        }

        @Override
        public void onClick(View view) {
            // Steps run in order: delete from the database by open id, remove from the list by
            // equals, redraw, then pass the listener the adapter's own list rather than a copy.
            AccountEntity entity = (AccountEntity) view.getTag();
            DbHelper.me().delete(entity.getOpenId());
            data.remove(entity);
            notifyDataSetChanged();
            deleteItemListener.onDelete(data);
        }
    }

    public interface OnDeleteItemListener {
        void onDelete(List<AccountEntity> list);
    }
}
