// Stand-in API server (stubs/server), not the product's own server: the data it serves. Loaded
// from data.json (plain public records, read by Gson); every change stays in memory only. Times
// in the file are offsets from the moment of loading (minutes or days), so live lessons are
// always past, running or upcoming.
package stubserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

    public static class Version {
        public String appVersion;
        public String description;
        public int isupdate;
        public String apk;              // file under files/
        public transient String md5;    // of that file, computed at start
    }

    public static class PayWay {
        public int PayWayID;
        public String PayWayName;
        public String Description;      // "zfb" or "wx"
    }

    public static class User {
        public String userid, phone, password, usertruename = "";
        public int character;           // 0 none, 1 teacher, 2 student
        public int userschoolid, userdistrict, usergrade, addressid, userlevel;
        public String userschoolname = "", userdistrictpath = "", usergradename = "";
        public String evaluatelevel = "0";
        public String evaluatetaskid = "";
        public int purchaselevel, learnlevel;
        public Integer daysAgo;
        public String createdate;
    }

    public static class Area {
        public String ID, ParentID, CodeName;
    }

    public static class School {
        public int schoolid;
        public String schoolname;
        public String districtid;
    }

    public static class Image {
        public int imageid;
        public String title, image, location;
    }

    public static class Product {
        public int productid;
        public String productname, productimg;
        public double productprice;
    }

    public static class Ware {
        public int wareid;
        public String coursewarename, coursewarepath, filesize, fileextend;
    }

    public static class Lesson {
        public int lessonid, lessonspan, lessonsize;
        public String lessonname, lessonpath, lessonimg, lessondescript = "";
        public Ware ware;
        public Integer startMin;        // live lessons: minutes from load to start
        public int minutes;             // live lessons: length
        public String number, joinPwd;  // live classroom
        public transient long start, end;
    }

    public static class Course {
        public int courseid, coursetype;  // coursetype 0 recorded, 1 live
        public int class1, class2;        // class1: 1 teacher, 2 student; class2: level 1..3
        public String coursename, coursecover, coursedescript, coursedeclare = "", suitgrade;
        public String teacherid, teachername, originalprice;
        public double currentprice;
        public int buynum, productisneed, courseexpires, startDays;
        public List<Integer> products = new ArrayList<Integer>();
        public List<Lesson> lessons = new ArrayList<Lesson>();
        public transient long start, end;
    }

    public static class Invoice {
        public int invoicetype;
        public String invoicehead, taxpayer, waybill;
    }

    public static class Order {
        public String orderid, userid, payWay, product = "", expressnumber = "";
        public int courseid, payWayID, addressid;
        public double amount;
        public boolean paid, alipay, hasProduct;
        public Integer daysAgo;
        public String buytime;
        public Invoice invoice;
    }

    public static class Address {
        public int addressid, districtid;
        public String userid, consignee, mobile, path, address;
    }

    public static class Watch {
        public int id, courseid, lessonid, lessonsort;
        public String userid, watchtime;
        public Integer daysAgo;
    }

    public static class Feedback {
        public int feedid, courseid;
        public String userid, usertype, context, createtime; // usertype "1" the user, "2" the teacher
        public Integer minutesAgo;
    }

    public static class Question {
        public String questionid, questioncontent, yunzhishencontent, mp3address;
        public int recordingtime;
        public Integer questiontime;   // attempts; none (null) is sent as an empty count
    }

    public static class Task {
        public String taskid, taskname;
        public int tasktype, agotype, courseid;   // tasktype 1 homework, 2 pretest; agotype = role
        public List<Question> questions = new ArrayList<Question>();
    }

    public static class Answer {
        public String questionid, mp3url, answerdescription;
        public int record;
    }

    public static class TaskResult {
        public String userid, taskid, finishtime;
        public Double totalrecord;                // null until the whole task is handed in
        public List<Answer> answers = new ArrayList<Answer>();
    }

    public static class Attendance {
        public String userid, time;
        public int lessonid;
    }

    public String wechatAppId, alipayAppId, liveDomain;
    public Version version;
    public List<PayWay> payWays = new ArrayList<PayWay>();
    public List<User> users = new ArrayList<User>();
    public List<Area> areas = new ArrayList<Area>();
    public List<School> schools = new ArrayList<School>();
    public List<Image> images = new ArrayList<Image>();
    public List<Product> products = new ArrayList<Product>();
    public List<Course> courses = new ArrayList<Course>();
    public List<Order> orders = new ArrayList<Order>();
    public List<Address> addresses = new ArrayList<Address>();
    public List<Watch> watch = new ArrayList<Watch>();
    public List<Feedback> feedback = new ArrayList<Feedback>();
    public List<Task> tasks = new ArrayList<Task>();
    public List<TaskResult> results = new ArrayList<TaskResult>();
    public List<Attendance> attendance = new ArrayList<Attendance>();

    // Runtime state: sessions and SMS codes.
    public final transient Map<String, String> tokens = new HashMap<String, String>();   // token -> userid
    public final transient Map<String, String> retired = new HashMap<String, String>();  // replaced by a newer login
    public final transient Map<String, String> codes = new HashMap<String, String>();    // phone -> last code
    public transient File filesDir;
    private transient int seq = 1;

    public static Store load(File dataFile) throws Exception {
        Store s;
        try (Reader r = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(r, Store.class);
        }
        s.filesDir = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
        s.resolveTimes(System.currentTimeMillis());
        s.version.md5 = md5(Files.readAllBytes(new File(s.filesDir, s.version.apk).toPath()));
        return s;
    }

    /** Turns the offsets of the file into times, relative to now. */
    void resolveTimes(long now) {
        for (Course c : courses) {
            c.start = now + c.startDays * DAY;
            c.end = c.start + Math.max(c.courseexpires, 1) * DAY;
            if (c.coursetype == 1 && !c.lessons.isEmpty()) {
                c.start = Long.MAX_VALUE;
                c.end = 0;
                for (Lesson l : c.lessons) {
                    l.start = now + (l.startMin == null ? 0 : l.startMin) * MIN;
                    l.end = l.start + l.minutes * MIN;
                    c.start = Math.min(c.start, l.start);
                    c.end = Math.max(c.end, l.end);
                }
            }
        }
        for (User u : users) u.createdate = iso(now - days(u.daysAgo));
        for (Order o : orders) if (o.buytime == null) o.buytime = iso(now - days(o.daysAgo));
        for (Watch w : watch) w.watchtime = iso(now - days(w.daysAgo));
        for (Feedback f : feedback) f.createtime = iso(now - (f.minutesAgo == null ? 0 : f.minutesAgo) * MIN);
    }

    static final long MIN = 60000L, DAY = 24 * 60 * MIN;

    private static long days(Integer d) {
        return d == null ? 0 : d * DAY;
    }

    public synchronized int nextId() {
        return seq++;
    }

    // ---- look-ups ----

    public User user(String id) {
        for (User u : users) if (u.userid.equals(id)) return u;
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    public Course course(int id) {
        for (Course c : courses) if (c.courseid == id) return c;
        return null;
    }

    public Course courseOfLesson(int lessonid) {
        for (Course c : courses) for (Lesson l : c.lessons) if (l.lessonid == lessonid) return c;
        return null;
    }

    public Lesson lesson(int lessonid) {
        Course c = courseOfLesson(lessonid);
        if (c == null) return null;
        for (Lesson l : c.lessons) if (l.lessonid == lessonid) return l;
        return null;
    }

    public Product product(int id) {
        for (Product p : products) if (p.productid == id) return p;
        return null;
    }

    public Area area(String id) {
        for (Area a : areas) if (a.ID.equals(id)) return a;
        return null;
    }

    public School school(int id) {
        for (School s : schools) if (s.schoolid == id) return s;
        return null;
    }

    public Address address(int id) {
        for (Address a : addresses) if (a.addressid == id) return a;
        return null;
    }

    public Order order(String id) {
        for (Order o : orders) if (o.orderid.equals(id)) return o;
        return null;
    }

    public Task task(String id) {
        for (Task t : tasks) if (t.taskid.equals(id)) return t;
        return null;
    }

    public PayWay payWay(int id) {
        for (PayWay p : payWays) if (p.PayWayID == id) return p;
        return null;
    }

    /** The paid order that gave the user this course, or null. */
    public Order purchase(String userid, int courseid) {
        for (Order o : orders) if (o.paid && o.courseid == courseid && o.userid.equals(userid)) return o;
        return null;
    }

    public int paidCount(String userid) {
        int n = 0;
        for (Order o : orders) if (o.paid && o.userid.equals(userid)) n++;
        return n;
    }

    public TaskResult result(String userid, String taskid, boolean create) {
        for (TaskResult r : results) if (r.userid.equals(userid) && r.taskid.equals(taskid)) return r;
        if (!create) return null;
        TaskResult r = new TaskResult();
        r.userid = userid;
        r.taskid = taskid;
        results.add(r);
        return r;
    }

    public String tokenOf(String userid) {
        for (Map.Entry<String, String> e : tokens.entrySet()) if (e.getValue().equals(userid)) return e.getKey();
        return null;
    }

    /** Live lessons: 1 running, 2 ended, 3 upcoming. */
    public static int lessonStatus(Lesson l, long now) {
        return now >= l.end ? 2 : now >= l.start ? 1 : 3;
    }

    /** Live courses: 1 running (some lesson began, not all ended), 2 ended, 3 upcoming. */
    public static int courseStatus(Course c, long now) {
        return now >= c.end ? 2 : now >= c.start ? 1 : 3;
    }

    public static String levelName(int level) {
        switch (level) {
            case 1: return "初阶";
            case 2: return "中阶";
            case 3: return "高阶";
            default: return "";
        }
    }

    // ---- formats ----

    public static String iso(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(ms));
    }

    public static String day(long ms) {
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(ms));
    }

    public static String week(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return "周" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
    }

    public static String md5(byte[] bytes) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }
}
