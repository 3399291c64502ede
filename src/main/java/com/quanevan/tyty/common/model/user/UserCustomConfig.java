/*
 * Gives the custom config response's module list to the rest of the app under a model type.
 */
package com.quanevan.tyty.common.model.user;

import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.CustomConfigResponse.ModulesBean;

import java.util.List;

/**
 * The signed-in subject's custom page config.
 */
public class UserCustomConfig {

    public final List<ModulesBean> modules;

    public UserCustomConfig(CustomConfigResponse config) {
        // Keeps the response's list itself, not a copy. The field is final, but the list's
        // contents can still change.
        modules = config.modules;
    }
}
