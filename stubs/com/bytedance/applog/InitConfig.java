/* Stand-in for ByteDance AppLog's init settings (com.bytedance.applog). */
package com.bytedance.applog;

public class InitConfig {
    private final String appId;
    private final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    @Override
    public String toString() {
        return appId + "/" + channel;
    }
}
