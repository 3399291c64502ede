/*
 * Public, mutable defaults held by each UserData: Chinese and English languages, a payment page on
 * the startup server, and empty mini program fields.
 */
package com.quanevan.tyty.common.model;

import com.quanevan.common.app.eLan;
import com.quanevan.service.common.global.GlobalSettings;

import android.text.TextUtils;

/** Server-side settings of the app: languages, payment page, mini program. */
public class ServerConfig {

    public eLan[] lans = {eLan.ch, eLan.en};
    /**
     * Built when the instance is created, so it reads GlobalSettings.serverConfig at that moment
     * and does not follow later changes.
     */
    public String tytyPaymentAdUrl = "https://" + GlobalSettings.serverConfig.getStartUpServer() + "/payment";
    public String wechatProgUrl = "";
    public String wechatProgTitle = "";

    /**
     * The default value is never empty, so this is false only after the field is set to null or
     * "".
     */
    public boolean hasPaymentUrl() {
        return !TextUtils.isEmpty(tytyPaymentAdUrl);
    }
}
