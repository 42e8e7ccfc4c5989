/*
 * Turns a list of resolved share targets into grid cells that show a label and an icon, loading
 * the icons off the main thread. getView reuses cells through a ViewHolder, applies the night or
 * day look chosen by setStyleMode, and calls getIconAsyncTask. getIconAsyncTask either shows the
 * cached icon or starts an IconLoadAsyncTask, but only if the map holds no task for that position.
 * Each task resolves the icon at launcher density, wraps it once in a stroke drawable, stores it
 * on the DisplayResolveInfo, then calls notifyDataSetChanged so the grid rebinds with it.
 * intentForPosition builds the launch intent for a chosen cell.
 */
package com.meizu.sharewidget.adapter;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.sharewidget.R;
import com.meizu.sharewidget.utils.ColorUiUtil;
import com.meizu.sharewidget.utils.DisplayResolveInfo;
import com.meizu.sharewidget.utils.StrokeDrawableUtils;

import java.util.HashMap;
import java.util.List;

/**
 * A grid view adapter to show the application
 * for share item and icon.
 */
public class GridViewAdapter extends BaseAdapter {

    /**
     * Caches the three child views of a grid cell so recycled cells skip findViewById.
     */
    static class ViewHolder {
        public TextView text;
        public ImageView icon;
        public View container;
        public ViewHolder(View view) {
            text = (TextView) view.findViewById(R.id.item_name);
            icon = (ImageView) view.findViewById(R.id.item_image);
            container = view.findViewById(R.id.gridview_container);
        }
    }

    private Intent mIntent;
    private PackageManager mPm;

    private List<DisplayResolveInfo> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private int mStyle;
    /**
     * Launcher large-icon density, used for every getDrawableForDensity call so the icons match
     * launcher quality.
     */
    private int mIconDpi;
    private int mLaunchedFromUid;
    /**
     * Maps each position to its running icon task. An entry lives from task start until
     * onPostExecute or cleanIconAsyncTask removes it, which stops duplicate loads for a position
     * while the grid scrolls.
     */
    private HashMap<Integer,IconLoadAsyncTask> mIconLoadTaskMap;

    public GridViewAdapter(Context context, Intent intent,
                           List<DisplayResolveInfo> list, int launchedFromUid, boolean filterShareApp) {
        // The adapter and its background tasks hold only the application context, not the caller's
        // context.
        mContext = context.getApplicationContext();
        mPm = mContext.getPackageManager();
        mList = list;
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        mIconDpi = am.getLauncherLargeIconDensity();
        mIntent = intent;
        mLaunchedFromUid = launchedFromUid;
        mInflater = LayoutInflater.from(mContext);
        mIconLoadTaskMap = new HashMap<Integer,IconLoadAsyncTask>();
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        DisplayResolveInfo mInfo = getItem(position);
        if (convertView == null){
            convertView =  mInflater.inflate(R.layout.share_grid_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // Style is applied only when a cell is inflated, so recycled cells keep the style they
            // were created with. The background and icon alpha below are reset on every bind.
            ColorUiUtil.changeStyle(convertView, mStyle);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text.setText(mInfo.displayLabel);

        getIconAsyncTask(position,mInfo,holder);
        // The night style dims the icon to half opacity and uses the dark selector; any other
        // style value gets the day selector and full opacity.
        if(mStyle == R.style.Widget_Flyme_ShareView_Night){
            holder.container.setBackgroundResource(R.drawable.gridview_selector_dark);
            holder.icon.setAlpha(0.5f);
        } else {
            holder.container.setBackgroundResource(R.drawable.gridview_selector);
            holder.icon.setAlpha(1.0f);
        }
        return convertView;
    }
    private void getIconAsyncTask(int index,DisplayResolveInfo mInfo,ViewHolder holder){
        //brief if displayIcon not load, create async task
        if(mInfo.displayIcon == null){
            // Binding a position again while its icon is still loading starts no new task. The
            // cell keeps whatever image it had until notifyDataSetChanged rebinds it.
            if(!mIconLoadTaskMap.containsKey(index)){
                IconLoadAsyncTask iconLoadAsyncTask = new IconLoadAsyncTask(index,mInfo);
                mIconLoadTaskMap.put(index, iconLoadAsyncTask);
                iconLoadAsyncTask.execute();
            }
        }else{
            holder.icon.setImageDrawable(mInfo.displayIcon);
        }
    }
    public void cleanIconAsyncTask(){
        if(null != mIconLoadTaskMap){
            for(int item : mIconLoadTaskMap.keySet()){
                IconLoadAsyncTask mIconLoadAsyncTask = mIconLoadTaskMap.get(item);
                // A task cancelled here runs onCancelled instead of onPostExecute, so it never
                // removes its own entry; that is why the map is cleared afterwards.
                mIconLoadAsyncTask.cancel(true);
            }
            mIconLoadTaskMap.clear();
        }
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public DisplayResolveInfo getItem(int position) {
        return mList.get(position);
    }

    /**
     * Lookup order is the resolvePackageName resources, then the activity package's icon
     * resource, then loadIcon.
     */
    Drawable loadIconForResolveInfo(ResolveInfo ri) {
        // With no activityInfo there is no package to load from, so the default activity icon is
        // returned.
        if (ri.activityInfo == null) {
            return mPm.getDefaultActivityIcon();
        }
        Drawable dr;
        try {
            // First source: the icon id from the resolve package's resources, tried only when both
            // the package name and the id are set.
            if (ri.resolvePackageName != null && ri.icon != 0) {
                dr = getIcon(mPm.getResourcesForApplication(ri.resolvePackageName), ri.icon);
                if (dr != null) {
                    return dr;
                }
            }
            // Second source: the icon resource that ResolveInfo reports, loaded from the
            // activity's package.
            final int iconRes = ri.getIconResource();
            if (iconRes != 0) {
                dr = getIcon(mPm.getResourcesForApplication(ri.activityInfo.packageName), iconRes);
                if (dr != null) {
                    return dr;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // rely on loader below
        }

        // Reached when neither lookup produced a drawable or the package was not found.
        return ri.loadIcon(mPm);
    }

    Drawable getIcon(Resources res, int resId) {
        Drawable result;

        try {
            // A missing resource yields null, which makes loadIconForResolveInfo move on to its
            // next source.
            result = res.getDrawableForDensity(resId, mIconDpi);
        } catch (Resources.NotFoundException e) {
            result = null;
        }

        return result;
    }

    public ResolveInfo resolveInfoForPosition(int position, boolean filtered) {
        // Both values of filtered read the same list position.
        return (filtered ? getItem(position) : mList.get(position)).ri;
    }

    public Intent intentForPosition(int position, boolean filtered) {
        DisplayResolveInfo dri = filtered ? getItem(position) : mList.get(position);

        // Copies the target's own intent when it has one, otherwise the possibly replaced shared
        // intent. The added flags and the component therefore land on the copy, not the shared
        // object.
        Intent intent = new Intent(dri.origIntent != null
                ? dri.origIntent : getReplacementIntent(dri.ri.activityInfo.packageName, mIntent));
        // 0x0B080000
        intent.addFlags(185073664);
        // The explicit component pins the launch to the chosen activity.
        ActivityInfo ai = dri.ri.activityInfo;
        if (ai != null) {
            intent.setComponent(new ComponentName(
                    ai.applicationInfo.packageName, ai.name));
        }
        return intent;
    }

    public void setStyleMode(int themeMode) {
        mStyle = themeMode;
    }
    /**
     * Override this method if you want to filter out certain targets or
     * use a different Intent for targets. By default, this does nothing and
     * returns intent.
     * @param packageName The package name of the Activity associated with the Intent.
     *                    the {@link DisplayResolveInfo}
     * @param intent the original intent
     * @return the intent that should be used for the component represented by
     *         the {@link DisplayResolveInfo}
     */
    public Intent getReplacementIntent(String packageName, Intent intent) {
        return intent;
    }
    /**
     * Loads and decorates one item's icon in the background and writes the result onto the
     * DisplayResolveInfo, so later binds find it cached.
     */
    private class IconLoadAsyncTask extends AsyncTask<Void,Integer,Void>{
        private int mMapKey;
        private DisplayResolveInfo mInfo;
        public IconLoadAsyncTask(int key,DisplayResolveInfo item){
            mMapKey = key;
            mInfo = item;
        }
        @Override
        protected Void doInBackground(Void... params) {
            if(mInfo.displayIcon == null) {
                mInfo.displayIcon = loadIconForResolveInfo(mInfo.ri);
            }
            // isTransform stops an icon that is already stroked from being wrapped again, for
            // example when a second task runs for the same item.
            if(!mInfo.isTransform){
                // Target size in pixels comes from dimension resources, so the stroke drawable
                // fits the cell's icon slot.
                int mTransformWidth = mContext.getResources().getDimensionPixelSize(R.dimen.share_item_icon_width);
                int mTransformHeight = mContext.getResources().getDimensionPixelSize(R.dimen.share_item_icon_height);
                mInfo.displayIcon = StrokeDrawableUtils.createStrokeDrawable(
                        mInfo.displayIcon, mTransformWidth, mTransformHeight, mContext.getResources(), false);
                mInfo.isTransform = true;
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread: it frees the position for future loads and rebinds the
            // visible cells, which now find displayIcon set.
            mIconLoadTaskMap.remove(mMapKey);
            notifyDataSetChanged();
        }

    }
}
