package standin;

import com.baidu.input.ImeCore;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the cloud input server: UDP on loopback, port 4040 (the port CloudInputReq sends
 * to; the host name cloudinput.example resolves to 127.0.0.1 through stubs/hosts). A request is
 * CloudInputReq's 12-byte header plus the payload ImeCore.PlCloudGetReqData builds ("py=" holds
 * the syllables joined by apostrophes). The reply has the same header (the client reads only the
 * length) and a payload "check=id" plus one "2 TAB word" line: the word has for each syllable the
 * character the server ranks first, by its own list of frequent characters, then GB2312 order.
 */
public final class CloudInputServer {
    public static final int PORT = 4040;
    private static final String FREQUENT = "的一是不了人我在有他这中大来上国个到说们为子和你地出道也时年得就那要下以生会"
            + "自着去之过家学对可她里后小么心多天而能好都然没日于起还发成事只作当想看文无开手十用主行方又如前所本见经头"
            + "面公同三已老从动两长知民样现实点正分种些意高问此部工把机使业性应它因由其外政四社义平形相全表间与关各重新"
            + "线内数反原比或但质气第向命变条结解建月系军很情者最立代通并提直题党程展五果料象员革位入常次品式活设及管特"
            + "件求基资边流路级少图山统接较将组计别角期根论运农指几九区强放决西被干做必战先回则任取据处队南给色光门即保"
            + "治北造百规热领七海口东导器压志世金增争济阶油思术极交受联什认六共权收证改清己美再采转更单风切打白教速花带"
            + "安场身车例真务具万每目至达走积示议声报斗完类八离华名确才科张信马节话米整空元况今集温传土许步群广石记需段"
            + "研界拉林律叫且究观越织装影算低持音众书布复容儿须际商非验连断深难近矿千周委素技备半办青省列习响约支般史感"
            + "劳便团往酸历市克何除消构府称太准精值号率族维划选标写存候毛亲快效斯院查江型眼王按格养易置派层片始却专状育"
            + "厂京识适属圆包火住调满县局照参红细引听该铁价严龙飞";
    private static DatagramSocket sSocket;

    private CloudInputServer() {
    }

    public static synchronized void start() throws SocketException {
        if (sSocket != null) {
            return;
        }
        final DatagramSocket socket = new DatagramSocket(PORT, InetAddress.getLoopbackAddress());
        sSocket = socket;
        Thread thread = new Thread(() -> serve(socket), "cloud-input-standin");
        thread.setDaemon(true);
        thread.start();
    }

    public static synchronized void stop() {
        if (sSocket != null) {
            sSocket.close();
            sSocket = null;
        }
    }

    private static void serve(DatagramSocket socket) {
        byte[] buf = new byte[1024];
        while (!socket.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                socket.receive(in);
                byte[] reply = answer(Arrays.copyOf(in.getData(), in.getLength()));
                if (reply != null) {
                    socket.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
                }
            } catch (IOException e) {
                // closed by stop(), or one bad exchange: the loop condition decides
            }
        }
    }

    static byte[] answer(byte[] packet) {
        if (packet.length < 12 || packet[0] != 3) {
            return null;
        }
        int len = ((packet[10] & 0xFF) << 8) | (packet[11] & 0xFF);
        if (len > packet.length - 12) {
            return null;
        }
        String body = new String(ImeCore.gunzip(Arrays.copyOfRange(packet, 12, 12 + len)), StandardCharsets.UTF_8);
        String py = null;
        boolean zip = false;
        for (String line : body.split("\n")) {
            if (line.startsWith("py=")) {
                py = line.substring(3);
            } else if (line.equals("zip=1")) {
                zip = true;
            }
        }
        String word = py != null ? convert(py) : null;
        if (word == null) {
            return null;
        }
        int id = ((packet[2] & 0xFF) << 24) | ((packet[3] & 0xFF) << 16) | ((packet[4] & 0xFF) << 8) | (packet[5] & 0xFF);
        byte[] payload = ("check=" + id + "\n2\t" + word + "\n").getBytes(StandardCharsets.UTF_8);
        if (zip) {
            payload = ImeCore.gzip(payload);
        }
        byte[] reply = new byte[12 + payload.length];
        System.arraycopy(packet, 0, reply, 0, 6);
        reply[10] = (byte) (payload.length >> 8);
        reply[11] = (byte) payload.length;
        System.arraycopy(payload, 0, reply, 12, payload.length);
        return reply;
    }

    /** One character per syllable (or syllable start); null when a piece has no character. */
    static String convert(String pinyin) {
        StringBuilder out = new StringBuilder();
        for (String syllable : pinyin.split("'")) {
            List<Character> chars = ImeCore.charsFor(syllable, !ImeCore.isSyllable(syllable));
            if (chars.isEmpty()) {
                return null;
            }
            Character best = chars.get(0);
            for (Character c : chars) {
                int rank = FREQUENT.indexOf(c);
                if (rank >= 0 && (FREQUENT.indexOf(best) < 0 || rank < FREQUENT.indexOf(best))) {
                    best = c;
                }
            }
            out.append(best);
        }
        return out.toString();
    }
}
