/*
 * Builds a GET request from the click counter address in the strings and three URL-encoded query
 * values, then reads only the response code.
 */
package zg.addicon;

import android.os.AsyncTask;

import com.selrotor.tamilphototovideo.R;
import com.selrotor.tamilphototovideo.ZG_MyApplication;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Reports one click on a listed app to the cross-promotion server, off the main thread.
 */
public class ZG_Request_clickcounter extends AsyncTask<Void, Void, Void> {

    private final String clickedPackage;
    private final String fromPackage;
    private final String type;

    public ZG_Request_clickcounter(String clickedPackage, String fromPackage, String type) {
        this.clickedPackage = clickedPackage;
        this.fromPackage = fromPackage;
        this.type = type;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(ZG_MyApplication.getInstance().getString(R.string.click_counter_url)
                    + "?app=" + URLEncoder.encode(clickedPackage, "UTF-8")
                    + "&from=" + URLEncoder.encode(fromPackage, "UTF-8")
                    + "&type=" + URLEncoder.encode(type, "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Reading the response code sends the request; the code and the body are both ignored.
            connection.getResponseCode();
        } catch (Exception e) {
            // Any failure is printed and dropped; the caller gets nothing back and nothing is
            // retried.
            e.printStackTrace();
        } finally {
            if (connection != null) {
                // Runs on success and on failure alike, releasing the connection.
                connection.disconnect();
            }
        }
        return null;
    }
}
