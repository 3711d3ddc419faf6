/*
 * Callback that receives the chosen filter values and sort values, each as a map keyed by string.
 */
package com.dorlera.automobile.interfaces;

import java.util.Map;

public interface FilterListListener {
    /**
     * 点击筛选事件，返回筛选过的筛选项和排序项
     */
    void filterChoosedFinished(Map<String, Object> choosedfilters, Map<String, Object> choosedsorts);
}
