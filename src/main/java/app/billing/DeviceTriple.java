/*
 * Holds a device's id, model and operating system as three strings marked @Expose for Gson; the
 * getters and setters read and write them directly, so a field never set stays null.
 */
package app.billing;

import com.google.gson.annotations.Expose;

public class DeviceTriple extends BaseModel {

    @Expose
    public String deviceId;
    @Expose
    public String deviceModel;
    @Expose
    public String deviceOs;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }
}
