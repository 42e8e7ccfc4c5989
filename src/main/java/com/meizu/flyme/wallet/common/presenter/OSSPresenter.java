/*
 * Uploads a local image file to an Alibaba Cloud OSS bucket and drives an optional LoadingImgView
 * through the upload. The constructor builds one OSS client. uploadToOss cancels a still-running
 * earlier task. uploadImg puts the view into its uploading state and wraps it in an IOssListener.
 * upload builds the object key and request and starts the asynchronous put. On completion, both
 * the presenter's view (mView) and the listener hear of success with the image URL or of failure.
 * The caller keeps the returned task so it can cancel it later through uploadToOss or finishTask.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.constant.Constant;
import com.meizu.flyme.wallet.common.contract.OSSContract;
import com.meizu.flyme.wallet.interfaces.IOssListener;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.util.FileUtils;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.widget.LoadingImgView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class OSSPresenter extends BasePresenter<OSSContract.View> implements OSSContract.Presenter {

    /**
     * Client built once in the constructor and shared by every upload from this presenter.
     */
    private OSS mOSS;

    public OSSPresenter(Context context, OSSContract.View view) {
        super(context, view);
        // The client must exist before any upload, because upload calls it directly.
        mOSS = getStsToken();
    }

    /**
     * Default overload: the local picture file is deleted after a successful upload.
     */
    @Override
    public OSSAsyncTask uploadToOss(OSSAsyncTask ossTask, LoadingImgView view, String uploadPath, String picPath, String userId) {
        return uploadToOss(ossTask, view, uploadPath, picPath, userId, true);
    }

    public OSSAsyncTask uploadToOss(OSSAsyncTask ossTask, LoadingImgView view, String uploadPath, String picPath, String userId, boolean delOrigPicture) {
        // Only a task that is still running is cancelled. A finished or already cancelled task is
        // left alone, and null means there was no earlier upload. The new upload starts in every
        // case.
        if (ossTask != null && !ossTask.isCompleted() && !ossTask.isCanceled()) {
            ossTask.cancel();
        }
        return uploadImg(view, uploadPath, picPath, userId, delOrigPicture);
    }

    /**
     * Sets the view to state 1 with the local path before starting. It then maps the upload's
     * progress, success and failure onto the view's percentage and onto states 4 and 3. The view
     * and the delete flag are captured by the anonymous listener.
     */
    private OSSAsyncTask uploadImg(LoadingImgView view, String uploadPath, String picPath, String userId, boolean delOrigPicture) {
        if (view != null) {
            view.setImgPath(picPath);
            view.setStatus(1);
            view.start();
        }
        return upload("mywallet", uploadPath, picPath, userId, new IOssListener() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
                // Percentage with one decimal: for 1234 of 5000 bytes, 1234*1000/5000 is 246 in
                // long division, rounding keeps 246, and the float division 246/10 gives 24.6.
                float round = (float) Math.round(currentSize * 1000 / totalSize) / 10;
                // Locale.US fixes the decimal separator to a dot, so Float.parseFloat below can
                // read the formatted text whatever the device locale.
                DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
                String s = df.format(round);

                // The cast truncates, so 24.6 reaches the view as 24.
                int per = (int) Float.parseFloat(s);
                if (view != null) {
                    view.setPer(per);
                }
            }

            @Override
            public void ossSuccess(String imgUrl) {
                if (view != null) {
                    view.finish();
                    view.setStatus(4);
                    view.setImgUrl(imgUrl);
                    // The local path is cleared once the remote URL is set, because the local file
                    // may be deleted just below.
                    view.setImgPath("");
                }
                if (delOrigPicture) {
                    FileUtils.delete(picPath);//删除原文件
                }
            }

            @Override
            public void ossFail() {
                if (view != null) {
                    view.finish();
                    view.setStatus(3);
                }
            }
        });
    }


    /**
     * Cancels each task that is non-null and not yet cancelled. It is static, so it needs no
     * presenter instance to release tasks kept from uploadToOss.
     */
    public static void finishTask(OSSAsyncTask... asyncTasks) {
        for (OSSAsyncTask task : asyncTasks) {
            if (task != null && !task.isCanceled()) {
                task.cancel();
            }
        }
    }

    private OSSAsyncTask upload(String bucketName, String uploadPath, String uploadFile, String userId, IOssListener listener) {
        // The key is uploadPath/uu-android-<stored user id>-<userId><extension>. For uploadPath
        // "a", stored id "7", userId "x" and file "/p/pic.png", the key is "a/uu-android-7-x.png".
        // The extension starts at the last dot, so uploadFile must contain a dot.
        String objectKey = uploadPath.concat("/").concat("uu-android-").concat(SPUtils.getUserId(mContext).concat("-"))
                .concat(userId).concat(uploadFile.substring(uploadFile.lastIndexOf(".")));
        ObjectMetadata objectMetadata = new ObjectMetadata();
        // The content type is image/jpeg whatever the file extension is.
        objectMetadata.setContentType("image/jpeg");
        PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName, objectKey, uploadFile);
        putObjectRequest.setMetadata(objectMetadata);
        putObjectRequest.setProgressCallback((request, currentSize, totalSize) -> {
            if (listener != null) {
                listener.onProgress(currentSize, totalSize);
            }
        });
        return mOSS.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The timestamp query parameter gives each successful upload a distinct URL even
                // when the object key repeats.
                String imgUrl = "http://img.uploads.example/".concat(objectKey) + "?timestamp=" + System.currentTimeMillis();
                // mView is notified before the listener, and both receive the same URL.
                mView.ossSuccess(imgUrl);
                if (listener != null) {
                    listener.ossSuccess(imgUrl);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // Failure reaches mView and the listener whether the error was a client exception,
                // a service exception or both.
                mView.ossFail();
                if (listener != null) {
                    listener.ossFail();
                }
            }
        });
    }

    /**
     * Builds the client with 15 s connect and socket timeouts, at most 5 concurrent requests and 2
     * retries. Each request's string to sign is signed by OSSUtils.sign with the key pair from
     * Constant; no token is fetched here, whatever the method name says.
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
}
