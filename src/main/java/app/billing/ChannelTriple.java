/*
 * Holds a channel's id, name and type as three strings marked @Expose for Gson; the getters and
 * setters read and write them directly with no checks, so unset fields stay null.
 */
package app.billing;

import com.google.gson.annotations.Expose;

public class ChannelTriple extends BaseModel {

    @Expose
    public String channelId;
    @Expose
    public String channelName;
    @Expose
    public String channelType;

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }
}
