// Part of the eWarehouse Web API stand-in (see StubServer): the transaction log. Confirm/process calls
// record a transaction here (lines, status, failure reasons); the history, refresh, failure-details and
// dashboard calls read it.
package ewarehouse.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import ewarehouse.stub.StubServer.Reply;
import ewarehouse.stub.StubServer.Request;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static ewarehouse.stub.JsonUtil.*;

final class Transactions {
    private Transactions() {}

    static final int PURCHASE_RECEIVING = 1, CYCLE_COUNT = 2, SHIPMENT = 3, BRANCH_TRANSFER_ISSUE = 4,
            BRANCH_TRANSFER_RECEIPT = 5, LOCATION_TRANSFER = 6;

    private static final String[] PREFIX = {"", "PR", "CC", "SH", "BTI", "BTR", "LT"};

    /** Fills what the data file may leave out: dates from daysAgo, order numbers, counts. */
    static void normalise(JsonObject data) {
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        for (JsonObject t : objects(arr(data, "transactions"))) {
            if (!t.has("transactionDate")) {
                double days = num(t, "daysAgo");
                t.addProperty("transactionDate", now.minusMinutes((long) (days * 24 * 60)).format(Account.DATE));
            }
            t.remove("daysAgo");
            if (!t.has("transactionOrderNo")) t.addProperty("transactionOrderNo", orderNo(integer(t, "transactionTypeId"), integer(t, "transactionId")));
            if (!t.has("successCount") || !t.has("failureCount")) count(t);
        }
    }

    private static String orderNo(int type, int id) {
        return (type > 0 && type < PREFIX.length ? PREFIX[type] : "TRN") + "-" + String.format("%06d", id);
    }

    private static void count(JsonObject t) {
        int failed = 0, ok = 0;
        for (JsonObject l : objects(arr(t, "lines"))) {
            if (str(l, "errorMessage").isEmpty()) ok++;
            else failed++;
        }
        t.addProperty("successCount", ok);
        t.addProperty("failureCount", failed);
    }

    static JsonObject find(StubServer s, int transactionId) {
        for (JsonObject t : objects(s.transactions())) if (integer(t, "transactionId") == transactionId) return t;
        return null;
    }

    /**
     * Records a confirm call's outcome: lines with an errorMessage failed, the others were booked. A call
     * carrying TransactionData.TransactionId (or, the retry screen's way, ParentTransactionId) of a recorded
     * transaction is its retry: that transaction takes the new outcome.
     */
    static JsonObject record(StubServer s, int type, JsonObject body, JsonObject user, String company, String warehouse,
                             List<JsonObject> lines, String orderNo, String receiptNo) {
        JsonObject transactionData = obj(body, "TransactionData");
        int retryOf = integer(transactionData, "TransactionId");
        if (retryOf <= 0) retryOf = integer(transactionData, "ParentTransactionId");
        JsonObject t = retryOf > 0 ? find(s, retryOf) : null;
        String named = str(obj(body, "BCICycleCount"), "TransactionOrderNo");
        if (t == null && !named.isEmpty()) {
            for (JsonObject x : objects(s.transactions()))
                if (integer(x, "transactionTypeId") == type && eq(str(x, "transactionOrderNo"), named)) t = x;
        }
        if (t == null) {
            int id = 1;
            for (JsonObject x : objects(s.transactions())) id = Math.max(id, integer(x, "transactionId") + 1);
            t = o("transactionId", id, "transactionOrderNo", orderNo(type, id), "transactionTypeId", type,
                    "userId", get(user, "userId"), "company", company, "warehouse", warehouse,
                    "transactionDate", Account.now(), "orderNo", orderNo, "receiptNo", receiptNo);
            s.transactions().add(t);
        } else {
            t.addProperty("retriedOn", Account.now());
            t.addProperty("retryCount", integer(t, "retryCount") + 1);
        }
        t.add("lines", array(lines));
        count(t);
        int ok = integer(t, "successCount"), failed = integer(t, "failureCount");
        String status = failed == 0 ? "Confirmed" : ok == 0 ? "Failed" : "PartiallyConfirmed";
        t.addProperty("status", status);
        String reason = "";
        for (JsonObject l : lines) if (reason.isEmpty()) reason = str(l, "errorMessage");
        t.addProperty("failureReason", reason);
        t.addProperty("employeeCode", str(body, "ApplicationUser"));
        return t;
    }

    /** The confirm reply ({transactionOrderNo, message}). */
    static Reply confirmed(JsonObject t) {
        String status = str(t, "status");
        String message = status.equals("Confirmed") ? "Transaction " + str(t, "transactionOrderNo") + " confirmed"
                : "Transaction " + str(t, "transactionOrderNo") + " " + status + ": " + str(t, "failureReason");
        return Reply.json(o("transactionOrderNo", str(t, "transactionOrderNo"), "message", message));
    }

    // ---- Transactions/* -----------------------------------------------------------------------

    /** Counts per menu (transaction type name) for the user, company and warehouse. */
    static Reply dashboard(StubServer s, Request r) {
        JsonObject u = Account.caller(s, r);
        String company = str(r.body, "Company"), warehouse = str(r.body, "Warehouse");
        JsonArray out = new JsonArray();
        for (JsonObject type : objects(arr(s.data(), "transactionTypes"))) {
            int id = integer(type, "transactionTypeId");
            long count = objects(s.transactions()).stream()
                    .filter(t -> integer(t, "transactionTypeId") == id && eq(str(t, "userId"), str(u, "userId")))
                    .filter(t -> company.isEmpty() || eq(str(t, "company"), company))
                    .filter(t -> warehouse.isEmpty() || eq(str(t, "warehouse"), warehouse))
                    .count();
            out.add(o("transactionType", str(type, "transactionTypeName"), "count", count));
        }
        return Reply.json(out);
    }

    private static List<JsonObject> select(StubServer s, Request r) {
        JsonObject b = r.body;
        JsonObject u = Account.caller(s, r);
        String company = str(b, "Company"), warehouse = str(b, "Warehouse");
        int type = integer(b, "TransactionTypeId");
        String filter = str(b, "FilterValue");
        String from = str(b, "FromDate"), to = str(b, "ToDate");
        if (to.endsWith("T00:00:00")) to = to.substring(0, 10) + "T23:59:59";
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : objects(s.transactions())) {
            if (!eq(str(t, "userId"), str(u, "userId"))) continue;
            if (type > 0 && integer(t, "transactionTypeId") != type) continue;
            if (!company.isEmpty() && !eq(str(t, "company"), company)) continue;
            if (!warehouse.isEmpty() && !eq(str(t, "warehouse"), warehouse)) continue;
            if (!filter.isEmpty() && !filter.equalsIgnoreCase("ALL") && !eq(str(t, "status"), filter)) continue;
            String date = str(t, "transactionDate");
            if (!from.isEmpty() && date.compareTo(from) < 0) continue;
            if (!to.isEmpty() && date.compareTo(to) > 0) continue;
            list.add(t);
        }
        list.sort(Comparator.comparing((JsonObject t) -> str(t, "transactionDate"))
                .thenComparingInt(t -> integer(t, "transactionId")).reversed());
        return list;
    }

    private static JsonArray page(List<JsonObject> list, Request r) {
        int size = integer(r.body, "PageSize");
        if (size <= 0) size = 10;
        int index = Math.max(1, integer(r.body, "PageIndex"));
        JsonArray out = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(list.size(), index * size); i++) {
            JsonObject t = list.get(i);
            String status = str(t, "status");
            out.add(o("rowNum", i + 1, "transactionId", integer(t, "transactionId"),
                    "parentTransactionId", integer(t, "parentTransactionId"), "userId", str(t, "userId"),
                    "transactionTypeId", integer(t, "transactionTypeId"), "company", str(t, "company"),
                    "warehouse", str(t, "warehouse"), "totalRecords", list.size(),
                    "successCount", integer(t, "successCount"), "failureCount", integer(t, "failureCount"),
                    "transactionOrderNo", str(t, "transactionOrderNo"), "transactionDate", str(t, "transactionDate"),
                    "parentTrnOrderNo", null, "childTrnOrderNo", null,
                    "allowRetryFlag", status.equals("Failed") || status.equals("PartiallyConfirmed"),
                    "transactionStatus", status, "allowRefreshTransactions", true,
                    "receiptNo", str(t, "receiptNo"), "orderNo", str(t, "orderNo")));
        }
        return out;
    }

    static Reply history(StubServer s, Request r) {
        return Reply.json(page(select(s, r), r));
    }

    /** Moves the user's in-progress transactions on to the status their data names (refreshTo), then lists. */
    static Reply refresh(StubServer s, Request r) {
        JsonObject u = Account.caller(s, r);
        int type = integer(r.body, "TransactionTypeId");
        for (JsonObject t : objects(s.transactions())) {
            if (!str(t, "status").equals("InProgress") || str(t, "refreshTo").isEmpty()) continue;
            if (!eq(str(t, "userId"), str(u, "userId")) || (type > 0 && integer(t, "transactionTypeId") != type)) continue;
            t.addProperty("status", str(t, "refreshTo"));
            t.remove("refreshTo");
        }
        return history(s, r);
    }

    static Reply failedDetails(StubServer s, Request r) {
        JsonObject t = find(s, integer(r.body, "TransactionId"));
        if (t == null || (r.user != null && !eq(str(t, "userId"), str(r.user, "userId")))) return Reply.noContent();
        int type = integer(t, "transactionTypeId");
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject l : objects(arr(t, "lines"))) if (!str(l, "errorMessage").isEmpty()) lines.add(l);
        if (lines.isEmpty()) lines = objects(arr(t, "lines"));
        JsonArray rows = new JsonArray();
        for (JsonObject l : lines) rows.add(detailLine(s, t, type, l));
        JsonObject out = o("transactionOrderNo", str(t, "transactionOrderNo"), "transactionId", integer(t, "transactionId"),
                "failedCount", integer(t, "failureCount"));
        String key = switch (type) {
            case PURCHASE_RECEIVING -> "receiptLines";
            case CYCLE_COUNT -> "cycleCountLines";
            case SHIPMENT -> "shipmentLines";
            case BRANCH_TRANSFER_ISSUE -> "branchTransferIssueLines";
            case BRANCH_TRANSFER_RECEIPT -> "branchTransferReceiptLines";
            default -> "locationTransferLines";
        };
        out.add(key, rows);
        return Reply.json(out);
    }

    /** A recorded line in the form GetFailedTransactionDetailsResponse gives that transaction type. */
    private static JsonObject detailLine(StubServer s, JsonObject t, int type, JsonObject l) {
        JsonObject part = Inventory.part(s, str(l, "part"), str(l, "suffix"));
        String item = Inventory.item(str(l, "part"), str(l, "suffix"));
        String description = str(part, "description");
        String unit = str(part, "unit"), unitDesc = str(part, "unitDesc");
        double rounding = part == null ? 1.0 : num(part, "roundingFactor");
        String warehouse = str(t, "warehouse");
        switch (type) {
            case PURCHASE_RECEIVING, BRANCH_TRANSFER_RECEIPT -> {
                JsonObject line = Inventory.receiptLine(s, type, warehouse, str(l, "orderNo"), integer(l, "position"), item);
                double planned = line == null ? num(l, "qty") : num(line, "orderQty");
                double balance = line == null ? 0 : Inventory.open(line);
                return o("receiptNo", str(l, "receiptNo"), "orderNo", str(l, "orderNo"), "part", item,
                        "description", description, "receiptQty", num(l, "qty"), "plannedQty", planned, "balanceQty", balance,
                        "receiptUnit", unit, "receiptUnitDesc", unitDesc, "binLocation", str(l, "location"),
                        "finalReceipt", bool(l, false, "finalReceipt"), "errorMessage", str(l, "errorMessage"),
                        "roundingFactor", String.valueOf(rounding), "fromWarehouse", str(line, "fromWarehouse"),
                        "supplierOrderNo", str(line, "supplierOrderNo"));
            }
            case CYCLE_COUNT -> {
                double storage = num(l, "storageQty");
                return o("orderType", integer(l, "orderType"), "orderNo", str(l, "orderNo"), "lineNo", integer(l, "lineNo"),
                        "lotNo", str(l, "lot"), "part", item, "description", description, "inventoryUnit", unit,
                        "inventoryUnitDesc", unitDesc, "storageQuantity", storage, "quantityConfirmed", num(l, "qty"),
                        "variance", round(num(l, "qty") - storage), "binLocation", str(l, "location"),
                        "notes", str(l, "notes"), "errorMessage", str(l, "errorMessage"));
            }
            case SHIPMENT, BRANCH_TRANSFER_ISSUE -> {
                return o("orderType", integer(l, "orderType"), "orderNo", str(l, "orderNo"), "orderSet", integer(l, "set"),
                        "lineNo", integer(l, "position"), "sequenceNo", integer(l, "sequenceNo"), "adviceQty", num(l, "qty"),
                        "adviceUnit", unit, "part", item, "warehouse", warehouse, "shipment", 1, "notes", str(l, "notes"),
                        "modifiedItem", item, "modifiedQty", num(l, "qty"), "modifiedLocation", str(l, "location"),
                        "description", description, "inventoryUnitDesc", unitDesc, "lot", str(l, "lot"),
                        "binLocation", str(l, "location"), "position", String.valueOf(integer(l, "position")),
                        "errorMessage", str(l, "errorMessage"), "roundingFactor", rounding);
            }
            default -> {
                return o("warehouse", warehouse, "shipFromLocation", str(l, "location"), "shipToLocation", str(l, "toLocation"),
                        "part", item, "itemDesciption", description, "orderOrigin", 1, "inventoryUnit", unit,
                        "inventoryUnitDesc", unitDesc, "roundingFactor", String.valueOf(rounding), "lotID", str(l, "lot"),
                        "availableTrfQty", Inventory.stockQty(s, warehouse, str(l, "location"), str(l, "part")),
                        "transferQty", num(l, "qty"), "notes", str(l, "notes"), "errorMessage", str(l, "errorMessage"));
            }
        }
    }

    static Reply delete(StubServer s, Request r) {
        JsonArray out = new JsonArray();
        int id = integer(r.body, "TransactionId");
        String orderNo = str(r.body, "TransactionOrderNo");
        JsonArray all = s.transactions();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject t = all.get(i).getAsJsonObject();
            if ((id > 0 && integer(t, "transactionId") == id) || (!orderNo.isEmpty() && eq(str(t, "transactionOrderNo"), orderNo))) {
                all.remove(i);
                out.add(o("transactionId", integer(t, "transactionId"), "transactionOrderNo", str(t, "transactionOrderNo"), "deleted", true));
            }
        }
        return Reply.json(out);
    }

    /** The purchase-receiving history in ReceivedTransactionResponse form. */
    static Reply receivingHistory(StubServer s, Request r) {
        r.body.add("TransactionTypeId", new JsonPrimitive(PURCHASE_RECEIVING));
        List<JsonObject> list = select(s, r);
        JsonArray out = new JsonArray();
        int i = 0;
        for (JsonElement e : page(list, r)) {
            JsonObject h = e.getAsJsonObject();
            out.add(o("totalRecords", list.size(), "rowNum", ++i, "receiptNo", str(h, "receiptNo"),
                    "transactionOrderNo", str(h, "transactionOrderNo"), "successCount", integer(h, "successCount"),
                    "transactionDate", str(h, "transactionDate"), "userId", str(h, "userId"),
                    "failureCount", integer(h, "failureCount"), "status", str(h, "transactionStatus"),
                    "statusCode", str(h, "transactionStatus").equals("Confirmed") ? 1 : 0));
        }
        return Reply.json(out);
    }
}
