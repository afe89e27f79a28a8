package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app self-upgrade server (http://appupgrade.example/appSelfUpgrade) and its
 * package downloads (http://appupgrade.example/upapk/...). It keeps the newest release published
 * for each package. A query (pkgName, verCode, flag) whose verCode is older than that release
 * gets stat 210 with the release's version, level, download url, size and the MD5 of its package
 * file; any other query gets stat 200 (up to date).
 */
public final class UpgradeServer {

    private static final String QUERY_PATH = "/appSelfUpgrade";
    private static final String DOWNLOAD_PATH = "/upapk/";

    private static final class Release {
        int level;
        int vercode;
        String vername;
        String description;
        String fileName;
        byte[] file;
        String md5;
    }

    private static final Map<String, Release> sReleases = new HashMap<String, Release>();

    public static synchronized void start() throws IOException {
        LoopbackHttp.add(QUERY_PATH, UpgradeServer::query);
        LoopbackHttp.add(DOWNLOAD_PATH, UpgradeServer::download);
    }

    public static synchronized void stop() {
        LoopbackHttp.remove(QUERY_PATH);
        LoopbackHttp.remove(DOWNLOAD_PATH);
        sReleases.clear();
    }

    /**
     * Publishes a release of a package; its package file is a zip that names the release.
     *
     * @param level upgrade level the server asks for (1 normal, 2 silent on Wi-Fi, 3 forced)
     */
    public static synchronized void publish(String pkgName, int versionCode, String versionName, int level,
                                            String description) throws IOException {
        Release release = new Release();
        release.level = level;
        release.vercode = versionCode;
        release.vername = versionName;
        release.description = description;
        release.fileName = pkgName + "_" + versionCode + ".apk";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("release.txt"));
            zip.write((pkgName + " " + versionCode + " " + versionName + "\n").getBytes("UTF-8"));
            zip.closeEntry();
        }
        release.file = bytes.toByteArray();
        try {
            release.md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(release.file)));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        sReleases.put(pkgName, release);
    }

    private static synchronized Release find(String pkgName) {
        return sReleases.get(pkgName);
    }

    private static void query(HttpExchange exchange) throws IOException {
        Map<String, String> params = LoopbackHttp.params(exchange);
        String pkgName = params.get("pkgName");
        Release release = find(pkgName);
        JSONObject answer = new JSONObject();
        try {
            if (release != null && release.vercode > LoopbackHttp.intParam(params, "verCode", Integer.MAX_VALUE)) {
                String host = exchange.getRequestHeaders().getFirst("Host");
                answer.put("stat", 210).put("level", release.level).put("vercode", release.vercode)
                        .put("vername", release.vername).put("description", release.description)
                        .put("filename", pkgName).put("size", release.file.length).put("md5", release.md5)
                        .put("url", "http://" + host + DOWNLOAD_PATH + release.fileName);
            } else {
                answer.put("stat", 200);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        LoopbackHttp.reply(exchange, 200, answer.toString().getBytes("UTF-8"), "application/json");
    }

    private static void download(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(DOWNLOAD_PATH.length());
        byte[] file = null;
        synchronized (UpgradeServer.class) {
            for (Release release : sReleases.values()) {
                if (release.fileName.equals(name)) {
                    file = release.file;
                }
            }
        }
        if (file == null) {
            LoopbackHttp.reply(exchange, 404, new byte[0], "text/plain");
        } else {
            LoopbackHttp.reply(exchange, 200, file, "application/vnd.android.package-archive");
        }
    }
}
