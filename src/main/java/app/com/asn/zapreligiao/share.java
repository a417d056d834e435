package app.com.asn.zapreligiao;

/**
 * Fixed share texts; TEXTOCOMP ends in a "Via Site: " label, after two line breaks, ready for text
 * to follow.
 */
public class share {
    public final static String TEXTOCOMP = "Aplicativo ZapReligião: http://sharelink.example/app" + "\n" + "\n" + "Via Site: ";
    public final static String TEXTOCOMPAPP = "Aplicativo ZapReligião: http://sharelink.example/app";
}
