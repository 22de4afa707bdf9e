// Part of the eWarehouse Web API stand-in (see StubServer): parts, bins and stock, and the six warehouse
// jobs (purchase receiving, branch transfer receipt, shipment, branch transfer issue, cycle count,
// location transfer). Lookups answer from the data; confirm/process calls book quantities into it and
// record a transaction, a line that cannot be booked carrying its reason.
package ewarehouse.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import ewarehouse.stub.StubServer.Reply;
import ewarehouse.stub.StubServer.Request;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static ewarehouse.stub.JsonUtil.*;
import static ewarehouse.stub.Transactions.*;

final class Inventory {
    private Inventory() {}

    /** ERP item codes start with a blank 9-character project segment: "<9 blanks>PART SUFFIX". */
    static final String PROJECT = "         ";
    private static final double EPSILON = 1e-9;

    // ---- parts --------------------------------------------------------------------------------

    static String item(String part, String suffix) {
        return PROJECT + part + " " + suffix;
    }

    /** "  HF2044 01" / "HF2044" → {part, suffix ("" when not given)}. */
    static String[] ref(String text) {
        String t = text == null ? "" : text.trim();
        if (t.isEmpty()) return new String[] {"", ""};
        String[] k = t.split("\\s+");
        return new String[] {k[0], k.length > 1 ? k[1] : ""};
    }

    /** Whether a row with part/suffix members is the part a code or item string names. */
    static boolean matches(JsonObject row, String text) {
        String[] r = ref(text);
        return !r[0].isEmpty() && eq(str(row, "part"), r[0]) && (r[1].isEmpty() || eq(str(row, "suffix"), r[1]));
    }

    static JsonObject part(StubServer s, String part, String suffix) {
        for (JsonObject p : objects(arr(s.data(), "parts"))) {
            if (eq(str(p, "part"), part) && (suffix == null || suffix.isEmpty() || eq(str(p, "suffix"), suffix))) return p;
        }
        return null;
    }

    private static List<JsonObject> parts(StubServer s, String code) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : objects(arr(s.data(), "parts"))) if (matches(p, code)) found.add(p);
        return found;
    }

    private static JsonObject partCode(JsonObject p) {
        return o("item", item(str(p, "part"), str(p, "suffix")), "part", PROJECT + str(p, "part"),
                "description", str(p, "description"), "suffix", str(p, "suffix"));
    }

    /** GetPartcodeList of every job (and CycleCount/GetPartsForCycleCount): the parts a scanned code names. */
    static Reply partCodeList(StubServer s, Request r) {
        String code = str(r.body, "Part");
        List<JsonObject> found = parts(s, code);
        if (found.isEmpty() && bool(r.body, false, "LinkVendorPart")) {
            for (JsonObject v : objects(arr(s.data(), "vendorParts"))) {
                if (eq(str(v, "vendorPart"), code)) {
                    JsonObject p = part(s, str(v, "part"), str(v, "suffix"));
                    if (p != null) found.add(p);
                }
            }
        }
        if (r.route.startsWith("locationtransfer/")) {
            String wh = str(r.body, "Warehouse"), loc = str(r.body, "Location");
            found.removeIf(p -> stockQty(s, wh, loc, item(str(p, "part"), str(p, "suffix"))) <= EPSILON);
        }
        JsonArray out = new JsonArray();
        found.forEach(p -> out.add(partCode(p)));
        return Reply.json(out);
    }

    /** PurchaseReceiving/GetMasterPartsForVendorMapping: parts whose code or description holds the text. */
    static Reply masterParts(StubServer s, Request r) {
        String text = str(r.body, "Part").trim();
        boolean exact = str(r.body, "ExactMatch").equals("1");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : objects(arr(s.data(), "parts"))) {
            boolean hit = exact ? matches(p, text)
                    : text.isEmpty() || containsIgnoreCase(str(p, "part"), text) || containsIgnoreCase(str(p, "description"), text)
                    || containsIgnoreCase(item(str(p, "part"), str(p, "suffix")).trim(), text);
            if (hit) found.add(partCode(p));
        }
        return Reply.json(page(found, r));
    }

    private static JsonArray page(List<JsonObject> rows, Request r) {
        int size = integer(r.body, "PageSize");
        if (size <= 0) size = 50;
        int index = Math.max(1, integer(r.body, "PageIndex"));
        JsonArray out = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(rows.size(), index * size); i++) out.add(rows.get(i));
        return out;
    }

    // ---- bins and stock -----------------------------------------------------------------------

    static boolean binExists(StubServer s, String warehouse, String location) {
        if (location == null || location.isBlank()) return false;
        for (Map.Entry<String, JsonElement> e : obj(s.data(), "bins").entrySet()) {
            if (!eq(e.getKey(), warehouse)) continue;
            for (JsonElement b : e.getValue().getAsJsonArray()) if (eq(b.getAsString(), location)) return true;
        }
        return false;
    }

    /** GetBinLocationList (PurchaseReceiving, BranchTransferReceipt, LocationTransfer): bins of the warehouse (or company). */
    static Reply binLocations(StubServer s, Request r) {
        String warehouse = str(r.body, "Warehouse"), company = str(r.body, "Company");
        String search = str(r.body, "SearchCriteria").trim();
        boolean exact = str(r.body, "ExactMatch").equals("1");
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : obj(s.data(), "bins").entrySet()) {
            String wh = e.getKey();
            if (!warehouse.isEmpty() ? !eq(wh, warehouse) : !company.isEmpty() && Account.warehouse(s, company, wh) == null) continue;
            for (JsonElement b : e.getValue().getAsJsonArray()) {
                String loc = b.getAsString();
                if (exact ? eq(loc, search) : search.isEmpty() || containsIgnoreCase(loc, search)) {
                    rows.add(o("rowNum", rows.size() + 1, "location", loc));
                }
            }
        }
        return Reply.json(page(rows, r));
    }

    static List<JsonObject> stockRows(StubServer s, String warehouse, String location, String partRef) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject st : objects(arr(s.data(), "stock"))) {
            if (eq(str(st, "warehouse"), warehouse) && eq(str(st, "location"), location) && matches(st, partRef)) rows.add(st);
        }
        return rows;
    }

    static double stockQty(StubServer s, String warehouse, String location, String partRef) {
        double q = 0;
        for (JsonObject st : stockRows(s, warehouse, location, partRef)) q += num(st, "qty");
        return round(q);
    }

    private static double totalStock(StubServer s, String warehouse, String part, String suffix) {
        double q = 0;
        for (JsonObject st : objects(arr(s.data(), "stock"))) {
            if (eq(str(st, "warehouse"), warehouse) && eq(str(st, "part"), part) && eq(str(st, "suffix"), suffix)) q += num(st, "qty");
        }
        return round(q);
    }

    /** Adds (or with a negative delta takes) stock of one lot at a bin. */
    private static void addStock(StubServer s, String wh, String loc, String part, String suffix, String lot, double delta) {
        for (JsonObject st : objects(arr(s.data(), "stock"))) {
            if (eq(str(st, "warehouse"), wh) && eq(str(st, "location"), loc) && eq(str(st, "part"), part)
                    && eq(str(st, "suffix"), suffix) && eq(str(st, "lot"), lot == null ? "" : lot)) {
                st.addProperty("qty", round(num(st, "qty") + delta));
                return;
            }
        }
        arrIn(s.data(), "stock").add(o("warehouse", wh, "location", loc, "part", part, "suffix", suffix,
                "lot", lot == null ? "" : lot, "qty", round(delta)));
    }

    /** Takes stock from a bin, lot by lot. */
    private static void takeStock(StubServer s, String wh, String loc, String part, String suffix, double qty) {
        for (JsonObject st : stockRows(s, wh, loc, item(part, suffix))) {
            double take = Math.min(qty, num(st, "qty"));
            st.addProperty("qty", round(num(st, "qty") - take));
            qty = round(qty - take);
            if (qty <= EPSILON) return;
        }
    }

    // ---- purchase receiving and branch transfer receipt ----------------------------------------

    private static JsonArray receiptLines(StubServer s, int type) {
        return arr(s.data(), type == PURCHASE_RECEIVING ? "purchaseReceiptLines" : "branchTransferReceiptLines");
    }

    /** Open quantity of a receipt line: ordered (or shipped) minus received; 0 once closed. */
    static double open(JsonObject line) {
        return bool(line, false, "closed") ? 0 : Math.max(0, round(num(line, "orderQty") - num(line, "receivedQty")));
    }

    /** The line of an order: by position when given, else the (first open) line of that item. */
    static JsonObject receiptLine(StubServer s, int type, String warehouse, String orderNo, int position, String itemRef) {
        JsonObject fallback = null;
        for (JsonObject l : objects(receiptLines(s, type))) {
            if (!eq(str(l, "orderNo"), orderNo) || (!warehouse.isEmpty() && !eq(str(l, "warehouse"), warehouse))) continue;
            if (position > 0) {
                if (integer(l, "positionNo") == position) return l;
            } else if (matches(l, itemRef)) {
                if (open(l) > EPSILON) return l;
                if (fallback == null) fallback = l;
            }
        }
        return fallback;
    }

    private static JsonObject purchaseLine(StubServer s, JsonObject l) {
        JsonObject p = part(s, str(l, "part"), str(l, "suffix"));
        return o("orderNo", str(l, "orderNo"), "orderDate", str(l, "orderDate"), "receiptNo", str(l, "receiptNo"),
                "positionNo", integer(l, "positionNo"), "sequenceNo", integer(l, "sequenceNo"),
                "item", item(str(l, "part"), str(l, "suffix")), "receiptQty", open(l), "orderQty", num(l, "orderQty"),
                "balanceQty", open(l), "receiptUnit", str(p, "unit"), "receiptUnitDesc", str(p, "unitDesc"),
                "roundingFactor", p == null ? 1.0 : num(p, "roundingFactor"), "binLocation", str(l, "binLocation"),
                "fixedBinLocation", str(l, "fixedBinLocation"), "linkedOrderNo", str(l, "linkedOrderNo"),
                "supplierOrderNo", str(l, "supplierOrderNo"), "fromWarehouse", str(l, "fromWarehouse"), "isSelected", false);
    }

    private static Reply noData() {
        JsonArray message = new JsonArray();
        message.add("NoData");
        return Reply.json(o("message", message));
    }

    static Reply retrievePurchaseReceipt(StubServer s, Request r) {
        return retrieveReceipt(s, r, PURCHASE_RECEIVING);
    }

    static Reply retrieveTransferReceipt(StubServer s, Request r) {
        return retrieveReceipt(s, r, BRANCH_TRANSFER_RECEIPT);
    }

    /**
     * Open lines of the scanned item. Purchase receiving: lines of a receipt (packing slip) as
     * receiptLines, plain purchase-order lines as purchaseLines when AllowOrderSelection is 1. Branch
     * transfer receipt: the transfer order lines as orderLines. A vendor part sent along is mapped.
     */
    private static Reply retrieveReceipt(StubServer s, Request r, int type) {
        JsonObject b = r.body, bci = obj(b, "BCIReceipt");
        String itemRef = str(bci, "Part");
        String wh = str(bci, "Warehouse").isEmpty() ? str(b, "Warehouse") : str(bci, "Warehouse");
        String company = str(b, "CompanyNo");
        String orderNo = str(bci, "OrderNo"), slip = str(bci, "PackingSlipNo"), vendorPart = str(bci, "VendorPart");
        String[] named = ref(itemRef);
        if (type == PURCHASE_RECEIVING && !vendorPart.isBlank() && part(s, named[0], named[1]) != null
                && objects(arr(s.data(), "vendorParts")).stream().noneMatch(v -> eq(str(v, "vendorPart"), vendorPart))) {
            arrIn(s.data(), "vendorParts").add(o("vendorPart", vendorPart.trim(), "part", named[0], "suffix", named[1],
                    "mappedOn", Account.now()));
        }
        List<JsonObject> receipt = new ArrayList<>(), purchase = new ArrayList<>(), order = new ArrayList<>();
        for (JsonObject l : objects(receiptLines(s, type))) {
            if (!wh.isEmpty() && !eq(str(l, "warehouse"), wh)) continue;
            if (!company.isEmpty() && !company.equals("0") && !eq(str(l, "company"), company)) continue;
            if (!matches(l, itemRef) || open(l) <= EPSILON) continue;
            if (!orderNo.isBlank() && !eq(str(l, "orderNo"), orderNo)) continue;
            if (!slip.isBlank() && !eq(str(l, "receiptNo"), slip)) continue;
            if (type == BRANCH_TRANSFER_RECEIPT) order.add(purchaseLine(s, l));
            else if (!str(l, "receiptNo").isEmpty()) receipt.add(purchaseLine(s, l));
            else if (integer(b, "AllowOrderSelection") == 1) purchase.add(purchaseLine(s, l));
        }
        if (receipt.isEmpty() && purchase.isEmpty() && order.isEmpty()) return noData();
        JsonObject bciReceipt = o("receiptLines", array(receipt), "totalReceiptLines", receipt.size(),
                "purchaseLines", array(purchase), "totalPurchaseLines", purchase.size(),
                "orderLines", array(order), "totalOrderLines", order.size());
        return Reply.json(o("submitRetrieveReceiptLinesResponse", o("bciReceipt", bciReceipt), "message", new JsonArray()));
    }

    /** The user a confirm call names in ApplicationData (else the token's). */
    private static JsonObject confirmingUser(StubServer s, Request r) {
        String id = str(obj(r.body, "ApplicationData"), "UserId");
        for (JsonObject u : objects(arr(s.data(), "users"))) if (!id.isEmpty() && eq(str(u, "userId"), id)) return u;
        return r.user;
    }

    private static String company(Request r, JsonObject user) {
        String c = str(r.body, "CompanyNo");
        return c.isEmpty() || c.equals("0") ? str(user, "defaultCompany") : c;
    }

    private static String warehouse(Request r, JsonObject user, JsonObject header) {
        String w = str(obj(r.body, "TransactionData"), "Warehouse");
        if (w.isEmpty()) w = str(header, "Warehouse");
        return w.isEmpty() ? str(user, "defaultServCenter") : w;
    }

    static Reply confirmPurchaseReceipt(StubServer s, Request r) {
        return confirmReceipt(s, r, PURCHASE_RECEIVING);
    }

    static Reply confirmTransferReceipt(StubServer s, Request r) {
        return confirmReceipt(s, r, BRANCH_TRANSFER_RECEIPT);
    }

    /** Books received quantities into the lines and the bins; a final receipt closes its line. */
    private static Reply confirmReceipt(StubServer s, Request r, int type) {
        JsonObject user = confirmingUser(s, r);
        JsonObject bci = obj(r.body, "BCIReceipt", "BCIReceiptConfirm");
        String company = company(r, user), whDefault = warehouse(r, user, bci);
        List<JsonObject> recorded = new ArrayList<>();
        String firstOrder = "", firstReceipt = "";
        for (JsonObject l : objects(arr(bci, "ReceiptLines"))) {
            String orderNo = str(l, "OrderNo", "OrderNumber");
            String receiptNo = str(l, "ReceiptNo", "OrderReceiptNo", "ReceiptNumber");
            int position = integer(l, "Position", "PositionNo", "PositionNumber", "OrderSeq");
            String itemRef = str(l, "Item", "Part", "PartItem");
            double qty = num(l, "ReceiptQty", "ReceivedQty", "Qty", "Quantity");
            String location = str(l, "Location", "BinLocation", "Bin").trim();
            String wh = str(l, "Warehouse", "ServCenter");
            if (wh.isEmpty()) wh = whDefault;
            boolean finalReceipt = bool(l, false, "IsFinalReceipt", "FinalReceipt");
            JsonObject line = receiptLine(s, type, wh, orderNo, position, itemRef);
            String[] named = line == null ? ref(itemRef) : new String[] {str(line, "part"), str(line, "suffix")};
            String error = "";
            if (line == null) error = "Order line " + orderNo + " for item " + itemRef.trim() + " not found";
            else if (!itemRef.isBlank() && !matches(line, itemRef)) error = "Item " + itemRef.trim() + " does not match order line " + orderNo + "/" + integer(line, "positionNo");
            else if (qty <= 0) error = "Received quantity must be greater than zero";
            else if (!binExists(s, wh, location)) error = "Bin location " + location + " does not exist in warehouse " + wh;
            else if (qty > open(line) + EPSILON) error = "Received quantity " + qty + " exceeds the open balance " + open(line);
            if (error.isEmpty()) {
                line.addProperty("receivedQty", round(num(line, "receivedQty") + qty));
                if (finalReceipt || open(line) <= EPSILON) line.addProperty("closed", true);
                addStock(s, wh, location, named[0], named[1], "", qty);
            }
            if (firstOrder.isEmpty()) firstOrder = orderNo;
            if (firstReceipt.isEmpty()) firstReceipt = receiptNo;
            recorded.add(o("orderNo", orderNo, "receiptNo", receiptNo,
                    "position", line == null ? position : integer(line, "positionNo"),
                    "sequenceNo", line == null ? 0 : integer(line, "sequenceNo"), "part", named[0], "suffix", named[1],
                    "qty", qty, "location", location, "finalReceipt", finalReceipt, "errorMessage", error));
        }
        return confirmed(record(s, type, r.body, user, company, whDefault, recorded, firstOrder, firstReceipt));
    }

    // ---- shipment and branch transfer issue ----------------------------------------------------

    private static JsonArray pickOrders(StubServer s, int type) {
        return arr(s.data(), type == SHIPMENT ? "shipmentOrders" : "branchTransferIssueOrders");
    }

    private static String doneField(int type) {
        return type == SHIPMENT ? "shippedQty" : "issuedQty";
    }

    private static double openPick(JsonObject line, int type) {
        return Math.max(0, round(num(line, "pickedQty") - num(line, doneField(type))));
    }

    private static List<JsonObject> openLines(JsonObject order, int type) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject l : objects(arr(order, "lines"))) if (openPick(l, type) > EPSILON) lines.add(l);
        return lines;
    }

    static Reply shipmentOrders(StubServer s, Request r) {
        return pickOrderList(s, r, SHIPMENT);
    }

    static Reply issueOrders(StubServer s, Request r) {
        return pickOrderList(s, r, BRANCH_TRANSFER_ISSUE);
    }

    /** Open orders found by order number, customer or part (SearchType order/customer/part). */
    private static Reply pickOrderList(StubServer s, Request r, int type) {
        String company = str(r.body, "Company"), warehouse = str(r.body, "Warehouse");
        String text = str(r.body, "SearchField").trim(), by = str(r.body, "SearchType").toLowerCase();
        JsonArray out = new JsonArray();
        for (JsonObject order : objects(pickOrders(s, type))) {
            if (!company.isEmpty() && !eq(str(order, "company"), company)) continue;
            if (!warehouse.isEmpty() && !eq(str(order, "warehouse"), warehouse)) continue;
            List<JsonObject> open = openLines(order, type);
            if (open.isEmpty()) continue;
            boolean byOrder = containsIgnoreCase(str(order, "orderNo"), text);
            boolean byCustomer = containsIgnoreCase(str(order, "customer"), text);
            boolean byPart = open.stream().anyMatch(l -> matches(l, text) || containsIgnoreCase(str(l, "part"), text));
            boolean hit = text.isEmpty() || switch (by) {
                case "order" -> byOrder;
                case "customer" -> byCustomer;
                case "part" -> byPart;
                default -> byOrder || byCustomer || byPart;
            };
            if (!hit) continue;
            out.add(o("orderNo", str(order, "orderNo"), "set", str(order, "set"), "origin", str(order, "origin"),
                    "customer", str(order, "customer"), "orderDate", str(order, "orderDate"),
                    "totalPartsPicked", String.valueOf(open.size()), "weight", str(order, "weight"),
                    "weightUnit", str(order, "weightUnit")));
        }
        return Reply.json(out);
    }

    private static JsonObject pickOrder(StubServer s, int type, String orderNo, String set) {
        for (JsonObject order : objects(pickOrders(s, type))) {
            if (eq(str(order, "orderNo"), orderNo) && (set.isEmpty() || set.equals("null") || integer(order, "set") == (int) Math.round(Double.parseDouble(set)))) {
                return order;
            }
        }
        return null;
    }

    static Reply shipmentOrderDetails(StubServer s, Request r) {
        return pickOrderDetails(s, r, SHIPMENT);
    }

    static Reply issueOrderDetails(StubServer s, Request r) {
        return pickOrderDetails(s, r, BRANCH_TRANSFER_ISSUE);
    }

    /** The open (picked, not yet shipped/issued) lines of an order and set. */
    private static Reply pickOrderDetails(StubServer s, Request r, int type) {
        String set = str(r.body, "Set");
        JsonObject order = pickOrder(s, type, str(r.body, "OrderNo"), set.matches("-?[0-9.]+") ? set : "");
        JsonArray out = new JsonArray();
        if (order == null) return Reply.json(out);
        for (JsonObject l : openLines(order, type)) {
            JsonObject p = part(s, str(l, "part"), str(l, "suffix"));
            out.add(o("orderType", str(order, "orderType"), "orderNo", str(order, "orderNo"), "set", str(order, "set"),
                    "itemDescription", str(p, "description"), "item", item(str(l, "part"), str(l, "suffix")),
                    "part", PROJECT + str(l, "part"), "suffix", str(l, "suffix"), "unit", str(p, "unit"),
                    "pickedQty", String.valueOf(openPick(l, type)), "lot", str(l, "lot"),
                    "position", String.valueOf(integer(l, "position")), "binLocation", str(l, "binLocation"),
                    "notes", str(l, "notes"), "unitDesc", str(p, "unitDesc"), "shipmentFlag", true,
                    "sequenceNo", String.valueOf(integer(l, "sequenceNo")),
                    "roundingFactor", p == null ? 1.0 : num(p, "roundingFactor"), "toWarehouse", str(order, "toWarehouse")));
        }
        return Reply.json(out);
    }

    static Reply confirmShipment(StubServer s, Request r) {
        return confirmPick(s, r, SHIPMENT);
    }

    static Reply confirmIssue(StubServer s, Request r) {
        return confirmPick(s, r, BRANCH_TRANSFER_ISSUE);
    }

    /** Ships (issues) the lines marked for shipment: from the scanned bin, the scanned quantity. */
    private static Reply confirmPick(StubServer s, Request r, int type) {
        JsonObject user = confirmingUser(s, r);
        JsonObject bci = obj(r.body, "BCIShipment", "BCIShipmentConfirm", "BCIBranchTransferIssue");
        String company = company(r, user), whDefault = warehouse(r, user, bci);
        String headerOrder = str(bci, "OrderNo");
        int headerSet = integer(bci, "OrderSet", "Set");
        List<JsonObject> recorded = new ArrayList<>();
        for (JsonObject l : objects(arr(bci, "ShipmentLines", "BranchTransferIssueLines", "Lines"))) {
            if (!bool(l, true, "Shipment", "PartsScanned", "ShipmentFlag")) continue;
            String orderNo = str(l, "OrderNo").isEmpty() ? headerOrder : str(l, "OrderNo");
            int set = has(l, "OrderSet", "Set") ? integer(l, "OrderSet", "Set") : headerSet;
            int position = integer(l, "LineNo", "Position", "OrderPosition");
            int sequence = integer(l, "SequenceNo");
            JsonObject order = pickOrder(s, type, orderNo, set > 0 ? String.valueOf(set) : "");
            JsonObject line = null;
            for (JsonObject c : objects(arr(order, "lines"))) {
                if (integer(c, "position") == position && (sequence <= 0 || integer(c, "sequenceNo") == sequence)) line = c;
            }
            double scanned = num(l, "ModifiedQty", "ScannedQty"), advice = num(l, "AdviceQty", "PickedQty");
            double qty = scanned > 0 ? scanned : advice;
            String location = str(l, "ModifiedLocation", "ScannedBin", "SpScannedBin", "TokenLocation").trim();
            if (location.isEmpty()) location = str(l, "BinLocation", "OrderBinLocation").trim();
            if (location.isEmpty() && line != null) location = str(line, "binLocation");
            String scannedPart = str(l, "ModifiedItem", "ScannedSerial").trim();
            String notes = str(l, "Notes", "LineFlag");
            String wh = order == null ? whDefault : str(order, "warehouse");
            String error = "";
            if (line == null) error = "Line " + position + " of order " + orderNo + " not found";
            else if (!scannedPart.isEmpty() && !matches(line, scannedPart)) error = "Scanned part " + scannedPart + " does not match the order line part " + str(line, "part");
            else if (qty <= 0) error = "Quantity must be greater than zero";
            else if (qty > openPick(line, type) + EPSILON) error = "Quantity " + qty + " exceeds the picked quantity " + openPick(line, type);
            else if (!binExists(s, wh, location)) error = "Bin location " + location + " does not exist in warehouse " + wh;
            else if (stockQty(s, wh, location, item(str(line, "part"), str(line, "suffix"))) + EPSILON < qty) {
                error = "Insufficient stock of " + str(line, "part") + " at " + location + " (available "
                        + stockQty(s, wh, location, item(str(line, "part"), str(line, "suffix"))) + ")";
            }
            if (error.isEmpty()) {
                line.addProperty(doneField(type), round(num(line, doneField(type)) + qty));
                if (!notes.isBlank()) line.addProperty("notes", notes);
                takeStock(s, wh, location, str(line, "part"), str(line, "suffix"), qty);
            }
            recorded.add(o("orderNo", orderNo, "set", set, "orderType", order == null ? 0 : integer(order, "orderType"),
                    "position", position, "sequenceNo", sequence, "part", line == null ? ref(str(l, "Part", "Item"))[0] : str(line, "part"),
                    "suffix", line == null ? ref(str(l, "Part", "Item"))[1] : str(line, "suffix"), "qty", qty,
                    "location", location, "lot", line == null ? "" : str(line, "lot"), "notes", notes, "errorMessage", error));
        }
        return confirmed(record(s, type, r.body, user, company, whDefault, recorded, headerOrder, ""));
    }

    // ---- cycle count --------------------------------------------------------------------------

    private static boolean counted(JsonObject line) {
        return str(line, "status").equalsIgnoreCase("counted");
    }

    /** The open count lines of a bin for the item; with AllowCCOrderCreation a new count order for a part not on one. */
    static Reply retrieveCycleCount(StubServer s, Request r) {
        JsonObject b = r.body, bci = obj(b, "BCICycleCount");
        String itemRef = str(bci, "Part"), wh = str(bci, "Warehouse", "LocationSet"), location = str(bci, "BinLocation", "Location");
        String orderNo = str(bci, "OrderNo"), company = str(b, "CompanyNo");
        boolean allowCreate = bool(b, false, "AllowCCOrderCreation", "GetNextAvailablePart");
        List<JsonObject[]> found = new ArrayList<>();
        for (JsonObject order : objects(arr(s.data(), "cycleCountOrders"))) {
            if (!eq(str(order, "warehouse"), wh) || (!orderNo.isBlank() && !eq(str(order, "orderNo"), orderNo))) continue;
            for (JsonObject l : objects(arr(order, "lines"))) {
                if (!counted(l) && eq(str(l, "location"), location) && matches(l, itemRef)) found.add(new JsonObject[] {order, l});
            }
        }
        String[] named = ref(itemRef);
        JsonObject p = part(s, named[0], named[1]);
        if (found.isEmpty() && allowCreate && p != null && binExists(s, wh, location)) {
            int n = arr(s.data(), "cycleCountOrders").size() + 1;
            JsonObject line = o("lineNo", 10, "location", location, "part", str(p, "part"), "suffix", str(p, "suffix"), "lotNo", "", "status", "open");
            JsonObject order = o("company", company.isEmpty() ? "" : company, "warehouse", wh,
                    "orderNo", String.format("CCN-%04d", n), "orderType", "1", "countNo", 1, "requestDate", Account.now(),
                    "createdForNewPart", true, "lines", array(List.of(line)));
            arrIn(s.data(), "cycleCountOrders").add(order);
            found.add(new JsonObject[] {order, line});
        }
        if (found.isEmpty()) return noData();
        JsonArray lines = new JsonArray();
        for (JsonObject[] f : found) {
            JsonObject order = f[0], l = f[1];
            JsonObject lp = part(s, str(l, "part"), str(l, "suffix"));
            lines.add(o("orderType", str(order, "orderType"), "orderNo", str(order, "orderNo"), "countNo", num(order, "countNo"),
                    "lineNo", integer(l, "lineNo"), "warehouse", wh, "binLocation", str(l, "location"),
                    "requestDate", str(order, "requestDate"), "part", item(str(l, "part"), str(l, "suffix")),
                    "inventoryUnit", str(lp, "unit"), "inventoryUnitDesc", str(lp, "unitDesc"),
                    "roundingFactor", lp == null ? 1.0 : num(lp, "roundingFactor"),
                    "inventoryQuantity", totalStock(s, wh, str(l, "part"), str(l, "suffix")),
                    "storageQuantity", stockQty(s, wh, str(l, "location"), item(str(l, "part"), str(l, "suffix"))),
                    "lotNo", str(l, "lotNo"), "notes", str(l, "notes")));
        }
        return Reply.json(o("submitRetrieveCCOrderDetailsResponse",
                o("bciCycleCount", o("cycleCountOrderLines", lines, "totalCycleCountOrderLines", lines.size())),
                "message", new JsonArray()));
    }

    /** Records counted quantities (and notes) on the count lines; the bin's stock becomes the count. */
    static Reply processCycleCount(StubServer s, Request r) {
        JsonObject user = confirmingUser(s, r);
        JsonObject bci = obj(r.body, "BCICycleCount");
        String company = company(r, user), whDefault = warehouse(r, user, bci);
        List<JsonObject> recorded = new ArrayList<>();
        String firstOrder = "";
        for (JsonObject l : objects(arr(bci, "CycleCountOrderLines", "CycleCountLines"))) {
            if (!bool(l, true, "LineStatus", "Counted")) continue;
            String orderNo = str(l, "OrderNo", "BranchPlantId");
            int lineNo = integer(l, "LineNo");
            String itemRef = str(l, "Part", "Item", "PartItem");
            String location = str(l, "BinLocation", "Bin", "Location").trim();
            String wh = str(l, "Warehouse", "ServCenter", "LocationSet");
            if (wh.isEmpty()) wh = whDefault;
            double qty = num(l, "QuantityConfirmed", "CountedQuantity", "CountedQty", "Quantity");
            String notes = str(l, "Notes", "Note");
            JsonObject order = null, line = null;
            for (JsonObject o : objects(arr(s.data(), "cycleCountOrders"))) {
                if (!orderNo.isBlank() ? !eq(str(o, "orderNo"), orderNo) : !eq(str(o, "warehouse"), wh)) continue;
                for (JsonObject c : objects(arr(o, "lines"))) {
                    if (lineNo > 0 && integer(c, "lineNo") != lineNo) continue;
                    if ((!orderNo.isBlank() && lineNo > 0) || (matches(c, itemRef) && (location.isEmpty() || eq(str(c, "location"), location)))) {
                        if (line == null || counted(line) && !counted(c)) {
                            order = o;
                            line = c;
                        }
                    }
                }
            }
            if (line != null) {
                wh = str(order, "warehouse");
                location = str(line, "location");
            }
            String[] named = line == null ? ref(itemRef) : new String[] {str(line, "part"), str(line, "suffix")};
            double before = stockQty(s, wh, location, item(named[0], named[1]));
            String error = "";
            if (line == null) error = "Line " + lineNo + " of count order " + orderNo + " not found";
            else if (counted(line)) error = "Line " + lineNo + " of count order " + orderNo + " is already counted";
            else if (qty < 0) error = "Counted quantity cannot be negative";
            if (error.isEmpty()) {
                line.addProperty("countedQty", qty);
                line.addProperty("notes", notes);
                line.addProperty("status", "counted");
                line.addProperty("countedOn", Account.now());
                addStock(s, wh, location, named[0], named[1], str(line, "lotNo"), round(qty - before));
            }
            if (firstOrder.isEmpty()) firstOrder = orderNo;
            recorded.add(o("orderNo", orderNo, "orderType", order == null ? 0 : integer(order, "orderType"), "lineNo", lineNo,
                    "part", named[0], "suffix", named[1], "qty", qty, "storageQty", before, "location", location,
                    "lot", line == null ? "" : str(line, "lotNo"), "notes", notes, "errorMessage", error));
        }
        return confirmed(record(s, CYCLE_COUNT, r.body, user, company, whDefault, recorded, firstOrder, ""));
    }

    // ---- location transfer --------------------------------------------------------------------

    /** The lots of the item at the from-location with what can be moved. */
    static Reply retrieveLocationTransfer(StubServer s, Request r) {
        JsonObject bci = obj(r.body, "BCILocationTransfer");
        String itemRef = str(bci, "Part"), wh = str(bci, "Warehouse"), location = str(bci, "Location");
        JsonArray lines = new JsonArray();
        for (JsonObject st : stockRows(s, wh, location, itemRef)) {
            if (num(st, "qty") <= EPSILON) continue;
            JsonObject p = part(s, str(st, "part"), str(st, "suffix"));
            lines.add(o("warehouse", wh, "fromLocation", str(st, "location"), "item", item(str(st, "part"), str(st, "suffix")),
                    "itemDesciption", str(p, "description"), "orderOrigin", 1, "inventoryUnit", str(p, "unit"),
                    "inventoryUnitDesc", str(p, "unitDesc"), "roundingFactor", p == null ? 1.0 : num(p, "roundingFactor"),
                    "lotID", str(st, "lot"), "availableTrfQty", num(st, "qty")));
        }
        if (lines.size() == 0) return noData();
        return Reply.json(o("submitRetrieveLocationTransferLinesResponse",
                o("bciLocationTransfer", o("locationTransferLines", lines, "totalOrderLines", lines.size())),
                "message", new JsonArray()));
    }

    /** Moves each line's quantity from its from-bin to its to-bin. */
    static Reply confirmLocationTransfer(StubServer s, Request r) {
        JsonObject user = confirmingUser(s, r);
        JsonObject bci = obj(r.body, "BCILocationTransfer");
        String company = company(r, user), whDefault = warehouse(r, user, bci);
        List<JsonObject> recorded = new ArrayList<>();
        for (JsonObject l : objects(arr(bci, "LocationTransferLines"))) {
            String itemRef = str(l, "Part", "Item");
            String lot = str(l, "LotID", "Lot");
            String from = str(l, "ShipFromLocation", "FromLocation").trim(), to = str(l, "ShipToLocation", "ToLocation").trim();
            double qty = num(l, "TransferQty", "Qty");
            String wh = str(l, "Warehouse").isEmpty() ? whDefault : str(l, "Warehouse");
            String[] named = ref(itemRef);
            JsonObject p = part(s, named[0], named[1]);
            double available = 0;
            for (JsonObject st : stockRows(s, wh, from, itemRef)) if (lot.isEmpty() || eq(str(st, "lot"), lot)) available += num(st, "qty");
            available = round(available);
            String error = "";
            if (p == null) error = "Item " + itemRef.trim() + " not found";
            else if (qty <= 0) error = "Transfer quantity must be greater than zero";
            else if (!binExists(s, wh, from)) error = "Bin location " + from + " does not exist in warehouse " + wh;
            else if (!binExists(s, wh, to)) error = "Bin location " + to + " does not exist in warehouse " + wh;
            else if (eq(from, to)) error = "From and to location are the same";
            else if (qty > available + EPSILON) error = "Transfer quantity " + qty + " exceeds the available quantity " + available + " at " + from;
            if (error.isEmpty()) {
                String part = str(p, "part"), suffix = str(p, "suffix");
                if (lot.isEmpty()) takeStock(s, wh, from, part, suffix, qty);
                else addStock(s, wh, from, part, suffix, lot, -qty);
                addStock(s, wh, to, part, suffix, lot, qty);
            }
            recorded.add(o("part", p == null ? named[0] : str(p, "part"), "suffix", p == null ? named[1] : str(p, "suffix"),
                    "qty", qty, "location", from, "toLocation", to, "lot", lot, "errorMessage", error));
        }
        return confirmed(record(s, LOCATION_TRANSFER, r.body, user, company, whDefault, recorded, "", ""));
    }
}
