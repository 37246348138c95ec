/*
 * Row holder that inflates its layout without attaching it to the parent. Child views are looked
 * up by id once and cached in a SparseArray, so repeated binds avoid new findViewById calls. The
 * setter helpers all go through findView and return this, so calls can be chained while binding a
 * row.
 */
package com.media.movzy.ui.widget.refreshrecyclerview.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private View rootView;
    /**
     * Cache from view id to the child found under rootView.
     */
    private SparseArray<View> views;

    public ViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        this.rootView = view;
        views = new SparseArray<View>();
    }

    /**
     * 创建
     */
    public static ViewHolder create(Context context, ViewGroup parent, int layoutId) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent,false);
        return new ViewHolder(context, itemView);
    }

    /**
     * 根据id得到View
     */
    public <T extends View> T findView(int resId) {
        View view = views.get(resId);
        // A lookup that found nothing stores null, so the search runs again on the next call for
        // that id.
        if(view == null) {
            view = rootView.findViewById(resId);
            views.put(resId, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is assigned.
        return (T) view;
    }

    /**
     * 设置TextView的值
     */
    public ViewHolder setText(int viewId, String text) {
        TextView tv = findView(viewId);
        tv.setText(text);
        return this;
    }
    /**
     * 设置TextView的值
     */
    public ViewHolder setText3(int viewId, CharSequence text) {
        TextView tv = findView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * 获取TextView中的值
     */
    public String getText2(int viewId) {
        TextView tv = findView(viewId);
        // Returns the shown text as a String. The id must name a TextView in this row.
        return tv.getText().toString();
    }

    /**
     * 设置TextView文字颜色
     */
    public ViewHolder setTextColor2(int viewId, int color) {
        TextView tv = findView(viewId);
        tv.setTextColor(color);
        return this;
    }

    /**
     * 设置ImageView图片
     */
    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 设置是否可见
     */
    public ViewHolder setVisibility(int viewId, int visible) {
        // The value is passed straight to View.setVisibility, so it must be VISIBLE, INVISIBLE or
        // GONE.
        findView(viewId).setVisibility(visible);
        return this;
    }

    /**
     * 设置背景资源
     */
    public ViewHolder setBackgroundResource2(int viewId, int colorId) {
        // Despite the parameter name, this takes any drawable resource id, not just a color.
        findView(viewId).setBackgroundResource(colorId);
        return this;
    }

    /**
     * 设置点击事件
     */
    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener2(int viewId, View.OnLongClickListener listener) {
        findView(viewId).setOnLongClickListener(listener);
        return this;
    }
}
