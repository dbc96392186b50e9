package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Static helpers: parsing and formatting of property tokens, "$(...)"
// bindings, element lookup and creation, base64 encoding and HTTP
// connections with redirect following.
public final class EngineUtil {

    public static boolean firstConnection = true;    // when set, the first connection resets full-screen mode

    private static char[] base64Alphabet = new char[64];

    // Build the base64 character set: A-Z (0-25), a-z (26-51), 0-9 (52-61), + (62), / (63).
    static {
        int offset = 0;
        for (char c = 'A'; c <= 'Z'; offset++) {
            base64Alphabet[offset] = c++;
        }
        for (char d = 'a'; d <= 'z'; offset++) {
            base64Alphabet[offset] = d++;
        }
        for (char e = '0'; e <= '9'; offset++) {
            base64Alphabet[offset] = e++;
        }
        base64Alphabet[offset++] = '+';
        base64Alphabet[offset] = '/';
    }

    // When engineState is 2 the value is taken from the resource cache
    // instead; otherwise the given string is returned.
    public static String resolveValue(String str) {
        try {
            // In state 2 each call consumes the next line and ignores str. If reading fails, the
            // error is logged and str comes back unchanged.
            if (AppState.engineState == 2) {
                str = AppState.resources.nextLine();
            }
        } catch (Exception e) {
            AppState.log(1, 18, "", true);
        }
        return str;
    }

    // Expands "this." in binding expressions to the current module ID plus ".".
    public static String expandThis(String id, String val) {
        // Every occurrence is replaced, so id "m1" turns "this.a+this.b" into "m1.a+m1.b". With an
        // empty id the error is logged and val is returned as is.
        if (val.indexOf("this.") > -1) {
            if (!id.equals("")) {
                val = Tokenizer.replaceAll(val, "this.", id + '.');
            } else {
                AppState.log(1, 19, "", true);
            }
        }
        return val;
    }

    // Queues a "$(expression)" value as "id.key=expression;" in
    // AppState.pendingBindings. Returns false when the value was a binding.
    public static boolean applyBinding(String id, String key, String str) {
        boolean excluded = true;
        if (str.startsWith("$(")) {
            if (!id.equals("")) {
                // Takes the text between the first '(' and the last ')'. A value with no ')'
                // throws StringIndexOutOfBoundsException. Example: id "m1", key "x" and
                // "$(this.y)" queue "m1.x=m1.y;".
                String str2 = str.substring(str.indexOf('(') + 1, str.lastIndexOf(')'));
                AppState.pendingBindings += id + '.' + key + "=" + expandThis(id, str2) + ';';
            } else {
                AppState.log(1, 20, "", true);
            }
            // False is returned for any "$(" value, even when an empty id meant nothing was
            // queued.
            excluded = false;
        }
        return excluded;
    }

    // Joins two tokens with '|', or returns the second one when the first is empty.
    private static String joinTokens(String source, String newValue) {
        // Example: ("bg", "vk") gives "bg|vk", and ("", "vk") gives "vk" with no leading '|'.
        if (source.equals("")) {
            return newValue;
        }
        return source + '|' + newValue;
    }

    // Reads two token groups into the anchor: "bg"/"cH" (default 16)
    // and "vk"/"OY" (default 4).
    public static void parseNodeFlags(BaseProperty property, String str) {
        int horizontal = 0;
        int vertical = Graphics.VCENTER;

        // Tokens are found anywhere in str, so "bg|vk" and "vkbg" read the same. Within a group
        // the first listed test wins.
        if (str.indexOf("bg") >= 0) {
            vertical = Graphics.VCENTER;
        } else if (str.indexOf("cH") >= 0) {
            vertical = Graphics.BOTTOM;
        } else {
            vertical = Graphics.TOP;
        }

        if (str.indexOf("vk") >= 0) {
            horizontal = Graphics.HCENTER;
        } else if (str.indexOf("OY") >= 0) {
            horizontal = Graphics.RIGHT;
        } else {
            horizontal = Graphics.LEFT;
        }

        property.anchor = vertical | horizontal;
    }

    // Writes the anchor back as '|'-joined tokens.
    public static String formatNodeFlags(BaseProperty property) {
        String value = "";
        int anchor = property.anchor;
        // The first matching bit in each group wins. With no vertical bit the result holds only
        // the horizontal token. "XB" and "rk" are read back through the parse defaults.
        if ((anchor & Graphics.TOP) != 0) {
            value = "XB";
        } else if ((anchor & Graphics.VCENTER) != 0) {
            value = "bg";
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            value = "cH";
        }

        if ((anchor & Graphics.LEFT) != 0) {
            value = joinTokens(value, "rk");
        } else if ((anchor & Graphics.HCENTER) != 0) {
            value = joinTokens(value, "vk");
        } else if ((anchor & Graphics.RIGHT) != 0) {
            value = joinTokens(value, "OY");
        }
        return value;
    }

    // Sets the font face from "zr" (0), "DZ" (32), "BG" (64) or "ZR" (128).
    // Silently ignores unrecognized values.
    public static void parseFontFace(Element property, String str) {
        if (str.equals("zr")) {
            property.setFontFace(Font.FACE_SYSTEM);
        } else if (str.equals("DZ")) {
            property.setFontFace(Font.FACE_MONOSPACE);
        } else if (str.equals("BG")) {
            property.setFontFace(Font.FACE_PROPORTIONAL);
        } else if (str.equals("ZR")) {
            // formatFontFace() checks for the same 128, so the "ZR" token round-trips.
            property.setFontFace(128);
        }
    }

    // Encodes the font face back into its token.
    // Returns "" for unrecognized values.
    public static String formatFontFace(Element property) {
        String str = "";
        if (property.getFontFace() == Font.FACE_SYSTEM) {
            str = "zr";
        } else if (property.getFontFace() == Font.FACE_MONOSPACE) {
            str = "DZ";
        } else if (property.getFontFace() == Font.FACE_PROPORTIONAL) {
            str = "BG";
        } else if (property.getFontFace() == 128) {
            str = "ZR";
        }
        return str;
    }

    // Parses the font style flags: "PJ" (0x01), "bq" (0x02), "Xe" (0x04).
    // Writes the OR'd result with setFontStyle().
    public static void parseFontStyle(Element property, String str) {
        // style starts at 0, so assigning bold and OR-ing the rest gives the same result. Example:
        // "PJ|Xe" gives 0x05.
        int style = 0;

        if (str.indexOf("PJ") >= 0) {
            style = Font.STYLE_BOLD;
        }
        if (str.indexOf("bq") >= 0) {
            style |= Font.STYLE_ITALIC;
        }
        if (str.indexOf("Xe") >= 0) {
            style |= Font.STYLE_UNDERLINED;
        }
        property.setFontStyle(style);
    }

    // Encodes getFontStyle() back into tokens, one per set bit
    // joined with joinTokens(): 0x01->PJ, 0x02->bq, 0x04->Xe.
    public static String formatFontStyle(Element property) {
        String value = "";
        if ((property.getFontStyle() & Font.STYLE_BOLD) != 0) {
            value = joinTokens(value, "PJ");
        }
        if ((property.getFontStyle() & Font.STYLE_ITALIC) != 0) {
            value = joinTokens(value, "bq");
        }
        if ((property.getFontStyle() & Font.STYLE_UNDERLINED) != 0) {
            value = joinTokens(value, "Xe");
        }
        return value;
    }

    // Sets the font size: "mS" -> 8, "F9" -> 0, anything else -> 16.
    public static void parseFontSize(Element property, String str) {
        // "sl", which formatFontSize() writes, is read back through the default branch.
        if (str.equals("mS")) {
            property.setFontSize(Font.SIZE_SMALL);
        } else if (str.equals("F9")) {
            property.setFontSize(Font.SIZE_MEDIUM);
        } else {
            property.setFontSize(Font.SIZE_LARGE);
        }
    }

    // Encodes the font size back into its token.
    public static String formatFontSize(Element property) {
        String value = "";

        if (property.getFontSize() == Font.SIZE_SMALL) {
            value = "mS";
        } else if (property.getFontSize() == Font.SIZE_MEDIUM) {
            value = "F9";
        } else if (property.getFontSize() == Font.SIZE_LARGE) {
            value = "sl";
        }
        return value;
    }

    // Parses a direction token pair (with "-" replaced by "|"):
    //   Ru|X2 -> 3, Ru|GF -> 9, lf|X2 -> 6, lf|GF -> 12.
    // Silently ignores unrecognized values.
    public static void parseDirection(BaseProperty property, String str) {
        int val = 0;
        // "Ru-X2" and "Ru|X2" are both accepted. An unrecognized pair leaves direction unchanged.
        str = str.replace('-', '|');

        if (str.equals(joinTokens("Ru", "X2"))) {
            val = 3;
        } else if (str.equals(joinTokens("Ru", "GF"))) {
            val = 9;
        } else if (str.equals(joinTokens("lf", "X2"))) {
            val = 6;
        } else if (str.equals(joinTokens("lf", "GF"))) {
            val = 12;
        } else {
            return;
        }
        property.direction = val;
    }

    // Encodes the direction value back into its token pair.
    public static String formatDirection(BaseProperty property) {
        String value = "";

        if (property.direction == 3) {
            value = joinTokens("Ru", "X2");
        } else if (property.direction == 9) {
            value = joinTokens("Ru", "GF");
        } else if (property.direction == 6) {
            value = joinTokens("lf", "X2");
        } else if (property.direction == 12) {
            value = joinTokens("lf", "GF");
        }
        return value;
    }

    // Reads two token groups into layoutFlags:
    //   FX = 4 (default), x0 = 1, ew = 16
    //   and BA = 8 (default), fK = 2, JP = 32.
    public static void parseLayoutFlags(BaseProperty property, String str) {
        int var = 0;
        int r = 4;

        // The written tokens "FX" and "BA" come back through the defaults. Example: "x0|JP" gives
        // 1 | 32 = 33.
        if (str.indexOf("x0") >= 0) {
            r = 1;
        } else if (str.indexOf("ew") >= 0) {
            r = 16;
        }

        if (str.indexOf("fK") >= 0) {
            var = 2;
        } else if (str.indexOf("JP") >= 0) {
            var = 32;
        } else {
            var = 8;
        }
        property.layoutFlags = r | var;
    }

    // Writes layoutFlags back as '|'-joined tokens.
    public static String formatLayoutFlags(BaseProperty property) {
        String value = "";
        int var = property.layoutFlags;
        if ((var & 4) != 0) {
            value = "FX";
        } else if ((var & 1) != 0) {
            value = "x0";
        } else if ((var & 16) != 0) {
            value = "ew";
        }

        if ((var & 8) != 0) {
            value = joinTokens(value, "BA");
        } else if ((var & 2) != 0) {
            value = joinTokens(value, "fK");
        } else if ((var & 32) != 0) {
            value = joinTokens(value, "JP");
        }
        return value;
    }

    // Parses mode text ("Gn" -> 1, "rQ" -> 2, else 3).
    // Stores into Slider.mode.
    public static void parseMode(Slider property, String str) {
        if (str.equals("Gn")) {
            property.mode = 1;
        } else if (str.equals("rQ")) {
            property.mode = 2;
        } else {
            property.mode = 3;
        }
    }

    // Encodes Slider.mode back into the mode text.
    public static String formatMode(Slider property) {
        String value = "";

        // "F3" is read back through parseMode()'s default branch.
        if (property.mode == 3) {
            value = "F3";
        } else if (property.mode == 1) {
            value = "Gn";
        } else if (property.mode == 2) {
            value = "rQ";
        }
        return value;
    }

    // Recursively searches an ElementGroup tree for groups and elements
    // whose name starts with the given prefix.
    // Returns a Vector of all matching Storage/ElementGroup objects.
    public static Vector findAllByName(ElementGroup property, String name) {
        Vector elements = new Vector();

        Object tempElement = null;
        // Depth-first: a matching group is added before its matching descendants. Children that
        // are neither ElementGroup nor Storage are skipped. An empty prefix matches every group
        // and Storage.
        for (Enumeration e = property.elements(); e.hasMoreElements(); ) {
            if ((tempElement = e.nextElement()) instanceof ElementGroup) {
                if (((ElementGroup) tempElement).name.startsWith(name)) {
                    elements.addElement(tempElement);
                }
                Vector subElements = new Vector();
                if (!(subElements = findAllByName(((ElementGroup) tempElement),
                        name)).isEmpty()) {
                    Enumeration ele = subElements.elements();
                    while (ele.hasMoreElements()) {
                        elements.addElement(ele.nextElement());
                    }
                }
            } else if (tempElement instanceof Storage) {
                if (((Storage) tempElement).getName()
                        .startsWith(name)) {
                    elements.addElement(tempElement);
                }
            }
        }
        return elements;
    }

    // Recursively searches an ElementGroup tree for the first group
    // or element whose name matches exactly; null when none does.
    public static Object findFirstByName(ElementGroup property, String name) {
        boolean match = false;
        Object tempElement = null;
        for (Enumeration e = property.elements(); e.hasMoreElements(); ) {
            if ((tempElement = e.nextElement()) instanceof ElementGroup) {
                // A group's own name is checked before its children. A nested hit replaces
                // tempElement with the descendant found.
                if (((ElementGroup) tempElement).name.equals(name)) {
                    match = true;
                } else if ((tempElement = findFirstByName(
                        ((ElementGroup) tempElement), name)) != null) {
                    match = true;
                }
            } else if (tempElement instanceof Storage) {
                if (((Storage) tempElement).getName().equals(name)) {
                    match = true;
                }
            }

            if (match) {
                break;
            } else {
                tempElement = null;
            }
        }
        return tempElement;
    }

    // Opens an HTTP connection to the URL with AppState.urlSuffix appended.
    // After the first call, full-screen mode of the canvas is switched off
    // and on again once.
    public static HttpConnection openConnection(String url) throws IOException {
        HttpConnection con = null;
        try {
            // The suffix is added once, to the first URL only; Location targets are followed as
            // given.
            con = connectFollowRedirects(url + AppState.urlSuffix);
            Network.connection = con;
        } finally {
            if (firstConnection) {
                firstConnection = false;
                AppState.canvas.setFullScreenMode(false);
                AppState.canvas.setFullScreenMode(true);
            }
        }
        return con;
    }

    // Opens a GET connection, following 301/302/303/307 redirects until a
    // final response; throws IOException unless that response is 200.
    // Text before '@' is sent as Basic authorization; the connection opens
    // the part starting at "http". A Location starting with '/' is prefixed
    // with "http://" + host + ":" + port; another one without "://" is read
    // from the folder of the address asked.
    private static HttpConnection connectFollowRedirects(String url)
            throws IOException {
        HttpConnection con = null;
        boolean redirect;
        do {
            redirect = false;
            // A redirect without a Location header leaves url null, which ends the loop here.
            if (url == null) throw new IOException("redirect without Location");
            // log without the credentials in front of "http"
            AppState.log(3, 21, url.substring(url.indexOf("http")), false);
            int responseCode;
            con = (HttpConnection) Connector.open(url.substring(url.indexOf(
                    "http")));
            con.setRequestMethod("GET");
            con.setRequestProperty("User-Agent",
                    "Sample Runtime v1.1 - License: " + AppState.licenseTag);
            con.setRequestProperty("Content-Length", "0");
            con.setRequestProperty("Connection", "close");
            if (url.indexOf("@") > -1) {
                String credentials = url.substring(0,
                        url.indexOf("@"));
                con.setRequestProperty("Authorization",
                        "Basic " + base64Encode(credentials.getBytes()));
            }
            switch ((responseCode = con.getResponseCode())) {
                case 301:
                case 302:
                case 303:
                case 307:
                    url = con.getHeaderField("Location");
                    AppState.log(3, 22, url, false);
                    if (url != null && url.startsWith("/")) {
                        StringBuffer buf = new StringBuffer();
                        buf.append("http://");
                        buf.append(con.getHost());
                        buf.append(':');
                        buf.append(con.getPort());
                        buf.append(url);
                        url = buf.toString();
                    } else if (url != null && url.indexOf("://") < 0) {
                        String asked = con.getURL();
                        url = asked.substring(0, asked.lastIndexOf('/') + 1) + url;
                    }
                    con.close();
                    redirect = true;
                    // continue in a do-while jumps to the condition, which is now true, so the
                    // loop opens the new url.
                    continue;
                default:
                    url = null;
                    // Only 200 ends the loop successfully; any other final code closes the
                    // connection before throwing.
                    if (responseCode != 200) {
                        con.close();
                        throw new IOException();
                    }
                    break;
            }
        }
        while (redirect);
        return con;
    }

    // Encodes a byte array into base64, three bytes at a time, with 1-2
    // padding characters ('=') if the input length is not a multiple of 3.
    public static String base64Encode(byte[] theData) {
        int dataSize = theData.length;
        // oDataLen counts the non-padding characters, and the buffer rounds up to whole groups of
        // 4. Example: 4 bytes give oDataLen 6 and a buffer of 8, so the last two characters are
        // '='.
        int oDataLen = (dataSize * 4 + 2) / 3;
        char[] encBuffer = new char[(dataSize + 2) / 3 * 4];
        int n0 = 0;
        int i = 0;
        while (n0 < dataSize) {
            int byte0 = theData[n0++] & 255;
            // Missing bytes in the last group count as 0, and their positions at or beyond
            // oDataLen become '='.
            int byte1 = (n0 < dataSize) ? theData[n0++] & 255 : 0;
            int byte2 = (n0 < dataSize) ? theData[n0++] & 255 : 0;
            int c0 = byte0 >>> 2;
            int c1 = (byte0 & 3) << 4 | byte1 >>> 4;
            int c2 = (byte1 & 15) << 2 | byte2 >>> 6;
            int c3 = byte2 & 63;
            encBuffer[i++] = EngineUtil.base64Alphabet[c0];
            encBuffer[i++] = EngineUtil.base64Alphabet[c1];
            encBuffer[i] = i < oDataLen
                    ? EngineUtil.base64Alphabet[c2] : '=';
            i++;
            encBuffer[i] = i < oDataLen
                    ? EngineUtil.base64Alphabet[c3] : '=';
            i++;
        }
        return new String(encBuffer);
    }

    // Read all bytes from an input stream and return as a string; a read
    // error is thrown, not returned as a short string.
    public static String readStream(InputStream is) throws IOException {
        StringBuffer sb = new StringBuffer();
        // Each byte becomes one char with no charset decoding, so multi-byte UTF-8 sequences stay
        // as separate chars.
        int data = is.read();
        int counter = 0;
        while (data != -1) {
            sb.append((char) data);
            data = is.read();
        }
        return sb.toString();
    }

    // Check if a string contains "http" and "://".
    public static boolean isHttpUrl(String s) {
        // The two parts may appear anywhere in s and in either order.
        if (s.indexOf("http") > -1 && s.indexOf("://") > -1) {
            return true;
        }
        return false;
    }

    // Factory method creating Storage elements by tag code; unknown tags
    // are looked up in AppState.moduleRegistry.
    public static Storage createElement(String tag, ElementGroup par) {
        Storage ret = null;
        // "TW" and "TalneZa" return null without logging.
        if (tag.equals("Y7")) ret = new LayeredWidget();
        else if (tag.equals("sL")) ret = new Element();
        else if (tag.equals("Si")) ret = new Group2();
        else if (tag.equals("hy")) ret = new Container("");
        else if (tag.equals("Hz")) ret = new CursorList();
        else if (tag.equals("cw")) ret = new ImageItem();
        else if (tag.equals("dr")) ret = new ScaledSprite();
        else if (tag.equals("KI")) ret = new TiledBackground();
        else if (tag.equals("tv")) ret = new RepeatedImageBar();
        else if (tag.equals("nI")) ret = new List();
        else if (tag.equals("O5")) ret = new TimeoutSetting("");
        else if (tag.equals("nZ")) ret = new Menu();
        else if (tag.equals("xI")) ret = new Component();
        else if (tag.equals("hF")) ret = new ScrollContainer(par);
        else if (tag.equals("AW")) ret = new PropertyLink(par);
        else if (tag.equals("OZ")) ret = new Tabs();
        else if (tag.equals("ad")) ret = new Timer();
        else if (tag.equals("BS")) ret = new RoundRectElement();
        else if (tag.equals("Dr")) ret = new ArcShape();
        else if (tag.equals("Ca")) ret = new LineShape();
        else if (tag.equals("JV")) ret = new TriangleShape();
        else if (tag.equals("TW") || tag.equals("TalneZa")) return ret;
        else {
            // AppState.moduleRegistry must be set before an unknown tag arrives, and what it
            // returns must be a Storage. A tag it cannot resolve is logged as an error, and null
            // is returned.
            Storage module = (Storage) AppState.moduleRegistry.getModule(tag);
            if (module != null) {
                ret = module;
            } else {
                AppState.log(2, 23, tag, true);
                return ret;
            }
        }
        return ret;
    }
}
