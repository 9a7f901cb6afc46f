/*
 * Mutable holder for device and client identifiers: each is a public String field that starts as
 * null, with one plain getter and one setter per field and no checks.
 */
package app.device;

/**
 * There is no equals or hashCode, so instances compare by identity.
 */
public class DeviceInfo {
    public String os;
    public String product;
    public String model;
    public String androidId;
    public String oaid;
    public String pkgChannel;
    public String ip;
    public String userId;
    public String ua;

    /**
     * Getters return the stored reference, and an unset field reads as null.
     */
    public String getOs() {
        return os;
    }

    public String getUserId() {
        return userId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getIp() {
        return ip;
    }

    public String getModel() {
        return model;
    }

    public String getOaid() {
        return oaid;
    }

    public String getPkgChannel() {
        return pkgChannel;
    }

    public String getProduct() {
        return product;
    }

    public String getUa() {
        return ua;
    }

    /**
     * Setters store the argument as given, null or empty included, and replace any earlier value.
     */
    public void setOs(String os) {
        this.os = os;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setPkgChannel(String pkgChannel) {
        this.pkgChannel = pkgChannel;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
