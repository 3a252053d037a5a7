/*
 * Lets the user pick a place on a map, or from a keyword search, and returns its coordinates and
 * address to the calling screen. initVariables walks the WorldManager region tree into parallel
 * province and city id lists that back a two-column picker. Keyword search is gated on mRenderer,
 * and mRenderer is only set when the handler gets message 1, which also centres the map on the
 * intent's lat and lon. PoiQuery results come back through onPoiQuery and are appended page by
 * page into keyAddrItems. Reverse geocoding writes the city name into tv_city. Tapping a result
 * builds the lon, lat and addr extras, sets RESULT_OK and finishes.
 */
package com.welvivik.hy.station.activity.accepting;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.miriza.common.adapter.listview.CommonAdapter;
import com.miriza.common.adapter.listview.ViewHolder;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.SystemUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.view.TubaMapView;
import com.blankj.utilcode.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ellaza.map.MapRenderer;
import com.ellaza.mapdal.NdsPoint;
import com.ellaza.mapdal.WmrObject;
import com.ellaza.mapdal.WorldManager;
import com.ellaza.poiquery.PoiFavoriteInfo;
import com.ellaza.poiquery.PoiQuery;
import com.ellaza.poiquery.PoiQueryInitParams;
import com.ellaza.poiquery.ReverseGeocoder;
import com.ellaza.poiquery.ReverseGeocoderDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 1. 初始化地图
 * 2. 自动根据接收过来的位置定位
 * 3. 初始化PoiQuery
 * 4. 根据城市检索功能
 * 5. 检索地址
 */
public class SearchLocationActivity extends AppBaseActivity implements View.OnClickListener, ReverseGeocoder
        .EventHandler, PoiQuery.EventHandler {

    private static final String TAG = "SearchLocationActivity";
    //各种数值
    private int curProvincePosition = 0;//标记第一个
    /**
     * Province ids in sibling order; index i here matches index i in mChildren.
     */
    private ArrayList<Integer> mParent = null;
    /**
     * Set only when a city row is tapped; stays -1 until then.
     */
    private Integer selectedCityId = -1;
    /**
     * Backs the right-hand adapter, so a province click clears and refills it in place rather than
     * assigning a new list.
     */
    private ArrayList<Integer> mChild = null;
    /**
     * One list of city ids per province, in the same order as mParent.
     */
    private ArrayList<ArrayList<Integer>> mChildren = null;
    private String cityName;
    /**
     * Centre point for keyword search, set from a picked city, the intent position or the device
     * location; onClick only searches when it is non-null and both x and y are nonzero.
     */
    private Point searchPoint;
    /**
     * Reset to 0 by keySearch so the first result page clears old items; incremented after each
     * page is appended.
     */
    private int keyAddrCurrentPage = 0;//当前的页数
    private List<PoiFavoriteInfo> keyAddrItems = new ArrayList<>();
    /**
     * Read when the last result row becomes visible, to decide whether to ask for another page.
     */
    private boolean haskeyAddrNextPage;
    private double dLat = 0, dLon = 0;

    private MyApplication myApplication;//app的实例对象
    //各种请求
    private PoiQuery mPoiQuery;

    //各种初始化的类
    private MapRenderer mRenderer;

    //各种适配器
    private CommonAdapter leftBaseQuickAdapter;//左边listView的适配器
    /**
     * Right-hand city list adapter over mChild.
     */
    private CommonAdapter rightBaseQuickAdapter;
    /**
     * Result list adapter over keyAddrItems.
     */
    private CommonAdapter keyAddrAdapter;

    //各种UI
    private TubaMapView mDemoMapView;
    /**
     * Holds the province and city lists; it is shown while the result list is hidden, and the
     * reverse.
     */
    private LinearLayout ll_province_city;
    private EditText et_key;
    private Button btn_search;
    private TextView tv_city;
    private ListView mLeft;
    private ListView mRight;
    private ImageView goLocPointIv; //定位到当前位置
    private PullToRefreshListView keyAddrListView;
    /**
     * Made visible whenever a search ends with no items.
     */
    private View keySearchEmptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_location);
        super.onCreate(savedInstanceState);
    }

    /**
     * The map view is torn down and nulled, then queued handler work is dropped so that a later
     * message cannot reach the nulled map view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        WorldManager.getInstance().cleanup();
        if (mDemoMapView != null) {
            mDemoMapView.onDestroy();
        }
        mDemoMapView = null;
        PoiQuery.getInstance().cleanup();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The null check matters because onDestroy sets mDemoMapView to null.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        if (mDemoMapView != null) {
            mDemoMapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        if (mDemoMapView != null) {
            mDemoMapView.onResume();
        }
    }

    /**
     * WorldManager is initialised before initSearchCityData because that method reads the region
     * tree from it.
     */
    @Override
    protected void initVariables() {
        myApplication = (MyApplication) getApplication();
        userInfo = myApplication.getUserInfo();
        WorldManager.getInstance().init();
        initSearchCityData();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ImageView iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_city.setOnClickListener(this);
        et_key = (EditText) findViewById(R.id.et_key);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        ll_province_city = (LinearLayout) findViewById(R.id.ll_province_city);
        goLocPointIv = (ImageView) findViewById(R.id.iv_go_loc_point);
        goLocPointIv.setOnClickListener(this);
        mDemoMapView = (TubaMapView) findViewById(R.id.tuba_mapview);
        mDemoMapView.setZoomHandler(handler);
        // Once the user drags the map it is no longer on the device location, so the locate button
        // shows its not-centred icon.
        mDemoMapView.setOnMapMoveListener(new TubaMapView.OnMapMoveListener() {
            @Override
            public void onActionUp() {
                goLocPointIv.setImageDrawable(ContextCompat.getDrawable(SearchLocationActivity.this, R.drawable.cur_loc_no_center));
            }
        });
        // PoiQuery is set up before the result list, whose last-row listener calls mPoiQuery.
        initPoiQuery();
        initProvinceAndCityListView();
        initKeyAddrListView();
    }

    //初始化poiQuery
    private void initPoiQuery() {
        PoiQueryInitParams param = new PoiQueryInitParams();
        param.pageSize = 10;
        LogUtils.logd(TAG, "pageSize:" + param.pageSize);
        try {
            PoiQuery.getInstance().init(param);
            mPoiQuery = PoiQuery.getInstance();
        } catch (Exception e) {
            Log.e(TAG, "Error on initializing the PoiQuery Environment -> Reason: " + e.getMessage());
            ToastUtils.showShort("地图搜索功能初始化失败");
        }
        // Search mode and callback are set so that query results arrive in onPoiQuery.
        mPoiQuery.setMode(0);
        mPoiQuery.setCallback(this);
        mPoiQuery.setQueryParams(7, 20000);//要设置的最大半径
        mPoiQuery.setQueryParams(4, 20000);
    }

    //初始化省份和城市的列表
    private void initProvinceAndCityListView() {
        mLeft = (ListView) findViewById(R.id.lv_left);
        mRight = (ListView) findViewById(R.id.lv_right);
        // The left list draws province names; row views are reused, so both branches set colour
        // and background every time.
        leftBaseQuickAdapter = new CommonAdapter<Integer>(this, R.layout.item_province, mParent) {
            @Override
            protected void convert(ViewHolder viewHolder, Integer item, int position) {
                TextView tv = (TextView) viewHolder.getView(R.id.tv);
                //默认字体颜色
                tv.setTextColor(ContextCompat.getColor(SearchLocationActivity.this, R.color
                        .text_blue_4db2ff));
                if (curProvincePosition == position) {
                    tv.setTextColor(ContextCompat.getColor(SearchLocationActivity.this, R.color
                            .textDeepColor));
                    tv.setBackgroundResource(R.color.white);
                } else {
                    tv.setTextColor(ContextCompat.getColor(SearchLocationActivity.this, R.color
                            .white));
                    tv.setBackgroundResource(R.color.text_blue_4db2ff);
                }
                // A WmrObject is built from the region id only to read its Chinese name.
                WmrObject wb = new WmrObject(item);
                tv.setText(wb.chsName);
            }
        };
        mLeft.setAdapter(leftBaseQuickAdapter);
        rightBaseQuickAdapter = new CommonAdapter<Integer>(this, R.layout.item_province, mChild) {
            @Override
            protected void convert(ViewHolder viewHolder, Integer item, int position) {
                viewHolder.setText(R.id.tv, new WmrObject(item).chsName);
            }
        };
        mRight.setAdapter(rightBaseQuickAdapter);
        // Scrolls the city list to the row whose index equals the current province position, 0 at
        // first.
        mRight.setSelection(curProvincePosition);

        //点击省份后，更新城市列表
        mLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Refreshes the left list so the highlight moves, then swaps mChild to that
                // province's cities and redraws the right list.
                curProvincePosition = position;
                leftBaseQuickAdapter.notifyDataSetChanged();
                mChild.clear();
                mChild.addAll(mChildren.get(curProvincePosition));
                rightBaseQuickAdapter.notifyDataSetChanged();
            }
        });

        //点击城市后，选中该城市并跳转过去
        mRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped city becomes the search centre, its name fills tv_city (which onClick
                // requires to be non-empty), and the lists close before the map animates there.
                selectedCityId = (Integer) parent.getAdapter().getItem(position);
                WmrObject wb = new WmrObject(selectedCityId);
                searchPoint = wb.pos; //保存当前搜索的点
                cityName = wb.chsName;
                tv_city.setText(cityName);
                setBtnSearchName();
                //跳转到相应的城市
                moveToCenter(wb.pos);
                goLocPointIv.setImageDrawable(ContextCompat.getDrawable(SearchLocationActivity.this, R.drawable.cur_loc_no_center));
            }
        });
    }

    //初始化搜索结果的list
    private void initKeyAddrListView() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        keyAddrAdapter = new CommonAdapter<PoiFavoriteInfo>(this, R.layout.select_addr_item, keyAddrItems) {
            @Override
            protected void convert(ViewHolder viewHolder, PoiFavoriteInfo item, int position) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "item:" + item);
                TextView addrTitle = (TextView) viewHolder.getView(R.id.tv_addr_title);
                addrTitle.setText("" + item.fav.name);
                viewHolder.setText(R.id.tv_addr_detail, "" + item.fav.address);
                View selectView = viewHolder.getView(R.id.iv_select_icon);
                // Only the first row shows the select icon when drawn; a tapped row also shows it
                // just before the screen closes.
                if (position == 0) {
                    selectView.setVisibility(View.VISIBLE);
                } else {
                    selectView.setVisibility(View.INVISIBLE);
                }
            }
        };
        keyAddrListView = (PullToRefreshListView) findViewById(R.id.refresh_list_search_addr);
        // Pull gestures are off; further pages load from the last-visible listener instead.
        keyAddrListView.setMode(PullToRefreshBase.Mode.DISABLED);
        View emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout
                .empty_view_search_addr, null);
        keySearchEmptyView = emptyView.findViewById(R.id.ll_empty_view_search_addr);
        keyAddrListView.setEmptyView(emptyView);
        keyAddrListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                LogUtils.log(TAG, LogUtils.getThreadName());
                // loadNextPage results come back as event 4 in onPoiQuery; since
                // keyAddrCurrentPage is then above 0, refereshKeyAddrResult appends rather than
                // clears.
                if (haskeyAddrNextPage) {
                    mPoiQuery.loadNextPage(null);
                }
            }
        });
        final ListView listView = keyAddrListView.getRefreshableView();
        listView.setAdapter(keyAddrAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ((ImageView) view.findViewById(R.id.iv_select_icon))
                        .setVisibility(View.VISIBLE);
                PoiFavoriteInfo poiFavoriteInfo = (PoiFavoriteInfo) parent.getAdapter().getItem(position);
                Point selectKeyAddrPoint = poiFavoriteInfo.fav.pos;
                String regionName = poiFavoriteInfo.fav.regionName;
                String address = poiFavoriteInfo.fav.address;
                String result;
                // The region prefix is joined with the rest of the address. For regionName "A市"
                // and address "A市B区C路", the first 市 is at index 1, so the result is "A市" + "B区C路"
                // = "A市B区C路". With no 市 in the address, the two strings are simply joined.
                if (regionName.equals(address)) {
                    result = address;
                } else {
                    int first = address.indexOf("市");
                    if (first != -1) {
                        result = regionName + address.substring(first + 1, address.length());
                    } else {
                        result = regionName + address;
                    }
                }
                LogUtils.logd(TAG, "address:" + regionName + address);
                LogUtils.logd(TAG, "result:" + result);
                Intent intent = new Intent();
                // The point's integer coordinates are divided by 100000.0, so x = 11640000 becomes
                // 116.4.
                intent.putExtra("lon", selectKeyAddrPoint.x / 100000.0);
                intent.putExtra("lat", selectKeyAddrPoint.y / 100000.0);
                intent.putExtra("addr", result);
                // The caller receives lon, lat and addr with RESULT_OK, then this screen closes.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    /**
     * Hides both lists and restores the label "搜索". onClick treats the label "取消" as the signal to
     * cancel, so the label doubles as state.
     */
    private void setBtnSearchName() {
        ll_province_city.setVisibility(View.GONE);
        keyAddrListView.setVisibility(View.GONE);
        btn_search.setText("搜索");
    }

    //跳转到点
    private void moveToCenter(Point point) {
        if (mRenderer != null) {
            mRenderer.beginAnimations();
            mRenderer.setWorldCenter(point);
            mRenderer.setZoomLevel(8);
            mRenderer.commitAnimations(500, 0);
        }
    }

    @Override
    protected void loadData() {

    }


    /**
     * Walks a two-level tree through first-child and next-sibling links, where -1 ends each chain.
     * A root with provinces P1 and P2, where P1 has cities C1 and C2, gives mParent [P1, P2] and
     * mChildren [[C1, C2], [...]]. If the root has no children, mChild stays empty.
     */
    public void initSearchCityData() {
        WorldManager wm = WorldManager.getInstance();
        WmrObject wb = new WmrObject(wm.getRoot());
        mParent = new ArrayList<>();
        mChildren = new ArrayList<>();
        // The province id advances at the end of the loop body, from the province's next sibling.
        for (int provinceId = wb.getFirstChildId(); provinceId != -1; ) {
            mParent.add(provinceId);
            ArrayList<Integer> list = new ArrayList<>();
            WmrObject province = new WmrObject(provinceId);
            for (int cityId = province.getFirstChildId(); cityId != -1; ) {
                WmrObject city = new WmrObject(cityId);
                list.add(cityId);
                cityId = city.getNextSiblingId();
            }
            mChildren.add(list);
            provinceId = province.getNextSiblingId();
        }
        LogUtils.logd(TAG, "mChildren:" + mChildren.size());
        mChild = new ArrayList<>();
        // Guards the get, which would throw on an empty mChildren.
        if (mChildren.size() > 0) {
            mChild.addAll(mChildren.get(curProvincePosition));
            LogUtils.logd(TAG, "mchild:" + mChild);
        }
    }


    @Override
    public void onPoiQuery(int event, int err, Object data) {
        String msg = null;
        try {
            switch (event) {
                case 2:
                    switch (err) {
                        case 0:
                            msg = "无错误";
                            break;
                        case 2:
                            msg = "无搜索结果";
                            break;
                        case 3:
                            msg = "查询无结果";
                            break;
                        case 4:
                            msg = "不支持的功能操作";
                            break;
                        case 5:
                            msg = "请连接网络";
                            break;
                        default:
                            break;
                    }
                    if (msg != null) {
                        ToastUtils.showShort(msg);
                    }
                    keyAddrItems.clear();
                    keySearchEmptyView.setVisibility(View.VISIBLE);
                    keyAddrAdapter.notifyDataSetChanged();
                    break;
                case 4:
                    refereshKeyAddrResult();
                    break;
                case 8:
                    switch (err) {
                        case 0:
                            msg = "无错误";
                            break;
                        case 2:
                            msg = "无搜索结果";
                            break;
                        case 3:
                            msg = "查询无结果";
                            break;
                        case 4:
                            msg = "不支持的功能操作";
                            break;
                        case 5:
                            msg = "请连接网络";
                            break;
                        default:
                            break;
                    }
                    if (msg != null) {
                        ToastUtils.showShort(msg);
                    }
                    keyAddrItems.clear();
                    keySearchEmptyView.setVisibility(View.VISIBLE);
                    keyAddrAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Page 0 clears old items first. For a page whose first index is 10 and last index is 19, the
     * inclusive loop appends 10 items, records whether more pages exist, and increments the page
     * count. A zero result count only redraws and blocks further paging.
     */
    private void refereshKeyAddrResult() {
        if (keyAddrCurrentPage == 0) {
            keyAddrItems.clear();
        }
        if (mPoiQuery.getResultNumber() != 0) {
            final int first = mPoiQuery.getCurrentPageFirstResultIndex();
            final int last = mPoiQuery.getCurrentPageLastResultIndex();
            for (int i = first; i <= last; i++) {
                keyAddrItems.add(mPoiQuery.getResultAsPoiFavoriteInfo(i));
            }
            keyAddrAdapter.notifyDataSetChanged();
            haskeyAddrNextPage = mPoiQuery.hasNextPage();
            keyAddrCurrentPage++;
        } else {
            keyAddrAdapter.notifyDataSetChanged();
            haskeyAddrNextPage = false;
        }
        // The empty view is only ever shown here, never hidden.
        if (keyAddrItems.size() == 0) {
            keySearchEmptyView.setVisibility(View.VISIBLE);
        }
        LogUtils.logd(TAG, "keyAddrCurrentPage:" + keyAddrCurrentPage + ",,,result size :" + keyAddrItems.size() + ",,,VALUE:" +
                keyAddrItems);
    }


    @Override
    public void onReverseGeoRequest(ReverseGeocoder reverseGeocoder, int event, int err, Object object) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        switch (event) {
            case 2:
                ReverseGeocoderDetail result = reverseGeocoder.getResult();
                LogUtils.logd(TAG, LogUtils.getThreadName() + "succeeded:" + result.toString());
                ((TextView) object).setText(result.city);
                break;
            case 3:
                switch (err) {
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }


    /**
     * 启动反向地理编码
     */
    private void startReverGeocoder(Point point) {
        // A new geocoder is created on every call, bound to this activity as its handler and to
        // tv_city.
        ReverseGeocoder mReverseGeocoder = new ReverseGeocoder(this, tv_city);
        mReverseGeocoder.setMode(0);
        mReverseGeocoder.start(point);
    }

    /**
     * Stops with a toast when there is no network. The query only runs once mRenderer exists, and
     * the page counter is reset first so the first callback replaces old results.
     */
    public void keySearch(String key, Point point) {
        if (!SystemUtils.checkNetwork(this)) {
            ToastUtils.showShort("请连接网络");
            return;
        }
        if (mRenderer != null) {
            keyAddrCurrentPage = 0;
            mPoiQuery.queryByKeyword(key, point, null);
        }
    }

    @Override
    public void onClick(View v) {
        // The search button acts as cancel when its label reads "取消". Otherwise it checks the city
        // text, then the keyword, then whether searchPoint is set. The result list is shown even
        // when searchPoint is unset and no query is sent.
        switch (v.getId()) {
            case R.id.iv_go_loc_point:
                toLocPoint();
                break;
            case R.id.btn_search:
                if ("取消".equals(btn_search.getText().toString())) {
                    setBtnSearchName();
                    return;
                }
                String key = et_key.getText().toString();
                if (TextUtils.isEmpty(tv_city.getText().toString())) {
                    ToastUtils.showShort("请选择城市");
                    return;
                } else if (TextUtils.isEmpty(key)) {
                    ToastUtils.showShort("请输入查询地点");
                    return;
                } else {
                    // Zero x or y is treated as no point chosen.
                    if (searchPoint != null && searchPoint.x != 0 && searchPoint.y != 0) {
                        keySearch(key, searchPoint);
                    }
                }
                setKeyListVisible(true);
                break;
            // Opens the province and city picker.
            case R.id.tv_city:
                setKeyListVisible(false);
                break;
            default:
                break;
        }
    }

    /**
     * Both branches set the label to "取消", so the next button press closes whichever panel is
     * open.
     */
    private void setKeyListVisible(boolean isVisible) {
        if (isVisible) {
            ll_province_city.setVisibility(View.GONE);
            keyAddrListView.setVisibility(View.VISIBLE);
        } else {
            ll_province_city.setVisibility(View.VISIBLE);
            keyAddrListView.setVisibility(View.GONE);
        }
        btn_search.setText("取消");
    }

    /**
     * 地图定位
     */
    private void toLocPoint() {
        // Works only once mRenderer exists and the application has a nonzero location; otherwise
        // it toasts that location is still pending.
        double lon = myApplication.getdLon();
        double lat = myApplication.getdLat();
        if (mRenderer != null && lon != 0 && lat != 0) {
            Point locPoint = new NdsPoint(lon, lat).toPoint();
            Point centerPoint = mRenderer.getWorldCenter();
            //判断是否为当前点
            if (!centerPoint.equals(locPoint.x, locPoint.y)) { //如果中心点不在当前位置，就跳转
                startReverGeocoder(locPoint);
                mRenderer.beginAnimations();
                mRenderer.setWorldCenter(locPoint);
                mDemoMapView.refreshLocationIcon();
                mRenderer.commitAnimations(500, 0);
                handler.sendEmptyMessage(1111);
            }
            goLocPointIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cur_loc_center));
        } else {
            ToastUtils.showShort("还在定位中，请稍后！");
        }
    }

    //各种消息处理
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1110:
                case 1111:
                    double lon = myApplication.getdLon();
                    double lat = myApplication.getdLat();
                    Point locPoint = new NdsPoint(lon, lat).toPoint();
                    startReverGeocoder(locPoint);  //定位到自身的位置
                    searchPoint = locPoint; //保存当前的点
                    break;
                case 1:
                    // Message 1 is where mRenderer is first obtained; moveToCenter, keySearch and
                    // toLocPoint do nothing until then.
                    mRenderer = mDemoMapView.getMapRenderer();
                    dLat = getIntent().getDoubleExtra("lat", 0);
                    dLon = getIntent().getDoubleExtra("lon", 0);
                    // Both intent coordinates must be nonzero; otherwise the map shows its default
                    // centre and searchPoint stays unset.
                    if (dLat != 0 && dLon != 0) {
                        Point carPoint = new NdsPoint(dLon, dLat).toPoint();
                        moveToCenter(carPoint);
                        startReverGeocoder(carPoint);
                        searchPoint = carPoint;
                    } else {
                        mDemoMapView.setCenter(); //没有传入位置就显示默认视图
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
