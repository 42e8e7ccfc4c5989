package flyme.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the phone vendor's RecyclerFastScrollLetter: a fast-scroll strip beside a list.
 * Touching or dragging along it asks the list's adapter (an IScrollIndexer) for the position at
 * that fraction of the strip, scrolls the list there, and shows the adapter's overlay text (its
 * index letter) in a bubble while the finger is down.
 */
public class RecyclerFastScrollLetter extends View {

    /** Implemented by the list's adapter: the text and the position at a fraction of the strip. */
    public interface IScrollIndexer {
        String getOverlayText(float percent);

        int getScrollPosition(float percent);
    }

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private android.support.v7.widget.RecyclerView mRecyclerView;
    private String mOverlay;
    private float mTouchY = -1;

    public RecyclerFastScrollLetter(Context context) {
        this(context, null);
    }

    public RecyclerFastScrollLetter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerFastScrollLetter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = getResources().getDisplayMetrics().density;
        mTrackPaint.setColor(0x33000000);
        mTrackPaint.setStrokeWidth(3 * d);
        mTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        mBubblePaint.setColor(0xff198ded);
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setTextSize(24 * d);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setRecyclerView(android.support.v7.widget.RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    private IScrollIndexer indexer() {
        if (mRecyclerView == null) {
            return null;
        }
        Object adapter = mRecyclerView instanceof MzRecyclerView ? ((MzRecyclerView) mRecyclerView).userAdapter()
                : mRecyclerView.getAdapter();
        return adapter instanceof IScrollIndexer ? (IScrollIndexer) adapter : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IScrollIndexer indexer = indexer();
        if (indexer == null || getHeight() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mTouchY = Math.max(0, Math.min(event.getY(), getHeight()));
                float percent = mTouchY / getHeight();
                mOverlay = indexer.getOverlayText(percent);
                scrollTo(indexer.getScrollPosition(percent));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchY = -1;
                mOverlay = null;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void scrollTo(int position) {
        if (position < 0) {
            return;
        }
        if (mRecyclerView instanceof MzRecyclerView) {
            position += ((MzRecyclerView) mRecyclerView).getHeaderViewsCount();
        }
        android.support.v7.widget.RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if (lm instanceof android.support.v7.widget.LinearLayoutManager) {
            ((android.support.v7.widget.LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
        } else {
            mRecyclerView.scrollToPosition(position);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        canvas.drawLine(x, getPaddingTop(), x, getHeight() - getPaddingBottom(), mTrackPaint);
        if (mOverlay != null && mTouchY >= 0) {
            float r = mTextPaint.getTextSize();
            float cy = Math.max(r, Math.min(mTouchY, getHeight() - r));
            canvas.drawCircle(x, cy, Math.min(r, x), mBubblePaint);
            canvas.drawText(mOverlay, x, cy + r / 3, mTextPaint);
        }
    }
}
