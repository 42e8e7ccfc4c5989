package flyme.support.v7.util;

/**
 * Stand-in for the phone vendor's DiffUtil: hands on to the served support DiffUtil.
 */
public final class DiffUtil {

    private DiffUtil() {
    }

    /** As the support DiffUtil.Callback. */
    public abstract static class Callback extends android.support.v7.util.DiffUtil.Callback {
    }

    public static DiffResult calculateDiff(Callback cb) {
        return calculateDiff(cb, true);
    }

    public static DiffResult calculateDiff(Callback cb, boolean detectMoves) {
        return new DiffResult(android.support.v7.util.DiffUtil.calculateDiff(cb, detectMoves));
    }

    /** The support DiffResult, dispatching to the vendor callback type too. */
    public static class DiffResult {
        private final android.support.v7.util.DiffUtil.DiffResult mResult;

        DiffResult(android.support.v7.util.DiffUtil.DiffResult result) {
            mResult = result;
        }

        public void dispatchUpdatesTo(ListUpdateCallback updateCallback) {
            mResult.dispatchUpdatesTo(updateCallback);
        }

        public void dispatchUpdatesTo(android.support.v7.widget.RecyclerView.Adapter adapter) {
            mResult.dispatchUpdatesTo(adapter);
        }
    }
}
