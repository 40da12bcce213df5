/*
 * Stands in for the app's backend (which can't be had), for tests and the start command: a small
 * HTTP server on localhost (the JDK's com.sun.net.httpserver) that answers the JSON POSTs of
 * com.talvetor.guahao.server.parser.ApiServiceImpl. It reads the keys RequestJsonBuilder writes and
 * replies in the shape JsonResponseParser reads, computed from an in-memory Store seeded from
 * stubs/backend/seed.json (or -Dbackend.seed=FILE).
 *
 * Reply envelope (flat, as the parser reads it): "code" 0 and the data keys beside it on success.
 * A refused request has "code" 0 with a nonzero "flag" and the text in "message" (flag 5: the
 * mobile is already registered), or a nonzero "code" with the text in "errorInfo". Session
 * failures on calls that need a login: -2 no session, or an unknown or ended one, -6 session taken
 * over by a login on another device (-4, a client below the lowest version, is never sent); -1 a
 * fault in the server.
 *
 * Session: login and extlogin reply "authentication" (a token) and "userId"; later requests carry
 * the token in the HTTP header "authentication" or under the body key "authentication" (an
 * optional "userId", header or body, must then belong to it).
 *
 * Pictures the data points at (hospital photos, floor plans) are small placeholder files under
 * stubs/backend/files, served as they are at /files/, beside the files uploaded (kept in memory);
 * the enlarged form the app's previews ask for (elarge_<name>) is the same file.
 *
 * Start: BackendServer.start(port) (0 = any free port) in a test, or
 * java ... backend.BackendServer [port] (default 18080) from the project root.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {

    /** One endpoint: computes the data keys of a reply from the call and the store. */
    public interface Handler {
        JSONObject handle(Call call) throws Exception;
    }

    /** A request as a handler sees it: the JSON body and, when a session came with it, the user. */
    public static final class Call {
        public final String path;
        public final JSONObject body;
        public final JSONObject user;
        public final String token;
        /** The file parts of a multipart upload (its text parts are in body). */
        public final List<Upload> files;
        final String baseUrl;

        Call(String path, JSONObject body, JSONObject user, String token, String baseUrl, List<Upload> files) {
            this.path = path;
            this.body = body;
            this.user = user;
            this.token = token;
            this.baseUrl = baseUrl;
            this.files = files;
        }

        /** The value under key as trimmed text, "" when absent or null. */
        public String str(String key) {
            return body.isNull(key) ? "" : body.optString(key, "").trim();
        }

        /** As str, but a missing or empty value refuses the request. */
        public String need(String key) {
            String value = str(key);
            if (value.isEmpty()) throw new Fail(1, 0, "缺少参数：" + key);
            return value;
        }

        public int num(String key, int fallback) {
            return body.optInt(key, fallback);
        }

        /** An absolute URL for a path on this server; other text is returned as it is. */
        public String url(String pathOrUrl) {
            return pathOrUrl.startsWith("/") ? baseUrl + pathOrUrl : pathOrUrl;
        }
    }

    /** A refused request: code 0 with a nonzero flag, or a nonzero code. */
    public static final class Fail extends RuntimeException {
        final int code;
        final int flag;

        public Fail(int code, int flag, String message) {
            super(message);
            this.code = code;
            this.flag = flag;
        }
    }

    /** One uploaded file: the name it was sent under, its content type and bytes. */
    public static final class Upload {
        final String name;
        final String type;
        final byte[] data;

        Upload(String name, String type, byte[] data) {
            this.name = name;
            this.type = type;
            this.data = data;
        }
    }

    private static final class Route {
        final boolean auth;
        final Handler handler;

        Route(boolean auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    private static final class CheckCode {
        final String code;
        final long expires;

        CheckCode(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    private static final long CHECK_CODE_MILLIS = 10 * 60 * 1000L;

    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Store store;
    private final HttpServer http;
    final SecureRandom random = new SecureRandom();
    final boolean log = Boolean.getBoolean("backend.log");
    /** token → [userId, deviceId] of the live sessions; userId → its live token. */
    private final Map<String, String[]> sessions = new HashMap<>();
    private final Map<String, String> userTokens = new HashMap<>();
    /** Tokens replaced by a login from another device. */
    private final Set<String> conflicted = new HashSet<>();
    /** "type:mobile" → the check code last sent; mobile → the last code sent to it. */
    private final Map<String, CheckCode> checkCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    /** Sign-in codes already traded at WeChat's token URL. */
    private final Set<String> usedWeChatCodes = new HashSet<>();
    /** Uploaded files by the path they are served under (/files/...). */
    private final Map<String, Upload> uploads = new HashMap<>();
    /** The push server (Apache Vysper) on localhost:backend.xmppPort, 15222 as the app's XMPP_PORT. */
    private final XmppServer xmpp = new XmppServer();

    private BackendServer(Store store, int port) throws IOException {
        this.store = store;
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.createContext("/files/", this::serveFile);
        routes();
    }

    public static BackendServer start(int port) throws IOException {
        File seed = new File(System.getProperty("backend.seed", "stubs/backend/seed.json"));
        Store store;
        try {
            store = Store.load(seed);
            for (JSONObject user : store.all("users")) {
                user.put("password", Passwords.encode(user.optString("password")));
            }
        } catch (JSONException e) {
            throw new IOException("bad seed " + seed + ": " + e.getMessage(), e);
        }
        BackendServer server = new BackendServer(store, port);
        server.http.start();
        server.xmpp.start(Integer.getInteger("backend.xmppPort", 15222));
        return server;
    }

    public static void main(String[] args) throws Exception {
        if (System.getProperty("backend.log") == null) System.setProperty("backend.log", "true");
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("backend listening on http://localhost:" + server.port());
        CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.stop();
            stopped.countDown();
        }));
        stopped.await();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        xmpp.stop();
    }

    public XmppServer xmpp() {
        return xmpp;
    }

    public Store store() {
        return store;
    }

    /** The check code last sent to a mobile (the SMS a user would read), or null. */
    public String lastCheckCode(String mobile) {
        synchronized (store) {
            return lastCodes.get(mobile);
        }
    }

    /** Path → handler; auth marks the calls that need a logged-in session. */
    private void routes() {
        // START-07 / HOME-04: areas and cities
        route("/common/area/listopenedcitys.json", false, this::openedCities);
        route("/common/area/getchildlist.json", false, this::childAreas);
        route("/common/area/getprovincelist.json", false, this::provinces);
        // ACC: check codes, account, profile
        route("/common/checkcode/getcode.json", false, this::getCheckCode);
        route("/common/checkcode/verify.json", false, this::verifyCheckCode);
        route("/user/account/register.json", false, this::register);
        route("/user/account/login.json", false, this::login);
        route("/user/account/extlogin.json", false, this::extLogin);
        route("/user/account/extbind.json", false, this::extBind);
        route("/user/account/logout.json", false, this::logout);
        route("/user/account/findpassword.json", false, this::findPassword);
        route("/user/account/modifypassword.json", true, this::modifyPassword);
        route("/user/profile/getinfo.json", true, this::profile);
        route("/user/profile/updateinfo.json", true, this::updateProfile);
        // ACC: WeChat's sign-in server (the app's WX_API), for the logins of the WeChat SDK stand-in
        route("/sns/oauth2/access_token", false, this::weChatToken);
        route("/sns/userinfo", false, this::weChatUserInfo);
        // HOME: version, home tiles, banners, help, feedback, search
        route("/common/version/getinfo.json", false, this::version);
        route("/common/firstpageconfig/list.json", false, this::homeConfig);
        route("/common/businessconfig/remindmenulist.json", false, this::banners);
        route("/rest/help/queryList.json", false, this::help);
        route("/common/feedback/submit.json", false, this::feedback);
        route("/common/searchsuggest/list.json", false, this::searchSuggest);
        route("/hospital/hospitalsearch/list.json", false, this::hospitalList);
        route("/hospital/assemblesearch/hospitallist.json", false, this::assembleHospitals);
        route("/hospital/assemblesearch/deptlist.json", false, this::assembleDepartments);
        route("/common/wxqrcode/getqrcodebysceneurl.json", false, this::qrCodeScene);
        route("/common/finddoctor/findbymobile.json", false, this::findDoctorByMobile);
        http.createContext("/h5/", this::file);
        http.createContext("/download/", this::file);

        // ME: my page, patients, favourites; handlers in MeApi
        MeApi me = new MeApi(this);
        route("/patient/list.json", true, me::list);
        route("/patient/getpatientbyid.json", true, me::get);
        route("/patient/add.json", true, me::add);
        route("/patient/update.json", true, me::update);
        route("/patient/delete.json", true, me::delete);
        route("/rest/member/contact/getCheckCode.json", true, me::patientCheckCode);
        route("/rest/member/contact/verifyCheckCode.json", true, me::verifyPatient);
        route("/rest/member/fav/queryDoctorFav.json", true, me::favoriteDoctorList);
        route("/rest/member/queryOrderDoctor.json", true, me::bookedDoctors);
        route("/favorite/doctorfavorite/list.json", true, me::favoriteDoctorPage);
        route("/favorite/doctorfavorite/add.json", true, me::addDoctors);
        route("/favorite/doctorfavorite/cancel.json", true, me::cancelDoctor);
        route("/favorite/doctorfavorite/apply.json", true, me::apply);
        route("/favorite/doctorfavorite/applylist.json", true, me::applyList);
        route("/favorite/doctorfavorite/updateapplystatus.json", true, me::answerApply);
        route("/favorite/hospitalfavorite/list.json", true, me::hospitals);
        route("/favorite/hospitalfavorite/add.json", true, me::addHospitals);
        route("/favorite/hospitalfavorite/detail.json", true, me::hospitalDetail);
        route("/favorite/hospitalfavorite/cancel.json", true, me::cancelHospital);
        route("/upload/userheadimage", true, me::headImage);

        // BOOK: hospitals, departments, doctors, orders, pay, comments; handlers in BookingApi
        BookingApi booking = new BookingApi(this);
        route("/hospital/department/listbyhospitalid.json", false, booking::departments);
        route("/doctor/doctorsearch/list.json", false, booking::doctors);
        route("/doctor/doctordetail/getinfobyid.json", false, booking::doctorDetail);
        route("/doctor/doctorshiftcase/list.json", false, booking::shiftList);
        route("/order/orderconfig/getconfig.json", true, booking::orderForm);
        route("/pay/getpaytype.json", true, booking::payType);
        route("/order/ordermsg/getcheckcode.json", false, booking::orderCheckCode);
        rawRoute("/rest/imageCode", booking::imageCode);
        route("/order/submitorder/submit.json", true, booking::submitOrder);
        route("/order/orderinfo/list.json", true, booking::orderList);
        route("/order/orderstatistics/info.json", true, booking::orderCounts);
        route("/order/orderinfo/detail.json", true, booking::orderInfo);
        route("/order/cancelorder/cancel.json", true, booking::cancelOrder);
        route("/order/ordermsg/resendmsg.json", true, booking::resendMessage);
        route("/comment/ordercomment/add.json", true, booking::comment);
        route("/pay/paychannellist.json", true, booking::payChannels);
        route("/pay/payactivitylist.json", true, booking::payActivities);
        route("/pay/alipay/getpayparam.json", true, booking::alipayParam);
        route("/pay/wxpay/getpayparam.json", true, booking::wxpayParam);
        route("/pay/qqpay/getpayparam.json", true, booking::qqpayParam);
        route("/pay/reportpayresult.json", true, booking::payResult);
        route("/rest/common/operate.json", false, booking::adverts);

        // DOC: doctor pages; handlers in DoctorApi
        DoctorApi doctor = new DoctorApi(this);
        route("/comment/expertcomment/list.json", false, doctor::commentList);
        route("/comment/diseasestatistics/list.json", false, doctor::diseaseStatistics);
        route("/comment/diseasecomment/submit.json", true, doctor::submitDiseaseComment);
        route("/doctorpublish/list.json", false, doctor::publishList);
        route("/doctor/clinicshift/list.json", false, doctor::practicePoints);
        route("/consult/consultconfig/detail.json", false, doctor::consultConfig);
        route("/doctor/doctorpatient/relationtype.json", true, doctor::relationType);

        // HOSP: hospital, navigation, queue, cards, reports, prescriptions; handlers in HospitalApi
        HospitalApi hosp = new HospitalApi(this);
        route("/hospital/hospitaldetail/getinfobyid.json", false, hosp::detail);
        route("/hospital/hospitaldetail/getstatbyhospitalid.json", false, hosp::stat);
        route("/hospital/featureconfig/list.json", false, hosp::features);
        route("/hospital/navigation/detail.json", false, hosp::navigation);
        route("/hospital/navigation/detaillist.json", false, hosp::floors);
        route("/wait/list.json", true, hosp::waitList);
        route("/card/add.json", true, hosp::addCard);
        route("/report/list.json", true, hosp::reportList);
        route("/report/textdetail.json", true, hosp::reportDetail);
        route("/report/save.json", true, hosp::saveReport);
        route("/report/getbydossierid.json", true, hosp::reportsOfDossier);
        route("/recipe/list.json", true, hosp::recipeList);
        route("/recipe/detail.json", true, hosp::recipeDetail);
        route("/recipe/save.json", true, hosp::saveRecipe);
        route("/recipe/getbydossierid.json", true, hosp::recipesOfDossier);

        // CASE: case history; handlers in CaseApi
        CaseApi cases = new CaseApi(this);
        route("/patientmedical/dossier/list.json", true, cases::list);
        route("/rest/dossier/queryRemind.json", true, cases::remind);
        route("/patientmedical/dossier/detail.json", true, cases::detail);
        route("/patientmedical/clinic/add.json", true, cases::addClinic);
        route("/patientmedical/perfect/add.json", true, cases::perfect);
        route("/patientmedical/mainsuit/add.json", true, cases::mainSuit);
        route("/rest/dossier/addMainSuitForOrder.json", true, cases::mainSuit);
        route("/patientmedical/illnessfeedback/list.json", true, cases::feedbackList);
        route("/patientmedical/illnessfeedback/add.json", true, cases::addFeedback);
        route("/upload/patientmedical", true, cases::upload);

        // CONS: consultations and self-check; handlers in ConsultApi
        ConsultApi consult = new ConsultApi(this);
        route("/upload/consultimageandaudio", true, this::upload);
        route("/consult/beforeconsult/getdefinedeptlist.json", false, consult::defineDepts);
        route("/consult/beforeconsult/submit.json", true, consult::beforeSubmit);
        route("/consult/beforeconsult/list.json", false, consult::beforeList);
        route("/consult/beforeconsult/detailbyconsultid.json", true, consult::beforeDetail);
        route("/consult/beforeconsult/detaillist.json", false, consult::beforeMessages);
        route("/consult/beforeconsult/setisread.json", true, consult::beforeSetRead);
        route("/consult/beforeconsult/reply.json", true, consult::beforeReply);
        route("/consult/beforeconsult/recommenddoctors.json", false, consult::recommendDoctors);
        route("/ad/consultad/doctorbrand.json", false, consult::doctorBrands);
        route("/consult/beforeconsult/checkconsultlimit.json", true, consult::checkConsultLimit);
        route("/consult/beforeconsult/transfergeneralconsult.json", true, consult::transferGeneral);
        route("/comment/consultcomment/submit.json", true, consult::commentSubmit);
        route("/comment/consultcomment/detailbyorderid.json", true, consult::commentDetail);
        route("/consult/backconsult/list.json", true, consult::backList);
        route("/consult/backconsult/detaillist.json", true, consult::backMessages);
        route("/consult/backconsult/setread.json", true, consult::backSetRead);
        route("/consult/backconsult/reply.json", true, consult::backReply);
        route("/rest/consult/consultDoctorNum.json", true, consult::doctorAsksLeft);
        route("/rest/consult/friendList.json", true, consult::friendList);
        route("/triage/bodylist.json", false, consult::bodyList);
        route("/triage/symptomlist.json", false, consult::symptomList);
        route("/triage/diagnose.json", false, consult::diagnose);
        route("/triage/choosediagnose.json", false, consult::chooseDiagnose);

        // VIDEO: video consultations; handlers in VideoApi
        VideoApi video = new VideoApi(this);
        route("/consult/videoconsult/list.json", true, video::list);
        route("/consult/videoconsult/detailbyconsultid.json", true, video::detail);
        route("/consult/videoconsult/setread.json", true, video::setRead);
        route("/consult/videoconsult/getwaitcount.json", true, video::waitCount);
        route("/consult/videoconsult/close.json", true, video::close);
        route("/consult/videoconsult/access.json", true, video::access);
        route("/consult/videoconsult/myselfactionrecord.json", true, video::actionRecord);
        route("/consult/videoconsult/returnonlinestafflist.json", true, video::onlineStaff);
        route("/consult/videoconsult/schedulelist.json", false, video::schedules);
        route("/consult/videoconsult/lastschedulelist.json", false, video::lastSchedules);
        route("/consult/videoconsult/setdoctoronlineremind.json", true, video::onlineRemind);
        route("/consult/videoconsult/iscanapply.json", true, video::canApply);
        route("/consult/videoconsult/submit.json", true, video::submit);

        // MSG: message centre and push chat; handlers in MessageApi
    }

    public void route(String path, boolean auth, Handler handler) {
        routes.put(path, new Route(auth, handler));
    }

    /** A path the handler answers itself, with other content than JSON (an image). */
    void rawRoute(String path, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(path, handler);
    }

    /**
     * The single place where a login succeeds (account, external and any later one), after the
     * session is opened and before the reply goes out.
     */
    protected void onLogin(JSONObject user, String token, String deviceId) {
        // The app logs in to XMPP as its sessionId (this token) with its userName (the mobile).
        xmpp.createAccount(token, user.optString("mobile"));
    }

    // ---------------------------------------------------------------- HTTP and dispatch

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject reply;
        String path = exchange.getRequestURI().getPath();
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        List<Upload> files = new ArrayList<>();
        String text = type != null && type.startsWith("multipart/form-data") ? multipart(raw, type, files)
                : new String(raw, StandardCharsets.UTF_8).trim();
        Route route = findRoute(path);
        if (route == null) {
            status = 404;
            reply = failure(new Fail(1, 0, "没有这个接口：" + path));
        } else {
            synchronized (store) {
                reply = dispatch(exchange, path, text, route, files);
            }
        }
        if (log) System.out.println("[backend] " + exchange.getRequestMethod() + " " + path + " " + text + " -> " + reply);
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    /** Pictures the data points at (hospital photos, floor plans): the files under stubs/backend/files. */
    private static final File FILES = new File(System.getProperty("backend.files", "stubs/backend/files"));

    private static void serveFile(HttpExchange exchange, File file) throws IOException {
        byte[] out = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", String.valueOf(URLConnection.guessContentTypeFromName(file.getName())));
        exchange.sendResponseHeaders(file.isFile() ? 200 : 404, out.length > 0 ? out.length : -1);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    /** The route of the path, or of its end when baseUrl carries a path of its own. */
    private Route findRoute(String path) {
        Route route = routes.get(path);
        if (route != null) return route;
        for (Map.Entry<String, Route> entry : routes.entrySet()) {
            if (path.endsWith(entry.getKey())) return entry.getValue();
        }
        return null;
    }

    private JSONObject dispatch(HttpExchange exchange, String path, String text, Route route, List<Upload> files) {
        try {
            JSONObject body = text.isEmpty() ? query(exchange.getRequestURI().getRawQuery()) : new JSONObject(text);
            String token = firstNonEmpty(exchange.getRequestHeaders().getFirst("authentication"),
                    body.isNull("authentication") ? "" : body.optString("authentication"));
            String userId = firstNonEmpty(exchange.getRequestHeaders().getFirst("userId"),
                    body.isNull("userId") ? "" : body.optString("userId"));
            JSONObject user = sessionUser(token, userId, route.auth);
            String host = exchange.getRequestHeaders().getFirst("Host");
            String baseUrl = "http://" + (host != null ? host : "localhost:" + port());
            JSONObject reply = route.handler.handle(new Call(path, body, user, token, baseUrl, files));
            return (reply != null ? reply : new JSONObject()).put("code", 0);
        } catch (Fail fail) {
            return failure(fail);
        } catch (JSONException e) {
            return failure(new Fail(1, 0, "请求格式错误：" + e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            return failure(new Fail(-1, 0, "系统异常：" + e));
        }
    }

    private static JSONObject failure(Fail fail) {
        try {
            JSONObject reply = new JSONObject().put("code", fail.code).put("errorInfo", fail.getMessage());
            if (fail.flag != 0) reply.put("flag", fail.flag).put("message", fail.getMessage());
            return reply;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The pairs of a URL query, the body of a GET (as WeChat's sign-in server takes them). */
    static JSONObject query(String raw) throws JSONException {
        JSONObject body = new JSONObject();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                body.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return body;
    }

    /** The text parts of a multipart/form-data body as JSON text; its file parts go into files. */
    private static String multipart(byte[] raw, String type, List<Upload> files) {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        Map<String, String> fields = new LinkedHashMap<>();
        for (String part : new String(raw, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            byte[] data = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length())
                    .getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            Matcher contentType = Pattern.compile("(?i)Content-Type:\\s*(\\S+)").matcher(head);
            if (file.find()) {
                files.add(new Upload(file.group(1), contentType.find() ? contentType.group(1) : "application/octet-stream", data));
            } else if (name.find()) {
                fields.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
        }
        return new JSONObject(fields).toString();
    }

    /** Keeps each file of a multipart upload, served back under /files/, and lists them as the app reads them. */
    JSONObject upload(Call call) throws JSONException {
        if (call.files.isEmpty()) throw new Fail(1, 0, "没有上传的文件");
        JSONArray data = new JSONArray();
        for (Upload file : call.files) {
            String ext = file.name.contains(".") ? file.name.substring(file.name.lastIndexOf('.') + 1) : "";
            String uuid = randomHex(16);
            String path = "/files/" + uuid + (ext.isEmpty() ? "" : "." + ext);
            uploads.put(path, file);
            data.put(new JSONObject().put("uuid", uuid).put("filePath", call.url(path)).put("aimFileName", path.substring(7))
                    .put("oriFileName", file.name).put("fileSize", file.data.length).put("fileExt", ext));
        }
        return ok().put("data", data).put("message", "上传成功");
    }

    /** A served or uploaded file; its enlarged form (elarge_ before the name) is the same picture. */
    private void serveFile(HttpExchange exchange) throws IOException {
        Upload file;
        String path = exchange.getRequestURI().getPath().replaceFirst("/elarge_([^/]*)$", "/$1");
        synchronized (store) {
            file = uploads.get(path);
        }
        if (file == null) {
            serveFile(exchange, new File(FILES, path.contains("..") ? "" : path.substring("/files/".length())));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.name);
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : file.type);
        exchange.sendResponseHeaders(200, file.data.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(file.data);
        }
    }

    static String firstNonEmpty(String a, String b) {
        return a != null && !a.trim().isEmpty() ? a.trim() : b.trim();
    }

    /** The user of the session, or null; a call that needs a login fails without a live one. */
    private JSONObject sessionUser(String token, String userId, boolean auth) {
        String[] session = token.isEmpty() ? null : sessions.get(token);
        if (session != null && (userId.isEmpty() || userId.equals(session[0]))) {
            return store.get("users", session[0]);
        }
        if (!auth) return null;
        if (conflicted.contains(token)) throw new Fail(-6, 0, "您的账号已在其他设备登录");
        throw new Fail(-2, 0, "登录信息已失效，请重新登录");
    }

    /** Opens a session for the user; an older one ends, as taken over when from another device. */
    private String openSession(JSONObject user, String deviceId) {
        String userId = user.optString("id");
        String old = userTokens.remove(userId);
        if (old != null) {
            String[] previous = sessions.remove(old);
            if (previous != null && !previous[1].equals(deviceId)) {
                conflicted.add(old);
                xmpp.disconnectWithConflict(old);
            }
        }
        String token = randomHex(16);
        sessions.put(token, new String[]{userId, deviceId});
        userTokens.put(userId, token);
        return token;
    }

    /** The live session of a user, which is also the user's account on the push server; or null. */
    String sessionOf(String userId) {
        return userTokens.get(userId);
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) hex.append(String.format("%02x", x & 0xff));
        return hex.toString();
    }

    static JSONObject ok() {
        return new JSONObject();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static boolean contains(String text, String part) {
        return text != null && text.toLowerCase().contains(part.toLowerCase());
    }

    /** The records of one page (pageNo from 1) and the page counters beside them. */
    static JSONObject page(List<JSONObject> items, int pageNo, int pageSize) throws JSONException {
        pageNo = Math.max(pageNo, 1);
        pageSize = pageSize > 0 ? pageSize : 20;
        int from = Math.min((pageNo - 1) * pageSize, items.size());
        int to = Math.min(from + pageSize, items.size());
        return ok().put("pageNo", pageNo).put("pageSize", pageSize)
                .put("pageCount", (items.size() + pageSize - 1) / pageSize)
                .put("recordCount", items.size())
                .put("items", new JSONArray(items.subList(from, to)));
    }

    // ---------------------------------------------------------------- areas

    private static JSONObject area(JSONObject a) throws JSONException {
        return new JSONObject().put("areaId", a.optString("id")).put("areaName", a.optString("name"))
                .put("parentId", a.optString("parentId")).put("pinyin", a.optString("pinyin"));
    }

    private JSONObject areas(List<JSONObject> list, boolean openedOnly) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject a : list) {
            if (!openedOnly || a.optBoolean("opened")) items.put(area(a));
        }
        return ok().put("items", items);
    }

    /** Cities the service is open in. */
    private JSONObject openedCities(Call call) throws JSONException {
        return areas(store.all("areas"), true);
    }

    /** Children of an area ("hot" lists the hot cities); type 1 keeps the opened ones only. */
    private JSONObject childAreas(Call call) throws JSONException {
        String parentId = call.need("areaId");
        List<JSONObject> list = "hot".equals(parentId) ? store.where("areas", "hot", "true")
                : store.where("areas", "parentId", parentId);
        return areas(list, call.num("type", 0) == 1);
    }

    private JSONObject provinces(Call call) throws JSONException {
        return areas(store.where("areas", "parentId", "0"), false);
    }

    /** Whether the area (id or name) is the given one or lies inside it. */
    boolean inArea(String areaId, String wanted) {
        if (wanted.isEmpty()) return true;
        Set<String> seen = new HashSet<>();
        JSONObject a = store.get("areas", areaId);
        while (a != null && seen.add(a.optString("id"))) {
            if (wanted.equals(a.optString("id")) || wanted.equals(a.optString("name"))) return true;
            a = store.get("areas", a.optString("parentId"));
        }
        return false;
    }

    // ---------------------------------------------------------------- check codes

    static String mobile(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new Fail(1, 0, "手机号码格式不正确");
        return mobile;
    }

    /** Makes up a check code for the mobile and type (1 register, 2 find password, 3 new mobile). */
    void sendCheckCode(String mobile, int type) {
        String code = String.format("%06d", random.nextInt(1000000));
        checkCodes.put(type + ":" + mobile, new CheckCode(code, System.currentTimeMillis() + CHECK_CODE_MILLIS));
        lastCodes.put(mobile, code);
        if (log) System.out.println("[backend] SMS to " + mobile + ": 验证码 " + code);
    }

    /** Refuses a code that is not the live one for the mobile and type; consume ends it. */
    void matchCheckCode(String mobile, int type, String code, boolean consume) {
        CheckCode sent = checkCodes.get(type + ":" + mobile);
        if (sent == null || sent.expires < System.currentTimeMillis() || !sent.code.equals(code)) {
            throw new Fail(1, 0, "验证码错误或已过期");
        }
        if (consume) checkCodes.remove(type + ":" + mobile);
    }

    private JSONObject getCheckCode(Call call) {
        String mobile = mobile(call.need("mobile"));
        int type = call.num("type", 1);
        boolean registered = store.find("users", "mobile", mobile) != null;
        if (type == 1 && registered) throw new Fail(0, 5, "该手机号已注册，如非本人操作请申诉");
        if (type == 2 && !registered) throw new Fail(1, 0, "该手机号尚未注册");
        if (type == 3 && registered) throw new Fail(1, 0, "该手机号已被其他账号使用");
        sendCheckCode(mobile, type);
        return ok();
    }

    private JSONObject verifyCheckCode(Call call) {
        matchCheckCode(mobile(call.need("mobile")), call.num("type", 1), call.need("checkCode"), false);
        return ok();
    }

    // ---------------------------------------------------------------- account

    private JSONObject register(Call call) throws JSONException {
        String mobile = mobile(call.need("loginId"));
        String password = call.need("password");
        if (store.find("users", "mobile", mobile) != null) {
            throw new Fail(0, 5, "该手机号已注册，如非本人操作请申诉");
        }
        matchCheckCode(mobile, 1, call.need("checkCode"), true);
        store.add("users", new JSONObject().put("loginName", mobile).put("mobile", mobile)
                .put("password", password).put("name", "").put("identityCard", "").put("sex", "3")
                .put("email", "").put("healthCard", "").put("headImage", "").put("regType", 0)
                .put("created", now()).put("extAccounts", new JSONArray()));
        return ok();
    }

    private JSONObject loggedIn(JSONObject user, String deviceId) throws JSONException {
        String token = openSession(user, deviceId);
        onLogin(user, token, deviceId);
        return ok().put("authentication", token).put("userId", user.optString("id"));
    }

    private JSONObject login(Call call) throws JSONException {
        String loginId = call.need("loginId");
        JSONObject user = store.find("users", "mobile", loginId);
        if (user == null) user = store.find("users", "loginName", loginId);
        Object key = store.config("securityKey");
        String securityKey = System.getProperty("backend.securityKey", key != null ? key.toString() : "");
        if (user == null || !Passwords.loginMatches(user.optString("password"), call.need("password"), securityKey)) {
            throw new Fail(1, 0, "账号或密码错误");
        }
        return loggedIn(user, call.str("deviceId"));
    }

    /** The user a QQ / WeChat account is bound to, or null. */
    private JSONObject boundUser(String extUserId, String extAppid) throws JSONException {
        for (JSONObject user : store.all("users")) {
            JSONArray accounts = user.optJSONArray("extAccounts");
            for (int i = 0; accounts != null && i < accounts.length(); i++) {
                JSONObject account = accounts.getJSONObject(i);
                if (extUserId.equals(account.optString("extUserId")) && extAppid.equals(account.optString("extAppid"))) {
                    return user;
                }
            }
        }
        return null;
    }

    /** Login with a QQ / WeChat account: isBind 0 when no account is bound to it. */
    private JSONObject extLogin(Call call) throws JSONException {
        JSONObject user = boundUser(call.need("extUserId"), call.need("extAppid"));
        return user == null ? ok().put("isBind", 0) : loggedIn(user, call.str("deviceId")).put("isBind", 1);
    }

    /**
     * The step of the H5 bind page (/partners/bind; the H5 site is outside): binds a QQ / WeChat
     * account to the account of the mobile and password typed there, which extlogin then logs in.
     */
    private JSONObject extBind(Call call) throws JSONException {
        String extUserId = call.need("extUserId");
        String extAppid = call.need("extAppid");
        JSONObject user = store.find("users", "mobile", call.need("loginId"));
        if (user == null || !Passwords.loginMatches(user.optString("password"), call.need("password"), "")) {
            throw new Fail(1, 0, "账号或密码错误");
        }
        if (boundUser(extUserId, extAppid) != null) throw new Fail(1, 0, "该账号已绑定其他用户");
        if (!user.has("extAccounts")) user.put("extAccounts", new JSONArray());
        user.getJSONArray("extAccounts").put(new JSONObject().put("extAppid", extAppid).put("extUserId", extUserId));
        return ok();
    }

    /** The WeChat account of the setting wechat.account ("openid,token,nickname"), or null. */
    private static String[] weChatAccount() {
        String account = System.getProperty("wechat.account", "WX0000011001,wx-token-11001,常州微信用户").trim();
        return account.isEmpty() ? null : account.split(",", 3);
    }

    /** Trades a sign-in code (each once) for the token and open id of the signed-in WeChat account. */
    private JSONObject weChatToken(Call call) throws JSONException {
        String[] account = weChatAccount();
        if (account == null || call.str("appid").isEmpty() || call.str("secret").isEmpty()
                || !"authorization_code".equals(call.str("grant_type")) || call.str("code").isEmpty()
                || !usedWeChatCodes.add(call.str("code"))) {
            return ok().put("errcode", 40029).put("errmsg", "invalid code");
        }
        return ok().put("access_token", account[1]).put("expires_in", 7200).put("openid", account[0])
                .put("scope", "snsapi_userinfo");
    }

    /** The profile of the WeChat account whose token and open id are given; unionid is the id the app logs in with. */
    private JSONObject weChatUserInfo(Call call) throws JSONException {
        String[] account = weChatAccount();
        if (account == null || !account[1].equals(call.str("access_token")) || !account[0].equals(call.str("openid"))) {
            return ok().put("errcode", 40001).put("errmsg", "invalid credential");
        }
        return ok().put("openid", account[0]).put("unionid", account[0])
                .put("nickname", account.length > 2 ? account[2] : "");
    }

    /** Ends the session sent, if it is live; a stale one is no fault (the app logs out after one). */
    private JSONObject logout(Call call) {
        if (call.user != null) {
            sessions.remove(call.token);
            userTokens.remove(call.user.optString("id"));
        }
        return ok();
    }

    private JSONObject findPassword(Call call) throws JSONException {
        String mobile = mobile(call.need("mobile"));
        String password = call.need("password");
        JSONObject user = store.find("users", "mobile", mobile);
        if (user == null) throw new Fail(1, 0, "该手机号尚未注册");
        matchCheckCode(mobile, 2, call.need("checkCode"), true);
        user.put("password", password);
        return ok();
    }

    /** oldPwd and newPwd come in the register form, so they compare with the stored one as sent. */
    private JSONObject modifyPassword(Call call) throws JSONException {
        String oldPwd = call.need("oldPwd");
        String newPwd = call.need("newPwd");
        if (!oldPwd.equals(call.user.optString("password"))) throw new Fail(1, 0, "原密码错误");
        call.user.put("password", newPwd);
        return ok();
    }

    // ---------------------------------------------------------------- profile

    /** Birth date (yyyyMMdd) of a valid 18-digit ID card number, or null. */
    static String idCardBirth(String id) {
        if (!id.matches("\\d{17}[0-9Xx]")) return null;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) return null;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            format.parse(id.substring(6, 14));
        } catch (ParseException e) {
            return null;
        }
        return id.substring(6, 14);
    }

    static String age(String birth) {
        if (birth == null) return "";
        Calendar today = Calendar.getInstance();
        int years = today.get(Calendar.YEAR) - Integer.parseInt(birth.substring(0, 4));
        int monthDay = (today.get(Calendar.MONTH) + 1) * 100 + today.get(Calendar.DAY_OF_MONTH);
        if (monthDay < Integer.parseInt(birth.substring(4))) years--;
        return String.valueOf(years);
    }

    /** A patient's stored birthday without dashes, else the ID card's; empty without either. */
    static String birthday(JSONObject p) {
        String cardBirth = idCardBirth(p.optString("cardNo"));
        return p.optString("birthday", cardBirth != null ? cardBirth : "").replace("-", "");
    }

    /** A patient's age from the birthday, else from the ID card; 0 without either. */
    static int patientAge(JSONObject p) {
        String birthday = birthday(p);
        String age = age(birthday.matches("\\d{8}") ? birthday : null);
        return age.isEmpty() ? 0 : Integer.parseInt(age);
    }

    private JSONObject profile(Call call) throws JSONException {
        JSONObject u = call.user;
        String birth = idCardBirth(u.optString("identityCard"));
        JSONObject reply = ok().put("userId", u.optString("id")).put("loginName", u.optString("loginName"))
                .put("userName", u.optString("name")).put("mobile", u.optString("mobile"))
                .put("email", u.optString("email")).put("identityCard", u.optString("identityCard"))
                .put("regType", u.optInt("regType")).put("healthCard", u.optString("healthCard"))
                .put("age", age(birth)).put("headImage", u.optString("headImage"))
                .put("sex", u.optString("sex", "3")).put("isModName", 1).put("modNameDesc", "")
                .put("isModMobile", 1).put("modMobileDesc", "").put("gmtCreated", u.optString("created"));
        if (call.num("showRealNameVerify", 0) == 1) {
            boolean verified = !u.optString("name").isEmpty() && birth != null;
            reply.put("isRealNameVerify", verified ? 1 : 0);
        }
        return reply;
    }

    /**
     * Changes what the body carries: name, identityNo (a valid ID card, which also gives the sex
     * unless sex is sent), sex ("1" male, "2" female, "3" unknown), email, and mobile (a new one
     * needs its check code of type 3).
     */
    private JSONObject updateProfile(Call call) throws JSONException {
        JSONObject u = call.user;
        String mobile = call.str("mobile");
        if (!mobile.isEmpty() && !mobile.equals(u.optString("mobile"))) {
            mobile(mobile);
            if (store.find("users", "mobile", mobile) != null) throw new Fail(1, 0, "该手机号已被其他账号使用");
            if (call.str("checkCode").isEmpty()) throw new Fail(1, 0, "更换手机号需要短信验证码");
            matchCheckCode(mobile, 3, call.str("checkCode"), true);
            if (u.optString("loginName").equals(u.optString("mobile"))) u.put("loginName", mobile);
            u.put("mobile", mobile);
        }
        String identityNo = call.str("identityNo").toUpperCase();
        if (!identityNo.isEmpty()) {
            if (idCardBirth(identityNo) == null) throw new Fail(1, 0, "身份证号码不正确");
            u.put("identityCard", identityNo);
            u.put("sex", (identityNo.charAt(16) - '0') % 2 == 1 ? "1" : "2");
        }
        String sex = call.str("sex");
        if (!sex.isEmpty()) {
            if (!sex.matches("[123]")) throw new Fail(1, 0, "性别不正确");
            u.put("sex", sex);
        }
        if (call.body.has("name")) u.put("name", call.str("name"));
        String email = call.str("email");
        if (!email.isEmpty()) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(1, 0, "邮箱格式不正确");
            u.put("email", email);
        }
        return ok().put("id", u.optString("id")).put("authentication", call.token).put("Message", "修改成功");
    }

    // ---------------------------------------------------------------- home

    private JSONObject version(Call call) throws JSONException {
        JSONObject version = new JSONObject(store.config("version").toString());
        return version.put("downUrl", call.url(version.optString("downUrl")));
    }

    /** Home tiles by sort; a url or icon given as a path points at this server. */
    private JSONObject homeConfig(Call call) throws JSONException {
        List<JSONObject> tiles = store.all("homeConfig");
        Collections.sort(tiles, (a, b) -> Integer.compare(a.optInt("sort"), b.optInt("sort")));
        JSONArray items = new JSONArray();
        for (JSONObject t : tiles) {
            items.put(new JSONObject().put("moduleCode", t.optString("moduleCode")).put("title", t.optString("title"))
                    .put("subtitle", t.optString("subtitle")).put("icon", call.url(t.optString("icon")))
                    .put("isNeedLogin", t.optInt("isNeedLogin")).put("isOpen", t.optInt("isOpen"))
                    .put("sort", t.optInt("sort")).put("url", call.url(t.optString("url"))));
        }
        return ok().put("items", items);
    }

    private JSONObject banners(Call call) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject b : store.all("banners")) {
            items.put(new JSONObject().put("key", b.optString("key")).put("name", b.optString("name"))
                    .put("desc", b.optString("desc")).put("iconImage", call.url(b.optString("iconImage")))
                    .put("open", b.optInt("open")).put("url", call.url(b.optString("url"))));
        }
        return ok().put("items", items);
    }

    /** Help entries of one tab (typeId); 0 or none gives all. */
    private JSONObject help(Call call) throws JSONException {
        int typeId = call.num("typeId", 0);
        JSONArray items = new JSONArray();
        for (JSONObject h : store.all("help")) {
            if (typeId == 0 || h.optInt("typeId") == typeId) {
                items.put(new JSONObject().put("id", h.optString("id")).put("title", h.optString("title"))
                        .put("content", h.optString("content")));
            }
        }
        return ok().put("items", items);
    }

    private JSONObject feedback(Call call) throws JSONException {
        store.add("feedback", new JSONObject().put("content", call.need("content"))
                .put("mobile", call.str("mobile")).put("email", call.str("email"))
                .put("userId", call.user != null ? call.user.optString("id") : "").put("created", now()));
        return ok();
    }

    // ---------------------------------------------------------------- search

    /** Names of type disease, hospital, department or doctor (none: all) containing q. */
    private JSONObject searchSuggest(Call call) throws JSONException {
        String q = call.str("q");
        String type = call.str("type");
        int limit = call.num("limit", 10);
        String[][] sources = {{"disease", "diseases"}, {"hospital", "hospitals"},
                {"department", "departments"}, {"doctor", "doctors"}};
        JSONArray items = new JSONArray();
        Set<String> names = new HashSet<>();
        for (String[] source : sources) {
            if (!type.isEmpty() && !type.equals(source[0])) continue;
            for (JSONObject r : store.all(source[1])) {
                String name = r.optString("name");
                if (items.length() < limit && contains(name, q) && names.add(source[0] + name)) {
                    items.put(new JSONObject().put("uuid", r.optString("id")).put("name", name).put("type", source[0]));
                }
            }
        }
        return ok().put("items", items);
    }

    boolean bookable(JSONObject doctor) {
        JSONArray shifts = doctor.optJSONArray("shifts");
        for (int i = 0; shifts != null && i < shifts.length(); i++) {
            JSONObject shift = shifts.optJSONObject(i);
            if (shift != null && shift.optInt("status") == 4 && shift.optInt("day") >= 0) return true;
        }
        return false;
    }

    /** A doctor matches q by name, expertise, department, or a disease that department treats. */
    boolean doctorMatches(JSONObject doctor, String q) {
        if (q.isEmpty() || contains(doctor.optString("name"), q) || contains(doctor.optString("feature"), q)) return true;
        JSONObject dept = store.get("departments", doctor.optString("deptId"));
        String deptName = dept != null ? dept.optString("name") : "";
        if (contains(deptName, q)) return true;
        for (JSONObject disease : store.all("diseases")) {
            if (contains(disease.optString("name"), q) && deptName.equals(disease.optString("dept"))) return true;
        }
        return false;
    }

    List<JSONObject> doctorsOf(String key, String id, String q, boolean hasOrder) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject d : store.where("doctors", key, id)) {
            if (doctorMatches(d, q) && (!hasOrder || bookable(d))) found.add(d);
        }
        return found;
    }

    /** Hospital list (booking, favourites): q in name or address, area by id or name. */
    private JSONObject hospitalList(Call call) throws JSONException {
        String q = call.str("q");
        String area = call.str("area").isEmpty() ? firstNonEmpty(call.str("areaId"), call.str("areaName")) : call.str("area");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject h : store.all("hospitals")) {
            if (!inArea(h.optString("areaId"), area)) continue;
            if (!q.isEmpty() && !contains(h.optString("name"), q) && !contains(h.optString("address"), q)) continue;
            items.add(new JSONObject().put("hospitalId", h.optString("id")).put("Id", h.optString("id"))
                    .put("hospitalName", h.optString("name")).put("hospitalAddress", h.optString("address"))
                    .put("hospitalPhoto", call.url(h.optString("photo"))).put("hospitalLevel", h.optString("level"))
                    .put("hospitalLongitude", h.optDouble("longitude", 0)).put("hospitalLatitude", h.optDouble("latitude", 0))
                    .put("patientCount", h.optInt("patientCount")).put("patientNum", h.optString("patientCount")));
        }
        return page(items, call.num("pageNo", 1), call.num("pageSize", 20));
    }

    /**
     * Combined search in an area: hospitals named by q (resultType "hospital"), else the hospitals
     * with doctors matching q (resultType "doctor"). hasOrder keeps doctors with a free shift.
     * doctorNum: per hospital its matching doctors, at the top their sum.
     */
    private JSONObject assembleHospitals(Call call) throws JSONException {
        String q = call.str("q");
        boolean hasOrder = call.body.optBoolean("hasOrder");
        List<JSONObject> inArea = new ArrayList<>();
        for (JSONObject h : store.all("hospitals")) {
            if (inArea(h.optString("areaId"), call.str("areaId"))) inArea.add(h);
        }
        List<JSONObject> named = new ArrayList<>();
        for (JSONObject h : inArea) {
            if (q.isEmpty() || contains(h.optString("name"), q)) named.add(h);
        }
        String resultType = named.isEmpty() ? "doctor" : "hospital";
        List<JSONObject> items = new ArrayList<>();
        int doctorNum = 0;
        for (JSONObject h : named.isEmpty() ? inArea : named) {
            int doctors = doctorsOf("hospitalId", h.optString("id"), named.isEmpty() ? q : "", hasOrder).size();
            if (named.isEmpty() && doctors == 0 || hasOrder && doctors == 0) continue;
            doctorNum += doctors;
            items.add(new JSONObject().put("hospitalId", h.optString("id")).put("hospitalName", h.optString("name"))
                    .put("hospitalLevel", h.optString("level")).put("doctorNum", doctors)
                    .put("hospitalPhoto", call.url(h.optString("photo"))).put("patientNum", h.optString("patientCount")));
        }
        return page(items, call.num("pageNo", 1), call.num("pageSize", 10))
                .put("doctorNum", doctorNum).put("resultType", resultType);
    }

    /** Departments of a hospital named by q or with doctors matching q, with their doctor count. */
    private JSONObject assembleDepartments(Call call) throws JSONException {
        String q = call.str("q");
        boolean hasOrder = call.body.optBoolean("hasOrder");
        JSONArray items = new JSONArray();
        for (JSONObject dept : store.where("departments", "hospitalId", call.need("hospitalId"))) {
            boolean named = q.isEmpty() || contains(dept.optString("name"), q);
            int doctors = doctorsOf("deptId", dept.optString("id"), named ? "" : q, hasOrder).size();
            if (!named && doctors == 0 || hasOrder && doctors == 0) continue;
            items.put(new JSONObject().put("hospDeptId", dept.optString("id"))
                    .put("hospDeptName", dept.optString("name")).put("doctorNum", doctors));
        }
        return ok().put("items", items);
    }

    // ---------------------------------------------------------------- HOME: finding a doctor

    /** The value (a doctor id) behind a WeChat QR code's scene URL. */
    private JSONObject qrCodeScene(Call call) throws JSONException {
        JSONObject scene = store.find("qrcodes", "sceneUrl", call.need("sceneUrl"));
        if (scene == null) throw new Fail(1, 0, "无法识别的二维码");
        return ok().put("sceneValue", scene.optString("sceneValue"));
    }

    /** The doctor whose account is the mobile, with his hospital. */
    private JSONObject findDoctorByMobile(Call call) throws JSONException {
        JSONObject account = store.find("doctorMobiles", "mobile", mobile(call.need("mobile")));
        JSONObject doctor = account == null ? null : store.get("doctors", account.optString("doctorId"));
        return ok().put("expertId", doctor == null ? "" : doctor.optString("id"))
                .put("hospitalId", doctor == null ? "" : doctor.optString("hospitalId"));
    }

    // ---------------------------------------------------------------- HOME: pages and downloads

    /**
     * The H5 pages the home tiles and banners link to, and the APK the version reply names: files
     * under stubs/backend/www (or -Dbackend.www=DIR), a page also without its ".html".
     */
    private void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File root = new File(System.getProperty("backend.www", "stubs/backend/www"));
        File file = new File(root, path).isFile() ? new File(root, path) : new File(root, path + ".html");
        boolean found = file.isFile();
        byte[] out = found ? java.nio.file.Files.readAllBytes(file.toPath())
                : ("没有这个页面：" + path).getBytes(StandardCharsets.UTF_8);
        if (log) System.out.println("[backend] GET " + path + " -> " + (found ? file : "404"));
        exchange.getResponseHeaders().set("Content-Type", !found || file.getName().endsWith(".html")
                ? "text/html;charset=UTF-8" : "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(found ? 200 : 404, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }
}
