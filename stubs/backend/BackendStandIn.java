package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Method;
import fi.iki.elonen.NanoHTTPD.Response;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static fi.iki.elonen.NanoHTTPD.newFixedLengthResponse;

/**
 * Stand-in for the app's backend server, which can't be had, and for the two things behind it:
 * the SMS gateway (OTPs and forgotten passwords are printed on stdout and kept for
 * {@link #lastSms(String)}) and the back office (it pays withdrawals at once and holds the
 * records no screen writes).
 *
 * <p>Layout on http://127.0.0.1:PORT (PORT = system property backend.port, default 8765):
 * customer calls at /customer/CALL, vendor calls at /vendor/CALL, stored files at /files/PATH.
 * Every call is a POST, form-urlencoded or multipart; passwd is accepted whatever it is. Paths in
 * replies (photo, imageurl, invoiceurl, slider url, QR path) are relative to /files/.
 *
 * <p>Rules:
 * <ul>
 * <li>Every reply is computed from the in-memory store and the request: lists hold the stored rows
 * for the id sent, totals are summed from them, checks compare with what was stored. Fixed words
 * are only the ones the app compares with (Success, Fail, Already Exist, Invalid User Name,
 * No Data) and short messages to show.</li>
 * <li>seed.json (classpath /backend/seed.json) holds what no screen writes: states and districts,
 * banks, categories, slider images and a store image (solid-colour PNGs drawn at start), the
 * pages the app's links open,
 * notifications, the cashback invoice ranges, one salesman customer, one vendor, the salesman's
 * paid payouts and the vendor's approved and rejected payments.</li>
 * <li>Sign-up: sendotp makes a 4-digit OTP and "sends" it; customerreg needs that mobile verified
 * by verifyotp, an unused mobile and e-mail, and (if given) an existing referral code, whose
 * owner becomes the referrer. Customer codes are CU + (100000 + msrno), vendor codes
 * VN + (200000 + id). Sign-in takes the code, the e-mail or the mobile, and the password.</li>
 * <li>updateinvoice stores a pending purchase. Approving it (vendorsaleapprove, type approve) fixes
 * commission = amount x the vendor category's companycommissionper, GST 18% on the commission
 * (9% CGST + 9% SGST) and netpayable = commission + GST; credits the customer's cash wallet with
 * amount x the category's commissionper (cashback) under the purchase's invoice; credits the
 * customer's referrer's wallet with 10% of that cashback; debits the vendor's wallet by
 * netpayable; adds 10% of the commission (less 5% TDS) to the commission due to the vendor's
 * salesman. Reject stores the reason as vendorremark.</li>
 * <li>vendorregistration needs a salesman's customer code, a seeded category and a seeded state
 * and district. Store lists show a vendor's first uploaded image, else seed/no_image.png.</li>
 * <li>The vendor's wallet: approved payments are credits, approved purchases debit netpayable.
 * addpayment stores a pending payment; only the seeded ones are approved or rejected.</li>
 * <li>The customer's cash wallet: cashbacks are credits, withdrawals debits; balance = cr - dr.
 * A withdrawal needs bank details and enough balance, and is paid at once (paidneft).</li>
 * <li>50% cashback series: each approved purchase joins the range its amount falls in; the range's
 * approved purchases (all customers, in approval order) are grouped in series of the range's
 * "series" invoices. A row shows its series number, how many invoices that series holds so far
 * (totalseries) and status "Completed" once the series is full (then the range's cashback % of
 * the amount is due), else "Running". casbackseries counts the approved purchases per range.</li>
 * </ul>
 *
 * <p>Seeded sign-ins: salesman customer CU100001 (salesman@example.com, 9000000001) password
 * sales123; vendor VN200001 (vendor@example.com, 9000000002) password vendor123, id 1, category
 * 101 Grocery, Lucknow, Uttar Pradesh. Category codes 101..106. SMS texts: "Your registration
 * OTP is 1234", "Your password is ...", "Your vendor password is ...".
 */
public class BackendStandIn {

    static final double GST_PERCENT = 18, REFERRAL_SHARE = 0.10, SALESMAN_SHARE = 0.10, TDS = 0.05;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static BackendStandIn running;

    private final NanoHTTPD http;
    private final Store db;
    private final Path root;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private int uploadCount;
    private boolean listening;

    // ---- the store ----

    static class Category { int categorycode; String category; double commissionper, companycommissionper; }
    static class Bank { int id; String bank; }
    static class SeedImage { String path, color; int width, height; }
    static class Notification { String state, title, dateon, notifications; }
    static class Range { int id, series, cashback, amountfrom, amountto; }
    static class Payout { String salescode, transactionno, paymentdate; double netcommission; }
    static class Payment { int id, vendorid, status; String txnid, paymentmode, paymentid, paymentdate, EntryDate; double amount; }
    static class Message { int sno, vendorid; String title, message, dateon; }
    static class Enquiry { int msrno; String message, dateon; }

    static class Customer {
        int msrno, issalesman, referrer;
        String customercode, firstname, lastname, emailid, mobileno, password, address, state, district, pincode,
                photo, bankname, branchname, accountno, ifsccode, panno, regid;
        String name() { return nz(firstname) + " " + nz(lastname); }
    }

    static class Vendor {
        int id, categorycode, salesmanid;
        String vendorcode, companyname, displayname, companytype, emailid, password, phoneno, mobileno, address,
                state, district, pincode, aboutus, latitude, longitude, geolocation, gstno, panno, bankname,
                accountno, ifsccode, fees, accounttype, paymentmode, regid;
        List<String> images = new ArrayList<>();
    }

    static class Purchase {
        int id, vendorid, msrno, referrer, salesmanid;
        double amount, companycommissionper, commission, cgst, sgst, netpayable, cashback, referralcredit,
                salesmancommission;
        String paymode, description, remarks, invoiceurl, invoiceno, dateon, status = "pending", approveddt = "",
                vendorremark = "";
    }

    static class Withdrawal {
        int sno, msrno;
        double amount;
        String name, transactionno, approveddt, bankname, branchname, accountno, ifsccode;
    }

    static class Store {
        Map<String, List<String>> districts = new LinkedHashMap<>();
        List<Bank> banks = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<SeedImage> images = new ArrayList<>();
        Map<String, String> pages = new LinkedHashMap<>();
        List<String> sliders = new ArrayList<>();
        List<Notification> notifications = new ArrayList<>();
        List<Range> casbackseries = new ArrayList<>();
        List<Customer> customers = new ArrayList<>();
        List<Vendor> vendors = new ArrayList<>();
        List<Payout> salesmanPayouts = new ArrayList<>();
        List<Payment> vendorPayments = new ArrayList<>();
        List<Purchase> purchases = new ArrayList<>();
        List<Withdrawal> withdrawals = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        List<Enquiry> enquiries = new ArrayList<>();
        Map<String, String> otps = new HashMap<>();
        Set<String> verified = new HashSet<>();
    }

    // ---- start, stop ----

    private BackendStandIn(int port) throws IOException {
        http = new NanoHTTPD("127.0.0.1", port) {
            @Override
            public Response serve(IHTTPSession s) { return BackendStandIn.this.serve(s); }
        };
        System.setProperty("java.awt.headless", "true");
        try (InputStream in = BackendStandIn.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) throw new IOException("seed /backend/seed.json not on the classpath");
            db = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Store.class);
        }
        root = Files.createTempDirectory("backend-files");
        for (SeedImage im : db.images) {
            BufferedImage img = new BufferedImage(im.width, im.height, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(Color.decode(im.color));
            g.fillRect(0, 0, im.width, im.height);
            g.dispose();
            writePng(img, im.path);
        }
        for (Map.Entry<String, String> page : db.pages.entrySet()) {
            Path f = root.resolve(page.getKey());
            Files.createDirectories(f.getParent());
            Files.writeString(f, page.getValue());
        }
    }

    /** Starts the stand-in once per JVM; later calls return the same instance. */
    public static synchronized BackendStandIn start() {
        if (running != null) return running;
        int port = Integer.getInteger("backend.port", 8765);
        try {
            BackendStandIn b = new BackendStandIn(port);
            try {
                b.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
                b.listening = true;
                System.out.println("[backend] listening on http://127.0.0.1:" + port + "/ (files in " + b.root + ")");
            } catch (IOException busy) {
                System.out.println("[backend] port " + port + " is already in use; using the server there");
            }
            running = b;
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    /** Stops listening; the next start() makes a fresh store. */
    public void stop() {
        synchronized (BackendStandIn.class) {
            if (listening) http.stop();
            listening = false;
            if (running == this) running = null;
        }
        try (java.util.stream.Stream<Path> files = Files.walk(root)) {
            files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (IOException ignored) { // a temp directory left behind does no harm
        }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendStandIn b = start();
        if (!b.listening) return;
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        Thread.currentThread().join();
    }

    /**
     * The last text "sent" to that mobile number (OTP or forgotten password), or null. Kept in a
     * system property so that a test whose class loader holds another copy of this class reads it.
     */
    public static String lastSms(String mobileno) {
        return System.getProperty("backend.sms." + mobileno);
    }

    private static void sms(String mobileno, String text) {
        System.setProperty("backend.sms." + mobileno, text);
        System.out.println("[SMS to " + mobileno + "] " + text);
    }

    // ---- HTTP ----

    private Response serve(IHTTPSession s) {
        String uri = s.getUri();
        try {
            if (uri.startsWith("/files/")) return file(uri.substring("/files/".length()));
            Map<String, String> tmp = new HashMap<>();
            if (s.getMethod() == Method.POST || s.getMethod() == Method.PUT) s.parseBody(tmp);
            Map<String, String> p = new HashMap<>();
            s.getParameters().forEach((k, v) -> p.put(k, v.isEmpty() ? null : v.get(0)));
            // Multipart parts sent with a Content-Type land in tmp as files: a part with a file name
            // is an upload, one without is a text field (Retrofit's RequestBody parts).
            Map<String, Path> uploads = new LinkedHashMap<>();
            if (isMultipart(s)) {
                for (Map.Entry<String, String> e : tmp.entrySet()) {
                    String name = e.getKey(), original = p.get(name), tmpPath = e.getValue();
                    boolean empty = tmpPath == null || tmpPath.isEmpty(); // NanoHTTPD stores no file for an empty part
                    if (original == null || original.isEmpty()) p.put(name, empty ? "" : Files.readString(Paths.get(tmpPath)));
                    else if (!empty) uploads.put(original, Paths.get(tmpPath));
                }
            }
            Object reply;
            synchronized (this) {
                if (uri.startsWith("/customer/")) reply = customer(uri.substring(10), p, uploads);
                else if (uri.startsWith("/vendor/")) reply = vendor(uri.substring(8), p, uploads);
                else reply = null;
            }
            if (reply == null)
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json; charset=utf-8",
                        gson.toJson(obj("msg", "Unknown call " + uri)));
            return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", gson.toJson(reply));
        } catch (Exception e) {
            e.printStackTrace();
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "application/json; charset=utf-8",
                    gson.toJson(obj("msg", "Server error: " + e)));
        }
    }

    private static boolean isMultipart(IHTTPSession s) {
        String ct = s.getHeaders().get("content-type");
        return ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/");
    }

    private Response file(String rel) throws IOException {
        Path f = root.resolve(rel).normalize();
        if (!f.startsWith(root) || !Files.isRegularFile(f))
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "No such file");
        String n = f.getFileName().toString().toLowerCase(Locale.ROOT);
        String mime = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".html") ? "text/html; charset=utf-8" : n.endsWith(".gif") ? "image/gif" : n.endsWith(".webp") ? "image/webp" : "application/octet-stream";
        return newFixedLengthResponse(Response.Status.OK, mime, Files.newInputStream(f), Files.size(f));
    }

    /** Copies the first upload to uploads/PREFIX_N.EXT; returns that path, or "" if none. */
    private String save(Map<String, Path> uploads, String prefix) throws IOException {
        if (uploads.isEmpty()) return "";
        Map.Entry<String, Path> e = uploads.entrySet().iterator().next();
        String name = e.getKey(), ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".png";
        if (!ext.matches("\\.[A-Za-z0-9]{1,5}")) ext = ".png";
        String rel = "uploads/" + prefix + "_" + (++uploadCount) + ext.toLowerCase(Locale.ROOT);
        Path dest = root.resolve(rel);
        Files.createDirectories(dest.getParent());
        Files.copy(e.getValue(), dest, StandardCopyOption.REPLACE_EXISTING);
        return rel;
    }

    private void writePng(BufferedImage img, String rel) throws IOException {
        Path dest = root.resolve(rel);
        Files.createDirectories(dest.getParent());
        ImageIO.write(img, "png", dest.toFile());
    }

    // ---- customer calls ----

    private Object customer(String call, Map<String, String> p, Map<String, Path> uploads) throws Exception {
        switch (call) {
            case "sendotp": {
                String m = s(p, "mobileno");
                if (!m.matches("\\d{10}")) return msg("Please enter a 10-digit mobile no.");
                if (customerByMobile(m) != null) return msg("Already Exist");
                String otp = String.format("%04d", random.nextInt(10000));
                db.otps.put(m, otp);
                db.verified.remove(m);
                sms(m, "Your registration OTP is " + otp);
                return msg("Success");
            }
            case "verifyotp": {
                String m = s(p, "mobileno"), otp = db.otps.get(m);
                if (otp == null || !otp.equals(s(p, "otp"))) return msg("Fail");
                db.otps.remove(m);
                db.verified.add(m);
                return msg("Success");
            }
            case "checkreferral":
                return customerByCode(s(p, "referralcode")) != null ? obj("msg", "Success", "Data", "Success")
                        : obj("msg", "Invalid referral code.", "Data", "Fail");
            case "state": {
                List<Object> rows = new ArrayList<>();
                for (String st : db.districts.keySet()) rows.add(obj("state", st));
                return ok(rows);
            }
            case "district": {
                List<Object> rows = new ArrayList<>();
                for (String d : db.districts.getOrDefault(s(p, "state"), List.of())) rows.add(obj("district", d, "city", d));
                return ok(rows);
            }
            case "customerreg": return register(p);
            case "checklogin": {
                Customer c = customerByLogin(s(p, "emailid"));
                if (c == null || !c.password.equals(s(p, "password"))) return msg("Invalid User Name");
                return ok(List.of(registration(c)));
            }
            case "forgetpassword": {
                Customer c = customerByLogin(s(p, "emailid"));
                if (c == null) return msg("Fail");
                sms(c.mobileno, "Your password is " + c.password);
                return msg("Success");
            }
            case "updateregid": {
                Customer c = customer(i(p, "customerid"));
                if (c == null) return msg("Fail");
                c.regid = s(p, "regid");
                return msg("Success");
            }
            case "slider": {
                List<Object> rows = new ArrayList<>();
                for (String u : db.sliders) rows.add(obj("url", u));
                return ok(rows);
            }
            case "vendordistrict": {
                Set<String> ds = new LinkedHashSet<>();
                for (Vendor v : db.vendors) if (!nz(v.district).isEmpty()) ds.add(v.district);
                List<Object> rows = new ArrayList<>();
                for (String d : ds) rows.add(obj("district", d));
                return ok(rows);
            }
            case "categorylist": {
                List<Object> rows = new ArrayList<>();
                for (Category c : db.categories) rows.add(obj("category", c.category, "categorycode", c.categorycode));
                return ok(rows);
            }
            case "vendorlist": {
                int cat = i(p, "categoryid");
                String district = s(p, "district");
                List<Object> rows = new ArrayList<>();
                for (Vendor v : db.vendors)
                    if (v.categorycode == cat && (district.isEmpty() || district.equalsIgnoreCase(v.district)))
                        rows.add(store(v));
                return ok(rows);
            }
            case "vendordetails": {
                Vendor v = vendor(i(p, "vendorid"));
                if (v == null) return obj("msg", "No Data", "Data", List.of(), "photos", List.of());
                List<Object> photos = new ArrayList<>();
                for (String im : v.images) photos.add(obj("imageurl", im));
                return obj("msg", "Success", "Data", List.of(store(v)), "photos", photos);
            }
            case "uploadcustomerphoto": {
                Customer c = customer(i(p, "msrno"));
                if (c == null) return obj("msg", "Unknown customer.", "Data", "Fail");
                String path = save(uploads, "photo_" + c.msrno);
                if (path.isEmpty()) return obj("msg", "No image received.", "Data", "Fail");
                c.photo = path;
                return obj("msg", "Success", "Data", path);
            }
            case "updateinvoice": return newPurchase(p, uploads);
            case "bank": {
                List<Object> rows = new ArrayList<>();
                for (Bank b : db.banks) rows.add(obj("bank", b.bank, "id", b.id));
                return ok(rows);
            }
            case "notificationlist": {
                String st = s(p, "state");
                List<Object> rows = new ArrayList<>();
                for (Notification n : db.notifications)
                    if (st.isEmpty() || nz(n.state).isEmpty() || st.equalsIgnoreCase(n.state))
                        rows.add(obj("title", n.title, "dateon", n.dateon, "notifications", n.notifications));
                return ok(rows);
            }
            case "casbackseries": {
                List<Object> rows = new ArrayList<>();
                for (Range r : db.casbackseries)
                    rows.add(obj("id", r.id, "series", r.series, "cashback", r.cashback, "amountfrom", r.amountfrom,
                            "amountto", r.amountto, "total", inRange(r).size()));
                return ok(rows);
            }
            case "cashwalletdetails": return cashWalletDetails(i(p, "invoiceid"));
            case "issuedneftsalesman": {
                String code = s(p, "salescode");
                Customer sm = customerByCode(code);
                List<Object> rows = new ArrayList<>();
                for (Payout o : db.salesmanPayouts)
                    if (sm != null && o.salescode.equalsIgnoreCase(code))
                        rows.add(obj("transactionno", o.transactionno, "name", sm.name(), "salescode", sm.customercode,
                                "paymentdate", o.paymentdate, "netcommission", o.netcommission,
                                "bankname", nz(sm.bankname), "branchname", nz(sm.branchname),
                                "accountno", nz(sm.accountno), "ifsccode", nz(sm.ifsccode)));
                return ok(rows);
            }
            case "salescommissiondue": return commissionDue(customerByCode(s(p, "salescode")));
        }
        // The calls below all act on the customer named by msrno.
        Customer c = customer(i(p, "msrno"));
        switch (call) {
            case "orderlist": case "customercashwallet": case "cashwalletbalance": case "customerwallet":
            case "casbackseriesgenerated": case "withdrawalrequest": case "paidneft": case "UpdateCustomerBank":
            case "enquiry": case "updatepassword":
                if (c == null) return obj("msg", "Invalid User Name", "Data", "Fail");
                break;
            default:
                return null;
        }
        switch (call) {
            case "orderlist": {
                List<Object> rows = new ArrayList<>();
                for (Purchase x : approved())
                    if (x.msrno == c.msrno)
                        rows.add(obj("id", x.id, "vendor", nz(vendor(x.vendorid).displayname), "amount", x.amount,
                                "description", nz(x.description), "invoiceurl", nz(x.invoiceurl), "invoiceno", x.invoiceno,
                                "dateon", x.approveddt));
                return ok(rows);
            }
            case "customercashwallet": return withTotals(cashLedger(c));
            case "cashwalletbalance": return obj("msg", "Success", "balance", money(balance(c)));
            case "customerwallet": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Purchase x : approved())
                    if (x.referrer == c.msrno && x.referralcredit > 0) {
                        Customer who = customer(x.msrno);
                        rows.add(obj("cr", x.referralcredit, "referreduser", who.name() + " (" + who.customercode + ")",
                                "dr", 0.0, "invoiceno", x.invoiceno, "dateon", x.approveddt));
                    }
                return withTotals(rows);
            }
            case "casbackseriesgenerated": return cashbackSeries(c);
            case "withdrawalrequest": {
                double amount = d(p, "amount");
                if (nz(c.accountno).isEmpty()) return obj("msg", "Please update bank details first.", "Data", "Fail");
                if (!(amount > 0)) return obj("msg", "Please enter a valid amount.", "Data", "Fail");
                if (amount > balance(c) + 0.001) return obj("msg", "Insufficient balance.", "Data", "Fail");
                Withdrawal w = new Withdrawal();
                w.sno = db.withdrawals.size() + 1;
                w.msrno = c.msrno;
                w.amount = r2(amount);
                w.name = c.name();
                w.transactionno = "NEFT" + (500000 + w.sno);
                w.approveddt = now();
                w.bankname = c.bankname; w.branchname = c.branchname; w.accountno = c.accountno; w.ifsccode = c.ifsccode;
                db.withdrawals.add(w);
                System.out.println("[back office] paid " + money(w.amount) + " to " + c.customercode + " as " + w.transactionno);
                return obj("msg", "Success", "Data", "Success");
            }
            case "paidneft": {
                List<Object> rows = new ArrayList<>();
                for (Withdrawal w : db.withdrawals)
                    if (w.msrno == c.msrno)
                        rows.add(obj("sno", w.sno, "name", w.name, "transactionno", w.transactionno, "amount", w.amount,
                                "approveddt", w.approveddt, "bankname", nz(w.bankname), "branchname", nz(w.branchname),
                                "accountno", nz(w.accountno), "ifsccode", nz(w.ifsccode)));
                return ok(rows);
            }
            case "UpdateCustomerBank": {
                if (s(p, "accountno").isEmpty() || s(p, "ifsccode").isEmpty())
                    return obj("msg", "Account no and IFSC code are required.", "Data", "Fail");
                c.bankname = s(p, "bankname");
                c.accountno = s(p, "accountno");
                c.ifsccode = s(p, "ifsccode");
                c.branchname = s(p, "branchname");
                c.panno = s(p, "panno");
                return ok(List.of(registration(c)));
            }
            case "enquiry": {
                if (s(p, "message").isEmpty()) return obj("msg", "Please enter a message.", "Data", "Fail");
                Enquiry e = new Enquiry();
                e.msrno = c.msrno; e.message = s(p, "message"); e.dateon = now();
                db.enquiries.add(e);
                System.out.println("[back office] enquiry from " + c.customercode + ": " + e.message);
                return obj("msg", "Success", "Data", "Success");
            }
            case "updatepassword": {
                if (!c.password.equals(s(p, "oldpassword")) || s(p, "newpassword").isEmpty())
                    return obj("msg", "Fail", "Data", "Fail");
                c.password = s(p, "newpassword");
                return obj("msg", "Success", "Data", "Success");
            }
        }
        return null;
    }

    private Object register(Map<String, String> p) {
        String m = s(p, "mobileno"), email = s(p, "emailid"), code = s(p, "referralcode");
        if (!db.verified.contains(m)) return fail("Please verify the mobile no with the OTP first.");
        if (customerByMobile(m) != null) return fail("Mobile no already registered.");
        if (email.isEmpty() || customerByEmail(email) != null) return fail("E-mail id is empty or already registered.");
        if (s(p, "firstname").isEmpty() || s(p, "password").isEmpty()) return fail("First name and password are required.");
        Customer ref = code.isEmpty() ? null : customerByCode(code);
        if (!code.isEmpty() && ref == null) return fail("Invalid referral code.");
        Customer c = new Customer();
        c.msrno = 1 + db.customers.stream().mapToInt(x -> x.msrno).max().orElse(0);
        c.customercode = "CU" + (100000 + c.msrno);
        c.firstname = s(p, "firstname"); c.lastname = s(p, "lastname"); c.emailid = email; c.mobileno = m;
        c.password = s(p, "password"); c.address = s(p, "address"); c.state = s(p, "state");
        c.district = s(p, "district"); c.pincode = s(p, "pincode"); c.regid = s(p, "regid");
        c.referrer = ref == null ? 0 : ref.msrno;
        db.customers.add(c);
        db.verified.remove(m);
        return ok(List.of(registration(c)));
    }

    private Object newPurchase(Map<String, String> p, Map<String, Path> uploads) throws IOException {
        Customer c = customer(i(p, "msrno"));
        String vid = s(p, "vendorid");
        Vendor v = vid.matches("\\d+") ? vendor(Integer.parseInt(vid)) : vendorByLogin(vid);
        double amount = d(p, "amount");
        if (c == null) return obj("msg", "Unknown customer.", "Data", "Fail");
        if (v == null) return obj("msg", "Unknown store.", "Data", "Fail");
        if (!(amount > 0)) return obj("msg", "Please enter a valid amount.", "Data", "Fail");
        Purchase x = new Purchase();
        x.id = db.purchases.size() + 1;
        x.vendorid = v.id; x.msrno = c.msrno; x.amount = r2(amount);
        x.paymode = s(p, "paymode"); x.description = s(p, "description"); x.remarks = s(p, "remarks");
        x.invoiceurl = save(uploads, "invoice");
        x.invoiceno = "INV" + (10000 + x.id);
        x.dateon = now();
        price(x, v);
        db.purchases.add(x);
        return obj("msg", "Success", "Data", x.invoiceno);
    }

    private Object cashWalletDetails(int invoiceid) {
        List<Object> rows = new ArrayList<>();
        Purchase x = purchase(invoiceid);
        if (x != null && x.status.equals("approved")) {
            String store = vendor(x.vendorid).displayname;
            rows.add(obj("customer", customer(x.msrno).name(), "cr", x.cashback, "description", "Cashback on purchase at " + store,
                    "dr", 0.0, "invoiceno", x.invoiceno, "dateon", x.approveddt));
            if (x.referralcredit > 0)
                rows.add(obj("customer", customer(x.referrer).name(), "cr", x.referralcredit,
                        "description", "Referral share on purchase at " + store, "dr", 0.0, "invoiceno", x.invoiceno,
                        "dateon", x.approveddt));
        }
        return ok(rows);
    }

    private List<Map<String, Object>> cashLedger(Customer c) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Purchase x : approved())
            if (x.msrno == c.msrno)
                rows.add(obj("cr", x.cashback, "dr", 0.0, "description", "Cashback on purchase at " + vendor(x.vendorid).displayname,
                        "invoiceno", x.invoiceno, "invoiceid", x.id, "dateon", x.approveddt));
        for (Withdrawal w : db.withdrawals)
            if (w.msrno == c.msrno)
                rows.add(obj("cr", 0.0, "dr", w.amount, "description", "Withdrawal to bank, " + w.transactionno,
                        "invoiceno", "0", "invoiceid", 0, "dateon", w.approveddt));
        rows.sort(Comparator.comparing(r -> (String) r.get("dateon")));
        return rows;
    }

    private double balance(Customer c) {
        double b = 0;
        for (Map<String, Object> r : cashLedger(c)) b += (Double) r.get("cr") - (Double) r.get("dr");
        return r2(b);
    }

    private Object cashbackSeries(Customer c) {
        List<Object> rows = new ArrayList<>();
        for (Purchase x : approved()) {
            if (x.msrno != c.msrno) continue;
            Range r = rangeOf(x.amount);
            int series = 0, inSeries = 0;
            String status = "Out of range";
            if (r != null && r.series > 0) {
                List<Purchase> all = inRange(r);
                int n = all.indexOf(x);
                series = n / r.series + 1;
                inSeries = Math.min(r.series, all.size() - (series - 1) * r.series);
                status = inSeries == r.series ? "Completed" : "Running";
            }
            rows.add(obj("orderid", x.invoiceno, "orderdate", x.approveddt, "amount", x.amount, "series", series,
                    "totalseries", inSeries, "status", status));
        }
        return ok(rows);
    }

    private Object commissionDue(Customer sm) {
        List<Object> rows = new ArrayList<>();
        if (sm != null && sm.issalesman == 1) {
            double commission = 0;
            for (Purchase x : approved()) if (x.salesmanid == sm.msrno) commission += x.salesmancommission;
            if (commission > 0) {
                double tds = r2(commission * TDS);
                rows.add(obj("sno", 1, "salesmanid", sm.msrno, "Name", sm.name(), "Salescode", sm.customercode,
                        "Mobileno", sm.mobileno, "commission", r2(commission), "tds", tds, "netcommission", r2(commission - tds)));
            }
        }
        return ok(rows);
    }

    // ---- vendor calls ----

    private Object vendor(String call, Map<String, String> p, Map<String, Path> uploads) throws Exception {
        switch (call) {
            case "category": {
                List<Object> rows = new ArrayList<>();
                for (Category c : db.categories)
                    rows.add(obj("categorycode", c.categorycode, "category", c.category,
                            "commissionper", num(c.commissionper), "companycommissionper", num(c.companycommissionper)));
                return ok(rows);
            }
            case "checksalesman": {
                Customer sm = customerByCode(s(p, "salesmancode"));
                if (sm == null || sm.issalesman != 1) return obj("status", false, "msg", "Invalid sales code.");
                return obj("status", true, "msg", "Success",
                        "Data", List.of(obj("Name", sm.name(), "id", sm.msrno, "Salescode", sm.customercode)));
            }
            case "vendorregistration": return registerVendor(p);
            case "checklogin": {
                Vendor v = vendorByLogin(s(p, "emailid"));
                if (v == null || !v.password.equals(s(p, "password"))) return msg("Invalid User Name");
                return ok(List.of(obj("id", v.id, "vendorcode", v.vendorcode, "companyname", nz(v.companyname),
                        "displayname", nz(v.displayname), "emailid", nz(v.emailid), "password", v.password,
                        "accountno", nz(v.accountno), "state", nz(v.state), "district", nz(v.district),
                        "mobileno", nz(v.mobileno), "phoneno", nz(v.phoneno))));
            }
            case "forgetpassword": {
                Vendor v = vendorByLogin(s(p, "emailid"));
                if (v == null) return msg("Fail");
                sms(v.mobileno, "Your vendor password is " + v.password);
                return msg("Success");
            }
            case "qrcode": {
                Vendor v = vendorByLogin(s(p, "vendorcode"));
                if (v == null) return obj("msg", "Fail", "Data", "No Data");
                BitMatrix m = new QRCodeWriter().encode(String.valueOf(v.id), BarcodeFormat.QR_CODE, 300, 300);
                BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < m.getWidth(); x++)
                    for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                String path = "qr/" + v.vendorcode + ".png";
                writePng(img, path);
                return obj("msg", "Success", "Data", path);
            }
            case "vendorsaleapprove": {
                Purchase x = purchase(i(p, "salesid"));
                String type = s(p, "type");
                if (x == null) return obj("msg", "Fail", "Data", "Sale not found.");
                if (!x.status.equals("pending")) return obj("msg", "Fail", "Data", "Sale already " + x.status + ".");
                if (type.equalsIgnoreCase("approve")) {
                    approve(x, s(p, "rejectreason"));
                    return obj("msg", "Success", "Data", "Sale approved. Net payable " + money(x.netpayable));
                }
                if (type.equalsIgnoreCase("reject")) {
                    if (s(p, "rejectreason").isEmpty()) return obj("msg", "Fail", "Data", "Please enter a reason.");
                    x.status = "rejected";
                    x.approveddt = now();
                    x.vendorremark = s(p, "rejectreason");
                    return obj("msg", "Success", "Data", "Sale rejected.");
                }
                return obj("msg", "Fail", "Data", "Unknown type " + type);
            }
        }
        // The calls below all act on the vendor named by vendorid.
        Vendor v = vendor(i(p, "vendorid"));
        switch (call) {
            case "updateregid": case "vendorprofile": case "updateprofile": case "updatelocation": case "updateaboutus":
            case "vendorimages": case "updatepassword": case "manageofflinesale": case "managecompletedofflinesale":
            case "salesreport": case "walletreport": case "addpayment": case "vendorpaymentlist": case "sendmessage":
            case "messagelist":
                if (v == null) return obj("status", false, "msg", "Invalid User Name", "Data", "No Data");
                break;
            default:
                return null;
        }
        switch (call) {
            case "updateregid":
                v.regid = s(p, "regid");
                return msg("Success");
            case "vendorprofile": {
                Category c = category(v.categorycode);
                return ok(List.of(obj("id", v.id, "vendorcode", v.vendorcode, "companyname", nz(v.companyname),
                        "companycommissionper", c == null ? "0" : num(c.companycommissionper), "displayname", nz(v.displayname),
                        "emailid", nz(v.emailid), "password", v.password, "phoneno", nz(v.phoneno), "mobileno", nz(v.mobileno),
                        "address", nz(v.address), "pincode", nz(v.pincode), "commissionper", c == null ? "0" : num(c.commissionper),
                        "gstno", nz(v.gstno), "panno", nz(v.panno), "bankname", nz(v.bankname), "accountno", nz(v.accountno),
                        "ifsccode", nz(v.ifsccode), "fees", nz(v.fees), "accounttype", nz(v.accounttype),
                        "companytype", nz(v.companytype), "category", c == null ? "" : c.category, "categorycode", v.categorycode,
                        "paymentmode", nz(v.paymentmode), "state", nz(v.state), "district", nz(v.district),
                        "aboutus", nz(v.aboutus), "latitude", nz(v.latitude), "longitude", nz(v.longitude),
                        "geolocation", nz(v.geolocation))));
            }
            case "updateprofile": {
                String m = s(p, "mobileno");
                if (m.isEmpty()) return obj("status", false, "msg", "Please enter mobile no.");
                Vendor other = vendorByMobile(m);
                if (other != null && other != v) return obj("status", false, "msg", "Mobile no already registered.");
                if (!knownPlace(s(p, "state"), s(p, "district"))) return obj("status", false, "msg", "Please select state and district.");
                v.mobileno = m; v.phoneno = s(p, "phoneno"); v.address = s(p, "address"); v.pincode = s(p, "pincode");
                v.state = s(p, "state"); v.district = s(p, "district");
                setLocation(v, p);
                return obj("status", true, "msg", "Profile updated.", "Data", v.vendorcode);
            }
            case "updatelocation":
                if (s(p, "latitude").isEmpty() || s(p, "longitude").isEmpty())
                    return obj("status", false, "msg", "Location not received.");
                setLocation(v, p);
                return obj("status", true, "msg", "Location updated.");
            case "updateaboutus":
                if (s(p, "aboutus").isEmpty()) return obj("status", false, "msg", "Please write about your store.");
                v.aboutus = s(p, "aboutus");
                return obj("status", true, "msg", "About us updated.");
            case "vendorimages": {
                String path = save(uploads, "vendor_" + v.id);
                if (path.isEmpty()) return obj("msg", "No image received.", "Data", "Fail");
                v.images.add(path);
                return obj("msg", "Success", "Data", path);
            }
            case "updatepassword":
                if (!v.password.equals(s(p, "oldpassword")) || s(p, "newpassword").isEmpty())
                    return obj("msg", "Fail", "Data", "Fail");
                v.password = s(p, "newpassword");
                return obj("msg", "Success", "Data", "Success");
            case "manageofflinesale": case "managecompletedofflinesale": {
                boolean pending = call.equals("manageofflinesale");
                List<Object> rows = new ArrayList<>();
                for (Purchase x : db.purchases)
                    if (x.vendorid == v.id && x.status.equals("pending") == pending) {
                        Customer c = customer(x.msrno);
                        rows.add(obj("id", x.id, "firstname", nz(c.firstname), "lastname", nz(c.lastname),
                                "customercode", c.customercode, "dateon", x.dateon, "description", nz(x.description),
                                "remarks", nz(x.remarks), "amount", x.amount, "paymode", nz(x.paymode),
                                "netpayable", x.netpayable, "invoiceurl", nz(x.invoiceurl), "invoiceno", x.invoiceno,
                                "approveddt", x.approveddt, "vendorremark", x.vendorremark, "status", x.status));
                    }
                return rows.isEmpty() ? obj("msg", "No Data", "Data", "No Data") : ok(rows);
            }
            case "salesreport": {
                List<Object> rows = new ArrayList<>();
                for (Purchase x : approved())
                    if (x.vendorid == v.id) {
                        Customer c = customer(x.msrno);
                        rows.add(obj("sno", rows.size() + 1, "id", x.id, "firstname", nz(c.firstname), "lastname", nz(c.lastname),
                                "customercode", c.customercode, "invoicedate", x.dateon, "invoiceno", x.invoiceno,
                                "amount", x.amount, "paymode", nz(x.paymode), "companycommissionper", num(x.companycommissionper),
                                "commission", x.commission, "vendorcgst", x.cgst, "vendorsgst", x.sgst, "netpayable", x.netpayable));
                    }
                return ok(rows);
            }
            case "walletreport": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Payment y : db.vendorPayments)
                    if (y.vendorid == v.id && y.status == 1)
                        rows.add(obj("cr", y.amount, "dr", 0.0, "txnid", y.txnid, "invoiceno", "", "dateon", y.EntryDate,
                                "reverseremark", "Payment received by " + y.paymentmode, "displayname", v.displayname));
                for (Purchase x : approved())
                    if (x.vendorid == v.id)
                        rows.add(obj("cr", 0.0, "dr", x.netpayable, "txnid", "SALE" + x.id, "invoiceno", x.invoiceno,
                                "dateon", x.approveddt, "reverseremark", "Commission and GST on sale " + x.invoiceno,
                                "displayname", v.displayname));
                rows.sort(Comparator.comparing(r -> (String) r.get("dateon")));
                for (int k = 0; k < rows.size(); k++) rows.get(k).put("sno", k + 1);
                return ok(rows);
            }
            case "addpayment": {
                double amount = d(p, "amount");
                if (!(amount > 0)) return obj("msg", "Please enter a valid amount.", "Data", "Fail");
                if (s(p, "txnid").isEmpty()) return obj("msg", "Please enter the transaction id.", "Data", "Fail");
                Payment y = new Payment();
                y.id = 1 + db.vendorPayments.stream().mapToInt(q -> q.id).max().orElse(0);
                y.vendorid = v.id; y.status = 0; y.amount = r2(amount); y.txnid = s(p, "txnid");
                y.paymentmode = s(p, "paymentmode"); y.paymentid = s(p, "paymentid"); y.paymentdate = s(p, "paymentdate");
                y.EntryDate = now();
                db.vendorPayments.add(y);
                return obj("msg", "Success", "Data", "Success");
            }
            case "vendorpaymentlist": {
                int type = i(p, "type");
                List<Object> rows = new ArrayList<>();
                for (Payment y : db.vendorPayments)
                    if (y.vendorid == v.id && y.status == type)
                        rows.add(obj("id", y.id, "vendorid", y.vendorid, "txnid", y.txnid, "paymentmode", nz(y.paymentmode),
                                "paymentid", nz(y.paymentid), "paymentdate", nz(y.paymentdate), "amount", y.amount,
                                "EntryDate", y.EntryDate, "displayname", nz(v.displayname), "mobileno", nz(v.mobileno),
                                "vendorcode", v.vendorcode));
                return ok(rows);
            }
            case "sendmessage": {
                if (s(p, "title").isEmpty() && s(p, "message").isEmpty())
                    return obj("msg", "Please write a message.", "Data", "Fail");
                Message m = new Message();
                m.sno = (int) db.messages.stream().filter(q -> q.vendorid == v.id).count() + 1;
                m.vendorid = v.id; m.title = s(p, "title"); m.message = s(p, "message"); m.dateon = now();
                db.messages.add(m);
                System.out.println("[back office] message from " + v.vendorcode + ": " + m.title + " - " + m.message);
                return obj("msg", "Success", "Data", "Success");
            }
            case "messagelist": {
                List<Object> rows = new ArrayList<>();
                for (Message m : db.messages)
                    if (m.vendorid == v.id) rows.add(obj("sno", m.sno, "title", m.title, "message", m.message, "dateon", m.dateon));
                return ok(rows);
            }
        }
        return null;
    }

    private Object registerVendor(Map<String, String> p) {
        Customer sm = customerByCode(s(p, "salesmancode"));
        Category cat = category(i(p, "categorycode"));
        String email = s(p, "emailid"), m = s(p, "mobileno");
        if (sm == null || sm.issalesman != 1) return obj("status", false, "msg", "Invalid sales code.");
        if (cat == null) return obj("status", false, "msg", "Please select a category.");
        if (email.isEmpty() || vendorByEmail(email) != null) return obj("status", false, "msg", "E-mail id is empty or already registered.");
        if (m.isEmpty() || vendorByMobile(m) != null) return obj("status", false, "msg", "Mobile no is empty or already registered.");
        if (s(p, "password").isEmpty() || s(p, "companyname").isEmpty() || s(p, "displayname").isEmpty())
            return obj("status", false, "msg", "Company name, display name and password are required.");
        if (!knownPlace(s(p, "state"), s(p, "district"))) return obj("status", false, "msg", "Please select state and district.");
        Vendor v = new Vendor();
        v.id = 1 + db.vendors.stream().mapToInt(x -> x.id).max().orElse(0);
        v.vendorcode = "VN" + (200000 + v.id);
        v.salesmanid = sm.msrno; v.categorycode = cat.categorycode;
        v.companyname = s(p, "companyname"); v.displayname = s(p, "displayname"); v.companytype = s(p, "companytype");
        v.emailid = email; v.password = s(p, "password"); v.phoneno = s(p, "phoneno"); v.mobileno = m;
        v.address = s(p, "address"); v.state = s(p, "state"); v.district = s(p, "district"); v.pincode = s(p, "pincode");
        setLocation(v, p);
        db.vendors.add(v);
        return obj("status", true, "msg", "Vendor registered. Sign in with your vendor code and password.", "Data", v.vendorcode);
    }

    // ---- rules ----

    /** Commission from the vendor's category, GST on it, and the net payable. */
    private void price(Purchase x, Vendor v) {
        Category c = category(v.categorycode);
        x.companycommissionper = c == null ? 0 : c.companycommissionper;
        x.commission = r2(x.amount * x.companycommissionper / 100);
        x.cgst = r2(x.commission * GST_PERCENT / 200);
        x.sgst = x.cgst;
        x.netpayable = r2(x.commission + x.cgst + x.sgst);
    }

    private void approve(Purchase x, String remark) {
        Vendor v = vendor(x.vendorid);
        Customer c = customer(x.msrno);
        Category cat = category(v.categorycode);
        price(x, v);
        x.cashback = r2(x.amount * (cat == null ? 0 : cat.commissionper) / 100);
        x.referrer = c.referrer;
        x.referralcredit = c.referrer > 0 ? r2(x.cashback * REFERRAL_SHARE) : 0;
        x.salesmanid = v.salesmanid;
        x.salesmancommission = r2(x.commission * SALESMAN_SHARE);
        x.status = "approved";
        x.approveddt = now();
        x.vendorremark = remark;
    }

    private List<Purchase> approved() {
        List<Purchase> list = new ArrayList<>();
        for (Purchase x : db.purchases) if (x.status.equals("approved")) list.add(x);
        list.sort(Comparator.comparing((Purchase x) -> x.approveddt));
        return list;
    }

    private Range rangeOf(double amount) {
        for (Range r : db.casbackseries) if (amount >= r.amountfrom && amount <= r.amountto) return r;
        return null;
    }

    private List<Purchase> inRange(Range r) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase x : approved()) if (rangeOf(x.amount) == r) list.add(x);
        return list;
    }

    private void setLocation(Vendor v, Map<String, String> p) {
        if (!s(p, "latitude").isEmpty()) v.latitude = s(p, "latitude");
        if (!s(p, "longitude").isEmpty()) v.longitude = s(p, "longitude");
        if (!s(p, "geolocation").isEmpty()) v.geolocation = s(p, "geolocation");
    }

    private boolean knownPlace(String state, String district) {
        return db.districts.containsKey(state) && db.districts.get(state).contains(district);
    }

    // ---- rows ----

    private Map<String, Object> registration(Customer c) {
        return obj("msrno", c.msrno, "issalesman", c.issalesman, "firstname", nz(c.firstname), "lastname", nz(c.lastname),
                "customercode", c.customercode, "photo", nz(c.photo), "emailid", nz(c.emailid), "mobileno", nz(c.mobileno),
                "password", c.password, "address", nz(c.address), "state", nz(c.state), "district", nz(c.district),
                "pincode", nz(c.pincode), "bankname", nz(c.bankname), "branchname", nz(c.branchname),
                "accountno", nz(c.accountno), "ifsccode", nz(c.ifsccode), "panno", nz(c.panno),
                "cashWalletBal", money(balance(c)));
    }

    private Map<String, Object> store(Vendor v) {
        return obj("id", v.id, "displayname", nz(v.displayname), "address", nz(v.address), "aboutus", nz(v.aboutus),
                "mobileno", nz(v.mobileno), "phoneno", nz(v.phoneno),
                "imageurl", v.images.isEmpty() ? "seed/no_image.png" : v.images.get(0));
    }

    private Map<String, Object> withTotals(List<Map<String, Object>> rows) {
        double cr = 0, dr = 0;
        for (Map<String, Object> r : rows) { cr += (Double) r.get("cr"); dr += (Double) r.get("dr"); }
        return obj("msg", "Success", "Data", rows, "cr", r2(cr), "dr", r2(dr));
    }

    // ---- lookups ----

    private Customer customer(int msrno) {
        for (Customer c : db.customers) if (c.msrno == msrno) return c;
        return null;
    }

    private Customer customerByCode(String code) {
        for (Customer c : db.customers) if (c.customercode.equalsIgnoreCase(code)) return c;
        return null;
    }

    private Customer customerByMobile(String m) {
        for (Customer c : db.customers) if (m.equals(c.mobileno)) return c;
        return null;
    }

    private Customer customerByEmail(String e) {
        for (Customer c : db.customers) if (e.equalsIgnoreCase(c.emailid)) return c;
        return null;
    }

    private Customer customerByLogin(String id) {
        if (id.isEmpty()) return null;
        Customer c = customerByCode(id);
        if (c == null) c = customerByEmail(id);
        return c != null ? c : customerByMobile(id);
    }

    private Vendor vendor(int id) {
        for (Vendor v : db.vendors) if (v.id == id) return v;
        return null;
    }

    private Vendor vendorByMobile(String m) {
        for (Vendor v : db.vendors) if (m.equals(v.mobileno)) return v;
        return null;
    }

    private Vendor vendorByEmail(String e) {
        for (Vendor v : db.vendors) if (e.equalsIgnoreCase(v.emailid)) return v;
        return null;
    }

    private Vendor vendorByLogin(String id) {
        if (id.isEmpty()) return null;
        for (Vendor v : db.vendors) if (v.vendorcode.equalsIgnoreCase(id)) return v;
        Vendor v = vendorByEmail(id);
        return v != null ? v : vendorByMobile(id);
    }

    private Category category(int code) {
        for (Category c : db.categories) if (c.categorycode == code) return c;
        return null;
    }

    private Purchase purchase(int id) {
        for (Purchase x : db.purchases) if (x.id == id) return x;
        return null;
    }

    // ---- small helpers ----

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    static Map<String, Object> ok(Object data) { return obj("msg", "Success", "Data", data); }

    static Map<String, Object> msg(String m) { return obj("msg", m); }

    static Map<String, Object> fail(String m) { return obj("msg", m, "Data", "No Data"); }

    static String s(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    static int i(Map<String, String> p, String key) {
        try { return Integer.parseInt(s(p, key)); } catch (NumberFormatException e) { return -1; }
    }

    static double d(Map<String, String> p, String key) {
        try { return Double.parseDouble(s(p, key)); } catch (NumberFormatException e) { return Double.NaN; }
    }

    static String nz(String v) { return v == null ? "" : v; }

    static double r2(double v) { return Math.round(v * 100.0) / 100.0; }

    static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    /** A percentage as 5 rather than 5.0 when whole. */
    static Object num(double v) { return v == Math.rint(v) ? (Object) (long) v : (Object) v; }

    static String now() { return LocalDateTime.now().format(TIME); }
}
