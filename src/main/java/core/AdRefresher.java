package core;

import com.meltezo.base.sdk.ad.model.AdEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The splash plans (AdEntity from getAd) the app holds, by position id. The current ad of a plan
 * is the first id of its adIdList; refresh drops every plan so the next splash asks the server
 * again. Also imported as adutil.AdRefresher.
 */
public final class AdRefresher {

    private static final AdRefresher INSTANCE = new AdRefresher();

    private final Map<String, AdEntity> plans = new ConcurrentHashMap<>();

    private AdRefresher() {
    }

    public static AdRefresher getInstance() {
        return INSTANCE;
    }

    public AdEntity getAdEntity(String posId) {
        return posId == null ? null : plans.get(posId);
    }

    public void saveAdEntity(String posId, AdEntity adEntity) {
        if (posId == null || adEntity == null) return;
        plans.put(posId, adEntity);
    }

    /**
     * The plan's current ad: its first id, with currentId set to it; null when the plan has none.
     */
    public AdEntity.AdInfo getCurrentAdInfo(AdEntity adEntity, String posId) {
        if (adEntity == null || adEntity.adIdList == null || adEntity.adIdList.isEmpty()) return null;
        return getAdInfo(adEntity, adEntity.adIdList.get(0));
    }

    /**
     * The plan's entry for an ad id, with currentId set to that id; null when the plan has none.
     */
    public AdEntity.AdInfo getAdInfo(AdEntity adEntity, int id) {
        if (adEntity == null || adEntity.adInfo == null) return null;
        AdEntity.AdInfo info = adEntity.adInfo.get(String.valueOf(id));
        if (info != null) info.currentId = id;
        return info;
    }

    public AdEntity.AdInfo getAdInfoById(AdEntity adEntity, int id) {
        return getAdInfo(adEntity, id);
    }

    public void refresh() {
        plans.clear();
    }
}
