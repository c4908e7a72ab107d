/*
 * Fills a dropdown of saved accounts. Each row shows a nick name, gets a text color from the
 * account type and an icon from the login type, and reports clicks to the owner's Handler. A row
 * of type "other" is an action entry with hidden icons; tapping it sends message 3, dismisses the
 * second-login dialog and opens the login dialog. Other rows send message 1 with "selIndex" to
 * select an account, or message 2 with "delIndex" to delete it. Changes to the list itself are
 * left to the handler, and row views are recycled through ViewHolder tags.
 */
package com.welbetec.dallerio.login.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetec.dallerio.base.android.utils.DalleRioRhelperUtil;
import com.welbetec.dallerio.lib.log.GaeaLog;
import com.welbetec.dallerio.login.model.DalleRioPerson;
import com.welbetec.dallerio.login.utils.DialogFragmentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：
 *  下拉列表对应的适配器
 * <p>
 *
 */

public class DalleRioOptionsAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's list, so the adapter reads that same list
     * object.
     */
    public List<DalleRioPerson> list = new ArrayList<DalleRioPerson>();

    Context context = null;
    /**
     * Receives every row click as message code 1, 2 or 3, and the owner must handle each code.
     */
    Handler handler = null;
    /**
     * context must be an Activity, because clicks on the "other" row cast it to get a
     * FragmentManager.
     */
    public DalleRioOptionsAdapter(Context context, Handler handler, List<DalleRioPerson> list){
        this.context = context;
        this.handler = handler;
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an entry's id shifts when entries before it are
        // removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //最后一个单独处理
        final ViewHolder holder ;
        // A new row is inflated and its three child views are looked up once. A recycled row gets
        // them back from its tag instead of searching again.
        if(convertView == null){
            holder  = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater)this.context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Layout and view ids are resolved from resource names at runtime rather than from
            // compiled constants.
            convertView = inflater.inflate( DalleRioRhelperUtil.getLayoutResIDByName(this.context, "com_dallerio_options_item"), null);
            holder.imageType = (ImageView) convertView.findViewById(DalleRioRhelperUtil.getIdResIDByName(this.context, "ImageType"));
            holder.textView = (TextView) convertView.findViewById( DalleRioRhelperUtil.getIdResIDByName(this.context, "item_text"));
            holder.imageView = (ImageView)convertView.findViewById(DalleRioRhelperUtil.getIdResIDByName(this.context, "delImage"));
            convertView.setTag(holder);

        }else {

            holder = (ViewHolder) convertView.getTag();
        }

        if (list.size() == position){
            holder.textView.setText(list.get(position-1).getNick_name());
        }else{
            holder.textView.setText(list.get(position).getNick_name());
        }

        String account_type = list.get(position).getAccount_type();
        String type = list.get(position).getType();
        // Account types "4" and "5" and guest logins are drawn in red, and the rest use the named
        // color resource. For type "other", the branch below then changes the color to gray.
        if ("4".equals(account_type) || "5".equals(account_type)||type.equals("guest")){
            holder.textView.setTextColor(Color.RED);
            final int j = position;
            GaeaLog.i("item ： ",j+"正式");
        }else {
            holder.textView.setTextColor(this.context.getResources().getColor(DalleRioRhelperUtil.getColorResIDByName(this.context,"com_dallerio_logincenter_color_7")));
        }
        // For example, "sina" and "sinaweibo" share one icon, and unknown types fall back to the
        // default icon. "other" sets no icon because its icon view is hidden below.
        if (type.equals("sina") || type.equals("sinaweibo")){
            holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(this.context,"com_dallerio_sinaweibo_icon"));
        } else if (type.equals("qq")) {
            holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(this.context,"com_dallerio_qq_icon"));
        } else if (type.equals("wechat")) {
            holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(this.context,"com_dallerio_wechat_icon"));
        } else if (type.equals("baidu")) {
            holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(this.context,"com_dallerio_baidu_icon"));
        } else if (type.equals("other")){
            holder.textView.setTextColor(Color.GRAY);
        } else {
            holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(this.context,"com_dallerio_icon"));
        }
        // Listeners are set on every bind and replace those from the row's earlier use, so a
        // recycled view never reports a stale position.
        if (!list.get(position).getType().equals("other")){

            holder.textView.setGravity(Gravity.CENTER_VERTICAL);
            holder.imageType.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(DalleRioRhelperUtil.getDrawableResIDByName(this.context,"com_dallerio_delete_zh_cn"));
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    // position is captured as final, so tapping row 2 sends what=1 with selIndex
                    // 2.
                    bundle.putInt("selIndex",position);
                    msg.setData(bundle);
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            });
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("delIndex",position);
                    msg.setData(bundle);
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            });
        }else{
            //最后一个的点击事件处理
            holder.imageType.setVisibility(View.INVISIBLE);
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.textView.setGravity(Gravity.CENTER);
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All three views of this row share this action, so a tap anywhere on it has
                    // the same effect.
                    handler.sendEmptyMessage(3);
                    DialogFragmentHelper.dismissLoginTwiceDialog();
                    DialogFragmentHelper.showLogin(((Activity)context).getFragmentManager(), false);
                }
            });
            holder.imageType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.sendEmptyMessage(3);
                    DialogFragmentHelper.dismissLoginTwiceDialog();
                    DialogFragmentHelper.showLogin(((Activity)context).getFragmentManager(), false);
                }
            });
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.sendEmptyMessage(3);
                    DialogFragmentHelper.dismissLoginTwiceDialog();
                    DialogFragmentHelper.showLogin(((Activity)context).getFragmentManager(), false);
                }
            });

        }
        return convertView;
    }
}
