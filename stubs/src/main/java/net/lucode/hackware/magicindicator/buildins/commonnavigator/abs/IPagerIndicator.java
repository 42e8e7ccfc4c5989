// Stand-in for MagicIndicator's IPagerIndicator (not served by any registry).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** The mark under the selected tab title. */
public interface IPagerIndicator {
    void onPageSelected(int position);
}
