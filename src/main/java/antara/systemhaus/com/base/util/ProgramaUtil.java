package antara.systemhaus.com.base.util;

/**
 * The running program's code and title, set by its first screen.
 */
public class ProgramaUtil {

    public static String CDPROGRAMA;

    public static String TITLE;
}
