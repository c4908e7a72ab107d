/*
 * Turns a list of saved accounts into popup rows and reports taps back to the owner. getView
 * reuses a row view, colours the nick name from the account type fields, and picks an icon from
 * the type string. It then wires fresh click listeners for the row's position. Ordinary rows post
 * a Message to the shared Handler: what 1 with "selIndex" to select, what 2 with "delIndex" to
 * delete. The "other" row instead dismisses the static popup and dialog in WeldeZaCenterTwice and
 * starts the full login.
 */
package com.weldeza;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.dao.DalleRioPerson;

import java.util.ArrayList;

/**
 * Backs the account-selection popup. Each DalleRioPerson becomes a row with a type icon, the nick
 * name and a delete icon. Row clicks are reported through the Handler rather than handled here.
 */
public class DalleRioOptionsAdapter extends BaseAdapter {
    /**
     * Only a placeholder until the constructor runs; the constructor replaces it with the caller's
     * list, so rows always reflect that list.
     */
    public ArrayList<DalleRioPerson> list = new ArrayList<DalleRioPerson>();
    private Context context = null;
    private Handler handler = null;

    /**
     * The list is kept by reference, not copied, so the caller's later edits to it become the rows
     * shown the next time the list is redrawn.
     */
    public DalleRioOptionsAdapter(Context context, Handler handler,
            ArrayList<DalleRioPerson> list) {
        this.context = context;
        this.handler = handler;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id stops matching its account once the list is edited.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated only when there is no recycled view. Its three child views are
        // looked up once by resource name and cached in the tag, so recycled rows skip the
        // lookups.
        if (null == convertView) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(DalleRioRhelperUtil
                    .getLayoutResIDByName(context,
                            "com_dallerio_options_item"), null);
            holder.imageType = (ImageView) convertView.findViewById(DalleRioRhelperUtil
                    .getIdResIDByName(context,
                            "ImageType"));
            holder.textView = (TextView) convertView.findViewById(DalleRioRhelperUtil
                    .getIdResIDByName(context,
                            "item_text"));
            holder.imageView = (ImageView) convertView.findViewById(DalleRioRhelperUtil
                    .getIdResIDByName(context,
                            "delImage"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(list.size() == position ){
            holder.textView.setText(list.get(position - 1).getNick_name());
        }else {
            holder.textView.setText(list.get(position).getNick_name());
        }
        // type must be non-null, since equals is called on it directly here and in the icon chain
        // below.
        final String account_type = list.get(position).getAccount_type();
        String type = list.get(position).getType();
        // Either account_type check or the guest type makes the text red. For example,
        // account_type "4" with type "qq" gives red text; "1" with "qq" gives the named theme
        // colour.
        if("4".equals(account_type) || "5".equals(account_type) || type.equals("guest")){
            holder.textView.setTextColor(Color.RED);
            DalleRioLogUtil.i("item ： ", position + "正式");
        }else {
            holder.textView.setTextColor(
                    context.getResources().getColor(
                            DalleRioRhelperUtil.getColorResIDByName(
                                    context,
                                    "com_dallerio_logincenter_color_7")));
        }
        // Only the first matching type sets an icon. Unknown types fall through to the generic
        // icon, while "other" sets no icon and turns the text grey. That grey overrides the colour
        // chosen above, so these two blocks must run in this order.
        if (type.equals("sina") || type.equals("sinaweibo")) {
            holder.imageType.setBackgroundResource(DalleRioRhelperUtil
                    .getDrawableResIDByName(context,
                            "com_dallerio_sinaweibo_icon"));
        } else {
            if (type.equals("qq")) {
                holder.imageType.setBackgroundResource(DalleRioRhelperUtil
                        .getDrawableResIDByName(context,
                                "com_dallerio_qqweibo_icon"));
            } else {
                if (type.equals("wechat")) {
                    holder.imageType.setBackgroundResource(DalleRioRhelperUtil
                            .getDrawableResIDByName(context,
                                    "com_dallerio_wechat_icon"));
                } else {
                    if (type.equals("baidu")) {
                        holder.imageType
                                .setBackgroundResource(DalleRioRhelperUtil
                                        .getDrawableResIDByName(context,
                                                "com_dallerio_baidu_icon"));
                    }else{
                        if(type.equals("other")){
                            holder.textView.setTextColor(Color.GRAY);
                        }else {
                            holder.imageType
                                    .setBackgroundResource(DalleRioRhelperUtil
                                            .getDrawableResIDByName(context,
                                                    "com_dallerio_icon"));
                        }
                    }
                }
            }
        }

        // Visibility, gravity and listeners are set again in both branches because a recycled view
        // may come from a row of the other kind. Skipping a branch's settings would leave the
        // previous row's icons or taps in place.
        if(!list.get(position).getType().equals("other")){
            holder.textView.setGravity(Gravity.CENTER_VERTICAL);
            holder.imageType.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_delete_zh_cn"));
            holder.textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final position is captured in each new listener, so a recycled row
                    // reports its current index, not the one it was first built for.
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putInt("selIndex", position);
                    msg.setData(data);
                    // The Handler tells the two actions apart by what, 1 for select and 2 for
                    // delete. It reads the index under the matching bundle key.
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            });
            holder.imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putInt("delIndex", position);
                    msg.setData(data);
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            });
        }else {
            // The "other" entry closes the popup and opens the full login
            holder.imageType.setVisibility(View.INVISIBLE);
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.textView.setGravity(Gravity.CENTER);
            holder.textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before the dialog holding it, and only then does the
                    // login flow start with the listener kept in WeldeZaCenter.
                    WeldeZaCenterTwice.selectPopupWindow.dismiss();
                    WeldeZaCenterTwice.loginCenterTwicedialog.dismiss();
                    WeldeZa.DalleRioGaealogin(context,WeldeZaCenter.igaeaLoginCenterListener);
                }
            });
            // The type icon and the delete image get the same action as the text, so a tap
            // anywhere on the "other" row opens the full login even though both images are hidden.
            holder.imageType.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    WeldeZaCenterTwice.selectPopupWindow.dismiss();
                    WeldeZaCenterTwice.loginCenterTwicedialog.dismiss();
                    WeldeZa.DalleRioGaealogin(context,WeldeZaCenter.igaeaLoginCenterListener);
                }
            });
            holder.imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    WeldeZaCenterTwice.selectPopupWindow.dismiss();
                    WeldeZaCenterTwice.loginCenterTwicedialog.dismiss();
                    WeldeZa.DalleRioGaealogin(context,WeldeZaCenter.igaeaLoginCenterListener);
                }
            });
        }
        // The returned view is the reused or newly inflated row, now fully rebound for this
        // position.
        return convertView;
    }
}
