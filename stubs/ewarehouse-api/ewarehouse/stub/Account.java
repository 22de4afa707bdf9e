// Part of the eWarehouse Web API stand-in (see StubServer): sign-in, tokens, app versions, configuration,
// companies and warehouses, localisation, device tokens, the connection tests (User/TestConnection and
// the eTools Connection/Test) and the speed-test server details.
package ewarehouse.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import ewarehouse.stub.StubServer.Reply;
import ewarehouse.stub.StubServer.Request;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static ewarehouse.stub.JsonUtil.*;

final class Account {
    private Account() {}

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(DATE);
    }

    /** eTools stamps its checks as .NET does in UTC: seven fraction digits and a Z. */
    static String eToolsNow() {
        return LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'"));
    }

    static JsonObject tenant(StubServer s, String tenantCode) {
        for (JsonObject t : objects(arr(s.data(), "tenants"))) {
            if (eq(str(t, "tenantCode"), tenantCode) && bool(t, true, "isActive")) return t;
        }
        return null;
    }

    static JsonObject userOf(StubServer s, String tenantCode, String userName) {
        for (JsonObject u : objects(arr(s.data(), "users"))) {
            if (eq(str(u, "tenantCode"), tenantCode) && eq(str(u, "userName"), userName)) return u;
        }
        return null;
    }

    /** An Azure AD account: matched by its principal name (or the user name). */
    static JsonObject adUser(StubServer s, String tenantCode, String principal) {
        for (JsonObject u : objects(arr(s.data(), "users"))) {
            if (eq(str(u, "tenantCode"), tenantCode) && !str(u, "adPrincipalName").isEmpty()
                    && (eq(str(u, "adPrincipalName"), principal) || eq(str(u, "userName"), principal))) return u;
        }
        return null;
    }

    /** The user for name/password (Azure AD sign-in: the principal name only, Azure checked the password), or null. */
    static JsonObject authenticate(StubServer s, String tenantCode, String userName, String password, boolean azure) {
        if (tenant(s, tenantCode) == null || userName == null || userName.isBlank()) return null;
        if (azure) return adUser(s, tenantCode, userName);
        JsonObject u = userOf(s, tenantCode, userName);
        return u != null && str(u, "password").equals(password) ? u : null;
    }

    // ---- User/* -------------------------------------------------------------------------------

    static Reply validateAppUser(StubServer s, Request r) {
        JsonObject b = r.body;
        String tenantCode = str(b, "TenantCode");
        JsonObject u = authenticate(s, tenantCode, str(b, "UserName"), str(b, "Password"), bool(b, false, "IsAzureAD"));
        if (u == null) return Reply.noContent();
        String token = bool(u, false, "isActive") ? s.issueToken(u) : null;
        u.addProperty("lastLoginOn", now());
        return Reply.json(userResponse(s, tenant(s, tenantCode), u, token));
    }

    /** A fresh token for the stored name/password; an Azure AD account renews with its principal name. */
    static Reply generateJwtToken(StubServer s, Request r) {
        JsonObject b = r.body;
        String tenantCode = str(b, "TenantCode"), userName = str(b, "UserName");
        JsonObject u = authenticate(s, tenantCode, userName, str(b, "Password"), false);
        JsonObject ad = tenant(s, tenantCode) == null ? null : adUser(s, tenantCode, userName);
        if (u == null && ad != null && eq(str(ad, "adPrincipalName"), userName)) u = ad;
        if (u == null || !bool(u, false, "isActive")) return Reply.status(401);
        return Reply.json(new JsonPrimitive(s.issueToken(u)));
    }

    static JsonObject userResponse(StubServer s, JsonObject tenant, JsonObject u, String token) {
        String company = str(u, "defaultCompany");
        String warehouse = str(u, "defaultServCenter");
        JsonObject wh = warehouse(s, company, warehouse);
        return o("userId", get(u, "userId"),
                "userName", str(u, "userName"),
                "employeeCode", str(u, "employeeCode"),
                "employeeName", str(u, "employeeName"),
                "tenantCode", str(u, "tenantCode"),
                "culture", str(u, "culture").isEmpty() ? "en-US" : str(u, "culture"),
                "defaultCompany", company,
                "defaultServCenter", warehouse,
                "defaultServCenterDesc", wh == null ? "" : str(wh, "wareHouseDesc"),
                "isActive", bool(u, false, "isActive"),
                "jwtToken", token,
                "profileImage", str(u, "profileImage"),
                "applicationConfigurations", configurations(s, tenant, company),
                "appMenus", menus(s, u),
                "roleAuthorizations", roleAuthorizations(s, u),
                "transactionTypes", arr(s.data(), "transactionTypes").deepCopy(),
                "trnHistoryFilter", arr(s.data(), "trnHistoryFilter").deepCopy());
    }

    /** The tenant's configuration with the company's values over it, as ApplicationConfigurationsItem rows. */
    static JsonArray configurations(StubServer s, JsonObject tenant, String company) {
        Map<String, JsonObject> byKey = new LinkedHashMap<>();
        for (JsonObject c : objects(arr(tenant, "applicationConfigurations"))) byKey.put(str(c, "key").toLowerCase(), c.deepCopy());
        JsonObject perCompany = obj(tenant, "companyConfigurations");
        for (JsonObject c : objects(arr(perCompany, company))) {
            JsonObject row = byKey.computeIfAbsent(str(c, "key").toLowerCase(), k -> o("key", str(c, "key")));
            row.add("value", c.get("value"));
        }
        JsonArray out = new JsonArray();
        int i = 0;
        for (JsonObject c : byKey.values()) {
            i++;
            JsonElement enumData = c.get("enumData");
            String value = str(c, "value").replace("{baseUrl}", s.baseUrl());
            out.add(o("configurationId", i, "key", str(c, "key"), "value", value,
                    "description", str(c, "description"), "groupName", str(c, "groupName"),
                    "enumData", enumData == null || enumData.isJsonNull() ? null
                            : enumData.isJsonPrimitive() ? enumData.getAsString() : StubServer.GSON.toJson(enumData),
                    "isEETSettings", false, "orderSequence", i, "tenantCode", str(tenant, "tenantCode"),
                    "createdBy", "system", "createdOn", "2024-01-01T00:00:00"));
        }
        return out;
    }

    private static List<String> roleMenus(StubServer s, JsonObject u) {
        List<String> codes = new ArrayList<>();
        JsonObject roles = obj(s.data(), "roles");
        for (JsonElement role : arr(u, "roles")) {
            for (JsonElement m : arr(obj(roles, role.getAsString()), "menus")) {
                if (!codes.contains(m.getAsString())) codes.add(m.getAsString());
            }
        }
        return codes;
    }

    static JsonArray menus(StubServer s, JsonObject u) {
        List<String> codes = roleMenus(s, u);
        List<JsonObject> menus = new ArrayList<>();
        for (JsonObject m : objects(arr(s.data(), "menus"))) {
            if (codes.stream().anyMatch(c -> eq(c, str(m, "menuCode")))) menus.add(m.deepCopy());
        }
        return array(menus);
    }

    static JsonArray roleAuthorizations(StubServer s, JsonObject u) {
        JsonArray out = new JsonArray();
        JsonObject roles = obj(s.data(), "roles");
        for (JsonElement role : arr(u, "roles")) {
            for (JsonElement m : arr(obj(roles, role.getAsString()), "menus")) {
                out.add(o("roleName", role.getAsString(), "roleMenuCode", m.getAsString(),
                        "view", true, "new", true, "edit", true, "delete", false, "authorize", true));
            }
        }
        return out;
    }

    static Reply adEnvironment(StubServer s, Request r) {
        JsonObject t = tenant(s, str(r.body, "TenantCode"));
        if (t == null) return Reply.noContent();
        JsonObject env = obj(t, "adEnvironment");
        JsonObject out = env == null ? new JsonObject() : env.deepCopy();
        out.addProperty("tenantCode", str(t, "tenantCode"));
        if (!out.has("isAzureAD")) out.addProperty("isAzureAD", bool(out, false, "adEnabled"));
        return Reply.json(out);
    }

    static Reply forgotPassword(StubServer s, Request r) {
        String tenantCode = str(r.body, "TenantCode");
        JsonObject u = tenant(s, tenantCode) == null ? null : userOf(s, tenantCode, str(r.body, "UserName"));
        if (u == null) {
            return Reply.json(o("userId", 0, "userExists", false, "validateLnk", false,
                    "errorMsg", "User does not exist", "tenantCode", tenantCode));
        }
        u.addProperty("passwordResetLinksSent", integer(u, "passwordResetLinksSent") + 1);
        return Reply.json(o("userId", get(u, "userId"), "userName", str(u, "userName"), "userExists", true,
                "validateLnk", true, "email", str(u, "email"), "employeeCode", str(u, "employeeCode"),
                "employeeName", str(u, "employeeName"), "isActive", bool(u, false, "isActive"),
                "tenantCode", tenantCode, "createdOn", now()));
    }

    /** True only for a tenant that exists and, when an employee code is sent, an employee of it. */
    static Reply testConnection(StubServer s, Request r) {
        String tenantCode = str(r.body, "TenantCode");
        String employee = str(r.body, "EmployeeCode");
        boolean ok = tenant(s, tenantCode) != null;
        if (ok && !employee.isBlank()) {
            ok = objects(arr(s.data(), "users")).stream()
                    .anyMatch(u -> eq(str(u, "tenantCode"), tenantCode) && eq(str(u, "employeeCode"), employee));
        }
        return Reply.json(new JsonPrimitive(ok));
    }

    static Reply setDeviceToken(StubServer s, Request r) {
        JsonObject u = r.user;
        String userId = str(r.body, "UserId");
        if (!userId.isEmpty() && !eq(userId, str(u, "userId"))) return Reply.json(new JsonPrimitive(false));
        JsonObject registration = r.body.deepCopy();
        registration.addProperty("registeredOn", now());
        u.add("deviceRegistration", registration);
        return Reply.json(new JsonPrimitive(true));
    }

    // ---- AppConfig/* --------------------------------------------------------------------------

    static Reply appVersions(StubServer s, Request r) {
        JsonObject t = tenant(s, str(r.body, "TenantCode"));
        String platform = str(r.body, "AppPlatform");
        boolean activeOnly = bool(r.body, false, "IsActive");
        List<JsonObject> versions = new ArrayList<>();
        if (t != null) {
            for (JsonObject v : objects(arr(t, "appVersions"))) {
                if (!platform.isEmpty() && !eq(str(v, "appPlatform"), platform)) continue;
                if (activeOnly && !bool(v, false, "isActive")) continue;
                versions.add(v.deepCopy());
            }
        }
        versions.sort(Comparator.comparingInt((JsonObject v) -> integer(v, "appVersionId")).reversed());
        return Reply.json(o("appVersions", array(versions), "totalCount", versions.size()));
    }

    static Reply companyAppConfig(StubServer s, Request r) {
        JsonObject t = tenant(s, str(r.body, "TenantCode"));
        if (t == null) t = tenant(s, str(r.user, "tenantCode"));
        return Reply.json(o("applicationConfigurations", configurations(s, t, str(r.body, "Company"))));
    }

    // ---- ComServCentr/* -----------------------------------------------------------------------

    static JsonObject warehouse(StubServer s, String company, String code) {
        for (JsonObject w : objects(arr(s.data(), "warehouses"))) {
            if (eq(str(w, "wareHouse"), code) && (company == null || company.isEmpty() || eq(str(w, "company"), company))) return w;
        }
        return null;
    }

    /** The user of the call: the one named by UserId/EmployeeCode when given, else the token's. */
    static JsonObject caller(StubServer s, Request r) {
        String userId = str(r.body, "UserId", "UserID");
        if (!userId.isEmpty() && !userId.equals("null")) {
            for (JsonObject u : objects(arr(s.data(), "users"))) if (eq(str(u, "userId"), userId)) return u;
        }
        return r.user;
    }

    static Reply companies(StubServer s, Request r) {
        JsonObject u = caller(s, r);
        JsonArray out = new JsonArray();
        for (JsonObject c : objects(arr(s.data(), "companies"))) {
            String id = str(c, "companyId");
            boolean allowed = arr(u, "companies").size() == 0
                    || arr(u, "companies").asList().stream().anyMatch(e -> eq(e.getAsString(), id));
            if (allowed) out.add(o("companyId", id, "defaultCompany", str(u, "defaultCompany"), "tenantCode", str(u, "tenantCode")));
        }
        return Reply.json(out);
    }

    static Reply warehouses(StubServer s, Request r) {
        JsonObject u = caller(s, r);
        String company = str(r.body, "Company");
        String prefix = str(r.body, "Prefix");
        JsonArray allowed = arr(u, "warehouses");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : objects(arr(s.data(), "warehouses"))) {
            String code = str(w, "wareHouse");
            if (!company.isEmpty() && !eq(str(w, "company"), company)) continue;
            if (allowed.size() > 0 && allowed.asList().stream().noneMatch(e -> eq(e.getAsString(), code))) continue;
            if (!prefix.isBlank() && !containsIgnoreCase(code, prefix) && !containsIgnoreCase(str(w, "wareHouseDesc"), prefix)) continue;
            list.add(o("defaultWareHouse", str(u, "defaultServCenter"), "address", str(w, "address"),
                    "wareHouseDesc", str(w, "wareHouseDesc"), "defaultCompany", str(u, "defaultCompany"), "callFrom", null,
                    "company", str(w, "company"), "selected", eq(code, str(u, "defaultServCenter")), "wareHouse", code));
        }
        return Reply.json(o("pageNo", integer(r.body, "PageNo"), "pageSize", list.size(),
                "serviceCenters", array(list), "totalCount", list.size()));
    }

    // ---- Localization -------------------------------------------------------------------------

    static Reply localization(StubServer s, Request r) {
        if (tenant(s, str(r.body, "TenantCode")) == null) return Reply.noContent();
        JsonObject all = obj(s.data(), "localization");
        String language = str(r.body, "LanguageCode");
        JsonObject culture = obj(all, language.isEmpty() ? "en-US" : language);
        if (culture == null) culture = obj(all, "en-US");
        String modifiedOn = str(culture, "modifiedOn");
        String since = str(r.body, "LastSyncDate");
        JsonArray rows = new JsonArray();
        if (culture != null && (since.isEmpty() || modifiedOn.compareTo(since) > 0)) {
            for (Map.Entry<String, JsonElement> e : obj(culture, "resources").entrySet()) {
                rows.add(o("resourceKey", e.getKey(), "resourceValue", e.getValue().getAsString(), "isForMobileWeb", 1,
                        "createdBy", "system", "createdOn", modifiedOn, "modifiedBy", "system", "modifiedOn", modifiedOn));
            }
        }
        return Reply.json(rows);
    }

    // ---- connection tests and the speed-test server --------------------------------------------

    /** eTools Connection/Test {product}: one row per component check of that product in data.eTools. */
    static Reply eToolsConnectionTest(StubServer s, Request r) {
        String product = str(r.body, "product");
        JsonObject eTools = obj(s.data(), "eTools");
        JsonArray checks = new JsonArray();
        if (eTools != null) {
            for (Map.Entry<String, JsonElement> e : eTools.entrySet()) if (eq(e.getKey(), product)) checks = e.getValue().getAsJsonArray();
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : objects(checks)) {
            long start = System.nanoTime();
            String started = eToolsNow();
            String route = StubServer.routeKey(str(c, "path"));
            boolean up = !s.isDown(route);
            long micros = (System.nanoTime() - start) / 1000;
            out.add(o("description", str(c, "description"), "status", up ? "Success" : "Failed",
                    "startTime", started, "endTime", eToolsNow(), "duration", micros / 1000.0 + " ms",
                    "responseMessage", up ? "OK" : "Service Unavailable",
                    "genericMessage", up ? "Connection successful" : "Connection failed",
                    "url", s.baseUrl() + str(c, "path")));
        }
        return Reply.json(out);
    }

    /** GET …/ndt7/locate: the speed-test machine and its place. */
    static Reply speedTestLocate(StubServer s, Request r) {
        JsonObject speed = obj(s.data(), "speedTest");
        return Reply.json(o("machine", str(speed, "machine"),
                "location", o("city", str(speed, "city"), "country", str(speed, "country"))));
    }
}
