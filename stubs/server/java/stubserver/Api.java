// Stand-in API server (stubs/server), not the product's own server: the endpoints. Each takes the
// request's parameters (all text, as the app sends them) and answers the envelope
// {"Success","ErrorCode","ErrorMsg","Data"} with Data shaped as the app's beans read it.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import stubserver.Store.*;

class Api {

    /**
     * Codes sent as ErrorCode in the envelope. TOKEN is what modifyUserInfo answers when a call
     * without a Token sends fields other than the role.
     */
    static final int OK = 0, FAILED = 1, TOKEN = 454;
    /**
     * Indexed by grade number, so index 0 is a blank placeholder. modifyUserInfo accepts only 1 to
     * 9 (e.g. 7 gives "初一"), and 0 or 10 fails as "年级不存在".
     */
    static final String[] GRADES = {"", "一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "初一", "初二", "初三"};

    /** One request: its parameters, the user its Token belongs to (null when sent without), its file base. */
    static class Call {
        Map<String, String> p;
        User me;
        String base;

        /**
         * A missing parameter reads as "" and values are trimmed, so handlers test isEmpty()
         * rather than null, and a value of only spaces counts as empty.
         */
        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        /**
         * Parses through double and truncates, so "3" and "3.0" give 3 and "2.9" gives 2. An empty
         * or non-numeric value gives 0, which lookups by id then fail to find.
         */
        int num(String k) {
            try {
                return (int) Double.parseDouble(get(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /**
         * Stored files are relative names. "a.mp4" becomes base + "/files/a.mp4". A null or empty
         * name stays "" so the app never gets a bare files folder.
         */
        String url(String file) {
            return file == null || file.isEmpty() ? "" : base + "/files/" + file;
        }
    }

    final Store s;
    final ApiServer server;
    final Random random = new Random();
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    Api(Store s, ApiServer server) {
        this.s = s;
        this.server = server;
        // Endpoints are registered once, here, so the map is complete as soon as the constructor
        // returns.
        route();
    }

    /**
     * The LinkedHashMap from m() keeps the envelope in the order Success, ErrorCode, ErrorMsg,
     * Data. A failure always carries Data null.
     */
    static Map<String, Object> ok(Object data) {
        return m("Success", true, "ErrorCode", OK, "ErrorMsg", "", "Data", data);
    }

    static Map<String, Object> fail(int code, String msg) {
        return m("Success", false, "ErrorCode", code, "ErrorMsg", msg, "Data", null);
    }

    static Map<String, Object> fail(String msg) {
        return fail(FAILED, msg);
    }

    /**
     * Takes alternating keys and values. Keys must be Strings and the count even, or the cast or
     * the i + 1 index throws. A repeated key keeps its first position but takes the last value.
     */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Endpoints answered without a Token. */
    static boolean open(String name) {
        // Only these names are listed here. Of the other handlers, only modifyUserInfo and catalog
        // test c.me for null.
        return name.equals("Account/Login") || name.equals("Account/Register") || name.equals("Account/RetrievePassword")
                || name.equals("Account/GetVerificationCode") || name.equals("Account/GetVerificationCodePassword")
                || name.equals("Application/GetCurrentVersion") || name.equals("Course/GetServiceTime");
    }

    interface Endpoint {
        Map<String, Object> run(Call c);
    }

    /** Controller/Action -> its work. */
    final Map<String, Endpoint> endpoints = new LinkedHashMap<String, Endpoint>();

    /**
     * PaySuccess and SynOrderByID share one handler. UpdateAddress resolves addressid first, and
     * an unknown id gives null, which saveAddress treats as adding a new address.
     */
    private void route() {
        endpoints.put("Application/GetCurrentVersion", this::currentVersion);
        endpoints.put("Account/Login", this::login);
        endpoints.put("Account/GetVerificationCode", c -> sendCode(c, false));
        endpoints.put("Account/GetVerificationCodePassword", c -> sendCode(c, true));
        endpoints.put("Account/Register", this::register);
        endpoints.put("Account/RetrievePassword", this::retrievePassword);
        endpoints.put("Account/GetUserInfo", c -> ok(userRecord(c.me, null)));
        endpoints.put("Account/ModifyUserInfo", this::modifyUserInfo);
        endpoints.put("Account/UpdatePassword", this::updatePassword);
        endpoints.put("Pay/GetOrderList", this::orderList);
        endpoints.put("Pay/GetAddress", this::getAddress);
        endpoints.put("Pay/AddAddress", c -> saveAddress(c, null));
        endpoints.put("Pay/UpdateAddress", c -> saveAddress(c, s.address(c.num("addressid"))));
        endpoints.put("Pay/GetAreaData", this::areaData);
        endpoints.put("Pay/GetSchoolData", this::schoolData);
        // Like currentVersion, Data here is JSON text rather than a nested object.
        endpoints.put("Pay/GetPayList", c -> ok(gson.toJson(s.payWays)));
        endpoints.put("Pay/GetOrderID", this::orderId);
        endpoints.put("Pay/PaySuccess", this::confirmPayment);
        endpoints.put("Pay/SynOrderByID", this::confirmPayment);
        endpoints.put("Invoice/AddInvoice", this::addInvoice);
        endpoints.put("Image/GetImageList", this::imageList);
        endpoints.put("Course/GetCourseList", this::courseList);
        endpoints.put("Course/GetCourseCatalog", this::catalog);
        endpoints.put("Course/GetCourseDetails", this::details);
        endpoints.put("Course/GetMyCourse", this::myCourse);
        endpoints.put("Course/UpdateWatchrecord", this::updateWatch);
        endpoints.put("Course/GetServiceTime", c -> ok(Store.iso(System.currentTimeMillis())));
        endpoints.put("Course/GoToClass", this::goToClass);
        endpoints.put("FeedBack/GetFeedBack", this::feedback);
        endpoints.put("FeedBack/SubmitFeedBack", this::submitFeedback);
        endpoints.put("Task/GetMyTask", this::myTask);
        endpoints.put("Task/GetEntireTaskQuestions", this::questions);
        endpoints.put("Task/SubmitAnswer", this::submitAnswer);
        endpoints.put("Task/SaveTotalScore", this::saveTotalScore);
    }

    // ---------------------------------------------------------------- application, account

    Map<String, Object> currentVersion(Call c) {
        Version v = s.version;
        List<Object> list = new ArrayList<Object>();
        list.add(m("versionid", 1, "appid", 4, "appVersion", v.appVersion, "updateurl", c.url(v.apk), "updatemd5", v.md5,
                "description", v.description, "state", 1, "isupdate", v.isupdate));
        // The single-row list is serialized to a string, so Data arrives as text holding a JSON
        // array.
        return ok(gson.toJson(list));   // LaunchModelImpl reads Data as text and parses it again
    }

    Map<String, Object> userRecord(User u, String token) {
        // evaluatelevel is kept as text. It is parsed to a number only to look up its level name,
        // with unparsable text giving 0.
        int level = parse(u.evaluatelevel);
        // token is null except from login and register, which pass a fresh one. username repeats
        // the phone, and userbuynum is counted from the store on every call.
        return m("userid", u.userid, "appid", 4, "character", u.character, "usertruename", u.usertruename,
                "userphone", u.phone, "username", u.phone, "userschoolid", u.userschoolid, "userschoolname", u.userschoolname,
                "useraddress", u.userdistrictpath, "userdistrict", u.userdistrict, "userdistrictpath", u.userdistrictpath,
                "usergrade", u.usergrade, "usergradename", u.usergradename, "userbuynum", s.paidCount(u.userid),
                "createdate", u.createdate, "addressid", u.addressid, "evaluatetaskid", parse(u.evaluatetaskid),
                "evaluatelevel", u.evaluatelevel, "evaludatelevelname", Store.levelName(level),
                "purchaselevel", u.purchaselevel, "purchaselevelname", Store.levelName(u.purchaselevel), "buylevel", u.purchaselevel,
                "learnlevel", u.learnlevel, "userlevel", u.userlevel, "rank", 0, "token", token);
    }

    Map<String, Object> login(Call c) {
        User u = s.userByPhone(c.get("phone"));
        if (u == null) return fail("该手机号未注册");
        // The password is compared as sent, after the trim in Call.get.
        if (!u.password.equals(c.get("password"))) return fail("密码错误");
        return ok(userRecord(u, newToken(u)));
    }

    /** One session per user: a new login retires the token the user had (that one then answers 456). */
    String newToken(User u) {
        // The old token moves from tokens to retired, so the store can tell a replaced session
        // from an unknown token.
        String old = s.tokenOf(u.userid);
        if (old != null) {
            s.tokens.remove(old);
            s.retired.put(old, u.userid);
        }
        // nanoTime plus a random long makes two logins of the same user within one millisecond
        // still yield different tokens.
        String token = Store.md5(u.userid + System.nanoTime() + random.nextLong());
        s.tokens.put(token, u.userid);
        return token;
    }

    Map<String, Object> sendCode(Call c, boolean forPassword) {
        String phone = c.get("phone");
        // Accepts exactly 11 digits starting with 1. Spaces around the number were already trimmed
        // by Call.get.
        if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
        boolean known = s.userByPhone(phone) != null;
        // The purpose decides which side of registration the phone must be on: reset codes only
        // for known phones, sign-up codes only for new ones.
        if (forPassword && !known) return fail("该手机号未注册");
        if (!forPassword && known) return fail("该手机号已注册");
        // Zero-padded to six digits, so 4271 becomes "004271". A newer code for the same phone
        // replaces the older one.
        String code = String.format("%06d", random.nextInt(1000000));
        s.codes.put(phone, code);
        // No SMS is sent; the code appears only on standard output.
        System.out.println("[sms] code for " + phone + ": " + code);
        return ok("验证码已发送到" + phone + ",请注意查收");
    }

    boolean checkCode(String phone, String code) {
        // An empty code never passes, and a phone with no stored code gives null, which equals
        // nothing.
        return !code.isEmpty() && code.equals(s.codes.get(phone));
    }

    static String badPassword(String pw) {
        // Returns the message text or null. Callers call it twice, once to test and once for the
        // message.
        return pw.matches("[0-9a-zA-Z]{6,18}") ? null : "密码须为6-18位字母或数字";
    }

    Map<String, Object> register(Call c) {
        String phone = c.get("phone"), pw = c.get("password");
        // Checks run in this order, so a bad phone is reported before a wrong code and a wrong
        // code before a weak password.
        if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
        if (s.userByPhone(phone) != null) return fail("该手机号已注册");
        if (!checkCode(phone, c.get("code"))) return fail("验证码错误");
        if (badPassword(pw) != null) return fail(badPassword(pw));
        // The code is removed only after every check passes, so a registration refused for its
        // password can be retried with the same code.
        s.codes.remove(phone);
        User u = new User();
        int max = 10000;
        // The new id is one above the largest numeric id, with a floor of 10000: ids "10001" and
        // "10007" give "10008", and no users give "10001". Non-numeric ids parse to 0 and are
        // ignored.
        for (User o : s.users) max = Math.max(max, parse(o.userid));
        u.userid = String.valueOf(max + 1);
        u.phone = phone;
        u.password = pw;
        u.createdate = Store.iso(System.currentTimeMillis());
        s.users.add(u);
        return ok(userRecord(u, newToken(u)));
    }

    Map<String, Object> retrievePassword(Call c) {
        // The new password arrives as newpassword, not password as in register.
        String phone = c.get("phone"), pw = c.get("newpassword");
        User u = s.userByPhone(phone);
        if (u == null) return fail("该手机号未注册");
        // As in register, the code is checked before the password and removed only once both pass.
        if (!checkCode(phone, c.get("code"))) return fail("验证码错误");
        if (badPassword(pw) != null) return fail(badPassword(pw));
        s.codes.remove(phone);
        u.password = pw;
        return ok("密码已重置");
    }

    Map<String, Object> updatePassword(Call c) {
        // This handler reads c.me with no null test, so it depends on the caller's Token.
        if (!c.me.password.equals(c.get("password"))) return fail("原密码错误");
        String pw = c.get("newpassword");
        if (badPassword(pw) != null) return fail(badPassword(pw));
        c.me.password = pw;
        return ok("密码修改成功");
    }

    /** Signed: any profile field the caller sends. Unsigned (the role screen): only a first choice of role. */
    Map<String, Object> modifyUserInfo(Call c) {
        User u = c.me;
        // Without a Token the user is named by the userid parameter.
        if (u == null) {
            u = s.user(c.get("userid"));
            if (u == null) return fail("用户不存在");
            // Any key besides userid, character and appid is refused with TOKEN, as if the request
            // lacked a valid Token.
            for (String k : c.p.keySet())
                if (!k.equals("userid") && !k.equals("character") && !k.equals("appid")) return fail(TOKEN, "Token无效");
        }
        // Fields are applied one after another. A later failure returns after earlier fields have
        // already been changed, so a request can be applied in part.
        if (c.p.containsKey("character")) {
            int role = c.num("character");
            if (role != 1 && role != 2) return fail("请选择身份");
            // A character of 0 means no role yet. Resending the role already held passes;
            // switching to the other role is refused.
            if (u.character > 0 && u.character != role) return fail("身份一经确认,无法修改");
            u.character = role;
        }
        if (c.p.containsKey("usertruename")) {
            String name = c.get("usertruename");
            // length() counts UTF-16 units; each Chinese character counts as one.
            if (name.isEmpty() || name.length() > 10) return fail("姓名须为1-10个字");
            u.usertruename = name;
        }
        if (c.p.containsKey("userdistrict")) {
            Area a = s.area(c.get("userdistrict"));
            if (a == null) return fail("地区不存在");
            String path = c.get("userdistrictpath");
            // When the app sends no path, it is built from the area's ancestors by areaPath.
            if (path.isEmpty()) path = areaPath(a);
            // Moving to another district clears the school. Because the district is handled first,
            // a school sent in the same request is checked against the new district.
            if (u.userdistrict != parse(a.ID)) {
                u.userschoolid = 0;             // a school belongs to its district
                u.userschoolname = "";
            }
            u.userdistrict = parse(a.ID);
            u.userdistrictpath = path;
        }
        if (c.p.containsKey("userschoolid")) {
            School sc = s.school(c.num("userschoolid"));
            if (sc == null) return fail("学校不存在");
            // A userdistrict of 0 means none is set, so any school is accepted then.
            if (u.userdistrict != 0 && u.userdistrict != parse(sc.districtid)) return fail("该学校不在所选地区");
            u.userschoolid = sc.schoolid;
            u.userschoolname = sc.schoolname;
        }
        if (c.p.containsKey("usergrade")) {
            int g = c.num("usergrade");
            if (g < 1 || g >= GRADES.length) return fail("年级不存在");
            u.usergrade = g;
            u.usergradename = GRADES[g];
        }
        return ok(userRecord(u, null));
    }

    String areaPath(Area a) {
        String path = a.CodeName;
        // Walks up ParentID until s.area finds no parent, prefixing each name with a space. A
        // district D in city C in province P gives "P C D".
        for (Area p = s.area(a.ParentID); p != null; p = s.area(p.ParentID)) path = p.CodeName + " " + path;
        return path;
    }

    // ---------------------------------------------------------------- areas, schools, addresses

    Map<String, Object> areaData(Call c) {
        // An absent parentID asks for the top level, whose areas carry ParentID "0".
        String parent = c.get("parentID").isEmpty() ? "0" : c.get("parentID");
        List<Object> list = new ArrayList<Object>();
        for (Area a : s.areas) if (a.ParentID.equals(parent)) list.add(m("ID", a.ID, "ParentID", a.ParentID, "CodeName", a.CodeName));
        return ok(list.isEmpty() ? null : list);    // no list: the picker ends at the level above
    }

    Map<String, Object> schoolData(Call c) {
        String district = c.get("districtID");
        // Unlike areaData, an unknown district is an error rather than an empty answer.
        if (s.area(district) == null) return fail("地区不存在");
        List<Object> list = new ArrayList<Object>();
        for (School sc : s.schools)
            if (sc.districtid.equals(district)) list.add(m("schoolid", sc.schoolid, "schoolname", sc.schoolname, "districtid", parse(sc.districtid)));
        return ok(list);
    }

    Map<String, Object> getAddress(Call c) {
        Address a = s.address(c.num("addressid"));
        // An address of another user is answered as missing, the same as an unknown id.
        if (a == null || !a.userid.equals(c.me.userid)) return fail("收货地址不存在");
        return ok(m("addressid", a.addressid, "userid", a.userid, "consignee", a.consignee, "mobile", a.mobile,
                "districtid", a.districtid, "path", a.path, "address", a.address));
    }

    /** Add (a == null) or update one of the user's addresses; the saved one becomes the default. */
    Map<String, Object> saveAddress(Call c, Address a) {
        if (a != null && !a.userid.equals(c.me.userid)) return fail("收货地址不存在");
        String consignee = c.get("consignee"), mobile = c.get("mobile"), path = c.get("path"), detail = c.get("address");
        // path holds the region text and address the street detail. Both, plus the consignee, must
        // be non-empty.
        if (consignee.isEmpty() || path.isEmpty() || detail.isEmpty()) return fail("请填写完整的收货地址");
        if (!mobile.matches("1\\d{10}")) return fail("请输入正确的手机号");
        // The district is checked as text by s.area, then stored as a number by c.num below.
        if (s.area(c.get("districtid")) == null) return fail("地区不存在");
        boolean added = a == null;
        if (added) {
            a = new Address();
            a.addressid = 1;
            // The new id is one above the largest existing id, across all users, starting from 1.
            for (Address o : s.addresses) a.addressid = Math.max(a.addressid, o.addressid + 1);
            a.userid = c.me.userid;
            s.addresses.add(a);
        }
        a.consignee = consignee;
        a.mobile = mobile;
        a.path = path;
        a.address = detail;
        a.districtid = c.num("districtid");
        // Saving an address, whether new or updated, makes it the user's default. orderId later
        // reads that default when products are shipped.
        c.me.addressid = a.addressid;
        return ok(added ? "收货地址添加成功" : "收货地址修改成功");
    }

    // ---------------------------------------------------------------- courses

    Map<String, Object> imageList(Call c) {
        List<Object> list = new ArrayList<Object>();
        for (Image i : s.images)
            list.add(m("imageid", i.imageid, "title", i.title, "imageurl", c.url(i.image), "location", c.url(i.location)));
        return ok(list);
    }

    Map<String, Object> courseItem(Course co, Call c) {
        // lessoncount is the size of the lesson list, and timequantum joins the start and end days
        // with "-".
        return m("courseid", co.courseid, "coursename", co.coursename, "coursetype", co.coursetype, "class1", co.class1,
                "class2", co.class2, "coursecover", c.url(co.coursecover), "lessoncount", co.lessons.size(),
                "teacherid", co.teacherid, "teachername", co.teachername, "buynum", co.buynum,
                "originalprice", co.originalprice, "currentprice", co.currentprice, "productisneed", co.productisneed,
                "coursestartdate", Store.iso(co.start), "courseenddate", Store.iso(co.end), "suitgrade", co.suitgrade,
                "courseexpires", co.courseexpires, "coursedescript", co.coursedescript, "coursedeclare", co.coursedeclare,
                "timequantum", Store.day(co.start) + "-" + Store.day(co.end));
    }

    Map<String, Object> courseList(Call c) {
        int type = c.num("coursetype");
        List<Object> list = new ArrayList<Object>();
        List<String> bought = new ArrayList<String>();
        for (Course co : s.courses) {
            // The course list is filtered by coursetype, but the bought ids in status cover
            // courses of every type.
            if (co.coursetype == type) list.add(courseItem(co, c));
            if (s.purchase(c.me.userid, co.courseid) != null) bought.add(String.valueOf(co.courseid));
        }
        return ok(m("course", list, "status", bought));
    }

    Map<String, Object> details(Call c) {
        Course co = s.course(c.num("courseid"));
        if (co == null) return fail("课程不存在");
        List<Object> course = new ArrayList<Object>();
        course.add(courseItem(co, c));
        List<Object> products = new ArrayList<Object>();
        // Product ids are resolved through the store, and each product row repeats the product's
        // price for the app's total.
        for (int id : co.products) {
            Product p = s.product(id);
            products.add(m("productid", p.productid, "productname", p.productname, "productimg", c.url(p.productimg),
                    "productprice", p.productprice));
        }
        return ok(m("course", course, "product", products));
    }

    /** Lessons of a course; a video path is given for the first (trial) lesson, or all when bought. */
    Map<String, Object> catalog(Call c) {
        Course co = s.course(c.num("courseid"));
        if (co == null) return fail("课程不存在");
        // Without a Token nobody counts as a buyer, so only the trial lesson's video path is
        // given.
        boolean bought = c.me != null && s.purchase(c.me.userid, co.courseid) != null;
        long now = System.currentTimeMillis();
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < co.lessons.size(); i++) {
            Lesson l = co.lessons.get(i);
            Map<String, Object> row = m("lessonid", l.lessonid, "courseid", co.courseid, "lessonname", l.lessonname,
                    "lessonpath", i == 0 || bought ? c.url(l.lessonpath) : "", "lessonimg", c.url(l.lessonimg), "sort", i + 1,
                    "coursewarename", l.ware == null ? "" : l.ware.coursewarename,
                    "coursewarepath", l.ware == null ? "" : c.url(l.ware.coursewarepath));
            // Only live courses (coursetype 1) carry schedule fields. Here status is text;
            // myCourse sends Status as a number.
            if (co.coursetype == 1)
                row.putAll(m("starttime", Store.iso(l.start), "endtime", Store.iso(l.end),
                        "status", String.valueOf(Store.lessonStatus(l, now)), "week", Store.week(l.start)));
            list.add(row);
        }
        return ok(list);
    }

    Map<String, Object> myCourse(Call c) {
        int type = c.num("coursetype");
        long now = System.currentTimeMillis();
        List<Object> purchase = new ArrayList<Object>();
        List<Integer> ids = new ArrayList<Integer>();
        for (Course co : s.courses) {
            Order o = s.purchase(c.me.userid, co.courseid);
            if (co.coursetype != type || o == null) continue;
            ids.add(co.courseid);
            Map<String, Object> p = courseItem(co, c);
            // Only type 0 courses expire: courseexpires days after the buy time. With
            // courseexpires 30, play stops 30 days after buytime. A buytime that parseIso cannot
            // read counts as 0.
            boolean expired = type == 0 && now > parseIso(o.buytime) + co.courseexpires * Store.DAY;
            List<Object> lessons = new ArrayList<Object>();
            for (int i = 0; i < co.lessons.size(); i++) {
                Lesson l = co.lessons.get(i);
                // A lesson has at most one courseware, sent as a list of zero or one.
                Map<String, Object> ware = l.ware == null ? null : m("wareid", l.ware.wareid, "lessonid", l.lessonid,
                        "coursewarename", l.ware.coursewarename, "coursewarepath", c.url(l.ware.coursewarepath),
                        "filesize", l.ware.filesize, "fileextend", l.ware.fileextend, "createdate", Store.iso(co.start),
                        "createuser", co.teachername, "waretype", 1);
                List<Object> wares = new ArrayList<Object>();
                if (ware != null) wares.add(ware);
                Map<String, Object> row = m("lessonid", l.lessonid, "courseid", co.courseid, "lessonname", l.lessonname,
                        "lessonpath", c.url(l.lessonpath), "lessonimg", c.url(l.lessonimg), "lessonsize", l.lessonsize,
                        "lessonspan", l.lessonspan, "knowledgecount", 0, "sort", i + 1, "lessondescript", l.lessondescript,
                        "createdate", Store.iso(co.start), "teachername", co.teachername, "appid", 4,
                        "IsAllowPlay", !expired, "NotAllowMessage", expired ? "课程已过期" : "",
                        "HasWatched", watched(c.me.userid, l.lessonid) != null, "LessonWare", wares);
                if (type == 1)
                    row.putAll(m("starttime", Store.iso(l.start), "endtime", Store.iso(l.end), "now", Store.iso(now),
                            "Status", Store.lessonStatus(l, now), "week", Store.week(l.start)));
                lessons.add(row);
            }
            // lessonid names the course's first lesson. For live courses Status comes from
            // Store.courseStatus, while type 0 courses always send 1.
            p.putAll(m("userid", c.me.userid, "orderid", o.orderid, "buytime", o.buytime, "lessonid", co.lessons.get(0).lessonid,
                    "usercoursetype", co.coursetype, "courseweekday", Store.week(co.start), "lessonprice", "",
                    "state", 1, "sort", co.class2, "Status", type == 1 ? Store.courseStatus(co, now) : 1, "LessonList", lessons));
            purchase.add(p);
        }
        List<Object> watch = new ArrayList<Object>();
        // Watch records are limited to courses of the requested type that the user bought,
        // collected in ids above.
        for (Watch w : s.watch)
            if (w.userid.equals(c.me.userid) && ids.contains(w.courseid))
                watch.add(m("id", w.id, "userid", w.userid, "courseid", w.courseid, "lessonid", w.lessonid,
                        "lessonsort", w.lessonsort, "watchtime", w.watchtime));
        // nothing of this type bought: the micro-course tab reads that from no Data, the live tab from no purchase list
        if (purchase.isEmpty()) return ok(type == 1 ? m("watch", watch) : null);
        return ok(m("purchase", purchase, "watch", watch));
    }

    Watch watched(String userid, int lessonid) {
        // A linear scan; there is at most one record per user and lesson because updateWatch
        // reuses an existing one.
        for (Watch w : s.watch) if (w.userid.equals(userid) && w.lessonid == lessonid) return w;
        return null;
    }

    Map<String, Object> updateWatch(Call c) {
        int courseid = c.num("courseid"), lessonid = c.num("lessonid");
        // Watching is recorded only for a bought course, and only for a lesson that belongs to it.
        if (s.purchase(c.me.userid, courseid) == null) return fail("您还没有购买该课程");
        Course co = s.courseOfLesson(lessonid);
        if (co == null || co.courseid != courseid) return fail("课时不存在");
        Watch w = watched(c.me.userid, lessonid);
        if (w == null) {
            w = new Watch();
            w.id = 1;
            // The new id is one above the largest existing id, starting from 1.
            for (Watch o : s.watch) w.id = Math.max(w.id, o.id + 1);
            w.userid = c.me.userid;
            w.courseid = courseid;
            w.lessonid = lessonid;
            s.watch.add(w);
        }
        // lessonsort is the 1-based position of the lesson in its course. The time is rewritten on
        // each call, so it holds the latest viewing.
        w.lessonsort = co.lessons.indexOf(s.lesson(lessonid)) + 1;
        w.watchtime = Store.iso(System.currentTimeMillis());
        return ok("观看记录已保存");
    }

    /** Opens a live classroom from ten minutes before a lesson until its end, for those who bought it. */
    Map<String, Object> goToClass(Call c) {
        int lessonid = c.num("lessonid");
        Lesson l = s.lesson(lessonid);
        Course co = s.courseOfLesson(lessonid);
        // Only lessons of live courses (coursetype 1) open a classroom.
        if (l == null || co.coursetype != 1) return fail("课时不存在");
        if (s.purchase(c.me.userid, co.courseid) == null) return fail("您还没有购买该课程");
        long now = System.currentTimeMillis();
        // The window is from ten minutes before the start up to, but not including, the end. For a
        // lesson from 19:00 to 20:00, 18:50 is admitted and 20:00 is refused.
        if (now < l.start - 10 * Store.MIN) return fail("直播未开始,请稍后");
        if (now >= l.end) return fail("直播课已结束");
        // Every admitted call adds an attendance row, so joining twice records twice.
        Attendance a = new Attendance();
        a.userid = c.me.userid;
        a.lessonid = lessonid;
        a.time = Store.iso(now);
        s.attendance.add(a);
        // A user with no real name joins under the phone number.
        String name = c.me.usertruename.isEmpty() ? c.me.phone : c.me.usertruename;
        return ok(m("usertruename", name, "domian", s.liveDomain, "number", l.number, "joinPwd", l.joinPwd, "lessonid", lessonid));
    }

    // ---------------------------------------------------------------- orders and payment

    Map<String, Object> orderList(Call c) {
        List<Order> mine = new ArrayList<Order>();
        // Only paid orders are listed; orders created but never confirmed stay hidden.
        for (Order o : s.orders) if (o.paid && o.userid.equals(c.me.userid)) mine.add(o);
        Collections.sort(mine, new Comparator<Order>() {
            public int compare(Order a, Order b) {
                // Buy times are ISO text of one fixed width, so comparing them as strings orders
                // them in time, newest first.
                return b.buytime.compareTo(a.buytime);
            }
        });
        List<Object> list = new ArrayList<Object>();
        for (Order o : mine) {
            Course co = s.course(o.courseid);
            list.add(m("orderid", o.orderid, "courseid", o.courseid, "coursename", co.coursename, "coursetype", co.coursetype,
                    "product", o.product, "payamount", fmt(o.amount), "payway", o.payWay, "buydatetime", o.buytime.replace('T', ' '),
                    "expressnumber", o.expressnumber));
        }
        return ok(list);
    }

    /** Creates an unpaid order and answers what the chosen payment app needs to ask for it. */
    Map<String, Object> orderId(Call c) {
        Course co = s.course(c.num("courseID"));
        if (co == null) return fail("课程不存在");
        // A course can be bought only once per user.
        if (s.purchase(c.me.userid, co.courseid) != null) return fail("您已购买过该课程");
        // For role 2, a course whose class2 is above purchaselevel is refused, naming the level to
        // buy first, never lower than 1.
        if (c.me.character == 2 && co.class2 > c.me.purchaselevel)
            return fail("请先购买" + Store.levelName(Math.max(c.me.purchaselevel, 1)) + "课程进行学习");
        PayWay way = s.payWay(c.num("payWayID"));
        boolean alipay = "true".equals(c.get("isZhiFuBao"));
        // The chosen way must match the flag: Description "zfb" when isZhiFuBao is "true",
        // otherwise "wx".
        if (way == null || !way.Description.equals(alipay ? "zfb" : "wx")) return fail("支付方式不存在");
        // Products are added only when asked for and the course has some, and then the default
        // address must exist.
        boolean withProducts = "true".equals(c.get("hasProduct")) && !co.products.isEmpty();
        double amount = co.currentprice;
        StringBuilder names = new StringBuilder();
        if (withProducts) {
            if (s.address(c.me.addressid) == null) return fail("请填写收货地址");
            for (int id : co.products) {
                amount += s.product(id).productprice;
                names.append(names.length() == 0 ? "" : "、").append(s.product(id).productname);
            }
        }
        double asked;
        try {
            asked = Double.parseDouble(c.get("amount"));
        } catch (NumberFormatException e) {
            asked = -1;
        }
        // The app's amount must match the server's total within half a cent. A course at 99 with a
        // product at 20 totals 119: "119.00" passes, "118.99" fails, and an unreadable amount (-1)
        // always fails.
        if (Math.abs(asked - amount) > 0.005) return fail("订单金额有误");
        Order o = new Order();
        // "ZY", then the local time to the second, then a four-digit number from the store.
        o.orderid = "ZY" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + String.format("%04d", s.nextId());
        o.userid = c.me.userid;
        o.courseid = co.courseid;
        o.amount = amount;
        o.payWayID = way.PayWayID;
        o.payWay = way.PayWayName;
        o.alipay = alipay;
        o.hasProduct = withProducts;
        o.product = names.toString();
        o.addressid = withProducts ? c.me.addressid : 0;
        // The order is kept unpaid; only confirmPayment marks it paid.
        s.orders.add(o);
        String subject = co.coursename;
        if (alipay) {
            String content = "app_id=" + s.alipayAppId + "&biz_content={\"out_trade_no\":\"" + o.orderid + "\",\"total_amount\":\""
                    + String.format("%.2f", amount) + "\",\"subject\":\"" + subject + "\"}&charset=utf-8&method=alipay.trade.app.pay";
            // Data carries the order text with a signature appended, which the app passes to
            // PayTask.pay.
            return ok(m("orderID", o.orderid, "singValue", content + "&sign=" + Store.md5(content + o.orderid)));
        }
        // The nonce is 16 hex characters of a digest of the order id and a random number, and the
        // prepay id derives from the order id alone.
        String nonce = Store.md5(o.orderid + random.nextLong()).substring(0, 16);
        long ts = System.currentTimeMillis() / 1000;
        String prepay = "wx" + Store.md5(o.orderid).substring(0, 20);
        String sign = Store.md5("appid=" + s.wechatAppId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid="
                + prepay + "&timestamp=" + ts).toUpperCase();
        // For WeChat, Data is JSON text, with timestamp in seconds.
        return ok(gson.toJson(m("appid", s.wechatAppId, "partnerid", "1900000109", "prepayid", prepay, "noncestr", nonce,
                "timestamp", ts, "sign", sign, "orderid", o.orderid)));
    }

    /** PaySuccess and SynOrderByID: the order is paid only once the payment side confirms it. */
    Map<String, Object> confirmPayment(Call c) {
        Order o = s.order(c.get("orderID"));
        if (o == null || !o.userid.equals(c.me.userid)) return fail("订单不存在");
        // Repeating a confirmation for a paid order answers success again, without asking the
        // payment side or counting another buyer.
        if (!o.paid) {
            if (!server.paymentSide().confirms(o.orderid)) return fail("订单尚未支付");
            o.paid = true;
            o.buytime = Store.iso(System.currentTimeMillis());
            // The course's buynum rises once per paid order, at the moment it becomes paid.
            s.course(o.courseid).buynum++;
        }
        return ok("支付成功");
    }

    Map<String, Object> addInvoice(Call c) {
        Order o = s.order(c.get("orderid"));
        if (o == null || !o.userid.equals(c.me.userid)) return fail("订单不存在");
        int type = c.num("invoicetype");
        // Type 2 also needs a taxpayer number; type 1 needs only a heading.
        if (type != 1 && type != 2) return fail("发票类型有误");
        if (c.get("invoicehead").isEmpty()) return fail("请填写发票抬头");
        if (type == 2 && c.get("taxpayer").isEmpty()) return fail("请填写纳税人识别号");
        Invoice i = new Invoice();
        i.invoicetype = type;
        i.invoicehead = c.get("invoicehead");
        i.taxpayer = c.get("taxpayer");
        i.waybill = c.get("waybill");
        // Each order holds one invoice, and a later submission replaces the earlier one.
        o.invoice = i;
        return ok("发票信息已提交");
    }

    // ---------------------------------------------------------------- feedback

    Map<String, Object> feedback(Call c) {
        int courseid = c.num("courseid");
        List<Object> list = new ArrayList<Object>();
        // Only the caller's own messages for the given course are returned.
        for (Feedback f : s.feedback)
            if (f.userid.equals(c.me.userid) && f.courseid == courseid)
                list.add(m("feedid", f.feedid, "userid", f.userid, "courseid", f.courseid, "usertype", f.usertype,
                        "context", f.context, "createtime", f.createtime));
        return ok(list);
    }

    Map<String, Object> submitFeedback(Call c) {
        String text = c.get("context");
        if (text.isEmpty()) return fail("请输入留言");
        if (s.course(c.num("courseid")) == null) return fail("课程不存在");
        Feedback f = new Feedback();
        f.feedid = 1;
        // The new id is one above the largest existing id, starting from 1, and every message from
        // this endpoint is stored with usertype "1".
        for (Feedback o : s.feedback) f.feedid = Math.max(f.feedid, o.feedid + 1);
        f.userid = c.me.userid;
        f.courseid = c.num("courseid");
        f.usertype = "1";
        f.context = text;
        f.createtime = Store.iso(System.currentTimeMillis());
        s.feedback.add(f);
        return ok("留言成功");
    }

    // ---------------------------------------------------------------- tasks

    /** tasktype 1 homework (of bought courses), 2 pretest (of the role in agotype); type 0 open, 1 handed in. */
    Map<String, Object> myTask(Call c) {
        int tasktype = c.num("tasktype"), agotype = c.num("agotype"), type = c.num("type");
        List<Object> list = new ArrayList<Object>();
        for (Task t : s.tasks) {
            if (t.tasktype != tasktype || t.agotype != agotype) continue;
            // A task tied to a course (courseid not 0) is listed only to buyers of that course.
            if (t.courseid != 0 && s.purchase(c.me.userid, t.courseid) == null) continue;
            TaskResult r = s.result(c.me.userid, t.taskid, false);
            // A task counts as done once a total is saved, not when answers exist.
            boolean done = r != null && r.totalrecord != null;
            // The handed-in tab (type 1) keeps only done tasks. The open tab drops done homework
            // but keeps done pretests, so a pretest can be taken again.
            if (type == 1 ? !done : done && tasktype == 1) continue;
            list.add(m("taskid", t.taskid, "taskname", t.taskname, "tasktype", t.tasktype, "courseid", t.courseid,
                    "questionNumber", t.questions.size(), "totalrecord", done ? fmt(r.totalrecord) : "0",
                    "finishtime", done ? r.finishtime : ""));
        }
        return ok(list.isEmpty() ? null : list);    // no task: the lists show their placeholder
    }

    Map<String, Object> questions(Call c) {
        Task t = s.task(c.get("taskid"));
        if (t == null) return fail("作业不存在");
        TaskResult r = s.result(c.me.userid, t.taskid, false);
        // Only handed-in homework counts as done here, and a done task reports questiontime "0".
        boolean done = r != null && r.totalrecord != null && t.tasktype == 1;
        List<Object> list = new ArrayList<Object>();
        for (Question q : t.questions) {
            Answer a = answer(r, q.questionid);
            list.add(m("taskid", t.taskid, "questionid", q.questionid, "questiontime", done ? "0" : q.questiontime == null ? "" : String.valueOf(q.questiontime),
                    "questioncontent", q.questioncontent, "questionmp3", c.url(q.mp3address), "mp3address", c.url(q.mp3address),
                    "recordingtime", String.valueOf(q.recordingtime), "yunzhishencontent", q.yunzhishencontent,
                    "record", a == null ? "" : String.valueOf(a.record), "mp3url", a == null ? "" : a.mp3url.contains(":") ? a.mp3url : c.url(a.mp3url),
                    "answerdescription", a == null ? "" : a.answerdescription != null ? a.answerdescription : words(q, a.record)));
        }
        return ok(list);
    }

    static Answer answer(TaskResult r, String questionid) {
        if (r != null) for (Answer a : r.answers) if (a.questionid.equals(questionid)) return a;
        return null;
    }

    /** Word results for an answer kept without them: each word of the reference text at the answer's score. */
    String words(Question q, int record) {
        List<Object> list = new ArrayList<Object>();
        // Splits on whitespace and gives every word the score scaled from 0-100 to 0-10, so 85
        // gives 8.5. Leading whitespace yields an empty first word.
        for (String w : q.yunzhishencontent.split("\\s+")) list.add(m("text", w, "score", record / 10f));
        return gson.toJson(list);
    }

    Map<String, Object> submitAnswer(Call c) {
        Task t = s.task(c.get("taskid"));
        if (t == null) return fail("作业不存在");
        Question q = null;
        for (Question x : t.questions) if (x.questionid.equals(c.get("questionid"))) q = x;
        if (q == null) return fail("题目不存在");
        // Passes true, unlike the reads in myTask and questions, which pass false and test for
        // null. Here r is used with no null test.
        TaskResult r = s.result(c.me.userid, t.taskid, true);
        // Homework is frozen once handed in; pretest answers can still change.
        if (t.tasktype == 1 && r.totalrecord != null) return fail("作业已提交");
        // Clamped to 0-100: "120" gives 100, and an unreadable value gives 0.
        int record = Math.max(0, Math.min(100, c.num("record")));
        Answer a = answer(r, q.questionid);
        if (a == null) {
            a = new Answer();
            a.questionid = q.questionid;
            r.answers.add(a);
        }
        a.record = record;
        a.mp3url = c.get("mp3url");
        // A missing answerdescription is kept as null so questions rebuilds it, while one sent
        // empty stays "".
        a.answerdescription = c.p.containsKey("answerdescription") ? c.get("answerdescription") : null;
        return ok("答案已提交");
    }

    /** Hands a task in; a pretest total sets the user's level (below 60: 1, below 80: 2, else 3). */
    Map<String, Object> saveTotalScore(Call c) {
        Task t = s.task(c.get("taskid"));
        if (t == null) return fail("作业不存在");
        // The app's question count must equal the task's, so a hand-in for an outdated question
        // list is refused.
        if (c.num("totalquestions") != t.questions.size()) return fail("题目数量不符");
        double total;
        try {
            // The total is clamped to 0-100, and unreadable text is refused rather than taken as
            // 0.
            total = Math.max(0, Math.min(100, Double.parseDouble(c.get("totalrecord"))));
        } catch (NumberFormatException e) {
            return fail("成绩有误");
        }
        TaskResult r = s.result(c.me.userid, t.taskid, true);
        // Homework is handed in once; a pretest may be handed in again, replacing its total.
        if (t.tasktype == 1 && r.totalrecord != null) return fail("作业已提交");
        r.totalrecord = total;
        r.finishtime = Store.iso(System.currentTimeMillis());
        if (t.tasktype != 2) return ok("作业已提交");
        // A total of 75 gives level 2, 59.9 gives 1 and 80 gives 3.
        int level = total < 60 ? 1 : total < 80 ? 2 : 3;
        User u = c.me;
        u.evaluatelevel = String.valueOf(level);
        u.evaluatetaskid = t.taskid;
        // purchaselevel follows the latest pretest and can fall, while learnlevel only ever rises.
        u.purchaselevel = level;
        u.learnlevel = Math.max(u.learnlevel, level);
        return ok(Store.levelName(level) + "课程");
    }

    // ---------------------------------------------------------------- helpers

    static int parse(String s) {
        try {
            // Null, empty or non-integer text gives 0, so "3.5" gives 0 here, unlike Call.num,
            // which gives 3.
            return s == null || s.isEmpty() ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String fmt(double d) {
        // Whole numbers drop their decimals: 100.0 gives "100", while 99.5 stays "99.5".
        return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    static long parseIso(String iso) {
        try {
            // The pattern has no zone, so the text is read in the default time zone, and any
            // unreadable value gives 0.
            return new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(iso).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
