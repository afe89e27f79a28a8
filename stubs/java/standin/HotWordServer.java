package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the hot-word dictionary server: the update check
 * (http://dict.update.example/v4/?c=hw&e=cf2...) and the cell download (http://words-update.example/v4/?c=hw&e=df...,
 * and the same path on hotwords.example). It keeps the hot-word cell (id 1000) last published. A
 * check whose ver is older than that cell gets {"status":1}, any other check {"status":0} (no new
 * words); the download serves the cell file in the format the engine stand-in installs: a line
 * "cell TAB 1000 TAB version TAB name", then one "word TAB pinyin" line per entry.
 */
public final class HotWordServer {

    private static final String PATH = "/v4/";
    private static final int CELL_ID = 1000;
    private static int sVersion = 0;
    private static String sCell = null;

    public static synchronized void start() throws IOException {
        LoopbackHttp.add(PATH, HotWordServer::handle);
    }

    public static synchronized void stop() {
        LoopbackHttp.remove(PATH);
        sVersion = 0;
        sCell = null;
    }

    /**
     * @param wordsAndPinyin pairs: the word, then its pinyin syllables (e.g. "网红", "wang'hong")
     */
    public static synchronized void publish(int version, String... wordsAndPinyin) {
        StringBuilder cell = new StringBuilder("cell\t" + CELL_ID + "\t" + version + "\t热词\n");
        for (int i = 0; i + 1 < wordsAndPinyin.length; i += 2) {
            cell.append(wordsAndPinyin[i]).append('\t').append(wordsAndPinyin[i + 1]).append('\n');
        }
        sVersion = version;
        sCell = cell.toString();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = LoopbackHttp.params(exchange);
        int version = LoopbackHttp.intParam(params, "ver", -1);
        String answer = null;
        String type = "application/json";
        synchronized (HotWordServer.class) {
            if ("cf2".equals(params.get("e"))) {
                answer = "{\"status\":" + (sCell != null && sVersion > version ? 1 : 0) + "}";
            } else if ("df".equals(params.get("e")) && sCell != null) {
                answer = sCell;
                type = "application/octet-stream";
            }
        }
        if (answer == null) {
            LoopbackHttp.reply(exchange, 404, new byte[0], "text/plain");
        } else {
            LoopbackHttp.reply(exchange, 200, answer.getBytes("UTF-8"), type);
        }
    }
}
