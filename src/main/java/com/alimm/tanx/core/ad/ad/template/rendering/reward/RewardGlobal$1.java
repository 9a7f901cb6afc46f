package com.alimm.tanx.core.ad.ad.template.rendering.reward;

import java.util.LinkedHashMap;
import java.util.Map;

import n9.this__2;

/**
 * Map that drops its eldest entry once the map held in tanxc_for.tanxc_do has more than three
 * entries.
 */
class RewardGlobal$1 extends LinkedHashMap<String, this__2> {
    public RewardGlobal$1(int initialCapacity) {
        super(initialCapacity);
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<String, this__2> entry) {
        return tanxc_for.tanxc_do.size() > 3;
    }
}
