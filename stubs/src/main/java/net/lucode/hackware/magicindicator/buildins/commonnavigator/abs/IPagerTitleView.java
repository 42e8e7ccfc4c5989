// Stand-in for MagicIndicator's IPagerTitleView (not served by any registry).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A tab title that is told when it becomes or stops being the selected page. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
