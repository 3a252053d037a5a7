/*
 * Draws a one-line text field as a bordered box split into passwordLength equal cells, with each
 * typed character painted in its own cell. onTextChanged records the current text and its length
 * and asks for a redraw. onDraw then reads the measured size and draws the border, the dividers
 * and the characters, in that order. The maximum length is tied to a LengthFilter, so typing stops
 * once every cell is filled. Input that is not all letters and digits only triggers a toast and a
 * log line; it is not removed.
 */
package com.miriza.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.hy.station.R;

public class PasswordView extends EditText {

    private static final String TAG = "PasswordView";
    private Paint bordPaint;        //按钮边界画笔
    /**
     * Length of the current text, set in onTextChanged; drawTextPass paints this many characters
     * from content.
     */
    private int textLength;         //输入密码的长度
    private Paint linePaint;        //密码竖线画笔
    private Paint passTextPaint;   //密码画笔
    private int width;              //控件宽度
    private int height;             //控件高度
    private boolean isInit;          //是否初始化
    private String content;
    /**
     * Default cell count, replaced by the styled attribute in the three-argument constructor or by
     * setPasswordLength.
     */
    private int passwordLength = 8; //默认密码长度
    private float passwordTextSize = 48; //文字大小

    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.passwordView);
        // Both values fall back to the field defaults, 8 cells and size 48, when the attribute is
        // absent.
        passwordLength = a.getInt(0, 8);
        passwordTextSize = a.getFloat(1, 48);
        setFilters(new InputFilter[] { new InputFilter.LengthFilter(passwordLength) });
        initPaint();
    }

    public PasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordView(Context context) {
        super(context);
        initPaint();
    }

    /**
     * Replaces every input filter with a new LengthFilter, and the redraw splits the box into the
     * new number of cells.
     */
    public void setPasswordLength(int psdLength){
        this.passwordLength = psdLength;
        setFilters(new InputFilter[] { new InputFilter.LengthFilter(passwordLength) });
        if(isInit){
            invalidate();
        }
    }

    public void setPassTextPaintTextSize(float textSize){
        this.passwordTextSize = textSize;
        passTextPaint.setTextSize(passwordTextSize);
        if(isInit){
            invalidate();
        }
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        setFocusable(true);
        //边框
        bordPaint = new Paint();
        bordPaint.setColor(Color.parseColor("#cccccc"));
        bordPaint.setStyle(Paint.Style.STROKE);
        //竖线
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#cccccc"));

        //密码
        passTextPaint = new Paint();
        passTextPaint.setColor(Color.parseColor("#000000"));
        passTextPaint.setTextSize(passwordTextSize);
        isInit = true;
        invalidate();
    }

    /**
     * 数据变化和重绘
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        drawRoundRect(canvas);
        drawLine(canvas);
        drawTextPass(canvas);
    }



    /**
     * 绘制密码
     * @param canvas
     */
    private void drawTextPass(Canvas canvas) {
        // For a width of 800 and 8 cells, integer division makes cx_fix 800/9/2 = 88/2 = 44. The
        // first character then starts at x 44 and the second at 100 + 44 = 144, one cell width
        // apart. The baseline sits two thirds of the way down the box.
        float cy = height/1.5f;        //计算纵坐标
        float cx_fix = width/(passwordLength+1)/2;  //修复x坐标
        for(int i=0;i<textLength;i++){
            float cx = (width*i/passwordLength + cx_fix);      //计算横坐标
            char number = content.charAt(i);
            // Lowercase letters are only drawn in upper case; the text itself stays lowercase.
            if (number >= 'a' && number <= 'z') {
                // 处理小写字母
                canvas.drawText(String.valueOf(number).toUpperCase(), cx, cy, passTextPaint);
            } else {
                // 处理大写字母和其他字符
                canvas.drawText(String.valueOf(number), cx, cy, passTextPaint);
            }
        }
    }

    /**
     * 绘制输入密码竖线
     * @param canvas
     */
    private void drawLine(Canvas canvas) {
        // Each divider uses the same width*i/passwordLength cell edge that drawTextPass uses to
        // place its characters.
        for(int i=1;i<passwordLength;i++)   //密码为n位 则画n-1条线
        {
            float startx = (width*i/passwordLength);
            float starty = 0;
            float stopx = startx;
            float stopy = height ;
            canvas.drawLine(startx, starty, stopx, stopy, linePaint);
        }
    }

    /**
     * 绘制按钮边界
     * @param canvas
     */
    private void drawRoundRect(Canvas canvas) {
        RectF r = new RectF();
        r.left = 0;     //左边
        r.top = 0;      //顶端
        r.right = width;    //右边
        r.bottom = height;  //底端
        canvas.drawRoundRect(r, 0, 0, bordPaint);   //绘制矩形圆角
    }

    /**
     * 输入变化时回调方法
     * @param text
     * @param start
     * @param lengthBefore
     * @param lengthAfter
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        textLength = text.toString().length();
        //使用正则表达式判断输入是否是字母或者数字
        String regex = "^[0-9a-zA-Z]+$"; // 允许数字、字母
        content = text.toString();
        // The check runs on the whole text, so while any non-matching character remains, every
        // further change shows the toast again.
        if(text.length() > 0 && !content.matches(regex)){
            ToastUtils.showToast(getContext(),"VIN号码只允许字母和数字");
            LogUtils.logd(TAG,"text:" + text+"----"+content.matches(regex));
        }
        LogUtils.logd(TAG,"text:" + text+",start:" + start);
        invalidate();
    }
}
