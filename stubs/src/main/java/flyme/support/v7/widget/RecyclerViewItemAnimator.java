package flyme.support.v7.widget;

/** Stand-in for the phone vendor's RecyclerViewItemAnimator: the served DefaultItemAnimator. */
public class RecyclerViewItemAnimator extends android.support.v7.widget.DefaultItemAnimator {

    public RecyclerViewItemAnimator(android.support.v7.widget.RecyclerView recyclerView) {
    }
}
