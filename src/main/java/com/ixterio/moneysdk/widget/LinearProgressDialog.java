/*
 * A dialog that the user cannot cancel, showing a title, a horizontal progress bar and a
 * percentage text. The setters store values in fields and push them to the views only once the
 * views exist. onCreate runs on first show: it inflates the layout, gives the bar its max, then
 * replays the stored title and progress. The builder defaults to max 100, progress 0 and an empty
 * title, and applies max before progress so the clamp and the percentage use the right bound.
 */
package com.ixterio.moneysdk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixterio.moneysdk.R;

public class LinearProgressDialog extends AlertDialog {
    private Window window;
    private TextView titleView;
    private ProgressBar progressBar;
    private TextView percentView;
    private Context context;
    private int max;
    private int progress;
    private String title;
    private String percentText;

    public LinearProgressDialog(Context context) {
        super(context, R.style.MoneyBaseTheme_Dialog_Alert);
        this.context = context;
        window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
    }

    private void updateProgress() {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        if (percentView != null) {
            percentView.setText(percentText);
        }
    }

    /**
     * Truncates to a whole percent: progress 33 with max 200 gives 33 / 200 * 100 = 16.5, shown as
     * "16%". The result depends on max having been set first.
     */
    private String formatPercent() {
        return ((int) ((float) progress / max * 100)) + "%";
    }

    private void updateTitle() {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Values above max are clamped, so 150 with max 100 becomes 100 and shows "100%". The text is
     * computed here and pushed to the views only if they already exist.
     */
    public void setProgress(int progress) {
        if (progress > max) {
            progress = max;
        }

        this.progress = progress;
        percentText = formatPercent();
        updateProgress();
    }

    public void setProgressTitle(String title) {
        this.title = title;
        updateTitle();
    }

    /**
     * Only stores the bound. The bar's own max is applied once in onCreate, and the percentage is
     * not recomputed, so call this before setProgress.
     */
    public void setMax(int max) {
        this.max = max;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        window.setContentView(R.layout.money_linear_progress_dialog_layout);
        titleView = (TextView) window.findViewById(R.id.progress_title);
        progressBar = (ProgressBar) window.findViewById(R.id.progress);
        titleView = (TextView) window.findViewById(R.id.progress_title);
        percentView = (TextView) window.findViewById(R.id.progress_percent);
        // Gives the bar its max before updateProgress, so the stored progress is scaled against
        // it.
        progressBar.setMax(max);

        updateTitle();
        updateProgress();
    }

    public static class LinearProgressDialogBuilder {
        private int max = 100;
        private int progress = 0;
        private String title = "";
        private Context context;

        public LinearProgressDialogBuilder(Context context) {
            this.context = context;
        }

        public LinearProgressDialogBuilder setMax(int max) {
            this.max = max;
            return this;
        }

        public LinearProgressDialogBuilder setProgress(int progress) {
            this.progress = progress;
            return this;
        }

        public LinearProgressDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public LinearProgressDialog create() {
            LinearProgressDialog dialog = new LinearProgressDialog(context);
            dialog.setProgressTitle(title);
            dialog.setMax(max);
            dialog.setProgress(progress);
            return dialog;
        }
    }
}
