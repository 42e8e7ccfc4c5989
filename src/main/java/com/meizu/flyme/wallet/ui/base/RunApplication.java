/*
 * Acts as a shell Application. Before its own startup it calls two Helper.install methods, loads
 * the class named by mApplicationName through the context's class loader and attaches it by
 * reflection. It then passes onCreate and onTrimMemory on to that delegate. It also counts started
 * minus stopped activities in an ObservableInt. A change from 0 to a positive count counts as
 * returning to the foreground and may open SplashActivity, and a drop to 0 records when the app
 * went to the background. The lifecycle listener writes the count, the top flag and the last
 * activity name, and the change callback reads them.
 */
package com.meizu.flyme.wallet.ui.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.databinding.Observable;
import android.databinding.ObservableInt;
import android.os.Bundle;

import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.live.activity.MyActivity;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.activity.splash.SplashActivity;
import com.meizu.flyme.wallet.util.AppManager;
import com.meizu.flyme.wallet.util.DZUtils;
import com.secneo.base.Helper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 加载实际的 Application，并监听应用前后台切换
 **/
public class RunApplication extends Application {

    /**
     * Fully qualified name of the delegate. It must name an Application subclass with a
     * no-argument constructor, or loading fails and no delegate is used.
     */
    public static String mApplicationName = "com.meizu.flyme.wallet.ui.base.InitApp";
    /**
     * Static, so once it is set, both attachBaseContext and loadApplication skip their work in
     * this process.
     */
    public static Application mApplication;
    private static ObservableInt variable;
    private ActivityLifeListener activityLifeListener;
    /**
     * Time of the last splash opened on return, or of the last move to the background. The
     * foreground interval check measures from it.
     */
    private long mLastShowSplashTime;
    /**
     * The count seen by the previous callback. Comparing it with the new count detects the step
     * from 0 to positive.
     */
    private int mLastVariableNum = 0;
    /**
     * True while the most recently started activity is a MyActivity.
     */
    private boolean isPxActivityTop = false;
    private String currentActivity = null;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        if (mApplication == null) {
            Helper.install(RunApplication.this);
            com.secneo.credit.Helper.install(RunApplication.this);
            loadApplication(base);
        }
    }

    private void loadApplication(Context context) {
        if (mApplication == null) {
            Method method = null;
            try {
                Class appClass = context.getClassLoader().loadClass(mApplicationName);
                mApplication = (Application) appClass.newInstance();
                // attach(Context) is hidden on Application, so it is called by reflection. It
                // gives the delegate its base context as the framework would, which also runs the
                // delegate's attachBaseContext. Exceptions are only printed, so callers check
                // mApplication for null.
                method = Application.class.getDeclaredMethod("attach", Context.class);
                method.setAccessible(true);
                method.invoke(mApplication, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The listener is registered before the delegate's onCreate, so activities started during
        // delegate startup are counted.
        initBackRunning();
        if (mApplication != null) {
            mApplication.onCreate();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The delegate is no Application that the framework knows: it hears of memory trims here.
        if (mApplication != null) {
            mApplication.onTrimMemory(level);
        }
    }

    private void initBackRunning() {
        // Count of activities started but not yet stopped. Moving from A to B starts B before A
        // stops, so the count goes 1, 2, 1 and never reaches 0. Only leaving the app drops it to
        // 0.
        variable = new ObservableInt(0);
        activityLifeListener = new ActivityLifeListener();
        this.registerActivityLifecycleCallbacks(activityLifeListener);
        variable.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                                                  @Override
                                                  public void onPropertyChanged(Observable observable, int i) {
                                                      int current = variable.get();
                                                      Log.d("RunApplication", "variable = " + current);
                                                      // ObservableInt notifies only when the value
                                                      // changes, so each callback sees a real step.
                                                      // Previous 0 and new positive marks the foreground
                                                      // entry.
                                                      if (mLastVariableNum == 0 && current > 0) {
                                                          if (!ReportCardUtils.isReport("mz_report_app_foreground")) {
                                                              Map<String, String> params = new HashMap<>();
                                                              params.put("current_activity", currentActivity);
                                                              ReportCardUtils.report("mz_report_app_foreground",params);
                                                          }
                                                          Log.d("RunApplication", "##后台切换到前台##");
                                                          // A splash is offered only when more than
                                                          // MIN_REQUEST_INTERVAL has passed since going to the
                                                          // background or since the last splash.
                                                          if (Math.abs(DZUtils.getCurrentTime() - mLastShowSplashTime) > ConfigUtils.MIN_REQUEST_INTERVAL) {
                                                              // AppManager's activity is set in onActivityResumed,
                                                              // which has not yet run for the activity now
                                                              // starting. This is therefore the last resumed
                                                              // non-MyActivity, and a live SplashActivity there
                                                              // blocks a second one.
                                                              Activity activity = AppManager.getInstance().getCurrentActivity();
                                                              Log.e("RunApplication","currentActivity = "+activity);
                                                              if(activity != null && (!(activity instanceof SplashActivity) ||  activity.isDestroyed())){
                                                                  Log.e("RunApplication","isPxActivityTop = "+isPxActivityTop+", isDestroyed = "+activity.isDestroyed());
                                                                  // Type 7 is used when a MyActivity started last,
                                                                  // type 2 otherwise. Each opens only if isNeedShowAd
                                                                  // accepts its config, and the time is stamped only
                                                                  // when a splash opens.
                                                                  if(isPxActivityTop){
                                                                      AdConfigBean adConfigBean = ConfigUtils.getInstance().getAdConfigBean(2, String.valueOf(7));
                                                                      if(ConfigUtils.getInstance().isNeedShowAd(adConfigBean)){
                                                                          mLastShowSplashTime = DZUtils.getCurrentTime();
                                                                          SplashActivity.newInstance(InitApp.getAppContext(), 7, null);
                                                                      }
                                                                  }else{
                                                                      AdConfigBean adConfigBean = ConfigUtils.getInstance().getAdConfigBean(2, String.valueOf(2));
                                                                      if(ConfigUtils.getInstance().isNeedShowAd(adConfigBean)){
                                                                          mLastShowSplashTime = DZUtils.getCurrentTime();
                                                                          SplashActivity.newInstance(InitApp.getAppContext(),2, null);
                                                                      }
                                                                  }

                                                              }
                                                          } else {
                                                              Log.d("RunApplication", "小于最短请求间隔");
                                                          }
                                                      } else if (current <= 0) {
                                                          Log.d("RunApplication", "**前台切换到后台**");
                                                          // Going to the background restarts the interval, so
                                                          // a quick return opens no splash.
                                                          mLastShowSplashTime = DZUtils.getCurrentTime();
                                                      }
                                                      // Stored after every change so the next callback can
                                                      // tell a foreground entry from a step inside the
                                                      // foreground.
                                                      mLastVariableNum = current;
                                                  }
                                              }

        );
    }

    /**
     * Works only after onCreate has run initBackRunning; before that, variable is null.
     */
    public static boolean isBackground() {
        return variable.get() == 0;
    }

    private class ActivityLifeListener implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            if(activity instanceof MyActivity){
                isPxActivityTop = true;
            }else{
                isPxActivityTop = false;
            }
            if(activity!=null){
                currentActivity = activity.getLocalClassName();
            }else{
                currentActivity = null;
            }
            // The count changes last, because the change callback runs inside set and reads
            // isPxActivityTop and currentActivity, so they must already describe this activity.
            variable.set(variable.get() + 1);

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Log.d("RunApplication", "onActivityResumed activity = " + activity);
            // MyActivity is never recorded as current, so the foreground check sees the activity
            // beneath it.
            if (!(activity instanceof MyActivity)) {
                AppManager.getInstance().setCurrentActivity(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Log.d("RunApplication", "onActivityPaused activity = " + activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Stopping a MyActivity clears the flag. Stopping any other activity leaves it as the
            // last start set it.
            if(activity instanceof MyActivity){
                isPxActivityTop = false;
            }
            variable.set(variable.get() - 1);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
