/*
 * Drives a saved-account picker. The constructor finds the current-account row inside root, builds
 * a drop-down PopupWindow holding a NameAdapter list, and wires the clicks. Picking an item shows
 * that account in the row, a delete reloads everything through update, and the new-account and
 * other buttons report onNewPhone(true). Nothing is shown until update runs: it reads the list
 * from DbHelper, shows the first entry or reports onNewPhone(false), and refreshes the adapter.
 * data returns the account bindItem stored as the name view's tag.
 */
package com.sdk.mainland.view.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sdk.mainland.model.db.AccountEntity;
import com.sdk.mainland.model.db.DbHelper;
import com.sdk.mainland.view.adapter.NameAdapter;
import com.sdk.official.base.OpenType;
import com.sdk.official.mainland.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PopHelper {

    /**
     * Views of the current-account row inside root; bindItem writes to them, and textName's tag
     * holds the AccountEntity shown.
     */
    private final ImageView icImg;
    private final TextView textName;
    private final TextView textTime;
    private final NameAdapter nameAdapter;
    private final PopListener popListener;

    public PopHelper(Context context, View root, PopListener popListener) {
        this.popListener = popListener;
        icImg = root.findViewById(R.id.ic_img);
        textName = root.findViewById(R.id.text_name);
        textTime = root.findViewById(R.id.text_time);

        // Inflated without a parent because the PopupWindow, not root, hosts this view.
        View view = LayoutInflater.from(context).inflate(R.layout.official_pop_history, null, false);
        ListView listView = view.findViewById(R.id.list);
        Button button = view.findViewById(R.id.btn_new_account);
        View viewPop = root.findViewById(R.id.view_pop);

        PopupWindow popupWindow = new PopupWindow(context);
        // A transparent background together with outside touch lets a tap outside the list dismiss
        // the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setContentView(view);
        // Only the height is fixed here; the width is copied from viewPop on each click, so the
        // list matches the anchor's width at that moment.
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is the popup's default animation, which drops down from the anchor.
        popupWindow.setAnimationStyle(-1);

        viewPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.setWidth(viewPop.getWidth());
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    // A y offset of minus the anchor's height puts the list's top level with the
                    // anchor's top, so it covers the anchor; a 48px anchor gives -48.
                    popupWindow.showAsDropDown(viewPop, 0, -viewPop.getHeight());
                }
            }
        });

        nameAdapter = new NameAdapter(new NameAdapter.OnDeleteItemListener() {
            @Override
            public void onDelete(List<AccountEntity> list) {
                // After a delete the window closes, and update reloads from the database,
                // rebinding both the row and the adapter.
                popupWindow.dismiss();
                update();
            }
        });
        listView.setAdapter(nameAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks the account up by the tapped row's position in a fresh list from DbHelper.
                AccountEntity entity = DbHelper.me().getList().get(position);
                bindItem(entity);
                popupWindow.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // true means accounts exist, as opposed to the false that update sends when the
                // list is empty.
                popListener.onNewPhone(true);
            }
        });
        root.findViewById(R.id.other_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                popListener.onNewPhone(true);
            }
        });
    }

    private void bindItem(AccountEntity entity) {
        // Same icon choice as NameAdapter's rows; an open type with no matching OpenType constant
        // makes valueOf throw.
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
        // data returns this tag, so it is set together with the displayed text.
        textName.setTag(entity);
        textName.setText(entity.getOpenName());
        String time = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(entity.getLastLoginDate());
        textTime.setText(textName.getContext().getString(R.string.login_last) + " " + time);
    }

    /**
     * 更新数据
     */
    public void update() {
        List<AccountEntity> list = DbHelper.me().getList();
        // Null and empty lists are handled alike: the tag is cleared, so data falls back to the
        // database and finds nothing, and the listener hears there are no accounts.
        if (list == null || list.isEmpty()) {
            textName.setTag(null);
            popListener.onNewPhone(false);
        } else {
            bindItem(list.get(0));
        }
        // NameAdapter.update needs a non-null list, so a null result becomes an empty ArrayList.
        nameAdapter.update(list == null ? new ArrayList<AccountEntity>() : list);
    }

    /**
     * 获取当前数据
     */
    public AccountEntity data() {
        // Prefers the account bound by bindItem; with no tag it falls back to the first database
        // entry, and returns null when there is none.
        Object tag = textName.getTag();
        if (tag != null) {
            return (AccountEntity) tag;
        }
        List<AccountEntity> list = DbHelper.me().getList();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    public interface PopListener {
        void onNewPhone(boolean exists);
    }
}
