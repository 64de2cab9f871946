// Stand-in for MagicIndicator's indicator contract
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * The title positions, one per index, each time the navigator is laid out.
     */
    void onPositionDataProvide(List<PositionData> dataList);
}
