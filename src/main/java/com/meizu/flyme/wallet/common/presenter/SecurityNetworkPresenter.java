/*
 * Runs a network test for a security screen. It reads speed and test data from bundled JSON
 * assets, and it runs timed download and upload probes that report to the view. Each probe starts
 * a real transfer, either a PRDownloader download or an OSS put of a file in the Downloads folder,
 * alongside a separate 300 ms ticker. The ticker, not the transfer, drives the progress the view
 * sees, and it stops the transfer once the tick reaches 17. The ticker lives in the shared
 * mCountDown field and the download id in mDownloaderId, and detachView disposes and cancels both.
 * The view can be supplied after construction through setView.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.content.Context;
import android.os.Environment;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.meizu.flyme.wallet.card.bean.InternetSpeedBean;
import com.meizu.flyme.wallet.card.bean.InternetTestBean;
import com.meizu.flyme.wallet.card.util.AssentUtils;
import com.meizu.flyme.wallet.card.util.GsonUtils;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.constant.Constant;
import com.meizu.flyme.wallet.common.contract.SecurityNetworkContract;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.util.RxUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class SecurityNetworkPresenter extends BasePresenter<SecurityNetworkContract.View> implements SecurityNetworkContract.Presenter {
    private String TAG = SecurityNetworkPresenter.class.getSimpleName();


    public final long INTERVAL = 15 * 24 * 60 * 60 * 1000;
    /**
     * Client built in the constructor and used only by startUploadTest.
     */
    private OSS mOSS;

    /**
     * Id that PRDownloader returned for the latest download. The ticker uses it to pause the
     * download and detachView uses it to cancel it.
     */
    private int mDownloaderId;
    /**
     * Holds only the most recently started ticker. Starting the upload test after the download
     * test replaces the reference, and detachView disposes whichever ticker is stored.
     */
    private Disposable mCountDown;

    /**
     * Builds with no view, so setView must be called before any method that calls back into mView.
     */
    public SecurityNetworkPresenter(Context context) {
        this(context, null);
    }

    public SecurityNetworkPresenter(Context context, SecurityNetworkContract.View view) {
        super(context, view);
        mOSS = getStsToken();
    }

    /**
     * Returns this so the view can be set in a chain right after construction.
     */
    public SecurityNetworkPresenter setView(SecurityNetworkContract.View view) {
        mView = view;
        return this;
    }

    /**
     * Parses security_internet_speed.json from assets and passes its speed list to the view. The
     * asset must parse to a non-null bean, or getSpeedList fails.
     */
    @Override
    public void fetchLocalSpeedBean() {
        String nameTest = "security_internet_speed.json";
        String jsonTest = AssentUtils.getJsonFromAssent(mContext, nameTest);
        InternetSpeedBean model = GsonUtils.fromJson(jsonTest, InternetSpeedBean.class);
        mView.fetchLocalSpeedBeanSuccess(model.getSpeedList());
    }
    /**
     * Parses security_internet_data.json the same way and passes the whole bean to the view rather
     * than a list.
     */
    @Override
    public void fetchLocalTestData() {
        String nameTest = "security_internet_data.json";
        String jsonTest = AssentUtils.getJsonFromAssent(mContext, nameTest);
        InternetTestBean model = GsonUtils.fromJson(jsonTest, InternetTestBean.class);
        mView.fetchLocalTestDataSuccess(model);
    }

    /**
     * Downloads a fixed file into the Downloads folder as test_down_file. Pause, completion and
     * error are only logged, and only cancel is passed to the view. The download's own progress
     * listener does nothing; the progress the view sees comes from the ticker below.
     */
    @Override
    public void startDownloadTest() {
        String url = "https://downloads.example/apk/wallet_6.0.15_2020-12-07_release_prd.apk";
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator
                + Environment.DIRECTORY_DOWNLOADS;
        // The id is kept so the ticker and detachView can reach this download later.
        mDownloaderId = PRDownloader.download(url, dirPath,
                "test_down_file")
                .build()
                .setOnStartOrResumeListener(() -> mView.onDownLoadStart())
                .setOnPauseListener(() -> Log.e(TAG, "暂停"))
                .setOnCancelListener(() -> {
                    Log.e(TAG, "取消下载");
                    if (mView != null) {
                        mView.onDownLoadCancel();
                    }
                })
                .setOnProgressListener((progress) -> {
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Log.e(TAG, "onDownloadComplete");
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        Log.e(TAG, "onError");
                    }
                });

        // 每300毫秒回报一次进度，第17次后暂停下载
        mCountDown = RxUtils.interval(0, 300, TimeUnit.MILLISECONDS)
                .subscribe((tick) -> {
                    // The view receives the raw tick count as its progress. With 300 ms steps,
                    // tick 17 arrives about 17 × 300 = 5100 ms after the first tick.
                    mView.onDownloadProgress(tick);
                    if (tick >= 17) {
                        // The download is only paused here; detachView later cancels it by the
                        // same id.
                        PRDownloader.pause(mDownloaderId);
                        // The field is read inside the lambda rather than captured. This works
                        // because by tick 17 the subscribe call has returned and assigned
                        // mCountDown.
                        mCountDown.dispose();
                        if (mView != null) {
                            // The view is told the download was cancelled even though it was
                            // paused.
                            mView.onDownLoadCancel();
                        }
                    }
                });
    }

    /**
     * Uploads Downloads/test_down_file.temp to the mywallet bucket under the key
     * test_down_file.temp. Progress, success and failure are only logged and never reach the view.
     */
    @Override
    public void startUploadTest() {
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator
                + Environment.DIRECTORY_DOWNLOADS;

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("mywallet", "test_down_file.temp", dirPath + "/test_down_file.temp");

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // task is effectively final, so the ticker lambda below can cancel it.
        OSSAsyncTask task = mOSS.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "onSuccess");
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
        // Same ticker as the download test. The view's upload progress is the tick count, and at
        // tick 17 the upload task is cancelled and the view is told.
        mCountDown = RxUtils.interval(0, 300, TimeUnit.MILLISECONDS)
                .subscribe((tick) -> {
                    mView.onUploadProgress(tick);
                    if (tick >= 17) {
                        task.cancel();
                        mCountDown.dispose();
                        if (mView != null) {
                            mView.onUploadCancel();
                        }
                    }
                });
    }

    /**
     * Same client setup as OSSPresenter: 15 s timeouts, 5 concurrent requests, 2 retries, and
     * requests signed with the key pair from Constant.
     */
    private OSS getStsToken() {
        //初始化OSS
        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setConnectionTimeout(15 * 1000); // 连接超时15秒
        configuration.setSocketTimeout(15 * 1000); // socket超时15秒
        configuration.setMaxConcurrentRequest(5); // 最大并发请求数5个
        configuration.setMaxErrorRetry(2); // 失败后最大重试次数2次
        return new OSSClient(mContext.getApplicationContext(),
                "https://oss-cn-shenzhen.aliyuncs.com",
                new OSSCustomSignerCredentialProvider() {
                    @Override
                    public String signContent(String content) {
                        return OSSUtils.sign(Constant.ACCESS_KEY_ID, Constant.ACCESS_KEY_SECRET, content);
                    }
                }, configuration);
    }

    /**
     * Disposes the stored ticker if it is still active, then cancels the download by its stored
     * id. If no download was started, that id is still 0 and 0 is what gets cancelled.
     */
    @Override
    public void detachView() {
        super.detachView();
        if (mCountDown != null && !mCountDown.isDisposed()) {
            mCountDown.dispose();
        }
        PRDownloader.cancel(mDownloaderId);
    }
}
