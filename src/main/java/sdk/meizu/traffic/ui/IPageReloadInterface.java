package sdk.meizu.traffic.ui;

/**
 * A interface use to reload page
 */
public interface IPageReloadInterface {
    /**
     * Called to make the host reload the web content of its pages.
     */
    void onReload();
}
