package zg.addicon;

/**
 * The cross-promotion lists fetched for this app: the package names and, in the same order, the
 * app names.
 */
public class ZG_ConstantsBanner {

    public static String PACKAGE_NAME;
    public static String[] apppackagenamelistbanner;
    public static String[] appnamelistbanner;
}
