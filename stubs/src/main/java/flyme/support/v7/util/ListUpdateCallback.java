package flyme.support.v7.util;

/** Stand-in for the phone vendor's ListUpdateCallback: the served support one. */
public interface ListUpdateCallback extends android.support.v7.util.ListUpdateCallback {
}
