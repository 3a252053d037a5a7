/*
 * A LinearLayout that works as a dropdown selector: it shows the chosen text, and a tap anywhere
 * on it toggles a PopupWindow below it holding a ListView of dataList. Tapping a row stores its
 * index, writes its text into the display, closes the popup and then notifies the optional
 * listener. The adapter is rebuilt each time the popup opens, so the list passed most recently to
 * setItemsData is the one shown.
 */
package com.welvivik.hy.station.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvivik.hy.station.R;

import java.util.ArrayList;
import java.util.List;

public class XCDropDownListView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = XCDropDownListView.class.getSimpleName();
    private View contentView;
    private ListView listView;
    private TextView selectedText;

    private View view;
    private PopupWindow popupWindow = null;

    private Context mContext;
    private List<String> dataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Index of the last tapped row; it is 0 until a row is tapped, and setDefaultData does not
     * change it.
     */
    private int position = 0;


    public XCDropDownListView(Context context) {
        this(context, null);
        mContext = context;
    }

    public XCDropDownListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public XCDropDownListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     * Relies on mContext already being set; the three-argument constructor assigns it before
     * calling this.
     */
    public void initView() {
        view = View.inflate(mContext, R.layout.drop_textview, null);
        selectedText = (TextView) view.findViewById(R.id.tv_content);
        addView(view);
        initClickListener();
        // The popup content is inflated once and reused by every popup created in showPopWindow.
        contentView = View.inflate(mContext, R.layout.drop_listview, null);
        listView = (ListView) contentView.findViewById(R.id.listView);

    }

    public void initClickListener() {
        setOnClickListener(this);
    }

    class XCDropDownListAdapter extends BaseAdapter {
        Context mContext;
        /**
         * Keeps the list reference it was given, not a copy.
         */
        List<String> mData;
        LayoutInflater inflater;

        public XCDropDownListAdapter(Context ctx, List<String> data) {
            mContext = ctx;
            mData = data;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Standard row recycling: a new row view gets its holder stored in the tag, and a
            // reused one reads it back.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.drop_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv = (TextView) convertView.findViewById(R.id.textview);
                viewHolder.layout = convertView.findViewById(R.id.view);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final String desc = mData.get(position).toString();
            viewHolder.tv.setText(desc);
            // The listener is set again on every getView so the captured position and text match
            // the row currently shown; it is attached to the inner view, not to the ListView item.
            viewHolder.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Qualified because the parameter named position hides the field.
                    XCDropDownListView.this.position = position;
                    selectedText.setText(desc);
                    closePopWindow();//关闭popWindow
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            return convertView;
        }

    }

    private static class ViewHolder {
        View layout;
        TextView tv;
    }

    @Override
    public void onClick(View v) {
        // The PopupWindow is outside-touchable and focusable, so a touch outside it can dismiss it
        // while the field stays non-null; checking isShowing lets the next tap open it again
        // instead of closing an already dismissed popup.
        if (popupWindow == null || !popupWindow.isShowing()) {
            showPopWindow();//创建popWindow
        } else {
            closePopWindow();//关闭popWindow
        }
    }

    private void showPopWindow() {
        listView.setAdapter(new XCDropDownListAdapter(getContext(), dataList));
        // Uses this view's measured width, so it should be shown only after layout; the height
        // wraps the list.
        popupWindow = new PopupWindow(contentView, getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(XCDropDownListView.this);
    }

    /**
     * Assumes a popup exists; it is only called while one is showing.
     */
    private void closePopWindow() {
        popupWindow.dismiss();
        popupWindow = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stretches the inflated display to this view's measured size and centers it on every
        // measure pass.
        LinearLayout.LayoutParams rootLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        rootLayoutParams.width = getMeasuredWidth();
        rootLayoutParams.height = getMeasuredHeight();
        rootLayoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams(rootLayoutParams);
    }

    public void setDefaultData(String data) {
        selectedText.setText(data);
    }

    public void setItemsData(List<String> list) {
        // Stores the reference; the new items appear the next time the popup opens.
        this.dataList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public String getData() {
        // Returns the displayed text, which is either the default set by setDefaultData or the
        // last tapped row.
        return selectedText.getText().toString();
    }

    public int getDataPosition() {
        return position;
    }
}
