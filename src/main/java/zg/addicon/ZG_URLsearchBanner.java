/*
 * Both public methods share fetchList and differ only in the string resource that holds the
 * address. The package name in ZG_ConstantsBanner is sent as the app query value, so it has to be
 * set before either method is called.
 */
package zg.addicon;

import com.selrotor.tamilphototovideo.R;
import com.selrotor.tamilphototovideo.ZG_MyApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Fetches the cross-promotion lists for ZG_ConstantsBanner.PACKAGE_NAME from the server named in
 * the strings: one entry per line. Each returns null when the fetch fails.
 */
public class ZG_URLsearchBanner {

    public String[] get_app_packagename_listbanner_icon() {
        return fetchList(R.string.banner_packages_url);
    }

    public String[] get_app_name_listbanner() {
        return fetchList(R.string.banner_names_url);
    }

    private String[] fetchList(int urlResource) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(ZG_MyApplication.getInstance().getString(urlResource)
                    + "?app=" + URLEncoder.encode(ZG_ConstantsBanner.PACKAGE_NAME, "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // A reply other than 200 counts as a failure, the same as an exception.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            ArrayList<String> entries = new ArrayList<>();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed and blank ones dropped, so a reply of " a ", "" and "b" gives
                // {"a", "b"}, and a reply of only blank lines gives an empty array rather than
                // null.
                if (!line.trim().isEmpty()) {
                    entries.add(line.trim());
                }
            }
            reader.close();
            return entries.toArray(new String[0]);
        } catch (Exception e) {
            // Any exception, such as a failed connect or read, also returns null.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
