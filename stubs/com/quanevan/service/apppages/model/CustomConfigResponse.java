// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.apppages.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A subject's custom page config: its modules. */
public class CustomConfigResponse implements Serializable {
    public List<ModulesBean> modules = new ArrayList<>();

    public static class ModulesBean implements Serializable {
        public String moduleId;
        public String moduleName;
        public eMainModuleRoleType moduleType;
        public eMainItemActionType moduleActionType;
        public eSourceType sourceType;
        public eApplyType moduleApplyType;

        /** A module for a page component of the new-style config (its id and name). */
        public static ModulesBean createEduCenterDataWithNewUiData(SubassemblyBean bean, eMainModuleRangeType rangeType) {
            ModulesBean module = new ModulesBean();
            module.moduleId = bean.id;
            module.moduleName = bean.name;
            return module;
        }
    }
}
