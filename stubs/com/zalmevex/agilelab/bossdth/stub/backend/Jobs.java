// Part of the backend stand-in (see BackendStub.java): its in-memory state and the answer of each ApiService call,
// computed from the request and that state. Customers, SIs and ledger rows are kept in their wire shape.
package com.zalmevex.agilelab.bossdth.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalmevex.agilelab.bossdth.stub.backend.BackendStub.Fail;
import com.zalmevex.agilelab.bossdth.stub.backend.BackendStub.Req;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

class Jobs {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter EVENT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int PAGE = 10;

    private final JsonObject data, config;
    private final SecureRandom random = new SecureRandom();
    private long seq = 100000;
    private final Map<String, JsonObject> retailers = new LinkedHashMap<>(), customers = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();          // access token -> LAPU number
    private final Map<String, String[]> otps = new HashMap<>();            // token -> {subject, code, tries left, expiry}
    final Map<String, String> codes = new HashMap<>();                     // subject -> last code sent ("SMS")
    private final List<JsonObject> lapuTxns = new ArrayList<>();           // retailer ledger, oldest first
    private final Map<String, JsonObject> custTxns = new HashMap<>();      // accountId -> {PAYMENT_SUMMARY, CHARGING_SUMMARY}
    private final Map<String, JsonObject> quotes = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<String> verifications = new ArrayList<>();
    private final Map<String, Integer> slotBookings = new HashMap<>();     // pin|task|start -> count
    private final List<JsonObject> serviceRequests = new ArrayList<>();
    private final Map<String, LocalDateTime> refreshes = new HashMap<>();

    Jobs(JsonObject data) {
        this.data = data;
        this.config = data.getAsJsonObject("config");
        for (JsonElement e : data.getAsJsonArray("retailers")) retailers.put(s(e.getAsJsonObject(), "lapuNumber"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("customers")) customers.put(s(e.getAsJsonObject(), "accountId"), e.getAsJsonObject());
        for (JsonObject ret : retailers.values()) if (ret.has("pastRecharges")) pastRecharges(ret, ret.getAsJsonObject("pastRecharges"));
    }

    /** The ledger rows of the retailer's earlier recharges, dated daysAgo, ending at the starting balance. */
    private void pastRecharges(JsonObject ret, JsonObject past) {
        double post = ret.get("balance").getAsDouble();
        for (JsonElement e : past.getAsJsonArray("amounts")) post += e.getAsDouble();
        LocalDateTime day = LocalDateTime.now().minusDays(past.get("daysAgo").getAsLong());
        for (JsonElement e : past.getAsJsonArray("amounts")) {
            double pre = post;
            post -= e.getAsDouble();
            lapuTxns.add(o("transactionId", "TXN" + (++seq), "transactionType", "RECHARGE", "accountId", s(past, "accountId"), "amount", amount(e.getAsDouble()),
                    "date", day.format(STAMP), "timestamp", day.format(STAMP), "preBalance", money(pre), "postBalance", money(post),
                    "isRetailerBalanceDeducted", true, "reversalRequested", false, "lapuNumber", s(ret, "lapuNumber")));
        }
    }

    Object route(Req r) {
        String p = r.path;
        boolean get = r.method.equals("GET");
        if (p.startsWith("customerActions/v1.0/stbDetails/stateCodes/")) return stbTypes(r, tail(p));
        if (p.startsWith("customerActions/v1.0/cityMduDetails/pinCode/")) return mdus(r, tail(p));
        if (p.startsWith("customerActions/v2.0/transactionHistory/accounts/")) return paymentHistory(r, tail(p));
        if (p.startsWith("customerActions/v1.0/heavyRefresh/subscribers/")) return heavyRefresh(r, tail(p));
        switch (p) {
            case "auth/v1.0/validate/version": return version(r);
            case "auth/v1.0/login/send/otp": return sendLoginOtp(r);
            case "auth/v1.0/login/otp": return loginWithOtp(r);
            case "auth/v1.0/login/authToken": return loginWithAuthToken(r);
            case "auth/v1.0/fcmId": me(r).addProperty("fcmId", s(r.body, "fcmId")); return true;
            case "auth/v1.0/logout": sessions.remove(token(r)); return true;
            case "auth/v1.0/config": return config(r);
            case "retailerActions/v1.0/resetMpin/otp": return resetMpinOtp(r);
            case "retailerActions/v1.0/changeMpin": return changeMpin(r);
            case "retailerActions/v1.0/lapuBalance": return money(checkMpin(r).get("balance").getAsDouble());
            case "retailerActions/v1.0/miniStatement": return miniStatement(r);
            case "retailerActions/v1.0/lapuTransactionHistory": return lapuHistory(r);
            case "retailerActions/v1.0/lapuReversal": return reversal(r);
            case "retailerActions/v1.0/avPin/reversal": return avPins(r);
            case "retailerActions/v1.0/scorecard": return scorecard(r);
            case "retailerActions/v1.0/leafletImages": me(r); return data.get("leaflet");
            case "retailerActions/v1.0/leafletPdfSentStatus": return shareLeaflet(r);
            case "retailerActions/v1.0/dthLearningVideos": return videos(r);
            case "customerActions/v1.0/dealsOffers": me(r); return o("dealsAndOffers", data.get("deals"));
            case "customerActions/v1.0/accounts": return accounts(r);
            case "customerActions/v1.0/segmentedOffers": return segmentedOffers(r);
            case "customerActions/v1.0/rOffer": return rOffers(r);
            case "customerActions/v2.0/accountRecharge": return recharge(r);
            case "customerActions/v1.0/accountBalance": me(r); return o("accountBalance", money(balance(customer(r.query.get("accountId")))));
            case "customerActions/v2.0/checkAccount": return checkRtns(r);
            case "customerActions/v1.0/checkAccount": return checkRtn2(r);
            case "customerActions/v1.0/stbDetails/upgrade": return upgradeBoxes(r);
            case "customerActions/v1.0/stbDetails/upgrade/offers": me(r); return o("stbUpgradeOffers", upgrade(r.query.get("oldStbType"), r.query.get("newStbType")).get("offers"));
            case "customerActions/v1.0/stbDetails/price": return upgradePrice(r);
            case "customerActions/v1.0/stb/upgrade": return submitUpgrade(r);
            case "customerActions/v1.0/tariffPacks": return packs(r);
            case "customerActions/v1.0/channels": return channels(r);
            case "customerActions/v2.0/ppv": return ppvEvents(r);
            case "customerActions/v1.0/ppv": return bookPpv(r);
            case "customerActions/v1.0/avPin": return validateAvPin(r);
            case "customerActions/v1.0/rtnVerification":
            case "customerActions/v2.0/rtnVerification": return get ? sendRtnOtp(r) : verifyRtnOtp(r);
            case "customerActions/v1.0/orderSummary": return orderSummary(r);
            case "customerActions/v1.0/accounts/si": return newConnection(r);
            case "customerActions/v2.0/accounts/si": return changeOrder(r);
            case "customerActions/v1.0/slot": return get ? slots(r) : bookSlot(r);
            case "customerActions/v1.0/serviceRequest": return get ? problems(r) : submitServiceRequest(r);
            case "customerActions/v1.0/serviceRequestHistory": return serviceHistory(r);
            default: throw new Fail(404, "Not Found");
        }
    }

    // ---- login, session, config, MPIN

    private Object version(Req r) {
        JsonObject v = data.getAsJsonObject("appVersions");
        int app = Integer.parseInt(orElse(r.header("APP-VERSION", "APP_VERSION"), s(v, "latest")));
        Fail f = app < v.get("min").getAsInt() ? new Fail(4084, "This version is no longer supported. Please update the app.")
                : app < v.get("latest").getAsInt() ? new Fail(4056, "A new version of the app is available.") : null;
        if (f == null) return true;
        f.metadata.addProperty("appUrl", s(v, "appUrl"));
        throw f;
    }

    private Object sendLoginOtp(Req r) {
        String lapu = s(r.body, "lapuNumber");
        if (!retailers.containsKey(lapu)) throw new Fail(4040, "This LAPU number is not registered.");
        return issueOtp(lapu);
    }

    private Object loginWithOtp(Req r) {
        JsonObject b = r.body;
        if (!otpMatches(s(b, "otpToken"), s(b, "lapuNumber"), s(b, "otp"))) throw new Fail(4012, "Invalid or expired OTP.");
        JsonObject view = session(retailers.get(s(b, "lapuNumber")), r);
        view.addProperty("signature", BackendStub.sign(s(b, "lapuNumber"), s(b, "otp"), s(b, "otpToken"),
                s(view, "lapuNumber"), s(view, "circle"), s(view, "name"), s(view, "accessToken")));
        return view;
    }

    private Object loginWithAuthToken(Req r) {
        JsonObject b = r.body;
        String user = s(b, "userId");
        JsonObject ret = retailers.get(user);
        for (JsonObject x : retailers.values()) if (ret == null && user != null && user.equals(s(x, "mitraUserId"))) ret = x;
        if (ret == null || isBlank(s(b, "authToken")) || isBlank(s(b, "requestId"))) throw new Fail(4013, "Authentication failed.");
        JsonObject view = session(ret, r);
        view.addProperty("signature", BackendStub.sign(user, s(b, "authToken"), s(b, "requestId"), s(view, "lapuNumber"),
                s(view, "agentId"), s(view, "circle"), s(view, "name"), s(view, "accessToken")));
        return view;
    }

    /** Opens a session; the answer is the retailer's login view with the config, menus and the access token. */
    private JsonObject session(JsonObject ret, Req r) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, s(ret, "lapuNumber"));
        ret.addProperty("deviceIdentifier", s(r.body, "deviceIdentifier"));
        JsonObject view = servedConfig(r);
        for (String k : new String[]{"lapuNumber", "name", "circle", "agentId", "agent", "dthFeatureMap"}) view.add(k, ret.get(k));
        view.addProperty("accessToken", token);
        return view;
    }

    private String token(Req r) {
        return r.header("AUTH-TOKEN", "AUTH_TOKEN", "X-AUTH-TOKEN");
    }

    /** The retailer of the call's session; status 5003 when there is none. */
    private JsonObject me(Req r) {
        String lapu = sessions.get(orElse(token(r), ""));
        if (lapu == null) throw new Fail(5003, "Session expired. Please login again.");
        return retailers.get(lapu);
    }

    private Object config(Req r) {
        me(r);
        if (s(config, "hamburgerVersion").equals(r.query.get("version"))) throw new Fail(5150, "Menu is up to date.");
        return servedConfig(r);
    }

    /** The config as answered: the banner image is served by this server, at the address the app called. */
    private JsonObject servedConfig(Req r) {
        JsonObject answer = config.deepCopy();
        if (s(config, "mitraRedirectionImageUrl") != null) answer.addProperty("mitraRedirectionImageUrl", "http://" + r.header("Host") + s(config, "mitraRedirectionImageUrl"));
        return answer;
    }

    private Object resetMpinOtp(Req r) {
        JsonObject ret = me(r);
        String temp = String.format("%04d", random.nextInt(10000));
        ret.addProperty("tempMpin", temp);
        send("mpin-" + s(ret, "lapuNumber"), temp);
        return "Temporary MPIN sent to your registered number.";
    }

    private Object changeMpin(Req r) {
        JsonObject ret = me(r);
        String old = s(r.body, "otp"), fresh = s(r.body, "newMpin");
        if (old == null || !(old.equals(s(ret, "mpin")) || old.equals(s(ret, "tempMpin")))) throw new Fail(4010, "Invalid MPIN");
        if (fresh == null || !fresh.matches("\\d{4}") || fresh.equals(s(ret, "mpin"))) throw new Fail(4014, "The new MPIN must be 4 digits and differ from the old one.");
        ret.addProperty("mpin", fresh);
        ret.remove("tempMpin");
        return true;
    }

    private JsonObject checkMpin(Req r) {
        JsonObject ret = me(r);
        String pin = s(r.body, "mPin");
        if (pin == null) pin = orElse(s(r.body, "mpin"), s(r.body, "lapuMpin"));
        if (!s(ret, "mpin").equals(pin)) throw new Fail(4010, "Invalid MPIN");
        return ret;
    }

    // ---- OTPs: issued with a token, checked once (3 tries, 5 minutes)

    private String issueOtp(String subject) {
        String token = UUID.randomUUID().toString(), code = String.format("%04d", random.nextInt(10000));
        otps.put(token, new String[]{subject, code, "3", LocalDateTime.now().plusMinutes(5).toString()});
        send(subject, code);
        return token;
    }

    private boolean otpMatches(String token, String subject, String code) {
        String[] otp = token == null ? null : otps.get(token);
        if (otp == null || !otp[0].equals(subject) || LocalDateTime.parse(otp[3]).isBefore(LocalDateTime.now())) return false;
        if (otp[1].equals(code)) {
            otps.remove(token);
            return true;
        }
        otp[2] = String.valueOf(Integer.parseInt(otp[2]) - 1);
        if (otp[2].equals("0")) otps.remove(token);
        return false;
    }

    // ---- what the operator does from its console (tests play the operator)

    /** Publishes a new drawer menu version with one more retailer action. */
    void publishRetailerAction(String title, String featureName) {
        config.getAsJsonObject("clientMenu").getAsJsonArray("RETAILER").add(o("propertyName", title, "featureName", featureName, "icName", "ic_lapu_summary", "metaData", null));
        config.addProperty("hamburgerVersion", String.valueOf(integer(s(config, "hamburgerVersion")) + 1));
    }

    /** Ends every open session, as a timeout or a server restart does. */
    void expireSessions() {
        sessions.clear();
    }

    /** Sets the oldest supported and the latest app version. */
    void appVersions(int min, int latest) {
        data.getAsJsonObject("appVersions").addProperty("min", min);
        data.getAsJsonObject("appVersions").addProperty("latest", latest);
    }

    /** A field of a retailer's record, e.g. the registered fcmId. */
    String retailer(String lapu, String field) {
        return s(retailers.get(lapu), field);
    }

    private void send(String subject, String code) {
        codes.put(subject, code);
        System.out.println("[backend stand-in] code for " + subject + ": " + code);
    }

    // ---- LAPU wallet

    /** Moves the retailer's balance by delta and writes the ledger row. */
    private JsonObject lapuTxn(JsonObject ret, String type, String accountId, double delta) {
        double pre = ret.get("balance").getAsDouble(), post = pre + delta;
        if (post < 0) throw new Fail(4220, "Insufficient LAPU balance.");
        ret.addProperty("balance", post);
        LocalDateTime now = LocalDateTime.now();
        JsonObject row = o("transactionId", "TXN" + (++seq), "transactionType", type, "accountId", accountId, "amount", amount(Math.abs(delta)),
                "date", now.format(STAMP), "timestamp", now.format(STAMP), "preBalance", money(pre), "postBalance", money(post),
                "isRetailerBalanceDeducted", delta < 0, "reversalRequested", false, "lapuNumber", s(ret, "lapuNumber"));
        lapuTxns.add(row);
        return row;
    }

    /** Moves a customer's balance by delta and writes the row of its payment or charging summary. */
    private void custTxn(JsonObject acc, double delta, String channel) {
        if (balance(acc) + delta < 0) throw new Fail(4221, "Customer account balance is too low.");
        acc.addProperty("accountBalance", balance(acc) + delta);
        JsonObject book = custTxns.computeIfAbsent(s(acc, "accountId"), k -> o("PAYMENT_SUMMARY", new JsonArray(), "CHARGING_SUMMARY", new JsonArray()));
        book.getAsJsonArray(delta > 0 ? "PAYMENT_SUMMARY" : "CHARGING_SUMMARY")
                .add(o("amount", money(Math.abs(delta)), "date", LocalDateTime.now().format(MINUTE), "channel", channel));
    }

    private Object recharge(Req r) {
        JsonObject ret = checkMpin(r), b = r.body, acc = customer(s(b, "accountId"));
        if (!acc.get("allowRecharge").getAsBoolean()) throw new Fail(4042, "Recharge is not allowed for this account.");
        int amount = integer(s(b, "amount"));
        if (amount < integer(s(config, "minimumLapuRechargeAmount"))) throw new Fail(4043, "Amount is below the minimum recharge.");
        if (b.has("isROffer") && b.get("isROffer").getAsBoolean()) {
            boolean found = false;
            for (JsonElement e : rOffersOf(acc)) found |= s(e.getAsJsonObject(), "roffer").equals(s(b, "roffer")) && s(e.getAsJsonObject(), "price").equals(String.valueOf(amount));
            if (!found) throw new Fail(4044, "This offer is not available for the account.");
        }
        JsonObject row = lapuTxn(ret, "RECHARGE", s(acc, "accountId"), -amount);
        custTxn(acc, amount, "LAPU");
        LocalDate validity = LocalDate.parse(s(acc, "balanceValidity"), DAY);
        int months = Math.max(1, amount / Math.max(1, integer(s(acc, "monthlyRechargeAmount"))));
        acc.addProperty("balanceValidity", (validity.isAfter(LocalDate.now()) ? validity : LocalDate.now()).plusDays(30L * months).format(DAY));
        return o("accountId", s(acc, "accountId"), "lapuNumber", s(ret, "lapuNumber"), "transactionId", s(row, "transactionId"),
                "rechargeAmount", String.valueOf(amount), "remainingAmount", money(ret.get("balance").getAsDouble()));
    }

    private JsonArray rOffersOf(JsonObject acc) {
        int monthly = integer(s(acc, "monthlyRechargeAmount"));
        JsonArray list = new JsonArray();
        int[][] plans = {{1, 100}, {3, 95}, {6, 90}};
        for (int[] plan : plans) {
            long price = Math.round(monthly * plan[0] * plan[1] / 100.0);
            list.add(o("roffer", "RO-" + s(acc, "accountId") + "-" + plan[0], "price", String.valueOf(price),
                    "description", plan[0] + " month" + (plan[0] > 1 ? "s" : "") + " recharge", "commission", money(price * 0.03)));
        }
        return list;
    }

    private Object rOffers(Req r) {
        me(r);
        JsonObject acc = customer(r.query.get("accountId"));
        if (!s(acc, "state").equals(r.query.get("stateCode"))) throw new Fail(4045, "No recharge offers for this state.");
        return o("roffers", rOffersOf(acc));
    }

    private Object lapuHistory(Req r) {
        JsonObject ret = me(r), filter = r.body.getAsJsonObject("filterQuery");
        String account = s(filter, "accountId"), start = s(filter, "startDate"), end = s(filter, "endDate");
        LocalDate from = isBlank(start) ? LocalDate.now() : LocalDate.parse(start, DAY), to = isBlank(end) ? from : LocalDate.parse(end, DAY);
        List<JsonObject> rows = new ArrayList<>();
        for (int i = lapuTxns.size() - 1; i >= 0; i--) {
            JsonObject row = lapuTxns.get(i);
            LocalDate day = LocalDateTime.parse(s(row, "date"), STAMP).toLocalDate();
            if (s(row, "lapuNumber").equals(s(ret, "lapuNumber")) && (isBlank(account) || account.equals(s(row, "accountId")))
                    && !day.isBefore(from) && !day.isAfter(to)) rows.add(row);
        }
        return o("lapuTransactionHistories", page(rows, r.body, "No more transactions."));
    }

    private Object reversal(Req r) {
        JsonObject ret = me(r), b = r.body, txn = null;
        for (JsonObject row : lapuTxns)
            if (s(row, "transactionId").equals(s(b, "transactionId")) && s(row, "lapuNumber").equals(s(ret, "lapuNumber"))) txn = row;
        if (txn == null) throw new Fail(4046, "Transaction not found.");
        if (!s(txn, "transactionType").equals("RECHARGE")) throw new Fail(4046, "Only recharges can be reversed.");
        if (txn.get("reversalRequested").getAsBoolean()) throw new Fail(4047, "A reversal was already requested for this transaction.");
        if (LocalDateTime.parse(s(txn, "date"), STAMP).isBefore(LocalDateTime.now().minusDays(7))) throw new Fail(4048, "Only recharges of the last 7 days can be reversed.");
        double amount = Double.parseDouble(s(txn, "amount"));
        JsonObject wrong = customer(s(txn, "accountId"));
        if ("DTHW".equals(s(b, "lapuReversalType"))) {
            JsonObject right = customer(s(b, "accountId"));
            if (right == wrong) throw new Fail(4049, "The correct account must differ from the recharged one.");
            custTxn(wrong, -amount, "LAPU REVERSAL");
            custTxn(right, amount, "LAPU TRANSFER");
        } else {
            custTxn(wrong, -amount, "LAPU REVERSAL");
            lapuTxn(ret, "REVERSAL", s(wrong, "accountId"), amount);
        }
        txn.addProperty("reversalRequested", true);
        return "REV" + (++seq);
    }

    private Object miniStatement(Req r) {
        JsonObject ret = checkMpin(r);
        JsonArray list = new JsonArray();
        for (int i = lapuTxns.size() - 1; i >= 0 && list.size() < PAGE; i--) {
            JsonObject row = lapuTxns.get(i);
            if (s(row, "lapuNumber").equals(s(ret, "lapuNumber")))
                list.add(o("amount", s(row, "amount"), "timestamp", s(row, "timestamp"), "transactionId", s(row, "transactionId"), "transactionType", s(row, "transactionType")));
        }
        return o("transactions", list);
    }

    private Object scorecard(Req r) {
        JsonObject ret = me(r), targets = ret.getAsJsonObject("targets");
        String lapu = s(ret, "lapuNumber"), month = LocalDate.now().format(DateTimeFormatter.ofPattern("MM-yyyy"));
        double[] achieved = new double[4];
        for (JsonObject row : lapuTxns)
            if (s(row, "lapuNumber").equals(lapu) && s(row, "transactionType").equals("RECHARGE") && s(row, "date").substring(3, 10).equals(month)) {
                achieved[0]++;
                achieved[1] += Double.parseDouble(s(row, "amount"));
            }
        for (JsonObject order : orders)
            if (s(order, "lapuNumber").equals(lapu) && s(order, "month").equals(month) && s(order, "kind").matches("ACQ|CHG")) achieved[s(order, "kind").equals("ACQ") ? 2 : 3]++;
        JsonArray kpis = new JsonArray();
        String[] names = {"LAPU Recharges", "Recharge Value", "New Connections", "Change Orders"};
        for (int i = 0; i < 4; i++) {
            long target = targets.get(names[i]).getAsLong(), done = Math.round(achieved[i]);
            kpis.add(o("name", names[i], "value", new String[]{String.valueOf(target), String.valueOf(done),
                    String.valueOf(Math.max(0, target - done)), String.valueOf(target == 0 ? 100 : Math.round(100.0 * done / target))}));
        }
        return o("scoreCardCategory", o("labels", new String[]{"Target", "Achieved", "Gap", "Achievement"}, "scoreCardKpisModel", kpis));
    }

    // ---- AV PIN vouchers

    private JsonObject voucher(String pin) {
        for (JsonElement e : data.getAsJsonArray("vouchers")) if (s(e.getAsJsonObject(), "voucherPin").equals(pin)) return e.getAsJsonObject();
        throw new Fail(4050, "Invalid AV PIN");
    }

    private Object avPins(Req r) {
        JsonObject ret = me(r), filter = r.body.getAsJsonObject("filterQuery");
        String state = orElse(s(filter, "voucherState"), "AVAILABLE");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("vouchers")) {
            JsonObject v = e.getAsJsonObject();
            if (s(v, "owner").equals(s(ret, "lapuNumber")) && s(v, "voucherState").equals(state))
                rows.add(o("serialNumber", s(v, "serialNumber"), "voucherPin", s(v, "voucherPin"), "reversalDate", s(v, "reversalDate"),
                        "voucherState", s(v, "voucherState"), "price", s(v, "price")));
        }
        return o("reversedAvkitList", page(rows, r.body, "No more AV PINs."));
    }

    private JsonObject usableVoucher(JsonObject ret, String pin) {
        JsonObject v = voucher(pin);
        if (!s(v, "owner").equals(s(ret, "lapuNumber"))) throw new Fail(4051, "AV PIN not allotted to you");
        if (!s(v, "voucherState").equals("AVAILABLE")) throw new Fail(4052, "AV PIN already used");
        return v;
    }

    private Object validateAvPin(Req r) {
        JsonObject v = usableVoucher(me(r), orElse(s(r.body, "pin"), s(r.body, "avpin")));
        return o("avpin", s(v, "voucherPin"), "avPinAmount", s(v, "price"), "cardGroup", s(v, "cardGroup"), "serialNumber", s(v, "serialNumber"));
    }

    // ---- customers

    private JsonObject customer(String accountId) {
        JsonObject acc = accountId == null ? null : customers.get(accountId);
        if (acc == null) throw new Fail(4041, "Invalid Customer Account ID");
        return acc;
    }

    private static double balance(JsonObject acc) {
        return acc.get("accountBalance").getAsDouble();
    }

    /** The SI of an account by its id ("3000123456-001") or its number ("001"). */
    private static JsonObject si(JsonObject acc, String id) {
        for (JsonElement e : acc.getAsJsonArray("services")) {
            String si = s(e.getAsJsonObject(), "si");
            if (id != null && (si.equals(id) || si.endsWith("-" + id))) return e.getAsJsonObject();
        }
        throw new Fail(4053, "Service instance not found.");
    }

    private Object accounts(Req r) {
        me(r);
        String type = r.query.get("searchByType"), value = r.query.get("searchWithvalue");
        JsonArray ids = new JsonArray();
        JsonObject found = new JsonObject();
        for (JsonObject acc : customers.values()) {
            boolean hit = "ACCOUNT_ID".equals(type) ? s(acc, "accountId").equals(value) : "RTN".equals(type) && s(acc, "rtn").equals(value);
            for (JsonElement e : acc.getAsJsonArray("services"))
                hit |= value != null && value.equals(s(e.getAsJsonObject(), "VC_ID".equals(type) ? "vcId" : "STB_ID".equals(type) ? "stbId" : "-"));
            if (!hit) continue;
            acc.addProperty("totalSICount", acc.getAsJsonArray("services").size());
            ids.add(s(acc, "accountId"));
            found.add(s(acc, "accountId"), acc);
        }
        if (ids.size() == 0) throw new Fail(5066, "No customer account found.");
        return o("accountIds", ids, "customerAccounts", found);
    }

    private Object segmentedOffers(Req r) {
        me(r);
        for (JsonObject acc : customers.values())
            if (s(acc, "rtn").equals(r.query.get("rtn"))) throw new Fail(5162, "No offer for an existing customer.");
        if (!contains(data.getAsJsonArray("segmentedOfferRtns"), r.query.get("rtn"))) throw new Fail(5162, "No offer found!");
        return data.get("segmentedOffers");
    }

    private Object paymentHistory(Req r, String accountId) {
        me(r);
        customer(accountId);
        JsonObject book = custTxns.getOrDefault(accountId, o("PAYMENT_SUMMARY", new JsonArray(), "CHARGING_SUMMARY", new JsonArray())), newest = new JsonObject();
        for (String kind : book.keySet()) {
            JsonArray rows = book.getAsJsonArray(kind), list = new JsonArray();
            for (int i = rows.size() - 1; i >= 0; i--) list.add(rows.get(i));
            newest.add(kind, list);
        }
        return o("customerTransactions", newest);
    }

    private int accountsWith(String number) {
        int n = 0;
        for (JsonObject acc : customers.values()) if (number != null && (number.equals(s(acc, "rtn")) || number.equals(s(acc, "alternateRtn")))) n++;
        return n;
    }

    private Object checkRtns(Req r) {
        me(r);
        String rtn = r.query.get("rtn"), rtn2 = r.query.get("rtn2");
        String owner = null;
        for (JsonObject acc : customers.values()) if (s(acc, "rtn").equals(rtn)) owner = s(acc, "accountId");
        boolean one = "true".equals(r.query.get("isNewOrderJourney")) && owner != null;
        boolean two = rtn2 != null && (rtn2.equals(rtn) || accountsWith(rtn2) >= 3);
        return o("issueInRTN1", one, "issueInRTN2", two, "message", one ? rtn + " is already the primary number of account " + owner + "."
                : two ? "The secondary number is the primary number or is on 3 accounts already." : "Numbers are available.");
    }

    private Object checkRtn2(Req r) {
        me(r);
        boolean allow = accountsWith(r.query.get("searchWithvalue")) < 3;
        return o("allowBooking", allow, "message", allow ? "Number is available." : "This number is on 3 accounts already.");
    }

    private JsonObject pinCode(String pin) {
        JsonObject p = pin == null ? null : data.getAsJsonObject("pincodes").getAsJsonObject(pin);
        if (p == null) throw new Fail(4054, "This pin code is not serviceable.");
        return p;
    }

    private Object mdus(Req r, String pin) {
        me(r);
        JsonObject p = data.getAsJsonObject("pincodes").getAsJsonObject(pin);
        if (p == null) return o("pincodedetail", null, "mduDetails", new JsonArray());
        return o("pincodedetail", o("cityName", s(p, "cityName"), "stateName", s(p, "stateName"), "stateCode", s(p, "stateCode")), "mduDetails", p.get("mdus"));
    }

    // ---- catalogue: boxes, packs, channels, PPV

    private JsonObject stb(String type) {
        for (JsonElement e : data.getAsJsonArray("stbs")) if (s(e.getAsJsonObject(), "stbType").equals(type)) return e.getAsJsonObject();
        throw new Fail(4055, "Error, STB type not found.");
    }

    private Object stbTypes(Req r, String state) {
        me(r);
        JsonArray types = data.getAsJsonObject("stateStbs").getAsJsonArray(state), list = new JsonArray();
        if (types == null) throw new Fail(4055, "No set top box is sold in this state.");
        for (JsonElement t : types) list.add(stb(t.getAsString()));
        return o("stbDetails", list);
    }

    private JsonObject upgrade(String from, String to) {
        for (JsonElement e : data.getAsJsonArray("upgrades"))
            if (s(e.getAsJsonObject(), "from").equals(from) && s(e.getAsJsonObject(), "to").equals(to)) return e.getAsJsonObject();
        throw new Fail(4057, "No upgrade from " + from + " to " + to + ".");
    }

    private Object upgradeBoxes(Req r) {
        me(r);
        pinCode(r.query.get("pinCode"));
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("upgrades")) {
            JsonObject u = e.getAsJsonObject();
            if (!s(u, "from").equals(r.query.get("stbType"))) continue;
            JsonObject box = stb(s(u, "to")).deepCopy();
            box.add("stbPrice", u.get("boxPrice"));
            list.add(box);
        }
        return o("stbDetails", list);
    }

    private Object upgradePrice(Req r) {
        me(r);
        JsonObject u = upgrade(r.query.get("activeStbType"), r.query.get("stbType"));
        return o("upfrontNrc", u.get("upfrontNrc"), "dbr", u.get("dbr"), "engineerVisitFees", u.get("engineerVisitFees"), "boxPrice", u.get("boxPrice"));
    }

    private Object submitUpgrade(Req r) {
        JsonObject ret = me(r), b = r.body, acc = customer(s(b, "accountId"));
        JsonObject detail = b.getAsJsonArray("subscriberDetails").get(0).getAsJsonObject(), si = si(acc, s(detail, "subscriberId"));
        if (!s(si, "stbType").equals(s(detail, "oldDthSTBType"))) throw new Fail(4058, "The current box of this service differs.");
        JsonObject u = upgrade(s(si, "stbType"), s(detail, "newDthSTBType"));
        double nrc = u.get("upfrontNrc").getAsDouble(), dbr = u.get("dbr").getAsDouble();
        double charge = (nrc > 0 ? nrc : Math.max(dbr, 0)) + u.get("boxPrice").getAsDouble();
        if (balance(acc) < charge) return shortfall(charge - balance(acc));
        custTxn(acc, -charge, "BOX UPGRADE");
        si.addProperty("stbType", s(detail, "newDthSTBType"));
        return o("orderId", order(ret, "BOX_UPGRADE", acc));
    }

    private JsonObject tariff(String id) {
        for (JsonElement e : data.getAsJsonArray("tariffs")) if (s(e.getAsJsonObject(), "tarrifID").equals(id)) return e.getAsJsonObject();
        throw new Fail(4059, "Unknown pack " + id + ".");
    }

    private static boolean contains(JsonArray list, String value) {
        for (JsonElement e : list) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private Object packs(Req r) {
        me(r);
        Map<String, String> q = r.query;
        String category = s(stb(q.get("stbType")), "stbCategory"), cardGroup = q.get("cardGroup");
        JsonObject genres = new JsonObject();
        String commitment = null;
        for (JsonElement e : data.getAsJsonArray("tariffs")) {
            JsonObject t = e.getAsJsonObject();
            if (!s(t, "offerType").equals(q.get("offerType")) || !contains(t.getAsJsonArray("categories"), category)) continue;
            if ("ACQ".equals(q.get("orderActionType")) && "ABP".equals(q.get("offerType")) && !isBlank(cardGroup)
                    && !contains(t.getAsJsonArray("cardGroups"), cardGroup)) continue;
            JsonObject view = t.deepCopy();
            for (String internal : new String[]{"genre", "channels", "categories", "cardGroups", "offerDesc"}) view.remove(internal);
            int hd = 0;
            for (JsonElement c : t.getAsJsonArray("channels")) if (contains(data.getAsJsonArray("hdChannels"), c.getAsString())) hd++;
            view.addProperty("channelCount", String.valueOf(t.getAsJsonArray("channels").size()));
            view.addProperty("hdChannelCount", String.valueOf(hd));
            if (integer(s(t, "minCommitment")) > 0) commitment = "Some packs have a minimum commitment period.";
            if (!genres.has(s(t, "genre"))) genres.add(s(t, "genre"), new JsonArray());
            genres.getAsJsonArray(s(t, "genre")).add(o("offerID", s(t, "offerID"), "offerDesc", s(t, "offerDesc"), "tariffs", new JsonObject[]{view}));
        }
        return o("genres", genres, "minCommitmentInfoMessage", commitment);
    }

    private Object channels(Req r) {
        me(r);
        JsonObject byGenre = new JsonObject(), all = data.getAsJsonObject("channels");
        for (String id : orElse(r.query.get("tariffIds"), "").split(",")) {
            for (JsonElement c : tariff(id.trim()).getAsJsonArray("channels")) {
                JsonArray ch = all.getAsJsonArray(c.getAsString());
                String genre = ch.get(1).getAsString();
                if (!byGenre.has(genre)) byGenre.add(genre, new JsonArray());
                byGenre.getAsJsonArray(genre).add(o("channelName", ch.get(0).getAsString(), "channelNo", c.getAsString()));
            }
        }
        return o("channelTariffList", new JsonObject[]{o("channelsByGenre", byGenre)});
    }

    /** A PPV event of the catalogue with its times worked out from today. */
    private JsonObject event(JsonObject e) {
        LocalDateTime start = LocalDate.now().plusDays(e.get("inDays").getAsInt()).atTime(e.get("hour").getAsInt(), 0);
        JsonObject view = e.deepCopy();
        view.addProperty("startTime", start.format(EVENT));
        view.addProperty("endTime", start.plusHours(e.get("hours").getAsInt()).format(EVENT));
        view.addProperty("packName", s(e, "eventName"));
        return view;
    }

    private JsonObject event(String tariffId) {
        for (JsonElement e : data.getAsJsonArray("ppvEvents")) if (s(e.getAsJsonObject(), "tariffId").equals(tariffId)) return event(e.getAsJsonObject());
        throw new Fail(4060, "Unknown event " + tariffId + ".");
    }

    private JsonObject anySi(String id) {
        for (JsonObject acc : customers.values())
            for (JsonElement e : acc.getAsJsonArray("services")) if (s(e.getAsJsonObject(), "si").equals(id)) return e.getAsJsonObject();
        throw new Fail(4053, "Service instance not found.");
    }

    private Object ppvEvents(Req r) {
        me(r);
        int booked = 0;
        try {
            booked = anySi(r.query.get("subscriberId")).getAsJsonObject("customerPackInfo").getAsJsonArray("PPV").size();
        } catch (Fail newService) {
            // a service still being ordered holds no bookings
        }
        Map<String, Map<String, JsonArray>> byName = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray("ppvEvents")) {
            JsonObject ev = event(e.getAsJsonObject());
            String day = LocalDateTime.parse(s(ev, "startTime"), EVENT).format(DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH));
            byName.computeIfAbsent(s(ev, "eventName"), k -> new LinkedHashMap<>()).computeIfAbsent(day, k -> new JsonArray()).add(ev);
        }
        JsonArray packs = new JsonArray();
        for (Map.Entry<String, Map<String, JsonArray>> pack : byName.entrySet()) {
            JsonArray slots = new JsonArray();
            for (Map.Entry<String, JsonArray> day : pack.getValue().entrySet()) slots.add(o("date", day.getKey(), "events", day.getValue()));
            packs.add(o("eventName", pack.getKey(), "canBook", booked < config.get("ppvMaxBookingCount").getAsInt(), "bookingCount", booked, "evenSlots", slots));
        }
        return o("ppvPacks", packs);
    }

    private Object bookPpv(Req r) {
        JsonObject ret = me(r), b = r.body, acc = customer(s(b, "accountId")), paid = null;
        for (JsonObject row : lapuTxns)
            if (s(row, "transactionId").equals(s(b, "lapuTransactionId")) && s(row, "lapuNumber").equals(s(ret, "lapuNumber"))
                    && s(row, "transactionType").equals("RECHARGE") && s(row, "accountId").equals(s(acc, "accountId")) && !row.has("usedBy")) paid = row;
        if (paid == null || Double.parseDouble(s(paid, "amount")) < b.get("totalOrderValue").getAsDouble())
            throw new Fail(4061, "No recharge found to pay for this booking.");
        double total = 0;
        List<Object[]> bookings = new ArrayList<>();
        for (JsonElement sub : b.getAsJsonArray("subscribers")) {
            JsonArray held = si(acc, s(sub.getAsJsonObject(), "siNumber")).getAsJsonObject("customerPackInfo").getAsJsonArray("PPV");
            for (JsonElement d : sub.getAsJsonObject().getAsJsonArray("orderDetails")) {
                JsonObject ev = event(s(d.getAsJsonObject(), "tariffId"));
                for (JsonElement h : held) if (s(h.getAsJsonObject(), "tariffId").equals(s(ev, "tariffId"))) throw new Fail(4062, s(ev, "eventName") + " is already booked.");
                if (held.size() + 1 > config.get("ppvMaxBookingCount").getAsInt()) throw new Fail(4063, "PPV booking limit reached.");
                total += Double.parseDouble(s(ev, "price"));
                bookings.add(new Object[]{held, ev});
            }
        }
        custTxn(acc, -total, "PPV");
        for (Object[] booking : bookings) {
            JsonObject ev = (JsonObject) booking[1];
            ((JsonArray) booking[0]).add(o("tariffId", s(ev, "tariffId"), "packName", s(ev, "eventName"), "price", s(ev, "price"), "offerCode", s(ev, "offerCode"),
                    "startTime", s(ev, "startTime"), "endTime", s(ev, "endTime"), "channelId", s(ev, "channelId"), "eventLanguage", s(ev, "eventLanguage"),
                    "eventGenre", s(ev, "eventGenre"), "purchaseDate", LocalDate.now().format(DAY)));
        }
        String id = order(ret, "PPV", acc);
        paid.addProperty("usedBy", id);
        return o("orderId", id);
    }

    // ---- customer consent OTP

    private Object sendRtnOtp(Req r) {
        me(r);
        String rtn = r.query.get("rtn");
        if (rtn == null || !rtn.matches("[6-9]\\d{9}")) throw new Fail(4064, "Invalid mobile number.");
        return o("otpToken", issueOtp(rtn));
    }

    private Object verifyRtnOtp(Req r) {
        me(r);
        JsonObject b = r.body;
        boolean ok = otpMatches(s(b, "otpToken"), s(b, "rtn"), s(b, "otp"));
        String id = ok ? "RV" + (++seq) : null;
        if (ok) verifications.add(id);
        return o("verified", ok, "verificationId", id, "signature", BackendStub.sign(s(b, "rtn"), s(b, "otp"), s(b, "otpToken"), ok, id));
    }

    // ---- orders

    /** Prices a draft from the catalogue; kept as a quote that the order names by orderExecutionId. */
    private Object orderSummary(Req r) {
        JsonObject ret = me(r), b = r.body, topup = null;
        for (Map.Entry<String, JsonElement> e : b.entrySet()) if (e.getValue().isJsonObject()) topup = e.getValue().getAsJsonObject();
        String action = s(b, "orderActionType"), stbType = s(b, "stbType");
        if (topup == null || action == null) throw new Fail(4065, "Order has no items.");
        JsonObject sections = new JsonObject();
        JsonArray items = new JsonArray();
        double total = 0, monthly = 0;
        int sd = 0, hd = 0;
        if (action.equals("ACQ")) {
            JsonObject box = stb(stbType);
            total += box.get("stbPrice").getAsDouble() + data.get("installationFee").getAsDouble();
            sections.add("Set Top Box", arr(o("productName", s(box, "description"), "priceWithTax", money(box.get("stbPrice").getAsDouble())),
                    o("productName", "Installation", "priceWithTax", money(data.get("installationFee").getAsDouble()))));
        }
        for (String bucket : topup.keySet()) {
            JsonArray lines = new JsonArray();
            for (JsonElement e : topup.getAsJsonArray(bucket)) {
                JsonObject t = tariff(s(e.getAsJsonObject(), "tariffId"));
                boolean removed = bucket.equals("REM");
                double price = removed ? 0 : t.get("priceWithTax").getAsDouble();
                total += price;
                monthly += price;
                for (JsonElement c : t.getAsJsonArray("channels"))
                    if (!removed && contains(data.getAsJsonArray("hdChannels"), c.getAsString())) hd++; else if (!removed) sd++;
                lines.add(o("productName", s(t, "description"), "priceWithTax", money(price), "offerCode", s(t, "offerID"),
                        "minCommitmentDisplayMessage", removed && integer(s(t, "minCommitment")) > 0 ? s(t, "minCommitmentDesc") : null));
                items.add(o("bucket", bucket, "offerType", s(t, "offerType"), "tariffId", s(t, "tarrifID")));
            }
            sections.add(bucket.equals("REM") ? "Removed Packs" : bucket.equals("CHG") ? "Changed Packs" : "Packs", lines);
        }
        String id = "OE" + (++seq);
        quotes.put(id, o("lapuNumber", s(ret, "lapuNumber"), "action", action, "accountId", s(b, "accountId"), "items", items, "total", total));
        return o("orderExecutionId", id, "totalPrice", String.valueOf(Math.round(total)), "totalUpfrontDeduction", action.equals("ACQ") ? String.valueOf(Math.round(total)) : money(total),
                "totalMonthlyRental", money(monthly), "channelScore", String.valueOf(sd + 2 * hd), "hdChannelCount", String.valueOf(hd),
                "sdChannelCount", String.valueOf(sd), "existingNcf", "0", "orderSummaryDetails", sections);
    }

    private JsonObject quote(JsonObject ret, String id, String action) {
        JsonObject q = id == null ? null : quotes.get(id);
        if (q == null || !s(q, "action").equals(action) || !s(q, "lapuNumber").equals(s(ret, "lapuNumber")) || q.has("used"))
            throw new Fail(4066, "No Order ID Found.");
        return q;
    }

    private String order(JsonObject ret, String kind, JsonObject acc) {
        String id = "ORD" + (++seq);
        orders.add(o("orderId", id, "kind", kind, "lapuNumber", s(ret, "lapuNumber"), "accountId", s(acc, "accountId"),
                "month", LocalDate.now().format(DateTimeFormatter.ofPattern("MM-yyyy"))));
        return id;
    }

    private static JsonObject shortfall(double amount) {
        return o("orderId", null, "rechargeAmount", String.valueOf((long) Math.ceil(amount)), "isCustomerBalanceCheckApiFailed", false);
    }

    /** Puts the quote's packs on the SI: an added base pack replaces the old one, removed packs go. */
    private void applyPacks(JsonObject si, JsonObject quote) {
        JsonObject packs = si.getAsJsonObject("customerPackInfo");
        for (JsonElement e : quote.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject(), t = tariff(s(item, "tariffId"));
            JsonArray held = packs.getAsJsonArray(s(item, "offerType"));
            for (int i = held.size() - 1; i >= 0; i--)
                if (s(held.get(i).getAsJsonObject(), "tariffId").equals(s(t, "tarrifID")) || (!s(item, "bucket").equals("REM") && s(t, "offerType").equals("ABP"))) held.remove(i);
            if (!s(item, "bucket").equals("REM"))
                held.add(o("tariffId", s(t, "tarrifID"), "packName", s(t, "description"), "price", amount(t.get("priceWithTax").getAsDouble()), "offerCode", s(t, "offerID"),
                        "balanceValidity", LocalDate.now().plusDays(integer(s(t, "validity"))).format(DAY), "purchaseDate", LocalDate.now().format(DAY),
                        "minimumCommitmentTimeStamp", String.valueOf(System.currentTimeMillis() + integer(s(t, "minCommitment")) * 86400000L)));
        }
        quote.addProperty("used", true);
    }

    private Object newConnection(Req r) {
        JsonObject ret = checkMpin(r), b = r.body, quote = quote(ret, s(b, "orderId"), "ACQ");
        double total = quote.get("total").getAsDouble();
        if (b.has("realCharge") && Math.round(total) != b.get("realCharge").getAsLong()) throw new Fail(4067, "The order price has changed. Please review the order.");
        JsonObject sub = b.getAsJsonArray("subscribers").get(0).getAsJsonObject(), voucher = usableVoucher(ret, s(sub, "avpin"));
        if (b.has("isRtnVerified") && b.get("isRtnVerified").getAsBoolean() && !verifications.contains(s(b, "requestId")))
            throw new Fail(4068, "Customer number is not verified.");
        JsonObject acc = isBlank(s(b, "accountId")) ? newCustomer(b) : customer(s(b, "accountId"));
        double charge = Math.max(0, total - voucher.get("price").getAsDouble());
        lapuTxn(ret, "NEW_CONNECTION", s(acc, "accountId"), -charge);
        customers.put(s(acc, "accountId"), acc);
        voucher.addProperty("voucherState", "USED");
        JsonArray services = acc.getAsJsonArray("services");
        int n = services.size() + 1;
        String today = LocalDate.now().format(DAY), warranty = LocalDate.now().plusYears(1).format(DAY), no = String.valueOf(++seq);
        JsonObject si = o("si", s(acc, "accountId") + "-00" + n, "status", "ACTIVE", "serviceInsType", n == 1 ? "PRIMARY" : "SECONDARY",
                "stbType", s(sub, "stbType"), "stbId", "10000" + no, "vcId", "20000" + no, "casId", "CAS" + no, "actDate", today, "createDate", today,
                "ivrLanguage", "EN", "allowPackView", true, "allowPlanChange", true, "isUnderSafeCustody", false, "warrantyEndDate", warranty,
                "setTopBoxWarrantyEndDate", warranty, "vcxWarrantyEndDate", warranty, "extendedWarrantyEndDate", warranty, "warrantyAndEndDate", warranty,
                "warrantyCompEndDate", warranty, "warrantyStbEndDate", warranty, "warrantyVcEndDate", warranty, "customerPackInfo",
                o("ABP", new JsonArray(), "ALP", new JsonArray(), "BBP", new JsonArray(), "VAS", new JsonArray(), "NCF", new JsonArray(), "IDV", new JsonArray(), "PPV", new JsonArray()));
        applyPacks(si, quote);
        services.add(si);
        monthlyRental(acc);
        return o("orderId", order(ret, "ACQ", acc), "rechargeAmount", null, "isCustomerBalanceCheckApiFailed", false);
    }

    /** The account's monthly recharge amount: the prices of the packs its services hold (PPV aside). */
    private static void monthlyRental(JsonObject acc) {
        double monthly = 0;
        for (JsonElement si : acc.getAsJsonArray("services")) {
            JsonObject packs = si.getAsJsonObject().getAsJsonObject("customerPackInfo");
            for (String type : packs.keySet())
                for (JsonElement e : packs.getAsJsonArray(type)) if (!type.equals("PPV")) monthly += Double.parseDouble(s(e.getAsJsonObject(), "price"));
        }
        acc.addProperty("monthlyRechargeAmount", String.valueOf(Math.round(monthly)));
    }

    private JsonObject newCustomer(JsonObject b) {
        JsonObject place = pinCode(s(b, "subscriptionPersonId"));
        String[] name = (orElse(s(b, "customerName"), "Mrs##") + "# # ").split("#");
        return o("accountId", "30" + (20000000 + ++seq), "rtn", s(b, "rtnType"), "alternateRtn", s(b, "alternateRtnType"),
                "namePrefix", name[0], "firstName", name[1].trim(), "lastName", name[2].trim(), "accountBalance", 0.0,
                "balanceValidity", LocalDate.now().format(DAY), "monthlyRechargeAmount", "0", "circle", s(place, "circle"), "state", s(place, "stateCode"),
                "city", s(place, "cityName"), "pin", s(b, "subscriptionPersonId"), "custClass", "REGULAR", "mduId", s(b, "mduId"),
                "allowRecharge", true, "allowMultiOrder", true, "email", s(b, "email"), "address1", s(b, "address1"), "address2", s(b, "address2"),
                "landmark", s(b, "landMark"), "dob", s(b, "dateOfBirth"), "services", new JsonArray());
    }

    private Object changeOrder(Req r) {
        JsonObject ret = me(r), b = r.body, acc = customer(s(b, "customerAccountId")), quote = quote(ret, s(b, "orderExecutionId"), "CHG");
        if (!s(acc, "accountId").equals(s(quote, "accountId"))) throw new Fail(4066, "No Order ID Found.");
        JsonObject si = si(acc, s(b, "subscriberId"));
        double cost = quote.get("total").getAsDouble();
        if (balance(acc) < cost) return shortfall(cost - balance(acc));
        custTxn(acc, -cost, "CHANGE ORDER");
        applyPacks(si, quote);
        monthlyRental(acc);
        return o("orderId", order(ret, "CHG", acc));
    }

    // ---- slots, service requests, heavy refresh

    private Object slots(Req r) {
        me(r);
        String pin = r.query.get("pinCode");
        pinCode(pin);
        JsonObject days = new JsonObject();
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
        for (int d = 1; d <= 5; d++) {
            JsonArray list = new JsonArray();
            for (JsonElement w : data.getAsJsonArray("slotWindows")) {
                LocalDateTime start = LocalDate.now().plusDays(d).atTime(w.getAsJsonArray().get(0).getAsInt(), 0), end = start.withHour(w.getAsJsonArray().get(1).getAsInt());
                if (slotBookings.getOrDefault(pin + "|" + r.query.get("taskType") + "|" + start.format(ISO), 0) >= data.get("slotCapacity").getAsInt()) continue;
                list.add(o("startTimeDisplayName", start.format(shown), "endTimeDisplayName", end.format(shown), "slotStartTime", start.format(ISO), "slotEndTime", end.format(ISO)));
            }
            if (list.size() > 0) days.add(LocalDate.now().plusDays(d).format(DAY), list);
        }
        return o("slots", days, "allowAnyWay", true, "allowAnyWayMessage", "No slot suits? Proceed and the engineer will call the customer.");
    }

    private Object bookSlot(Req r) {
        me(r);
        JsonObject b = r.body;
        pinCode(s(b, "pinCode"));
        if (s(b, "slotStartTime") != null) {
            String key = s(b, "pinCode") + "|" + s(b, "taskType") + "|" + s(b, "slotStartTime");
            if (slotBookings.getOrDefault(key, 0) >= data.get("slotCapacity").getAsInt()) throw new Fail(4069, "This slot is full. Please pick another.");
            slotBookings.merge(key, 1, Integer::sum);
        }
        return o("slotBookingReferenceId", "SB" + (++seq));
    }

    private static JsonObject child(JsonArray nodes, String id) {
        for (JsonElement e : nodes) if (s(e.getAsJsonObject(), "problemId").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject find(JsonArray nodes, String id) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject(), deeper = n.has("children") ? find(n.getAsJsonArray("children"), id) : null;
            if (s(n, "problemId").equals(id)) return n;
            if (deeper != null) return deeper;
        }
        return null;
    }

    private Object problems(Req r) {
        me(r);
        JsonArray level = data.getAsJsonArray("srTree"), list = new JsonArray();
        for (Map.Entry<String, String> q : r.query.entrySet()) {
            JsonObject node = q.getKey().equals("srCategory") ? null : find(data.getAsJsonArray("srTree"), q.getValue());
            if (node != null) level = node.getAsJsonArray("children");
        }
        if (level == null) throw new Fail(4070, "No further problems.");
        for (JsonElement e : level)
            list.add(o("problemId", s(e.getAsJsonObject(), "problemId"), "description", s(e.getAsJsonObject(), "description"),
                    "isFetchSlots", e.getAsJsonObject().has("isFetchSlots") && e.getAsJsonObject().get("isFetchSlots").getAsBoolean()));
        return o("serviceProblems", list);
    }

    private Object submitServiceRequest(Req r) {
        me(r);
        JsonObject b = r.body, acc = customer(s(b, "accountId")), g = b.getAsJsonObject("generalServiceRequest");
        si(acc, s(b, "siNumber"));
        String[] texts = {"HD Upgrade", "Box upgrade", "Upgrade to an HD box"};
        if (!(b.has("isHdUpgrade") && b.get("isHdUpgrade").getAsBoolean())) {
            JsonObject one = g == null ? null : child(data.getAsJsonArray("srTree"), s(g, "srTypeId"));
            JsonObject two = one == null ? null : child(one.getAsJsonArray("children"), s(g, "srSubTypeId"));
            JsonObject three = two == null ? null : child(two.getAsJsonArray("children"), s(g, "srSubSubTypeProblemCode"));
            if (three == null) throw new Fail(4071, "Please select the problem again.");
            texts = new String[]{s(one, "description"), s(two, "description"), orElse(s(g, "problemDescription"), s(three, "description"))};
        }
        String number = "SR" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + (++seq), id = "REQ" + seq;
        serviceRequests.add(0, o("srNumber", number, "srCreationDate", LocalDateTime.now().format(MINUTE), "status", "Open", "category", texts[0],
                "subCategory", texts[1], "description", texts[2], "accountId", s(acc, "accountId")));
        return o("requestNumber", number, "requestId", id);
    }

    private Object serviceHistory(Req r) {
        me(r);
        JsonArray list = new JsonArray();
        for (JsonObject sr : serviceRequests) if (s(sr, "accountId").equals(r.query.get("accountId"))) list.add(sr);
        return o("serviceHistoryModels", list);
    }

    private Object heavyRefresh(Req r, String siId) {
        me(r);
        if (!s(anySi(siId), "status").equals("ACTIVE")) throw new Fail(4072, "The service is not active.");
        LocalDateTime last = refreshes.get(siId);
        if (last != null && last.isAfter(LocalDateTime.now().minusHours(1))) return false;
        refreshes.put(siId, LocalDateTime.now());
        return true;
    }

    // ---- content

    private Object shareLeaflet(Req r) {
        me(r);
        String number = s(r.body, "customerNumber");
        if (number == null || !number.matches("[6-9]\\d{9}")) throw new Fail(4073, "Invalid customer number.");
        return o("status", "SUCCESS", "message", "Leaflet sent to " + number + " by " + orElse(s(r.body, "shareVia"), "SMS") + ".");
    }

    private Object videos(Req r) {
        JsonObject ret = me(r);
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("videos"))
            if (s(e.getAsJsonObject(), "circle").equals(s(ret, "circle")) && e.getAsJsonObject().get("active").getAsBoolean()) list.add(e);
        return o("dthTrainingVideos", list);
    }

    // ---- helpers

    /** Page pagination.pageNumber (from 0) of the rows; status 5151 past the end. */
    private static JsonArray page(List<JsonObject> rows, JsonObject body, String end) {
        int n = body.has("pagination") ? body.getAsJsonObject("pagination").get("pageNumber").getAsInt() : 0;
        JsonArray list = new JsonArray();
        for (int i = n * PAGE; i < Math.min(rows.size(), (n + 1) * PAGE); i++) list.add(rows.get(i));
        if (list.size() == 0) throw new Fail(5151, end);
        return list;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonObject o(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.add((String) pairs[i], BackendStub.GSON.toJsonTree(pairs[i + 1]));
        return o;
    }

    private static JsonArray arr(JsonObject... items) {
        JsonArray a = new JsonArray();
        for (JsonObject i : items) a.add(i);
        return a;
    }

    private static String tail(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String amount(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : money(v);
    }

    private static int integer(String text) {
        try {
            return (int) Double.parseDouble(text);
        } catch (RuntimeException e) {
            throw new Fail(4043, "Invalid amount.");
        }
    }

    private static boolean isBlank(String v) {
        return v == null || v.isBlank();
    }

    private static String orElse(String v, String other) {
        return v != null ? v : other;
    }
}
