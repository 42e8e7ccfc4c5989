/*
 * Runs one network request on an AsyncTask, reporting the result to a RequestWatcher. A subclass
 * supplies the request manager and the JSON parser and queues parameters and headers. It then
 * starts the task with doNormalRequest, doTokenRequest or the deprecated doOldRequest, each of
 * which first checks for a network. doInBackground picks one of three manager calls, parses the
 * returned string and turns exceptions into error responses; onPostExecute ends the optional
 * progress indicator, stores the response and calls the watcher. Each constructed request is also
 * put in a static list, which clearRequestFromCache uses to cancel requests by activity tag.
 */
package sdk.meizu.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import sdk.meizu.net.component.IRequestManager;
import sdk.meizu.net.component.PostParameter;
import sdk.meizu.net.exception.OAuthException;
import sdk.meizu.net.extension.WaitProgressable;
import sdk.meizu.net.oauthbasic.ServerException;
import sdk.meizu.net.response.ResponseBase;
import sdk.meizu.net.utils.NetworkUtil;

/**
 * Subclasses implement getRequestManager and parseResponse; the task takes exactly one URL string
 * and yields a ResponseBase.
 */
public abstract class AsyncRequestBase extends AsyncTask<String, Integer, ResponseBase>
		implements WaitProgressable.OnWaitProgressCancelListener {
	// constants
	private static final String LOG_TAG = AsyncRequestBase.class.getName();

	protected Context mContext;
	protected ResponseBase mResponse;
	protected ArrayList<PostParameter> mParams;
	protected Map<String, String> mHeaders;
	private String mActivityTag;
	/**
	 * True from onPreExecute until onPostExecute, a progress cancel or onCancelled;
	 * setProgressComponent reads it to start a progress attached mid-request.
	 */
	private boolean mIsRequesting;
	/**
	 * When false, onPostExecute leaves the progress component running and the caller must end it.
	 */
	private boolean mEndProgressAtPostExecute = true;
	protected WaitProgressable mProgressComponent;

	/**
	 * Created on the first construction and shared by every subclass; holds requests until
	 * clearRequestFromCache empties it.
	 */
	private static ArrayList<AsyncRequestBase> mRequestCache;

	/**
	 * OnRequestError can also fire synchronously from doRequest or doOldRequest when there is no
	 * network, before any task runs.
	 */
	public interface RequestWatcher {
		public void OnRequestError(AsyncRequestBase request, int error, String errMsg);

		public void OnRequestCancelled(AsyncRequestBase request);

		/**
		 * A JSONException thrown here is caught in onPostExecute, which shows a data-error dialog
		 * only when the context is an Activity.
		 */
		public void OnRequestSuccess(AsyncRequestBase request, ResponseBase response) throws JSONException;
	}

	protected RequestWatcher mRequestWatcher;
	protected IRequestManager mRequestManager;
	/* 在请求之前的操作 */
	private Runnable mActionBeforeRequest;
	/* 老的请求接口标志 */
	protected boolean mOldInterface;
	/**
	 * Picks the token or no-token manager call; doInBackground ignores it when mOldInterface is
	 * set.
	 */
	private boolean mWithToken;

	public AsyncRequestBase(Context context, String activityTag, RequestWatcher requestWatcher) {
		mContext = context;
		mActivityTag = activityTag;
		mIsRequesting = false;
		mParams = new ArrayList<PostParameter>();
		mHeaders = new HashMap<String, String>();
		mRequestWatcher = requestWatcher;
		mWithToken = false;
		// This abstract call runs inside the base constructor, so a subclass implementation cannot
		// rely on its own instance fields, which are still unset.
		mRequestManager = getRequestManager(context);

		addRequestToCache(this);
	}

	protected abstract IRequestManager getRequestManager(Context context);

	/**
	 * Runs on the background thread; a ServerException thrown here becomes an error response
	 * carrying the exception's code.
	 */
	public abstract ResponseBase parseResponse(String jsonString) throws ServerException;

	public void setEndProgressAtPostExecute(boolean end) {
		mEndProgressAtPostExecute = end;
	}

	public void setProgressComponent(WaitProgressable progress) {
		setProgressComponent(progress, true);
	}

	/**
	 * A null progress throws IllegalArgumentException; if the request is already running, progress
	 * starts at once so a late attachment still shows it.
	 */
	public void setProgressComponent(WaitProgressable progress, boolean addCancelListener) {
		if (progress == null) {
			throw new IllegalArgumentException();
		}
		mProgressComponent = progress;
		if (addCancelListener) {
			mProgressComponent.setOnWaitProgressCancelListener(this);
		}
		if (isRequesting()) {
			mProgressComponent.startProgress();
		}
	}

	/**
	 * 在请求之前将变化的参数处理处理设置进入
	 */
	protected void setActionBeforeRequest(Runnable runnable) {
		// The runnable runs on the background thread at the start of doInBackground, before the
		// manager call; a runtime exception from it is reported as code 500.
		mActionBeforeRequest = runnable;
	}

	@Deprecated
	protected void doOldRequest(String url) {
		// Without a network the watcher gets code -1000, the task never executes and mIsRequesting
		// stays false.
		if (!NetworkUtil.isNetworkAvailable(mContext)) {
			String errorMsg = mContext.getString(R.string.noActiveNetworkTip);
			if (mRequestWatcher != null) {
				mRequestWatcher.OnRequestError(this, -1000, errorMsg);
			}
			return;
		}
		mOldInterface = true;
		// An AsyncTask executes only once, so each request object serves a single call.
		execute(url);
	}

	protected void doNormalRequest(String url) {
		doRequest(url, false);
	}

	protected void doTokenRequest(String url) {
		doRequest(url, true);
	}

	private void doRequest(String url, boolean withToken) {
		if (!NetworkUtil.isNetworkAvailable(mContext)) {
			String errorMsg = mContext.getString(R.string.noActiveNetworkTip);
			if (mRequestWatcher != null) {
				mRequestWatcher.OnRequestError(this, -1000, errorMsg);
			}
			return;
		}
		// Set before execute so doInBackground reads the right choice.
		mWithToken = withToken;
		execute(url);
	}

	@Override
	protected void onPreExecute() {
		mIsRequesting = true;
		mResponse = null;

		if (mProgressComponent != null) {
			mProgressComponent.startProgress();
		}
	}

	@Override
	protected void onPostExecute(ResponseBase response) {

		// Checking isProgressing avoids ending an indicator that is not showing.
		if (mEndProgressAtPostExecute && mProgressComponent != null && mProgressComponent.isProgressing()) {
			mProgressComponent.endProgress();
		}
		mIsRequesting = false;
		mResponse = response;

		if (mRequestWatcher != null) {
			// A successful response goes to OnRequestSuccess; a failed one goes to OnRequestError
			// with its own code and message, falling back to serverNoResponse for an empty
			// message; a null response reports code -1.
			if (response != null && response.isSuccess()) {
				try {
					mRequestWatcher.OnRequestSuccess(this, response);
				} catch (JSONException e) {
					e.printStackTrace();
					String errorMsg = mContext.getString(R.string.dataError);
					if (mContext instanceof Activity) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
						dialog.setMessage(errorMsg);
						dialog.show();
					}
				}
			} else if (response != null && !response.isSuccess()) {
				String errorMsg = response.getResponseMessage();
				if (TextUtils.isEmpty(errorMsg)) {
					errorMsg = mContext.getString(R.string.serverNoResponse);
				}
				int errorCode = response.getResponseCode();
				mRequestWatcher.OnRequestError(this, errorCode, errorMsg);
			} else {
				Log.e(LOG_TAG, getClass().getName() + " response error");
				String errorMsg = mContext.getString(R.string.serverResponseError);
				mRequestWatcher.OnRequestError(this, -1, errorMsg);
			}
		}
	}

	@Override
	protected ResponseBase doInBackground(String... params) {
		ResponseBase re;
		// doRequest and doOldRequest always pass exactly one URL.
		if (params == null || params.length != 1) {
			throw new IllegalArgumentException("AsyncRequestBase: unknown url");
		}
		String url = params[0];

		try {
			if (mActionBeforeRequest != null) {
				mActionBeforeRequest.run();
			}
			String jsonStr;
			// The old interface wins over the token flag.
			if (mOldInterface) {
				jsonStr = mRequestManager.doRequestOld(url, mParams, mHeaders);
			} else {
				if (mWithToken) {
					jsonStr = mRequestManager.doRequestWithToken(url, mParams, mHeaders);
				} else {
					jsonStr = mRequestManager.doRequestWithoutToken(url, mParams, mHeaders);
				}
			}
			re = parseResponse(jsonStr);
		} catch (ServerException e) {
			// ServerException keeps its code, OAuthException maps to -2000 and any other exception
			// to 500, so the result is null only when parseResponse returns null.
			re = new ResponseBase(e.getCode(), mContext.getString(R.string.serverResponseError));
		} catch (OAuthException e) {
			re = new ResponseBase(-2000, mContext.getString(R.string.oauthError));
		} catch (Exception e) {
			re = new ResponseBase(500, mContext.getString(R.string.network_connect_error));
		}
		return re;
	}

	@Override
	public void onWaitProgressCancel() {
		// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so
		// OnRequestCancelled is the watcher's only notice.
		mIsRequesting = false;
		this.cancel(true);
		if (mRequestWatcher != null) {
			mRequestWatcher.OnRequestCancelled(this);
		}
	}

	public boolean isRequesting() {
		return mIsRequesting;
	}

	/**
	 * Duplicates are judged by name and value, so ("id","1") added twice is kept once, while
	 * ("id","2") is also kept.
	 */
	protected synchronized void addPostParameter(PostParameter param) {
		if (!mParams.contains(param)) {
			mParams.add(param);
		}
	}

	/**
	 * The first value for a header name wins; later calls with the same name are ignored.
	 */
	protected synchronized void addHeader(String name, String value) {
		if (!mHeaders.containsKey(name)) {
			mHeaders.put(name, value);
		}
	}

	/**
	 * Null before the first response and while a request runs, because onPreExecute clears
	 * mResponse.
	 */
	public String getErrorMsg() {
		if (mResponse != null) {
			return mResponse.getResponseMessage();
		}

		return null;
	}

	public ResponseBase getResponse() {
		return mResponse;
	}

	private static void addRequestToCache(AsyncRequestBase request) {
		if (mRequestCache == null) {
			mRequestCache = new ArrayList<AsyncRequestBase>();
		}
		if (!mRequestCache.contains(request)) {
			mRequestCache.add(request);
		}
	}

	public static void clearRequestFromCache(String activityTag) {
		if (mRequestCache != null) {
			for (AsyncRequestBase request : mRequestCache) {
				// Cancels only the still-running requests whose tag matches; the list is then
				// emptied of all requests, whatever their tag.
				if (request.mActivityTag != null && request.mActivityTag.equals(activityTag) && request.isRequesting()) {
					request.cancel(true);
				}
			}

			mRequestCache.clear();
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Resets the flag without calling the watcher.
		mIsRequesting = false;
	}

}
