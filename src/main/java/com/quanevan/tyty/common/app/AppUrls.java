/*
 * Builds fixed page addresses by joining a scheme, the start-up server from
 * GlobalSettings.serverConfig, and a path. Each field is computed once when an AppUrls is
 * constructed, so a later server change does not reach an instance that already exists.
 */
package com.quanevan.tyty.common.app;

import com.quanevan.service.common.global.GlobalSettings;

/** Fixed web pages of the app: the server address plus a path. */
public class AppUrls {

    /**
     * The only address on http, and the only one ending in a slash.
     */
    public String subjectIconUrl = "http://" + GlobalSettings.serverConfig.getStartUpServer() + "/icons/subject/";
    public String privacyUrl = "https://" + GlobalSettings.serverConfig.getStartUpServer() + "/privacy";
    public String agreementUrl = "https://" + GlobalSettings.serverConfig.getStartUpServer() + "/agreement";
    public String statisticsUrl = "https://" + GlobalSettings.serverConfig.getStartUpServer() + "/statistics";
    public String remarkDetailUrl = "https://" + GlobalSettings.serverConfig.getStartUpServer() + "/remark/detail";
}
