// Stand-in for the app's own servers, which cannot be reached from here: the customer service
// (login, tag usage, profile search and update, SOAP), the mobile web API (register, forgot
// password, news, usage e-mail, branches, JSON and form fields), the card portal (inventory,
// applications, booking status) and the payment host (token, saved card, payments with their
// 3-D Secure page). One HTTP server on loopback answers them all by path, with in-memory state
// seeded from seed.json beside this folder.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MPassServer {

    public static class Usage {
        public int daysAgo;
        public String time;
        public String desc;
        public String plaza;
        public int amount;
        public String dateTime;
    }

    public static class Account {
        public String smartCardID, accountNumber, panNum, plateNo, plateProvince, carModel, carColor;
        public int balance;
        public List<Usage> usage = new ArrayList<>();
    }

    public static class Booking {
        public String status, topup;
    }

    public static class Customer {
        public String id, password, title, givenName, familyName, email, birthDate, customerType;
        public String address, subdistrict, city, province, postalCode, telMobile, telHome;
        public Booking booking;
        public List<Account> accounts = new ArrayList<>();
    }

    public static class SavedCard {
        public String accountId, number, type, expMonth, expYear, holder;
    }

    static class Seed {
        Map<String, String> serviceUser;
        List<Customer> customers;
        List<Map<String, String>> news;
        String popup;
        Map<String, List<Map<String, String>>> branches;
        List<Map<String, Object>> inventory;
    }

    private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String PAY_STATUS = "https://topup-service.example/m-pass/paystatus/";

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Seed seed;
    public final Map<String, Customer> customers = new LinkedHashMap<>();
    public final Map<String, SavedCard> savedCards = new HashMap<>();
    public final List<Map<String, String>> mails = new ArrayList<>();
    public final List<JsonObject> applications = new ArrayList<>();
    private final Map<String, JsonObject> pendingPayments = new HashMap<>();
    private String token;
    private int references = 0;

    private MPassServer(int port) throws IOException {
        File file = new File(System.getProperty("basedir", "."), "stubs/server/seed.json");
        seed = gson.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Seed.class);
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        for (Customer customer : seed.customers) {
            customers.put(customer.id, customer);
            for (Account account : customer.accounts) {
                for (Usage usage : account.usage) {
                    Calendar day = Calendar.getInstance();
                    day.add(Calendar.DATE, -usage.daysAgo);
                    usage.dateTime = format.format(day.getTime()) + " " + usage.time;
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", exchange -> {
            try {
                route(exchange);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", e.toString());
            }
        });
        http.start();
    }

    /** Starts the server on the given port (0: any free one). */
    public static MPassServer start(int port) throws IOException {
        return new MPassServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public Account account(String smartCardId) {
        for (Customer customer : customers.values())
            for (Account account : customer.accounts)
                if (account.smartCardID.equals(smartCardId)) return account;
        return null;
    }

    private Customer owner(Account account) {
        for (Customer customer : customers.values())
            if (customer.accounts.contains(account)) return customer;
        return null;
    }

    private Customer memberOf(String accountNumber) {
        for (Customer customer : customers.values())
            for (Account account : customer.accounts)
                if (account.accountNumber.equals(accountNumber)) return customer;
        return null;
    }

    private void route(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        switch (path) {
            case "/MobileService/CustomerApi":
                if (body.contains("CustomerDetail")) login(exchange, body);
                else tagUsage(exchange, body);
                break;
            case "/CSMobileApi/CustomerApi.asmx":
                if (body.contains("WSCsUpdateCustomer")) updateCustomer(exchange, body);
                else searchCustomer(exchange, body);
                break;
            case "/BookingApi/BookingApi.asmx":
                booking(exchange, body);
                break;
            case "/MpassApi/RegisterApi.aspx":
                register(exchange, form(body).get("register_data"));
                break;
            case "/MpassApi/ForgotPasswordApi.aspx":
                forgot(exchange, form(body).get("forgot_data"));
                break;
            case "/MpassApi/NewsApi.aspx":
                json(exchange, 200, map("status", "true", "file_name", seed.popup, "url", url() + "/MpassApi/" + seed.popup, "img_data", ""));
                break;
            case "/MpassApi/ListNewsApi.aspx":
                listNews(exchange);
                break;
            case "/Taguse/MailApi.aspx":
                mail(exchange, form(body));
                break;
            case "/api/display/querybranch":
                String lang = new JsonParser().parse(body).getAsJsonObject().get("lang").getAsString();
                json(exchange, 200, seed.branches.getOrDefault(lang, new ArrayList<>()));
                break;
            case "/api/v1/inventory":
                json(exchange, 200, seed.inventory);
                break;
            case "/api/v1/customer":
                createCustomer(exchange, new JsonParser().parse(body).getAsJsonObject());
                break;
            case "/m-pass_payment/api/usermpassapi/authentication":
                authenticate(exchange, new JsonParser().parse(body).getAsJsonObject());
                break;
            default:
                if (path.startsWith("/MpassApi/") && path.endsWith(".png")) popupImage(exchange);
                else if (path.startsWith("/m-pass_payment/3ds/")) threeDSecure(exchange, path.substring(20), form(body));
                else if (path.startsWith("/m-pass_payment/api/")) payment(exchange, path.substring(20), body);
                else send(exchange, 404, "text/plain", "no such path");
        }
    }

    // --- the customer service (SOAP) ---

    private void login(HttpExchange exchange, String body) throws IOException {
        String request = tag(body, "requestStr");
        Customer customer = customers.get(tag(request, "username"));
        boolean known = customer != null && !customer.password.isEmpty() && customer.password.equals(tag(request, "password"));
        StringBuilder beans = new StringBuilder();
        if (known) {
            for (Account account : customer.accounts) {
                beans.append("<SearchAccountResponseBean>")
                        .append(element("givenName", customer.givenName)).append(element("familyName", customer.familyName))
                        .append(element("title", customer.title)).append(element("birthDate", customer.birthDate))
                        .append(element("email", customer.email)).append(element("icPassport", customer.id))
                        .append(element("smartCardID", account.smartCardID)).append(element("accountNumber", account.accountNumber))
                        .append(element("panNum", account.panNum)).append(element("plateNo", account.plateNo))
                        .append(element("plateProvince", account.plateProvince)).append(element("acBalance", String.valueOf(account.balance)))
                        .append("</SearchAccountResponseBean>");
            }
        }
        String result = "<Envelope><Body><WSCSSearchCustomerByKeywordResponse><WSCSSearchCustomerByKeywordResult>" + beans
                + "</WSCSSearchCustomerByKeywordResult></WSCSSearchCustomerByKeywordResponse></Body></Envelope>";
        soap(exchange, "<CustomerDetailResponse xmlns=\"http://www.service-provider.example/MobileService/\"><CustomerDetailResult>"
                + element("success", String.valueOf(known)) + (known ? element("result", result) : element("detail", "incorrect username or password"))
                + "</CustomerDetailResult></CustomerDetailResponse>");
    }

    private void tagUsage(HttpExchange exchange, String body) throws Exception {
        String request = tag(body, "requestStr");
        Account account = account(tag(request, "Smartcard_Id"));
        Customer customer = account == null ? null : owner(account);
        if (customer == null || !customer.id.equals(tag(request, "Passport_Numn"))) {
            soap(exchange, "<TagUsageResponse xmlns=\"http://www.service-provider.example/MobileService/\"><TagUsageResult>"
                    + element("success", "true") + element("detail", "card not found") + "</TagUsageResult></TagUsageResponse>");
            return;
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat stamp = new SimpleDateFormat("dd/MM/yyyy H:mm:ss", Locale.US);
        Date start = day.parse(tag(request, "StartDate"));
        Calendar end = Calendar.getInstance();
        end.setTime(day.parse(tag(request, "EndDate")));
        end.add(Calendar.DATE, 1);
        StringBuilder records = new StringBuilder();
        for (Usage usage : account.usage) {
            Date when = stamp.parse(usage.dateTime);
            if (when.before(start) || !when.before(end.getTime())) continue;
            records.append("<Getdata>").append(element("PAN_NUM", account.panNum)).append(element("TxnDateTime", usage.dateTime))
                    .append(element("TxnDesc", usage.desc)).append(element("PositionId", "1")).append(element("TxnAmtShow", String.valueOf(usage.amount)))
                    .append(element("CSDatetime", usage.dateTime)).append(element("PlazaName", usage.plaza)).append("</Getdata>");
        }
        String result = "<Envelope><Body><SearchCustAcctResponse>"
                + (records.length() == 0 ? "<SearchCustAcctResult />" : "<SearchCustAcctResult>" + records + "</SearchCustAcctResult>")
                + "</SearchCustAcctResponse></Body></Envelope>";
        soap(exchange, "<TagUsageResponse xmlns=\"http://www.service-provider.example/MobileService/\"><TagUsageResult>"
                + element("success", "true") + element("result", result) + "</TagUsageResult></TagUsageResponse>");
    }

    private Account searched(String body) {
        Account account = account(tag(body, "SmartcardID"));
        Customer customer = account == null ? null : owner(account);
        boolean matches = customer != null && customer.id.equals(tag(body, "UserID"))
                && account.accountNumber.equals(tag(body, "AccountNumber")) && account.panNum.equals(tag(body, "PAN_NUM"));
        return matches ? account : null;
    }

    private void searchCustomer(HttpExchange exchange, String body) throws IOException {
        Account account = searched(body);
        if (account == null) {
            send(exchange, 404, "text/plain", "customer not found");
            return;
        }
        Customer c = owner(account);
        soap(exchange, "<WSCsSearchCustomerResponse xmlns=\"http://www.vendor.example/CS/Mobile/Api\"><WSCsSearchCustomerResult>"
                + element("Title", c.title) + element("AccountNumber", account.accountNumber) + element("PAN_NUM", account.panNum)
                + element("SmartcardID", account.smartCardID) + element("PlateNo", account.plateNo) + element("PlateProvince", account.plateProvince)
                + element("CarModel", account.carModel) + element("CarColor", account.carColor) + element("ICPassport", c.id)
                + element("CustomerType", c.customerType) + element("Given_Name", c.givenName) + element("Family_Name", c.familyName)
                + element("Address1", c.address) + element("Subdistrict", c.subdistrict) + element("City", c.city)
                + element("Province", c.province) + element("PostalCode", c.postalCode) + element("TelMobile", c.telMobile)
                + element("TelHome", c.telHome) + element("Email", c.email)
                + "</WSCsSearchCustomerResult></WSCsSearchCustomerResponse>");
    }

    private void updateCustomer(HttpExchange exchange, String body) throws IOException {
        Account account = searched(body);
        if (account != null) {
            Customer c = owner(account);
            account.plateNo = tag(body, "PlateNo");
            account.plateProvince = tag(body, "PlateProvince");
            account.carModel = tag(body, "CarModel");
            account.carColor = tag(body, "CarColor");
            c.address = tag(body, "Address1");
            c.subdistrict = tag(body, "Subdistrict");
            c.city = tag(body, "City");
            c.province = tag(body, "Province");
            c.postalCode = tag(body, "PostalCode");
            c.telMobile = tag(body, "TelMobile");
            c.telHome = tag(body, "TelHome");
            c.email = tag(body, "Email");
        }
        soap(exchange, "<WSCsUpdateCustomerResponse xmlns=\"http://www.tolltech.co.th/CS/Mobile/Api\"><WSCsUpdateCustomerResult>"
                + element("UpdateSuccess", account != null ? "Y" : "N") + "</WSCsUpdateCustomerResult></WSCsUpdateCustomerResponse>");
    }

    // --- the card portal ---

    private void booking(HttpExchange exchange, String body) throws IOException {
        Customer customer = customers.get(tag(body, "Cid"));
        Booking booking = customer == null ? null : customer.booking;
        soap(exchange, "<WSPOSBookingResponse xmlns=\"http://www.tolltech.co.th/POS/Mobile/Api\"><WSPOSBookingResult>"
                + element("BookingStatus", booking == null ? "0" : booking.status) + element("TopupAmt", booking == null ? "0" : booking.topup)
                + "</WSPOSBookingResult></WSPOSBookingResponse>");
    }

    private void createCustomer(HttpExchange exchange, JsonObject application) throws IOException {
        String cid = application.get("cid").getAsString();
        boolean applied = false;
        for (JsonObject earlier : applications) applied |= earlier.get("cid").getAsString().equals(cid);
        Customer customer = customers.get(cid);
        int type = application.get("type").getAsInt();
        boolean accepted = !applied && cid.length() == 13 && (type == 2 ? customer == null : customer != null && "2".equals(customer.booking.status));
        if (accepted) {
            applications.add(application);
            if (type == 1) customer.booking.status = "3";
        }
        json(exchange, 200, map("success", accepted, "description", accepted ? "received" : "this citizen ID has already applied"));
    }

    // --- the mobile web API ---

    private static JsonObject looseJson(String text) {
        JsonReader reader = new JsonReader(new StringReader(text));
        reader.setLenient(true);
        return new JsonParser().parse(reader).getAsJsonObject();
    }

    private void register(HttpExchange exchange, String data) throws IOException {
        JsonObject request = looseJson(data);
        String tagId = request.get("TagOrSmartCard").getAsString();
        String id = request.get("PersionalID").getAsString();
        Customer customer = customers.get(id);
        Account card = account(tagId);
        String detail;
        if (!md5(tagId + id).equals(request.get("CheckSum").getAsString())) detail = "checksum does not match";
        else if (customer == null || card == null || owner(card) != customer) detail = "no card with this ID";
        else if (!customer.password.isEmpty()) detail = "this ID is already registered";
        else {
            customer.password = request.get("Password").getAsString();
            detail = "";
        }
        json(exchange, 200, map("Result", String.valueOf(detail.isEmpty()), "Username", detail.isEmpty() ? id : "", "Password", "", "Detail", detail));
    }

    private void forgot(HttpExchange exchange, String data) throws IOException {
        JsonObject request = looseJson(data);
        String id = request.get("PersionalID").getAsString();
        String password = request.get("Password").getAsString();
        Customer customer = customers.get(id);
        boolean changed = customer != null && !customer.password.isEmpty() && md5(id + password).equals(request.get("Checksum").getAsString());
        if (changed) customer.password = password;
        json(exchange, 200, map("Result", String.valueOf(changed), "Username", "", "Password", "", "Detail", changed ? "" : "no registered user with this ID"));
    }

    private void listNews(HttpExchange exchange) throws IOException {
        List<Map<String, Object>> news = new ArrayList<>();
        for (Map<String, String> item : seed.news) news.add(map("Detail", item.get("detail"), "NewsDate", item.get("date")));
        json(exchange, 200, map("Result", "true", "List_News", news));
    }

    private void popupImage(HttpExchange exchange) throws IOException {
        // A plain 1x1 blue PNG.
        byte[] png = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGOQ9p/zHwADlQIGRSrIWwAAAABJRU5ErkJggg==");
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(png);
        }
    }

    private void mail(HttpExchange exchange, Map<String, String> request) throws IOException {
        boolean known = memberOf(request.getOrDefault("account_id", "")) != null
                && request.getOrDefault("start_date", "").matches("\\d{6}") && request.getOrDefault("email", "").contains("@");
        if (known) mails.add(request);
        json(exchange, 200, map("status", String.valueOf(known), "detail", known ? "sent" : "unknown account"));
    }

    // --- the payment host ---

    private void authenticate(HttpExchange exchange, JsonObject request) throws IOException {
        boolean known = seed.serviceUser.get("user").equals(request.get("user_mptu_api").getAsString())
                && seed.serviceUser.get("password").equals(request.get("pwd_mptu_api").getAsString());
        if (known) token = UUID.randomUUID().toString();
        json(exchange, 200, map("token", known ? token : ""));
    }

    private void payment(HttpExchange exchange, String call, String body) throws IOException {
        if (token == null || !("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            send(exchange, 401, "text/plain", "token required");
            return;
        }
        JsonObject request = new JsonParser().parse(body).getAsJsonObject();
        String member = request.get("memberId") != null ? request.get("memberId").getAsString() : "";
        switch (call) {
            case "querymember/querymembership": {
                SavedCard card = savedCards.get(member);
                json(exchange, 200, card == null
                        ? map("accountId", null, "account", "no data", "accounttype", "", "expmonth", "", "expyear", "", "holdername", "")
                        : map("accountId", card.accountId, "account", masked(card.number), "accounttype", card.type,
                        "expmonth", card.expMonth, "expyear", card.expYear, "holdername", card.holder));
                break;
            }
            case "deletemember/deletemembership": {
                SavedCard card = savedCards.get(member);
                if (card == null || !card.accountId.equals(request.get("accountId").getAsString())) {
                    send(exchange, 404, "text/plain", "no saved card");
                } else {
                    savedCards.remove(member);
                    json(exchange, 200, map("reponsecode", "00", "responsemessage", "deleted"));
                }
                break;
            }
            case "membership/membershippaymant":
                membershipPayment(exchange, request);
                break;
            default:
                send(exchange, 404, "text/plain", "no such call");
        }
    }

    private static String masked(String number) {
        return number.substring(0, 6) + "xxxxxx" + number.substring(number.length() - 4);
    }

    static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        return number.matches("\\d{12,19}") && sum % 10 == 0;
    }

    private void membershipPayment(HttpExchange exchange, JsonObject request) throws IOException {
        String option = request.get("optionstatus").getAsString();
        String member = request.get("memberPay_memberId").getAsString();
        int amount = (int) Double.parseDouble(request.get("amount").getAsString());
        String number = request.get("cardNo").getAsString();
        String month = request.get("epMonth").getAsString();
        String year = request.get("epYear").getAsString();
        if (option.equals("D")) {
            SavedCard card = savedCards.get(member);
            if (card == null) {
                send(exchange, 404, "text/plain", "no saved card");
                return;
            }
            number = card.number;
            month = card.expMonth;
            year = card.expYear;
        }
        Calendar now = Calendar.getInstance();
        boolean expired = !month.matches("\\d{2}") || !year.matches("\\d{4}")
                || Integer.parseInt(year) * 12 + Integer.parseInt(month) < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
        boolean topUp = !option.equals("B");
        Account account = topUp ? account(request.get("mpSmartCardNo").getAsString()) : null;
        if (memberOf(member) == null || !luhn(number) || expired || (topUp && (account == null || amount <= 0))) {
            send(exchange, 400, "text/plain", "payment refused");
            return;
        }
        String id = UUID.randomUUID().toString();
        request.addProperty("cardNo", number);
        request.addProperty("epMonth", month);
        request.addProperty("epYear", year);
        pendingPayments.put(id, request);
        String action = url() + "/m-pass_payment/3ds/" + id;
        send(exchange, 200, "text/html; charset=utf-8", "<html><body><h3>3-D Secure</h3>"
                + "<p>" + (topUp ? "Top up " + amount + " baht with card " + masked(number) : "Save card " + masked(number)) + "</p>"
                + "<form method=\"post\" action=\"" + action + "\"><input name=\"otp\" placeholder=\"OTP\"/>"
                + "<button name=\"result\" value=\"success\">Confirm</button>"
                + "<button name=\"result\" value=\"fail\">Decline</button>"
                + "<button name=\"result\" value=\"cancel\">Cancel</button></form></body></html>");
    }

    /** The bank's page: completes the payment, then sends the browser to the app's status URL. */
    private void threeDSecure(HttpExchange exchange, String id, Map<String, String> form) throws IOException {
        JsonObject payment = pendingPayments.remove(id);
        String result = form.getOrDefault("result", "cancel");
        String location;
        if (payment == null) {
            location = PAY_STATUS + "failUrl?ref=";
        } else if (result.equals("success")) {
            String reference = String.format(Locale.US, "TU%06d", ++references);
            String member = payment.get("memberPay_memberId").getAsString();
            String number = payment.get("cardNo").getAsString();
            String option = payment.get("optionstatus").getAsString();
            if (option.equals("A") || option.equals("B")) {
                SavedCard card = new SavedCard();
                card.accountId = "C" + reference;
                card.number = number;
                card.type = number.startsWith("4") ? "visa" : number.startsWith("5") ? "master" : "other";
                card.expMonth = payment.get("epMonth").getAsString();
                card.expYear = payment.get("epYear").getAsString();
                card.holder = payment.get("cardHolder").getAsString();
                savedCards.put(member, card);
            }
            if (!option.equals("B")) {
                Account account = account(payment.get("mpSmartCardNo").getAsString());
                int amount = (int) Double.parseDouble(payment.get("amount").getAsString());
                account.balance += amount;
                Usage usage = new Usage();
                usage.dateTime = new SimpleDateFormat("dd/MM/yyyy H:mm:ss", Locale.US).format(new Date());
                usage.desc = "เติมเงิน";
                usage.plaza = "Credit card";
                usage.amount = amount;
                account.usage.add(usage);
            }
            location = PAY_STATUS + "successUrl?ref=" + reference;
        } else {
            location = PAY_STATUS + (result.equals("fail") ? "failUrl" : "cancelUrl") + "?ref=";
        }
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    // --- helpers ---

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    /** The text of the first element with this local name, entities decoded. */
    static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>(.*?)</(?:\\w+:)?" + name + ">", Pattern.DOTALL).matcher(xml);
        if (!m.find()) return "";
        return m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    private static String element(String name, String text) {
        String escaped = text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + escaped + "</" + name + ">";
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void soap(HttpExchange exchange, String content) throws IOException {
        send(exchange, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?><S:Envelope xmlns:S=\"" + SOAP + "\"><S:Body>"
                + content + "</S:Body></S:Envelope>");
    }

    private void json(HttpExchange exchange, int status, Object value) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(value));
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server alone, on the port given (default 8089), until the process ends. */
    public static void main(String[] args) throws IOException {
        MPassServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("MPass replacement server at " + server.url());
    }
}
