package com.valleno.ewarehouse.data.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user as User/ValidateAppUser returns it, also stored as JSON in the preferences and
 * kept in Constant.USER_DATA. Read through plain Moshi (field reflection), so the field names are
 * the JSON keys. Callers use both the fields and the getters.
 */
public class ValidateAppUserResponse {
    public Integer userId;
    public String userName;
    public String employeeCode;
    public String employeeName;
    public String tenantCode;
    public String culture;
    public String defaultCompany;
    public String defaultServCenter;
    public String defaultServCenterDesc;
    public Boolean isActive;
    public String jwtToken;
    public String profileImage;
    public List<ApplicationConfigurationsItem> applicationConfigurations = new ArrayList<>();
    public List<AppMenusItem> appMenus = new ArrayList<>();
    public List<Object> roleAuthorizations = new ArrayList<>();
    public List<TransactionTypesItem> transactionTypes = new ArrayList<>();
    public List<TransactionHistoryFilter> trnHistoryFilter = new ArrayList<>();

    public List<ApplicationConfigurationsItem> getApplicationConfigurations() {
        return applicationConfigurations;
    }

    public List<Object> getRoleAuthorizations() {
        return roleAuthorizations;
    }

    public List<AppMenusItem> getAppMenus() {
        return appMenus;
    }

    public String getCulture() {
        return culture;
    }

    public void setCulture(String culture) {
        this.culture = culture;
    }

    public String getJwtToken() {
        return jwtToken;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public String getDefaultCompany() {
        return defaultCompany;
    }

    public String getDefaultServCenter() {
        return defaultServCenter;
    }

    public String getDefaultServCenterDesc() {
        return defaultServCenterDesc;
    }

    /** A menu (feature) the user may open. */
    public static class AppMenusItem {
        public String menuCode;
        public String title;
        public Integer sortOrder;
        public Boolean showTrnHistory;
        public Boolean isERPParamEnabled;

        public Boolean isERPParamEnabled() {
            return isERPParamEnabled;
        }
    }

    /** A transaction type of the history screens. */
    public static class TransactionTypesItem {
        public String transactionTypeName;
        public Integer transactionTypeId;
    }

    /** A status filter of the history screens. */
    public static class TransactionHistoryFilter {
        public String key;
        public String value;
        public String displayValue;
        public Integer displayOrder;
        public boolean isSelected;
    }
}
