/*
 * Builds a title bar from a layout inflated in the constructor: a clickable title, a left area,
 * and a right area that shows either an image or a text. The constructor reads the title, images,
 * right text and visibility flags from the topBar styled attributes, applies them, wires the click
 * handlers and adds the inflated view as its child. Clicks go first to a TopBarOnClickListener,
 * which starts as a do-nothing instance. For the left area, the right image and the right text,
 * they then also go to the separate left or right listener when one is set. The setters change the
 * title, right text and visibility after construction.
 */
package com.miriza.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.R;

public class TopBar extends LinearLayout {

    private static final String TAG = "TopBar";
    private TextView title_bar_tv_title;
    private OnRightOnClickListener onRightOnClickListener;
    private OnLeftOnClickListener onLeftOnClickListener;
    /**
     * Starts as an empty implementation, so the click handlers can call it without a null check
     * until it is replaced.
     */
    private TopBarOnClickListener topBarOnClickListener = new TopBarOnClickListener() {

        @Override
        public void titleClick(View view) {
        }
        @Override
        public void rightClick(View v) {

        }
        @Override
        public void leftClick(View v) {

        }
    };
    private View title_bar_left_layout;
    private View title_bar_right_layout;
    private TextView rightTextView;

    public void setOnRightOnClickListener(OnRightOnClickListener onRightOnClickListener) {
        this.onRightOnClickListener = onRightOnClickListener;
    }

    public void setOnLeftOnClickListener(OnLeftOnClickListener onLeftOnClickListener) {
        this.onLeftOnClickListener = onLeftOnClickListener;
    }

    public interface OnRightOnClickListener{
        void onClick(View view);
    }

    public interface OnLeftOnClickListener{
        void onClick(View view);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.topBar);
        String titletext = a.getString(0);
        // Visibility flags default to false and image ids default to 0; an id of 0 means no image
        // is set.
        boolean leftVisiable = a.getBoolean(5,false);
        int  rightImg = a.getResourceId(4,0);
        boolean rightVisiable = a.getBoolean(6,false);
        int leftImg = a.getResourceId(3,0);
        String rightText = a.getString(1);
        boolean rightTextVisiable = a.getBoolean(2,false);
        a.recycle();
        LogUtils.logd(TAG, LogUtils.getThreadName()+"titleText:" + titletext);
        LogUtils.logd(TAG,LogUtils.getThreadName()+"rightText:" + rightText + ",rightTextVisiable:" +rightTextVisiable);
        View b = LayoutInflater.from(context).inflate(R.layout.topbar_main_layout,null);
        rightTextView = (TextView) b.findViewById(R.id.title_bar_right_text);
        //中间标题
        title_bar_tv_title = (TextView) b.findViewById(R.id.title_bar_tv_title);
        title_bar_tv_title.setText(titletext);
        title_bar_tv_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                topBarOnClickListener.titleClick(v);
            }
        });
        //左右按钮布局
        title_bar_left_layout = b.findViewById(R.id.title_bar_left_layout);

        title_bar_right_layout = b.findViewById(R.id.title_bar_right_layout);
        //右边的按钮
        View rightImage = b.findViewById(R.id.title_bar_right_image);
        rightImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                topBarOnClickListener.rightClick(v);
                if(onRightOnClickListener!=null){
                    onRightOnClickListener.onClick(v);
                }
            }
        });
        b.findViewById(R.id.title_bar_right_text).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                topBarOnClickListener.rightClick(v);
                if(onRightOnClickListener!=null){
                    onRightOnClickListener.onClick(v);
                }
            }
        });
        title_bar_left_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                topBarOnClickListener.leftClick(v);
                if(onLeftOnClickListener!=null){
                    onLeftOnClickListener.onClick(v);
                }
            }
        });
        // A click on the right layout itself reaches only topBarOnClickListener.rightClick; the
        // OnRightOnClickListener is called only from the image and text handlers above.
        title_bar_right_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                topBarOnClickListener.rightClick(v);
            }
        });
        //右边的图片
        ImageView title_bar_right_image = (ImageView) b.findViewById(R.id.title_bar_right_image);
        if(rightImg!=0){
            title_bar_right_image.setImageResource(rightImg);
        }

        ImageView title_bar_left_image = (ImageView) b.findViewById(R.id.title_bar_left_image);
        if(leftImg!=0){
            title_bar_left_image.setImageResource(leftImg);
        }
        // Both sides are hidden as INVISIBLE rather than GONE, so they keep their space in the
        // bar.
        setLeftVisible(leftVisiable);
        setRightVisible(rightVisiable);

        // Runs after setRightVisible, so a visible right text forces the right layout visible even
        // when the right flag is false. The image turns INVISIBLE, leaving only the text.
        if(rightTextVisiable){
            rightTextView.setText(rightText);
            rightTextView.setVisibility(VISIBLE);
            b.findViewById(R.id.title_bar_right_layout).setVisibility(VISIBLE);
            b.findViewById(R.id.title_bar_right_image).setVisibility(INVISIBLE);
        }

        // The view was inflated without a parent, so it is attached here as this LinearLayout's
        // child.
        addView(b);
    }
    /**
     * Replaces the default handler; it is read at click time, so it can be set at any point after
     * construction.
     */
    public void setTopBarOnClickListener(TopBarOnClickListener topBarOnClickListener){
        this.topBarOnClickListener = topBarOnClickListener;
    }

    /**
     * 设置标题
     * @param newString
     */
    public void setTitle(String newString){
        title_bar_tv_title.setText(newString);
    }

    /**
     * 是否显示左边
     * @param flag
     */
    public void setLeftVisible(boolean flag){
        title_bar_left_layout.setVisibility(flag?View.VISIBLE:View.INVISIBLE);
    }
    /**
     * 是否显示右边
     * @param flag
     */
    public void setRightVisible(boolean flag){
        title_bar_right_layout.setVisibility(flag?View.VISIBLE:View.INVISIBLE);
    }

    /**
     * 设置右边文字
     * @param str
     */
    public void setRightText(String str){
        // Joining with an empty string turns a null argument into the text "null" instead of
        // throwing.
        rightTextView.setText(""+str);
    }

    /**
     * 按钮监听的回调方法
     *
     */
    public static interface TopBarOnClickListener{

        public void titleClick(View view);

        public void leftClick(View view);

        public void rightClick(View view);
    }

}
