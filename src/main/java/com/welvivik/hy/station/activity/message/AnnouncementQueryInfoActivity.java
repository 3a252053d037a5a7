/*
 * Shows one notice's details and its attachment list, requested on start from the noticeId extra.
 * Tapping an attachment chooses a route. If MyApplication.ismIsInitTBSSuccess() is false, every
 * file goes to a confirm dialog that downloads the file and opens it through the handler. If it is
 * true, document types are downloaded or reused and shown in AnnouncementQueryX5ReaderActivity,
 * video types open in VideoPlayActivity, and any other type gets the dialog. Every route also
 * reports the open through appOperationNoticeDetails. Files are saved in the folder from
 * FileUtils.createXincaidongPath under the name given by DownloadUtil.getNameFromUrl, so a file
 * already there is reused instead of downloaded again.
 */
package com.welvivik.hy.station.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.adapter.listview.CommonAdapter;
import com.miriza.common.adapter.listview.ViewHolder;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.utils.DownloadUtil;
import com.welvivik.hy.station.utils.EmptyUtil;
import com.welvivik.hy.station.utils.FileUtils;
import com.welvivik.hy.station.utils.Utils;
import com.telbelix.entity.NoticeFile;
import com.telbelix.presenter.AnnouncementQueryInfoImpl;
import com.telbelix.presenter.AnnouncementQueryX5ReaderImpl;
import com.telbelix.presenter.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnnouncementQueryInfoActivity extends AppBaseActivity implements View.OnClickListener, AnnouncementQueryInfoImpl.AnnouncementQueryCallBack,AnnouncementQueryX5ReaderImpl.AnnouncementQueryCallBack{

    private BasePresenter.QueryAppNoticeDetailsPresenter presenter;
    private TextView tx_title,tx_type,tx_publisher,tx_time,tx_context;
    private ProgressBar progressBar;
    private ListView lv_account;
    private CommonAdapter<Map<String, Object>> adapter;
    private Map<String, Object> map;
    /**
     * Backing list for the attachment adapter. success points it at the response's
     * tdsNoticeFileList, and item clicks index into it.
     */
    private List<Map<String, Object>> allMap = new ArrayList<>();
    private BasePresenter.AppOperationNoticeDetailsPresenter operationNoticePresenter;
    /**
     * Holds the path of the last file passed to downLoad or downloadword.
     */
    private String url;
    /**
     * Message 100 opens the downloaded file. The path is rebuilt from the url carried in the
     * message's obj.
     */
    private  Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {

                case 100:
                    Log.d("TAG", "handler ");
                    File file = FileUtils.createXincaidongPath();
                    // The path is built the same way downLoad checks for the file, so it names the
                    // file that was just downloaded or was already present.
                    FileUtils.openFileByPath(getApplicationContext(), file.getAbsolutePath()+File.separator+ DownloadUtil.getNameFromUrl((String) message.obj));

                    break;

            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_announcement_query_info);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        tx_title = (TextView) findViewById(R.id.tx_title);
        tx_type = (TextView) findViewById(R.id.tx_type);
        tx_publisher = (TextView) findViewById(R.id.tx_publisher);
        tx_time = (TextView) findViewById(R.id.tx_time);
        tx_context = (TextView) findViewById(R.id.tx_context);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Stays hidden until getData starts a request.
        progressBar.setVisibility(View.GONE);

        lv_account = (ListView) findViewById(R.id.listview_account);

        presenter = new AnnouncementQueryInfoImpl(this, this);

        operationNoticePresenter = new AnnouncementQueryX5ReaderImpl(this, this);

        adapter = new CommonAdapter<Map<String, Object>>(this, R.layout.item_announcementquery_info, allMap) {
            @Override
            protected void convert(ViewHolder viewHolder, Map<String, Object> item, int position) {
                LogUtil.d("TAG", " "+item);
                // A missing file name is shown as the text "null", because it is concatenated into
                // a string.
                viewHolder.setText(R.id.tx_enclosure_name,  ""+item.get("noticeFileName"));
            }
        };

        lv_account.setAdapter(adapter);
        // The list stays empty until success hands the response's files to the adapter.
        getData();

        lv_account.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LogUtil.d("TAG", " i "+i+" l "+l);
                // This is a plain ListView, so the click index maps directly into allMap with no
                // offset.
                Map<String, Object> map = allMap.get(i);
                NoticeFile noticeFile  = new NoticeFile();
                // Each value is converted to a string by concatenation, so a missing key becomes
                // the text "null".
                noticeFile.setNoticeFileId(""+ map.get("noticeFileId"));
                noticeFile.setNoticeId(""+map.get("noticeId"));
                noticeFile.setNoticeFileName(""+map.get("noticeFileName"));
                noticeFile.setNoticeFilePath(""+map.get("noticeFilePath"));
                noticeFile.setUploadTime(""+map.get("uploadTime"));
                noticeFile.setUploadUser(""+map.get("uploadUser"));
                noticeFile.setUploadUserName(""+map.get("uploadUserName"));
                noticeFile.setFileId(""+map.get("fileId"));
                noticeFile.setFileType(""+map.get("fileType"));
                // The extension of noticeFilePath decides which route below the file takes.
                String extensionName = FileUtils.getFileType(noticeFile.getNoticeFilePath());
                ToastUtils.showToast(AnnouncementQueryInfoActivity.this," 内核加载 "+MyApplication.ismIsInitTBSSuccess());
                if(!MyApplication.ismIsInitTBSSuccess()) {
                    otherOpen(noticeFile,map);
                } else {
                    // Document types must match the extension exactly. The video check below uses
                    // contains, so any extension that includes one of those strings matches; for
                    // example, "rmvb" already matches on "rm".
                    if(extensionName.equals("doc") || extensionName.equals("docx") || extensionName.equals("ppt")
                            || extensionName.equals("pptx") || extensionName.equals("xls") || extensionName.equals("xlsx")
                            || extensionName.equals("pdf") || extensionName.equals("txt") || extensionName.equals("epub")) {
                        downloadword(noticeFile);
                        // The open is reported as soon as the download starts, without waiting for
                        // it to finish.
                        appOperationNoticeDetails(""+map.get("noticeFileId"));
                    } else if (extensionName.contains("wmv") || extensionName.contains("asf") || extensionName.contains("asx")
                            || extensionName.contains("rm") || extensionName.contains("rmvb") || extensionName.contains("mp4") // 视频格式
                            || extensionName.contains("3gp") || extensionName.contains("mov") || extensionName.contains("m4v")
                            || extensionName.contains("avi") || extensionName.contains("dat") || extensionName.contains("mkv")
                            || extensionName.contains("flv") || extensionName.contains("vob")) {
                        Intent intent = new Intent(AnnouncementQueryInfoActivity.this,VideoPlayActivity.class);
                        intent.putExtra("videoUrl", noticeFile.getNoticeFilePath());
                        startActivity(intent);

                        appOperationNoticeDetails(""+map.get("noticeFileId"));
                    } else {
                        otherOpen(noticeFile,map);
                    }
                }

            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
        }
    }

    private void otherOpen(final NoticeFile noticeFile,Map<String, Object> map) {
        // The dialog cannot be cancelled and is closed only by its buttons. The open is reported
        // when the dialog is shown, whichever button is pressed later.
        MyMessageDialog authDialog = new MyMessageDialog(this, R.style.myStyle);
        authDialog.setCancelable(false);
        authDialog.setMessage("提示","附件"+noticeFile.getNoticeFileName()+"没有对应的在线预览工具，只能下载之后使用对应的工具展示，是否下载?","确定","取消",true);
        authDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                LogUtil.d("TAG", " confirmMethod "+noticeFile.getNoticeFilePath());
                downLoad(noticeFile.getNoticeFilePath());
            }

            @Override
            public void cancelMethod() {
                LogUtil.d("TAG", " cancelMethod ");
            }
        });
        authDialog.show();
        appOperationNoticeDetails(""+map.get("noticeFileId"));
    }
    private void getData() {
        // The extra is parsed as a double and truncated, so "123.0" becomes 123. A value of -1
        // skips the request, and the screen then shows no details.
        long noticeId = (long) Double.parseDouble(getIntent().getStringExtra("noticeId"));
        if (noticeId != -1) {
            progressBar.setVisibility(View.VISIBLE);
            presenter.queryAppNoticeDetails(userInfo.getToken(), noticeId);
        }
    }


    @Override
    public void success(Object data) {
        LogUtil.d("TAG", " "+data);
        progressBar.setVisibility(View.GONE);
        map = (Map<String, Object>) data;
        tx_title.setText(Utils.getValue(""+map.get("noticeName")));
        tx_type.setText(Utils.getValue(""+map.get("noticeReleaseType")));
        tx_publisher.setText(Utils.getValue(""+map.get("updateUserName")));
        tx_time.setText(Utils.getValue(""+map.get("updateTime")));
        tx_context.setText(Utils.getValue(""+map.get("noticeContent")));
        // The click handler reads allMap, so it is pointed at the same response list that is given
        // to the adapter.
        allMap = (ArrayList)map.get("tdsNoticeFileList");
        LogUtil.d("TAG", " "+allMap);
        adapter.appendHead(allMap);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void fail(int resultCode, String errorMessage) {
        // A failure only hides the spinner. The fields and the attachment list stay empty and no
        // message is shown.
        progressBar.setVisibility(View.GONE);
    }


    private void downLoad(final String url) {
        // Stored in the shared url field; the handler receives the url in its message.
        this.url = url;
        // If the target file already exists, the download is skipped and the handler is messaged
        // directly.
        final File file = FileUtils.createXincaidongPath();
        if (!EmptyUtil.isEmpty(url)) {
            if (FileUtils.fileIsExists(file.getAbsolutePath() + File.separator + DownloadUtil.getNameFromUrl(url))) {
                handler.obtainMessage(100, url).sendToTarget();
            } else {
                DownloadUtil.get().download(url, file.getAbsolutePath(), new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        Log.d("TAG", "onDownloadSuccess ");
                        Log.d("TAG", " " + file.getAbsolutePath() + File.separator + DownloadUtil.getNameFromUrl(url));

                        // Opening goes through the handler, so it runs on the thread that created
                        // the handler, the main thread, because the handler is built together with
                        // the activity.
                        handler.obtainMessage(100, url).sendToTarget();
                    }

                    @Override
                    public void onDownloading(int progress) {
                        Log.d("TAG", "onDownloading " + progress);
                    }

                    @Override
                    public void onDownloadFailed() {
                        // A failure is only logged, so the user gets no feedback.
                        Log.d("TAG", "onDownloadFailed ");
                    }
                });
            }
        }
    }


    private void appOperationNoticeDetails(String noticeFileid) {
        // The notice id is read again from the intent in the same way as in getData. Removing ".0"
        // turns an id such as "45.0" into "45" before it is sent. The literal "6" is passed
        // through as given.
        long noticeId = (long) Double.parseDouble(getIntent().getStringExtra("noticeId"));
        String createUserId =userInfo.getAccountId();
        String accountName = userInfo.getAccountName();
        if (noticeId != -1) {
            progressBar.setVisibility(View.VISIBLE);
            operationNoticePresenter.appOperationNoticeDetails(userInfo.getToken(), noticeId,noticeFileid.replace(".0",""),"6",createUserId,accountName);
        }
    }
    @Override
    public void successX5Reader(Object version) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void failX5Reader(int resultCode, String errorMessage) {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Uses the same existence check and folder as downLoad, but a ready file opens in the reader
     * through gotoX5 instead of going through the handler.
     */
    private void downloadword(final NoticeFile noticeFile) {

        // Sets the shared url field, used below to build the file path; gotoX5 takes the path
        // from the NoticeFile it is given.
        url= noticeFile.getNoticeFilePath();
        final File file = FileUtils.createXincaidongPath();
        if (!EmptyUtil.isEmpty(url)) {
            if (FileUtils.fileIsExists(file.getAbsolutePath() + File.separator + DownloadUtil.getNameFromUrl(url))) {
                Log.d("TAG", " " + file.getAbsolutePath() + File.separator + DownloadUtil.getNameFromUrl(url));
                gotoX5(file,noticeFile);
            } else {
                DownloadUtil.get().download(url, file.getAbsolutePath(), new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        Log.d("TAG", "onDownloadSuccess ");
                        Log.d("TAG", " " + file.getAbsolutePath() + File.separator + DownloadUtil.getNameFromUrl(url));
                        gotoX5(file,noticeFile);
                    }

                    @Override
                    public void onDownloading(int progress) {
                        Log.d("TAG", "onDownloading " + progress);
                    }

                    @Override
                    public void onDownloadFailed() {
                        Log.d("TAG", "onDownloadFailed ");
                    }
                });
            }
        }
    }

    private void gotoX5(File file,NoticeFile noticeFile) {
        Intent starter = new Intent(AnnouncementQueryInfoActivity.this,AnnouncementQueryX5ReaderActivity.class);
        // The reader gets the local path built the same way as the existence check, plus the
        // attachment's display name.
        starter.putExtra("filePath", file.getAbsolutePath() + File.separator + DownloadUtil.getNameFromUrl(noticeFile.getNoticeFilePath()));
        starter.putExtra("name",noticeFile.getNoticeFileName());
        startActivity(starter);
    }
}
