/*
 * Fragment that shows a grid of apps, each with a name and an icon, and opens an app's store page
 * when its cell is tapped. onCreateView either rebuilds the list from JSON cached in
 * SharedPreferences, when the stored date string equals today's, or fetches it with Volley and, on
 * success, caches the array together with today's date. The click handler reads the array back
 * from the cache on every tap rather than from the adapter. The request queue is created lazily
 * and stopped in onDestroy.
 */
package app.clipart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.pelvador.cakephotoframe.R;

import java.text.DateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryFragment extends Fragment {
    /**
     * Static and overwritten on each onCreateView with the host package name, which also serves as
     * the SharedPreferences file name.
     */
    public static String packageName = "";
    /**
     * The app array as JSON text, stored under the key "name" and read again on each item click.
     */
    public String cachedAppsJson;
    public SharedPreferences prefs;
    /**
     * Today's date in the default locale's date format; cache reuse requires savedDate to be
     * exactly this string, so a change of day or of locale forces a refetch.
     */
    public String currentDate;
    public String savedDate;
    public GridView gridView;
    /**
     * Only its context is read here, by isNetworkAvailable.
     */
    public ShareHelper requestHelper;
    public RequestQueue requestQueue;
    public static String listUrl = "http://catalog.example/json/newlist.php";

    public GalleryFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ad, container, false);
        requestHelper = new ShareHelper(getActivity());
        packageName = getActivity().getPackageName();
        // For example, a list saved earlier today gives equal strings and the cache is used; on
        // the next day the strings differ and the list is fetched again.
        currentDate = DateFormat.getDateInstance().format(new Date());
        prefs = getActivity().getSharedPreferences(packageName, Context.MODE_PRIVATE);
        savedDate = prefs.getString("Date", null);
        gridView = rootView.findViewById(R.id.gg1);
        ProgressBar progressBar = rootView.findViewById(R.id.progress_view);
        // Created here as a local so the anonymous response listener below can capture it.
        SharedPreferences.Editor editor = prefs.edit();
        cachedAppsJson = prefs.getString("name", null);

        // Reuse the app list cached today; otherwise fetch it from the server.
        if (savedDate != null && savedDate.equals(currentDate)&& cachedAppsJson != null) {
            try {
                progressBar.setVisibility(View.GONE);
                // If the cached text is not valid JSON the exception is only logged and the grid
                // stays empty; the progress bar is already hidden.
                JSONArray cachedAppsArray = new JSONArray(cachedAppsJson);
                AppListAdapter adapter = new AppListAdapter(getActivity(), cachedAppsArray);
                gridView.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            listUrl = "http://api.apps.example/getjson.php?user=developer@mail.example";
            // Without a connected network the bar is hidden and the grid stays empty; nothing
            // retries until the view is created again.
            if (isNetworkAvailable()) {
                JsonObjectRequest appsRequest = new JsonObjectRequest(Request.Method.GET, listUrl, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // The response must hold an "apps" array; if it does not, the
                                    // exception is logged before the next line runs, so the
                                    // progress bar stays visible.
                                    JSONArray apps = response.getJSONArray("apps");
                                    progressBar.setVisibility(View.GONE);
                                    AppListAdapter adapter = new AppListAdapter(getActivity(), apps);
                                    gridView.setAdapter(adapter);
                                    // Date and array are written together with apply, which
                                    // commits asynchronously, so a view created later the same day
                                    // takes the cache branch.
                                    editor.putString("Date", currentDate);
                                    editor.putString("name", apps.toString());
                                    editor.apply();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Nothing is cached on failure, so the next view creation tries
                                // the request again.
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                // One queue per fragment, stopped in onDestroy.
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(getActivity());
                }
                requestQueue.add(appsRequest);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works only after a list has been cached; the position indexes the cached array,
                // which holds the same content the adapter was given.
                cachedAppsJson = prefs.getString("name", null);
                try {
                    JSONArray cachedAppsArray = new JSONArray(cachedAppsJson);
                    // Each entry needs a "package" key, appended to the store URL; a missing key
                    // is only logged and no activity starts.
                    final String appPackage = cachedAppsArray.getJSONObject(position).getString("package");
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+appPackage));

                    startActivity(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Returns true as soon as any reported network is CONNECTED, and false when the service is
     * unavailable, the list is null, or none is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) requestHelper.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (NetworkInfo networkInfo : networkInfos) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * One cell per array element; getItem and getItemId both return the position itself.
     */
    public class AppListAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public JSONArray apps;
        public Context context;

        public AppListAdapter(Context context, JSONArray apps) {
            this.apps = apps;
            this.context = context;
        }
        @Override
        public int getCount() {
            return apps.length();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The inflater is taken lazily from the context cast to Activity, so the context must
            // be an Activity.
            if (inflater == null)
                inflater = ((Activity) context).getLayoutInflater();
            // Recycled cells are reused; a new one is inflated without a parent.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.app_list, null);
            TextView appName = convertView.findViewById(R.id.title);
            ImageView appThumbnail = convertView.findViewById(R.id.thumbnail);
            try {
                // Each element needs "name" and "icon_link"; if "icon_link" is missing, the name
                // is set but a recycled cell keeps its previous image.
                JSONObject appDetails = apps.getJSONObject(position);
                final String name = appDetails.getString("name");
                appName.setText(name);
                String thumbnailUrl = appDetails.getString("icon_link");
                // Glide loads the icon asynchronously and shows the stub drawable until it
                // arrives.
                Glide.with(context)
                        .load(thumbnailUrl)
                        .placeholder(R.drawable.ic_stub)
                        .into(appThumbnail);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
}
