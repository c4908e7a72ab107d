/*
 * Holds a row's type icon, name text and delete image for reuse.
 */
package com.welbetec.dallerio.login.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 类说明：
 *  下拉列表
 * <p>
 *
 */

class ViewHolder{
    ImageView imageType;
    TextView textView ;
    ImageView imageView;

}
